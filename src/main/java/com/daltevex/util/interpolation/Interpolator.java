package com.daltevex.util.interpolation;

/**
 * Eases a value from one end to the other over a duration, starting when it is built. Each value
 * is given one frame after the last, so a loop over getSmoothValue runs at the frame rate.
 */
public class Interpolator {

    public Interpolator(double from, double to, long duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
    }

    /**
     * Waits for the next frame, then returns the value for the time elapsed: it starts and ends
     * slowly and is the end value once the duration has passed.
     */
    public double getSmoothValue() {
        final long wait = lastFrameTime + FRAME_MILLIS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastFrameTime = System.currentTimeMillis();

        final double t = Math.min(1, (double) (lastFrameTime - startTime) / duration);
        return from + (to - from) * t * t * (3 - 2 * t);
    }

    public boolean finished() {
        return System.currentTimeMillis() - startTime >= duration;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private static final long FRAME_MILLIS = 40;

    private final double from;
    private final double to;
    private final long duration;
    private final long startTime;
    private long lastFrameTime;
}
