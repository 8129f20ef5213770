/*
 * Draws polygon objects through a drawing model onto images and checks which pixels they cover. It
 * then checks the coordinate system's world-to-screen mapping, its listener events, its cloning
 * and its pluggable zoom. World ranges map linearly onto the pixel size minus one, so 0..10 on 101
 * pixels gives 10 pixels per unit. By default Y is inverted, so high world Y lands at the top. The
 * drawing model paints its objects in the order they were added, through whatever coordinate
 * system it holds.
 */
package com.daltevex.drawing;

import com.daltevex.drawing.coordinate.CoordinateEvent;
import com.daltevex.drawing.coordinate.CoordinateListener;
import com.daltevex.drawing.coordinate.SimpleCoordinateSystemModel;
import com.daltevex.drawing.zoom.ZoomStrategy;
import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;
import static org.junit.Assert.*;

/** Polygons drawn through a coordinate system, and the rules of the coordinate system. */
public class PolygonDrawingTest {
    /**
     * BLUE is the colour the tests expect from a polygon whose colour was never set.
     */
    static final int RED = 0xFF0000, BLUE = 0x5A78A0, WHITE = 0xFFFFFF;

    /** Counts the X and Y range events it hears. */
    static class Count implements CoordinateListener {
        int x, y;
        public void xRangeChanged(CoordinateEvent e) { x++; }
        public void yRangeChanged(CoordinateEvent e) { y++; }
    }

    static void at(BufferedImage img, int rgb, int x, int y) {
        // Alpha is masked off so that values compare as plain 0xRRGGBB.
        assertEquals("at " + x + "," + y, rgb, img.getRGB(x, y) & 0xFFFFFF);
    }

    @Test
    public void filledAndOutlinedPolygonsLandOnTheirPixels() {
        // world 0..10 on 101 x 101 pixels: 10 pixels per unit, world y 10 at the top
        SimpleCoordinateSystemModel cs = new SimpleCoordinateSystemModel(101, 101, 0, 10, 0, 10);
        // World x 1..4 maps to pixels 10..40; with Y inverted, world y 1..4 maps to 100 − 40 = 60
        // through 100 − 10 = 90.
        PolygonDrawingObjectModel filled = new PolygonDrawingObjectModel(new double[] {1, 4, 4, 1}, new double[] {1, 1, 4, 4}, true, false);
        filled.setColor(Color.RED);
        // Unfilled and never coloured, so only its outline shows, in BLUE: x 60..90 and, inverted,
        // y 100 − 90 = 10 through 100 − 60 = 40.
        PolygonDrawingObjectModel outline = new PolygonDrawingObjectModel(new double[] {6, 9, 9, 6}, new double[] {6, 6, 9, 9}, false, false);
        AbstractDrawingModel model = new AbstractDrawingModel(cs) {};
        model.addDrawingObject(filled);
        model.addDrawingObject(outline);

        BufferedImage img = new BufferedImage(101, 101, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 101, 101);
        model.draw(g);

        // filled square: x 10..40, y 60..90 (low world y at the bottom), edges included
        for (int y = 0; y < 101; y++) for (int x = 0; x < 101; x++) {
            boolean in = x >= 10 && x <= 40 && y >= 60 && y <= 90;
            // Only the pixels on the outline's four border lines; its interior stays white.
            boolean edge = x >= 60 && x <= 90 && y >= 10 && y <= 40 && (x == 60 || x == 90 || y == 10 || y == 40);
            at(img, in ? RED : edge ? BLUE : WHITE, x, y);
        }

        // with Y not inverted the filled square moves to y 10..40
        cs.setInvertScreenY(false);
        // The image is refilled white so that the old square at y 60..90 disappears and (25, 60)
        // can read back white.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 101, 101);
        model.draw(g);
        // Without inversion, world y 1..4 maps straight to pixels 10..40.
        at(img, RED, 25, 10);
        at(img, RED, 25, 40);
        at(img, WHITE, 25, 60);
    }

    @Test
    public void cloneIsIndependentWithItsOwnListeners() throws Exception {
        SimpleCoordinateSystemModel cs = new SimpleCoordinateSystemModel(101, 101, 0, 10, 0, 10);
        Count count = new Count();
        cs.addCoordinateListener(count);
        // The clone keeps its own range and its own listener list, apart from the original.
        SimpleCoordinateSystemModel copy = (SimpleCoordinateSystemModel) cs.clone();
        Count copyCount = new Count();
        copy.addCoordinateListener(copyCount);
        copy.setWorldMaxX(20);
        assertEquals(10, cs.getWorldMaxX(), 0);
        assertEquals(100, cs.xWorldToScreen(10));
        assertEquals(20, copy.getWorldMaxX(), 0);
        // On a world range of 0..20 over 100 pixels, 10 lands at 10 / 20 × 100 = 50.
        assertEquals(50, copy.xWorldToScreen(10));
        // each model tells only its own listeners
        assertEquals(0, count.x);
        assertEquals(1, copyCount.x);
        cs.setWorldMaxY(20);
        assertEquals(1, count.y);
        assertEquals(0, copyCount.y);
    }

    @Test
    public void zoomStrategyIsAppliedBothWays() {
        SimpleCoordinateSystemModel cs = new SimpleCoordinateSystemModel(101, 101, 0, 10, 0, 10);
        Count count = new Count();
        cs.addCoordinateListener(count);
        cs.setZoomStrategy(new ZoomStrategy() {
            public double zoomedXToWorldX(double z) { return Math.sqrt(z); }
            public double zoomedYToWorldY(double z) { return Math.sqrt(z); }
            public double worldXToZoomedX(double w) { return w * w; }
            public double worldYToZoomedY(double w) { return w * w; }
        });
        // Installing a zoom strategy reports a change on both axes.
        assertEquals(1, count.x);
        assertEquals(1, count.y);
        // World 5 zooms to 25 while the range 0..10 zooms to 0..100, so it lands at pixel 25 of
        // 100; the screen-to-world call undoes it with the square root.
        assertEquals(25, cs.xWorldToScreen(5));
        assertEquals(5, cs.xScreenToWorld(25), 1e-9);
        // Y is zoomed, then inverted
        assertEquals(75, cs.yWorldToScreen(5));
        assertEquals(5, cs.yScreenToWorld(75), 1e-9);
        // Without inversion, the zoomed value 25 is used directly.
        cs.setInvertScreenY(false);
        assertEquals(25, cs.yWorldToScreen(5));
        assertEquals(5, cs.yScreenToWorld(25), 1e-9);
        cs.setZoomStrategy(null);
        // Without a strategy, 5 is halfway, and the inversion 100 − 50 also gives 50.
        assertEquals(50, cs.yWorldToScreen(5));
    }

    @Test
    public void setWorldYFiresOnlyOnARealChange() {
        SimpleCoordinateSystemModel cs = new SimpleCoordinateSystemModel(101, 101, 0, 10, 0, 10);
        Count count = new Count();
        cs.addCoordinateListener(count);
        // Setting the range it already has fires nothing.
        cs.setWorldY(0, 10);
        assertEquals(0, count.y);
        cs.setWorldY(0, 20);
        assertEquals(1, count.y);
        // 10 is now halfway up 0..20, so the inverted pixel is 100 − 50 = 50.
        assertEquals(50, cs.yWorldToScreen(10));
        // Changing Y fires no X event.
        assertEquals(0, count.x);
    }

    @Test
    public void drawingModelPaintsInOrderAndNothingWithoutACoordinateSystem() {
        BufferedImage img = new BufferedImage(11, 11, BufferedImage.TYPE_INT_RGB);
        PolygonDrawingObjectModel a = new PolygonDrawingObjectModel(new double[] {0, 10, 10, 0}, new double[] {0, 0, 10, 10}, true, false);
        a.setColor(Color.RED);
        PolygonDrawingObjectModel b = new PolygonDrawingObjectModel(new double[] {0, 10, 10, 0}, new double[] {0, 0, 10, 10}, true, false);
        // Built without a coordinate system.
        AbstractDrawingModel model = new AbstractDrawingModel() {};
        model.addDrawingObject(a);
        model.addDrawingObject(b);
        // Nothing is drawn without a coordinate system, so the fresh image stays black (0) at its
        // centre.
        model.draw(img.getGraphics());
        at(img, 0, 5, 5);
        // 11 by 11 pixels for world 0..10 gives one pixel per unit, so both squares cover the
        // whole image.
        model.setCoordinateSystem(new SimpleCoordinateSystemModel(11, 11, 0, 10, 0, 10));
        model.draw(img.getGraphics());
        // b was added last, so it paints over a and the centre shows BLUE, b's unset colour.
        at(img, BLUE, 5, 5);
        model.clear();
        model.addDrawingObject(b);
        model.addDrawingObject(a);
        // After clear, re-adding the two in the other order leaves a on top, so the centre turns
        // RED.
        model.draw(img.getGraphics());
        at(img, RED, 5, 5);
    }
}
