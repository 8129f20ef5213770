/*
 * Stores four doubles and reports changes to listeners kept in a copy-on-write list. The one-field
 * setters pass the other field's current value to setValue(source, value, extent) or setMinMax.
 * Those two compare old and new values, and fire a Value or a MinMax event only when something
 * differs. A listener is held either directly or through a weak wrapper, which drops itself from
 * the list when a change arrives after its target was collected.
 */
package com.daltevex.util.range;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A double-valued range: a value and an extent between a minimum and a maximum. Values are kept
 * as given, without clamping, so callers may use inverted scales and negative extents. Every
 * setter that changes something tells each listener once, with the given source.
 */
public class MBoundedRangeModel {

    public MBoundedRangeModel(double value, double extent, double minimum, double maximum) {
        this.value = value;
        this.extent = extent;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getValue() {
        return value;
    }

    public double getExtent() {
        return extent;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    /**
     * Keeps the current extent, so the change check and the event stay in the three-argument
     * setter.
     */
    public void setValue(Object source, double value) {
        setValue(source, value, extent);
    }

    public void setExtent(Object source, double extent) {
        setValue(source, value, extent);
    }

    /**
     * The comparison uses !=, so 0.0 and -0.0 count as equal and fire nothing, while NaN never
     * equals itself and fires every time. Example: with value 2 and extent 3, setValue(s, 2, 3)
     * fires nothing, and setExtent(s, 4) fires one Value event.
     */
    public void setValue(Object source, double value, double extent) {
        if (this.value != value || this.extent != extent) {
            this.value = value;
            this.extent = extent;
            fireBoundedRangeChanged(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.Value));
        }
    }

    /**
     * Keeps the current maximum; setMaximum likewise keeps the minimum.
     */
    public void setMinimum(Object source, double minimum) {
        setMinMax(source, minimum, maximum);
    }

    public void setMaximum(Object source, double maximum) {
        setMinMax(source, minimum, maximum);
    }

    public void setMinMax(Object source, double minimum, double maximum) {
        if (this.minimum != minimum || this.maximum != maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
            fireBoundedRangeChanged(new MBoundedRangeEvent(source, this, MBoundedRangeEvent.What.MinMax));
        }
    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per change.
     */
    public void addBoundedRangeListener(MBoundedRangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Holds the listener weakly; it is dropped on the first change after it is collected.
     */
    public void addWeakBoundedRangeListener(MBoundedRangeListener listener) {
        listeners.add(new WeakBoundedRangeListener(listener));
    }

    /**
     * List.remove drops only the first match. A listener added weakly sits in the list inside a
     * wrapper, so passing it here does not find it.
     */
    public void removeBoundedRangeListener(MBoundedRangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        // Yields, for example, the class name followed by
        // [value=1.0,extent=2.0,minimum=0.0,maximum=10.0].
        return getClass().getName() + "[value=" + value + ",extent=" + extent + ",minimum=" + minimum + ",maximum=" + maximum + "]";
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void fireBoundedRangeChanged(MBoundedRangeEvent event) {
        // Copy-on-write lets a weak wrapper remove itself during this loop.
        for (MBoundedRangeListener listener : listeners) {
            // Every listener gets the same event object.
            listener.boundedRangeChanged(event);
        }
    }

    /**
     * An inner class, so it can call removeBoundedRangeListener on the model that owns it.
     */
    private class WeakBoundedRangeListener implements MBoundedRangeListener {
        private final WeakReference<MBoundedRangeListener> reference;

        public WeakBoundedRangeListener(MBoundedRangeListener listener) {
            reference = new WeakReference<MBoundedRangeListener>(listener);
        }

        public void boundedRangeChanged(MBoundedRangeEvent event) {
            // Reads the reference once into a local, so the target stays reachable between the
            // null check and the call.
            final MBoundedRangeListener listener = reference.get();
            if (listener != null) {
                listener.boundedRangeChanged(event);
            } else {
                // stale reference
                removeBoundedRangeListener(this);
            }
        }
    }

    private double value;
    private double extent;
    private double minimum;
    private double maximum;

    /**
     * Firing iterates a snapshot. A listener added or removed during a pass takes effect only from
     * the next change.
     */
    private final List<MBoundedRangeListener> listeners = new CopyOnWriteArrayList<MBoundedRangeListener>();
}
