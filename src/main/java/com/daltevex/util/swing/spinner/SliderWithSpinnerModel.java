package com.daltevex.util.swing.spinner;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A data set that provides both a spinner model and a bounded range model.
 */
public class SliderWithSpinnerModel {
  private BoundedRangeModel boundedModel;
  private SpinnerModel spinnerModel;

  /**
   * Reads the boundedModel field on every call, so setModel also redirects this adapter. Listeners
   * added here go onto the current bounded model, and setModel moves them to the new one.
   */
  private final class SpinnerModelAdapter implements SpinnerModel {
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public Object getValue() {
      return boundedModel.getValue();
    }

    public void setValue(Object n) {
      // The argument must be an Integer. Keeping it within bounds is left to the bounded model.
      boundedModel.setValue((Integer) n);
    }

    public Object getNextValue() {
      // Not limited at the maximum: at 100 this returns 101 and the bounded model decides what
      // happens.
      return boundedModel.getValue() + 1;
    }

    public Object getPreviousValue() {
      return boundedModel.getValue() - 1;
    }

    public void addChangeListener(ChangeListener l) {
      listeners.add(l);
      boundedModel.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
      listeners.remove(l);
      boundedModel.removeChangeListener(l);
    }
  }

  public SliderWithSpinnerModel(BoundedRangeModel boundedModel) {
    spinnerModel = new SpinnerModelAdapter();
    this.boundedModel = boundedModel;
  }

  public SliderWithSpinnerModel(int value, int minimum, int maximum) {
    // Checked only when assertions are enabled. The extent is always 0.
    assert minimum <= value && value <= maximum;
    spinnerModel = new SpinnerModelAdapter();
    boundedModel = new DefaultBoundedRangeModel(value, 0, minimum, maximum);
  }

  SpinnerModel getSpinnerModel() {
    return spinnerModel;
  }

  BoundedRangeModel getBoundedModel() {
    return boundedModel;
  }

  /**
   * The spinner's listeners move to the new model and are told of the change.
   */
  public void setModel(BoundedRangeModel boundedModel) {
    final BoundedRangeModel old = this.boundedModel;
    this.boundedModel = boundedModel;
    for (ChangeListener l : ((SpinnerModelAdapter) spinnerModel).listeners) {
      old.removeChangeListener(l);
      boundedModel.addChangeListener(l);
      l.stateChanged(new ChangeEvent(spinnerModel));
    }
  }

  public int getValue() {
    return boundedModel.getValue();
  }
}
