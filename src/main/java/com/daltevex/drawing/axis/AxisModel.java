package com.daltevex.drawing.axis;

import com.daltevex.drawing.coordinate.CoordinateSystemModel;

/**
 * The tick values and the full range of an axis over a coordinate system.
 */
public interface AxisModel {

    double[] getTickValues();

    CoordinateSystemModel getCoordinateSystemModel();

    double getFullRangeMin();

    double getFullRangeMax();

    void addAxisListener(AxisListener listener);
}
