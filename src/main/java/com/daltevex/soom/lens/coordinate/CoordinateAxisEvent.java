/*
 * An immutable record of a change to a coordinate axis model. It holds the object that caused the
 * change, the affected model, and a Type naming which aspect changed. The axis models in this
 * package pass themselves as both source and model.
 */
package com.daltevex.soom.lens.coordinate;

public class CoordinateAxisEvent {
    private final Object source;
    private final CoordinateAxisModel coordinateAxisModel;
    private final Type type;

    public enum Type {
        World,
        Screen,
        Viewport,
        Zoom;
    }

    public CoordinateAxisEvent(final Object source,
                               final CoordinateAxisModel coordinateAxisModel,
                               final Type type) {
        this.source = source;
        this.coordinateAxisModel = coordinateAxisModel;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public CoordinateAxisModel getCoordinateAxisModel() {
        return coordinateAxisModel;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // The type is not included in this text.
        return getClass().getName() + "[source=" + source + ", coordinateAxisModel=" + coordinateAxisModel + "]";
    }
}
