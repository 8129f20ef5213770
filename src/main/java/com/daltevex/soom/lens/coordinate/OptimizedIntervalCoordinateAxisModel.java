/*
 * Maps one axis between world values held in a shared MutableBoundedInterval, a normalized 0..1
 * span, a fixed 0..1 viewport and integer screen positions. World bounds are read live from the
 * interval's start and extent on each call, so nothing is cached and the world setters only write
 * to the interval. Changes inside the interval are relayed to this model's listeners as World
 * events. Inversion flags, zoom strategy and screen size are local state whose setters fire their
 * own events. World to screen runs through zoom, then world inversion, then device inversion, and
 * the reverse path undoes these in the opposite order.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.soom.lens.zoom.ZoomStrategy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A coordinate axis model implementation that uses a MutableBoundedInterval
 * as its world range and keeps its own list of listeners.
 */
public class OptimizedIntervalCoordinateAxisModel implements CoordinateAxisModel {

    /**
     * The underlying interval
     */
    private MutableBoundedInterval interval;

    /**
     * Zoom strategy
     */
    private ZoomStrategy zoomStrategy = null;

    /**
     * Invert device coordinates
     */
    private boolean deviceInverted = false;

    /**
     * Invert world coordinates
     */
    private boolean worldInverted = false;

    /**
     * Number of screen positions on the axis; conversions scale by screenSize - 1, so positions 0
     * to screenSize - 1 span 0..1. It stays 0 when built through the one-argument constructor.
     */
    private int screenSize;

    private OptimizedIntervalCoordinateAxisModel() {
        // Every constructor chains here, so the final list exists before any listener is
        // registered. A copy-on-write list lets fireRangeChanged iterate a snapshot while a
        // WeakListener removes itself mid-loop.
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Called only by copy(): it takes every setting explicitly and registers the new instance's
     * own listeners on the same interval, so original and copy both relay its changes.
     */
    private OptimizedIntervalCoordinateAxisModel(int screenSize, MutableBoundedInterval interval, ZoomStrategy zoomStrategy, boolean deviceInverted, boolean worldInverted) {
        this();
        this.screenSize = screenSize;
        this.interval = interval;
        this.zoomStrategy = zoomStrategy;
        this.deviceInverted = deviceInverted;
        this.worldInverted = worldInverted;
        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);
    }

    /**
     * Starts with no zoom strategy and both inversions off; both listener kinds are registered so
     * that changes to the interval's value and to its bounds reach this model's listeners.
     */
    public OptimizedIntervalCoordinateAxisModel(int screenSize, MutableBoundedInterval interval) {
        this();
        this.screenSize = screenSize;
        this.interval = interval;
        interval.addIntervalListener(intervalListener);
        interval.addBoundedIntervalListener(boundedIntervalListener);
    }

    public OptimizedIntervalCoordinateAxisModel(MutableBoundedInterval interval) {
        this(0, interval);
    }

    public void setDeviceCoordinatesInverted(boolean inverted) {
        this.deviceInverted = inverted;
        // Device inversion only touches the screen step of each conversion, so this fires a Screen
        // event, while world inversion below fires World.
        fireRangeChanged(new CoordinateAxisEvent(this, model(), CoordinateAxisEvent.Type.Screen));
    }

    public void setWorldCoordinatesInverted(boolean inverted) {
        this.worldInverted = inverted;
        fireRangeChanged(new CoordinateAxisEvent(this, model(), CoordinateAxisEvent.Type.World));
    }

    public boolean getDeviceCoordinatesInverted() {
        return deviceInverted;
    }

    public boolean getWorldCoordinatesInverted() {
        return worldInverted;
    }

    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        // A null strategy is allowed; each conversion skips its zoom step when it is null.
        fireRangeChanged(new CoordinateAxisEvent(this, model(), CoordinateAxisEvent.Type.Zoom));
    }

    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }

    public int getScreenSize() {
        return screenSize;
    }

    public double getWorldMin() {
        if (worldInverted) {
            // World inversion mirrors the visible window within the interval's bounds: minimum 0,
            // maximum 100, start 10 and extent 20 give worldMin 0 + (100 - 30) = 70, and
            // getWorldMax below gives 0 + (100 - 10) = 90.
            return interval.getMinimum() + (interval.getMaximum() - (interval.getStart() + interval.getExtent()));
        } else {
            return interval.getStart();
        }
    }

    public double getWorldMax() {
        if (worldInverted) {
            return interval.getMinimum() + (interval.getMaximum() - interval.getStart());
        } else {
            return interval.getStart() + interval.getExtent();
        }
    }

    public double getWorldRange() {
        // Mirroring keeps the window's width, so the range is the extent whether or not the axis
        // is inverted.
        return interval.getExtent();
    }

    public void setScreenSize(final int screenSize) {
        // Only a real change fires an event; model() is this same object.
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireRangeChanged(new CoordinateAxisEvent(model(), model(), CoordinateAxisEvent.Type.Screen));
        }
    }

    public void setWorld(double start, double end) {
        // Takes an end point, not a width: setWorld(10, 30) sets start 10 and extent 20. These
        // setters work on the interval's raw start and extent, not on the mirrored values the
        // getters return under world inversion, and fire nothing themselves; events arrive through
        // the interval listeners.
        interval.setValue(start, end - start);
    }

    public void setWorldMax(final double worldMax) {
        // Keeps the start and moves only the end: with start 10, setWorldMax(50) sets extent 40.
        interval.setExtent(worldMax - interval.getStart());
    }

    public void setWorldMin(final double worldMin) {
        // Keeps the end fixed: start 10 and extent 20 end at 30, so setWorldMin(15) sets start 15
        // and extent 15.
        interval.setValue(worldMin, interval.getStart() + interval.getExtent() - worldMin);
    }

    /**
     * Undoes worldToScreen in reverse order: device inversion, then world inversion, then zoom.
     * Example: screenSize 101 and pixel 50 give d = 0.5 before those steps.
     */
    final public double screenToWorld(int value) {
        double d = (double) value / (screenSize - 1);
        if (deviceInverted) {
            d = 1.0 - d;
        }
        // World inversion flips d here as well as mirroring the bounds in getWorldMin; with device
        // inversion also on, the two flips cancel.
        if (worldInverted) {
            d = 1.0 - d;
        }
        if (zoomStrategy != null) {
            d = zoomStrategy.zoomedToNormalized(d);
        }
        // With world 0 to 10 and no zoom or inversion, pixel 50 of 101 returns 0.5 * 10 + 0 = 5.0.
        return d * getWorldRange() + getWorldMin();
    }

    final public int worldToScreen(double value) {
        double d = (value - getWorldMin()) / getWorldRange();
        if (zoomStrategy != null) {
            d = zoomStrategy.normalizedToZoomed(d);
        }
        if (worldInverted) {
            d = 1.0 - d;
        }
        if (deviceInverted) {
            d = 1.0 - d;
        }
        // The cast truncates toward zero: with screenSize 101 and world 0 to 10, value 2.5 gives
        // pixel 25, and 2.59 gives 25.9, also pixel 25.
        return (int) (d * (screenSize - 1));
    }

    final public double worldToNormalized(double value) {
        // Skips zoom and inversion, giving the plain linear position in the window: 7.5 in 0 to 10
        // gives 0.75.
        return (value - getWorldMin()) / getWorldRange();
    }

    final public double normalizedToWorld(double value) {
        return value * getWorldRange() + getWorldMin();
    }

    final public int normalizedToScreen(double value) {
        // Starts from an already normalized value and then applies zoom, world inversion and
        // device inversion in the same order as worldToScreen.
        return viewportToScreen(normalizedToViewport(value));
    }

    public void setViewport(double viewportMin, double viewportMax) {
        // The viewport is fixed at 0..1; all three viewport setters throw.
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

    public double normalizedToViewport(final double normalizedValue) {
        // With the fixed viewport of min 0 and range 1 this division leaves the value unchanged.
        double d = (normalizedValue - getViewportMin()) / getViewportRange();
        if (zoomStrategy != null) {
            d = zoomStrategy.normalizedToZoomed(d);
        }
        if (worldInverted) {
            d = 1.0 - d;
        }
        return d;
    }

    public double viewportToNormalized(final double viewportValue) {
        double d = viewportValue;
        if (worldInverted) {
            d = 1.0 - d;
        }
        if (zoomStrategy != null) {
            d = zoomStrategy.zoomedToNormalized(d);
        }
        return d * getViewportRange() + getViewportMin();
    }

    public double screenToViewport(final int screenValue) {
        // Only device inversion belongs to the screen step; world inversion and zoom are undone in
        // viewportToNormalized.
        double d = (double) screenValue / (getScreenSize() - 1);

        if (deviceInverted) {
            d = 1.0 - d;
        }
        return d;
    }

    public int viewportToScreen(final double viewportValue) {
        double d = viewportValue;

        if (deviceInverted) {
            d = 1.0 - d;
        }

        return (int) (d * (getScreenSize() - 1));
    }

    //////////////////////////////////// Listeners
    /**
     * List of listeners
     */
    private final List<CoordinateAxisListener> listeners;

    public void addCoordinateListener(CoordinateAxisListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakCoordinateListener(CoordinateAxisListener listener) {
        // The wrapper holds the listener weakly, so the caller must keep its own strong reference
        // or events stop once the listener is collected.
        listeners.add(new WeakListener(listener));
    }

    public void removeCoordinateListener(CoordinateAxisListener listener) {
        listeners.remove(listener);
    }

    private class WeakListener implements CoordinateAxisListener {

        private final WeakReference<CoordinateAxisListener> listenerRef;

        public WeakListener(CoordinateAxisListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void rangeChanged(CoordinateAxisEvent e) {
            final CoordinateAxisListener l = listenerRef.get();
            if (l != null) {
                l.rangeChanged(e);
            } else {
                // Runs inside fireRangeChanged's loop; the copy-on-write list takes this removal
                // without disturbing that iteration, and the remaining listeners still get the
                // event.
                removeCoordinateListener(this);
            }
        }
    }


    void fireRangeChanged(CoordinateAxisEvent event) {
        // Listeners run in the order added, on the caller's thread; no exception is caught, so one
        // thrown by a listener stops delivery to the rest.
        for (CoordinateAxisListener listener : listeners) {
            listener.rangeChanged(event);
        }
    }

    private final BoundedIntervalListener boundedIntervalListener = new BoundedIntervalListener() {
        public void boundedIntervalChanged(BoundedIntervalEvent event) {
            // Changes to the interval's bounds and to its value both become World events with this
            // model as source.
            fireRangeChanged(new CoordinateAxisEvent(model(), model(), CoordinateAxisEvent.Type.World));
        }
    };

    private final IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent event) {
            fireRangeChanged(new CoordinateAxisEvent(model(), model(), CoordinateAxisEvent.Type.World));
        }
    };

    /**
     * Inside the anonymous listeners a bare this names the listener object, so they call model()
     * to reach the axis model.
     */
    private OptimizedIntervalCoordinateAxisModel model() {
        return this;
    }

    public OptimizedIntervalCoordinateAxisModel copy() {
        // The copy shares the same interval object, so world changes through either model move
        // both; inversion, zoom and screen size are copied as values, and its listener list starts
        // empty.
        return new OptimizedIntervalCoordinateAxisModel(screenSize, interval, getZoomStrategy(), getDeviceCoordinatesInverted(), getWorldCoordinatesInverted());
    }

    @Override
    public String toString() {
        // Calls the getters, so the bounds shown are the mirrored ones when world inversion is on.
        return getClass().getName() + " [screenSize=" + getScreenSize() + ", worldMin=" + getWorldMin() + ", worldMax=" + getWorldMax() + "]";
    }
}
