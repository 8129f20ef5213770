/*
 * Checks that coordinators keep range models and axis zooms in step. AxisCoordinator ties an
 * MBoundedRangeModel to the zoom window of a SimpleCoordinateAxisModel, in both directions.
 * AspectRangesCoordinator widens the bounds of two ranges when a panel is resized, so that both
 * axes keep the same world units per pixel. Expected axes are built again from the same helpers
 * and compared through worldToScreen, not through the zoom's internal state.
 */
package com.daltevex.soom;

import com.daltevex.soom.coordinator.AspectRangesCoordinator;
import com.daltevex.soom.coordinator.AxisCoordinator;
import com.daltevex.soom.lens.coordinate.SimpleCoordinateAxisModel;
import com.daltevex.soom.lens.zoom.*;
import com.daltevex.util.range.MBoundedRangeModel;
import org.junit.Test;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;

public class CoordinatorTest {

    /**
     * Kind 0 is a viewport zoom, 1 a bifocal lens, 2 a fisheye, each on the window start..end.
     */
    private static ZoomStrategy zoom(int kind, double start, double end) {
        if (kind == 0) {
            StandardViewportZoom zoom = new StandardViewportZoom();
            // Each kind sets its window through a different setter, all with a null event source.
            zoom.setMinMaxValues(null, start, end);
            return zoom;
        } else if (kind == 1) {
            BifocalLensZoom zoom = new BifocalLensZoom(2);
            zoom.setZoomWindowNormalized(null, start, end);
            return zoom;
        }
        CartesianFisheyeZoom zoom = new CartesianFisheyeZoom();
        zoom.setZoomWindow(null, start, end);
        return zoom;
    }

    private static SimpleCoordinateAxisModel axis(ZoomStrategy zoom, boolean worldInverted) {
        // The axis is 101 pixels wide over world 0..100, and the world direction is set after the
        // zoom.
        SimpleCoordinateAxisModel axis = new SimpleCoordinateAxisModel(101, 0, 100);
        axis.setZoomStrategy(zoom);
        axis.setWorldCoordinatesInverted(worldInverted);
        return axis;
    }

    @Test
    public void rangeModelMovesTheZoomWindow() {
        for (int kind = 0; kind < 3; kind++) {
            for (boolean inverted : new boolean[] {false, true}) {
                SimpleCoordinateAxisModel axis = axis(zoom(kind, 0, 1), inverted);
                // The arguments are value, extent, minimum, maximum, as the resize check below
                // shows: the range starts as the whole window, 0 to 1.
                MBoundedRangeModel range = new MBoundedRangeModel(0, 1, 0, 1);
                // The coordinator is not kept in a variable, so only its construction links the
                // range to the axis zoom.
                new AxisCoordinator(range, axis);
                int[] rangeEvents = {0};
                // The counter is added after the coordinator is built, so the check of exactly one
                // event means that pushing the window into the zoom does not echo back as a second
                // range event.
                range.addBoundedRangeListener(e -> rangeEvents[0]++);
                // Value 0.2 and extent 0.4 give the window 0.2..0.6.
                range.setValue(this, 0.2, 0.4);
                // An inverted world mirrors the window 0.2..0.6 to 0.4..0.8.
                SimpleCoordinateAxisModel expected = inverted
                        ? axis(zoom(kind, 0.4, 0.8), true) : axis(zoom(kind, 0.2, 0.6), false);
                for (int w = 0; w <= 100; w += 5) {
                    // Within a pixel: the window's ends are sums that round.
                    assertEquals(kind + " " + inverted + " " + w, expected.worldToScreen(w), axis.worldToScreen(w), 1);
                }
                // This guards against a zoom that never took effect: world 20 must leave its
                // unzoomed screen position.
                assertNotEquals(inverted ? 80 : 20, axis.worldToScreen(20));
                assertEquals(1, rangeEvents[0]);
            }
        }
    }

    @Test
    public void bifocalWindowSetElsewhereMovesTheRangeToTheLens() {
        for (boolean inverted : new boolean[] {false, true}) {
            BifocalLensZoom zoom = new BifocalLensZoom(2);
            MBoundedRangeModel range = new MBoundedRangeModel(0, 1, 0, 1);
            // The zoom starts with no window set, so the lens is the whole range.
            new AxisCoordinator(range, axis(zoom, inverted));
            int[] zoomEvents = {0};
            // The counter is added after linking, so setup events are not counted.
            zoom.addZoomListener(e -> zoomEvents[0]++);
            // w = 0.2, W = 0.4, k = 0.75: the lens is 0.225..0.625.
            zoom.setZoomWindowNormalized("elsewhere", 0.3, 0.5);
            double[] lens = zoom.getLensBoundariesZoomed();
            // With an inverted world the range mirrors the lens: 1 - 0.625 = 0.375.
            assertEquals(inverted ? 1 - lens[1] : lens[0], range.getValue(), 1e-12);
            assertEquals(inverted ? 0.375 : 0.225, range.getValue(), 1e-12);
            assertEquals(0.4, range.getExtent(), 1e-12);
            // One event means the coordinator's move of the range did not set the zoom window
            // again.
            assertEquals(1, zoomEvents[0]);
        }
    }

    @Test
    public void resizeKeepsEqualWorldUnitsPerPixel() throws Exception {
        MBoundedRangeModel a = new MBoundedRangeModel(25, 50, 0, 1);
        MBoundedRangeModel b = new MBoundedRangeModel(10, 20, 0, 1);
        JPanel panel = new JPanel();
        // A is matched to the panel width and B to its height, by the numbers below.
        new AspectRangesCoordinator(a, b, panel);
        // The bounds are set after the coordinator is built, so it sees them as bounds reported by
        // others.
        a.setMinMax(this, 0, 100);
        b.setMinMax(this, 0, 100);
        // A 200 by 100 panel gives B 100 units over 100 pixels, so A needs 200 units over 200
        // pixels, added evenly on both sides of 0..100.
        resize(panel, 200, 100);
        // One world unit per pixel: A widens evenly to -50..150, B stays.
        assertRange(a, -50, 150, 0, 100);
        assertRange(b, 0, 100, 10, 20);
        assertEquals((a.getMaximum() - a.getMinimum()) / 200, (b.getMaximum() - b.getMinimum()) / 100, 1e-12);
        // Each resize starts again from the bounds reported by others.
        resize(panel, 100, 100);
        assertRange(a, 0, 100, 25, 50);
    }

    private static void resize(JPanel panel, int width, int height) throws Exception {
        panel.setSize(width, height);
        // setSize posts the resize event to the event queue, and each invokeAndWait returns only
        // after the events queued before it have run; a second pass also runs work posted by the
        // first.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    private static void assertRange(MBoundedRangeModel m, double min, double max, double value, double extent) {
        // Comparing all four values as one array shows them all when a check fails.
        assertArrayEquals(new double[] {min, max, value, extent},
                new double[] {m.getMinimum(), m.getMaximum(), m.getValue(), m.getExtent()}, 1e-9);
    }
}
