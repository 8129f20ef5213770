package com.daltevex.slider.adapter;

import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Adapter between the double-valued {@code MBoundedRangeModel} and the integer-based {@code BoundedRangeModel} used in
 * standard Swing controls.
 */
public class MBoundedRangeAdapter implements BoundedRangeModel {

    /**
     * Creates a bounded range adapter.
     *
     * @param model the bounded range model to adapt
     */
    public MBoundedRangeAdapter(MBoundedRangeModel model) {
        this.model = model;

        listenerList = new EventListenerList();

        // Every model change is forwarded as a ChangeEvent. This class never removes that
        // listener.
        model.addBoundedRangeListener(new MBoundedRangeListener() {
            public void boundedRangeChanged(MBoundedRangeEvent event) {
                fireStateChanged();
            }
        });
    }

    /**
     * The integer view maps the model's full span onto 1000 units; the cast truncates toward zero.
     */
    public int getMinimum() {
        return (int) (model.getMinimum() * getScale());
    }

    public void setMinimum(int minimum) {
        model.setMinimum(this, minimum / getScale());
    }

    public int getMaximum() {
        return (int) (model.getMaximum() * getScale());
    }

    public void setMaximum(int maximum) {
        model.setMaximum(this, maximum / getScale());
    }

    public int getValue() {
        return (int) (model.getValue() * getScale());
    }

    /**
     * While adjusting with continuous update off, the value is held back and the model is left
     * alone until adjusting ends. Values are clamped into the model's minimum..maximum.
     */
    public void setValue(int value) {
        pendingValue = value;
        pending = adjusting && !continuousUpdate;

        if (!adjusting || continuousUpdate) {
            double scaledValue = value / getScale();

            if (scaledValue < model.getMinimum()) {
                scaledValue = model.getMinimum();
            }
            if (scaledValue > model.getMaximum()) {
                scaledValue = model.getMaximum();
            }

            model.setValue(this, scaledValue);
        }
    }

    /**
     * When adjusting ends, a value held back during it is pushed to the model.
     */
    public void setValueIsAdjusting(boolean b) {
        if (adjusting != b) {
            adjusting = b;
            if (!b && pending) {
                setValue(pendingValue);
            }
        }
    }

    public boolean getValueIsAdjusting() {
        return adjusting;
    }

    public int getExtent() {
        return (int) (model.getExtent() * getScale());
    }

    public void setExtent(int extent) {
        model.setExtent(this, extent / getScale());
    }

    public void setRangeProperties(int value, int extent, int minimum, int maximum, boolean adjusting) {
        setValue(value);
        setExtent(extent);
        setMinimum(minimum);
        setMaximum(maximum);
        setValueIsAdjusting(adjusting);
    }

    public void addChangeListener(ChangeListener changeListener) {
        listenerList.add(ChangeListener.class, changeListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        listenerList.remove(ChangeListener.class, changeListener);
    }

    /**
     * This is a static setting, so it affects every adapter instance.
     */
    public static void setContinuousUpdate(boolean continuousUpdate) {
        MBoundedRangeAdapter.continuousUpdate = continuousUpdate;
    }

    public static boolean isContinuousUpdate() {
        return continuousUpdate;
    }

    /**
     * "Scale" for this slider.
     * The purpose of the scale is to set the slider resolution.
     *
     * @return scale
     */
    private double getScale() {
        // The scale gives 1000 integer steps across the range. For example, with min 0 and max 50
        // the scale is 20, so model value 12.5 reads as 250.
        return 1000. / (model.getMaximum() - model.getMinimum());
    }

    /**
     * Only one {@code ChangeEvent} is needed per model instance since the
     * event's only (read-only) state is the source property.  The source
     * of events generated here is always "this".
     */
    private ChangeEvent changeEvent = null;

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is created if necessary.
     *
     * @see EventListenerList
     */
    private void fireStateChanged() {
        final Object[] listeners = listenerList.getListenerList();
        // The list holds (class, listener) pairs and is walked backwards, so the last listener
        // added is notified first. A single event instance is created on first use and reused.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + model + "]";
    }

    private final MBoundedRangeModel model;
    private final EventListenerList listenerList;
    private boolean adjusting = false;
    private int pendingValue;
    private boolean pending = false;
    private static boolean continuousUpdate = true;
}
