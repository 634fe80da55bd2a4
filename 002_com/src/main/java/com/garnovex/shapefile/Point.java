package com.garnovex.shapefile;

/**
 * A vertex of a shape: x is the easting or longitude, y the northing or latitude.
 */
public class Point {
	final double x;
	final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
