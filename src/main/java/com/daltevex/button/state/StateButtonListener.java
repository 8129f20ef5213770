package com.daltevex.button.state;

/**
 * Told whenever the state of a StateButtonModel changes.
 */
public interface StateButtonListener {

    void stateButtonChanged(StateButtonEvent event);
}
