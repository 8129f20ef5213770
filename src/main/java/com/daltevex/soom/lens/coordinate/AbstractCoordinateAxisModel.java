/*
 * Base for axis models that turn a world value into an integer screen pixel through a chain of
 * steps. A value is normalized (0 at the world minimum, 1 at the maximum) and then rescaled into
 * the viewport. It then passes through the optional zoom strategy, is mirrored if world
 * coordinates are inverted, is mirrored again if device coordinates are inverted, and is scaled to
 * pixels. Subclasses supply the screen size and the world and viewport bounds. This class composes
 * the forward and reverse chains and holds the flags, the zoom strategy and the listeners. Setters
 * notify every listener with an event typed Screen, World or Zoom.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractCoordinateAxisModel implements CoordinateAxisModel {
    private ZoomStrategy zoomStrategy = null;
    private boolean deviceInverted = false;
    private boolean worldInverted = false;
    private final List<CoordinateAxisListener> listeners = new CopyOnWriteArrayList<CoordinateAxisListener>();

    /**
     * Leaves the zoom strategy null and both inversion flags false.
     */
    protected AbstractCoordinateAxisModel() {
    }

    public AbstractCoordinateAxisModel(final ZoomStrategy zoomStrategy, final boolean deviceInverted, final boolean worldInverted) {
        this();
        this.zoomStrategy = zoomStrategy;
        this.deviceInverted = deviceInverted;
        this.worldInverted = worldInverted;
    }

    /**
     * Fires an event even when the flag already had this value; the same holds for the other two
     * setters.
     */
    public void setDeviceCoordinatesInverted(final boolean yInverted) {
        this.deviceInverted = yInverted;
        fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Screen));
    }

    public void setWorldCoordinatesInverted(final boolean yInverted) {
        this.worldInverted = yInverted;
        fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.World));
    }

    public boolean getDeviceCoordinatesInverted() {
        return deviceInverted;
    }

    public boolean getWorldCoordinatesInverted() {
        return worldInverted;
    }

    public void setZoomStrategy(final ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        fireRangeChanged(new CoordinateAxisEvent(this, this, CoordinateAxisEvent.Type.Zoom));
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }
    
    public abstract int getScreenSize();

    public abstract double getWorldMin();

    public abstract double getWorldMax();

    public abstract double getWorldRange();
    
    /**
     * Runs the steps of worldToScreen in reverse. For example, with screen size 400 and no
     * inversion or zoom, pixel 399 gives viewport 1.0.
     */
    public double screenToWorld(int y) {
        // viewportToNormalized already undoes the zoom.
        double normal = viewportToNormalized(screenToViewport(y));
        return normalizedToWorld(normal);
    }

    public int worldToScreen(double value) {
        double normal = worldToNormalized(value);
        return normalizedToScreen(normal);
    }

    public int normalizedToScreen(double normal) {
        return viewportToScreen(normalizedToViewport(normal));
    }

    /**
     * Example: world 10..30 and value 15 give 0.25. A zero world range makes the division yield
     * infinity or NaN.
     */
    public double worldToNormalized(double value) {
        return (value - getWorldMin()) / getWorldRange();
    }
    
    public double normalizedToWorld(double value) {
        return value * getWorldRange() + getWorldMin();
    }

    /**
     * Example: viewport minimum 0.2 and range 0.5 turn normalized 0.45 into 0.5. With no zoom
     * strategy and world inversion on, the result is 1 - 0.5 = 0.5.
     */
    public double normalizedToViewport(double normalized) {
        double viewport = (normalized - getViewportMin()) / getViewportRange();
        double viewportZoomed;

        if (zoomStrategy != null) {
            viewportZoomed = zoomStrategy.normalizedToZoomed(viewport);
        } else {
            viewportZoomed = viewport;
        }

        if (worldInverted) {
            viewportZoomed = 1-viewportZoomed;
        }
        return viewportZoomed;
    }

    public abstract double getViewportRange();

    public abstract double getViewportMin();

    public abstract double getViewportMax();

    /**
     * Undoes normalizedToViewport in reverse order: first the world mirror, then the zoom, then
     * the viewport rescale.
     */
    public double viewportToNormalized(double viewportZoomed) {
        double viewport;
        
        if (worldInverted) {
            viewportZoomed = 1-viewportZoomed;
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
            viewport = 1-viewport;
        }
        // Scaling by screenSize-1 puts 1.0 on the last pixel, and the cast truncates toward zero;
        // with size 400, 0.5 gives 199.5, which becomes 199.
        return (int) (viewport * (getScreenSize()-1));
    }

    public double screenToViewport(int screen) {
        // A screen size of 1 divides by zero and yields infinity or NaN.
        double viewport = (double)screen / (getScreenSize()-1);
        if (deviceInverted) {
            viewport = 1-viewport;
        }
        return viewport;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[screenSize=" + getScreenSize() + ",worldMin=" + getWorldMin() + ",worldMax=" + getWorldMax() + "]";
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
    protected void fireRangeChanged(CoordinateAxisEvent event) {
        // The copy-on-write list is iterated over a snapshot. A weak wrapper can therefore remove
        // itself during this loop, and a listener added during the loop does not receive this
        // event.
        for (CoordinateAxisListener listener : listeners) {
            listener.rangeChanged(event);
        }
    }

    /**
     * Holds its target only weakly, so registering a listener this way does not keep that listener
     * reachable.
     */
    private class WeakCoordinateListener implements CoordinateAxisListener {
        private final WeakReference<CoordinateAxisListener> reference;

        public WeakCoordinateListener(final CoordinateAxisListener coordinateAxisListener) {
            this.reference = new WeakReference<CoordinateAxisListener>(coordinateAxisListener);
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
}
