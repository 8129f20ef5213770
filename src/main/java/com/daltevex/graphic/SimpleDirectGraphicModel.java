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
public final class SimpleDirectGraphicModel extends AbstractDirectGraphicModel {

    private final int width;
    private final int height;
    /**
     * Row-major ARGB buffer shared with the image source, stored bottom-up: point y lives in row
     * height-1-y. Writes reach the image only on newPixels().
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
    public SimpleDirectGraphicModel(Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this(component, new SimpleColormapModel(r, g, b, a), width, height);
    }

    public SimpleDirectGraphicModel(Component component, ColormapModel colormapModel, int width, int height) {
        this(component, colormapModel, 0, width, height);
    }

    /**
     * @param component the component that can create an image
     * @param transparencyIndex the index of the transparency ("alpha") channel
     * @param width the width of the image
     * @param height the height of the image
     */
    public SimpleDirectGraphicModel(Component component, ColormapModel colormapModel, int transparencyIndex, int width, int height) {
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
        if (x < 0) return;
        if (x >= width) return;
        if (y < 0) return;
        if (y >= height) return;
        // With height 100 and width 50, point (3, 0) lands at index 99*50+3 = 4953, in the last
        // row.
        pixels[(height - 1 - y) * width + x] = color.getRGB();
    }

    @Override
    public void drawBitmap(byte[] pixels, int stride, int height, int startX, int startY) {
        for (int y=0; y<height; y++) {
            // Placement matches drawPoint: bitmap row y lands in image row height-1-(startY+y).
            // With height 100 and startY 10, rows 0 and 1 land in rows 89 and 88.
            for (int i = 0; i < stride; i++) {
                this.pixels[(this.height - 1 - (startY + y)) * width + startX + i] = colormapModel.getColorModel(pixels[y * stride + i] & 0xFF).getRGB();
            }
        }
    }

    @Override
    public void clearImage(com.daltevex.color.ColorModel color) {
        // Doubling copy: for 10 pixels the filled prefix grows 1, 2, 4, 8, then the final copy
        // fills the last 2.
        int cnt = this.pixels.length - 1;
        int level = 1;
        int src = 0;
        int dst = 1;
        // Unlike the opaque models, the color value is stored without forcing alpha. An image with
        // no pixels throws here.
        this.pixels[0] = color.getRGB();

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

    public int getRed(int x, int y) {
        // Reads use the same bottom-up flip that drawPoint writes with. There is no bounds check.
        return colorModel.getRed(pixels[(height - 1 - y) * width + x]);
    }

    public int getGreen(int x, int y) {
        return colorModel.getGreen(pixels[(height - 1 - y) * width + x]);
    }

    public int getBlue(int x, int y) {
        return colorModel.getBlue(pixels[(height - 1 - y) * width + x]);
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
