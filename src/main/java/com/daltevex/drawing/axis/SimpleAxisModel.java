/*
 * Computes evenly spaced, round-valued tick positions for the Y range of a coordinate system and
 * keeps them current by listening for its Y range changes. Each recomputation, and each newly set
 * coordinate system, is followed by a rangeChanged notification to axis listeners. setFullRange
 * stores a separate overall range and reports it through fullRangeChanged. The tick values depend
 * only on the visible Y range; the full range never affects them.
 */
package com.daltevex.drawing.axis;

import com.daltevex.drawing.coordinate.CoordinateEvent;
import com.daltevex.drawing.coordinate.CoordinateListener;
import com.daltevex.drawing.coordinate.CoordinateSystemModel;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleAxisModel implements AxisModel {

    public SimpleAxisModel() {
        // No ticks exist until a coordinate system is set.
        tickValues = new double[0];
        listeners = new Vector();
    }

    /**
     * Returns the internal array itself.
     */
    public double[] getTickValues() {
        return tickValues;
    }

    public int getNumberOfTicks() {
        return tickValues.length;
    }

    private void updateTicks() {
        if (coordinateSystemModel == null) {
            tickValues = new double[0];
            return;
        }

        final double min = coordinateSystemModel.getWorldMinY();
        final double max = coordinateSystemModel.getWorldMaxY();
        // A flat range has no step to place ticks by.
        if (max == min) {
            tickValues = new double[0];
            return;
        }

        // Aims for about ten intervals across the range, widened to a round step.
        final double stepWidth = niceStep((max - min) / 10);

        // Example with Y from 0 to 7: the step is 1, the first tick is 0 and the count is 7 / 1 +
        // 1 = 8, giving 0 through 7. For 0.3 to 2.6, 0.23 rounds up to a step of 0.5, the first
        // tick is 0.5 and the count is (int)(2.1 / 0.5) + 1 = 5.
        final double firstTickValue = Math.ceil(min / stepWidth) * stepWidth;
        final int count = ((int)((max - firstTickValue) / stepWidth)) + 1;

        tickValues = new double[count];
        for (int i = 0; i < count; i++) {
            tickValues[i] = firstTickValue + i * stepWidth;
        }
    }

    // Rounds x up to 1, 2, 5 or 10 times a power of ten
    private double niceStep(double x) {
        // Multiplying by the reciprocal of ln 10 turns the natural logarithm into a base-10 one.
        final double LOG_10 = 1 / Math.log(10.);
        int expv;            /* exponent of x */
        double f;                /* fractional part of x */
        double nf;                /* nice, rounded fraction */

        expv = (int)Math.floor(Math.log(x) * LOG_10);
        f = x * Math.pow(10., -expv);                /* between 1 and 10 */

            // A fraction of exactly 1 is kept. For x = 0.7 the exponent is -1 and the fraction is
            // 7, so the step becomes 10 × 0.1 = 1.
            if (f > 5) nf = 10.;
            else if (f > 2.) nf = 5.;
            else if (f > 1.) nf = 2.;
            else nf = f;

        return nf * Math.pow(10., expv);
    }

    /**
     * The ticks are computed at once and again on every Y range change; X changes are ignored.
     */
    public void setCoordinateSystemModel(CoordinateSystemModel coordinateSystemModel) {
        // Detaches from the previous coordinate system so that its range changes no longer update
        // these ticks.
        if (this.coordinateSystemModel != null) {
            this.coordinateSystemModel.removeCoordinateListener(coordinateListener);
        }
        this.coordinateSystemModel = coordinateSystemModel;
        final SimpleAxisModel axisModel = this;
        coordinateListener = new CoordinateListener() {
            public void xRangeChanged(CoordinateEvent event) {
            }

            public void yRangeChanged(CoordinateEvent event) {
                updateTicks();
                // Here the event source is the coordinate listener. The initial event sent from
                // setCoordinateSystemModel uses this model as its source instead.
                fireRangeChanged(new AxisEvent(this, axisModel));
            }
        };
        // The new coordinate system must be non-null, because the listener is added to it
        // directly.
        this.coordinateSystemModel.addCoordinateListener(coordinateListener);
        updateTicks();
        fireRangeChanged(new AxisEvent(this, axisModel));
    }

    public CoordinateSystemModel getCoordinateSystemModel() {
        return coordinateSystemModel;
    }

    public void setFullRange(double fullRangeMin, double fullRangeMax) {
        this.fullRangeMin = fullRangeMin;
        this.fullRangeMax = fullRangeMax;
        fireFullRangeChanged(new AxisEvent(this, this));
    }

    public double getFullRangeMin() {
        return fullRangeMin;
    }

    public double getFullRangeMax() {
        return fullRangeMax;
    }

    private void fireRangeChanged(AxisEvent event) {
        final Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements()) {
            ((AxisListener)enumeration.nextElement()).rangeChanged(event);
        }
    }

    private void fireFullRangeChanged(AxisEvent event) {
        final Enumeration enumeration = listeners.elements();
        while (enumeration.hasMoreElements()) {
            ((AxisListener)enumeration.nextElement()).fullRangeChanged(event);
        }
    }

    public void addAxisListener(AxisListener listener) {
        listeners.addElement(listener);
    }

    public void removeAxisListener(AxisListener listener) {
        listeners.removeElement(listener);
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private CoordinateSystemModel coordinateSystemModel;
    private CoordinateListener coordinateListener;

    private double[] tickValues;
    private double fullRangeMin;
    private double fullRangeMax;

    private Vector listeners;
}
