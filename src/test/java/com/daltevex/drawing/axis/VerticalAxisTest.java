/*
 * Attaches an axis model to a coordinate system and checks that its tick values follow the world Y
 * range. It then paints a vertical axis view into an image and reads back the strings drawn and
 * the pixels set. A recording Graphics wrapper captures every label string in the order it is
 * drawn. The view and its renderer read their label font and range-trapezoid colour from a
 * properties model keyed by class name. The renderer can also be called on its own to draw labels,
 * and it switches to scientific notation when ticks exceed the view's largest label value.
 */
package com.daltevex.drawing.axis;

import com.daltevex.color.RGBColorModel;
import com.daltevex.drawing.coordinate.SimpleCoordinateSystemModel;
import com.daltevex.font.FontModel;
import com.daltevex.resources.properties.PropertiesModel;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.DebugGraphics;
import javax.swing.JPanel;
import org.junit.Test;
import static org.junit.Assert.*;

/** A vertical axis over the Y range of a coordinate system. */
public class VerticalAxisTest {
    static final int W = 60, H = 101, GREEN = 0x00C800, WHITE = 0xFFFFFF;

    /**
     * A vertical axis uses only the Y range 0..37; changes to X leave it alone, as
     * ticksFollowTheYRange shows.
     */
    final SimpleCoordinateSystemModel cs = new SimpleCoordinateSystemModel(W, H, 0, 1, 0, 37);
    final SimpleAxisModel axis = new SimpleAxisModel();
    final PropertiesModel props = new PropertiesModel();
    final BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    final List<String> labels = new ArrayList<>();
    int ranges;

    {
        // JUnit builds a new instance for each test, so every test starts with fresh properties
        // and a range count of 0; only range events are counted, not full-range ones.
        props.setValue("com.daltevex.drawing.axis.SimpleAxisView.labelFont", new FontModel(Font.DIALOG, Font.PLAIN, 10));
        props.setValue("com.daltevex.drawing.axis.VerticalAxisRenderer.rangeTrapezoidColor", new RGBColorModel(0, 200, 0));
        axis.addAxisListener(new AxisListener() {
            public void rangeChanged(AxisEvent e) { ranges++; }
            public void fullRangeChanged(AxisEvent e) { }
        });
    }

    /** A Graphics onto img that records the strings drawn. */
    Graphics recorder() {
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, W, H);
        g.setFont(new Font(Font.DIALOG, Font.PLAIN, 10));
        labels.clear();
        // DebugGraphics draws through g, so the drawString override records each label and still
        // paints it into img.
        return new DebugGraphics(g) {
            public void drawString(String s, int x, int y) { labels.add(s); super.drawString(s, x, y); }
        };
    }

    int rgb(int x, int y) { return img.getRGB(x, y) & 0xFFFFFF; }

    @Test
    public void ticksFollowTheYRange() {
        axis.setCoordinateSystemModel(cs);
        // Attaching the coordinate system counts as the first range change.
        assertEquals(1, ranges);
        // A Y range of 0..37 gives a step of 5, with ticks up to 35, the last multiple of 5 not
        // beyond 37.
        assertArrayEquals(new double[] {0, 5, 10, 15, 20, 25, 30, 35}, axis.getTickValues(), 1e-9);
        cs.setWorldMaxY(75);
        assertEquals(2, ranges);
        // With 0..75 the step becomes 10, ending at 70.
        assertArrayEquals(new double[] {0, 10, 20, 30, 40, 50, 60, 70}, axis.getTickValues(), 1e-9);
        cs.setWorldMaxX(5);
        // Changing the X range fires no event; the count stays at two.
        assertEquals(2, ranges);
    }

    @Test
    public void flatYRangeHasNoTicks() {
        cs.setWorldY(5, 5);
        axis.setCoordinateSystemModel(cs);
        // An empty Y range (5..5) gives zero ticks.
        assertEquals(0, axis.getNumberOfTicks());
    }

    @Test
    public void horizontalViewPaintsWithoutARenderer() {
        axis.setCoordinateSystemModel(cs);
        // The test expects a view built with 1 to draw no strings; the vertical views below are
        // built with 2.
        SimpleAxisView view = new SimpleAxisView(axis, 1, props);
        view.setSize(W, H);
        view.paint(recorder());
        assertTrue(labels.isEmpty());
    }

    @Test
    public void viewWithoutPropertiesMeasuresTheFontItPaintsIn() {
        axis.setCoordinateSystemModel(cs);
        SimpleAxisView view = new SimpleAxisView(axis, 2, null);
        // Adding the view to a panel gives it a parent whose font it can inherit, and the expected
        // width is measured with that font.
        new JPanel().add(view);
        // With no properties, the minimum width is six zeros in that font plus 20 pixels.
        assertEquals(view.getFontMetrics(view.getFont()).stringWidth("000000") + 20, view.getMinimumSize().width);
    }

    @Test
    public void viewPaintsAxisTicksLabelsAndRangeTrapezoid() {
        axis.setCoordinateSystemModel(cs);
        SimpleAxisView view = new SimpleAxisView(axis, 2, props);
        view.setSize(W, H);
        view.setDrawRangeTrapezoid(true);
        // the world Y range 0..37 is the lower half of the full range 0..74
        view.setRangeTrapezoidParameters(0, 74, 0, 0);
        view.paint(recorder());

        // The first and last labels are drawn before the ones between them.
        assertEquals(Arrays.asList("0", "35", "5", "10", "15", "20", "25", "30"), labels);
        // The axis line fills the rightmost column.
        for (int y = 0; y < H; y++) assertEquals(0, rgb(W - 1, y));
        for (double t : axis.getTickValues()) {
            int y = cs.yWorldToScreen(t), ink = 0;
            // Each tick is a five-pixel mark at W − 5..W − 1 on its screen row, with column W − 6
            // unmarked.
            for (int x = W - 5; x < W; x++) assertEquals(0, rgb(x, y));
            assertNotEquals(0, rgb(W - 6, y));
            // Counts black pixels left of the tick mark within six rows of it, where the label
            // text lies.
            for (int x = 0; x < W - 6; x++) for (int d = -6; d <= 6; d++) if (y + d >= 0 && y + d < H && rgb(x, y + d) == 0) ink++;
            assertTrue("label of " + t, ink > 5);
        }
        // right edge full height, left edge only the lower half
        assertEquals(GREEN, rgb(1, 60));
        assertEquals(GREEN, rgb(1, 99));
        assertEquals(GREEN, rgb(57, 10));
        // Above the lower half the left side is empty, and (30, 10) lies outside the trapezoid.
        assertEquals(WHITE, rgb(1, 40));
        assertEquals(WHITE, rgb(30, 10));

        view.setDrawRangeTrapezoid(false);
        view.paint(recorder());
        assertEquals(WHITE, rgb(1, 60));
        // Without the trapezoid the left side stays white, while the axis line is still drawn.
        assertEquals(0, rgb(W - 1, 60));
    }

    @Test
    public void labelsTurnScientificAboveTheLargestLabelValue() {
        axis.setCoordinateSystemModel(cs);
        SimpleAxisView view = new SimpleAxisView(axis, 2, props);
        view.setSize(W, H);
        VerticalAxisRenderer renderer = new VerticalAxisRenderer(axis, view, props);
        // Called directly, the renderer draws the labels in plain ascending order.
        renderer.drawTickLabels(recorder(), 4);
        assertEquals(Arrays.asList("0", "5", "10", "15", "20", "25", "30", "35"), labels);
        view.setLargestLabelValue(100);
        renderer.drawTickLabels(recorder(), 4);
        // 35 is below 100, so the labels stay plain.
        assertEquals("35", labels.get(7));
        // the digits after the point: length of the formatted largest value minus 4, none below 1
        scientific(renderer, view, 20, "0E0");
        // With a largest value of 20, the tick 35 exceeds it and every label turns scientific,
        // even 0 and 5, so 10 becomes "1E1"; "20" has two characters, and 2 − 4 is below 1, so no
        // digits follow the point.
        assertEquals("1E1", labels.get(2));
        // "12.345" has six characters, and 6 − 4 = 2 optional digits gives the pattern 0.##E0.
        scientific(renderer, view, 12.345, "0.##E0");
    }

    void scientific(VerticalAxisRenderer renderer, SimpleAxisView view, double largest, String pattern) {
        view.setLargestLabelValue(largest);
        renderer.drawTickLabels(recorder(), 4);
        // Expected labels come from the default locale's number format with the pattern applied.
        DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance();
        f.applyPattern(pattern);
        for (int i = 0; i < 8; i++) assertEquals(f.format(5.0 * i), labels.get(i));
    }
}
