package com.daltevex.slider.single;

/**
 * Told whenever a single slider model changes.
 */
public interface SingleSliderListener {

    void sliderChanged(SingleSliderEvent event);
}
