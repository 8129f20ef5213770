/*
 * Checks how the flat, simple and compact button UIs look and size themselves. It paints each
 * button into an image and samples pixels. Colours, font and alignment come from a PropertiesModel
 * under "buttonui.<variant>.<name>" or, without a variant, "buttonui.<name>". The tests often
 * change those values after the UI is installed, to check that the UI follows them live. A
 * button's own background, or the button alone when no model is given, must also take effect.
 */
package com.daltevex.button;

import static org.junit.Assert.*;

import com.daltevex.button.plaf.*;
import com.daltevex.color.RGBColorModel;
import com.daltevex.font.FontModel;
import com.daltevex.resources.properties.PropertiesModel;
import java.awt.*;
import java.awt.image.BufferedImage;
import javax.swing.*;
import javax.swing.plaf.ButtonUI;
import org.junit.Test;

public class ButtonLookTest {
    static final Color BG = new Color(100, 110, 120), TEXT = new Color(250, 240, 0);
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty model.
     */
    final PropertiesModel pm = new PropertiesModel();

    /** Text size plus pad pixels of height and twice pad of width. */
    static Dimension size(AbstractButton b, Font font, int pad) {
        FontMetrics fm = b.getFontMetrics(font);
        // Example: with pad 3, a text 40 pixels wide and a font height of 13 with a leading of 1,
        // the expected size is 46 by 15.
        return new Dimension(fm.stringWidth(b.getText()) + 2 * pad, fm.getHeight() - fm.getLeading() + pad);
    }

    /** Paints b 20 pixels wider than preferred; the background shows near its right edge. */
    static BufferedImage look(AbstractButton b, Dimension preferred, Color bg, Color text) {
        // Checks the preferred size before painting, so a layout fault is reported as a size
        // mismatch rather than as a pixel mismatch.
        assertEquals(preferred, b.getPreferredSize());
        // With the text filling the preferred width, the 20 spare pixels place centred text about
        // 10 pixels in, right-aligned text at 20 or more, and left-aligned text below 10. These
        // are the thresholds the alignment tests use.
        b.setSize(preferred.width + 20, preferred.height);
        BufferedImage img = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = img.createGraphics();
        b.paint(g);
        g.dispose();
        // Samples at width minus 2, one pixel inside the right edge, which assertBorder checks
        // separately.
        assertEquals(bg.getRGB(), img.getRGB(b.getWidth() - 2, b.getHeight() / 2));
        assertTrue("text colour drawn", firstColumn(img, text) >= 0);
        return img;
    }

    /**
     * Scans column by column and returns the leftmost x holding exactly colour c, or -1.
     * Antialiased pixels count only if they match exactly.
     */
    static int firstColumn(BufferedImage img, Color c) {
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == c.getRGB()) return x;
        return -1;
    }

    /**
     * PropertiesModel.getColor casts stored values to ColorModel, so colours are stored in this
     * wrapper.
     */
    static RGBColorModel rgb(Color c) {
        return new RGBColorModel(c.getRed(), c.getGreen(), c.getBlue());
    }

    @Test
    public void flatTakesVariantColoursAndAlignmentLive() {
        pm.setValue("buttonui.flat.backgroundColor", rgb(BG));
        pm.setValue("buttonui.flat.textColor", rgb(TEXT));
        JButton b = new JButton("Wide text");
        b.setUI(new FlatButtonUI("flat", pm));
        // No font key is set, so the expected size uses the "Tree.font" default, with pad 0 for
        // the flat UI.
        Dimension preferred = size(b, UIManager.getFont("Tree.font"), 0);
        int x = firstColumn(look(b, preferred, BG, TEXT), TEXT);
        assertTrue("centred: " + x, x >= 10 && x < 20);
        // Set after the first paint. The next look must show the text moved right without the UI
        // being reinstalled.
        pm.setValue("buttonui.flat.align", 1);
        assertTrue("right", firstColumn(look(b, preferred, BG, TEXT), TEXT) >= 20);
        pm.setValue("buttonui.flat.align", -1);
        // The text colour changes too, so this look searches for white.
        pm.setValue("buttonui.flat.textColor", rgb(Color.WHITE));
        assertTrue("none", firstColumn(look(b, preferred, BG, Color.WHITE), Color.WHITE) < 10);
    }

    @Test
    public void simpleTakesVariantFontAndColoursLive() {
        pm.setValue("buttonui.s.backgroundColor", rgb(BG));
        pm.setValue("buttonui.s.textColor", rgb(TEXT));
        pm.setValue("buttonui.s.font", new FontModel("Dialog", Font.BOLD, 30));
        JButton b = new JButton("Hi");
        b.setUI(new SimpleButtonUI("s", pm));
        // Cleared so the properties colour shows, because a colour set on the button takes
        // precedence.
        b.setBackground(null);
        look(b, size(b, new Font("Dialog", Font.BOLD, 30), 3), BG, TEXT);
        // Both font and background change after painting. The next look expects the smaller size
        // and blue.
        pm.setValue("buttonui.s.font", new FontModel("Dialog", Font.PLAIN, 10));
        pm.setValue("buttonui.s.backgroundColor", rgb(Color.BLUE));
        look(b, size(b, new Font("Dialog", Font.PLAIN, 10), 3), Color.BLUE, TEXT);
    }

    @Test
    public void simpleInAContainerTakesThePropertiesFaceAndSinksWhileSelected() {
        pm.setValue("buttonui.backgroundColor", rgb(BG));
        pm.setValue("buttonui.textColor", rgb(TEXT));
        JButton b = new JButton("Hi");
        b.setUI(new SimpleButtonUI(pm));
        new JPanel().add(b);
        Dimension preferred = size(b, UIManager.getFont("Tree.font"), 3);
        // Unselected is raised, brighter top-left and darker bottom-right; selecting swaps them.
        assertBorder(look(b, preferred, BG, TEXT), BG.brighter(), BG.darker());
        b.setSelected(true);
        assertBorder(look(b, preferred, BG, TEXT), BG.darker(), BG.brighter());
        b.setBackground(Color.GREEN);
        look(b, preferred, Color.GREEN, TEXT);
        pm.setValue("buttonui.font", new FontModel("Dialog", Font.BOLD, 30));
        // A font set later changes the preferred size without any repaint in between.
        assertEquals(size(b, new Font("Dialog", Font.BOLD, 30), 3), b.getPreferredSize());
    }

    @Test
    public void flatWithoutVariantTakesThePlainAlignKeyAndCopesWithNoText() {
        pm.setValue("buttonui.backgroundColor", rgb(BG));
        pm.setValue("buttonui.textColor", rgb(TEXT));
        pm.setValue("buttonui.align", 1);
        JButton b = new JButton("Wide text");
        b.setUI(new FlatButtonUI(pm));
        BufferedImage img = look(b, size(b, UIManager.getFont("Tree.font"), 0), BG, TEXT);
        assertTrue("right", firstColumn(img, TEXT) >= 20);
        // Empty text must give zero minimum width. Null text must give zero preferred width and
        // must paint without throwing.
        b.setText("");
        assertEquals(0, b.getMinimumSize().width);
        b.setText(null);
        assertEquals(0, b.getPreferredSize().width);
        b.paint(img.createGraphics());
    }

    @Test
    public void factoryUIsPaintInTheButtonsOwnColours() {
        JButton flat = new JButton("Hi"), simple = new JButton("Hi");
        // The factories get no PropertiesModel, so the expected colours are the button's own.
        flat.setUI((ButtonUI) FlatButtonUI.createUI(flat));
        simple.setUI((ButtonUI) SimpleButtonUI.createUI(simple));
        look(flat, size(flat, UIManager.getFont("Tree.font"), 0), flat.getBackground(), flat.getForeground());
        look(simple, size(simple, UIManager.getFont("Tree.font"), 3), simple.getBackground(), simple.getForeground());
    }

    /**
     * Samples the middle of each edge: the left and top edges must be topLeft, the right and
     * bottom edges bottomRight.
     */
    static void assertBorder(BufferedImage img, Color topLeft, Color bottomRight) {
        int w = img.getWidth(), h = img.getHeight();
        assertEquals(topLeft.getRGB(), img.getRGB(0, h / 2));
        assertEquals(topLeft.getRGB(), img.getRGB(w / 2, 0));
        assertEquals(bottomRight.getRGB(), img.getRGB(w - 1, h / 2));
        assertEquals(bottomRight.getRGB(), img.getRGB(w / 2, h - 1));
    }

    @Test
    public void compactUIsTakeColoursAndFontFromTheButton() {
        Font font = new Font("Dialog", Font.ITALIC, 20);
        JButton button = new JButton("Compact");
        button.setUI(new SimpleCompactButtonUI());
        JToggleButton toggle = new JToggleButton("Toggle");
        toggle.setUI(new SimpleCompactToggleButtonUI());
        for (AbstractButton b : new AbstractButton[] {button, toggle}) {
            b.setFont(font);
            b.setBackground(BG);
            b.setForeground(TEXT);
            assertBorder(look(b, size(b, font, 3), BG, TEXT), BG.brighter(), BG.darker());
            // Maximum equals preferred, so a layout cannot stretch these buttons.
            assertEquals(b.getPreferredSize(), b.getMaximumSize());
        }
        // doClick selects the toggle button, so the border is expected to sink.
        toggle.doClick();
        assertTrue(toggle.isSelected());
        assertBorder(look(toggle, size(toggle, font, 3), BG, TEXT), BG.darker(), BG.brighter());
    }
}
