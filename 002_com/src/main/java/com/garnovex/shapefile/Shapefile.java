/*
 * Buffers ShapeObjects of one shape type and builds both output files fully in memory before
 * saving them. vertices prepares each record's points (polygon rings are closed and reoriented),
 * and content lays each record out little-endian. Each content array is then used twice: in the
 * .shp behind an 8-byte record header, and in the .shx as an offset/length pair. All sizes and
 * offsets in the big-endian headers count 16-bit words, which is why they are halved. The file
 * bounding box is the union of every record's vertices.
 */
package com.garnovex.shapefile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the records of one shape type and writes them as an ESRI shapefile: the .shp geometry
 * and its .shx index. Polygon rings are closed and turned clockwise, as the format wants.
 */
public class Shapefile {
	private final int mType;
	private final List<ShapeObject> mObjects = new ArrayList<>();

	public Shapefile(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public void addShapeObject(ShapeObject object) {
		mObjects.add(object);
	}

	/** Writes strBaseName + ".shp" and ".shx". */
	public void write(String strBaseName) throws IOException {
		List<byte[]> contents = new ArrayList<>();
		// Starts inverted (minimums at MAX_VALUE, maximums at -MAX_VALUE), so the first point sets
		// all four sides.
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (ShapeObject o : mObjects) {
			List<Point> pts = vertices(o);
			grow(box, pts);
			contents.add(content(pts));
		}
		// With no records the box would still be inverted, so all zeros are written instead.
		if (mObjects.isEmpty()) box = new double[4];

		// Each .shp record is an 8-byte header plus its content, and each .shx entry is 8 bytes.
		// Example: two point records of 20 content bytes give a .shp of 100 + 2·28 = 156 bytes and
		// a .shx of 100 + 16 = 116.
		int shpLength = 100, shxLength = 100 + 8 * contents.size();
		for (byte[] c : contents) shpLength += 8 + c.length;
		ByteBuffer shp = header(shpLength, box), shx = header(shxLength, box);
		int offset = 100, number = 1;
		for (byte[] c : contents) {
			// Record numbers start at 1, and the content length is in words, so a 20-byte point
			// content is written as 10.
			shp.order(ByteOrder.BIG_ENDIAN).putInt(number++).putInt(c.length / 2).put(c);
			// The offset of each record header in the .shp, in words: the first is 100/2 = 50, and
			// after a 20-byte point the next is 50 + 14 = 64.
			shx.order(ByteOrder.BIG_ENDIAN).putInt(offset / 2).putInt(c.length / 2);
			offset += 8 + c.length;
		}
		save(strBaseName + ".shp", shp);
		save(strBaseName + ".shx", shx);
	}

	private List<Point> vertices(ShapeObject o) {
		List<Point> pts = new ArrayList<>(o.mPoints);
		// Only polygons are changed. The copy made above keeps the ShapeObject's own list
		// untouched.
		if (mType == 5 && !pts.isEmpty()) {
			Point first = pts.get(0), last = pts.get(pts.size() - 1);
			// Closes an open ring by repeating the first vertex, comparing the coordinates
			// exactly.
			if (first.x != last.x || first.y != last.y) pts.add(first);
			double area = 0;
			// Sums (x_i − x_(i−1))·(y_i + y_(i−1)) over the edges. For the ring
			// (0,0)(0,1)(1,1)(1,0)(0,0) the only nonzero term is 1·2 = 2, so the sum is positive
			// and that clockwise ring is kept as it is.
			for (int i = 1; i < pts.size(); i++)
				area += (pts.get(i).x - pts.get(i - 1).x) * (pts.get(i).y + pts.get(i - 1).y);
			// A negative shoelace sum here means the ring runs counter-clockwise.
			if (area < 0) java.util.Collections.reverse(pts);
		}
		return pts;
	}

	private byte[] content(List<Point> pts) {
		if (mType == 1) {
			ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
			// A point record with no vertex is written at (0,0).
			Point p = pts.isEmpty() ? new Point(0, 0) : pts.get(0);
			return b.putInt(1).putDouble(p.x).putDouble(p.y).array();
		}
		// Polyline and polygon content is a 4-byte type, a 32-byte box, part and point counts of 4
		// bytes each, and one 4-byte part index, which is 48 bytes before the 16 per point. A
		// closed triangle of 4 points therefore takes 112 bytes.
		ByteBuffer b = ByteBuffer.allocate(48 + 16 * pts.size()).order(ByteOrder.LITTLE_ENDIAN);
		double[] box = grow(new double[] {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE}, pts);
		b.putInt(mType);
		for (double d : box) b.putDouble(d);
		// One part starting at vertex 0, so every object is written as a single part.
		b.putInt(1).putInt(pts.size()).putInt(0);
		for (Point p : pts) b.putDouble(p.x).putDouble(p.y);
		return b.array();
	}

	/** Widens box {xmin, ymin, xmax, ymax} to take in the points. */
	private static double[] grow(double[] box, List<Point> pts) {
		for (Point p : pts) {
			box[0] = Math.min(box[0], p.x);
			box[1] = Math.min(box[1], p.y);
			box[2] = Math.max(box[2], p.x);
			box[3] = Math.max(box[3], p.y);
		}
		return box;
	}

	private ByteBuffer header(int length, double[] box) {
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
		// File code at byte 0; bytes 4–23 stay zero; the file length in words goes at byte 24, so
		// a 156-byte file stores 78.
		b.putInt(9994).position(24);
		// The byte order switches here: version and shape type are little-endian at bytes 28 and
		// 32, and the box fills bytes 36–67. The Z and M ranges up to byte 99 stay zero, and
		// records start at position 100.
		b.putInt(length / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(mType);
		for (double d : box) b.putDouble(d);
		b.position(100);
		return b;
	}

	private static void save(String name, ByteBuffer b) throws IOException {
		try (OutputStream out = new FileOutputStream(name)) {
			// Writes the whole backing array, which header allocated at exactly the computed file
			// length.
			out.write(b.array());
		}
	}
}
