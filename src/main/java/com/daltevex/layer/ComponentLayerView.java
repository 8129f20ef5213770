/*
 * Gives a childless AWT component the layer view behavior. Naming and parent lookup go through
 * LayerHelper, insets and a full-repaint flag are simply stored, and the default paint fills the
 * whole area with the background color. Hit tests use local coordinates only. An immediate repaint
 * is passed to the parent container's clipped repaint over this view's bounds.
 */
package com.daltevex.layer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base class for all layer views derived from <code>Component</code>.
 *
 * @see com.daltevex.layer.LayerView
 */
public abstract class ComponentLayerView extends Component implements LayerView {

    public String getName() {
        String name = super.getName();
        if (name == null) {
            // With no name set, the class name plus the hex hash code is used, so this view's part
            // of a full name is never null.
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
        Rectangle bounds = getBounds();
        ((ContainerLayerView) getParent()).repaintImmediately(
                bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public void paint(Graphics graphics) {
        graphics.setColor(getBackground());
        graphics.fillRect(0, 0, getSize().width, getSize().height);
    }

    public boolean contains(int x, int y) {
        return inside(x, y);
    }

    public boolean inside(int x, int y) {
        Dimension size = getSize();
        // Half-open test: with width 100, x 99 is inside and x 100 is not.
        return x >= 0 && x < size.width && y >= 0 && y < size.height;
    }


    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    public Component getComponentAt(int x, int y) {
        return locate(x, y);
    }

    public Component locate(int x, int y) {
        // Returns this or null, never a child, since a plain component holds none.
        return contains(x, y) ? this : null;
    }

    public Component getComponentAt(Point point) {
        return getComponentAt(point.x, point.y);
    }

    public void setFullRepaint(Object userObject, boolean fullRepaint) {
        this.fullRepaint = fullRepaint;
    }

    public boolean isFullRepaint() {
        return fullRepaint;
    }

    public void paint() {

    }

    public void incrementalPaint() {

    }

    public void setVisible(boolean visible) {
        // Only a real change acts; the parent repaints the area the view covers, and the view's
        // layout is marked invalid.
        if (visible != isVisible()) {
            super.setVisible(visible);
            Container parent = getParent();
            if (parent != null) {
                Rectangle bounds = getBounds();
                parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
            }
            invalidate();
        }
    }

    private boolean fullRepaint = false;
    private Insets insets = new Insets(0, 0, 0, 0);
}
