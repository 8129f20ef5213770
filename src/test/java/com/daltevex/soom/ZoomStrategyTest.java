/*
 * Checks three ZoomStrategy maps from normalized coordinates to zoomed ones. The viewport zoom
 * stretches its window onto 0..1, the bifocal lens magnifies the window linearly and squeezes the
 * rest, and the fisheye bends smoothly around the window's centre. Helpers build each strategy
 * with a null event source, check sample pairs, and check that each map is strictly rising with an
 * exact inverse.
 */
package com.daltevex.soom;

import com.daltevex.soom.lens.zoom.*;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class ZoomStrategyTest {

    /**
     * Rising and finite, and zoomedToNormalized undoes normalizedToZoomed, also outside 0..1.
     */
    private static void assertRisingInverse(ZoomStrategy z) {
        double last = Double.NEGATIVE_INFINITY;
        // A step of 1/16 is exact in binary, so n reaches exactly 1.5: 33 samples from -0.5 to
        // 1.5.
        for (double n = -0.5; n <= 1.5; n += 0.0625) {
            double zoomed = z.normalizedToZoomed(n);
            // NaN fails the comparison too, so this also rules out NaN.
            assertTrue(n + " gave " + zoomed, zoomed > last && zoomed < Double.POSITIVE_INFINITY);
            assertEquals(n, z.zoomedToNormalized(zoomed), 1e-12);
            last = zoomed;
        }
    }

    /**
     * Arguments alternate normalized, zoomed; an odd count runs past the end of the array.
     */
    private static void assertMaps(ZoomStrategy z, double... normalizedZoomed) {
        for (int i = 0; i < normalizedZoomed.length; i += 2) {
            assertEquals(normalizedZoomed[i + 1], z.normalizedToZoomed(normalizedZoomed[i]), 1e-12);
        }
    }

    private static BifocalLensZoom bifocal(double magnification, double start, double end) {
        BifocalLensZoom zoom = new BifocalLensZoom(magnification);
        zoom.setZoomWindowNormalized(null, start, end);
        return zoom;
    }

    private static CartesianFisheyeZoom fisheye(double start, double end) {
        CartesianFisheyeZoom zoom = new CartesianFisheyeZoom();
        zoom.setZoomWindow(null, start, end);
        return zoom;
    }

    @Test
    public void viewportZoomShowsTheWindowOnZeroToOne() {
        StandardViewportZoom zoom = new StandardViewportZoom();
        assertMaps(zoom, 0, 0, 0.3, 0.3, 1, 1);
        zoom.setMinMaxValues(null, 0.2, 0.6);
        // The window 0.2..0.6 has width 0.4: 0.4 maps to (0.4 - 0.2) / 0.4 = 0.5, and the linear
        // map goes on outside, so 0 gives -0.5 and 1 gives 2.
        assertMaps(zoom, 0.2, 0, 0.4, 0.5, 0.6, 1, 0, -0.5, 1, 2);
        assertRisingInverse(zoom);
    }

    @Test
    public void bifocalLensMagnifiesTheWindowAndCompressesTheContext() {
        // w = 0.4, W = 0.8, k = 0.2 / 0.6: lens from 0.2 k.
        BifocalLensZoom zoom = bifocal(2, 0.2, 0.6);
        double k = 1 / 3.0;
        assertArrayEquals(new double[] {0.2 * k, 0.2 * k + 0.8}, zoom.getLensBoundariesZoomed(), 1e-12);
        // 0.4 is halfway into the window, so it maps to the lens start plus 0.2 times 2; 0.8 sits
        // 0.2 before the end and maps to 1 - 0.2 k.
        assertMaps(zoom, 0, 0, 0.1, 0.1 * k, 0.2, 0.2 * k, 0.4, 0.2 * k + 0.4, 0.6, 0.2 * k + 0.8,
                0.8, 1 - 0.2 * k, 1, 1);
        assertRisingInverse(zoom);
        // The lens is at most the whole screen.
        assertArrayEquals(new double[] {0, 1}, bifocal(10, 0.2, 0.6).getLensBoundariesZoomed(), 0);
    }

    @Test
    public void bifocalLensEdgeWindowsStayFinite() {
        // The windows are the whole range, an empty window, and windows touching each edge.
        double[][] windows = {{0, 1}, {0.5, 0.5}, {0, 0.5}, {0.5, 1}};
        for (double[] w : windows) {
            BifocalLensZoom zoom = bifocal(1.5, w[0], w[1]);
            assertMaps(zoom, 0, 0, 1, 1);
            assertRisingInverse(zoom);
        }
        // Width 1 or more and width 0 are the identity.
        assertMaps(bifocal(3, 0, 1), 0.3, 0.3, 1.2, 1.2);
        // Width 1.2 is over 1, so this is the identity, and the inverse gives back exactly 1 at
        // the edge.
        assertMaps(bifocal(3, -0.1, 1.1), 0, 0, 0.3, 0.3, 1, 1);
        assertEquals(1, bifocal(3, -0.1, 1.1).zoomedToNormalized(1), 0);
        assertMaps(bifocal(3, 0.5, 0.5), 0.3, 0.3, 0.5, 0.5, 0.7, 0.7);
        assertArrayEquals(new double[] {0.5, 0.5}, bifocal(3, 0.5, 0.5).getLensBoundariesZoomed(), 0);
    }

    @Test
    public void fisheyeMagnifiesTheFocusAsAViewportWould() {
        assertMaps(new CartesianFisheyeZoom(), 0.3, 0.3, 0.8, 0.8);
        assertMaps(fisheye(0, 1), 0.3, 0.3, 0.8, 0.8);
        // Focus 0.4, d = 4, G(0.5) = 5 * 0.5 / 3 on each side's length.
        CartesianFisheyeZoom zoom = fisheye(0.3, 0.5);
        // 0.2 is halfway along the left side, length 0.4, and 0.7 is halfway along the right side,
        // length 0.6.
        assertMaps(zoom, 0, 0, 0.2, 0.4 - 2.5 / 3 * 0.4, 0.4, 0.4, 0.7, 0.4 + 2.5 / 3 * 0.6, 1, 1);
        double h = 1e-6;
        // A central difference at the focus gives the slope d + 1 = 5.
        assertEquals(5, (zoom.normalizedToZoomed(0.4 + h) - zoom.normalizedToZoomed(0.4 - h)) / (2 * h), 1e-3);
        assertRisingInverse(zoom);
        assertRisingInverse(fisheye(0, 0.5));
        assertRisingInverse(fisheye(0.6, 1));
    }

    @Test
    public void settingAWindowTellsListenersItsSource() {
        StandardViewportZoom viewport = new StandardViewportZoom();
        BifocalLensZoom bifocal = new BifocalLensZoom(2);
        CartesianFisheyeZoom fisheye = new CartesianFisheyeZoom();
        List<Object> sources = new ArrayList<>();
        for (ZoomStrategy z : new ZoomStrategy[] {viewport, bifocal, fisheye}) {
            z.addZoomListener(e -> sources.add(e.getSource()));
        }
        viewport.setMinMaxValues("v", 0.2, 0.6);
        bifocal.setZoomWindowNormalized("b", 0.2, 0.6);
        fisheye.setZoomWindow("f", 0.2, 0.6);
        // The list holds each source once, in call order, so each listener was told once and at
        // once.
        assertEquals(Arrays.asList("v", "b", "f"), sources);
    }
}
