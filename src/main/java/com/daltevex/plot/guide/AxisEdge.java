package com.daltevex.plot.guide;

/**
 * The edge of a plot area that an axis lies along.
 */
public enum AxisEdge {
    BOTTOM,
    LEFT
}
