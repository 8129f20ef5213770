/*
 * Draws lines, rectangles, circles, clipped circles and bitmaps into several raster graphic
 * models, then reads each pixel back as packed RGB and compares it with the expected shape.
 * Colours are given as colormap indices, or as packed ARGB for the opaque model. A shared
 * 256-entry colormap gives every index a distinct colour, which rgb(i) reproduces. grab turns a
 * read-back image into a grid and asserts that every changed pixel has the drawn colour; str turns
 * a grid into a coordinate list, so shape mismatches show as readable text. One shared routine
 * runs the same drawing script against three models, and separate cases check endpoint rules,
 * clipping and alpha blending.
 */
package com.daltevex.graphic;

import com.daltevex.color.ColormapModel;
import com.daltevex.color.RGBColorModel;
import com.daltevex.color.SimpleColormapModel;
import java.awt.Canvas;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import org.junit.Test;
import static org.junit.Assert.*;

/** Shapes drawn into a graphic model and read back pixel by pixel. */
public class RasterDrawingTest {
    interface Px { int at(int x, int y); }

    static final int W = 40, H = 40;
    static final Canvas C = new Canvas();
    static final byte[] R = new byte[256], G = new byte[256], B = new byte[256];
    static {
        // Index i gets red i, green 255 − i and blue i XOR 0x55, so each index has its own colour;
        // index 200 is (200, 55, 157).
        for (int i = 0; i < 256; i++) { R[i] = (byte) i; G[i] = (byte) (255 - i); B[i] = (byte) (i ^ 0x55); }
    }
    static final ColormapModel MAP = new SimpleColormapModel(R, G, B);

    /**
     * The packed 0xRRGGBB of index i under that colormap, used to predict what a model reads back.
     */
    static int rgb(int i) { return i << 16 | (255 - i) << 8 | (i ^ 0x55); }

    /**
     * One overload per model class, each packing that model's getRed, getGreen and getBlue into
     * 0xRRGGBB.
     */
    static Px px(IndexedGraphicModel m) { return (x, y) -> m.getRed(x, y) << 16 | m.getGreen(x, y) << 8 | m.getBlue(x, y); }
    static Px px(OpaqueGraphicModel m) { return (x, y) -> m.getRed(x, y) << 16 | m.getGreen(x, y) << 8 | m.getBlue(x, y); }
    static Px px(Java2DGraphicModel m) { return (x, y) -> m.getRed(x, y) << 16 | m.getGreen(x, y) << 8 | m.getBlue(x, y); }

    /** Where p differs from bg; every such pixel must be ink. */
    static boolean[][] grab(Px p, int bg, int ink) {
        boolean[][] g = new boolean[H][W];
        for (int y = 0; y < H; y++) for (int x = 0; x < W; x++) {
            int v = p.at(x, y);
            g[y][x] = v != bg;
            // Any pixel that changed must be exactly the drawn colour, so stray or blended colours
            // fail here.
            if (v != bg) assertEquals("at " + x + "," + y, ink, v);
        }
        return g;
    }

    /**
     * Turns a 0/1 predicate into the expected grid: 0 is background, and every other value must be
     * 1.
     */
    static boolean[][] mask(Px in) { return grab(in, 0, 1); }

    static String str(boolean[][] g) {
        StringBuilder s = new StringBuilder();
        // Lists "x,y " for each set pixel, row by row; comparing these strings shows the
        // differences as a readable list.
        for (int y = 0; y < H; y++) for (int x = 0; x < W; x++) if (g[y][x]) s.append(x).append(',').append(y).append(' ');
        return s.toString();
    }

    /** ink is what drawPoint(int,int,int) takes: an index, or for OpaqueGraphicModel a packed ARGB value. */
    static void drawAndReadBack(GraphicModel m, int ink, Px p, boolean bottomUp) {
        // bg is index 1's colour after clearing, and c is index 200's colour, which is what ink
        // draws in every model used here.
        final int bg = rgb(1), c = rgb(200);
        m.clearImage(1);
        // Right after clearing, no pixel differs from the background.
        assertEquals("", str(grab(p, bg, 0)));

        m.drawLine(2, 3, 14, 7, ink);
        // The line covers x 2..13 and leaves out the end point (14, 7); the slope 4 / 12 puts y at
        // round(3 + (x − 2) / 3), so x 4 gives 3.67, which rounds to row 4.
        assertEquals(str(mask((x, y) -> x >= 2 && x <= 13 && y == Math.round(3 + (x - 2) / 3.0) ? 1 : 0)), str(grab(p, bg, c)));

        m.clearImage(1);
        m.drawRect(5, 5, 20, 15, ink);
        // Both corners, (5, 5) and (20, 15), lie on the outline.
        assertEquals(str(mask((x, y) -> x >= 5 && x <= 20 && y >= 5 && y <= 15 && (x == 5 || x == 20 || y == 5 || y == 15) ? 1 : 0)),
                str(grab(p, bg, c)));

        m.clearImage(1);
        m.drawCircle(20, 20, 10, ink);
        final boolean[][] o = grab(p, bg, c);
        // All four extreme points at distance 10 are drawn.
        assertTrue(o[20][30] && o[20][10] && o[30][20] && o[10][20]);
        for (int y = 0; y < H; y++) for (int x = 0; x < W; x++) if (o[y][x]) {
            // Every outline pixel lies within 0.8 of radius 10, and the outline is symmetric under
            // swapping x and y and under mirroring about 20 on either axis.
            assertEquals(10, Math.hypot(x - 20, y - 20), 0.8);
            assertTrue(o[x][y] && o[y][40 - x] && o[40 - y][x]);
        }

        m.clearImage(1);
        m.fillCircle(20, 20, 10, ink);
        final int[] lo = new int[H], hi = new int[H];
        // lo and hi are the leftmost and rightmost outline pixels of each row; rows with no
        // outline get lo = W and hi = −1, so they expect nothing.
        for (int y = 0; y < H; y++) {
            lo[y] = W; hi[y] = -1;
            for (int x = 0; x < W; x++) if (o[y][x]) { lo[y] = Math.min(lo[y], x); hi[y] = x; }
        }
        // On each row the fill covers exactly the span from the outline's left end to its right
        // end.
        assertEquals(str(mask((x, y) -> x >= lo[y] && x <= hi[y] ? 1 : 0)), str(grab(p, bg, c)));

        // after newPixels the component shows what was drawn; the array models keep y = 0 as the bottom row
        m.newPixels();
        BufferedImage shown = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        // ImageIcon waits for the image to load, so drawImage copies every pixel in one go.
        shown.getGraphics().drawImage(new ImageIcon(m.getImage()).getImage(), 0, 0, null);
        // Model row y appears on screen as row H − 1 − y for the bottom-up models and as row y for
        // the Java2D one.
        for (int y = 0; y < H; y++) for (int x = 0; x < W; x++) assertEquals(p.at(x, y), shown.getRGB(x, bottomUp ? H - 1 - y : y) & 0xFFFFFF);

        m.clearImage(1);
        m.drawClippedCircle(20, 20, 10, ink, 15, 12, 27, 28);
        // The same outline as o, cut to the inclusive box x 15..27, y 12..28.
        assertEquals(str(mask((x, y) -> o[y][x] && x >= 15 && y >= 12 && x <= 27 && y <= 28 ? 1 : 0)), str(grab(p, bg, c)));

        m.clearImage(1);
        byte[] bits = {0, 5, (byte) 200, (byte) 255, 17, (byte) 128};
        // A block 3 wide and 2 high at (4, 6): byte i goes to (4 + i % 3, 6 + i / 3), so byte 4
        // (17) lands at (5, 7).
        m.drawBitmap(bits, 3, 2, 4, 6);
        // Bytes are read unsigned: (byte) 200 means index 200, not −56.
        for (int i = 0; i < 6; i++) assertEquals(rgb(bits[i] & 0xFF), p.at(4 + i % 3, 6 + i / 3));
        // The pixels just right of, below and left of the block keep the background.
        assertEquals(bg, p.at(7, 6));
        assertEquals(bg, p.at(4, 8));
        assertEquals(bg, p.at(3, 6));
    }

    @Test
    public void indexedModelDrawsAndClears() {
        IndexedGraphicModel m = new IndexedGraphicModel(C, R, G, B, W, H);
        // Indices serve as ink, and this model keeps y = 0 as the bottom row.
        drawAndReadBack(m, 200, px(m), true);
    }

    @Test
    public void opaqueModelDrawsAndClears() {
        OpaqueGraphicModel m = new OpaqueGraphicModel(C, MAP, W, H);
        // The opaque model takes ink as packed ARGB: index 200's colour with full alpha.
        drawAndReadBack(m, 0xFF000000 | rgb(200), px(m), true);
    }

    @Test
    public void java2DModelDrawsAndClears() {
        Java2DGraphicModel m = new Java2DGraphicModel(C, MAP, W, H);
        // The Java2D model takes an index and keeps y = 0 as the top row.
        drawAndReadBack(m, 200, px(m), false);
    }

    @Test
    public void lineLeavesOutItsEndPointSteepOrShallowEitherWay() {
        IndexedGraphicModel m = new IndexedGraphicModel(C, R, G, B, W, H);
        int[][] lines = {{0, 0, 4, 2}, {4, 2, 0, 0}, {0, 0, 2, 4}, {0, 0, 3, 3}, {3, 3, 3, 3}};
        // Each line leaves out its last point, (4, 2) going forward and (0, 0) when reversed;
        // shallow lines step along x and steep ones along y, the diagonal draws three pixels, and
        // a zero-length line draws none.
        String[] want = {"0,0 1,0 2,1 3,1 ", "1,1 2,1 3,2 4,2 ", "0,0 0,1 1,2 1,3 ", "0,0 1,1 2,2 ", ""};
        for (int i = 0; i < lines.length; i++) {
            m.clearImage(1);
            m.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], 9);
            assertEquals(want[i], str(grab(px(m), rgb(1), rgb(9))));
        }
    }

    @Test
    public void rectanglesIncludeBothCorners() {
        IndexedGraphicModel m = new IndexedGraphicModel(C, R, G, B, W, H);
        m.clearImage(1);
        m.drawRect(2, 3, 5, 6, 9);
        // Both corners, (2, 3) and (5, 6), are drawn, giving a 4 by 4 outline of 12 pixels.
        assertEquals("2,3 3,3 4,3 5,3 2,4 5,4 2,5 5,5 2,6 3,6 4,6 5,6 ", str(grab(px(m), rgb(1), rgb(9))));
        // Filled over the outline with no clear in between; the shared colour leaves a solid 4 by
        // 4 block.
        m.fillRect(2, 3, 5, 6, 9);
        assertEquals(str(mask((x, y) -> x >= 2 && x <= 5 && y >= 3 && y <= 6 ? 1 : 0)), str(grab(px(m), rgb(1), rgb(9))));
    }

    @Test
    public void clippedFillCircleIsTheFillCutToTheBox() {
        IndexedGraphicModel m = new IndexedGraphicModel(C, R, G, B, W, H);
        m.clearImage(1);
        m.fillCircle(20, 20, 12, 9);
        final boolean[][] f = grab(px(m), rgb(1), rgb(9));
        m.clearImage(1);
        // The box x 5..25, y 14..37 is cut from the same radius-12 fill recorded in f.
        m.fillClippedCircle(20, 20, 12, 9, 5, 14, 25, 37);
        assertEquals(str(mask((x, y) -> f[y][x] && x >= 5 && x <= 25 && y >= 14 && y <= 37 ? 1 : 0)), str(grab(px(m), rgb(1), rgb(9))));
        m.clearImage(1);
        // A radius-5 circle around (20, 20) stays within 15..25, so the box 30..35 gets no pixel.
        m.fillClippedCircle(20, 20, 5, 9, 30, 30, 35, 35);
        assertEquals("", str(grab(px(m), rgb(1), rgb(9))));
    }

    @Test
    public void alphaModelBlendsAStraightHalfTransparentColourOver() {
        // 0: opaque white; 1: white and 2: (200, 100, 50), both at alpha 128
        AlphaGraphicModel m = new AlphaGraphicModel(C, new int[] {255, 255, 200}, new int[] {255, 255, 100}, new int[] {255, 255, 50}, new int[] {255, 128, 128}, W, H);
        m.clearImage(0);
        m.drawPoint(3, 2, 1);
        m.drawPoint(4, 2, 2);
        // White at half alpha over opaque white is still white.
        assertEquals(0xFFFFFF, m.getRed(3, 2) << 16 | m.getGreen(3, 2) << 8 | m.getBlue(3, 2));
        // (200, 100, 50) at alpha 128 over white lands near halfway: red (200 + 255) / 2 ≈ 227,
        // green 177, blue 152.
        assertEquals(227 << 16 | 177 << 8 | 152, m.getRed(4, 2) << 16 | m.getGreen(4, 2) << 8 | m.getBlue(4, 2));
        assertEquals(255, m.getRed(5, 2)); // the cleared neighbour keeps its colour
    }

    @Test
    public void alphaModelBlendsItsAlphaInRangeAndAClearSetsIt() {
        // 1: white at alpha 128; 2: transparent black
        AlphaGraphicModel m = new AlphaGraphicModel(C, new SimpleColormapModel(new int[] {255, 255, 0}, new int[] {255, 255, 0},
                new int[] {255, 255, 0}, new int[] {255, 128, 0}), 200, W, H);
        m.drawPoint2(2, 1, 1);
        // The second point blends onto the first: alpha 1/2 over 1/2 gives 1/2 + 1/2 × 1/2 = 3/4,
        // about 192.
        m.drawPoint2(2, 1, 1);
        assertEquals(192, m.getAlpha(2, 1)); // 128 over 128
        m.clearImage(2);
        // Clearing with index 2 replaces the pixel's alpha with 0 rather than blending.
        assertEquals(0, m.getAlpha(2, 1));
        m.drawPoint(2, 1, 1);
        assertEquals(128, m.getAlpha(2, 1)); // over the cleared pixel, not the old one
    }

    @Test
    public void arrayModelsDrawTheLastColumnAndRowAndInvertedBitmapsFollowTheirPoints() {
        OpaqueGraphicModel o = new OpaqueGraphicModel(C, MAP, 8, 8);
        AlphaGraphicModel a = new AlphaGraphicModel(C, MAP, 8, 8);
        SimpleDirectGraphicModel d = new SimpleDirectGraphicModel(C, MAP, 8, 8);
        // The inclusive corners (0, 0) to (7, 7) reach the last column and row of an 8 by 8 image.
        o.fillRect(0, 0, 7, 7, 0xFF000000 | rgb(200));
        a.fillRect(0, 0, 7, 7, 200);
        d.fillRect(0, 0, 7, 7, 200);
        for (int[] p : new int[][] {{7, 0}, {0, 7}, {7, 7}}) {
            assertEquals(200, o.getRed(p[0], p[1]));
            assertEquals(200, a.getRed(p[0], p[1]));
            assertEquals(200, d.getRed(p[0], p[1]));
        }
        InvertedOpaqueGraphicModel i = new InvertedOpaqueGraphicModel(C, MAP, 4, 4);
        i.drawPoint(0, 0, 200);
        // A 1 by 1 bitmap at (1, 0) reads back on row 0, like the point beside it, while the
        // opposite row 3 stays 0.
        i.drawBitmap(new byte[] {(byte) 200}, 1, 1, 1, 0);
        assertEquals(200, i.getRed(0, 0));
        assertEquals(200, i.getRed(1, 0));
        assertEquals(0, i.getRed(1, 3));
    }

    @Test
    public void alphaJava2DClearReplacesWhereDrawingBlends() {
        AlphaJava2DGraphicModel m = new AlphaJava2DGraphicModel(C, MAP, W, H);
        // Read directly after each call, with no newPixels between.
        BufferedImage shown = (BufferedImage) m.getImage();
        RGBColorModel white = new RGBColorModel(255, 255, 255), red = new RGBColorModel(255, 0, 0);
        m.clearImage(white);
        assertEquals(0xFFFFFFFF, shown.getRGB(5, 5));
        // Fills blend, so the second red fill goes over the first.
        m.fillRect(0, 0, W, H, red);
        m.fillRect(0, 0, W, H, red);
        // Clearing replaces instead of blending, so the doubled red is gone and white returns.
        m.clearImage(white);
        assertEquals(0xFFFFFFFF, shown.getRGB(5, 5));
        m.fillRect(0, 0, W, H, red);
        // One red fill over white leaves green and blue at 0x7F, about half of 255, so the red is
        // blended at roughly half opacity.
        assertEquals(0xFFFF7F7F, shown.getRGB(5, 5));
    }
}
