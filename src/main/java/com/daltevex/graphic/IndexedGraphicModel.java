package com.daltevex.graphic;

import com.daltevex.color.ColormapModel;
import com.daltevex.color.SimpleColormapModel;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Implementation of Graphics to display an indexed-color image in a Component.
 *
 */
public final class IndexedGraphicModel extends AbstractGraphicModel {

    private final int height;

    private final int width;

    /**
     * One color index per pixel, stored bottom-up: (x, y) lives at (height - 1 - y) * width + x.
     */
    private final byte[] pixels;

    private final MemoryImageSource imageSource;

    private Image image;

    private final Component component;

    private final ColormapModel colormapModel;

    /**
     * Constructs an IndexedGraphicModel.
     * @param component the component for which to create the image
     * @param reds red in colormap
     * @param greens greens in colormap
     * @param blues blues in colormap
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public IndexedGraphicModel(final Component component, final byte[] reds, final byte[] greens, final byte[] blues, final int width, final int height) {
        this.width = width;
        this.height = height;
        pixels = new byte[width * height];
        this.component = component;
        colormapModel = new SimpleColormapModel(reds, greens, blues);

        // The trans argument 0 makes color index 0 fully transparent. With 8 bits, at most 256
        // entries can be addressed.
        IndexColorModel colorModel = new IndexColorModel(8, reds.length, reds, greens, blues, 0);
        imageSource = new MemoryImageSource(width, height, colorModel, pixels, 0, width);
        // MemoryImageSource ignores newPixels() unless it is animated.
        imageSource.setAnimated(true);
        image = component.createImage(imageSource);
    }

    /**
     * Constructs an IndexedGraphicModel with transparency.
     * @param component the component for which to create the image
     * @param reds red in colormap
     * @param greens greens in colormap
     * @param blues blues in colormap
     * @param alphas alphas in colormap
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public IndexedGraphicModel(final Component component, final byte[] reds, final byte[] greens, final byte[] blues, final byte[] alphas, final int width, final int height) {
        this.width = width;
        this.height = height;
        pixels = new byte[width * height];
        this.component = component;
        colormapModel = new SimpleColormapModel(reds, greens, blues, alphas);

        IndexColorModel colorModel = new IndexColorModel(8, reds.length, reds, greens, blues, alphas);
        imageSource = new MemoryImageSource(width, height, colorModel, pixels, 0, width);
        imageSource.setAnimated(true);

        image = component.createImage(imageSource);
    }

    /**
     * Constructs an IndexedGraphicModel.
     * @param component the component for which to create the image
     * @param colormapModel color map
     * @param width the width of the image.
     * @param height the height of the image.
     */
    public IndexedGraphicModel(final Component component, final ColormapModel colormapModel, final int width, final int height) {
        this.width = width;
        this.height = height;
        pixels = new byte[width * height];
        this.component = component;
        this.colormapModel = colormapModel;

        // Components are narrowed to bytes. IndexColorModel reads them unsigned, so a value of 200
        // still means 200.
        byte[] reds = new byte[colormapModel.getColorCount()];
        byte[] greens = new byte[colormapModel.getColorCount()];
        byte[] blues = new byte[colormapModel.getColorCount()];
        byte[] alphas = new byte[colormapModel.getColorCount()];
        for (int i = 0; i < colormapModel.getColorCount(); i++) {
            reds[i] = (byte) colormapModel.getColorModel(i).getRed();
            greens[i] = (byte) colormapModel.getColorModel(i).getGreen();
            blues[i] = (byte) colormapModel.getColorModel(i).getBlue();
            alphas[i] = (byte) colormapModel.getColorModel(i).getAlpha();
        }

        IndexColorModel colorModel = new IndexColorModel(8, reds.length, reds, greens, blues, alphas);
        imageSource = new MemoryImageSource(width, height, colorModel, pixels, 0, width);
        imageSource.setAnimated(true);

        image = component.createImage(imageSource);
    }

    /**
     * Draws a point with the specified color. Clipped to the full image dimension.
     *
     * @param x the X coordinate of the point.
     * @param y the Y coordinate of the point.
     * @param i An index into the color map.
     */
    @Override
    public final void drawPoint(final int x, final int y, final int i) {
        if (x < 0) {
            return;
        }
        if (x >= width) {
            return;
        }
        if (y < 0) {
            return;
        }
        if (y >= height) {
            return;
        }
        // The index is cast to a byte, keeping only its low 8 bits, so 300 is stored as 44.
        pixels[(height - 1 - y) * width + x] = (byte) i;
    }

    /**
     * Draws a bitmap graphics in color.
     *
     * @param buf Array of bytes containing bitmap bitmap.
     * @param bytesPerRow Number of bytes per row to draw.
     * @param lengthInRow Number of rows to draw.
     * @param x the X coordinate of the point.
     * @param y the Y coordinate of the point.
     */
    @Override
    public final void drawBitmap(final byte[] buf, final int bytesPerRow, final int lengthInRow, final int x, final int y) {
        // Source row yIndex starts at yIndex * bytesPerRow, and exactly bytesPerRow bytes are
        // copied per row. Image row y + yIndex sits one array row higher each time because storage
        // is bottom-up. There is no clipping, so a row outside the image throws
        // IndexOutOfBoundsException.
        for (int yIndex = 0; yIndex < lengthInRow; yIndex++) {
            System.arraycopy(buf, yIndex * bytesPerRow, pixels, (height - 1 - (y + yIndex)) * width + x, bytesPerRow);
        }
    }

    @Override
    public final void clearImage(final int i) {
        // Fills the array by copying the already filled prefix in doubling chunks
        int n = pixels.length - 1;
        int inc = 1;
        int j = 1;
        // Requires width * height >= 1, since the first element is seeded before the doubling
        // copies.
        pixels[0] = (byte) i;
        while (inc < n) {
            System.arraycopy(pixels, 0, pixels, j, inc);
            n -= inc;
            j += inc;
            inc <<= 1;
        }
        System.arraycopy(pixels, 0, pixels, j, n);
    }

    /**
     * Returns the width of the image.
     *
     * @return the width of the image.
     */
    @Override
    public final int getWidth() {
        return width;
    }

    /**
     * Returns the height of the image.
     *
     * @return the height of the image.
     */
    @Override
    public final int getHeight() {
        return height;
    }

    /**
     * Returns the image.
     * @return the java.awt.Image.
     */
    @Override
    public final Image getImage() {
        return image;
    }

    /**
     * Notifies the image object about new pixels.
     */
    @Override
    public final void newPixels() {
        imageSource.newPixels();
    }

    @Override
    public final void dispose() {
        image.flush();
    }

    /**
     * Returns the red component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the red component.
     * @see #getGreen
     * @see #getBlue
     */
    public final int getRed(final int x, final int y) {
        return colormapModel.getColorModel(pixels[(height - 1 - y) * width + x] & 0xFF).getRed();
    }

    /**
     * Returns the green component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the green component.
     * @see #getRed
     * @see #getBlue
     */
    public final int getGreen(final int x, final int y) {
        return colormapModel.getColorModel(pixels[(height - 1 - y) * width + x] & 0xFF).getGreen();
    }

    /**
     * Returns the blue component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the blue component.
     * @see #getRed
     * @see #getGreen
     */
    public final int getBlue(final int x, final int y) {
        return colormapModel.getColorModel(pixels[(height - 1 - y) * width + x] & 0xFF).getBlue();
    }

    public final int getAlpha(int x, int y) {
        return 255;
    }

    /**
     * Returns the color map.
     *
     * @return color map.
     * @see #getImage
     */
    @Override
    public final ColormapModel getColormapModel() {
        return colormapModel;
    }
}
