package com.daltevex.interval;

/**
 * Carries the interval whose start or extent changed, as its source.
 */
public class IntervalEvent {

    public IntervalEvent(MutableBoundedInterval source) {
        this.source = source;
    }

    public MutableBoundedInterval getSource() {
        return source;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final MutableBoundedInterval source;
}
