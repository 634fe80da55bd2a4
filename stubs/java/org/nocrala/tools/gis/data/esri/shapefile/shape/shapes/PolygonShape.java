/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/** Rings given by the index of their first point. */
public class PolygonShape extends PolylineShape {
	public PolygonShape(int[] parts, PointData[] points) {
		super(ShapeType.POLYGON, parts, points);
	}
}
