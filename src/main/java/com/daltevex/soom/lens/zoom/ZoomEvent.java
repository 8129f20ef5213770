package com.daltevex.soom.lens.zoom;

/**
 * Carries who changed the window of a zoom strategy.
 */
public class ZoomEvent {

    public ZoomEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Object source;
}
