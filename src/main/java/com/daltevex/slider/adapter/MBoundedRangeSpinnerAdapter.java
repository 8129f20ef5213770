package com.daltevex.slider.adapter;

import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import javax.swing.SpinnerNumberModel;

/**
 * Adapter between {@code MBoundedRangeModel} model and
 * {@code SpinnerModel} for a {@code javax.swing.JSpinner} control.
 * Depending on the attribute {@code valueType}, the model's value attribute
 * would be the model's lower bound value ({@code Type.StartValue})
 * or the upper bound value  ({@code Type.EndValue}).
 * The upper bound is the model's value plus its extent.
 */
public class MBoundedRangeSpinnerAdapter extends SpinnerNumberModel {

    /**
     * Types of values of a range slider model.
     */
    public enum Type {
        StartValue,
        EndValue
    }

    /**
     * Range model (using extents)
     */
    private MBoundedRangeModel rangeModel;
    private Number stepSize;
    private Type valueType;
    private boolean updating = false;
    /**
     * While an event is being fired, updating is true and setValue ignores calls. This stops the
     * spinner from writing its own echo back into the model. The flag is cleared after every
     * event.
     */
    final MBoundedRangeListener rangeListener = new MBoundedRangeListener() {

        public void boundedRangeChanged(MBoundedRangeEvent event) {
            if (!updating) {
                updating = true;
                fireStateChanged();
            }
            updating = false;
        }
    };

    /**
     * Creates a spinner model from a range slider model.
     *
     * @param rangeModel the bounded range model
     */
    public MBoundedRangeSpinnerAdapter(MBoundedRangeModel rangeModel) {
        this(rangeModel, null);
    }

    /**
     * Creates a spinner model from the given range slider model and a custom step size.
     *
     * @param rangeModel the bounded range model
     * @param stepSize   the step size (if {@code null} then step size is automatically determined depending on data)
     */
    public MBoundedRangeSpinnerAdapter(MBoundedRangeModel rangeModel, Number stepSize) {
        this(rangeModel, stepSize, Type.StartValue);
    }

    /**
     * The field is set before setBoundedRangeModel, so the listener is first removed from this
     * same model and then added, leaving one registration.
     */
    public MBoundedRangeSpinnerAdapter(MBoundedRangeModel rangeModel, Number stepSize, Type valueType) {
        this(stepSize, valueType);

        this.rangeModel = rangeModel;
        setBoundedRangeModel(rangeModel);
    }

    public MBoundedRangeSpinnerAdapter(Number stepSize, Type valueType) {
        this.stepSize = stepSize;
        this.valueType = valueType;
    }

    private Object getSource() {
        return this;
    }

    /**
     * StartValue reports the model value; EndValue reports value plus extent. Without a model the
     * value is null.
     */
    public Object getValue() {
        if (rangeModel != null) {
            switch (valueType) {
                case StartValue:
                    return new Double(rangeModel.getValue());
                case EndValue:
                    return new Double(rangeModel.getValue() + rangeModel.getExtent());
            }
        }

        return null;
    }

    /**
     * Editing one end keeps the other fixed. The start is then clamped into minimum..maximum, the
     * extent is clamped to at least 0, and the end is clamped to the maximum. For example, with
     * range 0..100 and selection 20..50, setting the start to 60 collapses the selection to
     * 60..60. Calls are ignored while an event is being fired, and non-numbers throw.
     */
    public void setValue(Object newValue) {
        if (!updating) {
            if (newValue instanceof Number) {
                double value = 0;
                double extent = 0;

                switch (valueType) {
                    case StartValue:
                        value = ((Number) newValue).doubleValue();
                        extent = rangeModel.getValue() + rangeModel.getExtent() - value;
                        break;
                    case EndValue:
                        value = rangeModel.getValue();
                        extent = ((Number) newValue).doubleValue() - value;
                        break;
                }

                if (value < rangeModel.getMinimum()) {
                    // The extent shrinks by as much, so the end stays where it was.
                    extent -= rangeModel.getMinimum() - value;
                    value = rangeModel.getMinimum();
                }
                if (value > rangeModel.getMaximum()) {
                    value = rangeModel.getMaximum();
                }
                if (extent < 0) {
                    extent = 0;
                }
                if (value + extent > rangeModel.getMaximum()) {
                    extent = rangeModel.getMaximum() - value;
                }

                rangeModel.setValue(getSource(), value, extent);
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    public Number getStepSize() {
        if (stepSize != null) {
            return stepSize;
        } else {
            // The automatic step is one hundredth of the power of ten at or below the range width.
            // A width of 500 gives log10 of about 2.7, truncated to 2, so the step is 1. A width
            // of 0.5 gives about -0.3, which truncates to 0, so the step is 0.01.
            int displayOrder = (int) Math.log10(rangeModel.getMaximum() - rangeModel.getMinimum());
            return Math.pow(10., displayOrder) / 100;
        }
    }

    public void setStepSize(Number stepSize) {
        // The step is stored as a Double, so later getStepSize calls return a Double.
        this.stepSize = stepSize.doubleValue();
        super.setStepSize(stepSize);
    }

    public Comparable getMinimum() {
        return new Double(rangeModel.getMinimum());
    }

    public Comparable getMaximum() {
        return new Double(rangeModel.getMaximum());
    }

    /**
     * Computes the next value of the spinner.
     *
     * @return the next value of the spinner
     */
    public Object getNextValue() {
        if (rangeModel != null) {
            switch (valueType) {
                case StartValue:
                    return nextStepValue(rangeModel.getValue());
                case EndValue:
                    return nextStepValue(rangeModel.getValue() + rangeModel.getExtent());
            }
        }

        return null;
    }

    public Object getPreviousValue() {
        if (rangeModel != null) {
            switch (valueType) {
                case StartValue:
                    return previousStepValue(rangeModel.getValue());
                case EndValue:
                    return previousStepValue(rangeModel.getValue() + rangeModel.getExtent());
            }
        }

        return null;
    }

    private Object nextStepValue(double value) {
        // The value is snapped to the nearest step multiple before moving one step, and the result
        // is capped at the maximum. For example, with step 1, 3.4 gives 4 and 3.6 gives 5.
        double newValue = Math.round(value / getStepSize().doubleValue()) * getStepSize().doubleValue();
        if (newValue + getStepSize().doubleValue() <= rangeModel.getMaximum()) {
            return newValue + getStepSize().doubleValue();
        } else {
            return rangeModel.getMaximum();
        }
    }

    private Object previousStepValue(double value) {
        double newValue = Math.round(value / getStepSize().doubleValue()) * getStepSize().doubleValue();
        // If one step down would not stay above the minimum, the minimum itself is returned.
        if (newValue - getStepSize().doubleValue() > rangeModel.getMinimum()) {
            return newValue - getStepSize().doubleValue();
        } else {
            return rangeModel.getMinimum();
        }
    }

    /**
     * Changes which end of the range the spinner edits (start value or end value).
     *
     * @param valueType the value type
     */
    public void setType(Type valueType) {
        this.valueType = valueType;
    }

    /**
     * Detaches from the previous model, then fires a change so the spinner reads the new model's
     * value.
     */
    public void setBoundedRangeModel(MBoundedRangeModel model) {
        if (this.rangeModel != null) {
            this.rangeModel.removeBoundedRangeListener(rangeListener);
        }
        this.rangeModel = model;
        rangeModel.addBoundedRangeListener(rangeListener);
        fireStateChanged();
    }
}
