package com.daltevex.slider;

/**
 * Marks the models of range sliders: a selection between a minimum and a maximum.
 */
public interface RangeSliderModel {
}
