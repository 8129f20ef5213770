/*
 * Steps Interpolator(10, 20, 300) by calling getSmoothValue until finished, and checks that the
 * value never falls, stays within 20, and takes a bounded number of frames.
 */
package com.daltevex.util.interpolation;

import static org.junit.Assert.*;

import org.junit.Test;

public class InterpolatorTest {

    @Test
    public void easesFromStartToEndAndIsFinishedAfterItsDuration() {
        Interpolator interpolator = new Interpolator(10, 20, 300);
        assertFalse(interpolator.finished());
        double last = 10;
        int frames = 0;
        while (!interpolator.finished()) {
            double value = interpolator.getSmoothValue();
            assertTrue(value >= last && value <= 20);
            last = value;
            frames++;
        }
        assertTrue(frames > 1 && frames <= 8);
        // Once finished, the value stays exactly at the end, with zero tolerance.
        assertEquals(20, interpolator.getSmoothValue(), 0);
    }
}
