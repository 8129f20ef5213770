/*
 * Paints a button as a filled background with its text drawn two pixels from the left, moved one
 * pixel right and down while pressed or selected. Colours and an optional font come from a
 * PropertiesModel; the constructor applies them and a listener applies them again on every change.
 * The same model is handed to the SimpleButtonBorder installed on the button. The size methods pad
 * the text by 6 pixels of width and 3 of height with the same font that paint uses.
 */
package com.daltevex.button.plaf;

import com.daltevex.font.FontModel;
import com.daltevex.resources.properties.PropertiesEvent;
import com.daltevex.resources.properties.PropertiesListener;
import com.daltevex.resources.properties.PropertiesModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Basic implementation of the look and feel of buttons
 */
public class SimpleButtonUI extends BasicButtonUI {

    /**
     * Shared with the border created in installDefaults, so both follow the same properties.
     */
    private final PropertiesModel propertiesModel;

    /**
     * Written by the size methods as a side effect of each call; each call overwrites the previous
     * value.
     */
    private int textWidth;
    private int lineHeight;

    /**
     * Null when the model has no colour for the key, in which case paint uses the button's own
     * colour.
     */
    private Color backgroundColor;
    private Color textColor;

    public SimpleButtonUI(final PropertiesModel propertiesModel) {
        this(null, propertiesModel);
    }

    /**
     * Colours and the optional font are applied now and again on every properties change. A live
     * model therefore restyles the button without reinstalling the UI. A colour the model lacks is
     * taken from the button.
     */
    public SimpleButtonUI(String variant, final PropertiesModel propertiesModel) {
        this.propertiesModel = propertiesModel;
        this.variant = variant;
        applyProperties(propertiesModel);
        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(final PropertiesEvent event) {
                applyProperties(propertiesModel);
            }
        });
    }

    /**
     * Each call builds a separate UI with its own new PropertiesModel, so buttons made this way
     * share no properties.
     */
    public static ComponentUI createUI(final JComponent component) {
        return new SimpleButtonUI(new PropertiesModel());
    }

    @Override
    public void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        // The border receives the same model as the UI, so both are styled from one source.
        button.setBorder(new SimpleButtonBorder(propertiesModel));
    }

    @Override
    public void uninstallDefaults(final AbstractButton button) {
        super.uninstallDefaults(button);
    }

    @Override
    protected BasicButtonListener createButtonListener(final AbstractButton button) {
        return new FocusRepaintListener(button);
    }

    @Override
    public void paint(final Graphics graphics, final JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();

        // A button counts as pressed only while the mouse is held and still armed over it, or
        // while it is selected.
        boolean pressed = (model.isPressed() && model.isArmed()) || model.isSelected();

        Dimension size = button.getSize();

        // A background the caller set (no UIResource) wins over the colour from the properties.
        if (component.getBackground() != null && !(component.getBackground() instanceof UIResource)) {
            graphics.setColor(component.getBackground());
        } else {
            // Otherwise the properties colour is used, and failing that the button's default
            // background.
            graphics.setColor(backgroundColor != null ? backgroundColor : component.getBackground());
        }
        graphics.fillRect(0, 0, size.width, size.height);


        // With null text only the background is painted.
        if (button.getText() != null) {
            graphics.setFont(font);
            final FontMetrics fontMetrics = graphics.getFontMetrics();
            // The pressed text is drawn one pixel right and one pixel down, at x 3 instead of 2,
            // so the button appears pushed in.
            if (pressed) {
                graphics.setColor(textColor != null ? textColor : button.getForeground());
                graphics.drawString(button.getText(), 3, fontMetrics.getMaxAscent() + 1);
            } else {
                graphics.setColor(textColor != null ? textColor : button.getForeground());
                graphics.drawString(button.getText(), 2, fontMetrics.getMaxAscent());
            }
        }
    }

    private void applyProperties(final PropertiesModel propertiesModel) {
        if (variant == null) {
            backgroundColor = propertiesModel.getColor("buttonui.backgroundColor");
            textColor = propertiesModel.getColor("buttonui.textColor");
        } else {
            backgroundColor = propertiesModel.getColor("buttonui." + variant + ".backgroundColor");
            textColor = propertiesModel.getColor("buttonui." + variant + ".textColor");
        }
        final String fontKey = variant == null ? "buttonui.font" : "buttonui." + variant + ".font";
        if (propertiesModel.isAvailable(fontKey)) {
            // The value must be a FontModel; without the key the current font is kept, initially
            // the "Tree.font" default.
            font = ((FontModel) propertiesModel.getValue(fontKey)).getFont();
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        // A null font arises when neither the "Tree.font" default nor the font property supplied
        // one; the size is then 0 by 0.
        if (font != null) {

            FontMetrics fontMetrics = button.getFontMetrics(font);

            // For example, a font height of 15 with leading 0 gives a line height of 18.
            lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;
            if (button.getText() != null) {
                // For example, text 40 pixels wide gives 46, leaving room for the 2- or 3-pixel
                // text offset used by paint.
                textWidth = fontMetrics.stringWidth(button.getText()) + 6;
            } else {
                textWidth = 6;
            }

            return new Dimension(textWidth, lineHeight);
        } else {
            return new Dimension(0, 0);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        // Without a font the preferred size is 0 by 0, as the minimum size.
        if (font == null) {
            return new Dimension(0, 0);
        }
        FontMetrics fontMetrics = button.getFontMetrics(font);

        lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;
        if (button.getText() != null) {
            textWidth = fontMetrics.stringWidth(button.getText()) + 6;
        } else {
            textWidth = 6;
        }

        return new Dimension(textWidth, lineHeight);
    }

    /**
     * Repaints the button when it gains focus, replacing the inherited focusGained handling
     * instead of calling it.
     */
    class FocusRepaintListener extends BasicButtonListener {
        public FocusRepaintListener(AbstractButton button) {
            super(button);
        }

        @Override
        public void focusGained(final FocusEvent event) {
            ((Component) event.getSource()).repaint();
        }
    }

    /**
     * Field initializers run before the constructor body, so applyProperties can replace this
     * default with the font property.
     */
    private Font font = UIManager.getFont("Tree.font");
    private final String variant;
}
