/*
 * Maps one axis between world values held in a shared MBoundedRangeModel, a normalized 0..1 span,
 * a fixed 0..1 viewport and integer screen positions. The world window is read live from the
 * range's value and extent on each call, and the world setters write back to the range with this
 * model as the change source. Range changes return through one listener and are relayed as World
 * events. Inversion flags, zoom strategy and screen size are local state whose setters fire
 * Screen, World or Zoom events. World to screen applies zoom, then world inversion, then device
 * inversion, and the reverse path undoes them in the opposite order.
 */
package com.daltevex.soom.lens.coordinate;

import com.daltevex.soom.lens.zoom.ZoomStrategy;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A coordinate axis model implementation that uses an MBoundedRangeModel
 * as its world range and keeps its own list of listeners.
 */
public class OptimizedRangeCoordinateAxisModel implements CoordinateAxisModel {

    /**
     * The underlying range model
     */
    private MBoundedRangeModel range;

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
     * Number of screen positions; conversions scale by screenSize - 1 and it stays 0 through the
     * one-argument constructor.
     */
    private int screenSize;

    private OptimizedRangeCoordinateAxisModel() {
        // Every constructor chains here; the copy-on-write list lets fireRangeChanged keep
        // iterating while a WeakListener removes itself.
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Called only by copy(); the new instance registers its own listener field with the same
     * range, so both models relay its changes.
     */
    private OptimizedRangeCoordinateAxisModel(int screenSize, MBoundedRangeModel range, ZoomStrategy zoomStrategy, boolean deviceInverted, boolean worldInverted) {
        this();
        this.screenSize = screenSize;
        this.range = range;
        this.zoomStrategy = zoomStrategy;
        this.deviceInverted = deviceInverted;
        this.worldInverted = worldInverted;
        range.addWeakBoundedRangeListener(boundedRangeListener);
    }

    /**
     * Starts with no zoom strategy and no inversion. Changes to the range model are relayed as
     * World events; the range model holds this model weakly.
     */
    public OptimizedRangeCoordinateAxisModel(int screenSize, MBoundedRangeModel range) {
        this();
        this.screenSize = screenSize;
        this.range = range;
        // The listener is a field of this model, which keeps it reachable as long as the model is.
        range.addWeakBoundedRangeListener(boundedRangeListener);
    }

    public OptimizedRangeCoordinateAxisModel(MBoundedRangeModel range) {
        this(0, range);
    }

    public void setDeviceCoordinatesInverted(boolean inverted) {
        this.deviceInverted = inverted;
        // Device inversion only affects the screen step, so this fires a Screen event.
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
            // Under world inversion the window is mirrored within the range's bounds: minimum -50,
            // maximum 50, value 0 and extent 10 give worldMin -50 + (50 - 10) = -10 and worldMax
            // -50 + (50 - 0) = 0.
            return range.getMinimum() + (range.getMaximum() - (range.getValue() + range.getExtent()));
        } else {
            return range.getValue();
        }
    }

    public double getWorldMax() {
        if (worldInverted) {
            return range.getMinimum() + (range.getMaximum() - range.getValue());
        } else {
            return range.getValue() + range.getExtent();
        }
    }

    public double getWorldRange() {
        // Mirroring keeps the width, so the extent is the range in both cases.
        return range.getExtent();
    }

    public void setScreenSize(final int screenSize) {
        // Only a real change fires a Screen event.
        if (this.screenSize != screenSize) {
            this.screenSize = screenSize;
            fireRangeChanged(new CoordinateAxisEvent(model(), model(), CoordinateAxisEvent.Type.Screen));
        }
    }

    public void setWorld(double start, double end) {
        // Converts end points to a width: setWorld(-5, 5) sets value -5 and extent 10. The setters
        // act on the raw value and extent, not the mirrored bounds, and pass this model as the
        // change source.
        range.setValue(this, start, end - start);
    }

    public void setWorldMax(final double worldMax) {
        // Keeps the value and moves only the end: with value -5, setWorldMax(20) sets extent 25.
        range.setExtent(this, worldMax - range.getValue());
    }

    public void setWorldMin(final double worldMin) {
        // Keeps the end fixed: value 0 and extent 10 end at 10, so setWorldMin(4) sets value 4 and
        // extent 6.
        range.setValue(this, worldMin, range.getValue() + range.getExtent() - worldMin);
    }

    /**
     * Undoes worldToScreen in reverse order: device inversion, then world inversion, then zoom.
     * Example: screenSize 101 and pixel 50 give d = 0.5.
     */
    final public double screenToWorld(int value) {
        double d = (double) value / (screenSize - 1);
        if (deviceInverted) {
            d = 1.0 - d;
        }
        // This flip, plus the mirrored getWorldMin, carries world inversion; with device inversion
        // on as well, the flips on d cancel.
        if (worldInverted) {
            d = 1.0 - d;
        }
        if (zoomStrategy != null) {
            d = zoomStrategy.zoomedToNormalized(d);
        }
        // With value -10, extent 10 and no zoom or inversion, d of 0.5 returns 0.5 * 10 + (-10) =
        // -5.0.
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
        // Truncates toward zero: screenSize 11 and world 0 to 10 map 3.7 to d 0.37 and 3.7, giving
        // pixel 3.
        return (int) (d * (screenSize - 1));
    }

    final public double worldToNormalized(double value) {
        // No zoom or inversion: 2.5 in 0 to 10 gives 0.25.
        return (value - getWorldMin()) / getWorldRange();
    }

    final public double normalizedToWorld(double value) {
        return value * getWorldRange() + getWorldMin();
    }

    final public int normalizedToScreen(double value) {
        // Applies zoom, world inversion and device inversion to a value that is already
        // normalized.
        return viewportToScreen(normalizedToViewport(value));
    }

    public void setViewport(double viewportMin, double viewportMax) {
        // The viewport is fixed at 0..1 and all its setters throw.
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
        // Undoes world inversion before zoom, the reverse of normalizedToViewport.
        return d * getViewportRange() + getViewportMin();
    }

    public double screenToViewport(final int screenValue) {
        // Only device inversion is handled at the screen step.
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
        // Only a weak reference is kept, so the caller must hold the listener strongly for it to
        // keep receiving events.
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
                // Runs during fireRangeChanged's loop; the copy-on-write list lets this removal
                // proceed while that iteration continues.
                removeCoordinateListener(this);
            }
        }
    }


    void fireRangeChanged(CoordinateAxisEvent event) {
        // Listeners run in the order added, with no exception caught between them.
        for (CoordinateAxisListener listener : listeners) {
            listener.rangeChanged(event);
        }
    }

    private final MBoundedRangeListener boundedRangeListener = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent event) {
            // Each range change becomes a World event with this model as source; model() is used
            // because this here names the anonymous listener.
            fireRangeChanged(new CoordinateAxisEvent(model(), model(), CoordinateAxisEvent.Type.World));
        }
    };

    private OptimizedRangeCoordinateAxisModel model() {
        return this;
    }

    public OptimizedRangeCoordinateAxisModel copy() {
        // The copy shares the same range object, so world changes affect both models, while flags,
        // zoom and screen size are copied as values and its listener list starts empty.
        return new OptimizedRangeCoordinateAxisModel(screenSize, range, getZoomStrategy(), getDeviceCoordinatesInverted(), getWorldCoordinatesInverted());
    }

    @Override
    public String toString() {
        return getClass().getName() + " [screenSize=" + getScreenSize() + ", worldMin=" + getWorldMin() + ", worldMax=" + getWorldMax() + "]";
    }
}
