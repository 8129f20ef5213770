/*
 * Holds an immutable snapshot of a range slider model's state, which RangeSliderListener receives
 * in both sliderChanged and sliderScaleChanged.
 */
package com.daltevex.slider;

/**
 * Carries the model, who changed it, the ends of its selection and the bounds of its scale.
 */
public class RangeSliderEvent {

    /**
     * All four numbers are doubles, so the order matters: the selection ends come first, then the
     * scale bounds. Swapping them still compiles and silently mixes selection and scale.
     */
    public RangeSliderEvent(RangeSliderModel model, Object source, double currentMinimum, double currentMaximum, double minimum, double maximum) {
        this.model = model;
        this.source = source;
        this.currentMinimum = currentMinimum;
        this.currentMaximum = currentMaximum;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public RangeSliderModel getModel() {
        return model;
    }

    public Object getSource() {
        return source;
    }

    /**
     * The lower end of the selection, unlike getMinimum, which is the lower bound of the scale.
     */
    public double getCurrentMinimum() {
        return currentMinimum;
    }

    public double getCurrentMaximum() {
        return currentMaximum;
    }

    /**
     * The scale bound, which sliderScaleChanged reports as changed.
     */
    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final RangeSliderModel model;
    private final Object source;
    private final double currentMinimum;
    private final double currentMaximum;
    private final double minimum;
    private final double maximum;
}
