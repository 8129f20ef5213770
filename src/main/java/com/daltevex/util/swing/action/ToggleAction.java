package com.daltevex.util.swing.action;

import javax.swing.AbstractAction;

/**
 * An action with a selected state, held as its "STATE" value, so that setting it fires a "STATE"
 * property change.
 */
public abstract class ToggleAction extends AbstractAction {

    public boolean isSelected() {
        return Boolean.TRUE.equals(getValue("STATE"));
    }

    public void setSelected(boolean selected) {
        putValue("STATE", Boolean.valueOf(selected));
    }
}
