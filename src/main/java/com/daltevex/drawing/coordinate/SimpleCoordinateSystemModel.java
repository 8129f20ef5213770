package com.daltevex.drawing.coordinate;

import com.daltevex.drawing.zoom.ZoomStrategy;

import java.util.Vector;

/**
 Implements a simple coordinate system model.
 */
public class SimpleCoordinateSystemModel implements CoordinateSystemModel {

	/**
	 Constructs a new <code>SimpleCoordinateSystemModel</code> with the specified ranges
	 for the screen and the world
	 coordinates.
	 */
	public SimpleCoordinateSystemModel(int screenWidth, int screenHeight, double worldMinX, double worldMaxX, double worldMinY, double worldMaxY) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.worldMaxX = worldMaxX;
		this.worldMaxY = worldMaxY;
		this.worldMinX = worldMinX;
		this.worldMinY = worldMinY;
		// The width and height are cached; every setter that changes a world bound refreshes them
		// before notifying listeners.
		this.worldWidth = worldMaxX - worldMinX;
		this.worldHeight = worldMaxY - worldMinY;
		// These are doubles, so the screen-to-world divisions are floating point. A width of 1
		// makes this 0, and dividing by 0.0 gives NaN or Infinity.
		this.maxScreenX = screenWidth - 1;
		this.maxScreenY = screenHeight - 1;
		this.listeners = new Vector();
	}

	@Override
	public void setInvertScreenY(boolean invertScreenY) {
		this.invertScreenY = invertScreenY;
		// Inversion changes only the Y mapping, so only Y listeners are notified.
		fireYRangeChanged(new CoordinateEvent(this, this));
	}

    @Override
    public void setZoomStrategy(ZoomStrategy zoomStrategy) {
        this.zoomStrategy = zoomStrategy;
        // A zoom strategy affects both axes, so both events fire.
        fireXRangeChanged(new CoordinateEvent(this, this));
        fireYRangeChanged(new CoordinateEvent(this, this));
    }

    @Override
    public ZoomStrategy getZoomStrategy() {
        return zoomStrategy;
    }

    @Override
    public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 Returns the height of the viewing region to which this coordinatemodel is bound.
	 */
	@Override
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 Sets the width of the viewing region to which this coordinatemodel is mapped.
	 */
	@Override
	public void setScreenWidth(int width) {
		this.screenWidth = width;
		this.maxScreenX = width - 1;
		fireXRangeChanged(new CoordinateEvent(this, this));
	}

	/**
	 Sets the height of the viewing region to which this coordinatemodel is mapped.
	 */
	@Override
	public void setScreenHeight(int height) {
		this.screenHeight = height;
		this.maxScreenY = height - 1;
		fireYRangeChanged(new CoordinateEvent(this, this));
	}

	/**
	 Sets the maximum X-range for the x world coordinate.
	 */
	@Override
	public void setWorldMaxX(double max) {
		this.worldMaxX = max;
		this.worldWidth = max - worldMinX;
		fireXRangeChanged(new CoordinateEvent(this, this));
	}

	/**
	 Sets the maximum Y-range for the y world coordinate.
	 */
	@Override
	public void setWorldMaxY(double max) {
		this.worldMaxY = max;
		this.worldHeight = max - worldMinY;
		fireYRangeChanged(new CoordinateEvent(this, this));
	}

	/**
	 Sets the minimum X-range for the x world coordinate.
	 */
	@Override
	public void setWorldMinX(double min) {
		this.worldMinX = min;
		this.worldWidth = worldMaxX - min;
		fireXRangeChanged(new CoordinateEvent(this, this));
	}

	/**
	 Sets the minimum Y-range for the y world coordinate.
	 */
	@Override
	public void setWorldMinY(double min) {
		this.worldMinY = min;
		this.worldHeight = worldMaxY - min;
		fireYRangeChanged(new CoordinateEvent(this, this));
	}

	@Override
	public void setWorldY(double min, double max) {
		// Fires only on a real change, whereas the single-bound setters always fire.
		if (worldMinY!=min || worldMaxY!=max ) {
			worldMinY = min;
			worldMaxY = max;
			worldHeight = worldMaxY - min;
			fireYRangeChanged(new CoordinateEvent(this, this));
		}
	}

	@Override
	public double getWorldMinX() {
		return worldMinX;
	}

	@Override
	public double getWorldMaxX() {
		return worldMaxX;
	}

	@Override
	public double getWorldMinY() {
		return worldMinY;
	}

	@Override
	public double getWorldMaxY() {
		return worldMaxY;
	}

	/** Computes x in World Coordinates. */
	@Override
	public double xScreenToWorld(int x) {
		// Maps 0..maxScreenX onto 0..1. For example, width 101 and x 50 give 0.5.
		double normalizedX = x / maxScreenX;
        if (zoomStrategy!=null) {
            normalizedX = zoomStrategy.zoomedXToWorldX(normalizedX);
        }
		return normalizedX * worldWidth + worldMinX;
	}

	/** Computes y in World Coordinates. */
	@Override
	public double yScreenToWorld(int y) {
		double normalizedY;

		// Note: In computer graphics 0 is usually in the top.
		if (invertScreenY) {
			// y 0 (top) maps to 1, i.e. worldMaxY. For example, height 201 and y 50 give 150/200 =
			// 0.75.
			normalizedY = (maxScreenY - y) / maxScreenY;
		} else {
			normalizedY = y / maxScreenY;
		}

        if (zoomStrategy!=null) {
            normalizedY = zoomStrategy.zoomedYToWorldY(normalizedY);
        }
		return normalizedY * worldHeight + worldMinY;
	}

	/** Computes x in screen coordinates */
	@Override
	public int xWorldToScreen(double world) {
		double normalizedWorld = (world - worldMinX) / worldWidth;
        if (zoomStrategy!=null) {
            normalizedWorld = zoomStrategy.worldXToZoomedX(normalizedWorld);
        }
        // Rounds to the nearest pixel. For example, world 0..10, width 101 and value 2.5 give
        // 0.25*100 = 25.
        return (int) Math.round(normalizedWorld * maxScreenX);
	}

	/** Computes y in screen coordinates */
	@Override
	public int yWorldToScreen(double world) {
		double normalizedWorld = (world - worldMinY) / worldHeight;
        if (zoomStrategy!=null) {
            normalizedWorld = zoomStrategy.worldYToZoomedY(normalizedWorld);
        }

        // Zoom is applied before inversion, the reverse of yScreenToWorld.
        if (invertScreenY) {
            normalizedWorld = 1 - normalizedWorld;
        }

        return (int) Math.round(normalizedWorld * maxScreenY);
	}

	@Override
	public double xWorldToNormalized(double world) {
		return ((world - worldMinX) / worldWidth);
	}

	@Override
	public double yWorldToNormalized(double world) {
		return ((world - worldMinY) / worldHeight);
	}

	@Override
	public double xNormalizedToWorld(double normalized) {
		return normalized * worldWidth + worldMinX;
	}

	@Override
	public double yNormalizedToWorld(double normalized) {
		return normalized * worldHeight + worldMinY;
	}

	@Override
	public int xNormalizedToScreen(double normalized) {
		// Truncates, and applies neither zoom nor Y inversion, unlike the world-to-screen methods.
		return (int)(normalized * maxScreenX);
	}

	@Override
	public int yNormalizedToScreen(double normalized) {
		return (int)(normalized * maxScreenY);
	}

	@Override
	public double xScreenToNormalized(int pixel) {
		return pixel/maxScreenX;
	}

	@Override
	public double yScreenToNormilized(int pixel) {
		return pixel/maxScreenY;
	}

	@Override
	public void addCoordinateListener(CoordinateListener l) {
		listeners.addElement(l);
	}

	@Override
	public void removeCoordinateListener(CoordinateListener l) {
		listeners.removeElement(l);
	}

	private void fireXRangeChanged(CoordinateEvent e) {
		// The size is re-read on every pass, so listeners are called in registration order and one
		// added during dispatch is also called.
		for (int i = 0; i < listeners.size(); i++) {
			((CoordinateListener) listeners.elementAt(i)).xRangeChanged(e);
		}
	}

	private void fireYRangeChanged(CoordinateEvent e) {
		for (int i = 0; i < listeners.size(); i++) {
			((CoordinateListener) listeners.elementAt(i)).yRangeChanged(e);
		}
	}

	/**
	 Returns a copy of this coordinate system.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields one by one, so the copy shares the zoom strategy; it gets its
		// own, empty listener list.
		SimpleCoordinateSystemModel copy = (SimpleCoordinateSystemModel) super.clone();
		copy.listeners = new Vector();
		return copy;
	}

	@Override
	public String toString() {
		return screenWidth + ", " + screenHeight + ", " + worldMinX + ", " + worldMaxX + ", " + worldMinY + ", " + worldMaxY;
	}

	private int screenWidth;
	private int screenHeight;
    ZoomStrategy zoomStrategy = null;
	private double worldMinX, worldMaxX, worldMinY, worldMaxY, worldWidth, worldHeight;
	private double maxScreenX, maxScreenY;
	/**
	 * Y is inverted by default, so larger world values get smaller screen y.
	 */
	private boolean invertScreenY = true;

	/** The listeners. */
	private Vector listeners;
}
