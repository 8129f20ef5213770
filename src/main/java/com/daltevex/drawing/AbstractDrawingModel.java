/*
 * Keeps an ordered list of drawing objects and paints them all through one coordinate system,
 * which maps world values to screen pixels. Objects are drawn in the order they were added, so
 * later ones appear on top of earlier ones. While no coordinate system is set, drawing is skipped.
 */
package com.daltevex.drawing;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;
import com.daltevex.drawing.zoom.ZoomStrategy;

import java.awt.Graphics;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractDrawingModel implements DrawingModel {

    public AbstractDrawingModel() {
        this(null);
    }

    public AbstractDrawingModel(CoordinateSystemModel coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
        drawingObjects = new LinkedList();
    }

    public void setCoordinateSystem(CoordinateSystemModel coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    /**
     * Delegates to the current coordinate system, so one must be set first; with none, this call
     * throws a NullPointerException.
     */
    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        coordinateSystem.setZoomStrategy(zoomStrategy);
    }

    public void addDrawingObject(final DrawingObjectModel drawingObject) {
        drawingObjects.add(drawingObject);
    }

    /**
     * Does nothing while the coordinate system is null.
     */
    public void draw(Graphics g) {
        if (coordinateSystem != null) {
            for (Iterator i = drawingObjects.iterator(); i.hasNext();) {
                final DrawingObjectModel drawingObject = (DrawingObjectModel)i.next();
                drawingObject.draw(g, coordinateSystem);
            }
        }
    }

    /**
     * Removes only the objects; the coordinate system stays in place.
     */
    public void clear() {
        drawingObjects.clear();
    }

    public String  toString() {
        return getClass().getName() + "[" +
            "drawObjectsCount=" + drawingObjects.size() + "," +
            "coordinateSystem=" + coordinateSystem +
        "]";
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private List drawingObjects;
    private CoordinateSystemModel coordinateSystem;
}
