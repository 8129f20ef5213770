/*
 * Swing panel form of the container layer view: it lays out children with the given manager, names
 * itself through LayerHelper and keeps its insets as an empty border.
 */
package com.daltevex.layer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class JContainerLayerView extends JPanel implements LayerView {
    public JContainerLayerView(LayoutManager layout) {

        setLayout(layout);
    }

    public JContainerLayerView() {

    }

    public String getName() {
        String name = super.getName();
        if (name == null) {
            // Class name plus hex hash code when no name is set, so full names always have a value
            // for this part.
            name = getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
        return name;
    }

    public Component getComponent() {
        return this;
    }

    public Object getFullName() {
        return LayerHelper.getFullName(this);
    }

    public LayerView getParentLayerView() {
        return LayerHelper.getParentLayerView(this);
    }

    public Insets getInsets() {
        return super.getInsets();
    }

    public void setInsets(Insets insets) {
        // Replaces any existing border; the panel's insets then equal the given values.
        setBorder(new EmptyBorder(insets));        
    }

    public void update(Graphics g) {
        LayerHelper.update(this, g);
    }
}
