/*
 * Stands in for the javashapefilereader library (org.nocrala), which no registry here serves:
 * a small ESRI shapefile reader with the members ShapeLayer calls. Own code.
 */
package org.nocrala.tools.gis.data.esri.shapefile;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape;

/** Reads a .shp stream record by record. */
public class ShapeFileReader {
	private final DataInputStream in;
	private final ShapeFileHeader header;

	public ShapeFileReader(InputStream is) throws InvalidShapeFileException, IOException {
		in = new DataInputStream(is);
		byte[] h = new byte[100];
		try {
			in.readFully(h);
		} catch (EOFException e) {
			throw new InvalidShapeFileException("file shorter than its header");
		}
		if (ByteBuffer.wrap(h).getInt() != 9994)
			throw new InvalidShapeFileException("not a shapefile");
		header = new ShapeFileHeader(h);
	}

	public ShapeFileHeader getHeader() {
		return header;
	}

	/** The next record, or null at the end of the file. */
	public AbstractShape next() throws IOException, InvalidShapeFileException {
		int words;
		try {
			in.readInt();
			words = in.readInt();
		} catch (EOFException e) {
			return null;
		}
		if (words < 2) throw new InvalidShapeFileException("bad record length");
		byte[] content = new byte[words * 2];
		try {
			in.readFully(content);
		} catch (EOFException e) {
			throw new InvalidShapeFileException("record cut short");
		}
		ByteBuffer b = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
		ShapeType type = ShapeType.of(b.getInt());
		try {
			switch (type) {
				case POINT:
					return new PointShape(b.getDouble(), b.getDouble());
				case POLYLINE:
				case POLYGON: {
					b.position(36);
					int nParts = b.getInt(), nPoints = b.getInt();
					if (nParts < 0 || nPoints < 0 || 44 + 4L * nParts + 16L * nPoints > content.length)
						throw new InvalidShapeFileException("bad part or point count");
					int[] parts = new int[nParts];
					for (int i = 0; i < nParts; i++) {
						parts[i] = b.getInt();
						if (parts[i] < 0 || parts[i] > nPoints) throw new InvalidShapeFileException("bad part index");
					}
					PointData[] points = new PointData[nPoints];
					for (int i = 0; i < nPoints; i++) points[i] = new PointData(b.getDouble(), b.getDouble());
					return type == ShapeType.POLYGON ? new PolygonShape(parts, points) : new PolylineShape(parts, points);
				}
				default:
					// In this stub, multipoint records and any other type come back as an
					// anonymous NULL record with their contents skipped, while the library has its
					// own shape classes for such types (multipoint among them).
					return new AbstractShape(ShapeType.NULL) {
					};
			}
		} catch (java.nio.BufferUnderflowException e) {
			throw new InvalidShapeFileException("record cut short");
		}
	}
}
