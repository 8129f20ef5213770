/*
 * Checks how NumberAxis and DateAxis pick a tick step, place ticks and format labels, and how much
 * room reserveSpace adds to an AxisSpace. Every case goes through the ticks helper, which sets the
 * monospaced font and the range and then calls refreshTicks on a rectangle whose length along the
 * edge is given in character widths or line heights, so each expected step follows from label
 * sizes. setUp swaps in a US locale and a zone offset from UTC, and tearDown puts back the saved
 * defaults, so number formats and the UTC alignment of date ticks do not depend on the machine.
 */
package com.daltevex.plot;

import com.daltevex.plot.guide.*;
import org.junit.*;

import java.awt.*;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.*;
import java.time.Instant;
import java.util.*;
import java.util.List;

import static com.daltevex.plot.guide.AxisEdge.*;
import static org.junit.Assert.*;

public class AxisTickTest {
    static final Font F = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    /**
     * Milliseconds per day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    static final double DAY = 864e5;
    /**
     * Read when the test instance is built, before setUp replaces them, so tearDown can restore
     * them.
     */
    final Locale locale = Locale.getDefault();
    final TimeZone zone = TimeZone.getDefault();
    /**
     * A 1x1 image supplies a Graphics2D for measuring fonts and for refreshTicks; nothing drawn on
     * it is checked.
     */
    final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    final FontMetrics fm = g.getFontMetrics(F);
    // Monospaced digits: a label of n characters is n * cw wide.
    final int cw = fm.charWidth('0'), fh = fm.getHeight();

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * The rectangle sits at the origin, and only its length along the edge matters to the
     * assertions, so most callers pass 1 for the other side.
     */
    List<NumberTick> ticks(ValueAxis axis, double lower, double upper, double width, double height, AxisEdge edge) {
        axis.setTickLabelFont(F);
        axis.setRange(lower, upper);
        return axis.refreshTicks(g, new Rectangle2D.Double(0, 0, width, height), edge);
    }

    /**
     * Joins the tick texts with single spaces and no leading or trailing space.
     */
    static String labels(List<NumberTick> ticks) {
        StringBuilder s = new StringBuilder();
        for (NumberTick tick : ticks) {
            s.append(s.length() > 0 ? " " : "").append(tick.getText());
        }
        return s.toString();
    }

    @Test
    public void numberStepIsTheSmallestWhoseLabelsDoNotOverlapAlongTheEdge() {
        // Over 1..99 a step of 5 leaves each two-digit label 3.8 digits (1.5 lines), one of 2 only
        // 1.5 digits (0.6 lines); over twice the width 2 fits but 1 does not.
        String fives = "5 10 15 20 25 30 35 40 45 50 55 60 65 70 75 80 85 90 95";
        assertEquals(fives, labels(ticks(new NumberAxis(), 1, 99, 75 * cw, 1, BOTTOM)));
        // On a LEFT edge the length is the height, so labels are measured in line heights, and 30
        // of them give the same step of 5.
        assertEquals(fives, labels(ticks(new NumberAxis(), 1, 99, 1, 30 * fh, LEFT)));
        // Only the start is compared, because the full list of 49 even labels up to 98 is not
        // spelled out.
        assertTrue(labels(ticks(new NumberAxis(), 1, 99, 150 * cw, 1, BOTTOM)).startsWith("2 4 6 8 10 "));
    }

    @Test
    public void numberLabelsShowTheStepsFractionDigitsUnlessAFormatOverrides() {
        NumberAxis axis = new NumberAxis();
        // A step of 0.1 gives one fraction digit on every label, including the ends 0.0 and 1.0.
        assertEquals("0.0 0.1 0.2 0.3 0.4 0.5 0.6 0.7 0.8 0.9 1.0", labels(ticks(axis, 0, 1, 45 * cw, 1, BOTTOM)));
        // The override changes only the text; the same eleven tick positions now show two digits.
        axis.setFormatOverride(new DecimalFormat("0.00"));
        assertEquals("0.00 0.10 0.20 0.30 0.40 0.50 0.60 0.70 0.80 0.90 1.00", labels(ticks(axis, 0, 1, 45 * cw, 1, BOTTOM)));
    }

    /**
     * The timeout fails the test if a zero-length range makes tick generation run longer than five
     * seconds.
     */
    @Test(timeout = 5000)
    public void zeroLengthNumberRangeGivesOneTick() {
        List<NumberTick> ticks = ticks(new NumberAxis(), 5, 5, 100, 100, BOTTOM);
        assertEquals("5", labels(ticks));
        // The single tick sits exactly on the range's one point.
        assertEquals(5, ticks.get(0).getValue(), 0);
    }

    @Test
    public void dateUnitIsTheSmallestWhoseLabelsFitOnWholeUtcUnits() throws ParseException {
        // start, span in days, edge length in digits, pattern of the unit, first two ticks
        Object[][] cases = {
            {"2021-03-10T10:00:02", 60 / 864e2, 120, "HH:mm:ss", "2021-03-10T10:00:05", "2021-03-10T10:00:10"},
            {"2021-03-10T10:00:02", 1 / 24.0, 120, "HH:mm", "2021-03-10T10:05:00", "2021-03-10T10:10:00"},
            {"2021-03-10T01:30:00", 2.0, 60, "HH:mm", "2021-03-10T06:00:00", "2021-03-10T12:00:00"},
            {"2021-03-10T01:30:00", 30.0, 240, "dd-MMM", "2021-03-11T00:00:00", "2021-03-12T00:00:00"},
            {"2021-03-10T01:30:00", 365.0, 120, "MMM-yyyy", "2021-04-01T00:00:00", "2021-05-01T00:00:00"},
            {"2021-03-10T01:30:00", 3650.0, 100, "yyyy", "2022-01-01T00:00:00", "2023-01-01T00:00:00"}};
        for (Object[] c : cases) {
            double start = utc(c[0]);
            // The span in days times DAY gives the range in milliseconds; for example 60 / 86400
            // of a day is 60,000 ms, one minute, and the edge is the given number of character
            // widths long.
            List<NumberTick> ticks = ticks(new DateAxis(), start, start + (Double) c[1] * DAY, (Integer) c[2] * cw, 1, BOTTOM);
            // The first two ticks fix both the unit and its alignment, which counts whole units
            // from UTC rather than from the default zone set in setUp; in the third case six-hour
            // steps land on UTC hours 6 and 12.
            assertEquals(utc(c[4]), ticks.get(0).getValue(), 0);
            assertEquals(utc(c[5]), ticks.get(1).getValue(), 0);
            SimpleDateFormat format = new SimpleDateFormat((String) c[3]);
            // Expected labels are formatted in UTC as well, so any zone shift would show in the
            // text.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (NumberTick tick : ticks) {
                assertEquals(format.format(new Date((long) tick.getValue())), tick.getText());
            }
        }
        DateAxis axis = new DateAxis();
        DateFormat override = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        axis.setFormatOverride(override);
        // The override is compared with itself, so the axis only has to format with it unchanged,
        // whatever zone the format holds.
        for (NumberTick tick : ticks(axis, utc(cases[0][0]), utc(cases[0][0]) + DAY, 100 * cw, 1, BOTTOM)) {
            assertEquals(override.format(new Date((long) tick.getValue())), tick.getText());
        }
    }

    static double utc(Object time) {
        // Appending Z makes Instant.parse read the timestamp as UTC; the epoch milliseconds come
        // back as a double.
        return Instant.parse(time + "Z").toEpochMilli();
    }

    @Test
    public void reserveSpaceAddsTheLargestLabelPlusFivePixelsToTheEdge() {
        AxisSpace space = new AxisSpace();
        // The bottom already holds 3, which shows that reserveSpace adds to the room there instead
        // of replacing it.
        space.add(3, BOTTOM);
        NumberAxis axis = new NumberAxis();
        axis.setTickLabelFont(F);
        axis.setRange(0, 100);
        Rectangle2D area = new Rectangle2D.Double(0, 0, 75 * cw, 30 * fh);
        axis.reserveSpace(g, area, LEFT, space);
        // The widest label is three characters, so the left side gains 3 * cw plus the 5-pixel
        // gap, and the bottom is left alone.
        assertEquals(3 * cw + 5, space.getLeft(), 0); // "100"
        assertEquals(3, space.getBottom(), 0);
        axis.reserveSpace(g, area, BOTTOM, space);
        // A bottom edge adds one line height plus 5 to the 3 already there, and the left room
        // stays as it was.
        assertEquals(3 + fh + 5, space.getBottom(), 0);
        assertEquals(3 * cw + 5, space.getLeft(), 0);
    }
}
