/*
 * Swing component for a layer view whose insets are held as an empty border and which always fills
 * its background before normal Swing painting.
 */
package com.daltevex.layer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

public class JComponentLayerView extends JComponent implements LayerView {
    public JComponentLayerView() {
        
        setOpaque(true);
    }

    public Object getFullName() {
        return LayerHelper.getFullName(this);
    }

    public Component getComponent() {
        return this;
    }

    public LayerView getParentLayerView() {
        return LayerHelper.getParentLayerView(this);
    }

    public Insets getInsets() {
        return super.getInsets();
    }

    public void setInsets(Insets insets) {
        // JComponent derives its insets from the border, so getInsets returns these values
        // afterwards.
        setBorder(new EmptyBorder(insets));
    }

    public void update(Graphics g) {
        LayerHelper.update(this, g);
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);
        super.paint(g);
    }
}
