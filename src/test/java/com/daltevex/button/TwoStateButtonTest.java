/*
 * Drives a three-state button model through a view and a controller, checks the painted result
 * pixel by pixel, and checks the model's clamping and wrapping rules. The view reads its colours
 * from a properties model, under keys built from the view class name and the name passed to the
 * view. A mouse press dispatched to the view reaches the controller, which advances the model's
 * state.
 */
package com.daltevex.button;

import static org.junit.Assert.*;

import com.daltevex.button.state.*;
import com.daltevex.color.RGBColorModel;
import com.daltevex.resources.properties.PropertiesModel;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TwoStateButtonTest {
    /**
     * Matches the view built with the name "cfg" below, so each key reads as the view class name
     * followed by ".cfg.backgroundColor".
     */
    static final String KEY = TwoStateButtonView.class.getName() + ".cfg.";

    static BufferedImage paint(TwoStateButtonView view) {
        // The view needs a size before it can paint; 30 by 21 matches the image, so the sampled
        // edge columns 0 and 29 exist.
        view.setSize(30, 21);
        BufferedImage img = new BufferedImage(30, 21, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.createGraphics();
        view.paint(g);
        g.dispose();
        return img;
    }

    /** Checks the raised border and whether the marker points right (else left). */
    static void assertLook(TwoStateButtonView view, Color bg, Color marker, boolean right) {
        BufferedImage img = paint(view);
        assertEquals(bg.brighter().getRGB(), img.getRGB(0, 5));
        assertEquals(bg.darker().getRGB(), img.getRGB(29, 5));
        // Near the left edge only a right-pointing marker is full height, near the right only a
        // left-pointing one.
        assertEquals(right, img.getRGB(4, 4) == marker.getRGB());
        assertEquals(!right, img.getRGB(26, 4) == marker.getRGB());
    }

    @Test
    public void pressCyclesStateAndFlipsMarker() {
        PropertiesModel pm = new PropertiesModel();
        pm.setValue(KEY + "backgroundColor", new RGBColorModel(10, 100, 60));
        pm.setValue(KEY + "markerColor", new RGBColorModel(255, 0, 0));
        SimpleStateButtonModel model = new SimpleStateButtonModel(3);
        TwoStateButtonView view = new TwoStateButtonView("cfg", model, pm);
        new TwoStateButtonController(view, model);
        for (int press = 0; press < 4; press++) {
            // The states run 0, 1, 2, 0 over the four passes: the third press wraps from the last
            // state back to 0.
            assertEquals(press % 3, model.getState());
            // Only state 2, the last of three, shows a right-pointing marker; states 0 and 1 point
            // left.
            assertLook(view, new Color(10, 100, 60), Color.RED, press == 2);
            // A left-button press at (5, 5) inside the view; the controller registered above is
            // what changes the model.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
        }
    }

    @Test
    public void defaultColoursWithoutProperties() {
        SimpleStateButtonModel model = new SimpleStateButtonModel(2, 1);
        TwoStateButtonView view = new TwoStateButtonView(model, new PropertiesModel());
        // With empty properties the view falls back to background (150, 180, 220) and a yellow
        // marker.
        assertLook(view, new Color(150, 180, 220), new Color(255, 255, 0), true);
    }

    @Test
    public void setStateClampsAndNotifiesOnlyChanges_decrementWraps() {
        SimpleStateButtonModel model = new SimpleStateButtonModel(3);
        int[] events = {0};
        model.addStateButtonListener(e -> events[0]++);
        // 7 is above the highest state, 2, so it is clamped to 2 and fires the first event.
        model.setState(this, 7);
        assertEquals(2, model.getState());
        // The state is already 2, so nothing changes and no event fires.
        model.setState(this, 2);
        // -1 clamps to 0 and fires the second event.
        model.setState(this, -1);
        assertEquals(0, model.getState());
        assertEquals(2, events[0]);
        // Decrementing from 0 wraps to the highest state, 2, and fires a third event.
        model.decrementState(this);
        assertEquals(2, model.getState());
        assertEquals(3, events[0]);
    }
}
