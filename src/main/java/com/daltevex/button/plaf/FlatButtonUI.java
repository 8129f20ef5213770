/*
 * Paints a button as a filled rectangle with one borderless line of text, taking colours and
 * alignment from a PropertiesModel and the font from the "Tree.font" UI default. The constructor
 * applies the properties once and registers a listener that applies them again on every change, so
 * paint always reads the latest cached values. The size methods measure text with the same font
 * that paint uses, adding no padding.
 */
package com.daltevex.button.plaf;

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
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat implementation of the look and feel of buttons
 */
public class FlatButtonUI extends BasicButtonUI {

    /**
     * Every colour and the alignment are read from this model when the UI is built and again
     * whenever the model reports a change. A colour the model lacks is taken from the button.
     */
    private final PropertiesModel propertiesModel;

    /**
     * Written by the size methods as a side effect of each call; each call overwrites the previous
     * value.
     */
    private int textWidth;
    private int lineHeight;

    /**
     * Null when the model has no colour for the key, in which case paint falls back to the
     * button's own colour.
     */
    private Color backgroundColor;
    private Color textColor;

    public FlatButtonUI(final PropertiesModel propertiesModel) {
        this(null, propertiesModel);
    }

    /**
     * A null variant reads keys under "buttonui.", otherwise under "buttonui.<variant>.", so one
     * model can style several kinds of button.
     */
    public FlatButtonUI(String variant, final PropertiesModel propertiesModel) {
        this.propertiesModel = propertiesModel;
        this.variant = variant;
        // Field initializers run before this body, so this replaces the Helvetica default declared
        // on the field.
        font = UIManager.getFont("Tree.font");
        applyProperties(propertiesModel);
        propertiesModel.addPropertiesListener(new PropertiesListener() {
            public void propertiesChanged(final PropertiesEvent event) {
                applyProperties(propertiesModel);
            }
        });
    }

    /**
     * Each call builds a separate UI with its own new PropertiesModel, so no state is shared
     * between buttons made this way.
     */
    public static ComponentUI createUI(final JComponent component) {
        return new FlatButtonUI(new PropertiesModel());
    }

    @Override
    public void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        // Without a border the text starts at the component edge with no inset.
        button.setBorder(null);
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
        Dimension size = button.getSize();

        graphics.setColor(backgroundColor != null ? backgroundColor : button.getBackground());
        graphics.fillRect(0, 0, size.width, size.height);

        graphics.setFont(font);
        final FontMetrics fontMetrics = graphics.getFontMetrics();

        graphics.setColor(textColor != null ? textColor : button.getForeground());

        // Null text is drawn as empty text.
        final String text = button.getText() != null ? button.getText() : "";
        int stringWidth = fontMetrics.stringWidth(text);
        int x;
        // Text wider than the button starts at 0 whatever the alignment, keeping its start
        // visible; for example, width 50 and text 80 give x 0.
        if (alignment == LEFT_ALIGNMENT || size.width < stringWidth) {
            x = 0;
        } else if (alignment == RIGHT_ALIGNMENT){
            // For example, width 100 and text 60 give x 40.
            x = size.width - stringWidth;
        } else {
            // Every other value, the default CENTER_ALIGNMENT included, centres the text. For
            // example, width 100 and text 60 give x 20.
            x = (size.width - stringWidth) / 2;
        }

        // The baseline sits at the maximum ascent, so the text hangs from the top edge rather than
        // being centred vertically.
        graphics.drawString(text, x, fontMetrics.getMaxAscent());
    }

    /**
     * Colours are replaced on every call, even with null, but the alignment changes only when its
     * key is present, so an earlier alignment survives a model that drops the key.
     */
    private void applyProperties(final PropertiesModel propertiesModel) {
        if (variant == null) {
            backgroundColor = propertiesModel.getColor("buttonui.backgroundColor");
            textColor = propertiesModel.getColor("buttonui.textColor");
        } else {
            backgroundColor = propertiesModel.getColor("buttonui." + variant + ".backgroundColor");
            textColor = propertiesModel.getColor("buttonui." + variant + ".textColor");
        }

        final String alignKey = variant == null ? "buttonui.align" : "buttonui." + variant + ".align";
        if (propertiesModel.isAvailable(alignKey)) {
            // The value must be an Integer; -1 and 1 select left and right, and any other value
            // centres the text.
            alignment = (Integer) propertiesModel.getValue(alignKey);
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        FontMetrics fontMetrics = button.getFontMetrics(font);

        // The line height leaves out the leading, so it covers only one line of glyphs without
        // spacing below.
        lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading();
        // The minimum width is only the first character's width, 0 without text.
        final String text = button.getText() != null ? button.getText() : "";
        // Math.min(1, length) keeps substring within range, so empty text gives substring(0, 0)
        // and width 0.
        textWidth = fontMetrics.stringWidth(text.substring(0, Math.min(1, text.length())));

        return new Dimension(textWidth, lineHeight);
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        FontMetrics fontMetrics = button.getFontMetrics(font);

        lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading();
        // The preferred width is the whole text width; null text gives 0.
        int stringWidth = button.getText() != null ? fontMetrics.stringWidth(button.getText()) : 0;

        return new Dimension(stringWidth, lineHeight);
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

    private Font font = new Font("Helvetica", Font.PLAIN, 12);
    private final String variant;

    /**
     * Starts centred; applyProperties replaces it only when the model has an alignment value.
     */
    private int alignment = CENTER_ALIGNMENT;

    /**
     * These values are what the alignment property is compared against in paint.
     */
    private static int LEFT_ALIGNMENT = -1;

    private static int CENTER_ALIGNMENT = 0;

    private static int RIGHT_ALIGNMENT = 1;
}
