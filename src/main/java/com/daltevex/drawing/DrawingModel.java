package com.daltevex.drawing;

/**
 * Marks a set of drawing objects that are drawn through one coordinate system.
 */
public interface DrawingModel {
}
