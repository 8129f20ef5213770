/*
 * Checks that a ToggleJRadioButton mirrors the selected state of its ToggleAction, both at
 * construction and on later changes.
 */
package com.daltevex.util.swing.radio;

import static org.junit.Assert.*;

import com.daltevex.util.swing.action.ToggleAction;
import java.awt.event.ActionEvent;
import org.junit.Test;

public class ToggleJRadioButtonTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own unselected action, whose
     * actionPerformed does nothing.
     */
    private final ToggleAction action = new ToggleAction() {
        public void actionPerformed(ActionEvent e) {
        }
    };

    @Test
    public void followsTheActionStateBothWays() {
        ToggleJRadioButton button = new ToggleJRadioButton(action);
        assertFalse(button.isSelected());
        action.setSelected(true);
        assertTrue(button.isSelected());
        action.setSelected(false);
        assertFalse(button.isSelected());
    }

    @Test
    public void startsSelectedFromASelectedAction() {
        action.setSelected(true);
        // The action is selected before the button exists, so the button must read the state when
        // it is built.
        assertTrue(new ToggleJRadioButton(action).isSelected());
    }
}
