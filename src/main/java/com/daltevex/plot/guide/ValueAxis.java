package com.daltevex.plot.guide;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.List;

/**
 * Chooses the ticks and labels of an axis over the range lower..upper, so that the labels do not
 * overlap along the edge the axis lies on.
 */
public abstract class ValueAxis {

    public void setRange(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public Font getTickLabelFont() {
        return tickLabelFont;
    }

    public void setTickLabelFont(Font tickLabelFont) {
        this.tickLabelFont = tickLabelFont;
    }

    /**
     * Labels are formatted with this format instead of the axis's own; null restores that.
     */
    public void setFormatOverride(Format formatOverride) {
        this.formatOverride = formatOverride;
    }

    /**
     * Returns the ticks for the current range, measuring the labels along the edge on g2.
     */
    public abstract List refreshTicks(Graphics2D g2, Rectangle2D area, AxisEdge edge);

    /**
     * Adds to the edge of space the tallest (BOTTOM) or widest (LEFT) tick label plus the tick
     * mark.
     */
    public void reserveSpace(Graphics2D g2, Rectangle2D area, AxisEdge edge, AxisSpace space) {
        final FontMetrics fontMetrics = g2.getFontMetrics(tickLabelFont);
        int largest = 0;
        for (Object tick : refreshTicks(g2, area, edge)) {
            final int size = edge == AxisEdge.BOTTOM ? fontMetrics.getHeight() : fontMetrics.stringWidth(((NumberTick) tick).getText());
            largest = Math.max(largest, size);
        }
        space.add(largest + TICK_MARK_LENGTH, edge);
    }

    protected double getLower() {
        return lower;
    }

    protected double getUpper() {
        return upper;
    }

    protected Format getFormatOverride() {
        return formatOverride;
    }

    /**
     * Tells whether the labels of ticks spaced this many pixels apart stay clear of each other.
     */
    protected boolean labelsFit(Graphics2D g2, List<? extends NumberTick> ticks, double spacing, AxisEdge edge) {
        final FontMetrics fontMetrics = g2.getFontMetrics(tickLabelFont);
        for (NumberTick tick : ticks) {
            final int size = edge == AxisEdge.BOTTOM ? fontMetrics.stringWidth(tick.getText()) : fontMetrics.getHeight();
            if (size > spacing) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the length of the edge the axis lies on.
     */
    protected static double getLength(Rectangle2D area, AxisEdge edge) {
        return edge == AxisEdge.BOTTOM ? area.getWidth() : area.getHeight();
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private static final int TICK_MARK_LENGTH = 5;

    private double lower;
    private double upper;
    private Font tickLabelFont = new Font("SansSerif", Font.PLAIN, 10);
    private Format formatOverride;
}
