package com.daltevex.soom.lens.zoom;

/**
 * Distorts normalized 0..1 values into zoomed 0..1 values, rising, and back.
 */
public interface ZoomStrategy {

    double normalizedToZoomed(double normalized);

    /**
     * The exact inverse of normalizedToZoomed.
     */
    double zoomedToNormalized(double zoomed);

    void addZoomListener(ZoomListener listener);
}
