/*
 * Paints a bevelled button whose filled triangle shows whether a state model is at its last state,
 * and redraws whenever the model changes. Colours come from a properties model, looked up by this
 * class and an optional configuration name, with built-in defaults. A properties change reapplies
 * the colours and repaints. Only the last state is told apart from the others, so with more than
 * two states every state but the last looks the same.
 */
package com.daltevex.button.state;

import com.daltevex.color.ColorModel;
import com.daltevex.color.RGBColorModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class TwoStateButtonView extends StateButtonView {

    public TwoStateButtonView(StateButtonModel stateButtonModel, PropertiesModel properties) {
        this(null, stateButtonModel, properties);
    }

    public TwoStateButtonView(String configName, final StateButtonModel stateButtonModel, final PropertiesModel properties) {
        this.model = stateButtonModel;
        this.configName = configName;
        // Colours are loaded before the first paint, so paint never sees them null.
        applyProperties(properties);
        properties.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(PropertiesEvent event) {
                applyProperties(properties);
                repaint();
            }
        });

        stateButtonModel.addStateButtonListener(new StateButtonListener() {
            public void stateButtonChanged(StateButtonEvent event) {
                repaint();
            }
        });
    }

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2 = (Graphics2D)g;

        // The previous hint is saved and restored at the end, so later painting with the same
        // Graphics keeps its own anti-aliasing setting.
        Object oldAntiAliasingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        final Dimension size = getSize();
        // For a 20 by 15 component this gives verticalCenter 7, top 2, bottom 12, left 2 and right
        // 17, leaving a two-pixel margin inside the bevel.
        final int verticalCenter = (size.height - 1) / 2;
        final int top = 2;
        final int bottom = size.height - 3;
        final int left = 2;
        final int right = size.width - 3;

        // Lighter top and left edges with darker right and bottom edges give a raised look.
        g.setColor(backgroundColor.brighter());
        g.drawLine(0, 0, 0, size.height - 1);
        g.drawLine(0, 0, size.width - 2, 0);

        g.setColor(backgroundColor.darker());
        g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
        g.drawLine(1, size.height - 1, size.width - 1, size.height - 1);

        g.setColor(markerColor);

        // Before the last state the triangle points left, with vertices (2,7), (17,2) and (17,12)
        // in the 20 by 15 example. At the last state it points right and is inset one pixel at the
        // left, top and bottom.
        if (model.getState() < model.getStateCount() - 1) {
            final Polygon polygon = new Polygon();
            polygon.addPoint(left, verticalCenter);
            polygon.addPoint(right, top);
            polygon.addPoint(right, bottom);
            g.fillPolygon(polygon);
        } else {
            final Polygon polygon = new Polygon();
            polygon.addPoint(left + 1, top + 1);
            polygon.addPoint(left + 1, bottom - 1);
            polygon.addPoint(right, verticalCenter);
            g.fillPolygon(polygon);
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntiAliasingHint);
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private void applyProperties(final PropertiesModel properties) {
        // A missing entry falls back to the default given here. The background colour is also set
        // on the component itself.
        backgroundColor = ((ColorModel)properties.getValue(getClass(), configName, "backgroundColor", new RGBColorModel(150, 180, 220))).getColor();
        setBackground(backgroundColor);
        markerColor = ((ColorModel)properties.getValue(getClass(), configName, "markerColor", new RGBColorModel(255, 255, 0))).getColor();
    }

    private final StateButtonModel model;
    private Color backgroundColor;
    private Color markerColor;
    private final String configName;
}
