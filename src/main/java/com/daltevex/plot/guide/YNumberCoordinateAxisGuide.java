/*
 * Draws a vertical number axis for a coordinate axis model: tick marks and labels for the model's
 * current world range, plus optional full-width grid lines, and measures the width it needs. Tick
 * values come from a value axis that is built lazily and shared by space measuring, grid drawing
 * and painting, and each of these sets its range from the model first. Each tick is placed with
 * the model's worldToScreen. A listener on the model repaints and invalidates the guide on every
 * range change and, once setPanel has been called, calls valideAxis on that panel. The side chosen
 * at construction decides which edge marks and labels hug.
 */
package com.daltevex.plot.guide;

import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.soom.lens.coordinate.CoordinateAxisEvent;
import com.daltevex.soom.lens.coordinate.CoordinateAxisListener;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.text.NumberFormat;
import java.util.List;

/**
 * Y number plot axis guide.
 */
public class YNumberCoordinateAxisGuide extends Guide {

    /**
     * Left draws marks and right-aligned labels against the component's right edge; Right draws
     * them from its left edge.
     */
    public enum Type {Left, Right}

    private final Color axisColor = Color.black;
    private final Color frameColor = new Color(215, 215, 211);
    private final Type side;
    /**
     * Kept in a field so that setCoordinateAxis can detach it from the previous model before
     * attaching it to the next one.
     */
    private final CoordinateAxisListener rangeListener = new CoordinateAxisListener() {
        public void rangeChanged(CoordinateAxisEvent event) {
            repaint();
            invalidate();

            // The panel stays null until setPanel is called, so range changes only repaint until
            // then.
            if (panel != null) {
                panel.valideAxis();
            }
        }
    };
    private CoordinateAxisModel coordinateAxisModel;
    /**
     * Built by getValueAxis on first use or replaced by setAxis; its range is overwritten before
     * every use, so it holds no lasting state of its own.
     */
    private ValueAxis valueAxis;
    /**
     * Kept so that an axis created later by getValueAxis still receives the format.
     */
    private NumberFormat numberFormat;
    private Color gridLinesColor = new Color(199, 199, 196);
    private boolean drawFrame = false;
    private AxisPlotPanel panel;

    public YNumberCoordinateAxisGuide(Type type, CoordinateAxisModel coordinateAxisModel) {
        this(type);
        setCoordinateAxis(coordinateAxisModel);
    }

    /**
     * Passing null detaches the old model and leaves the guide drawing no ticks or grid and
     * reserving no space for a range.
     */
    public void setCoordinateAxis(CoordinateAxisModel coordinateAxisModel) {
        if (this.coordinateAxisModel != null) {
            this.coordinateAxisModel.removeCoordinateListener(rangeListener);
        }
        this.coordinateAxisModel = coordinateAxisModel;
        if (this.coordinateAxisModel != null) {
            this.coordinateAxisModel.addCoordinateListener(rangeListener);
        }
        repaint();
    }

    public YNumberCoordinateAxisGuide(Type type) {
        this.side = type;
    }

    public CoordinateAxisModel getCoordinateAxisModel() {
        return coordinateAxisModel;
    }

    public void setPanel(AxisPlotPanel panel) {
        this.panel = panel;
    }

    /**
     * Without a graphics context there are no font metrics to measure with, so no space is
     * reserved. Space is always measured against the left edge, whichever side the guide is on,
     * for the model's current range, plus the 2 px between the tick mark and the labels.
     */
    public double computeSpace(Graphics2D g2, Rectangle rectangle) {
        if (g2 != null) {
            final AxisSpace space = new AxisSpace();
            if (coordinateAxisModel != null) {
                // The ends are ordered so that a model whose world minimum exceeds its maximum
                // still gives the axis a valid low-to-high range.
                getValueAxis().setRange(Math.min(coordinateAxisModel.getWorldMin(), coordinateAxisModel.getWorldMax()),
                    Math.max(coordinateAxisModel.getWorldMin(), coordinateAxisModel.getWorldMax()));
            }
            getValueAxis().reserveSpace(g2, rectangle, AxisEdge.LEFT, space);
            return space.getLeft() + 2;
        }
        return 0;
    }

    /**
     * Only NumberFormat is accepted; any other Format, and null, throws
     * UnsupportedOperationException.
     */
    public void setFormat(Format format) {
        if (format instanceof NumberFormat) {
            this.numberFormat = (NumberFormat) format;
            // With no axis yet, the stored format is applied later when getValueAxis creates one.
            if (valueAxis != null) {
                valueAxis.setFormatOverride(numberFormat);
            }
            repaint();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Lines take g2's current color, which the caller sets. Unlike paintComponent, the ends are
     * not reordered: a model whose minimum exceeds its maximum draws no grid, while an equal
     * minimum and maximum still reaches the tick refresh.
     */
    public void drawGrid(Graphics2D g2, Dimension size) {
        if (coordinateAxisModel != null) {
            double minimum = coordinateAxisModel.getWorldMin();
            double maximum = coordinateAxisModel.getWorldMax();

            if (minimum <= maximum) {
                final Rectangle2D.Float drawArea = new Rectangle2D.Float(0, 0, size.width, size.height);

                getValueAxis().setRange(minimum, maximum);
                final List<NumberTick> ticks = getValueAxis().refreshTicks(g2, drawArea, AxisEdge.LEFT);

                for (NumberTick tick : ticks) {
                    // Tick positions come from the model's mapping, not from drawArea, so the grid
                    // lines up with the plotted data.
                    int y = coordinateAxisModel.worldToScreen(tick.getValue());

                    g2.drawLine(0, y, size.width, y);
                }
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        final Dimension size = getSize();

        if (coordinateAxisModel != null) {
            double minimum = Math.min(coordinateAxisModel.getWorldMin(), coordinateAxisModel.getWorldMax());
            double maximum = Math.max(coordinateAxisModel.getWorldMin(), coordinateAxisModel.getWorldMax());

            // Strictly less: a zero-width range, such as 5 to 5, draws no marks or labels.
            if (minimum < maximum) {
                Graphics2D g2 = (Graphics2D) g;
                final Rectangle2D.Float drawArea = new Rectangle2D.Float(0, 0, getWidth(), getHeight());

                getValueAxis().setRange(minimum, maximum);
                // Set before the loop so that the font metrics read below, for label width and
                // ascent, match the tick label font.
                g2.setFont(getValueAxis().getTickLabelFont());
                final List<NumberTick> ticks = getValueAxis().refreshTicks(g2, drawArea, AxisEdge.LEFT);

                for (NumberTick tick : ticks) {
                    int y = coordinateAxisModel.worldToScreen(tick.getValue());

                    g2.setColor(gridLinesColor);
                    switch (side) {
                        case Right:
                            g2.drawLine(0, y, 5, y);
                            break;
                        case Left:
                            g2.drawLine(size.width - 5, y, size.width, y);
                            break;
                    }

                    g2.setColor(axisColor);
                    String text = tick.getText();
                    FontMetrics fontMetrics = g2.getFontMetrics();
                    int width = fontMetrics.stringWidth(text);

                    switch (side) {
                        case Right:
                            // Adding half the ascent centres the text on the tick: with an ascent
                            // of 10 at y = 100, the baseline is at 105. The label starts at x = 7,
                            // 2 px past the 5 px mark.
                            g2.drawString(text, 7, y + (fontMetrics.getAscent() >> 1));
                            break;

                        case Left:
                            // Right-aligned 7 px from the right edge: in a 60 px wide guide, a 20
                            // px label starts at x = 33 and ends 2 px short of the mark.
                            g2.drawString(text, size.width - width - 7, y + (fontMetrics.getAscent() >> 1));
                            break;
                    }
                }
            }
        }

        if (drawFrame) {
            // Draw frame
            g.setColor(frameColor);
            // One pixel is subtracted so the right and bottom edges of the frame fall inside the
            // component.
            g.drawRect(0, 0, size.width - 1, size.height - 1);
        }
    }

    /**
     * The default axis is a NumberAxis with a plain 10 pt Tahoma label font, plus any format given
     * earlier to setFormat.
     */
    private ValueAxis getValueAxis() {
        if (valueAxis == null) {
            // Create new value axis
            valueAxis = new NumberAxis();
            valueAxis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 10));
            if (numberFormat != null) {
                valueAxis.setFormatOverride(numberFormat);
            }
        }
        return valueAxis;
    }

    /**
     * A format given earlier is not applied to the supplied axis. Passing null makes the next
     * getValueAxis build the default axis again.
     */
    public void setAxis(ValueAxis valueAxis) {
        this.valueAxis = valueAxis;
        repaint();
    }

    public void setGridLinesColor(Color gridLinesColor) {
        this.gridLinesColor = gridLinesColor;
        repaint();
    }

    public void setDrawFrame(boolean drawFrame) {
        this.drawFrame = drawFrame;
        repaint();
    }

}
