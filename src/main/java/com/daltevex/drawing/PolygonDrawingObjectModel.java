/*
 * Draws a shape given in world coordinates as an open polyline, an outlined polygon or a filled
 * polygon. Each draw maps every world point through the coordinate system into the polygon's
 * reused point arrays, so the shape follows coordinate changes without being rebuilt.
 */
package com.daltevex.drawing;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class PolygonDrawingObjectModel extends AbstractDrawingObjectModel {

    public PolygonDrawingObjectModel(double[] x, double[] y, boolean filled, boolean polyline) {
        // The arrays are stored by reference, so later changes to their values show on the next
        // draw.
        xWorld = x;
        yWorld = y;
        this.polyline = polyline;
        this.filled = filled;
        // Extra values in the longer array are ignored: x of length 4 and y of length 3 give 3
        // points.
        pointCount = x.length < y.length ? x.length : y.length;
        xScreen = new int[pointCount];
        yScreen = new int[pointCount];
        polygon = new Polygon(xScreen, yScreen, pointCount);
    }

    public void draw(Graphics g, CoordinateSystemModel coordinateSystemModel) {
        Graphics2D g2d = (Graphics2D)g;

        for (int i = 0; i < pointCount; i++) {
            polygon.xpoints[i] = coordinateSystemModel.xWorldToScreen(xWorld[i]);
            polygon.ypoints[i] = coordinateSystemModel.yWorldToScreen(yWorld[i]);
        }

        g.setColor(getColor());
        // polyline takes precedence over filled, and a filled polygon also gets its outline drawn.
        if (polyline) {
            g2d.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
        } else if (filled) {
            g2d.fillPolygon(polygon);
            g2d.drawPolygon(polygon);
        } else {
            g2d.drawPolygon(polygon);
        }
    }

    /**
     * Two points give "Polygon: [0.0,1.0],[2.0,3.0]".
     */
    public String toString() {
        String result = "Polygon: ";
        for (int i = 0; i < pointCount; i++) {
            result += "[" + xWorld[i] + "," + yWorld[i] + "]";
            if (i < pointCount - 1) {
                result += ",";
            }
        }
        return result;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private double[] xWorld;
    private double[] yWorld;
    private int[] xScreen;
    private int[] yScreen;
    private int pointCount;
    private boolean filled;
    private boolean polyline;
    private Polygon polygon;
}
