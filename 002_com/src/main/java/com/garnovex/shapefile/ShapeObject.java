package com.garnovex.shapefile;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of a shapefile: a point (type 1), or the vertices of a one-part polyline (3) or
 * polygon (5).
 */
public class ShapeObject {
	private final int mType;
	final List<Point> mPoints = new ArrayList<>();

	public ShapeObject(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void addPoint(Point point) {
		mPoints.add(point);
	}
}
