package com.daltevex.plot.guide;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis whose ticks lie at the multiples of a step of 1, 2 or 5 times a power of ten: the
 * smallest such step whose labels do not overlap.
 */
public class NumberAxis extends ValueAxis {

    public List refreshTicks(Graphics2D g2, Rectangle2D area, AxisEdge edge) {
        final double range = getUpper() - getLower();
        if (!(range > 0)) {
            // A zero-length range (or none at all) gets one tick.
            final List<NumberTick> ticks = new ArrayList<NumberTick>();
            ticks.add(new NumberTick(getLower(), format(getLower(), 0)));
            return ticks;
        }

        final double length = getLength(area, edge);
        // Ticks closer than a pixel never fit, so the search starts one power of ten below that.
        int exponent = (int) Math.floor(Math.log10(range / Math.max(length, 1)));
        while (true) {
            for (int multiple : MULTIPLES) {
                final double step = multiple * Math.pow(10, exponent);
                final List<NumberTick> ticks = createTicks(step, Math.max(0, -exponent));
                // A step wider than the range holds at most one tick, which always fits.
                if (step > range || labelsFit(g2, ticks, step / range * length, edge)) {
                    return ticks;
                }
            }
            exponent++;
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private List<NumberTick> createTicks(double step, int fractionDigits) {
        final List<NumberTick> ticks = new ArrayList<NumberTick>();
        // The tolerance keeps a last tick that rounding puts just past the upper bound.
        for (long n = (long) Math.ceil(getLower() / step); n * step <= getUpper() + step * 1e-9; n++) {
            ticks.add(new NumberTick(n * step, format(n * step, fractionDigits)));
        }
        return ticks;
    }

    private String format(double value, int fractionDigits) {
        if (getFormatOverride() != null) {
            return getFormatOverride().format(value);
        }
        final NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(fractionDigits);
        return format.format(value);
    }

    private static final int[] MULTIPLES = {1, 2, 5};
}
