/*
 * Paints a button as a filled background with its text drawn two pixels from the left, moved one
 * pixel right and down while pressed or selected. Unlike the property-driven button UIs, it uses
 * only the component's own font, foreground and background. Minimum, preferred and maximum sizes
 * are all the text size plus 6 pixels of width and 3 of height, so layouts do not stretch the
 * button.
 */
package com.daltevex.button.plaf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Compact implementation of the look and feel of buttons
 */
public class SimpleCompactButtonUI extends BasicButtonUI {

    /**
     * Written by the size methods as a side effect of each call; each call overwrites the previous
     * value.
     */
    private int textWidth;
    private int lineHeight;

    public SimpleCompactButtonUI() {
    }

    public static ComponentUI createUI(final JComponent component) {
        // Each call returns a new instance; the UI holds no per-button state besides the size
        // fields.
        return new SimpleCompactButtonUI();
    }

    @Override
    public void installDefaults(final AbstractButton button) {
        super.installDefaults(button);
        // Uses the border's no-argument constructor, since this UI has no properties model to
        // pass.
        button.setBorder(new SimpleButtonBorder());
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

        // With a null background the fill uses whatever colour the graphics context already has.
        if (component.getBackground() != null) {
            graphics.setColor(component.getBackground());
        }
        graphics.fillRect(0, 0, size.width, size.height);


        // With null text only the background is painted.
        if (button.getText() != null) {
            graphics.setFont(component.getFont());
            final FontMetrics fontMetrics = graphics.getFontMetrics();
            // The pressed text is drawn at x 3 and one pixel lower instead of at x 2, so the
            // button appears pushed in.
            if (pressed) {
                graphics.setColor(component.getForeground());
                graphics.drawString(button.getText(), 3, fontMetrics.getMaxAscent() + 1);
            } else {
                graphics.setColor(component.getForeground());
                graphics.drawString(button.getText(), 2, fontMetrics.getMaxAscent());
            }
        }
    }

    @Override
    public Dimension getMinimumSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        // Measured with the component's font, the same one paint draws with.
        FontMetrics fontMetrics = button.getFontMetrics(component.getFont());

        // For example, a font height of 15 with leading 0 gives 18.
        lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;
        if (button.getText() != null) {
            // For example, text 40 pixels wide gives 46; null text gives 6.
            textWidth = fontMetrics.stringWidth(button.getText()) + 6;
        } else {
            textWidth = 6;
        }

        return new Dimension(textWidth, lineHeight);
    }

    @Override
    public Dimension getPreferredSize(JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        FontMetrics fontMetrics = button.getFontMetrics(component.getFont());

        lineHeight = fontMetrics.getHeight() - fontMetrics.getLeading() + 3;
        if (button.getText() != null) {
            textWidth = fontMetrics.stringWidth(button.getText()) + 6;
        } else {
            textWidth = 6;
        }

        return new Dimension(textWidth, lineHeight);
    }

    /**
     * Returning the preferred size keeps layouts from growing the button beyond its text.
     */
    @Override
    public Dimension getMaximumSize(final JComponent component) {
        return getPreferredSize(component);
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
}
