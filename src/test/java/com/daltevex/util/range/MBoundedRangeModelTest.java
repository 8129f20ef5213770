/*
 * Checks that MBoundedRangeModel fires events only for real changes, with the caller's source and
 * the kind of change, and that weak listeners stop hearing once collected. The model starts with
 * value 10, extent 5 and bounds 0..100.
 */
package com.daltevex.util.range;

import static org.junit.Assert.*;

import com.daltevex.util.range.MBoundedRangeEvent.What;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MBoundedRangeModelTest {
    private final MBoundedRangeModel model = new MBoundedRangeModel(10, 5, 0, 100);
    private final List<MBoundedRangeEvent> events = new ArrayList<MBoundedRangeEvent>();

    @Test
    public void tellsOncePerRealChangeWithSourceAndWhat() {
        model.addBoundedRangeListener(events::add);
        // Value 120 lies past the maximum and extent -30 is negative, yet both are kept as given,
        // as the last checks show.
        model.setValue("a", 120, -30);
        model.setExtent("b", -30);
        model.setMinMax("c", 100, 0);
        model.setMaximum("d", 0);
        // The extent call and the maximum call repeat values already held, so only two of the four
        // calls fire.
        assertEquals(2, events.size());
        assertEquals("a", events.get(0).getSource());
        assertEquals(What.Value, events.get(0).getWhat());
        assertEquals("c", events.get(1).getSource());
        assertEquals(What.MinMax, events.get(1).getWhat());
        assertEquals(120, model.getValue(), 0);
        assertEquals(-30, model.getExtent(), 0);
    }

    @Test
    public void weakListenerIsToldUntilItIsCollected() throws Exception {
        // Only this local refers to the listener; the method reference captures the list, not the
        // other way round.
        MBoundedRangeListener listener = events::add;
        model.addWeakBoundedRangeListener(listener);
        model.setValue(this, 20);
        assertEquals(1, events.size());

        WeakReference<MBoundedRangeListener> reference = new WeakReference<MBoundedRangeListener>(listener);
        listener = null;
        // Garbage collection is asked for up to 50 times, 10 ms apart, until the weak reference
        // clears.
        for (int i = 0; i < 50 && reference.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(reference.get());
        model.setValue(this, 30);
        model.setValue(this, 40);
        // Both later changes reach no listener, so the count stays at the first event.
        assertEquals(1, events.size());
    }
}
