package com.daltevex.drawing;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;

import java.awt.Graphics;

/**
 * An object given in world coordinates that draws itself through a coordinate system.
 */
public interface DrawingObjectModel {

    void draw(Graphics g, CoordinateSystemModel coordinateSystemModel);
}
