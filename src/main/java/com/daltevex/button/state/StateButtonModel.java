package com.daltevex.button.state;

/**
 * Holds the current state of a button with a fixed number of states.
 */
public interface StateButtonModel {

    int getState();

    int getStateCount();

    /**
     * Moves to the next state, after the last one back to 0.
     */
    void incrementState(Object source);

    void addStateButtonListener(StateButtonListener listener);
}
