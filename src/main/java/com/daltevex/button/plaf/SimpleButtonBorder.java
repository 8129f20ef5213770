package com.daltevex.button.plaf;

import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * A 1-pixel frame that looks raised, with lighter top and left edges and darker bottom and right
 * edges, and sunken, with the two swapped, while the button is pressed and armed or selected.
 */
public class SimpleButtonBorder extends AbstractBorder {

    /**
     * The frame colours derive from the component's background.
     */
    public SimpleButtonBorder() {
        this(null);
    }

    /**
     * The frame colours derive from the model's "buttonui.backgroundColor", or from the
     * component's background while the model has none.
     */
    public SimpleButtonBorder(PropertiesModel propertiesModel) {
        this.propertiesModel = propertiesModel;
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        insets.set(1, 1, 1, 1);
        return insets;
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Color base = propertiesModel != null ? propertiesModel.getColor("buttonui.backgroundColor") : null;
        if (base == null) {
            base = component.getBackground();
        }
        if (base == null) {
            // With no colour at all there is no frame to draw.
            return;
        }
        boolean pressed = false;
        if (component instanceof AbstractButton) {
            final ButtonModel model = ((AbstractButton) component).getModel();
            // The same rule by which the button UIs move their text.
            pressed = (model.isPressed() && model.isArmed()) || model.isSelected();
        }

        g.setColor(pressed ? base.darker() : base.brighter());
        g.drawLine(x, y, x, y + height - 1);
        g.drawLine(x, y, x + width - 2, y);

        g.setColor(pressed ? base.brighter() : base.darker());
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final PropertiesModel propertiesModel;
}
