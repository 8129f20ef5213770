/*
 * Draws a horizontal date axis for a coordinate axis model: the model supplies the visible time
 * range and the world-to-screen mapping, while a lazily built axis object chooses tick positions
 * and labels for that range. A listener on the model repaints the guide and calls valideAxis on
 * the plot panel whenever the range changes. Painting shades night hours, draws short tick marks
 * with centred labels and an optional frame, and the type decides whether the marks sit at the
 * bottom or the top edge. computeSpace and drawGrid reuse the same axis, so labels, reserved space
 * and grid lines agree.
 */
package com.daltevex.plot.guide;

import com.daltevex.plot.AxisPlotPanel;
import com.daltevex.soom.lens.coordinate.CoordinateAxisEvent;
import com.daltevex.soom.lens.coordinate.CoordinateAxisListener;
import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Date coordinates axis implementation
 *
 */
public class DateCoordinateAxisGuide extends Guide {
    /**
     * Day boundaries are taken in UTC; the calendar is reused and overwritten by each paint.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    private final Color textColor = Color.black;
    private final Color frameColor = new Color(215, 215, 211);


    // model
    private CoordinateAxisModel model;
    // rendering
    private ValueAxis axis; // constructed on demand
    private DateFormat dateFormat;
    private Color gridLinesColor = new Color(199, 199, 196);
    private final Type type;
    private boolean drawFrame = false;
    private boolean drawNight = true;

    /**
     * Registered only on the current model by setCoordinateAxis, so a replaced model stops
     * triggering repaints.
     */
    private final CoordinateAxisListener axisListener = new CoordinateAxisListener() {
        public void rangeChanged(CoordinateAxisEvent e) {
            repaint();
            if (panel != null) {
                panel.valideAxis();
            }
        }
    };
    private AxisPlotPanel panel;

    public DateCoordinateAxisGuide(Type type, CoordinateAxisModel model) {
        this(type);
        setCoordinateAxis(model);
    }
    
    public DateCoordinateAxisGuide(Type type) {
        this.type = type;
    }

    public void setPanel(AxisPlotPanel panel) {
        this.panel = panel;
    }

    /**
     * Without a graphics context no space is reserved. Otherwise the model's current range is
     * measured and a 4 pixel gap is added below the reserved space.
     */
    public double computeSpace(Graphics2D g2, Rectangle plotArea) {
        if (g2 != null) {
            AxisSpace space = new AxisSpace();
            if (model != null) {
                // The range is set before measuring so the measured labels match the current
                // range.
                getAxis().setRange(model.getWorldMin(), model.getWorldMax());
            }
            getAxis().reserveSpace(g2, plotArea, AxisEdge.BOTTOM, space);
            // Example: 14 pixels reserved below gives 18.
            return space.getBottom() + 4;
        } else {
            return 0;
        }
    }

    public void setFormat(Format format) {
        if (format instanceof DateFormat) {
            this.dateFormat = (DateFormat) format;
            // An axis not yet built picks up the format when getAxis creates it.
            if (axis != null) {
                axis.setFormatOverride(dateFormat);
            }
            repaint();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public void drawGrid(Graphics2D g2, Dimension size) {
        if (model != null) {
            Rectangle2D rect = new Rectangle2D.Float(0, 0, size.width, size.height);
            double min = model.getWorldMin();
            double max = model.getWorldMax();
            // An empty or reversed range draws nothing.
            if (min < max) {
                getAxis().setRange(min, max);
                List<DateTick> ticks = getAxis().refreshTicks(g2, rect, AxisEdge.BOTTOM);

                for (DateTick tick : ticks) {
                    int p = model.worldToScreen(tick.getValue());
                    // Uses the caller's current color; the lines run the full height of the given
                    // size.
                    g2.drawLine(p, 0, p, size.height);
                }
            }
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension size = getSize();

        if (model != null) {
            Graphics2D g2 = (Graphics2D) g;

            Rectangle2D rect = new Rectangle2D.Float(0f, 0f, size.width, size.height);
            double min = model.getWorldMin();
            double max = model.getWorldMax();

            if (min < max) {
                getAxis().setRange(min, max);
                g2.setFont(getAxis().getTickLabelFont());
                List<DateTick> ticks = getAxis().refreshTicks(g2, rect, AxisEdge.BOTTOM);
                g2.setColor(Color.darkGray);

                int y = 0;
                int ny = 0;
                int h = 0;

                if (drawNight) {
                    // The range bounds are treated as epoch milliseconds; the cast drops any
                    // fraction.
                    calendar.setTimeInMillis((long) min);
                    switch (type) {
                        // Top puts the 4-pixel night band along the bottom edge, Bottom puts it
                        // along the top edge.
                        case Top:
                            ny = size.height - 4;
                            h = 4;
                            break;
                        case Bottom:
                            ny = 0;
                            h = 4;
                            break;
                    }
                    
                    // shade the night hours (midnight to 6:00 and 18:00 to midnight) of each day
                    do {
                        // Rewinds to midnight of the current UTC day; the first day is the one
                        // containing min.
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        int x1 = model.worldToScreen(calendar.getTimeInMillis());
                        calendar.set(Calendar.HOUR_OF_DAY, 6);
                        int x2 = model.worldToScreen(calendar.getTimeInMillis());
                        // The +1 makes the band cover both end pixels, e.g. x1 100 and x2 130 fill
                        // 31 pixels.
                        g2.fillRect(x1, ny, x2 - x1 + 1, h);
                        calendar.set(Calendar.HOUR_OF_DAY, 18);
                        x1 = model.worldToScreen(calendar.getTimeInMillis());
                        // The evening band runs to the last millisecond of the day, not to the
                        // next midnight.
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);
                        x2 = model.worldToScreen(calendar.getTimeInMillis());
                        g2.fillRect(x1, ny, x2 - x1 + 1, h);
                        calendar.add(Calendar.DATE, 1);
                    } while (calendar.getTimeInMillis() < max + (3600 * 1000 * 24));
                }

                // Top: tick marks span the bottom 5 pixels and labels sit 6 pixels above the
                // bottom; Bottom: marks span the top 5 pixels and labels sit 2 pixels above the
                // bottom.
                switch (type) {
                    case Top:
                        y = size.height - 5;
                        ny = size.height;
                        h = size.height - 6;
                        break;
                    case Bottom:
                        y = 0;
                        ny = 5;
                        h = size.height - 2;
                        break;
                }

                for (DateTick tick : ticks) {
                    int p = model.worldToScreen(tick.getValue());
                    g2.setColor(gridLinesColor);
                    g2.drawLine(p, y, p, ny);

                    g2.setColor(textColor);
                    String date = tick.getText();
                    // Label centred on the tick: a 40-pixel wide text starts 20 pixels left of p.
                    g2.drawString(date, p - (g2.getFontMetrics().stringWidth(date) >> 1), h);
                }

                if (drawFrame) {
                    // Drawn last so the frame is on top; the -1 keeps its right and bottom edges
                    // inside the component.
                    g.setColor(frameColor);
                    g.drawRect(0, 0, size.width - 1, size.height - 1);
                }
            }
        }
    }

    private ValueAxis getAxis() {
        if (axis == null) {
            // Built on first use with a plain 10-point label font and any remembered format.
            axis = new DateAxis();
            axis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 10));
            if (dateFormat != null) {
                axis.setFormatOverride(dateFormat);
            }
        }
        return axis;
    }

    public void setAxis(ValueAxis axis) {
        // A supplied axis keeps its own font and format; the remembered format reaches it only
        // through a later setFormat.
        this.axis = axis;
        repaint();
    }

    public void setGridLinesColor(Color gridLinesColor) {
        this.gridLinesColor = gridLinesColor;
        repaint();        
    }

    /**
     * Determines if a frame around the guide should be drawn.
     */
    public void setDrawFrame(boolean drawFrame) {
        this.drawFrame = drawFrame;
        repaint();
    }

    /**
     * Determines if night time should be drawn.
     */
    public void setDrawNight(boolean drawNight) {
        this.drawNight = drawNight;
        repaint();
    }

    public CoordinateAxisModel getCoordinateAxis() {
        return model;
    }

    public void setCoordinateAxis(CoordinateAxisModel model) {
        if (this.model != null) {
            this.model.removeCoordinateListener(axisListener);
        }
        this.model = model;
        if (this.model != null) {
            this.model.addCoordinateListener(axisListener);
        }
        repaint();
    }

    public enum Type {
        Top,
        Bottom
    }
}
