/*
 * Top-level frame that takes part in the layer naming scheme through LayerHelper, with its insets
 * left to the frame decorations.
 */
package com.daltevex.layer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;

public class FrameLayerView extends Frame implements LayerView {

    public String getName() {
        String name = super.getName();
        if (name == null) {
            name = getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
        return name;
    }

    public Object getFullName() {
        return LayerHelper.getFullName(this);
    }

    public LayerView getParentLayerView() {
        return LayerHelper.getParentLayerView(this);
    }

    public void setInsets(Insets insets) {
        // Frame insets come from the window decorations, so any attempt to set them fails at once.
        throw new IllegalArgumentException("Insets for Frame cannot be modified");
    }

    public void update(Graphics g) {
        LayerHelper.update(this, g);
    }

    public Component getComponent() {
        return this;
    }
}
