package com.daltevex.util.range;

/**
 * Told whenever an MBoundedRangeModel changes.
 */
public interface MBoundedRangeListener {

    void boundedRangeChanged(MBoundedRangeEvent event);
}
