package com.daltevex.plot;

import javax.swing.JPanel;

/**
 * A panel holding a plot and the guides of its axes.
 */
public class AxisPlotPanel extends JPanel {

    /**
     * Lays the panel out again and repaints it, as the space its axes need may have changed.
     */
    public void valideAxis() {
        revalidate();
        repaint();
    }
}
