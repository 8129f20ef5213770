package com.daltevex.soom.lens.zoom;

/**
 * A graphical fisheye around the centre of a window: the focus keeps its place and is magnified
 * as a viewport zoom on the window would magnify it, while each side of it is compressed more and
 * more towards the screen edge.
 */
public class CartesianFisheyeZoom extends AbstractZoomStrategy {

    /**
     * The window starts as 0..1, the identity.
     */
    public CartesianFisheyeZoom() {
        focus = 0.5;
        distortion = 0;
    }

    public void setZoomWindow(Object source, double start, double end) {
        focus = (start + end) / 2;
        distortion = 1 / (end - start) - 1;
        fireZoomChanged(source);
    }

    public double normalizedToZoomed(double normalized) {
        // Each side is mapped by G(x) = (d + 1) x / (d x + 1) on the distance from the focus over
        // that side's length.
        if (normalized >= focus) {
            final double x = (normalized - focus) / (1 - focus);
            return focus + (distortion + 1) * x / (distortion * x + 1) * (1 - focus);
        } else {
            final double x = (focus - normalized) / focus;
            return focus - (distortion + 1) * x / (distortion * x + 1) * focus;
        }
    }

    public double zoomedToNormalized(double zoomed) {
        if (zoomed >= focus) {
            final double y = (zoomed - focus) / (1 - focus);
            return focus + y / (distortion + 1 - distortion * y) * (1 - focus);
        } else {
            final double y = (focus - zoomed) / focus;
            return focus - y / (distortion + 1 - distortion * y) * focus;
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private double focus;
    private double distortion;
}
