/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape;

/** One record of a shapefile. */
public abstract class AbstractShape {
	private final ShapeType type;

	protected AbstractShape(ShapeType type) {
		this.type = type;
	}

	public ShapeType getShapeType() {
		return type;
	}
}
