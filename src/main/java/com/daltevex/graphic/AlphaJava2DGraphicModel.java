package com.daltevex.graphic;

import com.daltevex.color.ColorModel;
import com.daltevex.color.ColormapModel;
import com.daltevex.color.SimpleColormapModel;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Draws into a TYPE_INT_ARGB BufferedImage, where y = 0 is the top row, unlike the bottom-up array
 * models.
 */
public final class AlphaJava2DGraphicModel extends AbstractDirectGraphicModel {

    private final int height;

    private final int width;

    private final ColormapModel colormapModel;

    private final BufferedImage image;

    private final Graphics2D graphics;

    private final Component component;

    public AlphaJava2DGraphicModel(final Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this(component, new SimpleColormapModel(r, g, b, a), width, height);
    }

    public AlphaJava2DGraphicModel(final Component component, ColormapModel colormapModel, int width, int height) {
        this.width = width;
        this.height = height;
        this.component = component;
        this.colormapModel = colormapModel;

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        graphics = image.createGraphics();
        // Every Graphics2D call from here on blends at half opacity over existing content. setRGB
        // in drawPoint bypasses this composite.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    }

    @Override
    public void drawPoint(int x, int y, ColorModel colorModel) {
        // Writes the ARGB value as is, with no blending or clipping. Coordinates outside the image
        // may throw ArrayIndexOutOfBoundsException.
        image.setRGB(x, y, colorModel.getRGB());
    }

    @Override
    public void drawHorizontalLine(int x1, int x2, int y, ColorModel colorModel) {
        graphics.setColor(colorModel.getColor());
        graphics.drawLine(x1, y, x2, y);
    }

    @Override
    public void drawRect(int x1, int y1, int x2, int y2, ColorModel colorModel) {
        graphics.setColor(colorModel.getColor());
        // A Java2D outline with width x2 - x1 covers columns x1 through x2 inclusive.
        graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public void fillRect(int x1, int y1, int x2, int y2, ColorModel colorModel) {
        graphics.setColor(colorModel.getColor());
        // A Java2D fill with width x2 - x1 covers columns x1 through x2 - 1, one column and one
        // row fewer than drawRect.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public void clearImage(int i) {
        clearImage(colormapModel.getColorModel(i));
    }

    @Override
    public void clearImage(ColorModel colorModel) {
        // The fill replaces every pixel; drawing keeps the half-opacity composite.
        Composite composite = graphics.getComposite();
        graphics.setComposite(AlphaComposite.Src);
        graphics.setColor(colorModel.getColor());
        graphics.fillRect(0, 0, width, height);
        graphics.setComposite(composite);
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
        return image.getRGB(x, y) >> 16 & 0xFF;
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
        return image.getRGB(x, y) >> 8 & 0xFF;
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
        return image.getRGB(x, y) & 0xFF;
    }

    public int getAlpha(int x, int y) {
        return image.getRGB(x, y) >>> 24;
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
    public synchronized void newPixels() {
        // Reports the whole image as complete, which makes the component repaint it.
        component.imageUpdate(getImage(), ImageObserver.ALLBITS, 0, 0, width, height);
    }

    @Override
    public void dispose() {
        graphics.dispose();
        image.flush();
    }
}
