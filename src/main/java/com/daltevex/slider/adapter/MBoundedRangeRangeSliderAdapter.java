/*
 * Presents an MBoundedRangeModel as a range slider model. The selected span runs from the model's
 * value to value plus extent, and the slider scale is the model's minimum and maximum. Reads and
 * writes pass straight through to the model. A listener on the model turns each model change into
 * a sliderChanged event for the registered slider listeners, and swapping in a new model announces
 * a scale change. Optional lower and upper limits for each thumb fall back to the model's minimum
 * or maximum until set. Extent limits are derived by dividing the model's width, and reset runs a
 * replaceable strategy.
 */
package com.daltevex.slider.adapter;

import com.daltevex.math.stat.Histogram;
import com.daltevex.slider.AbstractRangeSliderModel;
import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.RangeSliderModel;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Adapter between {@code MBoundedRangeModel} and {@code RangeSliderModel}.
 */
public class MBoundedRangeRangeSliderAdapter extends AbstractRangeSliderModel {

    /**
     * Creates a range slider model above a bounded range model (with minimum and maximum extent limits).
     *
     * @param rangeModel          the bounded range model
     * @param minimumExtentScaler divisor of the range width (=max - min) giving the minimum extent
     *                            (0 ==> no minimum extent)
     * @param maximumExtentScaler divisor of the range width (=max - min) giving the maximum extent
     *                            (0 ==> no maximum extent)
     */
    public MBoundedRangeRangeSliderAdapter(MBoundedRangeModel rangeModel,
                                           double minimumExtentScaler,
                                           double maximumExtentScaler) {
        this.rangeModel = rangeModel;
        // Stored as divisors of the model width rather than as absolute extents, so the limits
        // follow later changes to the model's minimum and maximum.
        minimumExtentDivisor = minimumExtentScaler;
        maximumExtentDivisor = maximumExtentScaler;

        // Add change listener on data model
        rangeModel.addBoundedRangeListener(rangeListener);

        sliderListeners = new Vector();
    }

    /**
     * Creates a range slider model having no minimum or maximum extent limits.
     *
     * @param rangeModel the bounded range model
     */
    public MBoundedRangeRangeSliderAdapter(MBoundedRangeModel rangeModel) {
        // A maximum divisor of 1 caps the maximum extent at the full width: a 0..50 model gives
        // 50. A minimum divisor of 0 gives a minimum extent of 0.
        this(rangeModel, 0, 1);
    }

    /**
     * Run by reset(Object); the default selects the whole scale, and setResetStrategy installs
     * another.
     */
    public interface ResetStrategy {

        public void reset();

    }

    /**
     * Lets the anonymous range listener below pass the adapter itself, since a bare this there
     * would be the listener.
     */
    private RangeSliderModel asSliderModel() {
        return this;
    }

    /**
     * The mark is the upper end of the selection, so the extent is mark - value: a value of 2 and
     * a mark of 7 set extent 5. The caller's source goes to the model unchanged.
     */
    public void setValues(Object source, double value, double mark) {
        rangeModel.setValue(source, value, mark - value);
    }

    public double getCurrentExtent() {
        return rangeModel.getExtent();
    }

    public double getCurrentMinimum() {
        return rangeModel.getValue();
    }

    public double getCurrentMaximum() {
        return rangeModel.getValue() + rangeModel.getExtent();
    }

    public double getMinimum() {
        return rangeModel.getMinimum();
    }

    public double getMaximum() {
        return rangeModel.getMaximum();
    }

    public void setMinMax(Object source, double minimum, double maximum) {
        rangeModel.setMinMax(source, minimum, maximum);
    }

    public void setMinimum(Object source, double minimum) {
        rangeModel.setMinimum(source, minimum);
    }

    public void setMaximum(Object source, double maximum) {
        rangeModel.setMaximum(source, maximum);
    }

    /**
     * This is the width of the whole scale, not of the selection (see getCurrentExtent). The
     * absolute difference keeps it positive on an inverted scale: minimum 100 and maximum 0 give
     * 100.
     */
    public double getExtent() {
        return Math.max(getMinimum(), getMaximum()) - Math.min(getMinimum(), getMaximum());
    }

    /**
     * Each of the four thumb limits pairs a value with an enabled flag; while disabled, its getter
     * returns the model's minimum or maximum.
     */
    private boolean lowerMinimumEnabled = false;

    public double getLowerMinimumValue() {
        if (lowerMinimumEnabled) {
            return lowerMinimumValue;
        } else {
            return getMinimum();
        }
    }

    /**
     * Setting a value also enables it. Disabling afterwards keeps the stored value, so enabling
     * again restores it.
     */
    public void setLowerMinimumValue(double lowerMinimumValue) {
        this.lowerMinimumValue = lowerMinimumValue;
        this.lowerMinimumEnabled = true;
    }

    private boolean lowerMaximumEnabled = false;

    public double getLowerMaximumValue() {
        if (lowerMaximumEnabled) {
            return lowerMaximumValue;
        } else {
            return getMaximum();
        }
    }

    public void setLowerMaximumValue(double lowerMaximumValue) {
        this.lowerMaximumValue = lowerMaximumValue;
        this.lowerMaximumEnabled = true;
    }

    private boolean upperMinimumEnabled = false;

    public double getUpperMinimumValue() {
        if (upperMinimumEnabled) {
            return upperMinimumValue;
        } else {
            return getMinimum();
        }
    }

    public void setUpperMinimumValue(double upperMinimumValue) {
        this.upperMinimumValue = upperMinimumValue;
        this.upperMinimumEnabled = true;
    }

    private boolean upperMaximumEnabled = false;

    public double getUpperMaximumValue() {
        if (upperMaximumEnabled) {
            return upperMaximumValue;
        } else {
            return getMaximum();
        }
    }

    public void setUpperMaximumValue(double upperMaximumValue) {
        this.upperMaximumValue = upperMaximumValue;
        this.upperMaximumEnabled = true;
    }

    public void setLowerMinimumEnabled(boolean lowerMinimumEnabled) {
        this.lowerMinimumEnabled = lowerMinimumEnabled;
    }

    public void setLowerMaximumEnabled(boolean lowerMaximumEnabled) {
        this.lowerMaximumEnabled = lowerMaximumEnabled;
    }

    public void setUpperMinimumEnabled(boolean upperMinimumEnabled) {
        this.upperMinimumEnabled = upperMinimumEnabled;
    }

    public void setUpperMaximumEnabled(boolean upperMaximumEnabled) {
        this.upperMaximumEnabled = upperMaximumEnabled;
    }

    private double lowerMinimumValue;
    private double lowerMaximumValue;
    private double upperMinimumValue;
    private double upperMaximumValue;

    /**
     * Inside this anonymous class, this is the strategy object, so it is the source of the reset
     * change.
     */
    private ResetStrategy resetStrategy = new ResetStrategy() {

        public void reset() {
            setValues(this, rangeModel.getMinimum(), rangeModel.getMaximum());
        }
    };

    /**
     * The source argument is not used; the strategy chooses its own.
     */
    public void reset(Object source) {
        resetStrategy.reset();
    }

    public double getMaximumExtent() {
        // A divisor of 0 means no cap, signalled by Double.MAX_VALUE. Otherwise, for example, a
        // 0..200 model with divisor 4 gives 50.
        if (maximumExtentDivisor == 0) {
            return Double.MAX_VALUE;
        } else {
            return (rangeModel.getMaximum() - rangeModel.getMinimum()) / maximumExtentDivisor;
        }
    }

    public double getMinimumExtent() {
        // With a divisor of 10, a 0..200 model gives a minimum extent of 20; a divisor of 0 gives
        // 0.
        if (minimumExtentDivisor == 0) {
            return 0;
        } else {
            return (rangeModel.getMaximum() - rangeModel.getMinimum()) / minimumExtentDivisor;
        }
    }

    public void setBoundedRangeModel(MBoundedRangeModel model) {
        // The listener moves from the old model to the new one, so the old model stops driving
        // this adapter's events.
        if (rangeModel != null) {
            rangeModel.removeBoundedRangeListener(rangeListener);
        }
        rangeModel = model;
        if (rangeModel != null) {
            RangeSliderEvent event =
                    new RangeSliderEvent(this,
                            this,
                            model.getMinimum(),
                            model.getMaximum(),
                            rangeModel.getMinimum(),
                            rangeModel.getMaximum());
            // The listener is attached before the scale event is fired, so a slider listener
            // reacting to it sees later changes of the new model.
            rangeModel.addBoundedRangeListener(rangeListener);
            fireSliderScaleChanged(event);
        } else {
            // A null model is rejected only after the old listener is removed and the field
            // cleared.
            throw new RuntimeException("Debug: Null range model");
        }
    }

    /**
     * Adds listener.
     *
     * @param l the listener to add
     */
    public void addSliderListener(RangeSliderListener l) {
        sliderListeners.addElement(l);
    }

    /**
     * Removes listeners.
     *
     * @param l the listener to remove
     */
    public void removeSliderListener(RangeSliderListener l) {
        sliderListeners.removeElement(l);
    }

    /**
     * Listeners are called in registration order, and a listener added twice is called twice.
     */
    private void fireSliderChanged(RangeSliderEvent sliderEvent) {
        final Enumeration e = sliderListeners.elements();

        while (e.hasMoreElements()) {
            final RangeSliderListener listener = (RangeSliderListener) e.nextElement();
            listener.sliderChanged(sliderEvent);
        }
    }

    private void fireSliderScaleChanged(RangeSliderEvent sliderEvent) {
        final Enumeration e = sliderListeners.elements();

        while (e.hasMoreElements()) {
            final RangeSliderListener listener = (RangeSliderListener) e.nextElement();
            listener.sliderScaleChanged(sliderEvent);
        }
    }

    /**
     * String representation.
     */
    public String toString() {
        return rangeModel.toString();
    }

    /**
     * Adapts mathemtical range (minimum < maximum) to the historic slider imlementation.
     */
    private MBoundedRangeListener rangeListener = new MBoundedRangeListener() {

        // The model event's source is carried over, so slider listeners can tell which caller made
        // the change. Current minimum and maximum are read after the change has happened.
        public void boundedRangeChanged(MBoundedRangeEvent event) {
            RangeSliderEvent sliderEvent = new RangeSliderEvent(asSliderModel(),
                    event.getSource(),
                    getCurrentMinimum(),
                    getCurrentMaximum(),
                    0,
                    0);
            fireSliderChanged(sliderEvent);
        }
    };

    private MBoundedRangeModel rangeModel;
    private double minimumExtentDivisor;
    private double maximumExtentDivisor;
    private Vector sliderListeners;
    /**
     * Stored and returned for callers; nothing in this class reads it.
     */
    private Histogram histogram;


    public boolean isInvertedScale() {
        // True when the model's minimum exceeds its maximum, for example minimum 10 and maximum 0.
        return rangeModel.getMinimum() > rangeModel.getMaximum();
    }

    public void setResetStrategy(ResetStrategy resetStrategy) {
        this.resetStrategy = resetStrategy;
    }

    public Histogram getHistogram() {
        return histogram;
    }

    public void setHistogram(Histogram histogram) {
        this.histogram = histogram;
    }
}
