/*
 * Checks that SmoothMacroZoomAction moves an MBoundedRangeModel to a target range over time
 * through values in between, and that a second zoom started during the first carries on from the
 * current value. Each test records the model's value at every listener event in a
 * CopyOnWriteArrayList and then polls every 20 ms, for up to three seconds, until the target is
 * reached.
 */
package com.daltevex.slider.action;

import static org.junit.Assert.*;

import com.daltevex.util.range.MBoundedRangeModel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

public class SmoothMacroZoomActionTest {

    @Test
    public void animatesTheRangeToTheTargetThroughValuesInBetween() throws Exception {
        MBoundedRangeModel model = new MBoundedRangeModel(0, 10, 0, 100);
        List<Double> starts = new CopyOnWriteArrayList<Double>();
        model.addBoundedRangeListener(e -> starts.add(e.getModel().getValue()));
        SmoothMacroZoomAction action = new SmoothMacroZoomAction(model);
        // The range ends up at value 20 with extent 20, so the two arguments are the start and end
        // of the target.
        action.setValues(20, 40);
        action.actionPerformed(null);

        long end = System.currentTimeMillis() + 3000;
        while ((model.getValue() != 20 || model.getExtent() != 20) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(20, model.getValue(), 0);
        assertEquals(20, model.getExtent(), 0);
        // More than five events, and a value strictly between 2 and 18, show the move was stepped
        // rather than set at once.
        assertTrue(starts.size() > 5);
        assertTrue(starts.stream().anyMatch(v -> v > 2 && v < 18));
    }

    @Test
    public void aNewZoomGoesOnFromWhereTheCancelledOneStopped() throws Exception {
        MBoundedRangeModel model = new MBoundedRangeModel(50, 10, 0, 100);
        List<Double> starts = new CopyOnWriteArrayList<Double>();
        model.addBoundedRangeListener(e -> starts.add(e.getModel().getValue()));
        SmoothMacroZoomAction action = new SmoothMacroZoomAction(model);
        action.setValues(10, 90);
        action.actionPerformed(null);
        Thread.sleep(500);
        // This second target is set 500 ms after the first zoom began.
        action.setValues(20, 80);
        action.actionPerformed(null);

        long end = System.currentTimeMillis() + 3000;
        while (model.getExtent() != 60 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Every recorded value must be at or below the one before, so the second zoom cannot
        // restart from 50 or jump back.
        for (int i = 1; i < starts.size(); i++) {
            assertTrue(starts.toString(), starts.get(i) <= starts.get(i - 1));
        }
        assertEquals(20, model.getValue(), 0);
    }
}
