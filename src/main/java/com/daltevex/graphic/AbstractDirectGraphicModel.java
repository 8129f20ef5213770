package com.daltevex.graphic;

import com.daltevex.color.ColorModel;

/**
 * Base class of the graphic models that store colours directly rather than colour indexes. An
 * index is looked up in the colormap and drawn as its colour.
 */
public abstract class AbstractDirectGraphicModel extends AbstractGraphicModel {

    public abstract void drawPoint(int x, int y, ColorModel colorModel);

    public abstract void clearImage(ColorModel colorModel);

    @Override
    public void drawPoint(int x, int y, int colorIndex) {
        drawPoint(x, y, getColormapModel().getColorModel(colorIndex));
    }

    @Override
    public void clearImage(int colorIndex) {
        clearImage(getColormapModel().getColorModel(colorIndex));
    }

    /**
     * Draws each byte as the colour of that (unsigned) index, bitmap row i where drawPoint draws
     * row y + i.
     */
    @Override
    public void drawBitmap(byte[] buf, int bytesPerRow, int lengthInRow, int x, int y) {
        for (int row = 0; row < lengthInRow; row++) {
            for (int column = 0; column < bytesPerRow; column++) {
                drawPoint(x + column, y + row, getColormapModel().getColorModel(buf[row * bytesPerRow + column] & 0xFF));
            }
        }
    }

    /**
     * Both end points are drawn, and nothing is drawn when x1 > x2.
     */
    public void drawHorizontalLine(int x1, int x2, int y, ColorModel colorModel) {
        for (int x = x1; x <= x2; x++) {
            drawPoint(x, y, colorModel);
        }
    }

    /**
     * Both corners are inclusive, and each corner is drawn once.
     */
    public void drawRect(int x1, int y1, int x2, int y2, ColorModel colorModel) {
        for (int y = y1; y <= y2; y++) {
            if (y == y1 || y == y2) {
                drawHorizontalLine(x1, x2, y, colorModel);
            } else {
                drawPoint(x1, y, colorModel);
                drawPoint(x2, y, colorModel);
            }
        }
    }

    public void fillRect(int x1, int y1, int x2, int y2, ColorModel colorModel) {
        for (int y = y1; y <= y2; y++) {
            drawHorizontalLine(x1, x2, y, colorModel);
        }
    }
}
