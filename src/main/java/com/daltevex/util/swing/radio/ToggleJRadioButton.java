/*
 * Radio button whose selection follows the selected state of its ToggleAction. The state is copied
 * once when the action is configured, and later "STATE" changes from the action are applied after
 * Swing's standard action handling.
 */
package com.daltevex.util.swing.radio;

import com.daltevex.util.swing.action.ToggleAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JRadioButton;

/**
 * Converts an Action to a radio button. The action's state is reflected in the radio button.
 *
 * @see ToggleAction
 *
 */
public class ToggleJRadioButton extends JRadioButton {
  /**
   * Swing's own action listener, kept so the wrapper can forward each event to it before handling
   * "STATE".
   */
  private PropertyChangeListener actionListener;

  public ToggleJRadioButton(Action a) {
    super(a);
  }

  protected void configurePropertiesFromAction(Action a) {
    super.configurePropertiesFromAction(a);
    // Any non-null action must be a ToggleAction or this cast throws; a null action leaves the
    // button unselected.
    super.setSelected(a != null && ((ToggleAction) a).isSelected());
  }

  protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
    actionListener = super.createActionPropertyChangeListener(a);
    return new ActionPropertyListener();
  }

  private class ActionPropertyListener implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent e) {
      actionListener.propertyChange(e);
      final String propertyName = e.getPropertyName();
      if (propertyName.equals("STATE")) {
        final Boolean newValue = (Boolean) e.getNewValue();
        // Only the Boolean.TRUE instance selects; a null new value deselects.
        setSelected(newValue == Boolean.TRUE);
      }
    }
  }
}
