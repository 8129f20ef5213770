/*
 * Carries the object that raised a range change and the coordinate model it concerns, both fixed
 * at construction; the simple model passes itself as both when notifying listeners.
 */
package com.daltevex.drawing.coordinate;

/**
 * The event that is fired whenever the coordinate system range changes.
 */
public class CoordinateEvent {

    public CoordinateEvent(final Object source, final CoordinateSystemModel coordinateSystemModel) {
        this.source = source;
        this.coordinateSystemModel = coordinateSystemModel;
    }

    public Object getSource() {
        return source;
    }

    public CoordinateSystemModel getCoordinateSystemModel() {
        return coordinateSystemModel;
    }

    @Override
    public String toString() {
        // The model's own toString supplies its part of the text.
        return getClass().getName() + "[source=" + source + ", coordinateSystemModel=" + coordinateSystemModel + "]";
    }

    private final Object source;
    private final CoordinateSystemModel coordinateSystemModel;
}
