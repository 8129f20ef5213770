package com.daltevex.drawing.coordinate;

/**
 * Told whenever the X or the Y mapping of a coordinate system changes.
 */
public interface CoordinateListener {

    void xRangeChanged(CoordinateEvent event);

    void yRangeChanged(CoordinateEvent event);
}
