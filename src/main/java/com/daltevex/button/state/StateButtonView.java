package com.daltevex.button.state;

import javax.swing.JComponent;

/**
 * Base class of the components that show a StateButtonModel.
 */
public abstract class StateButtonView extends JComponent {
}
