package com.daltevex.soom.lens.zoom;

/**
 * Told whenever the window of a zoom strategy changes.
 */
public interface ZoomListener {

    void zoomChanged(ZoomEvent event);
}
