package com.daltevex.graphic;

import com.daltevex.color.ColormapModel;
import com.daltevex.color.SimpleColormapModel;
import com.daltevex.helper.ColorHelper;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;

/**
 * Implementation of Graphic to display an alpha-blended image in a Component.
 *
 */
public final class AlphaGraphicModel extends AbstractDirectGraphicModel {

    private final int height;

    private final int width;

    /**
     * Packed ARGB values stored bottom-up: point (x, y) lives at (height - 1 - y) * width + x, so
     * y = 0 is the last array row. With width 10 and height 5, (2, 0) is index 42.
     */
    private final int[] pixels;

    /**
     * Blended alpha per pixel, kept separately because the alpha byte written into pixels is only
     * ever 0 or 255.
     */
    private final int[] alphas;

    private final ColormapModel colormapModel;

    private final MemoryImageSource imageSource;

    private final Image image;

    private final ColorModel colorModel;

    /**
     * Minimum blended alpha for a pixel to show as opaque. The constructors without a threshold
     * pass 0.
     */
    private final int threshold;

    public AlphaGraphicModel(final Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this(component, new SimpleColormapModel(r, g, b, a), width, height);
    }
    public AlphaGraphicModel(final Component component, ColormapModel colormapModel, int width, int height) {
        this(component, colormapModel, 0, width, height);
    }

    public AlphaGraphicModel(final Component component, ColormapModel colormapModel, int threshold, int width, int height) {
        this.width = width;
        this.height = height;
        this.threshold = threshold;
        this.colormapModel = colormapModel;

        pixels = new int[width * height];
        alphas = new int[width * height];
        for (int i = 0; i < alphas.length; i++) {
            alphas[i] = 0;
        }

        colorModel = ColorModel.getRGBdefault();

        imageSource = new MemoryImageSource(width, height, colorModel, pixels, 0, width);
        // MemoryImageSource ignores newPixels() unless it is animated, so without this the image
        // would never show later drawing.
        imageSource.setAnimated(true);

        image = component.createImage(imageSource);
    }

    @Override
    public void drawPoint(int x, int y, com.daltevex.color.ColorModel colorModel) {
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

        // colorModel here is the parameter, which shadows the java.awt field of the same name.
        int a = colorModel.getAlpha();
        int r = ColorHelper.intMult(a, colorModel.getRed());
        int g = ColorHelper.intMult(a, colorModel.getGreen());
        int b = ColorHelper.intMult(a, colorModel.getBlue());

        int oldColor = pixels[(height - 1 - y) * width + x];
        int or = (oldColor >> 16) & 0xFF;
        int og = (oldColor >> 8) & 0xFF;
        int ob = oldColor & 0xFF;
        int oa = alphas[(height - 1 - y) * width + x];

        int finalAlpha = ColorHelper.intPrelerp(oa, a, a);
        final int finalR = ColorHelper.intPrelerp(or, r, a);
        final int finalG = ColorHelper.intPrelerp(og, g, a);
        final int finalB = ColorHelper.intPrelerp(ob, b, a);

        // The stored alpha byte is 255 once the blended alpha reaches threshold and 0 otherwise.
        // With threshold 0, any non-negative blended alpha shows as opaque.
        pixels[(height - 1 - y) * width + x] = (finalAlpha >= threshold ? 255 : 0) << 24 | finalR << 16 | finalG << 8 | finalB;
        alphas[(height - 1 - y) * width + x] = finalAlpha;
    }

    /**
     * Draws a point in the given color.
     *
     * @param x          the X coordinate of the point.
     * @param y          the Y coordinate of the point.
     * @param colorIndex the color.
     */
    public void drawPoint2(int x, int y, int colorIndex) {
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

        // Alpha blending
        int oldColor = pixels[(height - 1 - y) * width + x];
        // In this method colorModel is the java.awt default RGB field, used only to unpack ARGB
        // ints.
        int rgb = colormapModel.getColorModel(colorIndex).getRGBA();
        int a = colorModel.getAlpha(rgb);
        int r = ColorHelper.intMult(a, colorModel.getRed(rgb));
        int g = ColorHelper.intMult(a, colorModel.getGreen(rgb));
        int b = ColorHelper.intMult(a, colorModel.getBlue(rgb));
        int or = colorModel.getRed(oldColor);
        int og = colorModel.getGreen(oldColor);
        int ob = colorModel.getBlue(oldColor);
        int oa = alphas[(height - 1 - y) * width + x];
        int finalA = ColorHelper.intMult(255 - colorModel.getAlpha(rgb), oa) + colorModel.getAlpha(rgb);
        int finalR = or + r - ColorHelper.intMult(a, or);
        int finalG = og + g - ColorHelper.intMult(a, og);
        int finalB = ob + b - ColorHelper.intMult(a, ob);

        pixels[(height - 1 - y) * width + x] = 0xff << 24 | finalR << 16 | finalG << 8 | finalB;
        alphas[(height - 1 - y) * width + x] = finalA;
    }

    @Override
    public void drawBitmap(byte[] buf, int bytesPerRow, int lengthInRow, int x, int y) {
        for (int yIndex = 0; yIndex < lengthInRow; yIndex++) {
            for (int i = 0; i < bytesPerRow; i++) {
                pixels[(height - 1 - (y + yIndex)) * width + x + i] = colormapModel.getColorModel(buf[yIndex * bytesPerRow + i] & 0xFF).getRGBA();
            }
        }
    }

    @Override
    public void clearImage(int i) {
        clearImage(colormapModel.getColorModel(i));
    }

    @Override
    public void clearImage(com.daltevex.color.ColorModel colorModel) {
        // Requires at least one pixel, since pixels[0] is seeded first. Example with length 10:
        // copies of 1, 2 and 4 entries fill 8, and the final copy adds the last 2.
        int i = pixels.length - 1;
        int inc = 1;
        int j = 1;
        // The pixels keep only the threshold-derived alpha byte and the low 24 RGB bits of the
        // color; alphas keeps its alpha, which later drawing blends over.
        pixels[0] = (colorModel.getAlpha() >= threshold ? 255 : 0) << 24 | (colorModel.getRGB() & 0xFFFFFF);
        Arrays.fill(alphas, colorModel.getAlpha());

        // Fills the array by copying the already filled prefix in doubling chunks
        while (inc < i) {
            System.arraycopy(pixels, 0, pixels, j, inc);
            i -= inc;
            j += inc;
            inc <<= 1;
        }
        System.arraycopy(pixels, 0, pixels, j, i);
    }

    /**
     * Returns the width of the image.
     *
     * @return the width of the image.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height of the image.
     *
     * @return the height of the image.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Returns the red component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the red component.
     * @see #getGreen(int, int)
     * @see #getBlue(int, int)
     */
    public int getRed(int x, int y) {
        return colorModel.getRed(pixels[(height - 1 - y) * width + x]);
    }

    /**
     * Returns the green component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the green component.
     * @see #getRed(int, int)
     * @see #getBlue(int, int)
     */
    public int getGreen(int x, int y) {
        return colorModel.getGreen(pixels[(height - 1 - y) * width + x]);
    }

    /**
     * Returns the blue component of the specified pixel.
     *
     * @param x the X coordinate of the pixel.
     * @param y the Y coordinate of the pixel.
     * @return the blue component.
     * @see #getRed(int, int)
     * @see #getGreen(int, int)
     */
    public int getBlue(int x, int y) {
        return colorModel.getBlue(pixels[(height - 1 - y) * width + x]);
    }

    public int getAlpha(int x, int y) {
        return alphas[(height - 1 - y) * width + x];
    }

    /**
     * Returns the color map.
     *
     * @return color map.
     * @see #getImage()
     */
    @Override
    public ColormapModel getColormapModel() {
        return colormapModel;
    }

    /**
     * Returns the image.
     *
     * @return the java.awt.Image.
     * @see #getColormapModel()
     */
    @Override
    public Image getImage() {
        return image;
    }

    /**
     * Notifies the image object about new pixels.
     */
    @Override
    public void newPixels() {
        imageSource.newPixels();
    }

    @Override
    public void dispose() {
        image.flush();
    }
}
