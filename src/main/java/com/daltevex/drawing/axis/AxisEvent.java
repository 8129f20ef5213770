/*
 * Carries the object that raised an axis change, together with the axis model concerned, to axis
 * listeners. Both values are fixed at construction.
 */
package com.daltevex.drawing.axis;

public class AxisEvent {

    public AxisEvent(Object source, AxisModel axisModel) {
        this.source = source;
        this.axisModel = axisModel;
    }

    public Object getSource() {
        return source;
    }

    public AxisModel getAxisModel() {
        return axisModel;
    }

    /**
     * Includes the source and the axis model through their own toString results.
     */
    public String toString() {
        return this.getClass().getName() + "[" +
            "source=" + source + ", " +
            "axisModel=" + axisModel +
        "]";
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Object source;
    private final AxisModel axisModel;
}
