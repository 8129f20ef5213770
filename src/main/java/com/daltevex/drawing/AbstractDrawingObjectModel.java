/*
 * Base for drawable objects. Subclasses supply draw, which receives the coordinate system for
 * mapping world to screen values, and they read the shared colour, which starts as a muted blue
 * until setColor replaces it.
 */
package com.daltevex.drawing;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;

import java.awt.Color;
import java.awt.Graphics;

public abstract class AbstractDrawingObjectModel implements DrawingObjectModel {

    public abstract void draw(Graphics g, CoordinateSystemModel coordinateSystemModel);

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private Color color = new Color(90, 120, 160);
}
