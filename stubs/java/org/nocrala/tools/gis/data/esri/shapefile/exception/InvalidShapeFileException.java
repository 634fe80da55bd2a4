/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.exception;

public class InvalidShapeFileException extends Exception {
	public InvalidShapeFileException(String message) {
		super(message);
	}
}
