/*
 * Picks the tick marks for a time axis. refreshTicks tries the units from shortest to longest, and
 * createTicks builds each candidate's ticks, aligned in UTC and labelled with the unit's pattern
 * unless a format override is set. The first unit whose labels fit wins; otherwise the yearly
 * ticks are returned.
 */
package com.daltevex.plot.guide;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * An axis over epoch milliseconds whose ticks fall on whole calendar units in UTC: the smallest
 * unit, from 1 second to 1 year, whose labels do not overlap.
 */
public class DateAxis extends ValueAxis {

    public List refreshTicks(Graphics2D g2, Rectangle2D area, AxisEdge edge) {
        final double range = getUpper() - getLower();
        final double length = getLength(area, edge);
        List<DateTick> ticks = new ArrayList<DateTick>();
        for (TickUnit unit : UNITS) {
            // This is the pixel gap between ticks. For one hour over 600 pixels, 1 second gives
            // 0.17 and 5 seconds 0.83, so both are skipped, while 15 seconds gives 2.5 and is
            // tried.
            final double spacing = unit.millis / range * length;
            // Units closer than a pixel are skipped without building their ticks.
            if (spacing >= 1 || unit == UNITS[UNITS.length - 1]) {
                // The last unit is built whatever its spacing, so its ticks are returned when no
                // unit fits.
                ticks = createTicks(unit);
                if (labelsFit(g2, ticks, spacing, edge)) {
                    break;
                }
            }
        }
        return ticks;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private List<DateTick> createTicks(TickUnit unit) {
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        final Calendar calendar = Calendar.getInstance(utc);
        Format format = getFormatOverride();
        if (format == null) {
            final DateFormat dateFormat = new SimpleDateFormat(unit.pattern);
            dateFormat.setTimeZone(utc);
            format = dateFormat;
        }

        // Truncates to a whole unit, then to a multiple of the count within the next larger unit.
        calendar.setTimeInMillis((long) getLower());
        // Clears every field below the unit's field: for 15-minute ticks the milliseconds and
        // seconds become 0, and for yearly ticks everything down to 1 January.
        for (int i = 0; FIELDS[i] != unit.field; i++) {
            calendar.set(FIELDS[i], calendar.getActualMinimum(FIELDS[i]));
        }
        // Days are left alone because they count from 1, so day 3 with a 7-day step would become
        // day 0; months count from 0, so 3-month ticks start in January, April, July or October.
        if (unit.field != Calendar.DATE) {
            calendar.set(unit.field, calendar.get(unit.field) / unit.count * unit.count);
        }
        // Rounding down can land before lower: 10:37:12 becomes 10:30:00, and this loop moves it
        // on to 10:45:00.
        while (calendar.getTimeInMillis() < getLower()) {
            calendar.add(unit.field, unit.count);
        }

        final List<DateTick> ticks = new ArrayList<DateTick>();
        while (calendar.getTimeInMillis() <= getUpper()) {
            ticks.add(new DateTick(calendar.getTimeInMillis(), format.format(calendar.getTime())));
            calendar.add(unit.field, unit.count);
        }
        return ticks;
    }

    /**
     * A step of count calendar fields, its shortest length and its label pattern.
     */
    private static final class TickUnit {
        private final int field;
        private final int count;
        private final double millis;
        private final String pattern;

        private TickUnit(int field, int count, double millis, String pattern) {
            this.field = field;
            this.count = count;
            // Stores the whole step, so 15 minutes gives 900,000 ms; months use 28 days, the
            // shortest, so the gap never comes out larger than the real one.
            this.millis = count * millis;
            this.pattern = pattern;
        }
    }

    private static final double SECOND = 1000;
    private static final double MINUTE = 60 * SECOND;
    private static final double HOUR = 60 * MINUTE;
    private static final double DAY = 24 * HOUR;

    /**
     * The calendar fields from the smallest up.
     */
    private static final int[] FIELDS = {
        Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DATE, Calendar.MONTH, Calendar.YEAR
    };

    /**
     * The units are ordered by growing length, which refreshTicks relies on to pick the shortest
     * one that fits; each unit's field must appear in FIELDS, or the clearing loop in createTicks
     * runs past its end.
     */
    private static final TickUnit[] UNITS = {
        new TickUnit(Calendar.SECOND, 1, SECOND, "HH:mm:ss"),
        new TickUnit(Calendar.SECOND, 5, SECOND, "HH:mm:ss"),
        new TickUnit(Calendar.SECOND, 15, SECOND, "HH:mm:ss"),
        new TickUnit(Calendar.SECOND, 30, SECOND, "HH:mm:ss"),
        new TickUnit(Calendar.MINUTE, 1, MINUTE, "HH:mm"),
        new TickUnit(Calendar.MINUTE, 5, MINUTE, "HH:mm"),
        new TickUnit(Calendar.MINUTE, 15, MINUTE, "HH:mm"),
        new TickUnit(Calendar.MINUTE, 30, MINUTE, "HH:mm"),
        new TickUnit(Calendar.HOUR_OF_DAY, 1, HOUR, "HH:mm"),
        new TickUnit(Calendar.HOUR_OF_DAY, 3, HOUR, "HH:mm"),
        new TickUnit(Calendar.HOUR_OF_DAY, 6, HOUR, "HH:mm"),
        new TickUnit(Calendar.HOUR_OF_DAY, 12, HOUR, "HH:mm"),
        new TickUnit(Calendar.DATE, 1, DAY, "dd-MMM"),
        new TickUnit(Calendar.DATE, 7, DAY, "dd-MMM"),
        new TickUnit(Calendar.MONTH, 1, 28 * DAY, "MMM-yyyy"),
        new TickUnit(Calendar.MONTH, 3, 28 * DAY, "MMM-yyyy"),
        new TickUnit(Calendar.YEAR, 1, 365 * DAY, "yyyy")
    };
}
