package com.daltevex.plot.guide;

/**
 * The space, in pixels, reserved for axes on each edge of a plot area.
 */
public class AxisSpace {

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    /**
     * Adds space on the given edge.
     */
    public void add(double space, AxisEdge edge) {
        if (edge == AxisEdge.BOTTOM) {
            bottom += space;
        } else {
            left += space;
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private double bottom;
    private double left;
}
