/*
 * Keeps one axis's screen size and world bounds in plain fields, with the world width cached in
 * worldRange and recomputed by every world setter. Each setter fires only when a stored value
 * actually changes: Screen for the size and World for the bounds. The viewport is fixed at 0..1
 * and cannot be set.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

/**
 * Simple implementation of the CoordinateAxisModel with a fixed viewport.
 */
public class SimpleCoordinateAxisModel extends AbstractCoordinateAxisModel {

    private int screenSize;

    private double worldMin;

    private double worldMax;

    /**
     * Cached worldMax - worldMin; nothing keeps min below max, so min 10 and max 5 store -5.
     */
    private double worldRange;

    /**
     * Used by copy(); the range is taken as given rather than recomputed.
     */
    private SimpleCoordinateAxisModel(int screenSize, double worldMin, double worldMax, double worldRange, ZoomStrategy strategy, boolean deviceInverted, boolean worldInverted) {
        super(strategy, deviceInverted, worldInverted);

        this.screenSize = screenSize;
        this.worldMin = worldMin;
        this.worldMax = worldMax;
        this.worldRange = worldRange;
    }

    public SimpleCoordinateAxisModel(int screenSize, double worldMin, double worldMax) {
        this.screenSize = screenSize;
        this.worldMax = worldMax;
        this.worldMin = worldMin;
        // The range is derived from the bounds; the two-argument constructor below leaves screen
        // size at 0.
        this.worldRange = worldMax - worldMin;
    }

    public SimpleCoordinateAxisModel(double worldMin, double worldMax) {
        this(0, worldMin, worldMax);
    }

    @Override
    public int getScreenSize() {
        return screenSize;
    }

    @Override
    public void setScreenSize(final int screenSize) {
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
        }
    }

    @Override
    public void setWorld(double worldMin, double worldMax) {
        // Fires once when either bound differs; setting the same pair again is silent. A NaN bound
        // never compares equal to itself, so it fires on every call.
        if (this.worldMax != worldMax ||this.worldMin != worldMin) {
            this.worldMin = worldMin;
            this.worldMax = worldMax;
            worldRange = worldMax - this.worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    @Override
    public void setWorldMax(double worldMax) {
        if (this.worldMax != worldMax) {
            this.worldMax = worldMax;
            // Keeps the cached range in step before listeners are told.
            worldRange = worldMax - worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    @Override
    public void setWorldMin(double worldMin) {
        if (this.worldMin != worldMin) {
            this.worldMin = worldMin;
            worldRange = worldMax - worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    @Override
    public double getWorldMin() {
        return worldMin;
    }

    @Override
    public double getWorldMax() {
        return worldMax;
    }

    @Override
    public double getWorldRange() {
        return worldRange;
    }

    //////////////////////////////////// Viewport
    public void setViewport(double viewportMin, double viewportMax) {
        // The viewport is fixed at 0..1; all three setters throw.
        throw new UnsupportedOperationException();
    }

    public void setViewportMax(double viewportMax) {
        throw new UnsupportedOperationException();
    }

    public void setViewportMin(double viewportMin) {
        throw new UnsupportedOperationException();
    }

    public double getViewportRange() {
        return 1.0;
    }

    public double getViewportMin() {
        return 0.0;
    }

    public double getViewportMax() {
        return 1.0;
    }

    public SimpleCoordinateAxisModel copy() {
        // The copy holds its own field values, so later changes to either model leave the other
        // unchanged.
        return new SimpleCoordinateAxisModel(screenSize, worldMin, worldMax, worldRange, getZoomStrategy(), getDeviceCoordinatesInverted(), getWorldCoordinatesInverted());
    }

}
