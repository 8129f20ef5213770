package com.daltevex.slider;

/**
 * Base class of the range slider models.
 */
public abstract class AbstractRangeSliderModel implements RangeSliderModel {
}
