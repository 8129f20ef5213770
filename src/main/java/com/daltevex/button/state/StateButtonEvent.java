/*
 * A pair of final fields, the object that caused a state change and the model whose state changed,
 * passed to StateButtonListener callbacks.
 */
package com.daltevex.button.state;

/**
 * Carries the sender and the state button model to StateButtonListener callbacks.
 */
public class StateButtonEvent {

    /**
     * Neither argument is checked, so either may be null and its getter then returns null.
     */
    public StateButtonEvent(Object source, StateButtonModel stateButtonModel) {
        this.source = source;
        this.stateButtonModel = stateButtonModel;
    }

    public Object getSource() {
        return source;
    }

    public StateButtonModel getStateButtonModel() {
        return stateButtonModel;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Object source;
    private final StateButtonModel stateButtonModel;
}
