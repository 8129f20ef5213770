package com.daltevex.layer;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A view that can be stacked inside other layer views.
 *
 * @see com.daltevex.layer.LayerHelper
 */
public interface LayerView {

    void paint(Graphics g);

    /**
     * Returns the parent if it is a layer view, otherwise null.
     */
    LayerView getParentLayerView();

    String getName();

    /**
     * Returns the component that is this view.
     */
    Component getComponent();
}
