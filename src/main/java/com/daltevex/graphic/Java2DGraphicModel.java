package com.daltevex.graphic;

import com.daltevex.color.ColorModel;
import com.daltevex.color.ColormapModel;
import com.daltevex.color.SimpleColormapModel;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Java 2D graphic model.
 *
 */
public final class Java2DGraphicModel extends AbstractDirectGraphicModel {

    private final int width;
    private final int height;
    private final ColormapModel colormapModel;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Component component;

    /**
     * @param component the component that can create an image
     * @param r red values of the index color model
     * @param g green values of the index color model
     * @param b blue values of the index color model
     * @param a alpha values of the index color model
     * @param width the width of the image
     * @param height the height of the image
     */
    public Java2DGraphicModel(Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this(component, new SimpleColormapModel(r, g, b, a), width, height);
    }

    /**
     * Creates a new graphic model
     *
     * @param component the component that can create an image
     * @param colormapModel the colormap model
     * @param width the width of the image
     * @param height the height of the image
     */
    public Java2DGraphicModel(Component component, ColormapModel colormapModel, int width, int height) {
        this.width = width;
        this.height = height;
        this.component = component;
        this.colormapModel = colormapModel;
        // TYPE_INT_RGB has no alpha channel, so any alpha in a drawn color is discarded.
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        graphics = image.createGraphics();
    }

    @Override
    public void drawPoint(int x, int y, ColorModel color) {
        // There is no bounds check; setRGB throws outside the image.
        image.setRGB(x, y, color.getRGB());
    }

    @Override
    public void drawHorizontalLine(int x1, int x2, int y, ColorModel color) {
        graphics.setColor(color.getColor());
        // Both endpoints x1 and x2 are drawn.
        graphics.drawLine(x1, y, x2, y);
    }

    @Override
    public void drawRect(int x1, int y1, int x2, int y2, ColorModel color) {
        graphics.setColor(color.getColor());
        // Corners are inclusive: x1=2, x2=5 outlines columns 2 through 5.
        graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public void fillRect(int x1, int y1, int x2, int y2, ColorModel color) {
        graphics.setColor(color.getColor());
        // Unlike drawRect, the right and bottom edges are exclusive: x1=2, x2=5 fills columns 2
        // through 4.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    @Override
    public void clearImage(int markerIndex) {
        // The index is resolved through the colormap model, then the image is cleared with that
        // color.
        clearImage(colormapModel.getColorModel(markerIndex));
    }

    @Override
    public void clearImage(ColorModel color) {
        graphics.setColor(color.getColor());
        graphics.fillRect(0, 0, width, height);
    }

    /**
     * Returns the width of the graphic
     *
     * @return the width in pixels
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height of the graphic
     *
     * @return the height in pixels
     */
    @Override
    public int getHeight() {
        return height;
    }

    public int getRed(int x, int y) {
        return image.getRGB(x, y) >> 16 & 0xFF;
    }

    public int getGreen(int x, int y) {
        return image.getRGB(x, y) >> 8 & 0xFF;
    }

    public int getBlue(int x, int y) {
        return image.getRGB(x, y) & 0xFF;
    }

    public int getAlpha(int x, int y) {
        return image.getRGB(x, y) >>> 24;
    }

    @Override
    public ColormapModel getColormapModel() {
        return colormapModel;
    }

    /**
     * Returns the image
     *
     * @return the image
     */
    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public synchronized void newPixels() {
        // This reports a complete image so the component repaints. No pixel data is sent, since
        // the image is drawn to directly.
        component.imageUpdate(getImage(), ImageObserver.ALLBITS, 0, 0, width, height);
    }

    @Override
    public void dispose() {
        graphics.dispose();
        image.flush();
    }
}
