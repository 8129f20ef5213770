package com.daltevex.util.swing.spinner;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

/**
 * A data set that provides both a spinner model and a bounded range model.
 */
public class SliderWithSpinnerModel {
  private BoundedRangeModel boundedModel;
  private SpinnerModel spinnerModel;

  /**
   * Reads the boundedModel field on every call, so setModel also redirects this adapter. Listeners
   * added here go directly onto the bounded model current at that time.
   */
  private final class SpinnerModelAdapter implements SpinnerModel {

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
      return boundedModel.getValue() + (Integer) 1;
    }

    public Object getPreviousValue() {
      return boundedModel.getValue() - (Integer) 1;
    }

    public void addChangeListener(ChangeListener l) {
      boundedModel.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
      boundedModel.removeChangeListener(l);
    }
  }

  ;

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

  public void setModel(BoundedRangeModel boundedModel) {
    this.boundedModel = boundedModel;
  }

  public int getValue() {
    return boundedModel.getValue();
  }
}
