package com.daltevex.color;

/**
 * An indexed table of colours.
 */
public interface ColormapModel {

    ColorModel getColorModel(int index);

    int getColorCount();
}
