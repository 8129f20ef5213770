/*
 * A standalone axis model that keeps its screen size and world bounds in fields and fixes the
 * viewport at 0..1, so the viewport setters throw. screenToWorld and worldToScreen do the whole
 * mapping inline instead of going through the normalized and viewport steps. They apply the same
 * order as the chained methods: zoom, then world mirror, then device mirror, reversed on the way
 * back. Screen-size and world setters fire an event only when a value actually changes, while the
 * inversion and zoom setters always fire. copy builds a new model with the same values and the
 * same zoom strategy instance, but with no listeners.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Optimized implementation of CoordinateAxisModel
 */
public class OptimizedCoordinateAxisModel implements CoordinateAxisModel {
    private ZoomStrategy zoomStrategy = null;
    private boolean deviceInverted = false;
    private boolean worldInverted = false;
    private int screenSize;
    private double worldMin;
    private double worldMax;
    /**
     * Cached difference worldMax - worldMin; the public constructor and each world setter
     * recompute it, and the private constructor takes it as given.
     */
    private double worldRange;
    private final List<CoordinateAxisListener> listeners = new CopyOnWriteArrayList<CoordinateAxisListener>();

    /**
     * Sets nothing itself; the other constructors chain through it.
     */
    private OptimizedCoordinateAxisModel() {
    }

    private OptimizedCoordinateAxisModel(final int screenSize,
                                         final double worldMin, final double worldMax, final double worldRange,
                                         final ZoomStrategy zoomStrategy,
                                         final boolean deviceInverted,
                                         final boolean worldInverted) {
        this();
        this.screenSize = screenSize;
        this.worldMin = worldMin;
        this.worldMax = worldMax;
        this.worldRange = worldRange;
        this.zoomStrategy = zoomStrategy;
        this.deviceInverted = deviceInverted;
        this.worldInverted = worldInverted;
    }

    public OptimizedCoordinateAxisModel(int screenSize, double worldMin, double worldMax) {
        this();
        this.screenSize = screenSize;
        this.worldMax = worldMax;
        this.worldMin = worldMin;
        // The order of these assignments does not matter, since worldRange is computed from the
        // parameters.
        this.worldRange = worldMax - worldMin;
    }

    /**
     * The screen size starts at 0 until setScreenSize is called. Until then screenSize-1 is -1,
     * so, for example, normalized 1.0 maps to pixel -1.
     */
    public OptimizedCoordinateAxisModel(double worldMin, double worldMax) {
        this(0, worldMin, worldMax);
    }

    public void setDeviceCoordinatesInverted(boolean yInverted) {
        this.deviceInverted = yInverted;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
    }

    public void setWorldCoordinatesInverted(boolean yInverted) {
        this.worldInverted = yInverted;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
    }

    public boolean getDeviceCoordinatesInverted() {
        return deviceInverted;
    }

    public boolean getWorldCoordinatesInverted() {
        return worldInverted;
    }

    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Zoom));
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public double getWorldMin() {
        return worldMin;
    }

    public double getWorldMax() {
        return worldMax;
    }

    public double getWorldRange() {
        return worldRange;
    }

    public void setScreenSize(int screenSize) {
        // Setting an unchanged size fires nothing, which matters for callers that set it on every
        // paint.
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
        }
    }

    public void setWorld(double min, double max) {
        // Compares both ends, so setting the same pair again fires nothing.
        if (this.worldMax != max || this.worldMin != min) {
            this.worldMin = min;
            this.worldMax = max;
            this.worldRange = this.worldMax - this.worldMin;
            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    public void setWorldMax(double worldMax) {
        if (this.worldMax != worldMax) {
            this.worldMax = worldMax;
            this.worldRange = this.worldMax - this.worldMin;
            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    public void setWorldMin(double worldMin) {
        if (this.worldMin != worldMin) {
            this.worldMin = worldMin;
            this.worldRange = this.worldMax - this.worldMin;
            fireCoordinateChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
        }
    }

    public final double screenToWorld(int y) {
        // Example: screen size 101 with device inversion on turns pixel 25 into 0.25 and then
        // 0.75. With world 0..200 and no zoom, the result is 150.
        double d = (double) y / (screenSize - 1);
        if (deviceInverted) {
            d = 1 - d;
        }

        if (worldInverted) {
            d = 1 - d;
        }

        if (zoomStrategy != null) {
            d = zoomStrategy.zoomedToNormalized(d);
        }

        return d * worldRange + worldMin;
    }

    public final int worldToScreen(double value) {
        // This reverses the example above: 150 in 0..200 gives 0.75, device inversion gives 0.25,
        // and 0.25 * 100 = 25. The cast truncates, so a round trip can lose up to a pixel.
        double normal = (value - worldMin) / worldRange;
        if (zoomStrategy != null) {
            normal = zoomStrategy.normalizedToZoomed(normal);
        }

        if (worldInverted) {
            normal = 1 - normal;
        }

        if (deviceInverted) {
            normal = 1 - normal;
        }

        return (int) (normal * (screenSize - 1));
    }

    /**
     * Neither this method nor normalizedToWorld applies zoom or inversion; they only rescale
     * between the world range and 0..1.
     */
    public final double worldToNormalized(double value) {
        return (value - worldMin) / worldRange;
    }

    public final double normalizedToWorld(double value) {
        return value * worldRange + worldMin;
    }

    /**
     * Uses the viewport getters, which are fixed at 0..1, so after normalizing this matches the
     * tail of worldToScreen.
     */
    public final int normalizedToScreen(double normal) {
        return viewportToScreen(normalizedToViewport(normal));
    }

    @Override
    public void setViewport(double viewportMin, double viewportMax) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setViewportMax(double viewportMax) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setViewportMin(double viewportMin) {
        throw new UnsupportedOperationException();
    }

    public double getViewportRange() {
        return 1;
    }

    public double getViewportMin() {
        return 0;
    }

    public double getViewportMax() {
        return 1;
    }

    public double normalizedToViewport(double normalized) {
        // With minimum 0 and range 1 this line leaves the value unchanged; the zoom and world
        // mirror do the work.
        double viewport = (normalized - getViewportMin()) / getViewportRange();
        double viewportZoomed;

        if (zoomStrategy != null) {
            viewportZoomed = zoomStrategy.normalizedToZoomed(viewport);
        } else {
            viewportZoomed = viewport;
        }

        if (worldInverted) {
            viewportZoomed = 1 - viewportZoomed;
        }
        return viewportZoomed;
    }

    public double viewportToNormalized(double viewportZoomed) {
        double viewport;

        // The world mirror is undone before the zoom, the reverse of normalizedToViewport.
        if (worldInverted) {
            viewportZoomed = 1 - viewportZoomed;
        }
        if (zoomStrategy != null) {
            viewport = zoomStrategy.zoomedToNormalized(viewportZoomed);
        } else {
            viewport = viewportZoomed;
        }
        return viewport * getViewportRange() + getViewportMin();
    }

    public int viewportToScreen(double viewport) {
        if (deviceInverted) {
            viewport = 1 - viewport;
        }
        // Same pixel scaling as in worldToScreen: a value of 1.0 lands on pixel screenSize-1.
        return (int) (viewport * (getScreenSize() - 1));
    }

    public double screenToViewport(int screen) {
        double viewport = (double) screen / (getScreenSize() - 1);
        if (deviceInverted) {
            viewport = 1 - viewport;
        }
        return viewport;
    }

    public String toString() {
        return getClass().getName() + " [screenSize=" + getScreenSize() + ", worldMin=" + getWorldMin() + ", worldMax=" + getWorldMax() + "]";
    }

    public void addCoordinateListener(final CoordinateAxisListener coordinateAxisListener) {
        listeners.add(coordinateAxisListener);
    }

    public void addWeakCoordinateListener(final CoordinateAxisListener coordinateAxisListener) {
        listeners.add(new WeakCoordinateListener(coordinateAxisListener));
    }

    public void removeCoordinateListener(final CoordinateAxisListener coordinateAxisListener) {
        listeners.remove(coordinateAxisListener);
    }

    /**
     * Tell all listeners that the range has changed.
     */
    void fireCoordinateChanged(CoordinateAxisEvent event) {
        for (CoordinateAxisListener listener : listeners) {
            listener.rangeChanged(event);
        }
    }

    /**
     * Holds its target weakly and removes itself, by identity, on the first event after the target
     * is collected.
     */
    private class WeakCoordinateListener implements CoordinateAxisListener {
        private final WeakReference<CoordinateAxisListener> reference;

        public WeakCoordinateListener(CoordinateAxisListener coordinateAxisListener) {
            reference = new WeakReference<CoordinateAxisListener>(coordinateAxisListener);
        }

        public void rangeChanged(final CoordinateAxisEvent e) {
            @SuppressWarnings({"UnnecessaryLocalVariable"})
            final CoordinateAxisListener coordinateAxisListener = reference.get();

            if (coordinateAxisListener != null) {
                coordinateAxisListener.rangeChanged(e);
            } else {
                // stale reference
                removeCoordinateListener(this);
            }
        }
    }

    @Override
    public OptimizedCoordinateAxisModel copy() {
        // The new model shares the same zoom strategy object and starts with its own empty
        // listener list.
        return new OptimizedCoordinateAxisModel(screenSize, worldMin, worldMax, worldRange, getZoomStrategy(), getDeviceCoordinatesInverted(), getWorldCoordinatesInverted());
    }
}
