package com.daltevex.soom.lens.zoom;

/**
 * Shows the window min..max, in normalized units, across the whole screen.
 */
public class StandardViewportZoom extends AbstractZoomStrategy {

    /**
     * The window starts as 0..1, the identity.
     */
    public StandardViewportZoom() {
        this.min = 0;
        this.max = 1;
    }

    public void setMinMaxValues(Object source, double min, double max) {
        this.min = min;
        this.max = max;
        fireZoomChanged(source);
    }

    public double normalizedToZoomed(double normalized) {
        return (normalized - min) / (max - min);
    }

    public double zoomedToNormalized(double zoomed) {
        return zoomed * (max - min) + min;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private double min;
    private double max;
}
