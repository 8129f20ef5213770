/*
 * Checks how layer views build full names from their parent, how they pick a background colour
 * from a properties model, and how hiding and immediate repaint reach the parent. Views are
 * painted into small images whose Graphics has a magenta background, so an area that is cleared
 * rather than filled reads back as magenta. JBackgroundLayerView is expected to fall back to the
 * look-and-feel panel background instead.
 */
package com.daltevex.layer;

import static org.junit.Assert.*;

import com.daltevex.color.RGBColorModel;
import com.daltevex.resources.properties.PropertiesModel;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.UIManager;
import org.junit.Test;

public class LayerViewTest {

    @Test
    public void fullNamesJoinOneParentLevel() {
        ContainerLayerView a = new ContainerLayerView();
        JContainerLayerView b = new JContainerLayerView();
        JComponentLayerView c = new JComponentLayerView();
        a.setName("a");
        b.setName("b");
        c.setName("c");
        a.add(b);
        b.add(c);
        assertEquals("a", a.getFullName());
        assertEquals("a.b", b.getFullName());
        // Only the direct parent's name is joined: c under b gives "b.c", not "a.b.c".
        assertEquals("b.c", c.getFullName());

        Panel plain = new Panel();
        ContainerLayerView unnamed = new ContainerLayerView();
        plain.add(unnamed);
        // A plain AWT panel is not a layer view, so there is no parent layer view.
        assertNull(unnamed.getParentLayerView());
        // With no name, the full name is expected to start with the class name and "@".
        assertTrue(((String) unnamed.getFullName()).startsWith(ContainerLayerView.class.getName() + "@"));
    }

    /** The colour painted at the centre; a cleared area shows the Graphics' background. */
    static int painted(Component view) {
        view.setSize(4, 4);
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Any clearRect on this Graphics fills with MAGENTA, which marks pixels that were cleared
        // rather than painted.
        g.setBackground(Color.MAGENTA);
        view.paint(g);
        g.dispose();
        return img.getRGB(2, 2);
    }

    static void assertBackgrounds(PropertiesModel pm, Color plain, Color swing) {
        assertEquals(plain.getRGB(), painted(new BackgroundLayerView("a.b", pm)));
        assertEquals(swing.getRGB(), painted(new JBackgroundLayerView("a.b", pm)));
    }

    @Test
    public void backgroundFromInstanceEntryBeforeClassEntry() {
        PropertiesModel pm = new PropertiesModel();
        // With no entries, the plain view leaves magenta and the other view takes UIManager's
        // panel background.
        assertBackgrounds(pm, Color.MAGENTA, UIManager.getColor("Panel.background"));
        for (Class<?> c : new Class<?>[] {BackgroundLayerView.class, JBackgroundLayerView.class}) {
            pm.setValue(c.getName() + ".backgroundColor", new RGBColorModel(1, 2, 3));
            // The ".other." entry names a different instance and must not apply to views named
            // "a.b".
            pm.setValue(c.getName() + ".other.backgroundColor", new RGBColorModel(7, 8, 9));
        }
        // The class-level entry applies.
        assertBackgrounds(pm, new Color(1, 2, 3), new Color(1, 2, 3));
        for (Class<?> c : new Class<?>[] {BackgroundLayerView.class, JBackgroundLayerView.class}) {
            // The instance entry for "a.b" then wins over the class entry.
            pm.setValue(c.getName() + ".a.b.backgroundColor", new RGBColorModel(4, 5, 6));
        }
        assertBackgrounds(pm, new Color(4, 5, 6), new Color(4, 5, 6));
    }

    @Test
    public void setVisibleAndRepaintImmediatelyRepaintTheParentArea() {
        final List<Rectangle> calls = new ArrayList<>();
        ContainerLayerView parent = new ContainerLayerView() {
            public void repaint(int x, int y, int w, int h) {
                calls.add(new Rectangle(x, y, w, h));
            }

            // An offscreen Graphics, so an immediate paint can run without a visible window.
            public Graphics getGraphics() {
                return new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB).createGraphics();
            }

            public void paint(Graphics g) {
                // Records the clip of each immediate paint.
                calls.add(g.getClipBounds());
            }
        };
        ComponentLayerView child = new ComponentLayerView() {};
        parent.add(child);
        child.setBounds(1, 2, 3, 4);
        child.setVisible(false);
        // Hides the child again while it is already hidden.
        child.setVisible(false);
        child.repaintImmediately();
        Rectangle area = new Rectangle(1, 2, 3, 4);
        // The three calls above leave exactly two records, each equal to the child's bounds (1, 2,
        // 3, 4) in parent coordinates.
        assertEquals(Arrays.asList(area, area), calls);
    }
}
