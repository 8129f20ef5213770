package com.daltevex.drawing.axis;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.daltevex.font.FontModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Axis component whose painting is delegated to a renderer. Only vertical orientation creates one;
 * a horizontal view paints nothing.
 */
public class SimpleAxisView extends AxisView {

    public SimpleAxisView(final AxisModel axisModel, int orientation, final PropertiesModel properties) {
        this.axisModel = axisModel;
        // orientation: 1 = horizontal, 2 = vertical
        if (orientation == 1 || orientation == 2) {
            this.orientation = orientation;
        } else {
            this.orientation = 2;
        }
        // This tests the raw argument, so any value other than 1 takes the vertical branch,
        // matching the fallback above.
        if (orientation == 1) {
            alignment = 1;
            renderer = null;
        } else {
            alignment = 4;
            renderer = new VerticalAxisRenderer(axisModel, this, properties);
        }

        axisModel.addAxisListener(new AxisListener() {
            public void rangeChanged(AxisEvent event) {
                repaint();
            }

            public void fullRangeChanged(AxisEvent event) {
                // The full range is copied from the model here. setRangeTrapezoidParameters also
                // writes these fields, and whichever runs last wins.
                fullRangeMin = axisModel.getFullRangeMin();
                fullRangeMax = axisModel.getFullRangeMax();
                repaint();
            }
        });

        // Applied once before listening. With null properties, labelFont stays unset.
        applyProperties(properties);
        if (properties != null) {
            properties.addPropertiesListener(new PropertiesListener() {
                public void propertiesChanged(PropertiesEvent event) {
                    applyProperties(properties);
                    repaint();
                }
            });
        }
    }

    /**
     * A vertical axis is as wide as maxLabelWidth zeros in the label font (the component font
     * without one, as paint uses) plus padding, and as tall as the screen height. With the default
     * 6, "000000" is measured. A horizontal axis is as wide as the screen width.
     */
    public Dimension getMinimumSize() {
        CoordinateSystemModel coordinateSystemModel = axisModel.getCoordinateSystemModel();

        // space reserved for the tick marks and the gap to the labels
        int padding = 20;
        int width;
        int height;

        if (orientation == 2) {
            if (drawTickLabels) {
                // setMaxLabelWidth caps the value at 20, the length of this string, so the upper
                // bound stays in range.
                String testString = "00000000000000000000".substring(0, maxLabelWidth);
                width = getFontMetrics(labelFont != null ? labelFont : getFont()).stringWidth(testString) + padding;
            } else {
                width = padding;
            }
            height = coordinateSystemModel.getScreenHeight();
        } else {
            width = coordinateSystemModel.getScreenWidth();
            // The horizontal case measures the component font, not labelFont.
            height = getFontMetrics(getFont()).getHeight() + padding;
        }

        return new Dimension(width, height);
    }

    public void paint(Graphics g) {
        if (renderer == null) {
            return;
        }
        // Labels are drawn in the font the width is measured with. A null font is ignored, so
        // without properties the Graphics keeps its own.
        g.setFont(labelFont);
        // The trapezoid arguments are always passed; the drawRangeTrapezoid flag tells the
        // renderer whether to use them.
        renderer.drawAxis(g, alignment, drawRangeTrapezoid, fullRangeMin, fullRangeMax, rangeStartPixel, rangeEndPixel);
        if (drawTickLabels) {
            renderer.drawTickLabelsAndMarks(g, alignment);
        } else {
            renderer.drawTickMarks(g, alignment);
        }
    }

    public void setDrawTickLabels(boolean drawTickLabels) {
        // Repaints only when the flag actually changes.
        if (drawTickLabels != this.drawTickLabels) {
            this.drawTickLabels = drawTickLabels;
            repaint();
        }
    }

    public void setDrawRangeTrapezoid(boolean drawRangeTrapezoid) {
        if (drawRangeTrapezoid != this.drawRangeTrapezoid) {
            this.drawRangeTrapezoid = drawRangeTrapezoid;
            repaint();
        }
    }

    /**
     * Sets all four trapezoid values together and always repaints.
     */
    public void setRangeTrapezoidParameters(double fullRangeMin, double fullRangeMax, int rangeStartPixel, int rangeEndPixel) {
        this.fullRangeMin = fullRangeMin;
        this.fullRangeMax = fullRangeMax;
        this.rangeStartPixel = rangeStartPixel;
        this.rangeEndPixel = rangeEndPixel;
        repaint();
    }

    public void setAlignment(int alignment) {
        // An unchanged alignment does nothing, and an alignment that does not fit the orientation
        // is silently ignored.
        if (alignment != this.alignment) {
            // horizontal axes accept alignments 1 and 2, vertical axes 3 and 4
            if (orientation == 1 && (alignment == 1 || alignment == 2)
                    || orientation == 2 && (alignment == 4 || alignment == 3)) {
                this.alignment = alignment;
                repaint();
            }
        }
    }

    /**
     * NaN until a value is set.
     */
    public double getLargestLabelValue() {
        return largestLabelValue;
    }

    public void setLargestLabelValue(double largestLabelValue) {
        this.largestLabelValue = largestLabelValue;
    }

    public void setWidestLabel(String widestLabel) {
    }

    /**
     * Values are capped at 20 to fit the sample string in getMinimumSize; there is no lower bound.
     */
    public void setMaxLabelWidth(int maxLabelWidth) {
        this.maxLabelWidth = maxLabelWidth;
        if (this.maxLabelWidth > 20) {
            this.maxLabelWidth = 20;
        }
        repaint();
    }

    public int getMaxLabelWidth() {
        return maxLabelWidth;
    }

    public int getOrientation() {
        return orientation;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void applyProperties(PropertiesModel properties) {
        if (properties != null) {
            // Read without a default, unlike the colours in the button view.
            labelFont = ((FontModel)properties.getValue(getClass(), "labelFont")).getFont();
        }
    }

    private final AxisModel axisModel;

    private int orientation;
    private boolean drawTickLabels = true;
    private boolean drawRangeTrapezoid = false;
    private int alignment;
    private Font labelFont;
    private int maxLabelWidth = 6;
    private double largestLabelValue = Double.NaN;

    private AxisRenderer renderer;

    private double fullRangeMin;
    private double fullRangeMax;
    private int rangeStartPixel;
    private int rangeEndPixel;
}
