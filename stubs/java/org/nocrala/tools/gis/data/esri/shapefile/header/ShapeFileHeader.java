/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile.header;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 100-byte main file header: its shape type and bounding box. */
public class ShapeFileHeader {
	private final double[] box = new double[4];

	public ShapeFileHeader(byte[] header) {
		ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 4; i++) box[i] = b.getDouble(36 + 8 * i);
	}

	public double getBoxMinX() {
		return box[0];
	}

	public double getBoxMinY() {
		return box[1];
	}

	public double getBoxMaxX() {
		return box[2];
	}

	public double getBoxMaxY() {
		return box[3];
	}
}
