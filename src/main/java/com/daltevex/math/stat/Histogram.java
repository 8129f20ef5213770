package com.daltevex.math.stat;

/**
 * The distribution of the data under a range slider, which the slider may show.
 */
public class Histogram {
}
