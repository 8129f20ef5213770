/*
 * Draws a horizontal numeric axis for a coordinate axis model, with the model giving the range and
 * screen mapping and a lazily built axis object choosing ticks and labels. The model is fixed at
 * construction; its listener repaints, invalidates and calls valideAxis on the plot panel when the
 * range changes. Painting and computeSpace order the model's bounds so a reversed range still gets
 * ticks, and drawGrid reuses the same axis to draw full-height lines.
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
import java.text.Format;
import java.text.NumberFormat;
import java.util.List;

/**
 * Numeric coordinates axis implementation
 *
 */
public class XNumberCoordinateAxisGuide extends Guide {
    private final Color textColor = Color.black;
    private final Color gridLinesColor = new Color(199, 199, 196);
    private final Color frameColor = new Color(215, 215, 211);

    // model
    private CoordinateAxisModel model;
    // rendering
    private ValueAxis axis; // constructed on demand
    private NumberFormat numberFormat;

    private final CoordinateAxisListener axisListener = new CoordinateAxisListener() {
        public void rangeChanged(CoordinateAxisEvent e) {
            repaint();
            // Marks this guide's layout as invalid so the next validation of its container lays it
            // out again.
            invalidate();
            if (panel != null) {
                panel.valideAxis();
            }
        }
    };
    private AxisPlotPanel panel;

    public XNumberCoordinateAxisGuide(CoordinateAxisModel model) {
        this();
        setCoordinateAxis(model);
    }

    /**
     * Private and called only from the constructor, so the model cannot change afterwards; the
     * parent is revalidated so the new range is laid out.
     */
    private void setCoordinateAxis(CoordinateAxisModel model) {
        if (this.model != null) {
            this.model.removeCoordinateListener(axisListener);
        }
        this.model = model;
        if (this.model != null) {
            this.model.addCoordinateListener(axisListener);
        }
        invalidate();
        // A guide not yet added to a container has no parent, and only invalidation happens.
        if (getParent() != null) {
            getParent().validate();
        }
    }

    /**
     * The no-argument constructor is private, so every guide is created with a model argument,
     * which may be null.
     */
    private XNumberCoordinateAxisGuide() {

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
                // Bounds are ordered, so a model with min 50 and max 10 sets the range 10 to 50.
                getAxis().setRange(Math.min(model.getWorldMin(), model.getWorldMax()),
                    Math.max(model.getWorldMin(), model.getWorldMax()));
            }
            getAxis().reserveSpace(g2, plotArea, AxisEdge.BOTTOM, space);
            return space.getBottom() + 4;
        } else {
            return 0;
        }
    }

    public void setFormat(Format format) {
        if (format instanceof NumberFormat) {
            this.numberFormat = (NumberFormat) format;
            if (axis != null) {
                // An axis not yet built takes the format when getAxis creates it.
                axis.setFormatOverride(numberFormat);
            }
            repaint();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    public void drawGrid(Graphics2D g2, Dimension size) {
        if (model != null) {
            double min = model.getWorldMin();
            double max = model.getWorldMax();
            // Unlike paintComponent, bounds are not ordered here: a reversed model draws no grid
            // lines, while equal bounds still pass.
            if (min <= max) {
                Rectangle2D rect = new Rectangle2D.Float(0, 0, size.width, size.height);

                getAxis().setRange(min, max);
                List<NumberTick> ticks = getAxis().refreshTicks(g2, rect, AxisEdge.BOTTOM);

                for (NumberTick tick : ticks) {
                    int p = model.worldToScreen(tick.getValue());
                    g2.drawLine(p, 0, p, size.height);
                }
            }
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension size = getSize();

        if (model != null) {
            double min = Math.min(model.getWorldMin(), model.getWorldMax());
            double max = Math.max(model.getWorldMin(), model.getWorldMax());
            if (min <= max) {
                Graphics2D g2 = (Graphics2D) g;
                Rectangle2D rect = new Rectangle2D.Float(0f, 0f, size.width, size.height);

                getAxis().setRange(min, max);
                g2.setFont(getAxis().getTickLabelFont());
                List<NumberTick> ticks = getAxis().refreshTicks(g2, rect, AxisEdge.BOTTOM);
                int y = 0;

                for (NumberTick tick : ticks) {
                    int p = model.worldToScreen(tick.getValue());
                    g2.setColor(gridLinesColor);
                    // Tick marks span the top 5 pixels; labels sit on a baseline 2 pixels above
                    // the bottom edge, centred on the tick, so a 30-pixel label starts 15 pixels
                    // left of p.
                    g2.drawLine(p, y, p, 5);

                    g2.setColor(textColor);
                    String text = tick.getText();
                    g2.drawString(text, p - (g2.getFontMetrics().stringWidth(text) >> 1), size.height - 2);
                }
            }
        }
    }

    private ValueAxis getAxis() {
        if (axis == null) {
            axis = new NumberAxis();
            // Created on first use with a plain 10-point label font and any remembered number
            // format.
            axis.setTickLabelFont(new Font("Tahoma", Font.PLAIN, 10));
            if (numberFormat != null) {
                axis.setFormatOverride(numberFormat);
            }
        }
        return axis;
    }

    public void setAxis(ValueAxis axis) {
        // The supplied axis is used as is; the remembered format reaches it only through a later
        // setFormat.
        this.axis = axis;
        repaint();
    }
}
