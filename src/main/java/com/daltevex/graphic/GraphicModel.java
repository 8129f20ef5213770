package com.daltevex.graphic;

import com.daltevex.color.ColormapModel;

import java.awt.Image;

/**
 * A raster image that is drawn into pixel by pixel, with colours given as indexes into its
 * colormap, and shown by a component.
 */
public interface GraphicModel {

    void drawPoint(int x, int y, int colorIndex);

    void drawHorizontalLine(int x1, int x2, int y, int colorIndex);

    void drawVerticalLine(int x, int y1, int y2, int colorIndex);

    void drawLine(int x1, int y1, int x2, int y2, int colorIndex);

    void drawRect(int x1, int y1, int x2, int y2, int colorIndex);

    void fillRect(int x1, int y1, int x2, int y2, int colorIndex);

    void drawCircle(int xc, int yc, int r, int colorIndex);

    /**
     * Draws only the points inside the inclusive box minX..maxX, minY..maxY.
     */
    void drawClippedCircle(int xc, int yc, int r, int colorIndex, int minX, int minY, int maxX, int maxY);

    void fillCircle(int xc, int yc, int r, int colorIndex);

    void fillClippedCircle(int xc, int yc, int r, int colorIndex, int minX, int minY, int maxX, int maxY);

    /**
     * Draws lengthInRow rows of bytesPerRow colour indexes each, starting at x, y.
     */
    void drawBitmap(byte[] buf, int bytesPerRow, int lengthInRow, int x, int y);

    void clearImage(int colorIndex);

    int getWidth();

    int getHeight();

    Image getImage();

    ColormapModel getColormapModel();

    /**
     * Makes the image show what was drawn since the last call.
     */
    void newPixels();

    void dispose();
}
