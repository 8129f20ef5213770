/*
 * Builds every RGBColorModel once, in the constructor, so a lookup only indexes an array; the
 * colour count is the length of the reds array.
 */
package com.daltevex.color;

/**
 * A colormap built from arrays of components, one entry per index. Byte components are read
 * unsigned, so (byte) 200 means 200.
 */
public class SimpleColormapModel implements ColormapModel {

    /**
     * The other arrays must be at least as long as reds, or the loop throws
     * ArrayIndexOutOfBoundsException; extra entries in longer arrays are ignored.
     */
    public SimpleColormapModel(int[] reds, int[] greens, int[] blues, int[] alphas) {
        colors = new ColorModel[reds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new RGBColorModel(reds[i], greens[i], blues[i], alphas[i]);
        }
    }

    /**
     * Every entry is opaque (alpha 255).
     */
    public SimpleColormapModel(byte[] reds, byte[] greens, byte[] blues) {
        colors = new ColorModel[reds.length];
        for (int i = 0; i < colors.length; i++) {
            // The mask undoes sign extension, so (byte) -1 becomes 255 rather than -1.
            colors[i] = new RGBColorModel(reds[i] & 0xFF, greens[i] & 0xFF, blues[i] & 0xFF);
        }
    }

    public SimpleColormapModel(byte[] reds, byte[] greens, byte[] blues, byte[] alphas) {
        colors = new ColorModel[reds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = new RGBColorModel(reds[i] & 0xFF, greens[i] & 0xFF, blues[i] & 0xFF, alphas[i] & 0xFF);
        }
    }

    /**
     * An index outside 0..getColorCount()-1 throws ArrayIndexOutOfBoundsException.
     */
    public ColorModel getColorModel(int index) {
        return colors[index];
    }

    public int getColorCount() {
        return colors.length;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final ColorModel[] colors;
}
