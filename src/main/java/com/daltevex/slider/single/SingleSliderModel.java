package com.daltevex.slider.single;

/**
 * The value of a slider with one thumb, between a minimum and a maximum.
 */
public interface SingleSliderModel {

    double getValue();

    void setValue(double value);

    double getMinimum();

    double getMaximum();

    void addSliderListener(SingleSliderListener listener);
}
