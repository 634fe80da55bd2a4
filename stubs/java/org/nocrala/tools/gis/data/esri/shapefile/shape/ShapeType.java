/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.shape;

/** Record types; the Z and M variants are read as their plain x/y type. */
public enum ShapeType {
	NULL, POINT, POLYLINE, POLYGON;

	public static ShapeType of(int code) {
		switch (code) {
			case 1: case 11: case 21: return POINT;
			case 3: case 13: case 23: return POLYLINE;
			case 5: case 15: case 25: return POLYGON;
			default: return NULL;
		}
	}
}
