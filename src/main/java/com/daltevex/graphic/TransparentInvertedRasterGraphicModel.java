/*
 * Draws into an image made for the component's graphics configuration with bitmask transparency,
 * so each pixel is either fully opaque or fully transparent. Single points go through setRGB and
 * clears through a Graphics made from that image. Unlike the opaque variant, the constructor does
 * not clear the image, so callers call clearImage to set a known starting content. Callers draw,
 * then call newPixels to request a repaint.
 */
package com.daltevex.graphic;

import com.daltevex.color.ColorModel;
import com.daltevex.color.ColormapModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * Raster graphic model.
 *
 */
public final class TransparentInvertedRasterGraphicModel extends AbstractDirectGraphicModel {

    private final int width;
    private final int height;
    private final ColormapModel colormapModel;
    private BufferedImage image;
    private Graphics graphics;
    private Component component;

    public TransparentInvertedRasterGraphicModel(Component component, ColormapModel colormapModel, int width, int height, ColorModel defaultMarkerColor) {
        this.width = width;
        this.height = height;
        this.component = component;
        this.colormapModel = colormapModel;
        // BITMASK keeps one alpha bit per pixel, so partial alpha values from getRGBA are not
        // preserved.
        image = component.getGraphicsConfiguration().createCompatibleImage(width, height, Transparency.BITMASK);
        graphics = image.getGraphics();
    }

    @Override
    public final void drawPoint(int x, int y, ColorModel color) {
        // Unchecked coordinates: values outside the image may make setRGB throw; y is not flipped.
        image.setRGB(x, y, color.getRGBA());
    }

    @Override
    public void drawBitmap(byte[] pixels, int stride, int height, int startX, int startY) {
        // Bitmap drawing is not available in this model.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearImage(ColorModel color) {
        graphics.setColor(color.getColor());
        graphics.fillRect(0, 0, width, height);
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

    @Override
    public ColormapModel getColormapModel() {
        return colormapModel;
    }

    @Override
    public void newPixels() {
        // No pixel buffer is pushed; the component repaints and reads the image again.
        component.repaint();
    }

    @Override
    public void dispose() {
        // Graphics is disposed before the image is flushed; later drawing or clearing throws
        // NullPointerException.
        graphics.dispose();
        image.flush();
        component = null;
        graphics = null;
        image = null;
    }
}
