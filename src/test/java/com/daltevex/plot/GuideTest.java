/*
 * Checks the X and Y number guides and the date guide against the ValueAxis each is given: tick
 * marks and labels must appear where the OptimizedCoordinateAxisModel puts each tick, the date
 * guide must shade night hours, and the guides must reserve room for labels, draw grid lines,
 * refuse formats of the wrong kind and tell their panel about range changes. The paint, marks and
 * grid helpers get the expected ticks by asking the same axis for ticks over the model's world
 * range, then compare the painted image pixel by pixel with a reference drawn here. tearDown
 * restores the locale and zone that setUp replaced.
 */
package com.daltevex.plot;

import com.daltevex.plot.guide.*;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;
import org.junit.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.text.*;
import java.util.*;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.*;

public class GuideTest {
    static final Font F = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    /**
     * W is the guide length along the axis in pixels, H the height of a bottom guide and SIDE the
     * width of a left guide.
     */
    static final int W = 481, H = 30, SIDE = 60;
    /**
     * The tests compare exact colours: MARK for tick marks, INK for label text and NIGHT for
     * shaded night pixels; images start fully transparent, so unpainted pixels match none of them.
     */
    static final int MARK = new Color(199, 199, 196).getRGB(), INK = Color.BLACK.getRGB(), NIGHT = Color.DARK_GRAY.getRGB();
    static final long HOUR = 3600000, DAY = 24 * HOUR, T0 = 18696 * DAY; // 2021-03-10T00:00Z
    final Locale locale = Locale.getDefault();
    final TimeZone zone = TimeZone.getDefault();
    /**
     * The X and Y models map world -3..97 onto W pixels; the date model spans two days from T0.
     */
    final OptimizedCoordinateAxisModel xm = new OptimizedCoordinateAxisModel(W, -3, 97), ym = new OptimizedCoordinateAxisModel(W, -3, 97),
        dm = new OptimizedCoordinateAxisModel(W, T0, T0 + 2 * DAY);
    final NumberAxis xa = new NumberAxis(), ya = new NumberAxis();
    final DateAxis da = new DateAxis();
    XNumberCoordinateAxisGuide x;
    YNumberCoordinateAxisGuide y;
    DateCoordinateAxisGuide d;
    /**
     * Counts valideAxis calls made to the anonymous panel in the range-change test.
     */
    int calls;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Built in a zone whose days do not start at UTC midnight.
        x = new XNumberCoordinateAxisGuide(xm);
        y = new YNumberCoordinateAxisGuide(YNumberCoordinateAxisGuide.Type.Left, ym);
        d = new DateCoordinateAxisGuide(DateCoordinateAxisGuide.Type.Bottom, dm);
        // Only the Y model inverts device coordinates; the checks go through worldToScreen, so
        // they follow whichever way it maps.
        ym.setDeviceCoordinatesInverted(true);
        for (ValueAxis axis : new ValueAxis[] {xa, ya, da}) {
            axis.setTickLabelFont(F);
        }
        // Each guide gets an axis whose tick font is F; the guide's own font is set separately in
        // paint and fits.
        x.setAxis(xa);
        y.setAxis(ya);
        d.setAxis(da);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    static BufferedImage image(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Reads column x = at over the height when left is true, otherwise row y = at over the width,
     * and returns the sorted indexes whose pixel equals rgb exactly.
     */
    static Set<Integer> scan(BufferedImage image, int at, boolean left, int rgb) {
        Set<Integer> found = new TreeSet<Integer>();
        for (int i = 0; i < (left ? image.getHeight() : image.getWidth()); i++) {
            if ((left ? image.getRGB(at, i) : image.getRGB(i, at)) == rgb) {
                found.add(i);
            }
        }
        return found;
    }

    /** The axis's ticks over the model's range, measured along the guide (SIDE x W or W x H). */
    static List<NumberTick> ticks(ValueAxis axis, OptimizedCoordinateAxisModel model, boolean left) {
        axis.setRange(model.getWorldMin(), model.getWorldMax());
        // The rectangle has the guide's own size, SIDE by W or W by H, so the axis picks its step
        // for the same length the guide paints.
        return axis.refreshTicks(image(1, 1).createGraphics(), left ? new Rectangle(SIDE, W) : new Rectangle(W, H),
            left ? AxisEdge.LEFT : AxisEdge.BOTTOM);
    }

    static Set<Integer> marks(ValueAxis axis, OptimizedCoordinateAxisModel model, boolean left) {
        Set<Integer> marks = new TreeSet<Integer>();
        for (NumberTick tick : ticks(axis, model, left)) {
            // Ticks that map to the same pixel give a single entry, matching the single mark a
            // scan would find.
            marks.add(model.worldToScreen(tick.getValue()));
        }
        return marks;
    }

    /** Paints the guide and checks a tick mark and a centred label at each tick's screen place. */
    static BufferedImage paint(Guide guide, ValueAxis axis, OptimizedCoordinateAxisModel model, boolean left) {
        int w = left ? SIDE : W, h = left ? W : H;
        BufferedImage image = image(w, h), expected = image(w, h);
        guide.setFont(F);
        guide.setSize(w, h);
        guide.paint(image.createGraphics());
        Graphics2D g = expected.createGraphics();
        g.setFont(F);
        g.setColor(Color.BLACK);
        FontMetrics fm = g.getFontMetrics();
        for (NumberTick tick : ticks(axis, model, left)) {
            int p = model.worldToScreen(tick.getValue()), width = fm.stringWidth(tick.getText());
            // The reference label is right-aligned 7 pixels from the right edge and lowered by
            // half the ascent on a left guide, or centred on the tick 2 pixels above the bottom on
            // a bottom guide.
            g.drawString(tick.getText(), left ? w - width - 7 : p - width / 2, left ? p + fm.getAscent() / 2 : h - 2);
        }
        // Tick marks are looked for in column w - 2 of a left guide or row 4 of a bottom guide,
        // and their pixel set must equal the mapped ticks exactly.
        assertEquals(marks(axis, model, left), scan(image, left ? w - 2 : 4, left, MARK));
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                // Only whether a pixel is pure INK is compared, so pixels of other colours never
                // fail this loop; the message gives the failing pixel as i,j.
                assertEquals(i + "," + j, expected.getRGB(i, j) == INK, image.getRGB(i, j) == INK);
            }
        }
        return image;
    }

    static boolean within(OptimizedCoordinateAxisModel model, int p, long from, long to) {
        // Both ends are inclusive, and each end is mapped to a pixel before comparing.
        return model.worldToScreen(from) <= p && p <= model.worldToScreen(to);
    }

    @Test
    public void guidesDrawTicksAndLabelsWhereTheModelPutsThemAndShadeNights() {
        paint(x, xa, xm, false);
        paint(y, ya, ym, true);
        BufferedImage image = paint(d, da, dm, false);
        Set<Integer> marks = marks(da, dm, false);
        for (int p = 0; p < W; p++) {
            boolean night = false;
            for (long day = T0; day <= T0 + 2 * DAY; day += DAY) {
                // A pixel counts as night when it falls within the first or last six hours of a
                // UTC day; three day starts are tried so the range end, which is itself a day
                // start, is covered too.
                night |= within(dm, p, day, day + 6 * HOUR) || within(dm, p, day + 18 * HOUR, day + DAY - 1);
            }
            // Row 1 is checked only in columns that hold no tick mark.
            if (!marks.contains(p)) {
                assertEquals("x " + p, night, image.getRGB(p, 1) == NIGHT);
            }
        }
    }

    /** Paints the guide, in a font unlike its axis's, into the room (200 px wide for Y): labels stay clear of the marks. */
    static void fits(Guide guide, double room, boolean left) {
        // A bottom guide gets an image exactly room pixels tall; a left guide gets a
        // 200-pixel-wide image whose ink must stay in the rightmost room columns.
        BufferedImage image = image(left ? 200 : W, left ? W : (int) room);
        guide.setFont(F.deriveFont(30f));
        guide.setSize(image.getWidth(), image.getHeight());
        guide.paint(image.createGraphics());
        int inked = 0;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                if (image.getRGB(i, j) == INK) {
                    inked++;
                    // Left: every inked column is at least 200 - room; bottom: the top six rows, 0
                    // to 5, hold no ink.
                    assertTrue(i + "," + j, left ? i >= 200 - room : j > 5);
                }
            }
        }
        // At least one INK pixel must exist, so an image with no labels cannot pass.
        assertTrue(inked > 0);
    }

    @Test
    public void computeSpaceReservesRoomForTheLabelsAndNoneWithoutGraphics() {
        Graphics2D g = image(1, 1).createGraphics();
        dm.setWorld(T0 + 100, T0 + 900);
        d.drawGrid(g, new Dimension(W, H)); // leaves the date axis a range holding no tick
        xm.setWorld(0, 10000);
        ym.setWorld(0, 10000);
        // The wider worlds then given, 0..10000 for the numbers and nine days for dates, leave
        // each guide labels to measure.
        dm.setWorld(T0, T0 + 9 * DAY);
        fits(x, x.computeSpace(g, new Rectangle(W, H)), false);
        fits(y, y.computeSpace(g, new Rectangle(SIDE, W)), true);
        fits(d, d.computeSpace(g, new Rectangle(W, H)), false);
        // Without a Graphics each guide is expected to reserve 0.
        assertEquals(0, x.computeSpace(null, new Rectangle(W, H)), 0);
        assertEquals(0, d.computeSpace(null, new Rectangle(W, H)), 0);
        assertEquals(0, y.computeSpace(null, new Rectangle(SIDE, W)), 0);
    }

    static void grid(BiConsumer<Graphics2D, Dimension> drawGrid, ValueAxis axis, OptimizedCoordinateAxisModel model, boolean left) {
        // The plot is wider (taller) than the guide: only the length along the axis is shared.
        BufferedImage image = image(left ? 200 : W, left ? W : 200);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        // The check looks for red, the colour already set on the Graphics, so the lines are
        // expected in the current colour.
        drawGrid.accept(g, new Dimension(image.getWidth(), image.getHeight()));
        assertEquals(marks(axis, model, left), scan(image, 100, left, Color.RED.getRGB()));
    }

    @Test
    public void drawGridDrawsALineAtEachTick() {
        grid(x::drawGrid, xa, xm, false);
        grid(d::drawGrid, da, dm, false);
        grid(y::drawGrid, ya, ym, true);
    }

    @Test
    public void setFormatChangesTheLabelsAndRejectsOtherKinds() {
        x.setFormat(new DecimalFormat("0.0"));
        y.setFormat(new DecimalFormat("#%"));
        DateFormat hours = new SimpleDateFormat("H'h'");
        d.setFormat(hours);
        paint(x, xa, xm, false);
        paint(y, ya, ym, true);
        paint(d, da, dm, false);
        // The format given to the guide reaches its axis, so ticks computed again afterwards carry
        // the new text.
        assertEquals("0.0", ticks(xa, xm, false).get(0).getText());
        assertEquals("0%", ticks(ya, ym, true).get(0).getText());
        NumberTick tick = ticks(da, dm, false).get(0);
        assertEquals(hours.format(new Date((long) tick.getValue())), tick.getText());
        // A date format on a number guide, or a number format on the date guide, is refused with
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> x.setFormat(hours));
        assertThrows(UnsupportedOperationException.class, () -> y.setFormat(hours));
        assertThrows(UnsupportedOperationException.class, () -> d.setFormat(new DecimalFormat()));
    }

    @Test
    public void aRangeChangeCallsThePanelsValideAxis() {
        AxisPlotPanel panel = new AxisPlotPanel() {
            @Override
            public void valideAxis() {
                calls++;
            }
        };
        x.setPanel(panel);
        y.setPanel(panel);
        d.setPanel(panel);
        xm.setWorld(0, 50);
        // Each setWorld on a guide's model causes exactly one valideAxis call; the count keeps
        // rising across the three guides that share the panel.
        assertEquals(1, calls);
        ym.setWorld(0, 50);
        assertEquals(2, calls);
        dm.setWorld(T0, T0 + DAY);
        assertEquals(3, calls);
    }
}
