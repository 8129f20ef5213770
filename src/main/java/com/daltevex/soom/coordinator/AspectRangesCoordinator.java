/*
 * Keeps two bounded range models at equal world units per pixel, model A along a component's width
 * and model B along its height. Two listeners record each model's minimum and maximum whenever a
 * MinMax event comes from a source other than this coordinator. On each resize the larger
 * units-per-pixel ratio of the two axes is applied to both. Each recorded range is widened or
 * narrowed about its midpoint, and each model's value and extent are rescaled in proportion.
 * Changes made here carry this object as source, so the listeners skip them and keep the
 * externally set ranges. Nothing is applied until both models have sent a MinMax event.
 */
package com.daltevex.soom.coordinator;

import com.daltevex.util.range.MBoundedRangeEvent;
import com.daltevex.util.range.MBoundedRangeListener;
import com.daltevex.util.range.MBoundedRangeModel;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class AspectRangesCoordinator {
    private Double minA;
    private Double maxA;
    private Double minB;
    private Double maxB;
    private Component component;
    private final MBoundedRangeModel modelA;
    private final MBoundedRangeModel modelB;

    public AspectRangesCoordinator(final MBoundedRangeModel modelA, final MBoundedRangeModel modelB, Component component) {
	    this.component = component;
	    this.modelA = modelA;
	    this.modelB = modelB;

	    modelA.addWeakBoundedRangeListener(listenerA);
	    modelB.addWeakBoundedRangeListener(listenerB);

        component.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateAspect(modelA, modelB);
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
    }

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time they
	 * are registered. Holding them in fields keeps them reachable as long as this coordinator is.
	 */
	final MBoundedRangeListener listenerA = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent e) {
            if (e.getSource() != getOwner() && e.getWhat() == MBoundedRangeEvent.What.MinMax) {
                minA = e.getModel().getMinimum();
                maxA = e.getModel().getMaximum();
            }
        }
    };

	final MBoundedRangeListener listenerB = new MBoundedRangeListener() {
        public void boundedRangeChanged(MBoundedRangeEvent e) {
            if (e.getSource() != getOwner() && e.getWhat() == MBoundedRangeEvent.What.MinMax) {
                minB = e.getModel().getMinimum();
                maxB = e.getModel().getMaximum();
            }
        } 
    };
    
    private void updateAspect(MBoundedRangeModel modelA, MBoundedRangeModel modelB) {
        // Returns until both listeners have recorded a range.
        if (maxA == null || minA == null || maxB == null || minB == null) {
            return;
        }

        // Example: A spans 0..100 over width 200, giving 0.5, and B spans 0..50 over height 50,
        // giving 1.0, so 1.0 units per pixel is used for both. A zero width or height makes the
        // ratio infinite, and the update is skipped.
        double scaleFactor = Math.max((maxA - minA) / getComponent().getWidth(), (maxB - minB) / getComponent().getHeight());
        if (Double.isInfinite(scaleFactor)) {
            return;
        }
        applyRange(component.getWidth(), scaleFactor, modelA, minA, maxA);
        applyRange(component.getHeight(), scaleFactor, modelB, minB, maxB);
    }

    public Component getComponent() {
        return component;
    }

    private void applyRange(final int screenSize, final double scaleFactor, final MBoundedRangeModel model, final double min, final double max) {
        // dWorld is the recorded span minus the span needed at this scale. Half of it is trimmed
        // from each end, which centres a span of scaleFactor*screenSize on the old midpoint. In
        // the example above, A gives 100 - 200 = -100 and becomes -50..150, and B gives 0 and
        // stays 0..50.
        double dWorld = max - min - scaleFactor * screenSize;
        double dimMin = min + dWorld / 2;
        double dimMax = max - dWorld / 2;
        double dimRange = dimMax - dimMin;

        // Value and extent are turned into fractions of the current range before setMinMax changes
        // it. For example, value 25 in 0..100 is 0.25, which maps to 0 in -50..150.
        double normalizedValue = (model.getValue() - model.getMinimum()) / (model.getMaximum()-model.getMinimum());
        double normalizedExtent = model.getExtent() / (model.getMaximum()-model.getMinimum());
        // Passing this coordinator as source makes listenerA and listenerB ignore the resulting
        // events.
        model.setMinMax(getOwner(), dimMin, dimMax);
        model.setValue(getOwner(), normalizedValue * dimRange + dimMin, normalizedExtent * dimRange);
    }

    private Object getOwner() {
        return this;  
    }
}
