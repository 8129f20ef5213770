/*
 * Swing form of the background layer: the color, given directly or looked up first by full name
 * and then by class, becomes the panel's background, and opacity makes the panel paint it.
 */
package com.daltevex.layer;

import com.daltevex.color.ColorModel;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;

/**
 * Opaque container whose background is filled with a configurable color.
 */
public class JBackgroundLayerView extends JContainerLayerView {
    private Color backgroundColor;

    public JBackgroundLayerView(Color backgroundColor) {
        this.backgroundColor = backgroundColor;

        // A null color leaves the inherited background untouched rather than setting null.
        if (backgroundColor != null) {
            setBackground(backgroundColor);
        }
        // Opaque, so the panel fills its background over the whole area.
        setOpaque(true);
    }

    public JBackgroundLayerView(PropertiesModel propertiesModel) {
        setOpaque(true);
    }

    public JBackgroundLayerView(String fullName, PropertiesModel propertiesModel) {
        if (propertiesModel.isAvailable(getClass(), fullName, "backgroundColor")) {
            backgroundColor = ((ColorModel) propertiesModel.getValue(getClass(), fullName, "backgroundColor")).getColor();
        } else if (propertiesModel.isAvailable(getClass().getName() + ".backgroundColor")) {
            backgroundColor = ((ColorModel) propertiesModel.getValue(getClass(), "backgroundColor")).getColor();
        } else {
            backgroundColor = null;
        }

        if (backgroundColor != null) {
            setBackground(backgroundColor);
        }
        setOpaque(true);
    }
}
