/*
 * Turns an ASCII DXF file into layers keyed by colour index and writes the same kinds of entity
 * back out, storing every wrapper object in a static table of long handles. OpenFile only records
 * the name; Import reads the file in one pass that groups code/value line pairs, collecting header
 * extents, layer colours from TABLES and the groups of ENTITIES, then a second pass turns each
 * entity group into a point, polyline, plane, text or ellipse in the layer of its resolved colour
 * and widens a bounding range. Layers and entities go out through ref, which gives each object one
 * lasting handle that clear frees, while every node returned by a get call is a new handle the
 * caller must delete. The writer emits pairs in the order the caller's calls come in, starting
 * with the header written by its constructor.
 */
package com.garnovex.southdxflib;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DXF library behind the SWIG wrappers: an ASCII DXF reader that groups points, lines,
 * closed planes, texts and ellipses by colour, and a writer of the same entities. Node dx is
 * the survey north (DXF Y) and dy the east (DXF X); a handle table maps each pointer to its object.
 */
public final class southdxflibJNI {
	/**
	 * Shared by reader, layers, entities, nodes and writers alike; accessors cast the result, so a
	 * handle of the wrong type fails with ClassCastException.
	 */
	private static final Map<Long, Object> handles = new HashMap<>();
	/**
	 * Pre-incremented in put, so 0 never names an object and ref can use it for "none".
	 */
	private static long lastHandle = 0;

	private static synchronized long put(Object o) {
		handles.put(++lastHandle, o);
		return lastHandle;
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T get(long p) {
		return (T) handles.get(p);
	}

	private static synchronized void free(long p) {
		handles.remove(p);
	}

	/** Entities handed out without ownership keep one handle for as long as their reader lives. */
	private static class Entity {
		/**
		 * 0 until ref first registers the object.
		 */
		long handle;
	}

	/**
	 * Unlike put, repeated calls for one object return the same handle, and a null (an index out
	 * of range) gives 0.
	 */
	private static long ref(Entity e) {
		if (e == null) return 0;
		if (e.handle == 0) e.handle = put(e);
		return e.handle;
	}

	/**
	 * Plain value object; every GetPoint, GetPos or GetCenter call puts a new one.
	 */
	private static class Node {
		double dx, dy;
		Node(double x, double y) { dx = x; dy = y; }
	}

	private static class PointData extends Entity {
		double dx, dy;
	}

	private static class LineData extends Entity {
		/**
		 * Interleaved: point i is at 2i (north) and 2i + 1 (east), so three points take six slots.
		 */
		double[] xy;
		boolean fill;
		/**
		 * A negative size gives an empty line.
		 */
		LineData(int n) { xy = new double[2 * Math.max(0, n)]; }
		/**
		 * i must be below the size given at construction; otherwise the array access throws.
		 */
		void set(int i, double x, double y) { xy[2 * i] = x; xy[2 * i + 1] = y; }
		/**
		 * A new handle on each call, owned by the caller.
		 */
		long node(int i) { return put(new Node(xy[2 * i], xy[2 * i + 1])); }
	}

	private static class TextData extends Entity {
		double height, angle, dx, dy;
		int halign, valign;
		byte[] text = new byte[0];
		TextData(double h, double a, int ha, int va) { height = h; angle = a; halign = ha; valign = va; }
	}

	private static class EllipseData extends Entity {
		double dx, dy, hRadius, vRadius;
	}

	private static class Layer extends Entity {
		final int color;
		final List<PointData> points = new ArrayList<>();
		final List<LineData> lines = new ArrayList<>();
		final List<LineData> planes = new ArrayList<>();
		final List<TextData> texts = new ArrayList<>();
		final List<EllipseData> ellipses = new ArrayList<>();
		Layer(int c) { color = c; }
		/**
		 * The layer itself is included, so clear frees its handle along with those of its
		 * entities.
		 */
		List<Entity> all() {
			List<Entity> l = new ArrayList<Entity>(points);
			l.addAll(lines); l.addAll(planes); l.addAll(texts); l.addAll(ellipses);
			l.add(this);
			return l;
		}
	}

	/**
	 * Null for an index out of range, which ref turns into handle 0.
	 */
	private static <T> T at(List<T> l, int i) {
		return i >= 0 && i < l.size() ? l.get(i) : null;
	}

	// ---- AutoCAD colour index <-> RGB ----

	private static final int[] BASE_COLORS = {0x000000, 0xFF0000, 0xFFFF00, 0x00FF00, 0x00FFFF,
			0x0000FF, 0xFF00FF, 0xFFFFFF, 0x808080, 0xC0C0C0};
	private static final int[] GRAYS = {0x333333, 0x505050, 0x696969, 0x828282, 0xBEBEBE, 0xFFFFFF};
	private static final int[] VALUES = {255, 204, 153, 127, 76};

	/** RGB of an AutoCAD colour index: 1-9 named colours, 10-249 hue wheel, 250-255 greys. */
	static int aciToRgb(int aci) {
		// A negative index is mapped to its absolute value.
		if (aci < 0) aci = -aci;
		if (aci < 10) return BASE_COLORS[aci];
		// 250 to 255 index the greys; anything above 255 takes the last one.
		if (aci >= 250) return GRAYS[Math.min(aci, 255) - 250];
		// The tens digit picks the hue in 15-degree steps, expressed in 60-degree sectors: index
		// 30 gives (3 - 1) × 15 / 60 = 0.5, sector 0 with f = 0.5.
		double hue = ((aci / 10) - 1) * 15.0 / 60.0;
		// Units digits 0-1, 2-3 and so on pick the brightness, and an odd digit halves the
		// saturation: index 11 has v = 255 and s = 0.5, so p = t = 128 and the colour is 0xFF8080.
		int v = VALUES[(aci % 10) / 2];
		double s = (aci % 2 == 0) ? 1.0 : 0.5;
		int sector = (int) hue;
		double f = hue - sector;
		// For index 30 (v = 255, s = 1, f = 0.5): p = 0 and t = round(127.5) = 128, so case 0
		// gives 0xFF8000.
		int p = (int) Math.round(v * (1 - s)), q = (int) Math.round(v * (1 - s * f)), t = (int) Math.round(v * (1 - s * (1 - f)));
		int r, g, b;
		switch (sector % 6) {
			case 0: r = v; g = t; b = p; break;
			case 1: r = q; g = v; b = p; break;
			case 2: r = p; g = v; b = t; break;
			case 3: r = p; g = q; b = v; break;
			case 4: r = t; g = p; b = v; break;
			default: r = v; g = p; b = q; break;
		}
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * Nearest index by squared RGB distance over 1 to 255, so index 0 is never returned; strict <
	 * keeps the lower index on ties, so 0xFFFFFF gives 7 rather than 255.
	 */
	static int rgbToAci(long rgb) {
		int best = 7;
		long bestDist = Long.MAX_VALUE;
		for (int aci = 1; aci <= 255; aci++) {
			int c = aciToRgb(aci);
			long dr = ((rgb >> 16) & 0xff) - ((c >> 16) & 0xff), dg = ((rgb >> 8) & 0xff) - ((c >> 8) & 0xff), db = (rgb & 0xff) - (c & 0xff);
			long d = dr * dr + dg * dg + db * db;
			if (d < bestDist) { bestDist = d; best = aci; }
		}
		return best;
	}

	// ---- reader ----

	private static class Reader {
		/**
		 * Empty means no file is open, and Import then refuses.
		 */
		String fileName = "";
		/**
		 * Progress values for GetLength and GetLoadPos; pos moves forward as pairs are read.
		 */
		int length, pos;
		/**
		 * volatile so StopLoading from another thread is seen by the import loops.
		 */
		volatile boolean stop;
		final List<Layer> layers = new ArrayList<>();
		/**
		 * Start inverted so the first grow sets them; minX > maxX means no entity added a point. X
		 * here is north and Y east.
		 */
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		/**
		 * North min, north max, east min, east max from the header, NaN where a value was missing,
		 * or null when the header had neither variable.
		 */
		double[] extents;

		void clear() {
			// Frees the handles that ref gave out; nodes returned by get calls are not tracked
			// here and stay with the caller.
			for (Layer l : layers)
				for (Entity e : l.all())
					if (e.handle != 0) free(e.handle);
			layers.clear();
			fileName = "";
			length = pos = 0;
			minX = minY = Double.MAX_VALUE;
			maxX = maxY = -Double.MAX_VALUE;
			extents = null;
		}

		/**
		 * The first argument widens the X range (north), the second the Y range (east).
		 */
		void grow(double n, double e) {
			minX = Math.min(minX, n); maxX = Math.max(maxX, n);
			minY = Math.min(minY, e); maxY = Math.max(maxY, e);
		}

		/**
		 * Linear search; layers keep the order in which their colours first appear.
		 */
		Layer layer(int color) {
			for (Layer l : layers)
				if (l.color == color) return l;
			Layer l = new Layer(color);
			layers.add(l);
			return l;
		}
	}

	/** One DXF entity as its group codes, in file order. */
	private static class Group {
		final String type;
		final List<Integer> codes = new ArrayList<>();
		final List<String> values = new ArrayList<>();
		Group(String t) { type = t; }

		/**
		 * Only the first occurrence of a code counts.
		 */
		String str(int code, String def) {
			int i = codes.indexOf(code);
			return i < 0 ? def : values.get(i);
		}

		double num(int code, double def) {
			// A missing or non-numeric value gives def.
			try { return Double.parseDouble(str(code, "").trim()); } catch (NumberFormatException e) { return def; }
		}

		/** Every value of code, in order. */
		List<Double> nums(int code) {
			List<Double> l = new ArrayList<>();
			for (int i = 0; i < codes.size(); i++)
				if (codes.get(i) == code) {
					// An unparseable value adds 0.0 so positions stay aligned with the list of the
					// paired code.
					try { l.add(Double.parseDouble(values.get(i).trim())); } catch (NumberFormatException e) { l.add(0.0); }
				}
			return l;
		}
	}

	private static boolean importFile(Reader r) throws IOException {
		byte[] data = Files.readAllBytes(new File(r.fileName).toPath());
		r.length = data.length;
		// Lines keep their bytes through ISO-8859-1; texts are handed out as GBK bytes.
		String all = new String(data, StandardCharsets.ISO_8859_1);
		// The -1 limit keeps trailing empty lines, and all three line ends are accepted, so a
		// mixed file still pairs codes with values.
		String[] lines = all.split("\r\n|\n|\r", -1);
		String section = "";
		Map<String, Integer> layerColors = new HashMap<>();
		boolean utf8 = false;
		List<Group> groups = new ArrayList<>();
		Group cur = null;
		int offset = 0;
		// Pairs are read two lines at a time; an odd last line is ignored.
		for (int i = 0; i + 1 < lines.length; i += 2) {
			if (r.stop) return false;
			// Counts one byte per line end, so pos follows the byte offset for LF or CR files and
			// trails it for CR LF ones; it is clamped to the length.
			offset += lines[i].length() + lines[i + 1].length() + 2;
			r.pos = Math.min(offset, r.length);
			int code;
			// A non-numeric code line ends the import with false before any entity is built, so
			// the layers stay as they were.
			try { code = Integer.parseInt(lines[i].trim()); } catch (NumberFormatException e) { return false; }
			String value = lines[i + 1];
			// Code 0 starts a new object, so the group being collected is finished in the section
			// it was read in.
			if (code == 0) {
				String type = value.trim();
				if (cur != null) finish(cur, section, layerColors, groups, r);
				cur = null;
				// Both markers clear the section; the name comes from the code 2 pair that follows
				// SECTION.
				if (type.equals("SECTION")) section = "";
				else if (type.equals("ENDSEC")) section = "";
				else if (type.equals("EOF")) break;
				else cur = new Group(type);
				continue;
			}
			// Matches only while no group is open and no section is named, which is just after
			// SECTION.
			if (code == 2 && cur == null && section.isEmpty()) { section = value.trim(); continue; }
			// In HEADER each variable starts at a code 9 pair rather than code 0, so each gets its
			// own group.
			if (section.equals("HEADER") && code == 9) {
				if (cur != null) finish(cur, section, layerColors, groups, r);
				cur = new Group(value.trim());
				continue;
			}
			if (cur != null) {
				cur.codes.add(code);
				cur.values.add(value);
				// String comparison on the version: AC1021 and later mean UTF-8 texts, so AC1015
				// or AC1009 keep the raw bytes.
				if (cur.type.equals("$ACADVER") && code == 1) utf8 = value.trim().compareTo("AC1021") >= 0;
			}
		}
		// Catches the last group of a file that has no EOF marker.
		if (cur != null) finish(cur, section, layerColors, groups, r);
		Charset textCharset = utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
		// A second pass, because a POLYLINE needs the VERTEX groups after it; addEntity returns
		// the last index it used and the loop's increment steps past it.
		for (int i = 0; i < groups.size(); i++) {
			if (r.stop) return false;
			i = addEntity(r, groups, i, layerColors, textCharset);
		}
		// Marks loading as complete for GetLoadPos.
		r.pos = r.length;
		return true;
	}

	private static void finish(Group g, String section, Map<String, Integer> layerColors, List<Group> groups, Reader r) {
		if (section.equals("HEADER")) {
			// Code 20 (north) goes to index k and code 10 (east) to 2 + k, with k = 0 for the
			// minimum and 1 for the maximum.
			if (g.type.equals("$EXTMIN") || g.type.equals("$EXTMAX")) {
				if (r.extents == null) r.extents = new double[] {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
				int k = g.type.equals("$EXTMIN") ? 0 : 1;
				r.extents[k] = g.num(20, Double.NaN);
				r.extents[2 + k] = g.num(10, Double.NaN);
			}
		} else if (section.equals("TABLES")) {
			// Layer name to colour, 7 when code 62 is missing; a later entry with the same name
			// wins.
			if (g.type.equals("LAYER")) layerColors.put(g.str(2, "").trim(), (int) g.num(62, 7));
		} else if (section.equals("ENTITIES")) {
			groups.add(g);
		}
	}

	private static int colorOf(Group g, Map<String, Integer> layerColors) {
		// A missing colour reads as 256, which takes the colour of the layer named in code 8
		// (default "0"), or 7 if that layer is not in the table.
		int c = (int) g.num(62, 256);
		if (c == 256) {
			Integer lc = layerColors.get(g.str(8, "0").trim());
			c = lc == null ? 7 : lc;
		}
		// A negative colour such as -3 becomes 3; 0 and values above 255 become 7.
		c = Math.abs(c);
		return (c == 0 || c > 255) ? 7 : c;
	}

	private static byte[] text(String raw, Charset source) {
		// ISO-8859-1 gives back the file's original bytes; a UTF-8 source is decoded and
		// re-encoded as GBK, with unmappable characters replaced by the charset's replacement
		// byte.
		byte[] b = raw.getBytes(StandardCharsets.ISO_8859_1);
		if (source == StandardCharsets.UTF_8) b = new String(b, StandardCharsets.UTF_8).getBytes(Charset.forName("GBK"));
		return b;
	}

	/** Adds groups[i] to its colour's layer; returns the index of the last group it used. */
	private static int addEntity(Reader r, List<Group> groups, int i, Map<String, Integer> layerColors, Charset cs) {
		Group g = groups.get(i);
		// The layer is looked up before the type is checked, so an unsupported entity still
		// creates an empty layer for its colour.
		Layer layer = r.layer(colorOf(g, layerColors));
		switch (g.type) {
			case "POINT": {
				PointData p = new PointData();
				// Code 20 (DXF Y) becomes dx and code 10 (DXF X) dy.
				p.dx = g.num(20, 0); p.dy = g.num(10, 0);
				r.grow(p.dx, p.dy);
				layer.points.add(p);
				break;
			}
			case "LINE": {
				LineData l = new LineData(2);
				l.set(0, g.num(20, 0), g.num(10, 0));
				l.set(1, g.num(21, 0), g.num(11, 0));
				addPolyline(r, layer, l, false);
				break;
			}
			case "LWPOLYLINE": {
				// Vertices are repeated 10 and 20 codes; if their counts differ the extra values
				// are dropped.
				List<Double> xs = g.nums(10), ys = g.nums(20);
				LineData l = new LineData(Math.min(xs.size(), ys.size()));
				for (int k = 0; k < l.xy.length / 2; k++) l.set(k, ys.get(k), xs.get(k));
				// Bit 1 of the code 70 flags marks a closed shape, which goes to planes with fill
				// left false.
				addPolyline(r, layer, l, ((int) g.num(70, 0) & 1) != 0);
				break;
			}
			case "POLYLINE": {
				List<double[]> pts = new ArrayList<>();
				int j = i + 1;
				// Takes the VERTEX groups that follow and an optional SEQEND: POLYLINE at 5,
				// vertices at 6 to 8 and SEQEND at 9 give j = 10, the method returns 9, and the
				// caller's loop resumes at 10.
				for (; j < groups.size() && groups.get(j).type.equals("VERTEX"); j++)
					pts.add(new double[] {groups.get(j).num(20, 0), groups.get(j).num(10, 0)});
				if (j < groups.size() && groups.get(j).type.equals("SEQEND")) j++;
				LineData l = new LineData(pts.size());
				for (int k = 0; k < pts.size(); k++) l.set(k, pts.get(k)[0], pts.get(k)[1]);
				addPolyline(r, layer, l, ((int) g.num(70, 0) & 1) != 0);
				return j - 1;
			}
			case "ARC": {
				// Angles are read in degrees, with a missing end meaning 360; the end is raised by
				// full turns until it is past the start, so an arc from 350 to 10 runs through 360
				// to 370 counter-clockwise.
				double start = Math.toRadians(g.num(50, 0)), end = Math.toRadians(g.num(51, 360));
				while (end <= start) end += 2 * Math.PI;
				// About one segment per 5 degrees plus the end point, and never fewer than 2
				// points.
				int n = Math.max(2, (int) Math.ceil((end - start) / Math.toRadians(5)) + 1);
				double cx = g.num(10, 0), cy = g.num(20, 0), rad = g.num(40, 0);
				LineData l = new LineData(n);
				for (int k = 0; k < n; k++) {
					double a = start + (end - start) * k / (n - 1);
					// The sine term is added to the centre's Y (north) and the cosine term to its
					// X (east).
					l.set(k, cy + rad * Math.sin(a), cx + rad * Math.cos(a));
				}
				addPolyline(r, layer, l, false);
				break;
			}
			case "CIRCLE":
			case "ELLIPSE": {
				EllipseData e = new EllipseData();
				e.dx = g.num(20, 0); e.dy = g.num(10, 0);
				if (g.type.equals("CIRCLE")) {
					e.hRadius = e.vRadius = g.num(40, 0);
				} else {
					// Codes 11 and 21 give the major axis end relative to the centre, and code 40
					// the minor-to-major ratio (default 1); only the radii are kept, so the axis
					// is taken as east or north, whichever it is closer to: an axis of (3, 4)
					// gives hRadius = 5 and vRadius = 5 × ratio.
					double ax = g.num(11, 0), ay = g.num(21, 0);
					double major = Math.hypot(ax, ay), minor = major * g.num(40, 1);
					// hRadius runs north, vRadius east, as the layer draws them.
					boolean alongEast = Math.abs(ax) >= Math.abs(ay);
					e.vRadius = alongEast ? major : minor;
					e.hRadius = alongEast ? minor : major;
				}
				// Both corners of the bounding box widen the range.
				r.grow(e.dx - e.hRadius, e.dy - e.vRadius);
				r.grow(e.dx + e.hRadius, e.dy + e.vRadius);
				layer.ellipses.add(e);
				break;
			}
			case "TEXT":
			case "MTEXT": {
				TextData t = new TextData(g.num(40, 1), 0, 0, 0);
				t.dx = g.num(20, 0); t.dy = g.num(10, 0);
				StringBuilder s = new StringBuilder();
				if (g.type.equals("TEXT")) {
					t.angle = g.num(50, 0);
					t.halign = (int) g.num(72, 0);
					t.valign = (int) g.num(73, 0);
					// An aligned TEXT is placed at its second alignment point (codes 11 and 21)
					// when it has one.
					if ((t.halign != 0 || t.valign != 0) && g.codes.contains(11)) {
						t.dx = g.num(21, 0); t.dy = g.num(11, 0);
					}
				} else {
					// Code 50 is converted from radians to degrees, so both text types report
					// degrees.
					t.angle = Math.toDegrees(g.num(50, 0));
					// Attachment 1 to 9 becomes column 0 to 2 and row 3 (top) down to 1 (bottom):
					// attachment 5 gives halign 1 and valign 2.
					int attach = Math.max(1, (int) g.num(71, 1)) - 1;
					t.halign = attach % 3;
					t.valign = 3 - attach / 3;
					// Long MTEXT is split into code 3 chunks before the final code 1 part; they
					// are joined in file order, formatting codes included.
					for (int k = 0; k < g.codes.size(); k++)
						if (g.codes.get(k) == 3) s.append(g.values.get(k));
				}
				s.append(g.str(1, ""));
				t.text = text(s.toString(), cs);
				r.grow(t.dx, t.dy);
				layer.texts.add(t);
				break;
			}
			case "SOLID": {
				// A solid's third and fourth corners are stored crosswise.
				LineData l = new LineData(4);
				l.set(0, g.num(20, 0), g.num(10, 0));
				l.set(1, g.num(21, 0), g.num(11, 0));
				l.set(2, g.num(23, 0), g.num(13, 0));
				l.set(3, g.num(22, 0), g.num(12, 0));
				// Solids go straight to planes, filled, bypassing addPolyline.
				l.fill = true;
				for (int k = 0; k < 4; k++) r.grow(l.xy[2 * k], l.xy[2 * k + 1]);
				layer.planes.add(l);
				break;
			}
			default:
				break;
		}
		return i;
	}

	private static void addPolyline(Reader r, Layer layer, LineData l, boolean closed) {
		int n = l.xy.length / 2;
		// A polyline with no vertices is dropped without touching the range.
		if (n == 0) return;
		for (int k = 0; k < n; k++) r.grow(l.xy[2 * k], l.xy[2 * k + 1]);
		(closed ? layer.planes : layer.lines).add(l);
	}

	public static long new_CDxfRead() {
		return put(new Reader());
	}

	public static void delete_CDxfRead(long p) {
		Reader r = get(p);
		if (r != null) r.clear();
		free(p);
	}

	public static boolean CDxfRead_OpenFile(long p, CDxfRead self, String strFileName) {
		Reader r = get(p);
		File f = new File(strFileName);
		// Checked before clear, so a failed open keeps the drawing already loaded.
		if (!f.isFile() || !f.canRead()) return false;
		r.clear();
		r.stop = false;
		r.fileName = strFileName;
		// Set from the file size so GetLength is right before Import; Import sets it again from
		// the bytes read.
		r.length = (int) f.length();
		return true;
	}

	public static void CDxfRead_Clear(long p, CDxfRead self) {
		Reader r = get(p);
		r.clear();
	}

	public static boolean CDxfRead_Import(long p, CDxfRead self) {
		Reader r = get(p);
		if (r.fileName.isEmpty()) return false;
		try {
			// Import adds to the layers already held; only OpenFile or Clear empties them, so each
			// Import should follow an OpenFile.
			return importFile(r);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean CDxfRead_GetRange(long p, CDxfRead self, double[] minX, double[] maxX, double[] minY, double[] maxY) {
		Reader r = get(p);
		// The range of the loaded entities takes precedence; the header extents are used only when
		// no entity widened it. Results go out through the first slot of each array.
		if (r.minX <= r.maxX) {
			minX[0] = r.minX; maxX[0] = r.maxX; minY[0] = r.minY; maxY[0] = r.maxY;
			return true;
		}
		double[] e = r.extents;
		if (e == null) return false;
		// Any header value still NaN means no range.
		for (double d : e)
			if (Double.isNaN(d)) return false;
		minX[0] = e[0]; maxX[0] = e[1]; minY[0] = e[2]; maxY[0] = e[3];
		return true;
	}

	public static void CDxfRead_StopLoading(long p, CDxfRead self) {
		Reader r = get(p);
		// The import loops check this flag per pair and per entity; Import then returns false and
		// keeps whatever layers were already built.
		r.stop = true;
	}

	public static int CDxfRead_GetLoadPos(long p, CDxfRead self) {
		Reader r = get(p);
		return r.pos;
	}

	public static int CDxfRead_GetLength(long p, CDxfRead self) {
		Reader r = get(p);
		return r.length;
	}

	public static String CDxfRead_GetFileName(long p, CDxfRead self) {
		Reader r = get(p);
		return r.fileName;
	}

	public static int CDxfRead_GetLayerCount(long p, CDxfRead self) {
		Reader r = get(p);
		return r.layers.size();
	}

	public static long CDxfRead_GetDxfLayer(long p, CDxfRead self, int i) {
		Reader r = get(p);
		return ref(at(r.layers, i));
	}

	public static long CDxfRead_GetDxfColor(long p, CDxfRead self, int i) {
		// Uses no reader state; converts the colour index to RGB.
		return aciToRgb(i);
	}

	// ---- layer ----

	public static long new_CDxfLayer(int nClrLayer) {
		// Registered through ref, so later ref calls return this same handle.
		Layer l = new Layer(nClrLayer);
		return ref(l);
	}

	public static void delete_CDxfLayer(long p) {
		free(p);
	}

	public static int CDxfLayer_GetLayerName(long p, CDxfLayer self) {
		// Layers are keyed by colour, so the colour index serves as the name.
		Layer l = get(p);
		return l.color;
	}

	public static int CDxfLayer_GetPointCount(long p, CDxfLayer self) {
		Layer l = get(p);
		return l.points.size();
	}

	public static long CDxfLayer_GetPointData(long p, CDxfLayer self, int i) {
		Layer l = get(p);
		return ref(at(l.points, i));
	}

	public static int CDxfLayer_GetLineCount(long p, CDxfLayer self) {
		Layer l = get(p);
		return l.lines.size();
	}

	public static long CDxfLayer_GetLineData(long p, CDxfLayer self, int i) {
		Layer l = get(p);
		return ref(at(l.lines, i));
	}

	public static int CDxfLayer_GetPlaneCount(long p, CDxfLayer self) {
		Layer l = get(p);
		return l.planes.size();
	}

	public static long CDxfLayer_GetPlaneData(long p, CDxfLayer self, int i) {
		Layer l = get(p);
		return ref(at(l.planes, i));
	}

	public static int CDxfLayer_GetTextCount(long p, CDxfLayer self) {
		Layer l = get(p);
		return l.texts.size();
	}

	public static long CDxfLayer_GetTextData(long p, CDxfLayer self, int i) {
		Layer l = get(p);
		return ref(at(l.texts, i));
	}

	public static int CDxfLayer_GetEllipseCount(long p, CDxfLayer self) {
		Layer l = get(p);
		return l.ellipses.size();
	}

	public static long CDxfLayer_GetEllipseData(long p, CDxfLayer self, int i) {
		Layer l = get(p);
		return ref(at(l.ellipses, i));
	}

	// ---- entities ----

	public static long new_DxfNode() {
		return put(new Node(0, 0));
	}

	public static void delete_DxfNode(long p) {
		free(p);
	}

	public static void DxfNode_dx_set(long p, DxfNode self, double value) {
		Node n = get(p);
		n.dx = value;
	}

	public static double DxfNode_dx_get(long p, DxfNode self) {
		Node n = get(p);
		return n.dx;
	}

	public static void DxfNode_dy_set(long p, DxfNode self, double value) {
		Node n = get(p);
		n.dy = value;
	}

	public static double DxfNode_dy_get(long p, DxfNode self) {
		Node n = get(p);
		return n.dy;
	}

	public static long new_CDxfPointData() {
		return ref(new PointData());
	}

	public static void delete_CDxfPointData(long p) {
		free(p);
	}

	public static void CDxfPointData_SetPoint(long p, CDxfPointData self, double dx, double dy) {
		PointData d = get(p);
		d.dx = dx;
		d.dy = dy;
	}

	public static long CDxfPointData_GetPoint(long p, CDxfPointData self) {
		PointData d = get(p);
		// A new node handle each call, which the caller deletes.
		return put(new Node(d.dx, d.dy));
	}

	public static long new_CDxfLineData(int nSize) {
		return ref(new LineData(nSize));
	}

	public static void delete_CDxfLineData(long p) {
		free(p);
	}

	public static void CDxfLineData_SetPoint(long p, CDxfLineData self, int i, double dx, double dy) {
		LineData d = get(p);
		d.set(i, dx, dy);
	}

	public static int CDxfLineData_GetSize(long p, CDxfLineData self) {
		LineData d = get(p);
		return d.xy.length / 2;
	}

	public static long CDxfLineData_GetPoint(long p, CDxfLineData self, int i) {
		LineData d = get(p);
		return d.node(i);
	}

	public static long new_CDxfPlaneData(int nSize) {
		// Planes share LineData with lines; the fill flag is what the plane calls add.
		return ref(new LineData(nSize));
	}

	public static void delete_CDxfPlaneData(long p) {
		free(p);
	}

	public static void CDxfPlaneData_SetPoint(long p, CDxfPlaneData self, int i, double dx, double dy) {
		LineData d = get(p);
		d.set(i, dx, dy);
	}

	public static int CDxfPlaneData_GetSize(long p, CDxfPlaneData self) {
		LineData d = get(p);
		return d.xy.length / 2;
	}

	public static long CDxfPlaneData_GetPoint(long p, CDxfPlaneData self, int i) {
		LineData d = get(p);
		return d.node(i);
	}

	public static void CDxfPlaneData_SetDrawFill__SWIG_0(long p, CDxfPlaneData self, boolean bFill) {
		LineData d = get(p);
		d.fill = bFill;
	}

	public static void CDxfPlaneData_SetDrawFill__SWIG_1(long p, CDxfPlaneData self) {
		LineData d = get(p);
		d.fill = true;
	}

	public static boolean CDxfPlaneData_IsDrawFill(long p, CDxfPlaneData self) {
		LineData d = get(p);
		return d.fill;
	}

	public static long new_CDxfTextData__SWIG_0(double dHeight, double dAngle, int halign, int valign) {
		return ref(new TextData(dHeight, dAngle, halign, valign));
	}

	public static long new_CDxfTextData__SWIG_1(double dHeight, double dAngle, int halign) {
		return ref(new TextData(dHeight, dAngle, halign, 0));
	}

	public static long new_CDxfTextData__SWIG_2(double dHeight, double dAngle) {
		return ref(new TextData(dHeight, dAngle, 0, 0));
	}

	public static long new_CDxfTextData__SWIG_3(double dHeight) {
		return ref(new TextData(dHeight, 0, 0, 0));
	}

	public static void delete_CDxfTextData(long p) {
		free(p);
	}

	public static void CDxfTextData_SetPos(long p, CDxfTextData self, double dx, double dy) {
		TextData t = get(p);
		t.dx = dx;
		t.dy = dy;
	}

	public static void CDxfTextData_SetText(long p, CDxfTextData self, String strText) {
		TextData t = get(p);
		// Stored as GBK bytes, the form the reader hands out for texts; a null string throws here.
		t.text = strText.getBytes(Charset.forName("GBK"));
	}

	public static long CDxfTextData_GetPos(long p, CDxfTextData self) {
		TextData t = get(p);
		return put(new Node(t.dx, t.dy));
	}

	public static byte[] CDxfTextData_GetText(long p, CDxfTextData self) {
		TextData t = get(p);
		// Cloned, so the caller cannot change the stored bytes.
		return t.text.clone();
	}

	public static double CDxfTextData_GetHeight(long p, CDxfTextData self) {
		TextData t = get(p);
		return t.height;
	}

	public static double CDxfTextData_GetAngle(long p, CDxfTextData self) {
		TextData t = get(p);
		return t.angle;
	}

	public static int CDxfTextData_GetHalign(long p, CDxfTextData self) {
		TextData t = get(p);
		return t.halign;
	}

	public static int CDxfTextData_GetValign(long p, CDxfTextData self) {
		TextData t = get(p);
		return t.valign;
	}

	public static long new_CDxfEllipseData() {
		return ref(new EllipseData());
	}

	public static void delete_CDxfEllipseData(long p) {
		free(p);
	}

	public static void CDxfEllipseData_SetCenter(long p, CDxfEllipseData self, double dx, double dy) {
		EllipseData e = get(p);
		e.dx = dx;
		e.dy = dy;
	}

	public static void CDxfEllipseData_SetRadius(long p, CDxfEllipseData self, double dHRadius, double dVRadius) {
		EllipseData e = get(p);
		e.hRadius = dHRadius;
		e.vRadius = dVRadius;
	}

	public static long CDxfEllipseData_GetCenter(long p, CDxfEllipseData self) {
		EllipseData e = get(p);
		return put(new Node(e.dx, e.dy));
	}

	public static double CDxfEllipseData_GetHRadius(long p, CDxfEllipseData self) {
		EllipseData e = get(p);
		return e.hRadius;
	}

	public static double CDxfEllipseData_GetVRadius(long p, CDxfEllipseData self) {
		EllipseData e = get(p);
		return e.vRadius;
	}

	// ---- writer ----

	private static class Writer {
		/**
		 * Null after a failed open, a failed write or close, and every pair is then skipped.
		 */
		OutputStream out;
		String path;
		/**
		 * Set by WritePolyline so that the VERTEX and SEQEND records that follow carry the same
		 * layer.
		 */
		String polylineLayer = "";

		void pair(int code, Object value) {
			if (out == null) return;
			String v = String.valueOf(value);
			// Finite doubles are written in plain decimal without an exponent, so 1.0E7 becomes
			// 10000000; NaN and infinities become 0, and other values go through String.valueOf.
			if (value instanceof Double) v = Double.isFinite((Double) value) ? BigDecimal.valueOf((Double) value).toPlainString() : "0";
			try {
				// Each pair is two CR LF lines in ISO-8859-1, so raw text bytes carried in chars
				// 0-255 pass through unchanged.
				out.write((code + "\r\n" + v + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			} catch (IOException e) {
				close();
				// A failed write leaves no truncated file behind.
				new File(path).delete();
			}
		}

		void xyz(int code, double n, double e, double z) {
			// East is written under code, north under code + 10 and height under code + 20,
			// matching how the reader maps codes 10 and 20 back.
			pair(code, e);
			pair(code + 10, n);
			pair(code + 20, z);
		}

		void close() {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				// The buffered tail could not be written: the file is incomplete.
				new File(path).delete();
			}
			out = null;
		}
	}

	public static long new_CDxfWriter(String strFileName, double dMinx, double dMaxx, double dMiny, double dMaxy) {
		Writer w = new Writer();
		w.path = strFileName;
		try {
			// If the file cannot be opened, out stays null, every pair below is skipped and a
			// handle is still returned.
			w.out = new BufferedOutputStream(new FileOutputStream(strFileName));
		} catch (IOException e) {
			w.out = null;
		}
		// The header declares version AC1009, which the reader treats as older than AC1021, and
		// code page ANSI_936, so texts round-trip as raw bytes.
		w.pair(0, "SECTION");
		w.pair(2, "HEADER");
		w.pair(9, "$ACADVER");
		w.pair(1, "AC1009");
		w.pair(9, "$DWGCODEPAGE");
		w.pair(3, "ANSI_936");
		w.pair(9, "$EXTMIN");
		w.xyz(10, dMinx, dMiny, 0.0);
		w.pair(9, "$EXTMAX");
		w.xyz(10, dMaxx, dMaxy, 0.0);
		w.pair(0, "ENDSEC");
		return put(w);
	}

	public static void delete_CDxfWriter(long p) {
		Writer w = get(p);
		if (w != null) w.close();
		free(p);
	}

	/**
	 * The caller must keep the order: constructor, WriterTableLayers, AddTableLayer for each
	 * layer, EndTableLayers, WriterSectionEntities, entities, EndSectionEntities, EndWriter;
	 * nothing here checks it.
	 */
	public static void CDxfWriter_WriterTableLayers(long p, CDxfWriter self, int nLayernum) {
		Writer w = get(p);
		w.pair(0, "SECTION");
		w.pair(2, "TABLES");
		w.pair(0, "TABLE");
		w.pair(2, "LAYER");
		w.pair(70, nLayernum);
	}

	public static int CDxfWriter_GetCADColor(long p, CDxfWriter self, long clrLayer) {
		// Only the low 24 bits are used; 0xFF0000 maps to index 1.
		return rgbToAci(clrLayer & 0xffffff);
	}

	public static void CDxfWriter_AddTableLayer(long p, CDxfWriter self, String strLayerName, int nColor) {
		Writer w = get(p);
		w.pair(0, "LAYER");
		w.pair(2, strLayerName);
		w.pair(70, 0);
		// A colour outside 1 to 255 is written as 7.
		w.pair(62, nColor >= 1 && nColor <= 255 ? nColor : 7);
		w.pair(6, "CONTINUOUS");
	}

	public static void CDxfWriter_EndTableLayers(long p, CDxfWriter self) {
		Writer w = get(p);
		w.pair(0, "ENDTAB");
		w.pair(0, "ENDSEC");
	}

	public static void CDxfWriter_WriterSectionEntities(long p, CDxfWriter self) {
		Writer w = get(p);
		w.pair(0, "SECTION");
		w.pair(2, "ENTITIES");
	}

	public static void CDxfWriter_WriterPoint(long p, CDxfWriter self, String strLayerName, double dx, double dy, double dz) {
		Writer w = get(p);
		w.pair(0, "POINT");
		w.pair(8, strLayerName);
		w.xyz(10, dx, dy, dz);
	}

	public static void CDxfWriter_WritePolyline(long p, CDxfWriter self, String strLayerName, int nNumber, boolean bClose) {
		Writer w = get(p);
		w.polylineLayer = strLayerName;
		w.pair(0, "POLYLINE");
		w.pair(8, strLayerName);
		// Code 66 = 1 announces the VERTEX records that follow; the zero point and flag bit 8 mark
		// a 3D polyline, with bit 1 added when closed.
		w.pair(66, 1);
		w.xyz(10, 0.0, 0.0, 0.0);
		w.pair(70, (bClose ? 1 : 0) | 8);
	}

	public static void CDxfWriter_WriteLineVertex(long p, CDxfWriter self, double dx, double dy, double dz) {
		Writer w = get(p);
		w.pair(0, "VERTEX");
		w.pair(8, w.polylineLayer);
		w.xyz(10, dx, dy, dz);
		// Flag 32 marks a 3D polyline vertex, matching the header flag.
		w.pair(70, 32);
	}

	public static void CDxfWriter_EndPolyline(long p, CDxfWriter self) {
		Writer w = get(p);
		w.pair(0, "SEQEND");
		w.pair(8, w.polylineLayer);
	}

	public static void CDxfWriter_WriteMText(long p, CDxfWriter self, String strLayerName, double dx, double dy, double dz, double dHeight, double dWidth, byte[] pText, int nLength) {
		Writer w = get(p);
		w.pair(0, "MTEXT");
		w.pair(8, strLayerName);
		w.xyz(10, dx, dy, dz);
		w.pair(40, dHeight);
		w.pair(41, dWidth);
		w.pair(71, 1);
		// The length is clamped to the array, so nLength cannot read past it.
		int n = Math.max(0, Math.min(nLength, pText.length));
		// Bytes pass through ISO-8859-1 unchanged; CR becomes a space and LF becomes the MTEXT
		// paragraph code \P, so the value stays on one line.
		w.pair(1, new String(pText, 0, n, StandardCharsets.ISO_8859_1).replace("\r", " ").replace("\n", "\\P"));
	}

	public static void CDxfWriter_EndSectionEntities(long p, CDxfWriter self) {
		Writer w = get(p);
		w.pair(0, "ENDSEC");
	}

	public static void CDxfWriter_EndWriter(long p, CDxfWriter self) {
		Writer w = get(p);
		w.pair(0, "EOF");
		// Closing flushes the buffer; if that fails the file is deleted, and any later call writes
		// nothing.
		w.close();
	}
}
