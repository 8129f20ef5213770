package com.daltevex.interval;

/**
 * Told whenever the start or extent of a MutableBoundedInterval change.
 */
public interface IntervalListener {

    void intervalChanged(IntervalEvent event);
}
