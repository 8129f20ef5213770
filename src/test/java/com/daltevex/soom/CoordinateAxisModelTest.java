/*
 * Checks that the five CoordinateAxisModel implementations map pixels to world values and back
 * alike under device inversion, world inversion and a zoom strategy, and checks the viewport,
 * listeners driven by a range or interval model, setWorldMin and setWorldMax, weak listeners and
 * copy. Several tests loop over a fresh set from models(), where world 0..100 on 101 pixels makes
 * one pixel one unit before any zoom, and set the zoom and world inversion through set, which
 * casts to the concrete type. listen gathers events into a plain list in arrival order.
 */
package com.daltevex.soom;

import com.daltevex.interval.MutableBoundedInterval;
import com.daltevex.soom.lens.coordinate.*;
import com.daltevex.soom.lens.zoom.StandardViewportZoom;
import com.daltevex.soom.lens.zoom.ZoomStrategy;
import com.daltevex.util.range.MBoundedRangeModel;
import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class CoordinateAxisModelTest {

    /**
     * The five models, each over world 0..100 on 101 pixels.
     */
    private static CoordinateAxisModel[] models() {
        return new CoordinateAxisModel[] {
                new SimpleCoordinateAxisModel(101, 0, 100),
                new ViewportCoordinateAxisModel(101, 0, 100),
                new OptimizedCoordinateAxisModel(101, 0, 100),
                new OptimizedRangeCoordinateAxisModel(101, new MBoundedRangeModel(0, 100, 0, 100)),
                new OptimizedIntervalCoordinateAxisModel(101, new MutableBoundedInterval(0, 100, 0, 100))};
    }

    /**
     * The interface has no setters for these two.
     */
    private static void set(CoordinateAxisModel m, ZoomStrategy zoom, boolean worldInverted) {
        // Each branch casts to a type that declares both setters; any model not matched earlier is
        // cast to the interval model.
        if (m instanceof AbstractCoordinateAxisModel) {
            ((AbstractCoordinateAxisModel) m).setZoomStrategy(zoom);
            ((AbstractCoordinateAxisModel) m).setWorldCoordinatesInverted(worldInverted);
        } else if (m instanceof OptimizedCoordinateAxisModel) {
            ((OptimizedCoordinateAxisModel) m).setZoomStrategy(zoom);
            ((OptimizedCoordinateAxisModel) m).setWorldCoordinatesInverted(worldInverted);
        } else if (m instanceof OptimizedRangeCoordinateAxisModel) {
            ((OptimizedRangeCoordinateAxisModel) m).setZoomStrategy(zoom);
            ((OptimizedRangeCoordinateAxisModel) m).setWorldCoordinatesInverted(worldInverted);
        } else {
            ((OptimizedIntervalCoordinateAxisModel) m).setZoomStrategy(zoom);
            ((OptimizedIntervalCoordinateAxisModel) m).setWorldCoordinatesInverted(worldInverted);
        }
    }

    private static StandardViewportZoom zoom(double min, double max) {
        StandardViewportZoom zoom = new StandardViewportZoom();
        // The zoom shows the part of the world between the two fractions; check's expected values
        // show 0.2..0.6 of 0..100 as 20..60.
        zoom.setMinMaxValues(null, min, max);
        return zoom;
    }

    private static List<CoordinateAxisEvent> listen(CoordinateAxisModel m) {
        List<CoordinateAxisEvent> events = new ArrayList<>();
        m.addCoordinateListener(events::add);
        return events;
    }

    /**
     * Checks the world at pixels 0, 50 and 100, and that a world value between those of pixels p
     * and p + 1 maps to p (the cast truncates, so a pixel's own world value may fall one below).
     */
    private static void check(boolean deviceInverted, boolean worldInverted, ZoomStrategy zoom,
                              double at0, double at50, double at100) {
        for (CoordinateAxisModel m : models()) {
            m.setDeviceCoordinatesInverted(deviceInverted);
            set(m, zoom, worldInverted);
            String name = m.getClass().getSimpleName();
            assertEquals(name, at0, m.screenToWorld(0), 1e-9);
            assertEquals(name, at50, m.screenToWorld(50), 1e-9);
            assertEquals(name, at100, m.screenToWorld(100), 1e-9);
            for (int p = 0; p < 100; p++) {
                // Unzoomed, the midpoint for pixel 10 is 10.5 and must map back to 10; with the
                // zoom each pixel covers 40 / 100 = 0.4 units.
                double world = (m.screenToWorld(p) + m.screenToWorld(p + 1)) / 2;
                assertEquals(name + " pixel " + p, p, m.worldToScreen(world));
            }
        }
    }

    @Test
    public void screenAndWorldAgreeWithInversionsAndZoom() {
        check(false, false, null, 0, 50, 100);
        check(true, false, null, 100, 50, 0);
        check(false, true, null, 100, 50, 0);
        // With a zoom the pixel used to go through zoomedToNormalized twice (pixel 0 gave 28).
        check(false, false, zoom(0.2, 0.6), 20, 40, 60);
        // Zoom with device inversion puts the zoom's top, 60, at pixel 0.
        check(true, false, zoom(0.2, 0.6), 60, 40, 20);
        // Back from the screen, the world inversion is undone before the zoom.
        check(false, true, zoom(0.2, 0.6), 60, 40, 20);
    }

    @Test
    public void viewportScalesTheMapping() {
        ViewportCoordinateAxisModel m = new ViewportCoordinateAxisModel(101, 0, 100);
        List<CoordinateAxisEvent> events = listen(m);
        // Viewport 0.25..0.75 shows world 25..75 on the 101 pixels, half a unit each, so pixel 75
        // gives 25 + 75 * 0.5 = 62.5.
        m.setViewport(0.25, 0.75);
        assertEquals(CoordinateAxisEvent.Type.Viewport, events.get(0).getType());
        assertEquals(0, m.worldToScreen(25));
        assertEquals(50, m.worldToScreen(50));
        assertEquals(100, m.worldToScreen(75));
        assertEquals(25, m.screenToWorld(0), 1e-9);
        assertEquals(62.5, m.screenToWorld(75), 1e-9);
        m.setViewport(0.2, 0.6);
        // With world inversion, viewport 0.2..0.6 puts 60 at pixel 0.
        m.setWorldCoordinatesInverted(true);
        assertEquals(60, m.screenToWorld(0), 1e-9);
        assertEquals(0, m.worldToScreen(60));
    }

    @Test
    public void rangeAndIntervalChangesReachListeners() {
        MBoundedRangeModel range = new MBoundedRangeModel(0, 100, 0, 100);
        MutableBoundedInterval interval = new MutableBoundedInterval(0, 100, 0, 100);
        CoordinateAxisModel[] ms = {new OptimizedRangeCoordinateAxisModel(101, range),
                new OptimizedIntervalCoordinateAxisModel(101, interval)};
        List<CoordinateAxisEvent> rangeEvents = listen(ms[0]);
        List<CoordinateAxisEvent> intervalEvents = listen(ms[1]);
        // The world is value to value plus extent, 10..60; each source gets one setValue and one
        // bound change, and each must give exactly two events, while widening the maximum to 200
        // leaves the world alone.
        range.setValue(this, 10, 50);
        range.setMinMax(this, 0, 200);
        interval.setValue(10, 50);
        interval.setMaximum(200);
        for (int i = 0; i < 2; i++) {
            List<CoordinateAxisEvent> events = i == 0 ? rangeEvents : intervalEvents;
            assertEquals(2, events.size());
            assertSame(ms[i], events.get(0).getCoordinateAxisModel());
            assertEquals(CoordinateAxisEvent.Type.World, events.get(0).getType());
            assertEquals(10, ms[i].getWorldMin(), 0);
            assertEquals(60, ms[i].getWorldMax(), 0);
        }
    }

    @Test
    public void setWorldMaxAndMinKeepTheOtherEnd() {
        // Both start at value 20 with extent 20, so world 20..40.
        CoordinateAxisModel[] ms = {
                new OptimizedRangeCoordinateAxisModel(101, new MBoundedRangeModel(20, 20, 0, 100)),
                new OptimizedIntervalCoordinateAxisModel(101, new MutableBoundedInterval(20, 20, 0, 100))};
        for (CoordinateAxisModel m : ms) {
            // Raising the maximum to 50 keeps the minimum at 20, and lowering the minimum to 10
            // then keeps the maximum at 50.
            m.setWorldMax(50);
            assertEquals(20, m.getWorldMin(), 0);
            assertEquals(50, m.getWorldMax(), 0);
            m.setWorldMin(10);
            assertEquals(10, m.getWorldMin(), 0);
            assertEquals(50, m.getWorldMax(), 0);
        }
    }

    /**
     * The listener is made in this separate method so no local variable in the test keeps it
     * reachable; only the weak reference and the model's weak registration point to it.
     */
    private static WeakReference<CoordinateAxisListener> addWeak(CoordinateAxisModel m, int[] calls) {
        CoordinateAxisListener listener = e -> calls[0]++;
        m.addWeakCoordinateListener(listener);
        return new WeakReference<>(listener);
    }

    @Test
    public void collectedWeakListenerIsNoLongerCalled() throws InterruptedException {
        for (CoordinateAxisModel m : models()) {
            int[] calls = {0};
            WeakReference<CoordinateAxisListener> ref = addWeak(m, calls);
            m.setScreenSize(201);
            assertEquals(1, calls[0]);
            // Collection is requested up to 100 times, 10 ms apart, until the reference is
            // cleared.
            for (int i = 0; i < 100 && ref.get() != null; i++) {
                System.gc();
                Thread.sleep(10);
            }
            assertNull(ref.get());
            // Once collected, the listener must miss this size change, so the count stays at 1.
            m.setScreenSize(301);
            assertEquals(1, calls[0]);
        }
    }

    @Test
    public void copyKeepsStateAndNoListeners() {
        for (CoordinateAxisModel m : models()) {
            // Only the viewport model is given a viewport here.
            if (m instanceof ViewportCoordinateAxisModel) {
                m.setViewport(0.1, 0.9);
            }
            m.setScreenSize(51);
            m.setDeviceCoordinatesInverted(true);
            set(m, zoom(0.25, 0.75), true);
            int[] calls = {0};
            m.addCoordinateListener(e -> calls[0]++);
            CoordinateAxisModel copy = m.copy();
            // The copy must share the same zoom object, keep the world inversion and map every
            // pixel 0..50 to the same world value.
            assertSame(m.getZoomStrategy(), copy.getZoomStrategy());
            assertTrue(copy.getWorldCoordinatesInverted());
            for (int p = 0; p <= 50; p++) {
                assertEquals(m.screenToWorld(p), copy.screenToWorld(p), 0);
            }
            // Changes to the copy must not call the listener added to m, so listeners are neither
            // copied nor shared.
            copy.setScreenSize(101);
            copy.setDeviceCoordinatesInverted(false);
            assertEquals(0, calls[0]);
        }
    }
}
