package com.daltevex.helper;

/**
 * Integer colour arithmetic on 0..255 components.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /**
     * Returns a * b / 255, rounded to the nearest integer.
     */
    public static int intMult(int a, int b) {
        return (a * b + 127) / 255;
    }

    /**
     * Blends the premultiplied component q over p with alpha a: p + q - a * p / 255.
     */
    public static int intPrelerp(int p, int q, int a) {
        return p + q - intMult(a, p);
    }
}
