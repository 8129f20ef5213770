package com.daltevex.slider.single;

/**
 * Tells that a single slider model changed; listeners read the new state from the model.
 */
public class SingleSliderEvent {
}
