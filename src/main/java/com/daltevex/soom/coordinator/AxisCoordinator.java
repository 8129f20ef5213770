/*
 * Links a bounded range model and the zoom strategy of a coordinate axis model in both directions.
 * The range's value and extent are treated as fractions of 0..1, since inversion subtracts them
 * from 1. A range change becomes a zoom window [zs, ze], mirrored when the axis world coordinates
 * are inverted, and is passed to the axis's current strategy if it is one of three supported
 * types. Zoom changes flow back only from a bifocal lens zoom, whose zoomed lens boundaries become
 * the range's value and extent. Each direction tags its updates with this coordinator and skips
 * events carrying that source, so a change is not echoed back.
 */
package com.daltevex.soom.coordinator;

import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.zoom.BifocalLensZoom;
import com.daltevex.soom.lens.zoom.CartesianFisheyeZoom;
import com.daltevex.soom.lens.zoom.StandardViewportZoom;
import com.daltevex.soom.lens.zoom.ZoomEvent;
import com.daltevex.soom.lens.zoom.ZoomListener;
import com.daltevex.soom.lens.zoom.ZoomStrategy;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

/**
 * Makes sure that a coordinate axis model and a bounded range slider stay in sync.
 */
public class AxisCoordinator {

    public AxisCoordinator(final MBoundedRangeModel rangeModel, final CoordinateAxisModel axisModel) {
        // if the slider changes, update the coordinate model
        rangeModel.addBoundedRangeListener(new MBoundedRangeListener() {
            public void boundedRangeChanged(MBoundedRangeEvent e) {
                if (e.getSource() != getOwner()) {
                    double normalizedZoomRange = rangeModel.getExtent();
                    double normalizedZoomStart = rangeModel.getValue();
                    double zs;
                    double ze;
                    if (axisModel.getWorldCoordinatesInverted()) {
                        // With inverted world coordinates the window is mirrored: value 0.2 and
                        // extent 0.3 give zs = 0.5 and ze = 0.8.
                        zs = 1 - (normalizedZoomStart + normalizedZoomRange);
                        ze = 1 - normalizedZoomStart;
                    }
                    else {
                        zs = normalizedZoomStart;
                        ze = normalizedZoomStart + normalizedZoomRange;
                    }
                    ZoomStrategy zoomStrategy = axisModel.getZoomStrategy();
                    // A null strategy, or one of any other type, fails every instanceof check, so
                    // the change is dropped.
                    if (zoomStrategy instanceof BifocalLensZoom) {
                        ((BifocalLensZoom) zoomStrategy).setZoomWindowNormalized(getOwner(), zs, ze);
                    }
                    else if (zoomStrategy instanceof CartesianFisheyeZoom) {
                        ((CartesianFisheyeZoom) zoomStrategy).setZoomWindow(getOwner(), zs, ze);
                    }
                    else if (zoomStrategy instanceof StandardViewportZoom) {
                        ((StandardViewportZoom) zoomStrategy).setMinMaxValues(getOwner(), zs, ze);
                    }
                }
            }
        });

        // if the zoom window changes, update the slider
        axisModel.getZoomStrategy().addZoomListener(new ZoomListener() {
            // This listener is registered on the strategy present when the constructor ran, but
            // the handler re-reads the axis model's current strategy for its type check.
            public void zoomChanged(ZoomEvent event) {
                if (event.getSource() != getOwner()) {
                    if (axisModel.getZoomStrategy() instanceof BifocalLensZoom) {
                        BifocalLensZoom zoom = (BifocalLensZoom) axisModel.getZoomStrategy();
                        double[] lensBoundariesZoomed = zoom.getLensBoundariesZoomed();
                        double zs = lensBoundariesZoomed[0];
                        double zr = lensBoundariesZoomed[1] - zs;
                        // ze works out to lensBoundariesZoomed[1], apart from floating-point
                        // rounding.
                        double ze = zs + zr;
                        double z1 = zs;
                        double z2 = ze;
                        if (axisModel.getWorldCoordinatesInverted()) {
                            // This is the mirror of the forward step: boundaries 0.5..0.8 with
                            // inversion give z1 = 0.2 and z2 = 0.5, so the range gets value 0.2
                            // and extent 0.3.
                            z1 = 1 - z2;
                            z2 = 1 - zs;
                        }
                        rangeModel.setValue(getOwner(), z1, z2-z1);
                    }
                }
            }
        });
    }

    private AxisCoordinator getOwner() {
        return this;
    }
}
