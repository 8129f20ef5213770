package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

/**
 * Maps world values on one axis to screen pixels and back, through normalized 0..1 values, a
 * viewport, an optional zoom strategy and device and world inversion.
 */
public interface CoordinateAxisModel {

    void setDeviceCoordinatesInverted(boolean inverted);

    boolean getWorldCoordinatesInverted();

    ZoomStrategy getZoomStrategy();

    void setScreenSize(int screenSize);

    double getWorldMin();

    double getWorldMax();

    void setWorld(double worldMin, double worldMax);

    void setWorldMin(double worldMin);

    void setWorldMax(double worldMax);

    void setViewport(double viewportMin, double viewportMax);

    void setViewportMin(double viewportMin);

    void setViewportMax(double viewportMax);

    double screenToWorld(int screen);

    int worldToScreen(double world);

    void addCoordinateListener(CoordinateAxisListener listener);

    /**
     * Holds the listener weakly, so that it stops being called once it is collected.
     */
    void addWeakCoordinateListener(CoordinateAxisListener listener);

    void removeCoordinateListener(CoordinateAxisListener listener);

    /**
     * Returns a model with the same state and no listeners.
     */
    CoordinateAxisModel copy();
}
