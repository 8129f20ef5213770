package com.daltevex.color;

import java.awt.Color;

/**
 * A colour with 0..255 components.
 */
public interface ColorModel {

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();

    /**
     * The packed 0xAARRGGBB value.
     */
    int getRGB();

    /**
     * The packed 0xAARRGGBB value, the same as getRGB.
     */
    int getRGBA();

    Color getColor();
}
