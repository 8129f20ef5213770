/*
 * Shared code behind the layer view methods: update paints directly, and names and parents come
 * from the AWT parent chain.
 */
package com.daltevex.layer;

import java.awt.Container;
import java.awt.Graphics;

/**
 * Shared implementations of the <code>LayerView</code> methods.
 */
public class LayerHelper {
    public static void update(LayerView layerView, Graphics g) {
        layerView.paint(g);
    }

    public static Object getFullName(LayerView layerView) {
        if (layerView.getParentLayerView() != null) {
            // Only the immediate parent's short name is used: views named a, b and c nested in
            // that order give b.c for c.
            return layerView.getParentLayerView().getName() + "." + layerView.getComponent().getName();
        }
        return layerView.getComponent().getName();
    }

    public static LayerView getParentLayerView(LayerView layerView) {
        Container parent = layerView.getComponent().getParent();
        if (parent instanceof LayerView) {
            return (LayerView) parent;
        } else {
            return null;
        }
    }
}
