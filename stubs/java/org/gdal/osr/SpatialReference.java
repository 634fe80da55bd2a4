/*
 * Stands in for GDAL's org.gdal.osr.SpatialReference, whose Java classes need GDAL's native
 * library, which no registry here serves: a small WKT tree with the members PrjFileManage,
 * ShapeLayer and ExportDataManage call (reading and writing the .prj of a shapefile). Own code.
 */
package org.gdal.osr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpatialReference {
	/** A WKT keyword with its bracketed values: quoted texts, numbers, bare words or nodes. */
	private static class Node {
		final String name;
		final List<Object> kids = new ArrayList<>();

		Node(String name, Object... values) {
			this.name = name;
			for (Object v : values) kids.add(v instanceof String ? "\"" + v + "\"" : v instanceof Double ? SpatialReference.number((Double) v) : v);
		}

		Node find(String key) {
			if (name.equalsIgnoreCase(key)) return this;
			for (Object k : kids)
				if (k instanceof Node) {
					Node n = ((Node) k).find(key);
					if (n != null) return n;
				}
			return null;
		}

		Node child(String key) {
			for (Object k : kids)
				if (k instanceof Node && ((Node) k).name.equalsIgnoreCase(key)) return (Node) k;
			return null;
		}

		String value(int i) {
			if (i >= kids.size() || kids.get(i) instanceof Node) return null;
			String s = (String) kids.get(i);
			return s.startsWith("\"") ? s.substring(1, s.length() - 1) : s;
		}

		double number(int i, double def) {
			try {
				return Double.parseDouble(value(i));
			} catch (RuntimeException e) {
				return def;
			}
		}

		void write(StringBuilder s, String indent) {
			s.append(name).append('[');
			for (int i = 0; i < kids.size(); i++) {
				if (i > 0) s.append(',');
				Object k = kids.get(i);
				if (k instanceof Node) {
					if (indent != null) s.append('\n').append(indent).append("    ");
					((Node) k).write(s, indent == null ? null : indent + "    ");
				} else {
					s.append(k);
				}
			}
			s.append(']');
		}
	}

	private static String number(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	private Node root;

	/** Returns 0, or 5 (corrupt data) when the text is not WKT. */
	public int ImportFromWkt(String wkt) {
		int[] pos = {0};
		try {
			root = parse(wkt.trim(), pos);
			return 0;
		} catch (RuntimeException e) {
			root = null;
			return 5;
		}
	}

	private static Node parse(String s, int[] pos) {
		int start = pos[0];
		while (pos[0] < s.length() && (Character.isLetterOrDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '_')) pos[0]++;
		Node n = new Node(s.substring(start, pos[0]).trim());
		char open = s.charAt(pos[0]++);
		if (n.name.isEmpty() || (open != '[' && open != '(')) throw new IllegalArgumentException("WKT");
		while (true) {
			while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
			char c = s.charAt(pos[0]);
			if (c == '"') {
				int end = s.indexOf('"', pos[0] + 1);
				n.kids.add(s.substring(pos[0], end + 1));
				pos[0] = end + 1;
			} else {
				int end = pos[0];
				while (end < s.length() && ",[]()".indexOf(s.charAt(end)) < 0) end++;
				if (end < s.length() && (s.charAt(end) == '[' || s.charAt(end) == '(')) n.kids.add(parse(s, pos));
				else {
					n.kids.add(s.substring(pos[0], end).trim());
					pos[0] = end;
				}
			}
			while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
			c = s.charAt(pos[0]++);
			if (c == ']' || c == ')') return n;
			if (c != ',') throw new IllegalArgumentException("WKT");
		}
	}

	public String ExportToWkt() {
		StringBuilder s = new StringBuilder();
		if (root != null) root.write(s, null);
		return s.toString();
	}

	public String ExportToPrettyWkt() {
		StringBuilder s = new StringBuilder();
		if (root != null) root.write(s, "");
		return s.toString();
	}

	/** The first value of the first node of that name; a GDAL path "A|B" names its last node. */
	public String GetAttrValue(String name) {
		// In this stub only the name after the last '|' is looked up, depth-first through the
		// whole tree, while GDAL walks such a path child by child. So "PROJCS|UNIT" gives "Degree"
		// here when the GEOGCS comes before the PROJCS's own UNIT, as SetProjection builds it,
		// where GDAL gives the projected unit.
		Node n = root == null ? null : root.find(name.substring(name.lastIndexOf('|') + 1));
		return n == null ? null : n.value(0);
	}

	public double GetSemiMajor() {
		Node n = root == null ? null : root.find("SPHEROID");
		return n == null ? 6378137.0 : n.number(1, 6378137.0);
	}

	public double GetInvFlattening() {
		Node n = root == null ? null : root.find("SPHEROID");
		return n == null ? 298.257223563 : n.number(2, 298.257223563);
	}

	/** A projection parameter in degrees or metres, 0 when it is missing. */
	public double GetNormProjParm(String name) {
		Node projcs = root == null ? null : root.find("PROJCS");
		if (projcs == null) return 0;
		for (Object k : projcs.kids)
			if (k instanceof Node && ((Node) k).name.equalsIgnoreCase("PARAMETER") && name.equalsIgnoreCase(((Node) k).value(0))) {
				double v = ((Node) k).number(1, 0);
				boolean linear = name.toLowerCase().startsWith("false_");
				Node unit = linear ? projcs.child("UNIT") : root.find("GEOGCS") == null ? null : root.find("GEOGCS").child("UNIT");
				double factor = unit == null ? 1 : linear ? unit.number(1, 1) : unit.number(1, Math.PI / 180) / (Math.PI / 180);
				// a unit within rounding of a metre or a degree counts as one
				return Math.abs(factor - 1) < 1e-9 ? v : v * factor;
			}
		return 0;
	}

	public int SetGeogCS(String geogName, String datumName, String ellipsoidName, double semiMajor, double invFlattening) {
		Node geogcs = new Node("GEOGCS", geogName, new Node("DATUM", datumName, new Node("SPHEROID", ellipsoidName, semiMajor, invFlattening)),
				new Node("PRIMEM", "Greenwich", 0.0), new Node("UNIT", "Degree", Math.PI / 180));
		Node projcs = root == null ? null : root.find("PROJCS");
		if (projcs == null) {
			root = geogcs;
		} else {
			Node old = projcs.child("GEOGCS");
			if (old != null) projcs.kids.set(projcs.kids.indexOf(old), geogcs);
			else projcs.kids.add(1, geogcs);
		}
		return 0;
	}

	public int SetProjection(String name) {
		Node projcs = root == null ? null : root.find("PROJCS");
		if (projcs == null) {
			projcs = new Node("PROJCS", "unnamed");
			if (root != null) projcs.kids.add(root);
			projcs.kids.add(new Node("UNIT", "Meter", 1.0));
			root = projcs;
		}
		Node old = projcs.child("PROJECTION"), projection = new Node("PROJECTION", name);
		if (old != null) projcs.kids.set(projcs.kids.indexOf(old), projection);
		else projcs.kids.add(projcs.child("GEOGCS") == null ? 1 : 2, projection);
		return 0;
	}

	public int SetNormProjParm(String name, double value) {
		Node projcs = root == null ? null : root.find("PROJCS");
		if (projcs == null) return 6;
		for (Object k : projcs.kids)
			if (k instanceof Node && ((Node) k).name.equalsIgnoreCase("PARAMETER") && name.equalsIgnoreCase(((Node) k).value(0))) {
				((Node) k).kids.set(1, number(value));
				return 0;
			}
		Node unit = projcs.child("UNIT");
		projcs.kids.add(unit == null ? projcs.kids.size() : projcs.kids.indexOf(unit), new Node("PARAMETER", name, value));
		return 0;
	}
}
