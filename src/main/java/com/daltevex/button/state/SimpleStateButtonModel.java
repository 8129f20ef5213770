/*
 * Holds a button's current state as an index from zero to one below the state count and tells
 * registered listeners when it moves. setState clamps out-of-range values and notifies only on a
 * real change. incrementState and decrementState wrap around and notify on every call. Listeners
 * are kept in a Vector in registration order, and each receives the same event object, which
 * carries the caller's source and this model.
 */
package com.daltevex.button.state;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleStateButtonModel implements StateButtonModel {

    public SimpleStateButtonModel(int stateCount) {
        this(stateCount, 0);
    }

    /**
     * initialState is stored as given, without the clamping that setState applies.
     */
    public SimpleStateButtonModel(int stateCount, int initialState) {
        this.stateCount = stateCount;
        this.state = initialState;
        listeners = new Vector();
    }

    public int getState() {
        return state;
    }

    /**
     * Example with three states: setState(src, 5) stores 2 and setState(src, -1) stores 0.
     * Repeating either call fires nothing the second time, because the state is unchanged.
     */
    public void setState(Object source, int state) {
        final int oldState = this.state;
        if (state >= getStateCount()) {
            this.state = getStateCount() - 1;
        } else if (state < 0) {
            this.state = 0;
        } else {
            this.state = state;
        }
        if (this.state != oldState) {
            fireStateChanged(new StateButtonEvent(source, this));
        }
    }

    public int getStateCount() {
        return stateCount;
    }

    /**
     * With three states, state 2 wraps to 0. With a single state the value stays 0, but listeners
     * are still notified.
     */
    public void incrementState(Object source) {
        state++;
        if (state >= getStateCount()) {
            state = 0;
        }
        fireStateChanged(new StateButtonEvent(source, this));
    }

    public void decrementState(Object source) {
        state--;
        if (state < 0) {
            state = getStateCount() - 1;
        }
        fireStateChanged(new StateButtonEvent(source, this));
    }

    public void addStateButtonListener(StateButtonListener listener) {
        listeners.addElement(listener);
    }

    public void removeStateButtonListener(StateButtonListener listener) {
        listeners.removeElement(listener);
    }

    private void fireStateChanged(StateButtonEvent event) {
        final Enumeration elements = listeners.elements();
        while (elements.hasMoreElements()) {
            ((StateButtonListener)elements.nextElement()).stateButtonChanged(event);
        }
    }

    private final int stateCount;
    private int state;

    private final Vector listeners;
}
