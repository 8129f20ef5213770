/*
 * Exposes an MBoundedRangeModel as a single-value slider model. Getters read the model directly
 * and setters write to it. setValue and setMinMax name this adapter as the change source, while
 * setMinimum and setMaximum pass the caller's source through. A listener attached in the
 * constructor forwards each model change to the slider listeners as a new, empty SingleSliderEvent
 * until dispose removes it.
 */
package com.daltevex.slider.adapter;

import com.daltevex.slider.single.SingleSliderEvent;
import com.daltevex.slider.single.SingleSliderListener;
import com.daltevex.slider.single.SingleSliderModel;
import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SingleSlider adapter for mbedded MBoundedRageModel.
 */
public class MBoundedRangeSingleSliderAdapter implements SingleSliderModel {

    public MBoundedRangeSingleSliderAdapter(MBoundedRangeModel rangeModel) {
        this.rangeModel = rangeModel;

        // Add change listener for data model
        this.rangeModel.addBoundedRangeListener(rangeListener);
        // Listeners are notified in registration order. Adding the same listener twice notifies it
        // twice, and one remove drops only one entry.
        sliderListeners = new ArrayList<SingleSliderListener>();
    }

    public double getValue() {
        return rangeModel.getValue();
    }

    public double getExtent() {
        return rangeModel.getExtent();
    }

    /**
     * This adapter is given as the source, so the resulting model event identifies it as the
     * change's origin.
     */
    public void setValue(double value) {
        rangeModel.setValue(this, value);
    }

    public double getMinimum() {
        return rangeModel.getMinimum();
    }

    public double getMaximum() {
        return rangeModel.getMaximum();
    }

    public void setMinMax(double minimum, double maximum) {
        rangeModel.setMinMax(this, minimum, maximum);
    }

    public void setMinimum(Object source, double minimum) {
        rangeModel.setMinimum(source, minimum);
    }

    public void setMaximum(Object source, double maximum) {
        rangeModel.setMaximum(source, maximum);
    }

    public void addSliderListener(SingleSliderListener singleSliderListener) {
        sliderListeners.add(singleSliderListener);
    }

    public void removeSliderListener(SingleSliderListener singleSliderListener) {
        sliderListeners.remove(singleSliderListener);
    }

    /**
     * Notify listeners.
     *
     * @param sliderEvent the event to dispatch
     */
    private void fireSliderChanged(SingleSliderEvent sliderEvent) {
        // Iterates the live list, so a listener that adds or removes listeners during notification
        // would disturb the loop.
        for (SingleSliderListener sliderListener : sliderListeners) {
            sliderListener.sliderChanged(sliderEvent);
        }
    }

    /**
     * Adapts mathematical range (minimum <= value <= maximum) to historic slider implementation.
     */
    private MBoundedRangeListener rangeListener = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent mBoundedRangeEvent) {
            // The event carries no values, so listeners read the new state back from this model.
            SingleSliderEvent sliderEvent = new SingleSliderEvent();
            fireSliderChanged(sliderEvent);
        }
    };

    private MBoundedRangeModel rangeModel;
    private List<SingleSliderListener> sliderListeners;

    /**
     * Afterwards, model changes no longer reach the slider listeners, while getters and setters
     * still go to the model.
     */
    public void dispose() {
        rangeModel.removeBoundedRangeListener(rangeListener);
    }
}
