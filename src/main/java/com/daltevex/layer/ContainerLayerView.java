/*
 * Container form of the layer view: children are laid out by the given manager, and it can paint
 * itself synchronously, either whole or clipped to a rectangle, instead of waiting for a queued
 * repaint.
 */
package com.daltevex.layer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ContainerLayerView extends Container implements LayerView {
    public ContainerLayerView(LayoutManager layout) {
        setLayout(layout);
    }

    public ContainerLayerView() {

    }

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

    public Insets getInsets() {
        // Layout managers read this stored object, so setInsets changes the space they leave at
        // the edges after the next layout.
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void update(Graphics g) {
        LayerHelper.update(this, g);
    }

    public Component getComponent() {
        return this;
    }

    public void repaintImmediately() {
        Graphics g = getGraphics();
        // getGraphics returns null while the container is not displayable, and then nothing is
        // painted; dispose runs even if paint throws.
        if (g != null) {
            try {
                paint(g);
            } finally {
                g.dispose();
            }
        }
    }

    public void repaintImmediately(int x, int y, int w, int h) {
        Graphics g = getGraphics();
        if (g != null) {
            try {
                g.setClip(x, y, w, h);
                paint(g);
            } finally {
                g.dispose();
            }
        }
    }

    private Insets insets = new Insets(0,0,0,0);
}
