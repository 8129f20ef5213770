package com.daltevex.slider;

/**
 * Told whenever the selection or the scale of a range slider model changes.
 */
public interface RangeSliderListener {

    void sliderChanged(RangeSliderEvent event);

    void sliderScaleChanged(RangeSliderEvent event);
}
