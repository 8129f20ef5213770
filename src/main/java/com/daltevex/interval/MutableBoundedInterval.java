/*
 * Holds four doubles and two listener lists. Each setter compares the new value with the stored
 * one and, only when they differ, stores it and then notifies the matching list. setStart and
 * setExtent go through setValue, so interval listeners hear at most one change per call. Interval
 * and bounds are independent: changing the minimum neither moves nor clamps the start.
 */
package com.daltevex.interval;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An interval, given by its start and extent, within a minimum and a maximum. Values are kept as
 * given, without clamping. A change of start or extent is told to the IntervalListeners, a change
 * of the bounds to the BoundedIntervalListeners, each only on a real change.
 */
public class MutableBoundedInterval {

    /**
     * The constructor notifies no one, since no listener can have been added yet.
     */
    public MutableBoundedInterval(double start, double extent, double minimum, double maximum) {
        this.start = start;
        this.extent = extent;
        this.minimum = minimum;
        this.maximum = maximum;
        intervalListeners = new Vector();
        boundedIntervalListeners = new Vector();
    }

    public double getStart() {
        return start;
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

    public void setStart(double start) {
        setValue(start, extent);
    }

    public void setExtent(double extent) {
        setValue(start, extent);
    }

    public void setValue(double start, double extent) {
        // Because of the != test, a NaN argument always counts as a change, since NaN never equals
        // itself; setValue(3, 5) on an interval already at 3, 5 notifies no one.
        if (this.start != start || this.extent != extent) {
            this.start = start;
            this.extent = extent;
            // Both fields are stored before notifying, so each listener reads the new values
            // through the getters; one event is shared by all listeners, which are called in the
            // order they were added.
            final IntervalEvent event = new IntervalEvent(this);
            final Enumeration elements = intervalListeners.elements();
            while (elements.hasMoreElements()) {
                ((IntervalListener) elements.nextElement()).intervalChanged(event);
            }
        }
    }

    public void setMinimum(double minimum) {
        if (this.minimum != minimum) {
            this.minimum = minimum;
            fireBoundedIntervalChanged();
        }
    }

    public void setMaximum(double maximum) {
        if (this.maximum != maximum) {
            this.maximum = maximum;
            fireBoundedIntervalChanged();
        }
    }

    /**
     * Nothing prevents adding the same listener twice, and it is then called twice per change.
     */
    public void addIntervalListener(IntervalListener listener) {
        intervalListeners.addElement(listener);
    }

    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        boundedIntervalListeners.addElement(listener);
    }

    public String toString() {
        return getClass().getName() + "[start=" + start + ",extent=" + extent + ",minimum=" + minimum + ",maximum=" + maximum + "]";
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void fireBoundedIntervalChanged() {
        final BoundedIntervalEvent event = new BoundedIntervalEvent(this);
        final Enumeration elements = boundedIntervalListeners.elements();
        while (elements.hasMoreElements()) {
            ((BoundedIntervalListener) elements.nextElement()).boundedIntervalChanged(event);
        }
    }

    private double start;
    private double extent;
    private double minimum;
    private double maximum;

    private final Vector intervalListeners;
    private final Vector boundedIntervalListeners;
}
