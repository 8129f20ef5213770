package com.daltevex.soom.lens.zoom;

/**
 * Shows a focus window start..end magnified in a lens, and the two context parts beside it
 * compressed evenly into the rest of the screen. The map is linear on each of the three parts;
 * values outside 0..1 continue the end parts.
 */
public class BifocalLensZoom extends AbstractZoomStrategy {

    /**
     * The window starts as 0..1, the identity.
     */
    public BifocalLensZoom(double magnification) {
        this.magnification = magnification;
        setWindow(0, 1);
    }

    /**
     * The window of width w is shown in a lens of width min(1, magnification * w).
     */
    public void setZoomWindowNormalized(Object source, double start, double end) {
        setWindow(start, end);
        fireZoomChanged(source);
    }

    /**
     * Returns the start and end of the lens in zoomed units.
     */
    public double[] getLensBoundariesZoomed() {
        return new double[] {contextScale * start, contextScale * start + lensWidth};
    }

    public double normalizedToZoomed(double normalized) {
        if (normalized < start) {
            return contextScale * normalized;
        } else if (normalized > end) {
            return 1 - contextScale * (1 - normalized);
        } else if (end > start) {
            return contextScale * start + (normalized - start) * lensWidth / (end - start);
        } else {
            return contextScale * start;
        }
    }

    public double zoomedToNormalized(double zoomed) {
        final double lensStart = contextScale * start;
        if (zoomed < lensStart) {
            return zoomed / contextScale;
        } else if (zoomed > lensStart + lensWidth) {
            return 1 - (1 - zoomed) / contextScale;
        } else if (lensWidth > 0) {
            return start + (zoomed - lensStart) * (end - start) / lensWidth;
        } else {
            return start;
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void setWindow(double start, double end) {
        this.start = start;
        this.end = end;
        final double width = end - start;
        if (width < 1) {
            lensWidth = Math.min(1, magnification * width);
            contextScale = (1 - lensWidth) / (1 - width);
        } else {
            // The window holds everything: the identity, as the window 0..1.
            this.start = 0;
            this.end = 1;
            lensWidth = 1;
            contextScale = 1;
        }
    }

    private final double magnification;
    private double start;
    private double end;
    /**
     * The zoomed width of the lens.
     */
    private double lensWidth;
    /**
     * The factor by which both context parts are compressed.
     */
    private double contextScale;
}
