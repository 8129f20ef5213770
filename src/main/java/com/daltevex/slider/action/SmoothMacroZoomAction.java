package com.daltevex.slider.action;

import com.daltevex.util.interpolation.Interpolator;
import com.daltevex.util.range.MBoundedRangeModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Smooth macro zoom action that interpolates the range from the current settings to the target settings.
 */
public final class SmoothMacroZoomAction extends AbstractAction {

  private final MBoundedRangeModel rangeModel;

  public SmoothMacroZoomAction(MBoundedRangeModel rangeModel) {
    this.rangeModel = rangeModel;
  }

  /**
   * The target only takes effect on the next actionPerformed.
   */
  public final void setValues(final double minimum, final double maximum) {
    targetMinimum = minimum;
    targetMaximum = maximum;
  }

  @Override
  public final void actionPerformed(ActionEvent actionEvent) {
    animateTo(targetMinimum, targetMaximum);
  }

  /**
   * A running animation is cancelled and joined first, so only one thread drives the range at a
   * time.
   */
  private void animateTo(final double newMinimum, final double newMaximum) {

    if (zoomThread != null) {
      if (zoomThread.isAlive()) {
        // Stop running thread
        zoomThread.cancel();
        try {
          zoomThread.join();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    final double startMinimum = rangeModel.getValue();
    final double startMaximum = startMinimum + rangeModel.getExtent();

    zoomThread = new InterpolatorThread() {
      public void run() {
        final Interpolator interpolator = new Interpolator(0, 1, duration);

        // t goes from 0 to 1 over the duration (1000 ms), and both ends move by t. For example,
        // 0..10 towards 20..30 at t = 0.5 gives 10..20.
        do {
          final double t = interpolator.getSmoothValue();
          // A cancelled run stops where it is, with no further step.
          if (cancelled) {
            return;
          }

          synchronized (lock) {
            final double minimum = startMinimum + t * (newMinimum - startMinimum);
            final double maximum = startMaximum + t * (newMaximum - startMaximum);

            applyRange(minimum, maximum);
          }
        } while (!interpolator.finished());

        // The exact target is applied after the loop.
        applyRange(newMinimum, newMaximum);
      }

      public void cancel() {
        cancelled = true;
      }

      private boolean cancelled = false;
    };
    zoomThread.setPriority(Thread.MIN_PRIORITY);
    zoomThread.start();
  }

  /**
   * Model updates are queued onto the Swing event thread. The Runnable is passed as the change
   * source. Updates still queued when a newer animation replaces their thread are dropped, so the
   * newer one goes on from the range it started from.
   */
  private void applyRange(final double minimum, final double maximum) {
    final Thread thread = Thread.currentThread();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (thread == zoomThread) {
          rangeModel.setValue(this, minimum, maximum - minimum);
        }
      }
    });
  }

  public static abstract class InterpolatorThread extends Thread {

    public abstract void cancel();
  }

  private final long duration = 1000L;
  private volatile InterpolatorThread zoomThread = null;
  private final Object lock = new Object();
  private double targetMinimum;
  private double targetMaximum;
}
