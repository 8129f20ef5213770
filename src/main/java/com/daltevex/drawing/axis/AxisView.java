package com.daltevex.drawing.axis;

import javax.swing.JComponent;

/**
 * Base class of the components that an AxisRenderer paints into.
 */
public abstract class AxisView extends JComponent {

    /**
     * Tick values above this are labelled in scientific notation.
     */
    public abstract double getLargestLabelValue();

    /**
     * The number of characters a tick label may take.
     */
    public abstract int getMaxLabelWidth();
}
