/*
 * Checks EnhancedSlider, a panel with a slider and a spinner on one model. Their values stay in
 * step, a MutableBoundedInterval's start is mapped onto the slider's 0..100 scale,
 * BoundedIntervalAdapter works on extents, models can be swapped later, and a tooltip window
 * appears while dragging. Tests that show a JFrame need a display, because Swing cannot create
 * frames when headless.
 */
package com.daltevex.util.swing.spinner;

import static org.junit.Assert.*;

import com.daltevex.interval.MutableBoundedInterval;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class EnhancedSliderTest {
    private final EnhancedSlider enhanced =
            new EnhancedSlider(new SliderWithSpinnerModel(50, 0, 100), SwingConstants.HORIZONTAL, false, true);

    private <T> T child(Class<T> type) {
        for (Component c : enhanced.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        // The first direct child of the type is returned; if there is none, the error names the
        // type.
        throw new AssertionError(type);
    }

    @Test
    public void sliderAndSpinnerStayInStep() {
        child(JSlider.class).setValue(70);
        assertEquals(70, child(JSpinner.class).getValue());
        child(JSpinner.class).setValue(30);
        assertEquals(30, child(JSlider.class).getValue());
    }

    @Test
    public void intervalModelMapsItsStartOntoTheSlider() {
        // The interval has start 15, extent 2, and bounds 10..20, so its start lies halfway.
        MutableBoundedInterval interval = new MutableBoundedInterval(15, 2, 10, 20);
        enhanced.setModel(interval);
        assertEquals(50, child(JSlider.class).getValue());
        child(JSlider.class).setValue(80);
        // Slider 80 maps back to 10 + 0.8 × 10 = 18.
        assertEquals(18, interval.getStart(), 1e-9);
        assertEquals(80, child(JSpinner.class).getValue());
        // The interval's extent is not carried onto the slider, which keeps extent 0.
        assertEquals(0, child(JSlider.class).getModel().getExtent());
    }

    @Test
    public void newBoundsMoveSliderAndSpinner() {
        MutableBoundedInterval interval = new MutableBoundedInterval(15, 2, 10, 20);
        enhanced.setModel(interval);
        interval.setMaximum(30);
        // Start 15 on the new bounds 10..30 lies at 25 percent.
        assertEquals(25, ((JSpinner.DefaultEditor) child(JSpinner.class).getEditor()).getTextField().getValue());
    }

    @Test
    public void thumbDraggedInPlaceKeepsTheStartAnotherControlSet() throws Exception {
        MutableBoundedInterval interval = new MutableBoundedInterval(15, 2, 10, 20);
        EnhancedSlider plain = new EnhancedSlider();
        plain.setModel(interval);
        JSlider slider = (JSlider) plain.getComponent(0);
        JFrame frame = new JFrame();
        try {
            // The frame is shown and the events are sent on the event dispatch thread.
            SwingUtilities.invokeAndWait(() -> {
                frame.add(plain);
                frame.pack();
                frame.setVisible(true);
                // The slider moves the start to 18, then another setter puts it back to 15.
                slider.setValue(80);
                interval.setStart(15);
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED,
                        MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_EXITED}) {
                    // A press, drag, release and exit at the centre of the slider, without moving,
                    // must not write the slider's position over that start.
                    slider.dispatchEvent(new MouseEvent(slider, id, 0, MouseEvent.BUTTON1_DOWN_MASK,
                            slider.getWidth() / 2, slider.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
                }
            });
            assertEquals(15, interval.getStart(), 1e-9);
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void adapterSetsTheExtentAndLeavesTheStart() {
        MutableBoundedInterval interval = new MutableBoundedInterval(15, 2, 10, 20);
        BoundedIntervalAdapter adapter = new BoundedIntervalAdapter(interval, true);
        adapter.setExtent(30);
        // 30 percent of the interval's range of 10 gives an extent of 3.
        assertEquals(3, interval.getExtent(), 1e-9);
        assertEquals(15, interval.getStart(), 0);
        // The adapter reports the extent back on the slider scale.
        assertEquals(30, adapter.getExtent());
    }

    @Test
    public void spinnerFollowsABoundedModelSetLater() {
        SliderWithSpinnerModel model = new SliderWithSpinnerModel(50, 0, 100);
        JSpinner spinner = new JSpinner(model.getSpinnerModel());
        JFormattedTextField field = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        DefaultBoundedRangeModel old = (DefaultBoundedRangeModel) model.getBoundedModel();
        DefaultBoundedRangeModel next = new DefaultBoundedRangeModel(20, 0, 0, 100);
        model.setModel(next);
        // After setModel the spinner shows the new model's value and follows its later changes.
        assertEquals(20, field.getValue());
        next.setValue(30);
        assertEquals(30, field.getValue());
        // No change listeners may remain on the old model.
        assertEquals(0, old.getChangeListeners().length);
    }

    @Test
    public void intervalTellsIntervalAndBoundsListenersApart() {
        MutableBoundedInterval interval = new MutableBoundedInterval(15, 2, 10, 20);
        int[] told = new int[2];
        interval.addIntervalListener(e -> told[0]++);
        interval.addBoundedIntervalListener(e -> told[1]++);
        interval.setStart(16);
        // Extent 2 and maximum 20 repeat the values held, so only setStart and setMinimum are real
        // changes.
        interval.setExtent(2);
        interval.setMinimum(5);
        interval.setMaximum(20);
        // Each kind of listener was told once: about the start, or about the bounds.
        assertArrayEquals(new int[] {1, 1}, told);
    }

    @Test
    public void tooltipShowsWhileDraggedAndHidesOnExit() throws Exception {
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(enhanced);
                frame.pack();
                frame.setVisible(true);
            });
            JSlider slider = child(JSlider.class);
            // A drag can only show the tooltip when the slider is on screen.
            assertTrue(slider.isShowing());
            SwingUtilities.invokeAndWait(() -> slider.dispatchEvent(new MouseEvent(slider,
                    MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 0, false)));
            assertTrue(tooltipShown());
            SwingUtilities.invokeAndWait(() -> slider.dispatchEvent(
                    new MouseEvent(slider, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
            assertFalse(tooltipShown());
        } finally {
            frame.dispose();
        }
    }

    private static boolean tooltipShown() {
        // Any visible JWindow counts, so this relies on no other such window being open.
        for (Window window : Window.getWindows()) {
            if (window instanceof JWindow && window.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
