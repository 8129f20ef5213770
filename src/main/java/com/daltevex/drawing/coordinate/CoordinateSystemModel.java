/*
 * Declares conversions between three spaces on each axis, world values, normalized 0..1 fractions
 * and whole screen pixels, in each direction. It also declares the settings those conversions
 * depend on: world bounds, screen size, Y inversion and a zoom strategy. CoordinateListeners are
 * told when the X or the Y mapping changes.
 */
package com.daltevex.drawing.coordinate;

import com.daltevex.drawing.zoom.ZoomStrategy;

/**
 * Maps world coordinates onto a screen area of screenWidth by screenHeight pixels and back,
 * through normalized 0..1 values and an optional zoom strategy.
 */
public interface CoordinateSystemModel extends Cloneable {

    void setInvertScreenY(boolean invertScreenY);

    void setZoomStrategy(ZoomStrategy zoomStrategy);

    ZoomStrategy getZoomStrategy();

    int getScreenWidth();

    int getScreenHeight();

    void setScreenWidth(int width);

    void setScreenHeight(int height);

    void setWorldMaxX(double max);

    void setWorldMaxY(double max);

    void setWorldMinX(double min);

    void setWorldMinY(double min);

    void setWorldY(double min, double max);

    double getWorldMinX();

    double getWorldMaxX();

    double getWorldMinY();

    double getWorldMaxY();

    double xScreenToWorld(int x);

    double yScreenToWorld(int y);

    /**
     * Screen results are whole pixels, so a world value taken to the screen and back can come back
     * off by up to one pixel's worth of world units.
     */
    int xWorldToScreen(double world);

    int yWorldToScreen(double world);

    double xWorldToNormalized(double world);

    double yWorldToNormalized(double world);

    double xNormalizedToWorld(double normalized);

    double yNormalizedToWorld(double normalized);

    int xNormalizedToScreen(double normalized);

    int yNormalizedToScreen(double normalized);

    double xScreenToNormalized(int pixel);

    double yScreenToNormilized(int pixel);

    void addCoordinateListener(CoordinateListener listener);

    void removeCoordinateListener(CoordinateListener listener);

    /**
     * Returns a copy of this coordinate system.
     */
    Object clone() throws CloneNotSupportedException;
}
