package com.daltevex.drawing.axis;

import java.awt.Graphics;

/**
 * Paints an axis, its tick marks and its labels. position tells the side the axis is on.
 */
public interface AxisRenderer {

    /**
     * Paints the axis line and, when hasRange is set, the trapezoid showing the range min..max
     * between the given margins.
     */
    void drawAxis(Graphics g, int position, boolean hasRange, double min, double max, int topMargin, int bottomMargin);

    void drawTickMarks(Graphics g, int position);

    void drawTickLabels(Graphics g, int position);

    void drawTickLabelsAndMarks(Graphics g, int position);
}
