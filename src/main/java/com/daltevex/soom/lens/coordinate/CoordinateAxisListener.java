package com.daltevex.soom.lens.coordinate;

/**
 * Told whenever the mapping of a coordinate axis model changes.
 */
public interface CoordinateAxisListener {

    void rangeChanged(CoordinateAxisEvent event);
}
