package com.daltevex.interval;

/**
 * Carries the interval whose bounds changed, as its source.
 */
public class BoundedIntervalEvent {

    public BoundedIntervalEvent(MutableBoundedInterval source) {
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
