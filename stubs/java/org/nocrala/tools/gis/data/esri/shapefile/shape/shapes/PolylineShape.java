/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import java.util.Arrays;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/** Parts given by the index of their first point. */
public class PolylineShape extends AbstractShape {
	private final int[] parts;
	private final PointData[] points;

	protected PolylineShape(ShapeType type, int[] parts, PointData[] points) {
		super(type);
		this.parts = parts;
		this.points = points;
	}

	public PolylineShape(int[] parts, PointData[] points) {
		this(ShapeType.POLYLINE, parts, points);
	}

	public int getNumberOfParts() {
		return parts.length;
	}

	public PointData[] getPointsOfPart(int i) {
		int end = i + 1 < parts.length ? parts[i + 1] : points.length;
		return Arrays.copyOfRange(points, parts[i], Math.max(parts[i], end));
	}
}
