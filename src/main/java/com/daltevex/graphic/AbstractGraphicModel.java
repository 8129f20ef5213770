package com.daltevex.graphic;

/**
 * AbstractGraphicModel forms the basis for Graphic implementations.
 *
 */
public abstract class AbstractGraphicModel implements GraphicModel {

    /**
     * Draws a rectangle.
     *
     * @param x1 X coordinate of the left edge.
     * @param y1 Y coordinate of the top edge.
     * @param x2 X coordinate of the right edge.
     * @param y2 Y coordinate of the bottom edge.
     * @param indexColor the color to be drawn with.
     */
    @Override
    public void drawRect(final int x1, final int y1, final int x2, final int y2, final int indexColor) {
        // Both corners are inclusive. The first and last rows are drawn in full, and the rows
        // between get only their two end pixels, so each corner is plotted once. Nothing is drawn
        // when y1 > y2.
        for (int y = y1; y <= y2; y++) {
            if (y == y1 || y == y2) {
                for (int x = x1; x <= x2; x++) {
                    drawPoint(x, y, indexColor);
                }
            } else {
                drawPoint(x1, y, indexColor);
                drawPoint(x2, y, indexColor);
            }
        }
    }

    @Override
    public void fillRect(final int x1, final int y1, final int x2, final int y2, final int indexColor) {
        // Fills one inclusive row at a time, covering (x2 - x1 + 1) by (y2 - y1 + 1) pixels.
        for (int y = y1; y <= y2; y++) {
            drawHorizontalLine(x1, x2, y, indexColor);
        }
    }

    /**
     * Draws a horizontal line.
     *
     * @param x1 the x coordinate of the starting point of the line.
     * @param x2 the x coordinate of the ending point of the line.
     * @param y the y coordinate of the starting and ending point of the line
     * @param i the color for the line
     */
    @Override
    public void drawHorizontalLine(final int x1, final int x2, final int y, final int i) {
        // Both end points are drawn, and nothing is drawn when x1 > x2.
        for (int x = x1; x <= x2; x++) {
            drawPoint(x, y, i);
        }
    }

    /**
     * Draws a vertical line.
     *
     * @param x the x coordinate of the starting and ending point of the line
     * @param y1 the y coordinate of the starting point of the line.
     * @param y2 the y coordinate of the ending point of the line.
     * @param i the color for the line
     */
    @Override
    public void drawVerticalLine(final int x, final int y1, final int y2, final int i) {
        // Both end points are drawn, and nothing is drawn when y1 > y2.
        for (int y = y1; y <= y2; y++) {
            drawPoint(x, y, i);
        }
    }

    /**
     * Draws a line using an incremental midpoint algorithm.
     *
     * @param x1 the x coordinate of the starting point of the line.
     * @param y1 the y coordinate of the starting point of the line.
     * @param x2 the x coordinate of the ending point of the line.
     * @param y2 the y coordinate of the ending point of the line
     * @param i the color for the line
     */
    @Override
    public void drawLine(final int x1, final int y1, final int x2, final int y2, final int i) {
        // Bresenham stepping: one pixel per step along the longer axis, and the end point (x2, y2)
        // itself is never drawn, so a zero-length line draws nothing. Example: from (0,0) to (4,2)
        // plots (0,0), (1,0), (2,1), (3,1).
        int x = x1;
        int y = y1;
        int dx = x2 - x1;
        int dy = y2 - y1;

        int incx;
        int incy;
        if (dx >= 0) {
            incx = 1;
        } else {
            incx = -1;
            dx = -dx;
        }
        if (dy >= 0) {
            incy = 1;
        } else {
            incy = -1;
            dy = -dy;
        }

        // Shallow lines step x every pixel and y when d turns positive. Ties (dy == dx) take the
        // steep branch, which steps y every pixel.
        if (dy < dx) {
            int octl = 2 * (dy - dx);
            int oct = 2 * dy;
            int d = oct - dx;

            for (int k = 1; k <= dx; k++) {
                drawPoint(x, y, i);
                if (d > 0) {
                    y += incy;
                    d += octl;
                } else {
                    d += oct;
                }
                x += incx;

            }
        } else {
            int octl = 2 * (dx - dy);
            int oct = 2 * dx;
            int d = oct - dy;

            for (int k = 1; k <= dy; k++) {
                drawPoint(x, y, i);
                if (d > 0) {
                    x += incx;
                    d += octl;
                } else {
                    d += oct;
                }
                y += incy;

            }
        }
    }

    /**
     * Draws a circle.
     *
     * @param xc X coordinate of the center of the circle.
     * @param yc Y coordinate of the center of the circle.
     * @param r radius of the circle.
     * @param i the color for the circle
     */
    @Override
    public void drawCircle(final int xc, final int yc, final int r, final int i) {
        // Walks one octant from (0, r) until x passes y and mirrors each point eightfold. A radius
        // of 0 plots nothing, and a negative radius skips the loop.
        int y = r;

        int d = 3 - 2 * r;
        int de = 6;
        int dse = 4 * (1 - y);

        for (int x = 0; x <= y; x++) {
            drawCirclePoints(xc, yc, x, y, i);

            d += de;
            if (d >= de) {
                d += dse;
                dse += 4;
                y--;
            }
            de += 4;
        }
    }

    @Override
    public void drawClippedCircle(final int xc, final int yc, final int r, final int i, final int minX, final int minY,
                                  final int maxX, final int maxY) {
        int y = r;

        int d = 3 - 2 * r;
        int de = 6;
        int dse = 4 * (1 - y);

        for (int x = 0; x <= y; x++) {
            drawClippedCirclePoints(xc, yc, x, y, i, minX, minY, maxX, maxY);

            d += de;
            if (d >= de) {
                d += dse;
                dse += 4;
                y--;
            }
            de += 4;
        }
    }

    /**
     * Fills the horizontal spans between the mirrored circle points, each row once: the rows
     * yc +- x at every step, the rows yc +- y at their widest x, just before y moves on.
     */
    @Override
    public void fillCircle(final int xc, final int yc, final int r, final int i) {
        int y = r;

        int d = 3 - 2 * r;
        int de = 6;
        int dse = 4 * (1 - y);

        for (int x = 0; x <= y; x++) {
            drawHorizontalLine(xc - y, xc + y, yc + x, i);
            if (x != 0) {
                drawHorizontalLine(xc - y, xc + y, yc - x, i);
            }

            d += de;
            if (d >= de) {
                if (x != y) {
                    drawHorizontalLine(xc - x, xc + x, yc + y, i);
                    drawHorizontalLine(xc - x, xc + x, yc - y, i);
                }
                d += dse;
                dse += 4;
                y--;
            }
            de += 4;
        }
    }

    @Override
    public void fillClippedCircle(final int xc, final int yc, final int r, final int i, final int minX, final int minY,
                                  final int maxX, final int maxY) {
        int y = r;

        int d = 3 - 2 * r;
        int de = 6;
        int dse = 4 * (1 - y);

        for (int x = 0; x <= y; x++) {
            drawClippedHorizontalLine(xc - y, xc + y, yc + x, i, minX, minY, maxX, maxY);
            if (x != 0) {
                drawClippedHorizontalLine(xc - y, xc + y, yc - x, i, minX, minY, maxX, maxY);
            }

            d += de;
            if (d >= de) {
                if (x != y) {
                    drawClippedHorizontalLine(xc - x, xc + x, yc + y, i, minX, minY, maxX, maxY);
                    drawClippedHorizontalLine(xc - x, xc + x, yc - y, i, minX, minY, maxX, maxY);
                }
                d += dse;
                dse += 4;
                y--;
            }
            de += 4;
        }
    }

    /**
     * The guards skip the mirror group that would repeat pixels on the diagonal (x == y) and on
     * the axes (x == 0), so each pixel is plotted once.
     */
    private void drawCirclePoints(final int xc, final int yc, final int x, final int y, final int col) {
        if (x != y) {
            drawPoint(xc + x, yc + y, col);
            drawPoint(xc + y, yc - x, col);
            drawPoint(xc - x, yc - y, col);
            drawPoint(xc - y, yc + x, col);
        }
        if (x != 0) {
            drawPoint(xc + x, yc - y, col);
            drawPoint(xc - y, yc - x, col);
            drawPoint(xc - x, yc + y, col);
            drawPoint(xc + y, yc + x, col);
        }
    }

    private void drawClippedCirclePoints(final int xc, final int yc, final int x, final int y, final int col,
                                         final int minX, final int minY, final int maxX, final int maxY) {
        if (x != y) {
            drawPointClipped(xc + x, yc + y, col, minX, minY, maxX, maxY);
            drawPointClipped(xc + y, yc - x, col, minX, minY, maxX, maxY);
            drawPointClipped(xc - x, yc - y, col, minX, minY, maxX, maxY);
            drawPointClipped(xc - y, yc + x, col, minX, minY, maxX, maxY);
        }
        if (x != 0) {
            drawPointClipped(xc + x, yc - y, col, minX, minY, maxX, maxY);
            drawPointClipped(xc - y, yc - x, col, minX, minY, maxX, maxY);
            drawPointClipped(xc - x, yc + y, col, minX, minY, maxX, maxY);
            drawPointClipped(xc + y, yc + x, col, minX, minY, maxX, maxY);
        }
    }

    /**
     * Drops points outside the inclusive box minX..maxX, minY..maxY.
     */
    private void drawPointClipped(final int x, final int y, final int indexColor, final int minX, final int minY,
                                  final int maxX, final int maxY) {
        if (x < minX || x > maxX || y < minY || y > maxY) {
            return;
        }
        drawPoint(x, y, indexColor);
    }

    /**
     * Draws the part of the line x1..x2 that lies inside the inclusive box.
     */
    private void drawClippedHorizontalLine(final int x1, final int x2, final int y, final int indexColor,
                                           final int minX, final int minY, final int maxX, final int maxY) {
        if (y >= minY && y <= maxY) {
            drawHorizontalLine(Math.max(x1, minX), Math.min(x2, maxX), y, indexColor);
        }
    }

    /**
     * Returns a string that displays and identifies this object's properties.
     *
     * @return a string that displays and identifies this object's properties.
     */
    @Override
    public final String toString() {
        return getClass().getName() + "[width=" + getWidth() + ",height=" + getHeight() + "]";
    }
}
