package com.daltevex.drawing.axis;

import com.daltevex.color.ColorModel;
import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Draws a vertical axis, its range trapezoid, tick marks and labels into the AxisView. Position 3
 * puts the axis line and ticks on the left edge; any other value puts them on the right edge.
 */
public class VerticalAxisRenderer implements AxisRenderer {

    /**
     * Constructs a new AxisRenderer for an Axis.
     */
    public VerticalAxisRenderer(final AxisModel axisModel, final AxisView axisView, final PropertiesModel propertiesModel) {
        this.axisModel = axisModel;
        this.axisView = axisView;
        this.propertiesModel = propertiesModel;
        // Reads the color before the first paint. With a null properties model no listener is
        // registered and trapezoidColor stays null.
        updateTrapezoidColor(propertiesModel);
        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new PropertiesListener() {
                public void propertiesChanged(PropertiesEvent propertiesEvent) {
                    // The color is reloaded before the repaint is requested so that the repaint
                    // uses the new value.
                    updateTrapezoidColor(propertiesModel);
                    axisView.repaint();
                }
            });
        }
    }

    /**
     * Renders the axis.
     */
    @Override
    public void drawAxis(Graphics g, int position, boolean hasRange, double min, double max, int topMargin, int bottomMargin) {
        Dimension size = axisView.getSize();

        // Get range
        if (hasRange) {
            CoordinateSystemModel coordinateSystemModel = axisModel.getCoordinateSystemModel();
            // Draw range
            int[] x = new int[4];
            int[] y = new int[4];

            // The trapezoid joins the full height of one edge to the stretch of the other edge
            // covered by the current world Y range, mapped into [min, max] inside the margins.
            x[0] = 0;
            y[0] = 0;

            x[1] = 0;
            y[1] = size.height - 1;

            x[2] = size.width - 1;
            // Example: min 0, max 100, height 220, both margins 10, worldMinY 25 gives 25/100*200
            // = 50, plus 10 = 60, flipped to 220-60 = 160.
            y[2] = (int) ((coordinateSystemModel.getWorldMinY() - min) / (max - min) * (size.height - bottomMargin - topMargin));
            y[2] += topMargin;
            // Screen y grows downward, so subtracting from the height places larger values higher.
            y[2] = size.height - y[2];

            x[3] = size.width - 1;
            y[3] = (int) ((coordinateSystemModel.getWorldMaxY() - min) / (max - min) * (size.height - bottomMargin - topMargin));
            y[3] += topMargin;
            y[3] = size.height - y[3];

            // Flip for the right-hand position (4)
            if (position == 4) {
                for (int i = 0; i < x.length; i++) {
                    // Mirrors the shape, so the full-height edge ends up on the right and the
                    // narrow edge on the left.
                    x[i] = size.width - 1 - x[i];
                }
            }

            g.setColor(trapezoidColor);
            g.fillPolygon(x, y, 4);
        }

        // Draw axis; position 3 is the left-hand side
        g.setColor(Color.black);
        int x = position==3?0:(size.width-1);
        g.drawLine(x, 0, x, size.height - 1);
    }

    /**
     * Renders the tick mark.
     *
     * @param g        The Graphics context.
     * @param position 3 for the left-hand side, otherwise the right-hand side.
     */
    @Override
    public void drawTickMarks(Graphics g, int position) {
        CoordinateSystemModel coordinateSystemModel = axisModel.getCoordinateSystemModel();
        double[] ticks = axisModel.getTickValues();

        // Draw ticks
        g.setColor(Color.black);
        int length = 5;
        int left, right;
        Dimension size = axisView.getSize();

        // Ticks are 5 px long and sit flush with the axis edge. For example, width 40 on the right
        // gives x 35..39.
        if (position == 3) {
            left = 0;
            right = length - 1;
        } else {
            left = size.width - length;
            right = size.width - 1;
        }

        for (int i = 0; i < ticks.length; i++) {
            int y = coordinateSystemModel.yWorldToScreen(ticks[i]);
            g.drawLine(left, y, right, y);
        }

    }

    /**
     * Renders the tick labels.
     *
     * @param g The Graphics context.
     * @param position 3 for the left-hand side, otherwise the right-hand side.
     */
    @Override
    public void drawTickLabels(Graphics g, int position) {
        // Draw labels
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        double[] ticks = axisModel.getTickValues();
        for (int j = 0; j < ticks.length; j++) {
            // As soon as any tick exceeds the largest label value, every label switches to
            // scientific notation. The number of fraction digits is the formatted length of that
            // value minus 4. For example, "123,456" gives "0.###E0".
            if (ticks[j] > axisView.getLargestLabelValue()) {
                int length = format.format(axisView.getLargestLabelValue()).length() - 4;
                if (length > 0) {
                    char[] chars = new char[length];
                    for (int i = 0; i < chars.length; i++) {
                        chars[i] = '#';
                    }
                    format.applyPattern("0." + String.copyValueOf(chars) + "E0");
                } else {
                    format.applyPattern("0E0");
                }
                // The pattern is chosen once; the remaining ticks need no further check.
                break;
            }
        }

        String[] tickLabels = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            tickLabels[i] = format.format(ticks[i]);
        }

        CoordinateSystemModel coordinateSystemModel = axisModel.getCoordinateSystemModel();
        int margin = 2;
        // Adding half the ascent minus 2 px to the tick y drops the baseline so the text sits
        // roughly centred on the tick.
        int top = g.getFontMetrics().getAscent() / 2 - margin;

        g.setColor(Color.black);
        for (int i = 0; i < ticks.length; i++) {
            int x = getLabelX(position, g, tickLabels, i);
            int y = coordinateSystemModel.yWorldToScreen(ticks[i]) + top;
            g.drawString(tickLabels[i], x, y);
        }
    }

    /**
     * Uses a certain minimum spacing between the labels (which may include
     * leaving out labels from the middle but not from the top and bottom.
     */
    @Override
    public void drawTickLabelsAndMarks(Graphics g, int position) {
        // This value is compared with counts of digits and symbols below, so it acts as a
        // character budget.
        int maxLabelWidth = axisView.getMaxLabelWidth();

        // ----------------------------------------------------------
        // Determine the best pattern for the number format
        // ----------------------------------------------------------

        String pattern = "#########################################################"; // must be long enough to display the numbers
        double[] tickValues = axisModel.getTickValues();
        int maxDigitsBeforePoint = 1; // make at least 1 space is applied
        int maxOrderOfMagnitude = 0;

        // From the tick values, determine the largest number of digits
        // before the decimal point and the maximum order of magnitude.
        for (int i = 0; i < tickValues.length; i++) {

            // The cast truncates, so 0.5 counts as one digit ("0"). Values beyond int range
            // saturate at Integer.MAX_VALUE, which has 10 digits.
            int digitsBeforePoint = String.valueOf((int) Math.abs(tickValues[i])).length();

            if (digitsBeforePoint > maxDigitsBeforePoint) {
                maxDigitsBeforePoint = digitsBeforePoint;
            }

            int orderOfMagnitude = orderOfMagnitude(tickValues[i]);

            // Keeps the magnitude farthest from zero, sign included. For example, ticks 0.001 (-3)
            // and 50 (1) give -3. A zero tick yields Integer.MIN_VALUE, whose Math.abs is
            // negative, so it never wins.
            if (Math.abs(orderOfMagnitude) > Math.abs(maxOrderOfMagnitude)) {
                maxOrderOfMagnitude = orderOfMagnitude;
            }

        }

        // According to the orders of Magnitude, select the appropriate pattern
        if ((maxOrderOfMagnitude >= 0 && maxDigitsBeforePoint + 1 > maxLabelWidth) // +1 for the space applied
                || (maxOrderOfMagnitude < 0 && -maxOrderOfMagnitude + 3 > maxLabelWidth)) { // +3 for the "0.E-X" symbols
            // Use scientific format
            int digitsAfterPoint = maxLabelWidth - 4; // "0.." (2) + "E-" (2) + 1 digit
            // for maxOrderOfMag
            if (digitsAfterPoint > 0) {
                // substring requires digitsAfterPoint to be no longer than the '#' run above.
                // Budget 8 gives "0.####E0".
                pattern = "0." + pattern.substring(0, digitsAfterPoint) + "E0";
            } else {
                pattern = "0E0";
            }
        } else {
            // Use floating point format
            int digitsAfterPoint = maxLabelWidth - maxDigitsBeforePoint - 2; // "." (+1) + 1 digit before point (+1).
            if (digitsAfterPoint > 0) {
                pattern = "0." + pattern.substring(0, digitsAfterPoint);
            } else {
                pattern = "0";
            }
        }
        DecimalFormat format = (DecimalFormat)NumberFormat.getNumberInstance();
        format.applyPattern(pattern);

        CoordinateSystemModel coordinateSystemModel = axisModel.getCoordinateSystemModel();
        int margin = 2;

        String[] tickLabels = new String[tickValues.length];
        int[] labelsY = new int[tickValues.length];
        for (int i = 0; i < tickValues.length; i++) {
            tickLabels[i] = format.format(tickValues[i]);
            labelsY[i] = coordinateSystemModel.yWorldToScreen(tickValues[i]);
        }


        // ----------------------------------------------------------
        // Set the fontMetrics and adjust tick marks with the exact
        // specifications: def: size of tick marks =  5
        // ----------------------------------------------------------
        int fontHeight = g.getFontMetrics().getAscent(); // the cap height

        int centerVAdjust = fontHeight / 2 - margin; // vertical offset centering the label on its tick
        int heightAdjust = fontHeight - 2 * margin; // label height without the margins

        // Disallow negative values
        if (heightAdjust < 0) {
            // An ascent under 4 would give negative sizes and shift labels the wrong way, so both
            // are clamped to 0.
            heightAdjust = 0;
            centerVAdjust = 0;
        }

        Dimension size = axisView.getSize();

        // ----------------------------------------------------------
        // Setup parameters for adjusting for the correct tick mark alignment
        // with the label
        // ----------------------------------------------------------
        int labelTickSize = 5;
        int ubSize = 2;

        int labelTickLeft, labelTickRight;
        int ubLeft, ubRight;

        // Labelled ticks are 5 px and unlabelled ones 2 px; both are flush with the axis edge.
        if (position == 3) {
            labelTickLeft = 0;
            labelTickRight = labelTickSize - 1;

            ubLeft = 0;
            ubRight = ubSize - 1;
        } else {
            labelTickLeft = size.width - labelTickSize;
            labelTickRight = size.width - 1;

            ubLeft = size.width - ubSize;
            ubRight = size.width - 1;
        }

        // this will store the centerV location of the top and bottom labels
        int yTop = heightAdjust;
        int yBottom = 0;

        // ----------------------------------------------------------
        // Always label minimum and maximum and reserve space for them
        // ----------------------------------------------------------
        g.setColor(Color.black);
        if (tickLabels.length > 0) {
            int labelX = getLabelX(position, g, tickLabels, 0);
            // The first tick is clamped to the last pixel row. yTop records the top of its text,
            // which is the lower limit for internal labels.
            int centerV = labelsY[0];

            // if the label flows beyond the bottom limit, just neglect & bring
            // back inside
            int centerHC = centerV + centerVAdjust;
            if (centerHC > size.height - 1) {
                centerHC = size.height - 1;
            }

            g.drawString(tickLabels[0], labelX, centerHC);
            g.drawLine(labelTickLeft,centerV,labelTickRight,centerV); // longer mark

            yTop = centerHC - (heightAdjust - 1);
        }

        if (tickLabels.length > 0) {
            int labelX = getLabelX(position, g, tickLabels, tickLabels.length - 1);
            // The last tick is clamped so its text does not rise above row 0. yBottom records its
            // baseline, the upper limit for internal labels.
            int centerV = labelsY[tickValues.length - 1];
            int centerHC = centerV + centerVAdjust;

            // if label flows beyond top limit, bring back inside
            if (centerHC - heightAdjust < 0) {
                centerHC = heightAdjust;
            }

            yBottom = centerHC;
            g.drawString(tickLabels[tickLabels.length - 1], labelX, centerHC);
            g.drawLine(labelTickLeft,centerV,labelTickRight,centerV); // longer mark
        }

        // ----------------------------------------------------------
        // Determine the number of internal labels, in addition to the maximum
        // and minimum labels, that can be drawn in the remaining space between
        // the labels
        // ----------------------------------------------------------
        int labelSpace = (yTop - yBottom + 1) / (heightAdjust + 2);

        if (labelSpace > 0) {
            // s.t. there are numbers-1 / steps < labelSpace + 1
            int numberSkip = (int) Math.ceil((tickLabels.length - 2) / (double)labelSpace);
            if (numberSkip < 1) { //so that numberSkip!=0, in case there is enough space
                // for all the labels
                numberSkip = 1;
            }
            for (int i = numberSkip; i < tickValues.length - 1; i += numberSkip) {
                int labelX = getLabelX(position, g, tickLabels, i);
                int centerVC = labelsY[i];
                int centerHC = centerVC + centerVAdjust;

                // A label whose text would touch either end label is skipped; its 2 px mark is
                // still drawn below.
                if (centerHC < yTop - 1 && centerHC - (heightAdjust - 1) > yBottom + 1){
                    g.drawString(tickLabels[i], labelX, centerHC);
                    g.drawLine(labelTickLeft,centerVC,labelTickRight,centerVC); // longer mark
                }
            }
        }

        // ----------------------------------------------------------
        // Set up UpperBound tick marks
        // ----------------------------------------------------------
        for (int i = 1; i < tickValues.length - 1; i++) {
            int yC = labelsY[i];
            g.drawLine(ubLeft, yC, ubRight, yC);
        }

    }

    /** Calculates the order of magnitude of a double number */
    private int orderOfMagnitude(double value) {
        // log10(x)=log(x)*1/log(10)
        double log_10_x = 1 / Math.log(10);
        // Computes floor(log10|v|): 0.05 gives -2 and 350 gives 2. For 0 the result is -Infinity,
        // which the cast turns into Integer.MIN_VALUE.
        return (int) Math.floor(Math.log(Math.abs(value)) * log_10_x);
    }

    // Gets the x position of the label at the given index
    private int getLabelX(int position, Graphics g, String[] dataLabels,
                          int dataIndex) {
        int margin = 10;
        Dimension size = axisView.getSize();

        int x;
        // Left labels start 10 px from the left edge. Right labels are measured and right-aligned
        // 10 px from the right edge.
        if (position == 3) {
            x = margin;
        } else {
            int length = g.getFontMetrics().stringWidth(dataLabels[dataIndex]);
            x = size.width - 1 - margin - length;
        }
        return x;
    }


    private void updateTrapezoidColor(PropertiesModel propertiesModel) {
        if (propertiesModel != null) {
            // The key is looked up under this class. The value must be a ColorModel, otherwise the
            // cast throws ClassCastException.
            trapezoidColor = ((ColorModel)propertiesModel.getValue(getClass(), "rangeTrapezoidColor")).getColor();
        }
    }

    private Color trapezoidColor;
    private AxisModel axisModel;
    private AxisView axisView;
    private PropertiesModel propertiesModel;
}
