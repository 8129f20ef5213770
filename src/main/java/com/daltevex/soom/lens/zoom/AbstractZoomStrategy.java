package com.daltevex.soom.lens.zoom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners of a zoom strategy.
 */
public abstract class AbstractZoomStrategy implements ZoomStrategy {

    public void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    /**
     * Tells every listener that the window was changed by source.
     */
    protected void fireZoomChanged(Object source) {
        final ZoomEvent event = new ZoomEvent(source);
        for (ZoomListener listener : listeners) {
            listener.zoomChanged(event);
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final List<ZoomListener> listeners = new CopyOnWriteArrayList<ZoomListener>();
}
