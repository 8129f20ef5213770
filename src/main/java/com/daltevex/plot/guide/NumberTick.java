package com.daltevex.plot.guide;

/**
 * A tick of an axis: its value and its label.
 */
public class NumberTick {

    public NumberTick(double value, String text) {
        this.value = value;
        this.text = text;
    }

    public double getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final double value;
    private final String text;
}
