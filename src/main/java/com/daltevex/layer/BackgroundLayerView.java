/*
 * Supplies a fixed background behind a container of layers: the color comes from the constructor
 * or from a properties lookup, and paint fills the whole area with it before the children draw on
 * top.
 */
package com.daltevex.layer;

import com.daltevex.color.ColorModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints a background color behind its child layers, or clears the area when no color is set.
 */
public class BackgroundLayerView extends ContainerLayerView {
    private Color backgroundColor;

    public BackgroundLayerView(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public BackgroundLayerView(PropertiesModel propertiesModel) {
    }

    public BackgroundLayerView(String fullName, PropertiesModel propertiesModel) {
        // The key scoped to this instance's full name wins over the class-wide key; with neither,
        // the color stays null and paint clears the area with clearRect instead.
        if (propertiesModel.isAvailable(getClass(), fullName, "backgroundColor")) {
            backgroundColor = ((ColorModel) propertiesModel.getValue(getClass().getName() + "." + fullName, "backgroundColor")).getColor();
        } else if (propertiesModel.isAvailable(getClass().getName() + ".backgroundColor")) {
            backgroundColor = ((ColorModel) propertiesModel.getValue(getClass(), "backgroundColor")).getColor();
        } else {
            backgroundColor = null;
        }
    }

    public void paint(Graphics g) {
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getSize().width, getSize().height);
        } else {
            g.clearRect(0, 0, getSize().width, getSize().height);
        }

        // Children paint after the fill, so they stay visible over it.
        super.paint(g);
    }
}
