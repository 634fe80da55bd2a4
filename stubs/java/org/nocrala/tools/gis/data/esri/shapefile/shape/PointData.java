/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape;

public class PointData {
	private final double x;
	private final double y;

	public PointData(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
