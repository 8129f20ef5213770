package com.daltevex.plot.guide;

import javax.swing.JComponent;

/**
 * Base class of the components that draw the ticks and labels of a coordinate axis.
 */
public abstract class Guide extends JComponent {
}
