/*
 * Stores the four components as given and derives the packed value and an AWT Color from them on
 * each call.
 */
package com.daltevex.color;

import java.awt.Color;

/**
 * A colour given by its red, green, blue and alpha components.
 */
public class RGBColorModel implements ColorModel {

    /**
     * An opaque colour (alpha 255).
     */
    public RGBColorModel(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    public RGBColorModel(int red, int green, int blue, int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Each component must lie in 0..255 to stay in its own byte; opaque red (255, 0, 0) packs to
     * 0xFFFF0000, a negative int, because alpha 255 fills the sign bit.
     */
    public int getRGB() {
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    public int getRGBA() {
        return getRGB();
    }

    /**
     * A new Color is made on every call, and its constructor throws IllegalArgumentException for a
     * component outside 0..255.
     */
    public Color getColor() {
        return new Color(red, green, blue, alpha);
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final int red;
    private final int green;
    private final int blue;
    private final int alpha;
}
