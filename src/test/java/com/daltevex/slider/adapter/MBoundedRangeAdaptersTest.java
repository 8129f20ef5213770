/*
 * Checks the adapters that connect Swing components and the range sliders to an
 * MBoundedRangeModel: MBoundedRangeAdapter for JSlider and JScrollBar, MBoundedRangeSpinnerAdapter
 * for the start or end in a JSpinner, and the range and single slider adapters.
 * MBoundedRangeAdapter shows the model in integer steps of a thousandth of its bounds, so the
 * tests set one side, read the other, and check the scaling both ways, clamping to the bounds, and
 * when changes reach the model and its listeners.
 */
package com.daltevex.slider.adapter;

import static org.junit.Assert.*;

import com.daltevex.slider.RangeSliderEvent;
import com.daltevex.slider.RangeSliderListener;
import com.daltevex.slider.adapter.MBoundedRangeSpinnerAdapter.Type;
import com.daltevex.util.range.MBoundedRangeModel;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class MBoundedRangeAdaptersTest {

    @Test
    public void sliderShowsModelInThousandStepsAndClampsIntoBounds() {
        MBoundedRangeModel model = new MBoundedRangeModel(12.5, 5, 0, 50);
        JSlider slider = new JSlider(new MBoundedRangeAdapter(model));
        // 12.5 of bounds 0..50 is a quarter of the span, so 250 of 1000.
        assertEquals(250, slider.getValue());
        assertEquals(1000, slider.getMaximum());

        slider.setValue(500);
        // 500 / 1000 * 50 = 25 going to the model, and 10 / 50 * 1000 = 200 coming back.
        assertEquals(25, model.getValue(), 1e-9);
        model.setValue(this, 10);
        assertEquals(200, slider.getValue());

        // Out-of-range slider values clamp: 2000 gives the maximum 50 and -100 the minimum 0.
        slider.getModel().setValue(2000);
        assertEquals(50, model.getValue(), 1e-9);
        slider.getModel().setValue(-100);
        assertEquals(0, model.getValue(), 1e-9);
    }

    @Test
    public void withoutContinuousUpdateModelWaitsForAdjustingToEnd() {
        MBoundedRangeModel model = new MBoundedRangeModel(12.5, 5, 0, 50);
        JSlider slider = new JSlider(new MBoundedRangeAdapter(model));
        // The setting is static and shared, so the finally block turns it back on for other tests.
        MBoundedRangeAdapter.setContinuousUpdate(false);
        try {
            slider.setValueIsAdjusting(true);
            slider.setValue(600);
            // While adjusting, 600 is held back; once adjusting ends the model gets 600 / 1000 *
            // 50 = 30.
            assertEquals(12.5, model.getValue(), 1e-9);
            slider.setValueIsAdjusting(false);
            assertEquals(30, model.getValue(), 1e-9);
        } finally {
            MBoundedRangeAdapter.setContinuousUpdate(true);
        }
    }

    @Test
    public void scrollBarKeepsValueAndExtentApart() {
        MBoundedRangeModel model = new MBoundedRangeModel(0, 5, 0, 50);
        JScrollBar bar = new JScrollBar();
        bar.setModel(new MBoundedRangeAdapter(model));
        // Value 300 and extent 200 of 1000 scale to 15 and 10 on 0..50; changing only the visible
        // amount changes only the extent.
        bar.setValues(300, 200, 0, 1000);
        assertEquals(15, model.getValue(), 1e-9);
        assertEquals(10, model.getExtent(), 1e-9);
        bar.setVisibleAmount(100);
        assertEquals(15, model.getValue(), 1e-9);
        assertEquals(5, model.getExtent(), 1e-9);
    }

    @Test
    public void clickOnTheScrollBarThumbLeavesTheModelAsItIs() throws Exception {
        MBoundedRangeModel model = new MBoundedRangeModel(0, 25, 0, 100);
        JScrollBar bar = new JScrollBar();
        bar.setModel(new MBoundedRangeAdapter(model));
        bar.setPreferredSize(new Dimension(20, 300));
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(bar);
                frame.pack();
                frame.setVisible(true);
                bar.setValue(300);
                // The thumb now covers 45..70 of the 0..100 bounds.
                model.setValue(this, 45);
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    // The press and release land 57.5% of the way down the bar, the middle of
                    // 45..70, and must leave the value at 45.
                    bar.dispatchEvent(new MouseEvent(bar, id, 0, 0, 10, bar.getHeight() * 575 / 1000, 1, false,
                            MouseEvent.BUTTON1));
                }
            });
            assertEquals(45, model.getValue(), 1e-9);
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void spinnersEditStartOrEndAndStepWithinBounds() {
        MBoundedRangeModel model = new MBoundedRangeModel(20, 30, 0, 100);
        JSpinner start = new JSpinner(new MBoundedRangeSpinnerAdapter(model));
        // The end spinner, stepping by 1, shows value plus extent, 20 + 30 = 50.
        MBoundedRangeSpinnerAdapter end = new MBoundedRangeSpinnerAdapter(model, 1, Type.EndValue);
        assertEquals(20.0, start.getValue());
        assertEquals(50.0, end.getValue());

        start.setValue(25.0);
        assertEquals(25, model.getValue(), 1e-9);
        assertEquals(50.0, end.getValue());
        // Setting the end to 60 keeps the start at 25, so the extent becomes 35.
        end.setValue(60.0);
        assertEquals(35, model.getExtent(), 1e-9);
        // Moving the start to 70, past the end at 60, pushes the end along to 70.
        start.setValue(70.0);
        assertEquals(70.0, end.getValue());

        // With 0..100 selected, steps stop at the bounds: the start cannot go below 0 nor the end
        // above 100.
        model.setValue(this, 0, 100);
        assertEquals(0.0, start.getValue());
        assertEquals(0.0, start.getPreviousValue());
        assertEquals(100.0, end.getNextValue());
        assertEquals(99.0, end.getPreviousValue());
        assertEquals(1.0, start.getNextValue());
    }

    @Test
    public void rangeSliderModelLimitsBoundsResetAndEvents() {
        MBoundedRangeModel model = new MBoundedRangeModel(20, 30, 0, 100);
        // The extra arguments give a minimum extent of 10 and a maximum of 100 / 4 = 25.
        MBoundedRangeRangeSliderAdapter limited = new MBoundedRangeRangeSliderAdapter(model, 10, 4);
        assertEquals(10, limited.getMinimumExtent(), 1e-9);
        assertEquals(25, limited.getMaximumExtent(), 1e-9);
        MBoundedRangeRangeSliderAdapter slider = new MBoundedRangeRangeSliderAdapter(model);
        assertEquals(0, slider.getMinimumExtent(), 0);
        assertEquals(100, slider.getMaximumExtent(), 1e-9);

        assertEquals(0, slider.getLowerMinimumValue(), 0);
        assertEquals(100, slider.getUpperMaximumValue(), 0);
        slider.setLowerMinimumValue(5);
        slider.setUpperMaximumValue(90);
        assertEquals(5, slider.getLowerMinimumValue(), 0);
        assertEquals(90, slider.getUpperMaximumValue(), 0);
        // With the lower minimum disabled, the model's own minimum 0 is reported again.
        slider.setLowerMinimumEnabled(false);
        assertEquals(0, slider.getLowerMinimumValue(), 0);

        final List<RangeSliderEvent> events = new ArrayList<RangeSliderEvent>();
        slider.addSliderListener(new RangeSliderListener() {
            public void sliderChanged(RangeSliderEvent event) {
                events.add(event);
            }

            public void sliderScaleChanged(RangeSliderEvent event) {
            }
        });
        // One setValues call gives one event, carrying the given source and the range 30..60.
        slider.setValues("caller", 30, 60);
        assertEquals(1, events.size());
        assertEquals("caller", events.get(0).getSource());
        assertEquals(30, events.get(0).getCurrentMinimum(), 0);
        assertEquals(60, events.get(0).getCurrentMaximum(), 0);

        // reset goes back to the full bounds 0..100 and fires a second event.
        slider.reset(null);
        assertEquals(0, slider.getCurrentMinimum(), 0);
        assertEquals(100, slider.getCurrentMaximum(), 0);
        assertEquals(2, events.size());
    }

    @Test
    public void singleSliderModelWritesTheModelAndTellsItsListeners() {
        MBoundedRangeModel model = new MBoundedRangeModel(40, 0, 0, 100);
        MBoundedRangeSingleSliderAdapter single = new MBoundedRangeSingleSliderAdapter(model);
        final int[] told = {0};
        single.addSliderListener(e -> told[0]++);
        single.setValue(60);
        assertEquals(60, model.getValue(), 0);
        // Changing the bounds counts as the second change the listener hears, after setValue.
        model.setMinMax(this, 10, 90);
        assertEquals(10, single.getMinimum(), 0);
        assertEquals(2, told[0]);
        single.dispose();
        // After dispose, model changes no longer reach the listener, so the count stays at 2.
        model.setValue(this, 50);
        assertEquals(2, told[0]);
    }
}
