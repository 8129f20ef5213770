package com.daltevex.graphic;

import com.daltevex.color.ColormapModel;
import com.daltevex.color.SimpleColormapModel;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Image created from a color model whose pixels can be set individually.
 *
 */
public final class InvertedOpaqueGraphicModel extends AbstractDirectGraphicModel {

    private final int width;
    private final int height;
    /**
     * Row-major ARGB buffer shared with the image source. Writes reach the image only when
     * newPixels() is called.
     */
    private final int[] pixels;
    private final ColormapModel colormapModel;
    private final MemoryImageSource imageSource;
    private final Image image;
    private final ColorModel colorModel;

    /**
     * @param component the component that can create an image
     * @param r red values of the index color model
     * @param g green values of the index color model
     * @param b blue values of the index color model
     * @param a alpha values of the index color model
     * @param width the width of the image
     * @param height the height of the image
     */
    public InvertedOpaqueGraphicModel(Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this(component, new SimpleColormapModel(r, g, b, a), width, height);
    }

    public InvertedOpaqueGraphicModel(Component component, ColormapModel colormapModel, int width, int height) {
        this(component, colormapModel, 0, width, height);
    }

    /**
     * @param component the component that can create an image
     * @param transparencyIndex the index of the transparency ("alpha") channel
     * @param width the width of the image
     * @param height the height of the image
     */
    public InvertedOpaqueGraphicModel(Component component, ColormapModel colormapModel, int transparencyIndex, int width, int height) {
        this.width = width;
        this.height = height;
        this.colormapModel = colormapModel;
        pixels = new int[width * height];
        colorModel = ColorModel.getRGBdefault();
        imageSource = new MemoryImageSource(width, height, colorModel, pixels, 0, width);
        // This must be set before createImage. Without it, newPixels() sends nothing to the
        // image's consumers.
        imageSource.setAnimated(true);
        image = component.createImage(imageSource);
    }

    @Override
    public void drawPoint(int x, int y, com.daltevex.color.ColorModel color) {
        // Points outside the image are dropped. Rows are stored top-down, so row y starts at
        // offset y * width.
        if (x >= 0 && x < width && y >= 0 && y < height) {
            pixels[y * width + x] = color.getRGBA();
        }
    }

    @Override
    public void drawBitmap(byte[] pixels, int stride, int height, int startX, int startY) {
        // Bitmap rows are written downward from image row startY, as drawPoint stores them. With
        // width 50 and startY 10, lineStart is 500 (row 10) and bitmap row 1 starts at 550 + startX
        // (row 11). stride is both the source row step and the number of entries written per row.
        int lineStart = startY * width;
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < stride; i++) {
                this.pixels[lineStart + y * width + startX + i] = colormapModel.getColorModel(pixels[y * stride + i] & 0xFF).getRGBA();
            }
        }
    }

    @Override
    public void clearImage(com.daltevex.color.ColorModel color) {
        // Doubling copy: for 10 pixels the filled prefix grows 1, 2, 4, 8, then the final copy
        // fills the last 2. Source and destination ranges never overlap.
        int cnt = this.pixels.length - 1;
        int level = 1;
        int src = 0;
        int dst = 1;
        // Alpha is forced to 0xff so the cleared image is opaque. An image with no pixels throws
        // here.
        this.pixels[0] = 0xff000000 | (color.getRGB() & 0xffffff);

        // fast image clear algorithm uses exponential fan-out to replicate the array entries
        while (level < cnt) {
            System.arraycopy(this.pixels, src, this.pixels, dst, level);
            cnt -= level;
            dst += level;
            level <<= 1;
        }
        System.arraycopy(this.pixels, src, this.pixels, dst, cnt);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Image getImage() {
        return image;
    }

    /**
     * There is no bounds check, so x and y must lie inside the image.
     */
    public int getRed(int x, int y) {
        return colorModel.getRed(pixels[y * width + x]);
    }

    public int getGreen(int x, int y) {
        return colorModel.getGreen(pixels[y * width + x]);
    }

    public int getBlue(int x, int y) {
        return colorModel.getBlue(pixels[y * width + x]);
    }

    public int getAlpha(int x, int y) {
        return 255;
    }

    @Override
    public ColormapModel getColormapModel() {
        return colormapModel;
    }

    @Override
    public void newPixels() {
        imageSource.newPixels();
    }

    @Override
    public void dispose() {
        image.flush();
    }
}
