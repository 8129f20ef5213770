package com.daltevex.interval;

/**
 * Told whenever the bounds of a MutableBoundedInterval change.
 */
public interface BoundedIntervalListener {

    void boundedIntervalChanged(BoundedIntervalEvent event);
}
