/*
 * A vertical slider component that draws one thumb icon at the model's value and lets the user
 * click or drag to change that value. An axis model maps between values and pixel rows, with
 * device coordinates inverted so the world minimum sits at the bottom row. A listener on the
 * slider model copies the model's minimum and maximum into the axis and repaints. A mouse press
 * either grabs the thumb or jumps the value to the clicked row, and later drags add the world
 * distance the cursor moved. paintComponent stores the current height in the axis model, so
 * hit-testing uses the height from the last paint.
 */
package com.daltevex.slider.single;

import com.daltevex.soom.lens.coordinate.CoordinateAxisModel;
import com.daltevex.soom.lens.coordinate.OptimizedCoordinateAxisModel;
import com.daltevex.util.swing.mouse.MMouseAdapter;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

public class MSingleSlider extends JComponent {
    private final SingleSliderModel sliderModel;
    private CoordinateAxisModel axisModel;
    private Icon thumbIcon;
    /**
     * Fraction of the free width (component width minus icon width) at which the thumb's left edge
     * is drawn; for example 0.5 with width 100 and an icon 20 wide gives x = 40.
     */
    private double position;
    /**
     * When true, paint keeps the thumb's centre row between 0 and the component height.
     */
    private boolean clamped = true;

    public MSingleSlider(final SingleSliderModel sliderModel, Icon thumbIcon, double position) {
        this.sliderModel = sliderModel;
        this.thumbIcon = thumbIcon;
        this.position = position;

        // The listener reads the axisModel field when the event arrives, so it updates the axis
        // model held at that moment.
        sliderModel.addSliderListener(new SingleSliderListener() {
            public void sliderChanged(SingleSliderEvent e) {
                axisModel.setWorld(sliderModel.getMinimum(), sliderModel.getMaximum());
                repaint();
            }
        });

        axisModel = new OptimizedCoordinateAxisModel(sliderModel.getMinimum(), sliderModel.getMaximum());
        // With the device axis inverted, the world minimum maps to normalized 0, which is flipped
        // to 1 and so lands on pixel screenSize-1, the bottom row.
        axisModel.setDeviceCoordinatesInverted(true);

        final MMouseAdapter mouseAdapter = new MMouseAdapter() {
            private MouseEvent lastEvent;
            private boolean dragging;
            
            @Override
            public void mouseReleased(final MouseEvent e) {
                lastEvent = null;
                dragging = false;
            }

            @Override
            public void mousePressed(final MouseEvent e) {
                lastEvent = e;
                Rectangle bounds = getThumbBounds();
                // A press inside the thumb only starts a drag. A press elsewhere first moves the
                // value to the clicked row, then also starts a drag, so a drag that follows moves
                // on from the new position.
                dragging = bounds.contains(e.getPoint());
                if (!dragging) {
                    double scaled = axisModel.screenToWorld(e.getY());
                    sliderModel.setValue(scaled);
                    dragging = true;
                }
            }

            @Override
            public void mouseDragged(final MouseEvent e) {
                if (dragging) {
                    // The world distance moved since the last event is added to the value, so the
                    // point grabbed inside the thumb stays under the cursor.
                    double scaled = sliderModel.getValue() + axisModel.screenToWorld(e.getY())
                            - axisModel.screenToWorld(lastEvent.getY());
                    sliderModel.setValue(scaled);
                    lastEvent = e;
                }
            }
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
        
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        axisModel.setScreenSize(getSize().height);

        int x = (int) (position * (getSize().width - thumbIcon.getIconWidth()));
        int y = axisModel.worldToScreen(sliderModel.getValue());
        // Half the icon height, subtracted when drawing so that the icon is centred vertically on
        // the value's row.
        int dy = thumbIcon.getIconHeight() / 2;
        if (clamped) {
            y = Math.max(0, y);
            // The upper bound is the full height, not height-1, so the centre may sit one row
            // below the last pixel row.
            y = Math.min(getSize().height, y);
        }

        thumbIcon.paintIcon(this, g, x, y - dy);
    }

    private Rectangle getThumbBounds() {
        int x = (int) (position * (getSize().width - thumbIcon.getIconWidth()));
        int y = axisModel.worldToScreen(sliderModel.getValue());
        int dy = thumbIcon.getIconHeight() / 2;
        return new Rectangle(x, y - dy, thumbIcon.getIconWidth(), thumbIcon.getIconHeight());
    }
}
