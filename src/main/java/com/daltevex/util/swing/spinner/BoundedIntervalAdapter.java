/*
 * Presents a MutableBoundedInterval as a BoundedRangeModel on a fixed 0 to 100 scale. getValue and
 * getExtent scale the interval's start and extent from its own minimum to maximum span into that
 * scale, and setValue and setExtent convert back. The adapter fires no change events of its own.
 * It relays the interval's events to its ChangeListeners. While the value is adjusting and
 * continuous update is off, setValue only records the value until adjusting ends.
 */
package com.daltevex.util.swing.spinner;

import com.daltevex.interval.BoundedIntervalEvent;
import com.daltevex.interval.BoundedIntervalListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.interval.MutableBoundedInterval;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Adapts a BoundedInterval to a BoundedRangeModel.
 */
public class BoundedIntervalAdapter implements BoundedRangeModel {
  /**
   * Static, so it applies to every adapter at once.
   */
  private static boolean continuousUpdate = true;

  private final MutableBoundedInterval interval;
   private final EventListenerList listeners;
  /**
   * Created on the first notification and reused afterwards, since its only state is the source.
   */
  private ChangeEvent changeEvent = null;
  private boolean valueIsAdjusting = false;
  /**
   * Value held back by setValue during an adjustment, applied when valueIsAdjusting turns false.
   */
  private int pendingValue;
  private boolean pending = false;
  /**
   * When false, getExtent reports 0 and setExtent does nothing.
   */
  private boolean extentEnabled;

  public BoundedIntervalAdapter(MutableBoundedInterval interval, boolean extentEnabled) {
    this.interval = interval;
    this.extentEnabled = extentEnabled;
    this.listeners = new EventListenerList();

    interval.addIntervalListener(new IntervalListener() {
      public void intervalChanged(IntervalEvent event) {
        fireChangeEvent();
      }
    });
    interval.addBoundedIntervalListener(new BoundedIntervalListener() {
      public void boundedIntervalChanged(BoundedIntervalEvent event) {
        fireChangeEvent();
      }
    });
  }
  
  private void fireChangeEvent() {
    final Object[] listeners = this.listeners.getListenerList();
    // Entries are stored as class and listener pairs, so the walk steps by two from the end,
    // notifying the most recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
    }
  }

  public static boolean isContinuousUpdate() {
    return continuousUpdate;
  }

  public static void setContinuousUpdate(boolean continuousUpdate) {
    BoundedIntervalAdapter.continuousUpdate = continuousUpdate;
  }

  public int getMinimum() {
    return 0;
  }

  private double getRange() {
    return getMaximum() - getMinimum();
  }

  public void setMinimum(int minimum) {
    // Divides by the 100-unit range, so a scale value of 50 sets the interval minimum to 0.5.
    interval.setMinimum(minimum / getRange());
  }

  public int getMaximum() {
    return 100;
  }

  public void setValueIsAdjusting(boolean b) {
    if (valueIsAdjusting != b) {
      valueIsAdjusting = b;

      if (!valueIsAdjusting && pending) {
        // Ending an adjustment pushes a value held back while continuousUpdate was false.
        setValue(pendingValue);
      }
    }
  }

  public void setMaximum(int maximum) {
    interval.setMaximum(maximum / getRange());
  }

  public boolean getValueIsAdjusting() {
    return valueIsAdjusting;
  }

  public int getValue() {
    // Example: interval minimum 10, maximum 30 and start 15 give (15 - 10) * 100 / 20 = 25; the
    // cast truncates toward zero.
    return (int) ((interval.getStart() - interval.getMinimum()) * getRange() / (interval.getMaximum() - interval.getMinimum()));
  }

  public int getExtent() {
    if (extentEnabled) {
      return (int) (interval.getExtent() * getRange() / (interval.getMaximum() - interval.getMinimum()));
    } else {
      return 0;
    }
  }

  public void setValue(int value) {
    pendingValue = value;
    // Records whether the value was only held back, so ending the adjustment knows whether to
    // apply pendingValue.
    pending = valueIsAdjusting && !continuousUpdate;

    if (!valueIsAdjusting || continuousUpdate) {
      // Inverse of getValue: with minimum 10 and maximum 30, value 25 gives 25 * 20 / 100 + 10 =
      // 15; results outside the interval's bounds are clamped to them.
      double start = value * (interval.getMaximum() - interval.getMinimum()) / getRange() + interval.getMinimum();
      if (start < interval.getMinimum()) {
        start = interval.getMinimum(); 
      }
      if (start > interval.getMaximum()) {
        start = interval.getMaximum(); 
      }
      interval.setStart(start);
    }
  }

  public void setExtent(int extent) {
    if (extentEnabled) {
      interval.setExtent(extent * (interval.getMaximum() - interval.getMinimum()) / getRange());
    }
  }

  public String toString() {
    return getClass().getName() + "[" + interval + "]";
  }

  public void setRangeProperties(int value, int extent, int min, int max, boolean adjusting) {
    // Value and extent are converted with the interval's current bounds, before min and max are
    // applied; adjusting comes last, so it can apply a value held back by this setValue.
    setValue(value);
    setExtent(extent);
    setMinimum(min);
    setMaximum(max);
    setValueIsAdjusting(adjusting);
  }

  public void addChangeListener(ChangeListener l) {
    listeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listeners.remove(ChangeListener.class, l);
  }
}
