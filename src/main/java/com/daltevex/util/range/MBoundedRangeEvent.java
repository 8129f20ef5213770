package com.daltevex.util.range;

/**
 * Tells what part of an MBoundedRangeModel changed, and who changed it.
 */
public class MBoundedRangeEvent {

    /**
     * Value stands for the value or the extent, MinMax for the bounds.
     */
    public enum What {
        Value,
        MinMax
    }

    public MBoundedRangeEvent(Object source, MBoundedRangeModel model, What what) {
        this.source = source;
        this.model = model;
        this.what = what;
    }

    public Object getSource() {
        return source;
    }

    public MBoundedRangeModel getModel() {
        return model;
    }

    public What getWhat() {
        return what;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Object source;
    private final MBoundedRangeModel model;
    private final What what;
}
