package com.daltevex.drawing.axis;

/**
 * Told whenever the range or the full range of an axis model changes.
 */
public interface AxisListener {

    void rangeChanged(AxisEvent event);

    void fullRangeChanged(AxisEvent event);
}
