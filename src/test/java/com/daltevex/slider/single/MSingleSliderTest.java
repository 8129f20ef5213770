/*
 * Checks MSingleSlider painting and mouse handling over an MBoundedRangeModel of 0..100 with
 * extent 0, using a solid red 10x10 icon as the thumb so its place can be read from pixel colours.
 * In a 101-pixel-high slider each row is one unit with the minimum at the bottom, so a value v
 * sits at row 100 - v; mouse events are dispatched straight to the component at x = 5.
 */
package com.daltevex.slider.single;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import com.daltevex.slider.adapter.MBoundedRangeSingleSliderAdapter;
import com.daltevex.util.range.MBoundedRangeModel;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class MSingleSliderTest {
    private final MBoundedRangeModel model = new MBoundedRangeModel(50, 0, 0, 100);
    private final MSingleSlider slider = new MSingleSlider(new MBoundedRangeSingleSliderAdapter(model), thumb(), 0);

    private static ImageIcon thumb() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 10, 10);
        return new ImageIcon(image);
    }

    private BufferedImage paint() {
        // The press and drag tests call this first, so the slider has its size before any event
        // arrives.
        slider.setSize(20, 101);
        BufferedImage image = new BufferedImage(20, 101, BufferedImage.TYPE_INT_RGB);
        slider.paint(image.getGraphics());
        return image;
    }

    private void mouse(int id, int y) {
        slider.dispatchEvent(new MouseEvent(slider, id, 0, BUTTON1_DOWN_MASK, 5, y, 1, false, BUTTON1));
    }

    @Test
    public void thumbIsPaintedAtTheValueWithTheMinimumAtTheBottom() {
        // Value 50 sits at row 100 - 50 = 50.
        assertEquals(Color.RED.getRGB(), paint().getRGB(5, 50));
        model.setValue(this, 90);
        BufferedImage image = paint();
        // Value 90 moves the thumb up to row 10 and away from row 50.
        assertEquals(Color.RED.getRGB(), image.getRGB(5, 10));
        assertNotEquals(Color.RED.getRGB(), image.getRGB(5, 50));
    }

    @Test
    public void pressAwayFromTheThumbJumpsAndDragMovesByTheDistance() {
        paint();
        // A press at row 80, away from the thumb at 50, jumps to 100 - 80 = 20; dragging up ten
        // rows to 70 gives 30.
        mouse(MOUSE_PRESSED, 80);
        assertEquals(20, model.getValue(), 1e-9);
        mouse(MOUSE_DRAGGED, 70);
        assertEquals(30, model.getValue(), 1e-9);
        mouse(MOUSE_RELEASED, 70);
        // A press at 72, near the thumb at 70, does not jump, and the ten-row drag adds 10 to give
        // 40.
        mouse(MOUSE_PRESSED, 72);
        mouse(MOUSE_DRAGGED, 62);
        assertEquals(40, model.getValue(), 1e-9);
    }

    @Test
    public void dragInPixelStepsKeepsTheValueUnderTheCursor() throws Exception {
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                slider.setPreferredSize(new Dimension(20, 201));
                frame.add(slider);
                frame.pack();
                frame.setVisible(true);
                slider.paintImmediately(0, 0, 20, 201);
                // At 201 pixels each row is half a unit, and the value must end under the cursor:
                // row 22 gives (200 - 22) / 2 = 89, so half-unit steps from the one-pixel drags
                // must not be lost.
                mouse(MOUSE_PRESSED, 13);
                for (int y = 14; y <= 22; y++) {
                    mouse(MOUSE_DRAGGED, y);
                }
            });
            assertEquals(89, model.getValue(), 1e-9);
        } finally {
            frame.dispose();
        }
    }
}
