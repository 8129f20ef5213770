package com.daltevex.drawing.zoom;

/**
 * Distorts normalized 0..1 coordinates on each axis of a coordinate system. The "world" methods
 * map screen (zoomed) values back, the "zoomed" methods map normalized world values to the screen.
 */
public interface ZoomStrategy {

    double zoomedXToWorldX(double zoomedX);

    double zoomedYToWorldY(double zoomedY);

    double worldXToZoomedX(double worldX);

    double worldYToZoomedY(double worldY);
}
