/*
 * Keeps one axis's screen size, world bounds and a movable viewport in plain fields, caching both
 * widths as max minus min. Each setter compares before writing, so only a real change fires, with
 * a Screen, World or Viewport event matching the value changed. Nothing orders min against max, so
 * a cached range can be negative.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

/**
 * World coordinates + viewport coordinates
 *
 */
public class ViewportCoordinateAxisModel extends AbstractCoordinateAxisModel {

    private int screenSize;

    private double viewportMin;

    private double viewportMax;

    /**
     * Cached viewportMax - viewportMin, recomputed by all three viewport setters.
     */
    private double viewportRange;

    private double worldMin;

    private double worldMax;

    private double worldRange;

    /**
     * Used by copy() and open to subclasses; both ranges are taken as given, not recomputed from
     * the bounds.
     */
    protected ViewportCoordinateAxisModel(int screenSize, double viewportMin, double viewportMax, double viewportRange, double worldMin, double worldMax, double worldRange, ZoomStrategy strategy, boolean deviceInverted, boolean worldInverted) {
        super(strategy, deviceInverted, worldInverted);

        this.screenSize = screenSize;
        this.viewportMin = viewportMin;
        this.viewportMax = viewportMax;
        this.viewportRange = viewportRange;
        this.worldMin = worldMin;
        this.worldMax = worldMax;
        this.worldRange = worldRange;
    }

    public ViewportCoordinateAxisModel(int screenSize, double worldMin, double worldMax) {
        this.screenSize = screenSize;
        this.worldMax = worldMax;
        this.worldMin = worldMin;
        this.worldRange = worldMax - worldMin;
        // The viewport starts as the full span 0 to 1 with range 1; the two-argument constructor
        // below leaves screen size at 0.
        this.viewportMin = 0;
        this.viewportMax = 1;
        this.viewportRange = 1;
    }

    public ViewportCoordinateAxisModel(double worldMin, double worldMax) {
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
    public void setWorld(final double worldMin, final double worldMax) {
        // Fires once if either bound differs; the same pair again is silent.
        if (this.worldMax != worldMax ||this.worldMin != worldMin) {
            this.worldMin = worldMin;
            this.worldMax = worldMax;
            worldRange = worldMax - this.worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    @Override
    public void setWorldMax(final double worldMax) {
        if (this.worldMax != worldMax) {
            this.worldMax = worldMax;
            // Keeps the cached range in step before listeners are told.
            worldRange = worldMax - worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    @Override
    public void setWorldMin(final double worldMin) {
        if (this.worldMin != worldMin) {
            this.worldMin = worldMin;
            worldRange = worldMax - worldMin;
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    public void setViewport(double viewportMin, double viewportMax) {
        // Example: setViewport(0.25, 0.75) stores range 0.5 and fires one Viewport event.
        if (this.viewportMax != viewportMax ||this.viewportMin != viewportMin) {
            this.viewportMin = viewportMin;
            this.viewportMax = viewportMax;
            // The range is computed through the getters, so a subclass overriding them feeds that
            // value into the cached range.
            viewportRange = getViewportMax() - getViewportMin();
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Viewport));
        }
    }

    public void setViewportMax(double viewportMax) {
        if (this.viewportMax != viewportMax) {
            this.viewportMax = viewportMax;
            viewportRange = getViewportMax() - getViewportMin();
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Viewport));
        }
    }

    public void setViewportMin(double viewportMin) {
        // Compares through getViewportMin rather than the field, so an override of that getter
        // decides whether this fires.
        if (getViewportMin() != viewportMin) {
            this.viewportMin = viewportMin;
            viewportRange = getViewportMax() - getViewportMin();
            fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Viewport));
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

    public double getViewportRange() {
        return viewportRange;
    }

    public double getViewportMin() {
        return viewportMin;
    }

    public double getViewportMax() {
        return viewportMax;
    }

    public ViewportCoordinateAxisModel copy() {
        // The copy holds its own values for both windows, so later changes to either model leave
        // the other unchanged.
        return new ViewportCoordinateAxisModel(screenSize, viewportMin, viewportMax, viewportRange, worldMin, worldMax, worldRange, getZoomStrategy(), getDeviceCoordinatesInverted(), getWorldCoordinatesInverted());
    }
}
