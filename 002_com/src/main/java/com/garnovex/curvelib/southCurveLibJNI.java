/*
 * Keeps every record and manager object in one static table keyed by long handles, so each public
 * entry point looks up the object behind its handle and reads, changes or computes with it.
 * Manager lists hold copies: adding, setting and reading items copy them, so a caller's handle
 * never aliases a stored item. A road turns its element or intersection lists into Seg pieces in
 * design, which then regenerates the main and interval stake nodes and the grade-point results.
 * Staking, drawing and crossing follow the pieces of the last design, while station and height
 * lookups read the chain and grade lists as they stand. Point, line and EP-line sets stake against
 * plain nodes and legs, and every manager reads and writes a tab-separated text file whose first
 * line names its kind.
 */
package com.garnovex.curvelib;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The road alignment and stakeout engine behind the curvelib wrappers, in Java: every long
 * pointer the wrappers pass is a handle into a table of the Java objects below.
 * Azimuths cross in decimal degrees, clockwise from north; north and east in metres; a negative
 * radius stands for an infinite one. An intersection item's A1 and A2 are the transition lengths
 * before and after its arc. Vertical grades are in percent. Stations ("mileage") follow the start
 * mileage and the broken chains; inside, positions are found by the continuous distance c along
 * the alignment, whose curvature is linear in c on each element (line, arc, clothoid).
 */
public class southCurveLibJNI {

  /**
   * Status codes returned by the design, file and stake calls; OK is 0 and each failure has its
   * own number, so callers compare against these values rather than treating the result as a flag.
   */
  static final int OK = 0, ERR_OPEN = 1, ERR_ID = 2, ERR_LACK = 4, ERR_FIRST_POINT = 5, ERR_LENGTH = 6,
      ERR_OVERLAP = 7, ERR_RADIUS = 8, ERR_TYPE = 9, ERR_MAKE_TYPE = 10, ERR_OVERSTEP = 11,
      ERR_RADIUS_ZERO = 12, ERR_MODE = 13, ERR_ANGLE = 14, ERR_2PT_EQUAL = 15, ERR_3PT_ONLINE = 16,
      ERR_DIST = 17;
  /**
   * Element kinds of an ElementItem; fromElements accepts EL_POINT only as the first item, where
   * it carries the start point and azimuth, and rejects it anywhere after with ERR_TYPE.
   */
  static final int EL_POINT = 1, EL_LINE = 2, EL_CIRCLE = 3, EL_EASE = 4;
  /**
   * QD to YY are the main points made by design, Z, H and Y the interval nodes on a line,
   * transition or arc; any other value, N_NONE included, falls in category 2, the nodes design
   * keeps as added by hand. category relies on these ranges being contiguous.
   */
  static final int N_NONE = 0, N_QD = 1, N_ZD = 2, N_ZH = 3, N_HZ = 4, N_HY = 5, N_YH = 6, N_QZ = 7,
      N_ZY = 8, N_YZ = 9, N_HH = 10, N_YY = 11, N_Z = 12, N_H = 13, N_Y = 14;
  /**
   * Indexed by node type, so its order must follow the values above; it stops at YY because
   * interval nodes are named by their station instead.
   */
  static final String[] NODE_NAMES = {"", "QD", "ZD", "ZH", "HZ", "HY", "YH", "QZ", "ZY", "YZ", "HH", "YY"};
  /**
   * MAKE_MARK puts interval nodes at stations that are whole multiples of the interval; MAKE_SPACE
   * puts them at equal distances from the start of the road.
   */
  static final int MAKE_MARK = 0, MAKE_SPACE = 1, DESIGN_INTERSECT = 0, DESIGN_ELEMENT = 1;
  /**
   * Stake modes read by Road.stake; VC_PARABOLA selects parabolic vertical curves, and any other
   * vtcMode gives circular ones.
   */
  static final int MODE_ROAD = 0, MODE_TRANSECT = 1, MODE_POINT = 2, MODE_SKEW = 3, VC_PARABOLA = 1;
  /**
   * The exact first line each file kind must carry; read rejects a file whose first line differs
   * with ERR_ID.
   */
  static final String ROAD_ID = "GVX-ROAD 1", POINT_ID = "GVX-POINT 1", LINE_ID = "GVX-LINE 1",
      EPLINE_ID = "GVX-EPLINE 1";

  // ---- handle table

  private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<Long, Object>();
  /**
   * Handle counter; put adds 16 before use, so handles run 16, 32, 48 and so on, 0 never names an
   * object, and a handle is never issued twice.
   */
  private static final AtomicLong NEXT = new AtomicLong();

  /**
   * Registers o under a new handle; the table keeps the object until a delete call removes that
   * handle.
   */
  static long put(Object o) {
    long p = NEXT.addAndGet(16);
    HANDLES.put(p, o);
    return p;
  }

  /** Writes a copy of src into the struct behind p, as a C++ assignment would. */
  static boolean assign(long p, Rec src) {
    // The object at p is replaced rather than changed in place, so a reference to the old object
    // taken before the call keeps the old values, while every later lookup through p sees the
    // copy.
    if (p == 0 || src == null) return false;
    HANDLES.put(p, src.copy());
    return true;
  }

  /**
   * Typed lookups: a handle never issued or already deleted gives null, so the field access in an
   * accessor then throws NullPointerException; a handle holding another kind throws
   * ClassCastException.
   */
  static ElementItem el(long p) { return (ElementItem) HANDLES.get(p); }
  static IntersectItem ip(long p) { return (IntersectItem) HANDLES.get(p); }
  static CurveNode cn(long p) { return (CurveNode) HANDLES.get(p); }
  static VtcItem vt(long p) { return (VtcItem) HANDLES.get(p); }
  static ChainItem bc(long p) { return (ChainItem) HANDLES.get(p); }
  static PolylineItem pl(long p) { return (PolylineItem) HANDLES.get(p); }
  static StakeResult sr(long p) { return (StakeResult) HANDLES.get(p); }
  static NodeNE ne(long p) { return (NodeNE) HANDLES.get(p); }
  static NodeText nt(long p) { return (NodeText) HANDLES.get(p); }
  static Rect rc(long p) { return (Rect) HANDLES.get(p); }
  static Stake st(long p) { return (Stake) HANDLES.get(p); }
  static PointSet ps(long p) { return (PointSet) HANDLES.get(p); }
  static LineSet ls(long p) { return (LineSet) HANDLES.get(p); }
  static EPLine ep(long p) { return (EPLine) HANDLES.get(p); }
  static Road rd(long p) { return (Road) HANDLES.get(p); }
  @SuppressWarnings("unchecked")
  static List<Object> vec(long p) { return (List<Object>) HANDLES.get(p); }

  // ---- records (the native structs)

  static class Rec implements Cloneable {
    /**
     * A field-by-field clone: numbers are copied and String fields shared, which is enough because
     * strings cannot change.
     */
    Rec copy() {
      try {
        return (Rec) clone();
      } catch (CloneNotSupportedException e) {
        throw new AssertionError(e);
      }
    }
  }

  static final class ElementItem extends Rec {
    /**
     * A new item defaults to a point element, the kind the first item of a road must have.
     */
    int type = EL_POINT;
    boolean directionR;
    String reserve = "";
    /**
     * For every element after the first, north, east, azimuth and mileage are outputs:
     * fromElements writes each element's start point, start azimuth and station into them.
     */
    double mileage, north, east, azimuth, startRadius, endRadius, length;
  }

  static final class IntersectItem extends Rec {
    String name = "", reserve = "";
    /**
     * radius must be positive at every inner point that turns; A1 and A2 may be 0 for no
     * transition. mileage is written by fromIntersects.
     */
    double mileage, north, east, radius, A1, A2;
  }

  static final class CurveNode extends Rec {
    /**
     * type decides the node's category (main, interval or added by hand), which design and the
     * index and text lists go by.
     */
    int index, type;
    String name = "";
    boolean stakeMark;
    /**
     * For generated nodes height is the design height at the node's mileage; nodes added by hand
     * keep whatever the caller set.
     */
    double mileage, north, east, azimuth, height;
    /** Continuous distance along the road, which orders a road's nodes. */
    double c;
  }

  static final class VtcItem extends Rec {
    int type, mode;
    /**
     * slopeRatio1 and slopeRatio2 are grades in percent; on the first and last grade point they
     * are inputs, on inner points profileResults overwrites them from the neighbours. Start and
     * end stations and heights, type, mode, north and east are outputs of design.
     */
    double startMileage, startHeight, endMileage, endHeight, north, east, mileage, elevation, slopeRatio1, slopeRatio2, radius;
  }

  static final class ChainItem extends Rec {
    /**
     * A break in the stations: the station reached just before the break and the station the road
     * carries on with after it.
     */
    double beforMileage, afterMileage;
  }

  static final class PolylineItem extends Rec {
    String name = "";
    boolean stakeMark;
    /**
     * azimuth and length are derived from the two ends by measure; the heights are interpolated
     * along the leg when staking.
     */
    double mileage, startNorth, startEast, startHeight, endNorth, endEast, endHeight, azimuth, length;

    void measure() {
      // Example: start (0, 0) and end (30, 40) in north and east give length 50 and azimuth
      // atan2(40, 30), about 53.13 degrees.
      length = Math.hypot(endNorth - startNorth, endEast - startEast);
      azimuth = deg(Math.atan2(endEast - startEast, endNorth - startNorth));
    }
  }

  static final class StakeResult extends Rec {
    String name = "";
    /**
     * Stays -1 until a point or line stake sets the index of what was staked.
     */
    int targetIndex = -1;
    /**
     * distance starts at 1e10 so an unfilled result reads as far away; offsets are positive to the
     * right of the road or line.
     */
    double mileage, offset, vertical, horizontal, detalN, detalE, detalH, distance = 1e10, azimuth,
        stationMileage, mileageDiff, designHgt;

    /** The move from the current position (pn, pe) to the target (tn, te). */
    void to(double pn, double pe, double tn, double te) {
      // detalN and detalE are the move still to make, target minus current; azimuth is its bearing
      // clockwise from north, so a target due east of the pole gives 90.
      detalN = tn - pn;
      detalE = te - pe;
      distance = Math.hypot(detalN, detalE);
      azimuth = deg(Math.atan2(detalE, detalN));
    }
  }

  static final class NodeNE extends Rec {
    double north, east;
  }

  static final class NodeText extends Rec {
    double north, east;
    String name = "";
  }

  static final class Rect extends Rec {
    double dMinN, dMaxN, dMinE, dMaxE;
  }

  // ---- geometry

  static double rad(double d) { return Math.toRadians(d); }

  /** Radians to degrees in [0, 360). */
  static double deg(double r) {
    // Java's % keeps the sign of the dividend, so -90 stays -90 here and the next line turns it
    // into 270.
    double d = Math.toDegrees(r) % 360;
    return d < 0 ? d + 360 : d;
  }

  /** An angle brought into (-pi, pi]. */
  static double wrap(double a) {
    // IEEEremainder gives a value in [-pi, pi]; the next line moves -pi to pi. Example: 3 pi / 2
    // becomes -pi / 2.
    a = Math.IEEEremainder(a, 2 * Math.PI);
    return a <= -Math.PI ? a + 2 * Math.PI : a;
  }

  /** d.mmss (degrees, minutes, seconds run together) to decimal degrees. */
  static double dms(double v) {
    // Works on the magnitude and puts the sign back at the end, so -30.3015 gives the negative of
    // 30.3015's result.
    double a = Math.abs(v);
    int d = (int) a;
    double mm = (a - d) * 100;
    // The 1e-9 stops (a - d) * 100 landing just under a whole minute, which would give one minute
    // too few and seconds near 100. Example: 30.3015 gives d 30, m 30 and 15 seconds, so
    // 30.504166... degrees.
    int m = (int) (mm + 1e-9);
    return Math.signum(v) * (d + m / 60.0 + (mm - m) * 100 / 3600);
  }

  /** K1+020.000 for station 1020. */
  static String stationName(double st) {
    double a = Math.abs(st);
    // The 5e-4 makes a value that rounds to a whole kilometre at three decimals move up: 999.9996
    // gives K1+000.000 rather than K0+1000.000, and the max on the next line stops the metres
    // printing as a tiny negative.
    long km = (long) Math.floor((a + 5e-4) / 1000);
    // %07.3f pads the metres to three integer digits, as in 020.000; a negative station keeps its
    // minus sign in front of the K.
    return String.format(Locale.ENGLISH, "%sK%d+%07.3f", st < 0 ? "-" : "", km, Math.max(0, a - km * 1000));
  }

  /**
   * r holds minimum north, minimum east, maximum north and maximum east, the order
   * CStakeManage_GetMapRange reads back.
   */
  static void grow(double[] r, double n, double e) {
    r[0] = Math.min(r[0], n);
    r[1] = Math.min(r[1], e);
    r[2] = Math.max(r[2], n);
    r[3] = Math.max(r[3], e);
  }

  /**
   * Nodes and weights of the five-point Gauss-Legendre rule on [-1, 1]; the weights sum to 2,
   * which Seg.at makes up for by scaling each piece by half its width.
   */
  private static final double[] GX = {0, -0.5384693101056831, 0.5384693101056831, -0.9061798459386640, 0.9061798459386640};
  private static final double[] GW = {0.5688888888888889, 0.4786286704993665, 0.4786286704993665, 0.2369268850561891, 0.2369268850561891};

  /** One element: its curvature (positive turning right) goes linearly from k0 to k1 over len. */
  static final class Seg {
    /**
     * c0 is the continuous distance where the element begins; n0, e0 and az0 are its start point
     * and start azimuth in radians.
     */
    final int type;
    final double c0, len, n0, e0, az0, k0, k1;

    Seg(int type, double c0, double len, double n0, double e0, double az0, double k0, double k1) {
      this.type = type; this.c0 = c0; this.len = len; this.n0 = n0; this.e0 = e0; this.az0 = az0; this.k0 = k0; this.k1 = k1;
    }

    /**
     * The integral of the linear curvature from the start, so at s = len the azimuth is az0 + (k0
     * + k1) * len / 2.
     */
    double theta(double s) {
      return az0 + k0 * s + (k1 - k0) * s * s / (2 * len);
    }

    /**
     * The larger end curvature; at, roots and walk scale their step counts by it, so sharper
     * elements get more steps.
     */
    double kmax() {
      return Math.max(Math.abs(k0), Math.abs(k1));
    }

    /**
     * North, east and azimuth (radians) at s along the element, off to its right. Lines and arcs
     * are closed forms; a clothoid integrates cos and sin of its azimuth by Gauss-Legendre.
     */
    double[] at(double s, double off) {
      double th = theta(s), n, e;
      // Both curvatures 0 is a line, equal nonzero curvatures an arc, anything else a clothoid.
      if (k0 == k1 && k0 == 0) {
        n = n0 + s * Math.cos(az0);
        e = e0 + s * Math.sin(az0);
      } else if (k0 == k1) {
        // Closed form of integrating cos and sin of az0 + k0 * s. Example: start (100, 0) heading
        // north, turning right with radius 100 (k0 0.01); after 157.08 m the azimuth is pi / 2 and
        // the point is (200, 100).
        n = n0 + (Math.sin(th) - Math.sin(az0)) / k0;
        e = e0 + (Math.cos(az0) - Math.cos(th)) / k0;
      } else {
        // Splits s into m pieces that each turn by less than 0.1 radian: s 100 with kmax 1/200
        // gives 1 + 5 = 6 pieces. A negative s gives a negative h and a point behind the start.
        int m = 1 + (int) (Math.abs(s) * kmax() / 0.1);
        double h = s / m, sn = 0, se = 0;
        for (int i = 0; i < m; i++) {
          for (int j = 0; j < 5; j++) {
            // Maps each Gauss node from [-1, 1] onto piece i, that is onto [i * h, (i + 1) * h].
            double a = theta(h * (i + 0.5 + 0.5 * GX[j]));
            sn += GW[j] * Math.cos(a);
            se += GW[j] * Math.sin(a);
          }
        }
        // Each piece contributes its weighted sums times h / 2.
        n = n0 + sn * h / 2;
        e = e0 + se * h / 2;
      }
      // The right-hand normal of azimuth th is (-sin th, cos th) in north and east; heading north
      // with off 5 puts the point 5 m east.
      return new double[] {n - off * Math.sin(th), e + off * Math.cos(th), th};
    }
  }

  /**
   * A function of continuous distance, searched for its zeros by roots and bisect.
   */
  interface Fn {
    double f(double c);
  }

  // ---- the objects behind the managers

  static class Stake {
    /**
     * interval defaults to 20 m; last stays -1 until a point or line has been staked.
     */
    double startMileage, interval = 20;
    int makeType = MAKE_MARK, last = -1;

    /**
     * The base manager holds nothing to clear and adds nothing to a map range; the subclasses
     * override both.
     */
    void clear() {}

    void range(double[] r) {}

    /** The settings record of the point and line files: start mileage, interval, last staked index. */
    String settings() {
      // Written as one tab-separated record: S, start mileage, interval, last index.
      return rec("S", startMileage, interval, last);
    }

    void settings(String[] f) {
      // Reads the fields in the order settings() writes them; a missing or unparsable field
      // throws, which the file readers turn into ERR_ID.
      startMileage = num(f[1]);
      interval = num(f[2]);
      last = Integer.parseInt(f[3]);
    }

    /** A file of a settings record and node records ("P"), read into nodes. */
    int openNodes(String path, String id, List<CurveNode> nodes) {
      List<String[]> recs = new ArrayList<String[]>();
      // File errors, ERR_OPEN or ERR_ID for a wrong first line, pass straight back with the nodes
      // untouched.
      int err = read(path, id, recs);
      if (err != OK) return err;
      try {
        // Nodes are collected apart and swapped in only once every record has parsed, so a bad
        // file leaves the old nodes in place; a settings record is applied as soon as it is met,
        // and records of any other kind are passed over.
        List<CurveNode> got = new ArrayList<CurveNode>();
        for (String[] f : recs) {
          if (f[0].equals("S")) {
            settings(f);
          } else if (f[0].equals("P")) {
            got.add(node(f));
          }
        }
        // The list passed in is refilled in place, so the caller's final list field keeps its
        // identity.
        nodes.clear();
        nodes.addAll(got);
      } catch (RuntimeException e) {
        return ERR_ID;
      }
      return OK;
    }

    int saveNodes(String path, String id, List<CurveNode> nodes) {
      List<String> out = new ArrayList<String>();
      out.add(settings());
      // Only name, north, east, height and the stake mark are written, the five fields node()
      // reads back; mileage, type and azimuth are not kept in these files.
      for (CurveNode n : nodes) out.add(rec("P", n.name, n.north, n.east, n.height, n.stakeMark));
      return write(path, id, out);
    }
  }

  static class PointSet extends Stake {
    /**
     * The points to stake, in the caller's order; their indexes are what stake, nearest and the
     * manager calls use.
     */
    final List<CurveNode> nodes = new ArrayList<CurveNode>();

    @Override
    void clear() {
      nodes.clear();
      last = -1;
    }

    @Override
    void range(double[] r) {
      for (CurveNode n : nodes) grow(r, n.north, n.east);
    }

    int stake(int i, double pn, double pe, double ph, StakeResult r) {
      // An empty set reports ERR_LACK before the index is checked, so index 0 on an empty set
      // gives ERR_LACK rather than ERR_OVERSTEP.
      if (nodes.isEmpty()) return ERR_LACK;
      if (i < 0 || i >= nodes.size()) return ERR_OVERSTEP;
      CurveNode t = nodes.get(i);
      r.name = t.name;
      r.targetIndex = i;
      r.to(pn, pe, t.north, t.east);
      // Station, offset and the along and across parts mean nothing for a lone point, so they are
      // zeroed and values from an earlier stake do not linger in a reused result.
      r.mileage = r.offset = r.vertical = r.horizontal = r.stationMileage = r.mileageDiff = 0;
      r.designHgt = t.height;
      // Design height minus measured height: a target at 12.5 with the pole measuring 12.0 gives
      // 0.5.
      r.detalH = t.height - ph;
      // Only a successful stake moves last; it does not set the node's stake mark.
      last = i;
      return OK;
    }

    /** The nearest node not yet staked, or -1. */
    int nearest(double pn, double pe) {
      int best = -1;
      double d = Double.MAX_VALUE;
      for (int i = 0; i < nodes.size(); i++) {
        CurveNode n = nodes.get(i);
        double x = Math.hypot(n.north - pn, n.east - pe);
        // Staked nodes are skipped; at equal distance the lower index wins because the test is
        // strict, and with every node staked the result is -1.
        if (!n.stakeMark && x < d) {
          d = x;
          best = i;
        }
      }
      return best;
    }

    int open(String path) {
      return openNodes(path, POINT_ID, nodes);
    }

    int save(String path) {
      return saveNodes(path, POINT_ID, nodes);
    }
  }

  static CurveNode node(String[] f) {
    // A short record throws on the index and a bad number throws in num; openNodes catches both
    // and reports ERR_ID.
    CurveNode n = new CurveNode();
    n.name = f[1];
    n.north = num(f[2]);
    n.east = num(f[3]);
    n.height = num(f[4]);
    // parseBoolean reads true in any letter case and any other text as false, so a damaged flag
    // field does not throw.
    n.stakeMark = Boolean.parseBoolean(f[5]);
    return n;
  }

  static class LineSet extends Stake {
    /**
     * Not final: open and EPLine.rebuild swap in a whole new list.
     */
    List<PolylineItem> lines = new ArrayList<PolylineItem>();

    @Override
    void clear() {
      lines.clear();
      last = -1;
    }

    @Override
    void range(double[] r) {
      for (PolylineItem l : lines) {
        grow(r, l.startNorth, l.startEast);
        grow(r, l.endNorth, l.endEast);
      }
    }

    /**
     * Stakes the line nIndex (the nearest one when negative): the target is the foot of the
     * perpendicular, the mileage runs from the line's own start mileage, offsets are positive to
     * the right.
     */
    int stake(int i, double pn, double pe, double ph, StakeResult r) {
      if (lines.isEmpty()) return ERR_LACK;
      // A negative index picks the nearest line, staked ones included, unlike the manager's
      // GetLatestPolyline.
      if (i < 0) i = nearest(pn, pe, false);
      if (i < 0 || i >= lines.size()) return ERR_OVERSTEP;
      PolylineItem l = lines.get(i);
      // The length is measured afresh from the ends rather than read from the stored length field.
      double len = Math.hypot(l.endNorth - l.startNorth, l.endEast - l.startEast);
      if (len == 0) return ERR_2PT_EQUAL;
      // (un, ue) is the unit direction. t is the distance from the start along the line, not
      // limited to the leg, so a pole beyond either end gets a foot beyond it; off is the signed
      // distance across, positive to the right.
      double un = (l.endNorth - l.startNorth) / len, ue = (l.endEast - l.startEast) / len;
      double t = (pn - l.startNorth) * un + (pe - l.startEast) * ue;
      double off = -(pn - l.startNorth) * ue + (pe - l.startEast) * un;
      r.name = l.name;
      r.targetIndex = i;
      // Example: line from (0, 0) to (100, 0) at mileage 500, heights 10 and 20, pole at (30, 4):
      // t 30 and off 4 give target (30, 0), mileage 530, offset 4, vertical -4 and design height
      // 13.
      r.to(pn, pe, l.startNorth + t * un, l.startEast + t * ue);
      r.mileage = r.stationMileage = l.mileage + t;
      r.offset = off;
      r.mileageDiff = r.horizontal = 0;
      // vertical is the across-line part of the move to the foot, the opposite of the offset; the
      // along part is zero because the foot is straight across.
      r.vertical = -off;
      // The height is taken at the foot clamped to the leg, so beyond an end it stays at that
      // end's height.
      double f = Math.max(0, Math.min(1, t / len));
      r.designHgt = l.startHeight + (l.endHeight - l.startHeight) * f;
      r.detalH = r.designHgt - ph;
      last = i;
      return OK;
    }

    /** The line nearest to the point, leaving out the staked ones when asked; -1 if none. */
    int nearest(double pn, double pe, boolean unstakedOnly) {
      int best = -1;
      double d = Double.MAX_VALUE;
      for (int i = 0; i < lines.size(); i++) {
        PolylineItem l = lines.get(i);
        if (unstakedOnly && l.stakeMark) continue;
        // q is the squared length; the foot is clamped to [0, 1] of the leg, so this is the
        // distance to the segment, and a zero-length line is measured to its start point.
        double dn = l.endNorth - l.startNorth, de = l.endEast - l.startEast, q = dn * dn + de * de;
        double t = q == 0 ? 0 : Math.max(0, Math.min(1, ((pn - l.startNorth) * dn + (pe - l.startEast) * de) / q));
        double x = Math.hypot(l.startNorth + t * dn - pn, l.startEast + t * de - pe);
        if (x < d) {
          d = x;
          best = i;
        }
      }
      return best;
    }

    int open(String path) {
      // Records: S for the settings, L for a line with name, stake mark, mileage and the two ends
      // with their heights; length and azimuth are not stored but recomputed by measure.
      List<String[]> recs = new ArrayList<String[]>();
      int err = read(path, LINE_ID, recs);
      if (err != OK) return err;
      try {
        List<PolylineItem> got = new ArrayList<PolylineItem>();
        for (String[] f : recs) {
          if (f[0].equals("S")) {
            settings(f);
          } else if (f[0].equals("L")) {
            PolylineItem l = new PolylineItem();
            l.name = f[1];
            l.stakeMark = Boolean.parseBoolean(f[2]);
            l.mileage = num(f[3]);
            l.startNorth = num(f[4]);
            l.startEast = num(f[5]);
            l.startHeight = num(f[6]);
            l.endNorth = num(f[7]);
            l.endEast = num(f[8]);
            l.endHeight = num(f[9]);
            l.measure();
            got.add(l);
          }
        }
        // The new list replaces the old only after every record has parsed.
        lines = got;
      } catch (RuntimeException e) {
        return ERR_ID;
      }
      return OK;
    }

    int save(String path) {
      List<String> out = new ArrayList<String>();
      out.add(settings());
      for (PolylineItem l : lines) {
        out.add(rec("L", l.name, l.stakeMark, l.mileage, l.startNorth, l.startEast, l.startHeight, l.endNorth, l.endEast, l.endHeight));
      }
      return write(path, LINE_ID, out);
    }
  }

  /** A line through stake nodes: its lines are the legs between consecutive nodes. */
  static final class EPLine extends LineSet {
    /**
     * The vertices; the legs in lines are derived from them and must be rebuilt after any change,
     * which the manager's node calls do through rebuilt.
     */
    final List<CurveNode> nodes = new ArrayList<CurveNode>();

    @Override
    void clear() {
      // super.clear() empties the legs and resets last; the nodes are emptied here.
      super.clear();
      nodes.clear();
    }

    void rebuild() {
      List<PolylineItem> out = new ArrayList<PolylineItem>();
      // Leg mileages run on from startMileage by the leg lengths: nodes A, B, C with legs of 30
      // and 40 and start 100 give A-B at 100 and B-C at 130. Fewer than two nodes give no legs.
      double m = startMileage;
      for (int i = 1; i < nodes.size(); i++) {
        CurveNode a = nodes.get(i - 1), b = nodes.get(i);
        PolylineItem l = new PolylineItem();
        l.name = a.name + "-" + b.name;
        l.mileage = m;
        l.startNorth = a.north;
        l.startEast = a.east;
        l.startHeight = a.height;
        l.endNorth = b.north;
        l.endEast = b.east;
        l.endHeight = b.height;
        l.measure();
        m += l.length;
        out.add(l);
      }
      lines = out;
    }

    @Override
    int open(String path) {
      // The file holds the nodes only; the legs come from rebuild once the nodes are read.
      int err = openNodes(path, EPLINE_ID, nodes);
      if (err == OK) rebuild();
      return err;
    }

    @Override
    int save(String path) {
      // Writes the nodes only, matching open.
      return saveNodes(path, EPLINE_ID, nodes);
    }
  }

  static int category(int type) {
    // 0 for the main points QD to YY, 1 for the interval nodes Z, H and Y, 2 for every other type;
    // design keeps only category 2 across a redesign.
    return type >= N_QD && type <= N_YY ? 0 : type >= N_Z && type <= N_Y ? 1 : 2;
  }

  static int junction(int a, int b) {
    // The node type where element a meets element b: a line followed by a transition gives ZH, by
    // an arc ZY, by anything else none; a transition to a transition gives HH and an arc to an arc
    // YY.
    if (a == EL_LINE) return b == EL_EASE ? N_ZH : b == EL_CIRCLE ? N_ZY : N_NONE;
    if (a == EL_EASE) return b == EL_LINE ? N_HZ : b == EL_CIRCLE ? N_HY : N_HH;
    return b == EL_LINE ? N_YZ : b == EL_EASE ? N_YH : N_YY;
  }

  /**
   * Builds an element for fromIntersects and the curve calculations; a radius of -1 marks an
   * infinite one.
   */
  static ElementItem element(int type, double len, double r1, double r2, boolean right) {
    ElementItem e = new ElementItem();
    e.type = type;
    e.length = len;
    e.startRadius = r1;
    e.endRadius = r2;
    e.directionR = right;
    return e;
  }

  /** Spiral angle, shift p and tangent offset q of a clothoid of length len ending at radius r. */
  static double[] spiral(double r, double len) {
    // A zero-length transition has no angle, shift or offset, so a plain arc gets zeros.
    if (len == 0) return new double[3];
    // Integrates a right-turning clothoid from curvature 0 to 1/r, starting at the origin heading
    // north: x[0] is its run along the start tangent and x[1] its offset across it.
    double[] x = new Seg(EL_EASE, 0, len, 0, 0, 0, 0, 1 / r).at(len, 0);
    double b = len / (2 * r);
    // b = len / (2r) is the angle turned; p is the offset less what an arc of radius r gives over
    // angle b, q the run less r sin b. fromIntersects sizes its tangents with them.
    return new double[] {b, x[1] - r * (1 - Math.cos(b)), x[0] - r * Math.sin(b)};
  }

  static double bisect(Fn fn, double lo, double hi, double flo) {
    // Stops after 100 halvings or once the bracket is 1e-10 wide and returns its midpoint; flo
    // must be the value at lo and fn must have the other sign at hi.
    for (int i = 0; i < 100 && hi - lo > 1e-10; i++) {
      double m = (lo + hi) / 2, fm = fn.f(m);
      if (fm == 0) return m;
      // lo always stays on the side whose sign matches flo, so the zero stays bracketed.
      if ((fm > 0) == (flo > 0)) {
        lo = m;
        flo = fm;
      } else {
        hi = m;
      }
    }
    return (lo + hi) / 2;
  }

  /**
   * Orders grade points by mileage for sortedVtc; Arrays.sort on objects is stable, so points at
   * the same mileage keep list order.
   */
  private static final Comparator<VtcItem> BY_MILEAGE = new Comparator<VtcItem>() {
    public int compare(VtcItem a, VtcItem b) {
      return Double.compare(a.mileage, b.mileage);
    }
  };

  /** A road design: its input lists, the alignment they give, its stake nodes and stake mode. */
  static class Road extends Stake {
    /**
     * elements, intersects, chains and vtc are the inputs; segs is the alignment built by design;
     * nodes holds both generated nodes and nodes added by hand, ordered by c after a design.
     */
    List<ElementItem> elements = new ArrayList<ElementItem>();
    List<IntersectItem> intersects = new ArrayList<IntersectItem>();
    List<ChainItem> chains = new ArrayList<ChainItem>();
    List<VtcItem> vtc = new ArrayList<VtcItem>();
    List<CurveNode> nodes = new ArrayList<CurveNode>();
    List<Seg> segs = new ArrayList<Seg>();
    /**
     * designType is the type last passed to design and the one saved; useBound with boundMin and
     * boundMax narrows the stake search by station.
     */
    int vtcMode, designType = DESIGN_ELEMENT;
    boolean useBound;
    double boundMin, boundMax;
    /**
     * Stake mode and its targets, set together through CRoadManage_SetStakeMode and read only by
     * stake.
     */
    int stakeMode = MODE_ROAD;
    double targetMileage, offsetAngle, targetOffset;

    @Override
    void clear() {
      // Replaces every list with a new empty one; start mileage, interval, make type, vertical
      // mode and the mileage bound are kept, which CalcByIntersectPt relies on for the start
      // mileage it sets just before single.
      elements = new ArrayList<ElementItem>();
      intersects = new ArrayList<IntersectItem>();
      chains = new ArrayList<ChainItem>();
      vtc = new ArrayList<VtcItem>();
      nodes = new ArrayList<CurveNode>();
      segs = new ArrayList<Seg>();
      designType = DESIGN_ELEMENT;
      stakeMode = MODE_ROAD;
    }

    double length() {
      // Total continuous length; 0 with no alignment.
      if (segs.isEmpty()) return 0;
      Seg g = segs.get(segs.size() - 1);
      return g.c0 + g.len;
    }

    Seg seg(double c) {
      // Binary search for the last segment starting at or before c: a c below 0 gives the first
      // segment and one past the end the last, so pos extends the end elements. Needs at least one
      // segment.
      int lo = 0, hi = segs.size() - 1;
      while (lo < hi) {
        // Rounding the midpoint up keeps the loop from stalling when hi is lo + 1 and segment hi
        // qualifies.
        int m = (lo + hi + 1) >>> 1;
        if (segs.get(m).c0 <= c) lo = m;
        else hi = m - 1;
      }
      return segs.get(lo);
    }

    double[] pos(double c, double off) {
      Seg g = seg(c);
      return g.at(c - g.c0, off);
    }

    boolean inside(double c) {
      // Allows 1e-6 on each end so rounding at the start and end still counts as on the road; a
      // NaN from chainage fails both tests.
      return !segs.isEmpty() && c >= -1e-6 && c <= length() + 1e-6;
    }

    /** The station at distance c, the broken chains applied in their order. */
    double station(double c) {
      // ca and sa are the distance and station at the start of the current chain piece. Example:
      // start 1000 and one break from 1200 to 1250: c 150 gives 1150, and c 250 passes the break
      // at distance 200 and gives 1250 + 50 = 1300.
      double ca = 0, sa = startMileage;
      for (ChainItem b : chains) {
        // cb is the distance where this break happens; this holds only with chains in station
        // order, which CRoadManage_AddChainItem keeps.
        double cb = ca + b.beforMileage - sa;
        // A distance exactly at a break keeps the station before it.
        if (c <= cb) break;
        ca = cb;
        sa = b.afterMileage;
      }
      return sa + c - ca;
    }

    /** The distance of a station; NaN for a station that a broken chain skips. */
    double chainage(double st) {
      // Walks the chain pieces in order. With start 1000 and a break from 1200 to 1250, station
      // 1300 gives 250 and station 1220, inside the gap, gives NaN.
      double ca = 0, sa = startMileage;
      for (int i = 0;; i++) {
        boolean last = i == chains.size();
        double end = last ? Double.POSITIVE_INFINITY : chains.get(i).beforMileage;
        // The first piece also takes stations below the start, giving a negative distance; the
        // last piece has no end, and where two pieces share a station the earlier one wins.
        if ((st >= sa || i == 0) && st <= end) return ca + st - sa;
        if (last) return Double.NaN;
        // Moves ca to the distance where the next piece starts.
        ca += end - sa;
        sa = chains.get(i).afterMileage;
      }
    }

    int design(int type) {
      // Regeneration starts from scratch: segments dropped and generated nodes removed with
      // category 2 kept, so a failing design leaves no alignment and only the hand-added nodes.
      designType = type;
      segs = new ArrayList<Seg>();
      List<CurveNode> kept = new ArrayList<CurveNode>();
      for (CurveNode n : nodes) if (category(n.type) == 2) kept.add(n);
      nodes = kept;
      // The make type is checked after the nodes are trimmed, so an unknown one also leaves only
      // the hand-added nodes.
      if (makeType != MAKE_MARK && makeType != MAKE_SPACE) return ERR_MAKE_TYPE;
      // An intersection design first rewrites elements from the intersection points, then either
      // kind goes through fromElements; any other type gives ERR_TYPE.
      int err = type == DESIGN_INTERSECT ? fromIntersects() : type == DESIGN_ELEMENT ? OK : ERR_TYPE;
      if (err == OK) err = fromElements();
      if (err != OK) {
        segs = new ArrayList<Seg>();
        return err;
      }
      // Only on success: main and interval nodes are regenerated along the new segments, then each
      // grade point gets its derived values.
      makeNodes();
      profileResults();
      return OK;
    }

    /** Builds the alignment from the elements, writing each one's start point into it. */
    int fromElements() {
      // Needs the start point and at least one element after it.
      if (elements.size() < 2) return ERR_LACK;
      ElementItem p = elements.get(0);
      if (p.type != EL_POINT) return ERR_FIRST_POINT;
      // The start point's station is that at distance 0 and its length is 0.
      p.mileage = station(0);
      p.length = 0;
      List<Seg> out = new ArrayList<Seg>();
      double n = p.north, e = p.east, az = rad(p.azimuth), c = 0;
      for (int i = 1; i < elements.size(); i++) {
        ElementItem it = elements.get(i);
        // The direction sets the sign of the curvature: positive turns right, raising the azimuth.
        double sg = it.directionR ? 1 : -1, k0, k1;
        if (it.type == EL_LINE) {
          k0 = k1 = 0;
        } else if (it.type == EL_CIRCLE) {
          if (it.startRadius == 0) return ERR_RADIUS_ZERO;
          // Arc radii must be positive; a negative radius, which elsewhere stands for infinite, is
          // refused here.
          if (it.startRadius < 0) return ERR_RADIUS;
          k0 = k1 = sg / it.startRadius;
        } else if (it.type == EL_EASE) {
          if (it.startRadius == 0 || it.endRadius == 0) return ERR_RADIUS_ZERO;
          // A negative radius at a transition end means infinite, curvature 0; equal curvatures at
          // both ends would make a line or arc, so they are refused.
          k0 = it.startRadius < 0 ? 0 : sg / it.startRadius;
          k1 = it.endRadius < 0 ? 0 : sg / it.endRadius;
          if (k0 == k1) return ERR_RADIUS;
        } else {
          return ERR_TYPE;
        }
        // The negated comparison also refuses a NaN length.
        if (!(it.length > 0)) return ERR_LENGTH;
        Seg g = new Seg(it.type, c, it.length, n, e, az, k0, k1);
        // Each element's start point, start azimuth in degrees and station are written back into
        // it here.
        it.north = n;
        it.east = e;
        it.azimuth = deg(az);
        it.mileage = station(c);
        // The end of each element starts the next, so every join is continuous in position and
        // azimuth. Example: start (0, 0) heading north, a 100 m line, then a right arc of radius
        // 100 and length 157.08 from (100, 0) ends at (200, 100) heading east.
        double[] x = g.at(it.length, 0);
        n = x[0];
        e = x[1];
        az = x[2];
        c += it.length;
        out.add(g);
      }
      // segs is replaced only when every element is valid.
      segs = out;
      return OK;
    }

    /**
     * Turns the intersection points into elements: at each inner point a transition of length A1,
     * the arc of its radius and a transition of length A2, joined by the tangents. Each point gets
     * its station (the start of its first transition plus its tangent length).
     */
    int fromIntersects() {
      int m = intersects.size();
      if (m < 2) return ERR_LACK;
      // a is the previous intersection point and (pn, pe) the end of the last curve, where the
      // tangent toward b starts.
      IntersectItem a = intersects.get(0), b = intersects.get(1);
      if (a.north == b.north && a.east == b.east) return ERR_2PT_EQUAL;
      List<ElementItem> els = new ArrayList<ElementItem>();
      ElementItem p = new ElementItem();
      p.north = a.north;
      p.east = a.east;
      // The start element is a point at the first intersection point, aimed at the second.
      p.azimuth = deg(Math.atan2(b.east - a.east, b.north - a.north));
      els.add(p);
      a.mileage = station(0);
      double pn = a.north, pe = a.east, c = 0;
      for (int i = 1; i < m; i++) {
        b = intersects.get(i);
        if (a.north == b.north && a.east == b.east) return ERR_2PT_EQUAL;
        double al = Math.atan2(b.east - a.east, b.north - a.north);
        // din is the distance along the tangent from the end of the last curve to b.
        double din = (b.north - pn) * Math.cos(al) + (b.east - pe) * Math.sin(al);
        if (i == m - 1) {
          // The last point closes with a plain line; if the previous curve already runs past it
          // the result is ERR_OVERLAP.
          if (din < -1e-6) return ERR_OVERLAP;
          if (din > 1e-9) els.add(element(EL_LINE, din, -1, -1, false));
          b.mileage = station(c + Math.max(din, 0));
          break;
        }
        IntersectItem d = intersects.get(i + 1);
        if (d.north == b.north && d.east == b.east) return ERR_2PT_EQUAL;
        // delta is the signed deflection at b in (-pi, pi], positive for a right turn; w is its
        // size.
        double delta = wrap(Math.atan2(d.east - b.east, d.north - b.north) - al), w = Math.abs(delta);
        // No turn: b gets its station on the straight and nothing is added; the tangent start (pn,
        // pe) and c carry on unchanged.
        if (w < 1e-10) {
          b.mileage = station(c + din);
          a = b;
          continue;
        }
        // A deflection this close to a full reversal cannot be fitted.
        if (w > Math.PI - 1e-6) return ERR_ANGLE;
        double r = b.radius;
        if (r == 0) return ERR_RADIUS_ZERO;
        if (r < 0) return ERR_RADIUS;
        if (b.A1 < 0 || b.A2 < 0) return ERR_LENGTH;
        double[] s1 = spiral(r, b.A1), s2 = spiral(r, b.A2);
        // The arc's central angle is what the deflection leaves after both transitions; negative
        // means the transitions alone turn more than w.
        double arc = r * (w - s1[0] - s2[0]);
        if (arc < -1e-9) return ERR_ANGLE;
        // t1 runs from b back to the start of the first transition and t2 from b on to the end of
        // the second, allowing unequal transitions. With A1 = A2 = 0, p and q are 0 and both
        // reduce to r tan(w / 2): r 100 and w 90 degrees give 100.
        double t1 = (r + s2[1]) / Math.sin(w) - (r + s1[1]) / Math.tan(w) + s1[2];
        double t2 = (r + s1[1]) / Math.sin(w) - (r + s2[1]) / Math.tan(w) + s2[2];
        // The straight before this curve; a negative one means this curve overlaps the previous
        // one.
        double lin = din - t1;
        if (lin < -1e-6) return ERR_OVERLAP;
        boolean right = delta > 0;
        if (lin > 1e-9) els.add(element(EL_LINE, lin, -1, -1, right));
        c += Math.max(lin, 0);
        // b's station is the curve start plus t1. Example: points (0, 0), (300, 0), (300, 300)
        // with r 100 and no transitions give a 200 m line, b at start + 300, an arc of 157.08 and
        // a 200 m line, putting the last point at start + 557.08.
        b.mileage = station(c + t1);
        if (b.A1 > 0) els.add(element(EL_EASE, b.A1, -1, r, right));
        if (arc > 1e-9) els.add(element(EL_CIRCLE, arc, r, r, right));
        if (b.A2 > 0) els.add(element(EL_EASE, b.A2, r, -1, right));
        c += b.A1 + Math.max(arc, 0) + b.A2;
        // The next tangent starts t2 from b along the outgoing azimuth al + delta.
        pn = b.north + t2 * Math.cos(al + delta);
        pe = b.east + t2 * Math.sin(al + delta);
        a = b;
      }
      // elements is replaced only when every point has been handled; the stations of the points
      // are written as the loop goes.
      elements = els;
      return OK;
    }

    CurveNode node(int type, String name, double c) {
      // mileage is the chained station of c, and the height comes from the vertical section at
      // that station.
      double[] x = pos(c, 0);
      CurveNode n = new CurveNode();
      n.type = type;
      n.name = name;
      n.c = c;
      n.mileage = station(c);
      n.north = x[0];
      n.east = x[1];
      n.azimuth = deg(x[2]);
      n.height = height(n.mileage);
      return n;
    }

    /**
     * Stake nodes: the main points (QD start, ZH, HY, QZ, YH, HZ and the like, numbered by curve,
     * ZD end), then a node every interval (at whole multiples of it in station, or at equal
     * spacing from the start), then the nodes added by hand, all in order along the road.
     */
    void makeNodes() {
      List<CurveNode> out = new ArrayList<CurveNode>();
      double total = length();
      // curve rises at each non-line element that follows a line, and at a first element that is
      // not a line, so the main points of one curve share a number.
      int curve = 0;
      out.add(node(N_QD, NODE_NAMES[N_QD], 0));
      for (int i = 0; i < segs.size(); i++) {
        Seg g = segs.get(i);
        int prev = i == 0 ? EL_LINE : segs.get(i - 1).type;
        if (g.type != EL_LINE && prev == EL_LINE) curve++;
        // The first element gets no junction node, since QD already marks its start.
        int t = i == 0 ? N_NONE : junction(prev, g.type);
        if (t != N_NONE) out.add(node(t, NODE_NAMES[t] + curve, g.c0));
        // QZ sits at the middle of each arc element.
        if (g.type == EL_CIRCLE) out.add(node(N_QZ, NODE_NAMES[N_QZ] + curve, g.c0 + g.len / 2));
      }
      out.add(node(N_ZD, NODE_NAMES[N_ZD], total));
      // main counts the main points, the only entries addInterval checks against.
      int main = out.size();
      if (interval > 0) {
        // The floor keeps the count near 100000 nodes on a long road with a tiny interval.
        double iv = Math.max(interval, total / 100000);
        if (makeType == MAKE_SPACE) {
          // MAKE_SPACE: distances of one, two and more intervals; the end itself is left out, as
          // ZD marks it.
          for (int j = 1; j * iv < total - 1e-6; j++) addInterval(out, main, j * iv);
        } else {
          // MAKE_MARK: for each chain piece, the stations that are whole multiples of the
          // interval. Example: start 1005, interval 20 and length 100 give distances 15, 35, 55,
          // 75 and 95 for stations 1020 to 1100, where MAKE_SPACE would give 20, 40, 60 and 80.
          double ca = 0, sa = startMileage;
          for (int i = 0; i <= chains.size() && ca < total; i++) {
            double ce = i < chains.size() ? ca + chains.get(i).beforMileage - sa : total, cb = Math.min(total, ce);
            // k starts past floor(sa / iv), so a station exactly at a piece's start is not added
            // (start 1000 gives 1020 first); the loop stops 1e-6 short of the piece's end.
            for (long k = (long) Math.floor(sa / iv) + 1; ca + k * iv - sa < cb - 1e-6; k++) addInterval(out, main, ca + k * iv - sa);
            if (i < chains.size()) sa = chains.get(i).afterMileage;
            ca = ce;
          }
        }
      }
      // Hand-added nodes join last; List.sort is stable, so at equal distance a main node comes
      // before an interval node and both before a hand-added one.
      out.addAll(nodes);
      // A hand-added node whose station falls in a chain gap has c at Double.MAX_VALUE and sorts
      // to the end.
      out.sort(new Comparator<CurveNode>() {
        public int compare(CurveNode a, CurveNode b) {
          return Double.compare(a.c, b.c);
        }
      });
      nodes = out;
    }

    void addInterval(List<CurveNode> out, int main, double c) {
      // Skips a point within 1e-6 of a main node; only the first main entries are checked.
      for (int i = 0; i < main; i++) if (Math.abs(out.get(i).c - c) < 1e-6) return;
      int t = seg(c).type;
      // The type follows the element the point lies on: Z on a line, H on a transition, Y on an
      // arc; the name is its station, as K1+020.000.
      out.add(node(t == EL_LINE ? N_Z : t == EL_EASE ? N_H : N_Y, stationName(station(c)), c));
    }

    void addNode(CurveNode n, int index) {
      // Only the distance is worked out; the node keeps the north, east and height it came with.
      n.c = chainage(n.mileage);
      if (Double.isNaN(n.c)) n.c = Double.MAX_VALUE;
      // A negative index inserts after every node at or before the same distance; a given index is
      // used as it is, even where it breaks the order.
      if (index < 0) {
        index = 0;
        while (index < nodes.size() && nodes.get(index).c <= n.c) index++;
      }
      nodes.add(index, n);
    }

    // vertical section: grade points with a vertical curve of their radius, circular or parabolic

    VtcItem[] sortedVtc() {
      // A new array holding the same items, so profileResults writes into the stored grade points.
      VtcItem[] v = vtc.toArray(new VtcItem[0]);
      Arrays.sort(v, BY_MILEAGE);
      return v;
    }

    static double slope(VtcItem a, VtcItem b) {
      double d = b.mileage - a.mileage;
      // Two points at one mileage get grade 0 between them rather than a division by zero.
      return d == 0 ? 0 : (b.elevation - a.elevation) / d;
    }

    /** Incoming and outgoing grade of each point: from its neighbours, or as entered at the ends. */
    static double[][] grades(VtcItem[] v) {
      int n = v.length;
      double[][] g = new double[2][n];
      for (int j = 0; j < n; j++) {
        // Grades are fractions here: inner points take both from their neighbours, and only the
        // ends use their entered percents. Example: points at 0, 200 and 400 with heights 100, 104
        // and 100 give the middle point 0.02 in and -0.02 out.
        g[0][j] = j > 0 ? slope(v[j - 1], v[j]) : v[j].slopeRatio1 / 100;
        g[1][j] = j < n - 1 ? slope(v[j], v[j + 1]) : v[j].slopeRatio2 / 100;
      }
      return g;
    }

    /** The start and end station of the vertical curve at p, or null where it has none. */
    double[] curveEnds(VtcItem p, double g1, double g2) {
      // No curve where the radius is not positive, NaN included, or where the grade does not
      // change.
      if (!(p.radius > 0) || g1 == g2) return null;
      if (vtcMode == VC_PARABOLA) {
        // Parabola: half-length R |g2 - g1| / 2; R 5000 with grades 0.02 and -0.02 gives 100, a
        // curve from 100 to 300 round a point at 200.
        double t = p.radius * Math.abs(g2 - g1) / 2;
        return new double[] {p.mileage - t, p.mileage + t};
      }
      // Circle: the tangent length R tan(half the change in grade angle) along each grade, brought
      // to stations by the cosine of that grade's angle; the same case gives about 99.98 each
      // side.
      double t1 = Math.atan(g1), t2 = Math.atan(g2), t = p.radius * Math.tan(Math.abs(t2 - t1) / 2);
      return new double[] {p.mileage - t * Math.cos(t1), p.mileage + t * Math.cos(t2)};
    }

    double curveHeight(VtcItem p, double g1, double g2, double st) {
      double[] e = curveEnds(p, g1, g2);
      // NaN tells height that this curve does not cover st.
      if (e == null || st < e[0] || st > e[1]) return Double.NaN;
      if (vtcMode == VC_PARABOLA) {
        double x = st - e[0];
        // The incoming grade line plus a correction growing with x squared; at the point itself in
        // the example (x 100 of 200, elevation 104) it gives 104 + 0 - 0.04 * 10000 / 400 = 103.
        return p.elevation + g1 * (st - p.mileage) + (g2 - g1) * x * x / (2 * (e[1] - e[0]));
      }
      // s is +1 where the grade rises, a sag with the centre above, and -1 for a crest with the
      // centre below.
      double r = p.radius, t1 = Math.atan(g1), s = Math.signum(g2 - g1);
      // cl and ch are the centre's station and height, placed so the circle touches the incoming
      // grade at the curve start.
      double cl = e[0] - s * r * Math.sin(t1), ch = p.elevation - (p.mileage - e[0]) * g1 + s * r * Math.cos(t1);
      return ch - s * Math.sqrt(Math.max(0, r * r - (st - cl) * (st - cl)));
    }

    /** The design height at a station; 0 without a vertical section. */
    double height(double st) {
      // Sorts the current grade list on every call, so heights follow the list as it stands
      // without a new design.
      VtcItem[] v = sortedVtc();
      int n = v.length;
      if (n == 0) return 0;
      double[][] g = grades(v);
      // The first vertical curve in station order that covers st gives the height.
      for (int j = 0; j < n; j++) {
        double h = curveHeight(v[j], g[0][j], g[1][j], st);
        if (!Double.isNaN(h)) return h;
      }
      // Before the first point that point's incoming grade runs backward.
      if (st < v[0].mileage) return v[0].elevation + g[0][0] * (st - v[0].mileage);
      // Otherwise the last point at or before st with its outgoing grade, which past the last
      // point carries on to any station.
      int i = 0;
      while (i + 1 < n && v[i + 1].mileage <= st) i++;
      return v[i].elevation + g[1][i] * (st - v[i].mileage);
    }

    /** Writes the grades, curve ends and plan position of each grade point into it. */
    void profileResults() {
      VtcItem[] v = sortedVtc();
      double[][] g = grades(v);
      for (int j = 0; j < v.length; j++) {
        VtcItem p = v[j];
        // Stored back in percent; for inner points this replaces whatever was entered.
        p.slopeRatio1 = g[0][j] * 100;
        p.slopeRatio2 = g[1][j] * 100;
        p.mode = vtcMode;
        double[] e = curveEnds(p, g[0][j], g[1][j]);
        // type is 1 where a curve exists and 0 otherwise; without one, the start and end are the
        // point itself.
        p.type = e == null ? 0 : 1;
        p.startMileage = e == null ? p.mileage : e[0];
        p.endMileage = e == null ? p.mileage : e[1];
        p.startHeight = height(p.startMileage);
        p.endHeight = height(p.endMileage);
        // The plan position is set only where the point's station lies on the alignment; otherwise
        // north and east keep their old values.
        double c = chainage(p.mileage);
        if (inside(c)) {
          double[] x = pos(c, 0);
          p.north = x[0];
          p.east = x[1];
        }
      }
    }

    // the inverse: a point to station and offset

    /** Where fn changes sign within [a, b]: only from + to - when downOnly. */
    List<Double> roots(Fn fn, double a, double b, boolean downOnly) {
      List<Double> out = new ArrayList<Double>();
      // pc and pf are the last sample and its value, carried across segments so a sign change at a
      // segment boundary is still caught.
      double pc = a, pf = fn.f(a);
      // A value within 1e-7 of zero at a counts as a root.
      if (Math.abs(pf) < 1e-7) out.add(a);
      for (Seg g : segs) {
        double s0 = Math.max(a, g.c0), s1 = Math.min(b, g.c0 + g.len);
        if (s1 <= s0) continue;
        // One step on a line and more on curves, so each step turns less than about 0.2 radian and
        // two close roots are less likely to share a step.
        int n = 1 + (int) ((s1 - s0) * g.kmax() / 0.2);
        for (int i = 1; i <= n; i++) {
          double c = s0 + (s1 - s0) * i / n, f = fn.f(c);
          // A sign change is refined by bisect between the two samples, and with downOnly only a
          // fall from + to - counts; an exact zero at a sample is taken as it is.
          if (f != 0 && (pf > 0 && f < 0 || !downOnly && pf < 0 && f > 0)) out.add(bisect(fn, pc, c, pf));
          else if (f == 0 && (pf > 0 || !downOnly && pf < 0)) out.add(c);
          pc = c;
          pf = f;
        }
      }
      // A near-zero at the end of the range counts too, unless it is already the last root found.
      if (Math.abs(pf) < 1e-7 && pc > a && (out.isEmpty() || out.get(out.size() - 1).doubleValue() != pc)) out.add(pc);
      return out;
    }

    /** {c, offset} of the nearest foot of a perpendicular from the point within [a, b], or null. */
    double[] project(final double pn, final double pe, double a, double b) {
      Fn f = new Fn() {
        public double f(double c) {
          double[] x = pos(c, 0);
          // The along-road part of the vector from the road point to the pole, positive while the
          // pole lies ahead; a fall from + to - is where the distance stops shrinking, a nearest
          // foot, which is why only those are asked for.
          return (pn - x[0]) * Math.cos(x[2]) + (pe - x[1]) * Math.sin(x[2]);
        }
      };
      double[] best = null;
      for (double c : roots(f, a, b, true)) {
        double[] x = pos(c, 0);
        // Signed across part, positive to the right; of several feet, as inside a bend, the
        // smallest offset wins.
        double off = -(pn - x[0]) * Math.sin(x[2]) + (pe - x[1]) * Math.cos(x[2]);
        if (best == null || Math.abs(off) < Math.abs(best[1])) best = new double[] {c, off};
      }
      return best;
    }

    double[] bounds() {
      double a = 0, b = length();
      if (useBound) {
        // A bound station in a chain gap is ignored; the range is clamped to the alignment and b
        // is kept at or above a.
        double x = chainage(boundMin), y = chainage(boundMax);
        if (!Double.isNaN(x)) a = Math.max(0, Math.min(b, x));
        if (!Double.isNaN(y)) b = Math.max(a, Math.min(b, y));
      }
      return new double[] {a, b};
    }

    /**
     * Stakes the current stake mode from the point: road gives the foot on the centre line, point
     * the target station and offset, transect and skew bridge the foot on the line across the road
     * at the target station (turned by the offset angle from the perpendicular). The mileage and
     * offset are the point's own; horizontal and vertical split the move along and across the road.
     */
    int stake(double pn, double pe, double ph, StakeResult r) {
      if (segs.isEmpty()) return ERR_LACK;
      // The pole's own foot within the bounded range.
      double[] lim = bounds(), pr = project(pn, pe, lim[0], lim[1]);
      if (pr == null) {
        // Outside the range road staking fails; the other modes still need the pole's own station
        // and offset, so they take the nearer end of the range and the offset there.
        if (stakeMode == MODE_ROAD) return ERR_OVERSTEP;
        double[] s = pos(lim[0], 0), t = pos(lim[1], 0);
        double c = Math.hypot(s[0] - pn, s[1] - pe) <= Math.hypot(t[0] - pn, t[1] - pe) ? lim[0] : lim[1];
        double[] x = pos(c, 0);
        pr = new double[] {c, -(pn - x[0]) * Math.sin(x[2]) + (pe - x[1]) * Math.cos(x[2])};
      }
      // c is the pole's own distance and tc the target's; in road mode they are the same.
      double c = pr[0], tc = c, tn, te;
      double[] x = pos(c, 0);
      if (stakeMode == MODE_ROAD) {
        // Road mode targets the foot itself. Example: road heading north from (0, 0) at station 0
        // and pole at (50, 3): c 50, offset 3, move (0, -3), horizontal 0 and vertical -3.
        tn = x[0];
        te = x[1];
      } else if (stakeMode == MODE_POINT || stakeMode == MODE_TRANSECT || stakeMode == MODE_SKEW) {
        // A target station in a chain gap or off the road gives ERR_OVERSTEP.
        tc = chainage(targetMileage);
        if (!inside(tc)) return ERR_OVERSTEP;
        // Point mode targets the given offset at the target station directly.
        double[] y = pos(tc, stakeMode == MODE_POINT ? targetOffset : 0);
        tn = y[0];
        te = y[1];
        if (stakeMode != MODE_POINT) {
          // d runs across the road at the target, turned by offsetAngle; the target becomes the
          // point of that line nearest the pole. Example: road heading north, station 80, angle 0:
          // the line runs east-west through (80, 0), so a pole at (50, 3) gets target (80, 3).
          double d = y[2] + Math.PI / 2 + rad(offsetAngle), t = (pn - tn) * Math.cos(d) + (pe - te) * Math.sin(d);
          tn += t * Math.cos(d);
          te += t * Math.sin(d);
        }
      } else {
        return ERR_MODE;
      }
      r.to(pn, pe, tn, te);
      r.mileage = station(c);
      r.offset = pr[1];
      r.stationMileage = station(tc);
      // mileageDiff is in distance, target minus pole, so it does not jump at a broken chain
      // between them.
      r.mileageDiff = tc - c;
      // The move split by the road's azimuth at the pole's own foot: along the road, and across it
      // positive to the right.
      r.horizontal = r.detalN * Math.cos(x[2]) + r.detalE * Math.sin(x[2]);
      r.vertical = -r.detalN * Math.sin(x[2]) + r.detalE * Math.cos(x[2]);
      // The design height is at the target station, and detalH is that height minus the measured
      // one.
      r.designHgt = height(r.stationMileage);
      r.detalH = r.designHgt - ph;
      r.name = stationName(r.stationMileage);
      return OK;
    }

    boolean nodeAt(double st, double off, CurveNode n) {
      double c = chainage(st);
      // False for a null node or a station off the road; otherwise the node behind the caller's
      // handle is filled in place.
      if (n == null || !inside(c)) return false;
      double[] x = pos(c, off);
      n.type = N_NONE;
      n.name = stationName(st);
      n.c = c;
      n.mileage = st;
      n.north = x[0];
      n.east = x[1];
      n.azimuth = deg(x[2]);
      n.height = height(st);
      return true;
    }

    /** The station where the line through two points crosses the road, and its angle from the perpendicular. */
    boolean crossing(final double n1, final double e1, double n2, double e2, double[] mil, double[] ang) {
      double l = Math.hypot(n2 - n1, e2 - e1);
      // Equal points or no alignment give false before any search.
      if (segs.isEmpty() || l == 0) return false;
      final double un = (n2 - n1) / l, ue = (e2 - e1) / l;
      Fn f = new Fn() {
        public double f(double c) {
          double[] x = pos(c, 0);
          // The signed side of the road point relative to the line through the two points, from
          // the cross product with the line direction; its zeros are the crossings, in either
          // direction.
          return un * (x[1] - e1) - ue * (x[0] - n1);
        }
      };
      double best = Double.NaN, bd = Double.MAX_VALUE;
      for (double c : roots(f, 0, length(), false)) {
        double[] x = pos(c, 0);
        // Of several crossings the one nearest the middle of the two points is taken.
        double d = Math.hypot(x[0] - (n1 + n2) / 2, x[1] - (e1 + e2) / 2);
        if (d < bd) {
          bd = d;
          best = c;
        }
      }
      if (Double.isNaN(best)) return false;
      // The line's angle from the road's perpendicular in degrees, folded into (-90, 90] so either
      // drawing direction gives the same value: on a road heading north, a line drawn east or
      // drawn west both give 0.
      double a = Math.toDegrees(wrap(Math.atan2(ue, un) - pos(best, 0)[2] - Math.PI / 2));
      mil[0] = station(best);
      ang[0] = a > 90 ? a - 180 : a <= -90 ? a + 180 : a;
      return true;
    }

    // drawing

    /** Points along the line at the offset, every interval on curves; only near the rect when given. */
    List<double[]> line(double off, double iv, Rect r) {
      List<double[]> out = new ArrayList<double[]>();
      if (segs.isEmpty()) return out;
      // The step is held above length / 200000, and a zero or NaN step becomes 1.
      iv = Math.max(iv, length() / 200000);
      if (!(iv > 0)) iv = 1;
      // The start point is added once; each segment then adds only points after its start, so
      // joins are not repeated.
      out.add(pos(0, off));
      for (Seg g : segs) walk(out, g, 0, g.len, off, iv, r);
      return out;
    }

    void walk(List<double[]> out, Seg g, double s0, double s1, double off, double iv, Rect r) {
      // A line element adds only its end point.
      if (g.kmax() == 0) {
        out.add(g.at(s1, off));
        return;
      }
      if (r != null) {
        double[] x = g.at(s0, off);
        // d bounds how far any point of this piece can lie from its start, its length stretched by
        // the offset on the curve; if a box of that size round the start misses the rect, only the
        // end is needed.
        double d = (s1 - s0) * (1 + Math.abs(off) * g.kmax());
        if (x[0] + d < r.dMinN || x[0] - d > r.dMaxN || x[1] + d < r.dMinE || x[1] - d > r.dMaxE) {
          out.add(g.at(s1, off));
          return;
        }
        // Long pieces that may touch the rect are halved until at most 64 steps long, so the parts
        // far from the rect get skipped.
        if (s1 - s0 > 64 * iv) {
          double m = (s0 + s1) / 2;
          walk(out, g, s0, m, off, iv, r);
          walk(out, g, m, s1, off, iv, r);
          return;
        }
      }
      // Equal steps no longer than iv: 100 m at iv 20 gives 5 points.
      int n = Math.max(1, (int) Math.ceil((s1 - s0) / iv));
      for (int i = 1; i <= n; i++) out.add(g.at(s0 + (s1 - s0) * i / n, off));
    }

    /** The two ends of a line of the given length across the road at a station, turned by angle. */
    List<double[]> across(double st, double len, double angle) {
      List<double[]> out = new ArrayList<double[]>();
      double c = chainage(st);
      // A station off the road gives an empty list.
      if (!inside(c)) return out;
      double[] x = pos(c, 0);
      double d = x[2] + Math.PI / 2 + rad(angle);
      // Left end first, then right, each len / 2 from the road; with angle 0 on a road heading
      // north, a station at (n, e) and len 20 give (n, e - 10) then (n, e + 10).
      for (int s = -1; s <= 1; s += 2) out.add(new double[] {x[0] + s * len / 2 * Math.cos(d), x[1] + s * len / 2 * Math.sin(d)});
      return out;
    }

    @Override
    void range(double[] r) {
      // A line sampled every 1/500 of the length plus the nodes; with no alignment only the nodes
      // count.
      for (double[] x : line(0, length() / 500, null)) grow(r, x[0], x[1]);
      for (CurveNode n : nodes) grow(r, n.north, n.east);
    }

    // files

    int open(String path) {
      List<String[]> recs = new ArrayList<String[]>();
      int err = read(path, ROAD_ID, recs);
      if (err != OK) return err;
      // Parses into a scratch Road so that a bad record leaves this road as it was.
      Road t = new Road();
      try {
        for (String[] f : recs) {
          String k = f[0];
          if (k.equals("S")) {
            t.startMileage = num(f[1]);
            t.interval = num(f[2]);
            t.makeType = Integer.parseInt(f[3]);
            t.vtcMode = Integer.parseInt(f[4]);
            t.designType = Integer.parseInt(f[5]);
          } else if (k.equals("E")) {
            // E record fields: type, direction, start radius, end radius, length, north, east,
            // azimuth and reserve, the order save writes.
            ElementItem e = element(Integer.parseInt(f[1]), num(f[5]), num(f[3]), num(f[4]), Boolean.parseBoolean(f[2]));
            e.north = num(f[6]);
            e.east = num(f[7]);
            e.azimuth = num(f[8]);
            e.reserve = f[9];
            t.elements.add(e);
          } else if (k.equals("I")) {
            IntersectItem e = new IntersectItem();
            e.name = f[1];
            e.north = num(f[2]);
            e.east = num(f[3]);
            e.radius = num(f[4]);
            e.A1 = num(f[5]);
            e.A2 = num(f[6]);
            e.reserve = f[7];
            t.intersects.add(e);
          } else if (k.equals("B")) {
            ChainItem e = new ChainItem();
            e.beforMileage = num(f[1]);
            e.afterMileage = num(f[2]);
            t.chains.add(e);
          } else if (k.equals("V")) {
            VtcItem e = new VtcItem();
            e.mileage = num(f[1]);
            e.elevation = num(f[2]);
            e.slopeRatio1 = num(f[3]);
            e.slopeRatio2 = num(f[4]);
            e.radius = num(f[5]);
            t.vtc.add(e);
          } else if (k.equals("N")) {
            CurveNode e = new CurveNode();
            e.type = Integer.parseInt(f[1]);
            e.name = f[2];
            e.stakeMark = Boolean.parseBoolean(f[3]);
            e.mileage = num(f[4]);
            e.north = num(f[5]);
            e.east = num(f[6]);
            e.azimuth = num(f[7]);
            e.height = num(f[8]);
            t.nodes.add(e);
          }
        }
      } catch (RuntimeException e) {
        // Any parse failure, a short record included, gives ERR_ID.
        return ERR_ID;
      }
      // Start mileage and chains are set before the nodes are added, because addNode turns each
      // node's mileage into a distance with them.
      startMileage = t.startMileage;
      interval = t.interval;
      makeType = t.makeType;
      vtcMode = t.vtcMode;
      elements = t.elements;
      intersects = t.intersects;
      chains = t.chains;
      vtc = t.vtc;
      nodes = new ArrayList<CurveNode>();
      // The stake mode goes back to road; the mileage bound and stake targets are kept.
      stakeMode = MODE_ROAD;
      for (CurveNode n : t.nodes) addNode(n, -1);
      // Rebuilds the alignment and the generated nodes with the saved design type.
      design(t.designType);
      return OK;
    }

    int save(String path) {
      List<String> out = new ArrayList<String>();
      // Only inputs are saved: the settings, the four input lists and the hand-added nodes;
      // everything else comes back from design on open.
      out.add(rec("S", startMileage, interval, makeType, vtcMode, designType));
      for (ElementItem e : elements) out.add(rec("E", e.type, e.directionR, e.startRadius, e.endRadius, e.length, e.north, e.east, e.azimuth, e.reserve));
      for (IntersectItem e : intersects) out.add(rec("I", e.name, e.north, e.east, e.radius, e.A1, e.A2, e.reserve));
      for (ChainItem e : chains) out.add(rec("B", e.beforMileage, e.afterMileage));
      for (VtcItem e : vtc) out.add(rec("V", e.mileage, e.elevation, e.slopeRatio1, e.slopeRatio2, e.radius));
      for (CurveNode e : nodes) {
        // Main and interval nodes are left out, since open regenerates them.
        if (category(e.type) == 2) out.add(rec("N", e.type, e.name, e.stakeMark, e.mileage, e.north, e.east, e.azimuth, e.height));
      }
      return write(path, ROAD_ID, out);
    }

    /** The stake nodes as comma-separated text: name, mileage, north, east, height, azimuth. */
    boolean export(String path) {
      // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale.
      try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
        w.write("Name,Mileage,North,East,Height,Azimuth\n");
        for (CurveNode n : nodes) {
          w.write(String.format(Locale.ENGLISH, "%s,%.3f,%.4f,%.4f,%.4f,%.6f\n", n.name, n.mileage, n.north, n.east, n.height, n.azimuth));
        }
        return true;
      } catch (IOException e) {
        return false;
      }
    }

    /** Replaces the design by one element starting at a point (the curve calculations). */
    int single(double n, double e, double azimuth, ElementItem el) {
      // clear keeps the start mileage and interval, so a start mileage set just before stays in
      // force.
      clear();
      ElementItem p = new ElementItem();
      p.north = n;
      p.east = e;
      p.azimuth = azimuth;
      elements.add(p);
      elements.add(el);
      return design(DESIGN_ELEMENT);
    }

    /** An arc from (x1, y1) to (x2, y2) round the centre (cn, ce), turning right or left. */
    int arcAround(double x1, double y1, double x2, double y2, double cn, double ce, boolean right) {
      // The radius comes from the first point; mode 4 of CalcBy2Point checks that the second is at
      // the same distance.
      double r = Math.hypot(x1 - cn, y1 - ce);
      if (r == 0) return ERR_RADIUS_ZERO;
      // Bearings of both points from the centre, clockwise from north.
      double a1 = Math.atan2(y1 - ce, x1 - cn), a2 = Math.atan2(y2 - ce, x2 - cn);
      // A right turn runs clockwise round the centre, so bearings grow; phi is brought into [0, 2
      // pi), and a zero sweep (end equal to start) becomes a full circle.
      double phi = right ? a2 - a1 : a1 - a2;
      phi -= 2 * Math.PI * Math.floor(phi / (2 * Math.PI));
      if (phi == 0) phi = 2 * Math.PI;
      // The start azimuth is the bearing from the centre plus 90 degrees for a right turn, minus
      // 90 for a left; a point due west of the centre turning right starts heading north.
      return single(x1, y1, deg(right ? a1 + Math.PI / 2 : a1 - Math.PI / 2), element(EL_CIRCLE, r * phi, r, r, right));
    }
  }

  // ---- files: a first line naming the kind, then one tab-separated record a line

  static int read(String path, String id, List<String[]> out) {
    try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
      // An empty file gives null here and fails the same way as a wrong first line.
      if (!id.equals(r.readLine())) return ERR_ID;
      for (String l = r.readLine(); l != null; l = r.readLine()) {
        // The limit -1 keeps trailing empty fields, so an empty reserve field still counts as a
        // field; empty lines are passed over.
        if (!l.isEmpty()) out.add(l.split("\t", -1));
      }
      return OK;
    } catch (IOException e) {
      // A missing file throws FileNotFoundException, an IOException, so it too gives ERR_OPEN.
      return ERR_OPEN;
    }
  }

  static int write(String path, String id, List<String> lines) {
    try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
      // Every line, the kind line included, ends with a bare newline.
      w.write(id + "\n");
      for (String l : lines) w.write(l + "\n");
      return OK;
    } catch (IOException e) {
      return ERR_OPEN;
    }
  }

  static String rec(Object... v) {
    StringBuilder b = new StringBuilder();
    for (Object o : v) {
      if (b.length() > 0) b.append('\t');
      // Tabs and line breaks inside a value become spaces so each record stays on one line with
      // its field count; doubles go through Double.toString, which parses back to the same value.
      b.append(String.valueOf(o).replaceAll("[\t\r\n]", " "));
    }
    return b.toString();
  }

  static double num(String s) {
    // A bad number throws NumberFormatException, a RuntimeException, which the file readers catch
    // as ERR_ID.
    return Double.parseDouble(s);
  }

  // ---- enum values

  public static int SCD_STAKEOUT_DATA_TYPE_NULL_get() { return 0; }
  public static int SCD_SUCCEED_get() { return OK; }
  public static int SCD_MAKE_TYPE_INTEGRAL_MARK_get() { return MAKE_MARK; }
  public static int SCD_ROAD_DESIGN_TYPE_INTERSECT_get() { return DESIGN_INTERSECT; }
  public static int SCD_STAKE_OUT_TYPE_ROAD_get() { return MODE_ROAD; }
  /**
   * vtcMode 0 selects circular curves, since only VC_PARABOLA (1) is parabolic.
   */
  public static int SCD_VCURVE_CALC_MODE_CIRCULAR_get() { return 0; }
  public static int tagElementItem_CURVE_ELEMENT_TYPE_NONE_get() { return 0; }
  public static int tagCurveNode_CURVE_NODE_TYPE_NONE_get() { return N_NONE; }

  // ---- records

  public static long new_tagElementItem() { return put(new ElementItem()); }
  /**
   * Each new_ call registers a fresh record and returns its handle; each delete_ call only drops
   * the handle from the table.
   */
  public static long new_tagIntersectItem() { return put(new IntersectItem()); }
  public static long new_tagCurveNode() { return put(new CurveNode()); }
  public static long new_tagVtcSectionItem() { return put(new VtcItem()); }
  public static long new_tagBrokenChainItem() { return put(new ChainItem()); }
  public static long new_tagPolylineItem() { return put(new PolylineItem()); }
  public static long new_tagStakeResult() { return put(new StakeResult()); }
  public static long new_tagNodeNE() { return put(new NodeNE()); }
  public static long new_tagNodeText() { return put(new NodeText()); }
  public static long new_tagRect() { return put(new Rect()); }
  public static void delete_tagElementItem(long p) { HANDLES.remove(p); }
  public static void delete_tagIntersectItem(long p) { HANDLES.remove(p); }
  public static void delete_tagCurveNode(long p) { HANDLES.remove(p); }
  public static void delete_tagVtcSectionItem(long p) { HANDLES.remove(p); }
  public static void delete_tagBrokenChainItem(long p) { HANDLES.remove(p); }
  public static void delete_tagPolylineItem(long p) { HANDLES.remove(p); }
  public static void delete_tagStakeResult(long p) { HANDLES.remove(p); }
  public static void delete_tagNodeNE(long p) { HANDLES.remove(p); }
  public static void delete_tagNodeText(long p) { HANDLES.remove(p); }
  public static void delete_tagRect(long p) { HANDLES.remove(p); }

  /**
   * Each accessor reads or writes one field of the record behind p, looking p up on every call, so
   * after assign replaces that record the accessors see the copy.
   */
  public static void tagBrokenChainItem_beforMileage_set(long p, tagBrokenChainItem o, double v) { bc(p).beforMileage = v; }
  public static double tagBrokenChainItem_beforMileage_get(long p, tagBrokenChainItem o) { return bc(p).beforMileage; }
  public static void tagBrokenChainItem_afterMileage_set(long p, tagBrokenChainItem o, double v) { bc(p).afterMileage = v; }
  public static double tagBrokenChainItem_afterMileage_get(long p, tagBrokenChainItem o) { return bc(p).afterMileage; }

  public static void tagCurveNode_index_set(long p, tagCurveNode o, int v) { cn(p).index = v; }
  public static int tagCurveNode_index_get(long p, tagCurveNode o) { return cn(p).index; }
  public static void tagCurveNode_type_set(long p, tagCurveNode o, int v) { cn(p).type = v; }
  public static int tagCurveNode_type_get(long p, tagCurveNode o) { return cn(p).type; }
  public static void tagCurveNode_name_set(long p, tagCurveNode o, String v) { cn(p).name = v; }
  public static String tagCurveNode_name_get(long p, tagCurveNode o) { return cn(p).name; }
  public static void tagCurveNode_stakeMark_set(long p, tagCurveNode o, boolean v) { cn(p).stakeMark = v; }
  public static boolean tagCurveNode_stakeMark_get(long p, tagCurveNode o) { return cn(p).stakeMark; }
  public static void tagCurveNode_mileage_set(long p, tagCurveNode o, double v) { cn(p).mileage = v; }
  public static double tagCurveNode_mileage_get(long p, tagCurveNode o) { return cn(p).mileage; }
  public static void tagCurveNode_north_set(long p, tagCurveNode o, double v) { cn(p).north = v; }
  public static double tagCurveNode_north_get(long p, tagCurveNode o) { return cn(p).north; }
  public static void tagCurveNode_east_set(long p, tagCurveNode o, double v) { cn(p).east = v; }
  public static double tagCurveNode_east_get(long p, tagCurveNode o) { return cn(p).east; }
  public static void tagCurveNode_azimuth_set(long p, tagCurveNode o, double v) { cn(p).azimuth = v; }
  public static double tagCurveNode_azimuth_get(long p, tagCurveNode o) { return cn(p).azimuth; }
  public static void tagCurveNode_height_set(long p, tagCurveNode o, double v) { cn(p).height = v; }
  public static double tagCurveNode_height_get(long p, tagCurveNode o) { return cn(p).height; }

  public static void tagElementItem_type_set(long p, tagElementItem o, int v) { el(p).type = v; }
  public static int tagElementItem_type_get(long p, tagElementItem o) { return el(p).type; }
  public static void tagElementItem_directionR_set(long p, tagElementItem o, boolean v) { el(p).directionR = v; }
  public static boolean tagElementItem_directionR_get(long p, tagElementItem o) { return el(p).directionR; }
  public static void tagElementItem_reserve_set(long p, tagElementItem o, String v) { el(p).reserve = v; }
  public static String tagElementItem_reserve_get(long p, tagElementItem o) { return el(p).reserve; }
  public static void tagElementItem_mileage_set(long p, tagElementItem o, double v) { el(p).mileage = v; }
  public static double tagElementItem_mileage_get(long p, tagElementItem o) { return el(p).mileage; }
  public static void tagElementItem_north_set(long p, tagElementItem o, double v) { el(p).north = v; }
  public static double tagElementItem_north_get(long p, tagElementItem o) { return el(p).north; }
  public static void tagElementItem_east_set(long p, tagElementItem o, double v) { el(p).east = v; }
  public static double tagElementItem_east_get(long p, tagElementItem o) { return el(p).east; }
  public static void tagElementItem_azimuth_set(long p, tagElementItem o, double v) { el(p).azimuth = v; }
  public static double tagElementItem_azimuth_get(long p, tagElementItem o) { return el(p).azimuth; }
  public static void tagElementItem_startRadius_set(long p, tagElementItem o, double v) { el(p).startRadius = v; }
  public static double tagElementItem_startRadius_get(long p, tagElementItem o) { return el(p).startRadius; }
  public static void tagElementItem_endRadius_set(long p, tagElementItem o, double v) { el(p).endRadius = v; }
  public static double tagElementItem_endRadius_get(long p, tagElementItem o) { return el(p).endRadius; }
  public static void tagElementItem_length_set(long p, tagElementItem o, double v) { el(p).length = v; }
  public static double tagElementItem_length_get(long p, tagElementItem o) { return el(p).length; }

  public static void tagIntersectItem_name_set(long p, tagIntersectItem o, String v) { ip(p).name = v; }
  public static String tagIntersectItem_name_get(long p, tagIntersectItem o) { return ip(p).name; }
  public static void tagIntersectItem_mileage_set(long p, tagIntersectItem o, double v) { ip(p).mileage = v; }
  public static double tagIntersectItem_mileage_get(long p, tagIntersectItem o) { return ip(p).mileage; }
  public static void tagIntersectItem_north_set(long p, tagIntersectItem o, double v) { ip(p).north = v; }
  public static double tagIntersectItem_north_get(long p, tagIntersectItem o) { return ip(p).north; }
  public static void tagIntersectItem_east_set(long p, tagIntersectItem o, double v) { ip(p).east = v; }
  public static double tagIntersectItem_east_get(long p, tagIntersectItem o) { return ip(p).east; }
  public static void tagIntersectItem_radius_set(long p, tagIntersectItem o, double v) { ip(p).radius = v; }
  public static double tagIntersectItem_radius_get(long p, tagIntersectItem o) { return ip(p).radius; }
  public static void tagIntersectItem_A1_set(long p, tagIntersectItem o, double v) { ip(p).A1 = v; }
  public static double tagIntersectItem_A1_get(long p, tagIntersectItem o) { return ip(p).A1; }
  public static void tagIntersectItem_A2_set(long p, tagIntersectItem o, double v) { ip(p).A2 = v; }
  public static double tagIntersectItem_A2_get(long p, tagIntersectItem o) { return ip(p).A2; }
  public static void tagIntersectItem_reserve_set(long p, tagIntersectItem o, String v) { ip(p).reserve = v; }
  public static String tagIntersectItem_reserve_get(long p, tagIntersectItem o) { return ip(p).reserve; }

  public static void tagNodeNE_north_set(long p, tagNodeNE o, double v) { ne(p).north = v; }
  public static double tagNodeNE_north_get(long p, tagNodeNE o) { return ne(p).north; }
  public static void tagNodeNE_east_set(long p, tagNodeNE o, double v) { ne(p).east = v; }
  public static double tagNodeNE_east_get(long p, tagNodeNE o) { return ne(p).east; }

  public static void tagNodeText_north_set(long p, tagNodeText o, double v) { nt(p).north = v; }
  public static double tagNodeText_north_get(long p, tagNodeText o) { return nt(p).north; }
  public static void tagNodeText_east_set(long p, tagNodeText o, double v) { nt(p).east = v; }
  public static double tagNodeText_east_get(long p, tagNodeText o) { return nt(p).east; }
  public static void tagNodeText_name_set(long p, tagNodeText o, String v) { nt(p).name = v; }
  public static String tagNodeText_name_get(long p, tagNodeText o) { return nt(p).name; }

  public static void tagPolylineItem_name_set(long p, tagPolylineItem o, String v) { pl(p).name = v; }
  public static String tagPolylineItem_name_get(long p, tagPolylineItem o) { return pl(p).name; }
  public static void tagPolylineItem_stakeMark_set(long p, tagPolylineItem o, boolean v) { pl(p).stakeMark = v; }
  public static boolean tagPolylineItem_stakeMark_get(long p, tagPolylineItem o) { return pl(p).stakeMark; }
  public static void tagPolylineItem_mileage_set(long p, tagPolylineItem o, double v) { pl(p).mileage = v; }
  public static double tagPolylineItem_mileage_get(long p, tagPolylineItem o) { return pl(p).mileage; }
  public static void tagPolylineItem_startNorth_set(long p, tagPolylineItem o, double v) { pl(p).startNorth = v; }
  public static double tagPolylineItem_startNorth_get(long p, tagPolylineItem o) { return pl(p).startNorth; }
  public static void tagPolylineItem_startEast_set(long p, tagPolylineItem o, double v) { pl(p).startEast = v; }
  public static double tagPolylineItem_startEast_get(long p, tagPolylineItem o) { return pl(p).startEast; }
  public static void tagPolylineItem_startHeight_set(long p, tagPolylineItem o, double v) { pl(p).startHeight = v; }
  public static double tagPolylineItem_startHeight_get(long p, tagPolylineItem o) { return pl(p).startHeight; }
  public static void tagPolylineItem_endNorth_set(long p, tagPolylineItem o, double v) { pl(p).endNorth = v; }
  public static double tagPolylineItem_endNorth_get(long p, tagPolylineItem o) { return pl(p).endNorth; }
  public static void tagPolylineItem_endEast_set(long p, tagPolylineItem o, double v) { pl(p).endEast = v; }
  public static double tagPolylineItem_endEast_get(long p, tagPolylineItem o) { return pl(p).endEast; }
  public static void tagPolylineItem_endHeight_set(long p, tagPolylineItem o, double v) { pl(p).endHeight = v; }
  public static double tagPolylineItem_endHeight_get(long p, tagPolylineItem o) { return pl(p).endHeight; }
  public static void tagPolylineItem_azimuth_set(long p, tagPolylineItem o, double v) { pl(p).azimuth = v; }
  public static double tagPolylineItem_azimuth_get(long p, tagPolylineItem o) { return pl(p).azimuth; }
  public static void tagPolylineItem_length_set(long p, tagPolylineItem o, double v) { pl(p).length = v; }
  public static double tagPolylineItem_length_get(long p, tagPolylineItem o) { return pl(p).length; }

  public static void tagRect_dMinN_set(long p, tagRect o, double v) { rc(p).dMinN = v; }
  public static double tagRect_dMinN_get(long p, tagRect o) { return rc(p).dMinN; }
  public static void tagRect_dMaxN_set(long p, tagRect o, double v) { rc(p).dMaxN = v; }
  public static double tagRect_dMaxN_get(long p, tagRect o) { return rc(p).dMaxN; }
  public static void tagRect_dMinE_set(long p, tagRect o, double v) { rc(p).dMinE = v; }
  public static double tagRect_dMinE_get(long p, tagRect o) { return rc(p).dMinE; }
  public static void tagRect_dMaxE_set(long p, tagRect o, double v) { rc(p).dMaxE = v; }
  public static double tagRect_dMaxE_get(long p, tagRect o) { return rc(p).dMaxE; }

  public static void tagStakeResult_name_set(long p, tagStakeResult o, String v) { sr(p).name = v; }
  public static String tagStakeResult_name_get(long p, tagStakeResult o) { return sr(p).name; }
  public static void tagStakeResult_targetIndex_set(long p, tagStakeResult o, int v) { sr(p).targetIndex = v; }
  public static int tagStakeResult_targetIndex_get(long p, tagStakeResult o) { return sr(p).targetIndex; }
  public static void tagStakeResult_mileage_set(long p, tagStakeResult o, double v) { sr(p).mileage = v; }
  public static double tagStakeResult_mileage_get(long p, tagStakeResult o) { return sr(p).mileage; }
  public static void tagStakeResult_offset_set(long p, tagStakeResult o, double v) { sr(p).offset = v; }
  public static double tagStakeResult_offset_get(long p, tagStakeResult o) { return sr(p).offset; }
  public static void tagStakeResult_vertical_set(long p, tagStakeResult o, double v) { sr(p).vertical = v; }
  public static double tagStakeResult_vertical_get(long p, tagStakeResult o) { return sr(p).vertical; }
  public static void tagStakeResult_horizontal_set(long p, tagStakeResult o, double v) { sr(p).horizontal = v; }
  public static double tagStakeResult_horizontal_get(long p, tagStakeResult o) { return sr(p).horizontal; }
  public static void tagStakeResult_detalN_set(long p, tagStakeResult o, double v) { sr(p).detalN = v; }
  public static double tagStakeResult_detalN_get(long p, tagStakeResult o) { return sr(p).detalN; }
  public static void tagStakeResult_detalE_set(long p, tagStakeResult o, double v) { sr(p).detalE = v; }
  public static double tagStakeResult_detalE_get(long p, tagStakeResult o) { return sr(p).detalE; }
  public static void tagStakeResult_detalH_set(long p, tagStakeResult o, double v) { sr(p).detalH = v; }
  public static double tagStakeResult_detalH_get(long p, tagStakeResult o) { return sr(p).detalH; }
  public static void tagStakeResult_distance_set(long p, tagStakeResult o, double v) { sr(p).distance = v; }
  public static double tagStakeResult_distance_get(long p, tagStakeResult o) { return sr(p).distance; }
  public static void tagStakeResult_azimuth_set(long p, tagStakeResult o, double v) { sr(p).azimuth = v; }
  public static double tagStakeResult_azimuth_get(long p, tagStakeResult o) { return sr(p).azimuth; }
  public static void tagStakeResult_stationMileage_set(long p, tagStakeResult o, double v) { sr(p).stationMileage = v; }
  public static double tagStakeResult_stationMileage_get(long p, tagStakeResult o) { return sr(p).stationMileage; }
  public static void tagStakeResult_mileageDiff_set(long p, tagStakeResult o, double v) { sr(p).mileageDiff = v; }
  public static double tagStakeResult_mileageDiff_get(long p, tagStakeResult o) { return sr(p).mileageDiff; }
  public static void tagStakeResult_designHgt_set(long p, tagStakeResult o, double v) { sr(p).designHgt = v; }
  public static double tagStakeResult_designHgt_get(long p, tagStakeResult o) { return sr(p).designHgt; }

  public static void tagVtcSectionItem_type_set(long p, tagVtcSectionItem o, int v) { vt(p).type = v; }
  public static int tagVtcSectionItem_type_get(long p, tagVtcSectionItem o) { return vt(p).type; }
  public static void tagVtcSectionItem_mode_set(long p, tagVtcSectionItem o, int v) { vt(p).mode = v; }
  public static int tagVtcSectionItem_mode_get(long p, tagVtcSectionItem o) { return vt(p).mode; }
  public static void tagVtcSectionItem_startMileage_set(long p, tagVtcSectionItem o, double v) { vt(p).startMileage = v; }
  public static double tagVtcSectionItem_startMileage_get(long p, tagVtcSectionItem o) { return vt(p).startMileage; }
  public static void tagVtcSectionItem_startHeight_set(long p, tagVtcSectionItem o, double v) { vt(p).startHeight = v; }
  public static double tagVtcSectionItem_startHeight_get(long p, tagVtcSectionItem o) { return vt(p).startHeight; }
  public static void tagVtcSectionItem_endMileage_set(long p, tagVtcSectionItem o, double v) { vt(p).endMileage = v; }
  public static double tagVtcSectionItem_endMileage_get(long p, tagVtcSectionItem o) { return vt(p).endMileage; }
  public static void tagVtcSectionItem_endHeight_set(long p, tagVtcSectionItem o, double v) { vt(p).endHeight = v; }
  public static double tagVtcSectionItem_endHeight_get(long p, tagVtcSectionItem o) { return vt(p).endHeight; }
  public static void tagVtcSectionItem_north_set(long p, tagVtcSectionItem o, double v) { vt(p).north = v; }
  public static double tagVtcSectionItem_north_get(long p, tagVtcSectionItem o) { return vt(p).north; }
  public static void tagVtcSectionItem_east_set(long p, tagVtcSectionItem o, double v) { vt(p).east = v; }
  public static double tagVtcSectionItem_east_get(long p, tagVtcSectionItem o) { return vt(p).east; }
  public static void tagVtcSectionItem_mileage_set(long p, tagVtcSectionItem o, double v) { vt(p).mileage = v; }
  public static double tagVtcSectionItem_mileage_get(long p, tagVtcSectionItem o) { return vt(p).mileage; }
  public static void tagVtcSectionItem_elevation_set(long p, tagVtcSectionItem o, double v) { vt(p).elevation = v; }
  public static double tagVtcSectionItem_elevation_get(long p, tagVtcSectionItem o) { return vt(p).elevation; }
  public static void tagVtcSectionItem_slopeRatio1_set(long p, tagVtcSectionItem o, double v) { vt(p).slopeRatio1 = v; }
  public static double tagVtcSectionItem_slopeRatio1_get(long p, tagVtcSectionItem o) { return vt(p).slopeRatio1; }
  public static void tagVtcSectionItem_slopeRatio2_set(long p, tagVtcSectionItem o, double v) { vt(p).slopeRatio2 = v; }
  public static double tagVtcSectionItem_slopeRatio2_get(long p, tagVtcSectionItem o) { return vt(p).slopeRatio2; }
  public static void tagVtcSectionItem_radius_set(long p, tagVtcSectionItem o, double v) { vt(p).radius = v; }
  public static double tagVtcSectionItem_radius_get(long p, tagVtcSectionItem o) { return vt(p).radius; }
  // ---- vectors: an int vector holds Integers, a struct vector the handles of its own copies

  static long newVec(long n, Rec fill) {
    // An int vector starts with n zeros; a struct vector with n handles, each to its own copy of
    // fill.
    List<Object> v = new ArrayList<Object>();
    for (long i = 0; i < n; i++) v.add(fill == null ? (Object) 0 : (Object) put(fill.copy()));
    return put(v);
  }

  static void clearVec(long p) {
    List<Object> v = vec(p);
    // Frees the element handles of a struct vector, so handles got from it stop working; an int
    // vector holds Integers, and nothing leaves the table.
    for (Object o : v) if (o instanceof Long) HANDLES.remove(o);
    v.clear();
  }

  static void fillNE(long p, List<double[]> pts) {
    clearVec(p);
    for (double[] x : pts) {
      NodeNE n = new NodeNE();
      n.north = x[0];
      n.east = x[1];
      // The vector keeps the new handles; clearVec frees them on the next fill.
      vec(p).add(put(n));
    }
  }

  static void addText(long p, double n, double e, String name) {
    NodeText t = new NodeText();
    t.north = n;
    t.east = e;
    t.name = name;
    vec(p).add(put(t));
  }

  public static long new_VectorInt__SWIG_0() { return newVec(0, null); }
  public static long new_VectorInt__SWIG_1(long n) { return newVec(n, null); }
  public static void delete_VectorInt(long p) { HANDLES.remove(p); }
  public static long VectorInt_size(long p, VectorInt o) { return vec(p).size(); }
  /**
   * Capacity reports the size, as the list grows as needed.
   */
  public static long VectorInt_capacity(long p, VectorInt o) { return vec(p).size(); }
  public static void VectorInt_reserve(long p, VectorInt o, long n) {}
  public static boolean VectorInt_isEmpty(long p, VectorInt o) { return vec(p).isEmpty(); }
  /**
   * Int elements are plain Integers, so emptying the list is enough.
   */
  public static void VectorInt_clear(long p, VectorInt o) { vec(p).clear(); }
  public static void VectorInt_add(long p, VectorInt o, int x) { vec(p).add(x); }
  public static int VectorInt_get(long p, VectorInt o, int i) { return (Integer) vec(p).get(i); }
  public static void VectorInt_set(long p, VectorInt o, int i, int x) { vec(p).set(i, x); }

  public static long new_VectorNodeNE__SWIG_0() { return newVec(0, null); }
  public static long new_VectorNodeNE__SWIG_1(long n) { return newVec(n, new NodeNE()); }
  /**
   * Frees the element handles first, then the vector's own.
   */
  public static void delete_VectorNodeNE(long p) { clearVec(p); HANDLES.remove(p); }
  public static long VectorNodeNE_size(long p, VectorNodeNE o) { return vec(p).size(); }
  public static long VectorNodeNE_capacity(long p, VectorNodeNE o) { return vec(p).size(); }
  public static void VectorNodeNE_reserve(long p, VectorNodeNE o, long n) {}
  public static boolean VectorNodeNE_isEmpty(long p, VectorNodeNE o) { return vec(p).isEmpty(); }
  public static void VectorNodeNE_clear(long p, VectorNodeNE o) { clearVec(p); }
  /**
   * Stores a copy of x under a new handle, so later changes to x do not reach the vector.
   */
  public static void VectorNodeNE_add(long p, VectorNodeNE o, long x, tagNodeNE xo) { vec(p).add(put(ne(x).copy())); }
  /**
   * Returns the element's own handle rather than a copy: setting fields through it changes the
   * vector's element.
   */
  public static long VectorNodeNE_get(long p, VectorNodeNE o, int i) { return (Long) vec(p).get(i); }
  /**
   * Replaces the element's object with a copy of x while keeping its handle.
   */
  public static void VectorNodeNE_set(long p, VectorNodeNE o, int i, long x, tagNodeNE xo) { assign((Long) vec(p).get(i), ne(x)); }

  public static long new_VectorNodeText__SWIG_0() { return newVec(0, null); }
  public static long new_VectorNodeText__SWIG_1(long n) { return newVec(n, new NodeText()); }
  public static void delete_VectorNodeText(long p) { clearVec(p); HANDLES.remove(p); }
  public static long VectorNodeText_size(long p, VectorNodeText o) { return vec(p).size(); }
  public static long VectorNodeText_capacity(long p, VectorNodeText o) { return vec(p).size(); }
  public static void VectorNodeText_reserve(long p, VectorNodeText o, long n) {}
  public static boolean VectorNodeText_isEmpty(long p, VectorNodeText o) { return vec(p).isEmpty(); }
  public static void VectorNodeText_clear(long p, VectorNodeText o) { clearVec(p); }
  public static void VectorNodeText_add(long p, VectorNodeText o, long x, tagNodeText xo) { vec(p).add(put(nt(x).copy())); }
  public static long VectorNodeText_get(long p, VectorNodeText o, int i) { return (Long) vec(p).get(i); }
  public static void VectorNodeText_set(long p, VectorNodeText o, int i, long x, tagNodeText xo) { assign((Long) vec(p).get(i), nt(x)); }

  // ---- list helpers shared by the managers

  static <T extends Rec> boolean add(List<T> list, long p, int index) {
    @SuppressWarnings("unchecked")
    T x = (T) HANDLES.get(p);
    // The index may equal the size, which appends; a missing handle or an index outside [0, size]
    // gives false and no change.
    if (x == null || index < 0 || index > list.size()) return false;
    @SuppressWarnings("unchecked")
    T c = (T) x.copy();
    list.add(index, c);
    return true;
  }

  static boolean remove(List<?> list, int i) {
    if (i < 0 || i >= list.size()) return false;
    list.remove(i);
    return true;
  }

  static boolean get(List<? extends Rec> list, int i, long p) {
    // Copies the item into the record behind p, replacing it; false for a bad index or p 0.
    return i >= 0 && i < list.size() && assign(p, list.get(i));
  }

  static <T extends Rec> boolean set(List<T> list, int i, long p) {
    // Checked before removing, so a missing handle leaves the list intact; after the removal,
    // adding at i puts the copy back in the same place.
    if (i < 0 || i >= list.size() || HANDLES.get(p) == null) return false;
    list.remove(i);
    return add(list, p, i);
  }

  static boolean mark(List<?> list, int i, boolean m) {
    if (i < 0 || i >= list.size()) return false;
    Object o = list.get(i);
    // Node lists and line lists are the two kinds this is called with.
    if (o instanceof CurveNode) ((CurveNode) o).stakeMark = m;
    else ((PolylineItem) o).stakeMark = m;
    return true;
  }

  // ---- CStakeManage

  public static long new_CStakeManage() { return put(new Stake()); }
  public static void delete_CStakeManage(long p) { HANDLES.remove(p); }
  public static void CStakeManage_ClearFile(long p, CStakeManage o) { st(p).clear(); }
  public static void CStakeManage_SetStartMileage(long p, CStakeManage o, double v) { st(p).startMileage = v; }
  public static double CStakeManage_GetStartMileage(long p, CStakeManage o) { return st(p).startMileage; }
  public static void CStakeManage_SetMileageInterval(long p, CStakeManage o, double v) { st(p).interval = v; }
  public static double CStakeManage_GetMileageInterval(long p, CStakeManage o) { return st(p).interval; }
  public static void CStakeManage_SetMakeType(long p, CStakeManage o, int v) { st(p).makeType = v; }
  public static int CStakeManage_GetMakeType(long p, CStakeManage o) { return st(p).makeType; }

  /** The extent of what the object holds, as minimum north, east, maximum north, east. */
  public static boolean CStakeManage_GetMapRange(long p, CStakeManage o, double[] minN, double[] minE, double[] maxN, double[] maxE, boolean bGetRange) {
    // Starts inverted, so an object that grows nothing leaves min above max and the call returns
    // false with the outputs untouched.
    double[] r = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    st(p).range(r);
    if (r[0] > r[2]) return false;
    minN[0] = r[0];
    minE[0] = r[1];
    maxN[0] = r[2];
    maxE[0] = r[3];
    return true;
  }

  // ---- CStakePointManage

  public static long new_CStakePointManage() { return put(new PointSet()); }
  public static void delete_CStakePointManage(long p) { HANDLES.remove(p); }
  /**
   * Returns the same handle, since one object serves as both the derived and the base manager.
   */
  public static long CStakePointManage_SWIGUpcast(long p) { return p; }
  public static int CStakePointManage_OpenPointFile(long p, CStakePointManage o, String f) { return ps(p).open(f); }
  public static int CStakePointManage_SavePointFile(long p, CStakePointManage o, String f) { return ps(p).save(f); }
  /**
   * Takes the index to stake and the pole's north, east and height; the result record behind r is
   * filled in place.
   */
  public static int CStakePointManage_StakeCalculate(long p, CStakePointManage o, int i, double n, double e, double h, long r, tagStakeResult ro) { return ps(p).stake(i, n, e, h, sr(r)); }
  public static int CStakePointManage_GetLastStakeIndex(long p, CStakePointManage o) { return ps(p).last; }
  public static int CStakePointManage_GetStakeNodeCount(long p, CStakePointManage o) { return ps(p).nodes.size(); }
  /**
   * The list gets a copy of the node, neither sorted nor checked.
   */
  public static boolean CStakePointManage_AddStakeNodeItem__SWIG_0(long p, CStakePointManage o, long x, tagCurveNode xo, int i) { return add(ps(p).nodes, x, i); }
  public static boolean CStakePointManage_AddStakeNodeItem__SWIG_1(long p, CStakePointManage o, long x, tagCurveNode xo) { return add(ps(p).nodes, x, ps(p).nodes.size()); }
  public static boolean CStakePointManage_DeleteStakeNodeItem(long p, CStakePointManage o, int i) { return remove(ps(p).nodes, i); }
  public static boolean CStakePointManage_GetStakeNodeItem(long p, CStakePointManage o, int i, long x, tagCurveNode xo) { return get(ps(p).nodes, i, x); }
  public static boolean CStakePointManage_SetStakeNodeItem(long p, CStakePointManage o, int i, long x, tagCurveNode xo) { return set(ps(p).nodes, i, x); }
  /**
   * The nearest unstaked node's index, or -1.
   */
  public static int CStakePointManage_GetLatestStakeNode(long p, CStakePointManage o, double n, double e) { return ps(p).nearest(n, e); }
  public static boolean CStakePointManage_SetAlreadyStakeMask(long p, CStakePointManage o, int i, boolean m) { return mark(ps(p).nodes, i, m); }

  public static boolean CStakePointManage_GetNodeTextList(long p, CStakePointManage o, long v, VectorNodeText vo) {
    clearVec(v);
    for (CurveNode n : ps(p).nodes) addText(v, n.north, n.east, n.name);
    // True only when there are nodes to list.
    return !ps(p).nodes.isEmpty();
  }

  // ---- CStakeLineManage

  public static long new_CStakeLineManage() { return put(new LineSet()); }
  public static void delete_CStakeLineManage(long p) { HANDLES.remove(p); }
  public static long CStakeLineManage_SWIGUpcast(long p) { return p; }
  public static int CStakeLineManage_OpenLineFile(long p, CStakeLineManage o, String f) { return ls(p).open(f); }
  public static int CStakeLineManage_SaveLineFile(long p, CStakeLineManage o, String f) { return ls(p).save(f); }
  public static int CStakeLineManage_StakeCalculate(long p, CStakeLineManage o, int i, double n, double e, double h, long r, tagStakeResult ro) { return ls(p).stake(i, n, e, h, sr(r)); }
  public static int CStakeLineManage_GetLastStakeIndex(long p, CStakeLineManage o) { return ls(p).last; }
  public static int CStakeLineManage_GetPolylineCount(long p, CStakeLineManage o) { return ls(p).lines.size(); }
  /**
   * The copy is added first and measured only on success, so length and azimuth follow its ends
   * whatever the caller put in them; a bad index stops before the get.
   */
  public static boolean CStakeLineManage_AddPolylineItem__SWIG_0(long p, CStakeLineManage o, long x, tagPolylineItem xo, int i) { return add(ls(p).lines, x, i) && measured(ls(p).lines.get(i)); }
  public static boolean CStakeLineManage_AddPolylineItem__SWIG_1(long p, CStakeLineManage o, long x, tagPolylineItem xo) { return CStakeLineManage_AddPolylineItem__SWIG_0(p, o, x, xo, ls(p).lines.size()); }
  public static boolean CStakeLineManage_DeletePolylineItem(long p, CStakeLineManage o, int i) { return remove(ls(p).lines, i); }
  public static boolean CStakeLineManage_GetPolylineItem(long p, CStakeLineManage o, int i, long x, tagPolylineItem xo) { return get(ls(p).lines, i, x); }
  public static boolean CStakeLineManage_SetPolylineItem(long p, CStakeLineManage o, int i, long x, tagPolylineItem xo) { return set(ls(p).lines, i, x) && measured(ls(p).lines.get(i)); }
  /**
   * Leaves staked lines out, unlike stake with a negative index.
   */
  public static int CStakeLineManage_GetLatestPolyline(long p, CStakeLineManage o, double n, double e) { return ls(p).nearest(n, e, true); }
  public static boolean CStakeLineManage_SetAlreadyStakeMask(long p, CStakeLineManage o, int i, boolean m) { return mark(ls(p).lines, i, m); }

  static boolean measured(PolylineItem l) {
    // Always true, so it can follow add or set with &&.
    l.measure();
    return true;
  }

  /** Each line's name at its middle. */
  public static boolean CStakeLineManage_GetNodeTextList(long p, CStakeLineManage o, long v, VectorNodeText vo) {
    clearVec(v);
    for (PolylineItem l : ls(p).lines) addText(v, (l.startNorth + l.endNorth) / 2, (l.startEast + l.endEast) / 2, l.name);
    return !ls(p).lines.isEmpty();
  }

  /** Points along line i every interval from its start, named by their station, and its end. */
  public static boolean CStakeLineManage_GetPolylineNodeList(long p, CStakeLineManage o, int i, double iv, long v, VectorNodeText vo) {
    clearVec(v);
    List<PolylineItem> lines = ls(p).lines;
    // Also false for a zero, negative or NaN interval, after the vector has been emptied.
    if (i < 0 || i >= lines.size() || !(iv > 0)) return false;
    PolylineItem l = lines.get(i);
    double len = Math.hypot(l.endNorth - l.startNorth, l.endEast - l.startEast);
    if (len == 0) return false;
    // Keeps the count near 10000 steps at most.
    iv = Math.max(iv, len / 10000);
    for (double d = 0;; d += iv) {
      double t = Math.min(d, len) / len;
      addText(v, l.startNorth + t * (l.endNorth - l.startNorth), l.startEast + t * (l.endEast - l.startEast), stationName(l.mileage + Math.min(d, len)));
      if (d >= len) break;
      // When the next step would pass the end, d is set so the step after lands on the end
      // exactly. Example: length 50 and interval 20 give points at 0, 20, 40 and 50, named from
      // the line's mileage plus those distances.
      if (d + iv > len - 1e-6) d = len - iv;
    }
    return true;
  }

  // ---- CStakeEPLineManage: its lines follow its nodes

  public static long new_CStakeEPLineManage() { return put(new EPLine()); }
  public static void delete_CStakeEPLineManage(long p) { HANDLES.remove(p); }
  public static long CStakeEPLineManage_SWIGUpcast(long p) { return p; }
  public static int CStakeEPLineManage_OpenLineFile(long p, CStakeEPLineManage o, String f) { return ep(p).open(f); }
  public static int CStakeEPLineManage_SaveLineFile(long p, CStakeEPLineManage o, String f) { return ep(p).save(f); }
  public static int CStakeEPLineManage_GetStakeNodeCount(long p, CStakeEPLineManage o) { return ep(p).nodes.size(); }
  /**
   * Each node edit rebuilds the legs when it took effect, so legs and their mileages follow the
   * nodes.
   */
  public static boolean CStakeEPLineManage_AddStakeNodeItem__SWIG_0(long p, CStakeEPLineManage o, long x, tagCurveNode xo, int i) { return rebuilt(ep(p), add(ep(p).nodes, x, i)); }
  public static boolean CStakeEPLineManage_AddStakeNodeItem__SWIG_1(long p, CStakeEPLineManage o, long x, tagCurveNode xo) { return rebuilt(ep(p), add(ep(p).nodes, x, ep(p).nodes.size())); }
  public static boolean CStakeEPLineManage_DeleteStakeNodeItem(long p, CStakeEPLineManage o, int i) { return rebuilt(ep(p), remove(ep(p).nodes, i)); }
  public static boolean CStakeEPLineManage_GetStakeNodeItem(long p, CStakeEPLineManage o, int i, long x, tagCurveNode xo) { return get(ep(p).nodes, i, x); }
  public static boolean CStakeEPLineManage_SetStakeNodeItem(long p, CStakeEPLineManage o, int i, long x, tagCurveNode xo) { return rebuilt(ep(p), set(ep(p).nodes, i, x)); }

  /**
   * Passes the edit's result through unchanged.
   */
  static boolean rebuilt(EPLine l, boolean changed) {
    if (changed) l.rebuild();
    return changed;
  }

  // ---- CRoadManage

  public static long new_CRoadManage() { return put(new Road()); }
  public static void delete_CRoadManage(long p) { HANDLES.remove(p); }
  public static long CRoadManage_SWIGUpcast(long p) { return p; }
  public static int CRoadManage_OpenRoadFile(long p, CRoadManage o, String f) { return rd(p).open(f); }
  public static int CRoadManage_SaveRoadFile__SWIG_0(long p, CRoadManage o, String f, boolean dispart) { return rd(p).save(f); }
  public static int CRoadManage_SaveRoadFile__SWIG_1(long p, CRoadManage o, String f) { return rd(p).save(f); }
  /**
   * The same open as OpenRoadFile, reported as success or not.
   */
  public static boolean CRoadManage_LoadRoadFile(long p, CRoadManage o, String f) { return rd(p).open(f) == OK; }
  public static boolean CRoadManage_ExportRoadFile(long p, CRoadManage o, String f) { return rd(p).export(f); }

  public static void CRoadManage_SetMileageBound(long p, CRoadManage o, boolean use, double min, double max) {
    Road r = rd(p);
    r.useBound = use;
    // The bounds are stored in order whichever order they come in.
    r.boundMin = Math.min(min, max);
    r.boundMax = Math.max(min, max);
  }

  public static boolean CRoadManage_GetMileageBound(long p, CRoadManage o, double[] min, double[] max) {
    min[0] = rd(p).boundMin;
    max[0] = rd(p).boundMax;
    // Reports whether the bound is in use; min and max are filled either way.
    return rd(p).useBound;
  }

  public static int CRoadManage_GetIntersectCount(long p, CRoadManage o) { return rd(p).intersects.size(); }
  /**
   * Intersection and element edits reach the alignment only at the next DesignCalculate.
   */
  public static boolean CRoadManage_AddIntersectItem__SWIG_0(long p, CRoadManage o, long x, tagIntersectItem xo, int i) { return add(rd(p).intersects, x, i); }
  public static boolean CRoadManage_AddIntersectItem__SWIG_1(long p, CRoadManage o, long x, tagIntersectItem xo) { return add(rd(p).intersects, x, rd(p).intersects.size()); }
  public static boolean CRoadManage_DeleteIntersectItem(long p, CRoadManage o, int i) { return remove(rd(p).intersects, i); }
  public static boolean CRoadManage_GetIntersectItem(long p, CRoadManage o, int i, long x, tagIntersectItem xo) { return get(rd(p).intersects, i, x); }
  public static boolean CRoadManage_SetIntersectItem(long p, CRoadManage o, int i, long x, tagIntersectItem xo) { return set(rd(p).intersects, i, x); }
  public static int CRoadManage_GetElementCount(long p, CRoadManage o) { return rd(p).elements.size(); }
  public static boolean CRoadManage_AddElementItem__SWIG_0(long p, CRoadManage o, long x, tagElementItem xo, int i) { return add(rd(p).elements, x, i); }
  public static boolean CRoadManage_AddElementItem__SWIG_1(long p, CRoadManage o, long x, tagElementItem xo) { return add(rd(p).elements, x, rd(p).elements.size()); }
  public static boolean CRoadManage_DeleteElementItem(long p, CRoadManage o, int i) { return remove(rd(p).elements, i); }
  public static boolean CRoadManage_GetElementItem(long p, CRoadManage o, int i, long x, tagElementItem xo) { return get(rd(p).elements, i, x); }
  public static boolean CRoadManage_SetElementItem(long p, CRoadManage o, int i, long x, tagElementItem xo) { return set(rd(p).elements, i, x); }
  public static int CRoadManage_GetCurveNodeCount(long p, CRoadManage o) { return rd(p).nodes.size(); }
  public static boolean CRoadManage_GetCurveNodeItem(long p, CRoadManage o, int i, long x, tagCurveNode xo) { return get(rd(p).nodes, i, x); }
  /**
   * Removal is immediate for any node; a later design regenerates the main and interval ones.
   */
  public static boolean CRoadManage_DeleteCurveNodeItem(long p, CRoadManage o, int i) { return remove(rd(p).nodes, i); }

  public static boolean CRoadManage_AddCurveNodeItem__SWIG_0(long p, CRoadManage o, long x, tagCurveNode xo, int i) {
    // The index must lie in [0, size]; the node's distance comes from its mileage and the current
    // chains.
    if (cn(x) == null || i < 0 || i > rd(p).nodes.size()) return false;
    rd(p).addNode((CurveNode) cn(x).copy(), i);
    return true;
  }

  public static boolean CRoadManage_AddCurveNodeItem__SWIG_1(long p, CRoadManage o, long x, tagCurveNode xo) {
    if (cn(x) == null) return false;
    // Without an index, the node goes into order by its distance.
    rd(p).addNode((CurveNode) cn(x).copy(), -1);
    return true;
  }

  public static int CRoadManage_GetBrokenChainCount(long p, CRoadManage o) { return rd(p).chains.size(); }
  public static boolean CRoadManage_DeleteBrokenChainItem(long p, CRoadManage o, int i) { return remove(rd(p).chains, i); }
  public static boolean CRoadManage_GetBrokenChainItem(long p, CRoadManage o, int i, long x, tagBrokenChainItem xo) { return get(rd(p).chains, i, x); }
  public static boolean CRoadManage_SetBrokenChainItem(long p, CRoadManage o, int i, long x, tagBrokenChainItem xo) { return set(rd(p).chains, i, x); }

  /** Broken chains stay in order of their station before the break. */
  public static boolean CRoadManage_AddChainItem(long p, CRoadManage o, long x, tagBrokenChainItem xo) {
    // Inserted after every chain whose before-station is not greater, so equal ones keep insertion
    // order; station and chainage need this order.
    List<ChainItem> l = rd(p).chains;
    int i = 0;
    while (bc(x) != null && i < l.size() && l.get(i).beforMileage <= bc(x).beforMileage) i++;
    return add(l, x, i);
  }

  public static int CRoadManage_GetVtcSectionMode(long p, CRoadManage o) { return rd(p).vtcMode; }
  public static void CRoadManage_SetVtcSectionMode(long p, CRoadManage o, int m) { rd(p).vtcMode = m; }
  public static int CRoadManage_GetVtcSectionCount(long p, CRoadManage o) { return rd(p).vtc.size(); }
  /**
   * Inserts where told; height and profileResults sort by mileage anyway, so list order matters
   * only for listing and for points at one mileage.
   */
  public static boolean CRoadManage_AddVtcSectionItem__SWIG_0(long p, CRoadManage o, long x, tagVtcSectionItem xo, int i) { return add(rd(p).vtc, x, i); }
  public static boolean CRoadManage_DeleteVtcSectionItem(long p, CRoadManage o, int i) { return remove(rd(p).vtc, i); }
  public static boolean CRoadManage_GetVtcSectionItem(long p, CRoadManage o, int i, long x, tagVtcSectionItem xo) { return get(rd(p).vtc, i, x); }
  public static boolean CRoadManage_SetVtcSectionItem(long p, CRoadManage o, int i, long x, tagVtcSectionItem xo) { return set(rd(p).vtc, i, x); }

  /** Grade points stay in order of station. */
  public static boolean CRoadManage_AddVtcSectionItem__SWIG_1(long p, CRoadManage o, long x, tagVtcSectionItem xo) {
    // Inserted after every point at or before its mileage, keeping station order.
    List<VtcItem> l = rd(p).vtc;
    int i = 0;
    while (vt(x) != null && i < l.size() && l.get(i).mileage <= vt(x).mileage) i++;
    return add(l, x, i);
  }

  /**
   * Returns OK or the first error met; after an error the road keeps no alignment.
   */
  public static int CRoadManage_DesignCalculate(long p, CRoadManage o, int type) { return rd(p).design(type); }

  public static boolean CRoadManage_GetTransectNodeList(long p, CRoadManage o, double st, double len, long v, VectorNodeNE vo) {
    // A transect is a skew line at angle 0.
    return CRoadManage_GetSkewBridgeNodeList(p, o, st, len, 0, v, vo);
  }

  public static boolean CRoadManage_GetSkewBridgeNodeList(long p, CRoadManage o, double st, double len, double angle, long v, VectorNodeNE vo) {
    List<double[]> l = rd(p).across(st, len, angle);
    fillNE(v, l);
    // True only when the station lies on the road.
    return !l.isEmpty();
  }

  static boolean validIndexList(long p, long v, boolean main, boolean calc, boolean other) {
    boolean[] want = {main, calc, other};
    List<CurveNode> nodes = rd(p).nodes;
    // The index vector holds Integers, so emptying the list is enough; it receives the node
    // indexes whose category is wanted.
    vec(v).clear();
    for (int i = 0; i < nodes.size(); i++) if (want[category(nodes.get(i).type)]) vec(v).add(i);
    return !vec(v).isEmpty();
  }

  public static boolean CRoadManage_GetValidIndexList__SWIG_0(long p, CRoadManage o, long v, VectorInt vo, boolean a, boolean b, boolean c) { return validIndexList(p, v, a, b, c); }
  public static boolean CRoadManage_GetValidIndexList__SWIG_1(long p, CRoadManage o, long v, VectorInt vo, boolean a, boolean b) { return validIndexList(p, v, a, b, true); }
  public static boolean CRoadManage_GetValidIndexList__SWIG_2(long p, CRoadManage o, long v, VectorInt vo, boolean a) { return validIndexList(p, v, a, true, true); }
  public static boolean CRoadManage_GetValidIndexList__SWIG_3(long p, CRoadManage o, long v, VectorInt vo) { return validIndexList(p, v, true, true, true); }

  /** The names and places of the stake nodes of the chosen kinds: main points, interval points, added points. */
  public static boolean CRoadManage_GetNodeTextList(long p, CRoadManage o, long v, VectorNodeText vo, boolean main, boolean calc, boolean other) {
    // want is indexed by category: main points, interval nodes, hand-added nodes.
    boolean[] want = {main, calc, other};
    clearVec(v);
    for (CurveNode n : rd(p).nodes) if (want[category(n.type)]) addText(v, n.north, n.east, n.name);
    return !vec(v).isEmpty();
  }

  /**
   * Centre line when the offset is 0, otherwise a line parallel to it; the rect forms sample
   * closely only near the rect.
   */
  public static boolean CRoadManage_GetNodeList__SWIG_0(long p, CRoadManage o, double iv, long v, VectorNodeNE vo) { return fillLine(v, rd(p).line(0, iv, null)); }
  public static boolean CRoadManage_GetNodeList__SWIG_1(long p, CRoadManage o, long r, tagRect ro, double iv, long v, VectorNodeNE vo) { return fillLine(v, rd(p).line(0, iv, rc(r))); }
  public static boolean CRoadManage_GetAssistRoadNodeList__SWIG_0(long p, CRoadManage o, double off, double iv, long v, VectorNodeNE vo) { return fillLine(v, rd(p).line(off, iv, null)); }
  public static boolean CRoadManage_GetAssistRoadNodeList__SWIG_1(long p, CRoadManage o, long r, tagRect ro, double off, double iv, long v, VectorNodeNE vo) { return fillLine(v, rd(p).line(off, iv, rc(r))); }

  static boolean fillLine(long v, List<double[]> l) {
    fillNE(v, l);
    // True only with at least two points, enough to draw; an empty road gives false.
    return l.size() > 1;
  }

  public static boolean CRoadManage_CalculateMileageAndAngle(long p, CRoadManage o, double n1, double e1, double n2, double e2, double[] mileage, double[] angle) {
    // mileage and angle are one-element arrays, filled only when a crossing is found.
    return rd(p).crossing(n1, e1, n2, e2, mileage, angle);
  }

  /** dOffset is the target offset of point staking; dAngle turns the transect of skew bridge staking. */
  public static void CRoadManage_SetStakeMode(long p, CRoadManage o, int mode, double st, double angle, double off) {
    // Stored as given; nothing is checked until StakeCalculate, where an unknown mode gives
    // ERR_MODE.
    Road r = rd(p);
    r.stakeMode = mode;
    r.targetMileage = st;
    r.offsetAngle = angle;
    r.targetOffset = off;
  }

  public static int CRoadManage_GetStakeMode(long p, CRoadManage o) { return rd(p).stakeMode; }
  public static double CRoadManage_GetTargetMileage(long p, CRoadManage o) { return rd(p).targetMileage; }
  public static double CRoadManage_GetOffsetAngle(long p, CRoadManage o) { return rd(p).offsetAngle; }
  public static int CRoadManage_StakeCalculate(long p, CRoadManage o, double n, double e, double h, long r, tagStakeResult ro) { return rd(p).stake(n, e, h, sr(r)); }
  /**
   * Fills the caller's node with the point at that station and offset; false off the road.
   */
  public static boolean CRoadManage_GetNodeformMileage(long p, CRoadManage o, double st, double off, long x, tagCurveNode xo) { return rd(p).nodeAt(st, off, cn(x)); }

  // ---- CStakeCurveManage: one element from a start point (x north, y east, azimuths in degrees)

  public static long new_CStakeCurveManage() { return put(new Road()); }
  /**
   * Backed by a Road: each calculation replaces its design with a start point and one element.
   */
  public static void delete_CStakeCurveManage(long p) { HANDLES.remove(p); }
  public static long CStakeCurveManage_SWIGUpcast(long p) { return p; }

  public static int CStakeCurveManage_CalcLineByAziDist(long p, CStakeCurveManage o, double x1, double y1, double azimuth, double len) {
    // A length that is not above 0 fails in fromElements with ERR_LENGTH.
    return rd(p).single(x1, y1, azimuth, element(EL_LINE, len, -1, -1, false));
  }

  public static int CStakeCurveManage_CalcLineBy2Points(long p, CStakeCurveManage o, double x1, double y1, double x2, double y2) {
    double len = Math.hypot(x2 - x1, y2 - y1);
    if (len == 0) return ERR_2PT_EQUAL;
    // x is north and y east, so atan2(dy, dx) is the azimuth clockwise from north.
    return rd(p).single(x1, y1, deg(Math.atan2(y2 - y1, x2 - x1)), element(EL_LINE, len, -1, -1, false));
  }

  public static int CStakeCurveManage_CalcBy1Point(long p, CStakeCurveManage o, double x1, double y1, double azimuth, double len, double radius, boolean right) {
    // Radius checks happen in fromElements: 0 gives ERR_RADIUS_ZERO, a negative one ERR_RADIUS.
    return rd(p).single(x1, y1, azimuth, element(EL_CIRCLE, len, radius, radius, right));
  }

  /**
   * An arc between two points, fixed by mode: 0 its length (value1), 1 its central angle in
   * degrees, 2 the central angle as d.mmss, 3 its radius (the shorter arc), 4 its centre (value1
   * north, value2 east).
   */
  public static int CStakeCurveManage_CalcBy2Point(long p, CStakeCurveManage o, int mode, double x1, double y1, double x2, double y2, double value1, double value2, boolean right) {
    // c is the chord between the two points.
    double c = Math.hypot(x2 - x1, y2 - y1), phi, r;
    if (c == 0) return ERR_2PT_EQUAL;
    switch (mode) {
      case 0:
        // An arc must be longer than its chord.
        if (!(value1 > c)) return ERR_LENGTH;
        // Bisects for the half angle m with sin m / m equal to chord over length; sin m / m falls
        // from 1 to 0 on (0, pi), and lo + hi is twice the final midpoint. Example: chord 20 and
        // length 31.416 give m = pi / 2, a semicircle of radius 10.
        double lo = 0, hi = Math.PI;
        for (int i = 0; i < 200; i++) {
          double m = (lo + hi) / 2;
          if (Math.sin(m) / m > c / value1) lo = m;
          else hi = m;
        }
        phi = lo + hi;
        break;
      case 1:
        phi = rad(value1);
        break;
      case 2:
        // d.mmss, as in 90.3000 for 90 degrees 30 minutes.
        phi = rad(dms(value1));
        break;
      case 3:
        if (value1 == 0) return ERR_RADIUS_ZERO;
        // A radius below half the chord cannot span it; radius 10 and chord 10 give phi 60
        // degrees, the shorter arc.
        if (value1 < c / 2) return ERR_RADIUS;
        phi = 2 * Math.asin(Math.min(1, c / (2 * value1)));
        break;
      case 4:
        if (Math.abs(Math.hypot(x1 - value1, y1 - value2) - Math.hypot(x2 - value1, y2 - value2)) > 1e-3) return ERR_DIST;
        return rd(p).arcAround(x1, y1, x2, y2, value1, value2, right);
      default:
        return ERR_MODE;
    }
    // Refuses zero, a full circle or more, and NaN.
    if (!(phi > 0 && phi < 2 * Math.PI)) return ERR_ANGLE;
    // The radius from the chord and central angle.
    r = c / (2 * Math.sin(phi / 2));
    // The arc leaves the chord at half the central angle, to its left for a right turn: a chord
    // due east with a right semicircle starts heading north.
    double az = Math.atan2(y2 - y1, x2 - x1) - (right ? phi / 2 : -phi / 2);
    return rd(p).single(x1, y1, deg(az), element(EL_CIRCLE, r * phi, r, r, right));
  }

  /** The arc from the first point through the second to the third. */
  public static int CStakeCurveManage_CalcBy3Point(long p, CStakeCurveManage o, double x1, double y1, double x2, double y2, double x3, double y3) {
    // Any two equal points fail before the collinearity test.
    if (x1 == x2 && y1 == y2 || x2 == x3 && y2 == y3 || x1 == x3 && y1 == y3) return ERR_2PT_EQUAL;
    double bn = x2 - x1, be = y2 - y1, cn = x3 - x1, ce = y3 - y1, cross = bn * ce - be * cn;
    // The tolerance scales with the squared sizes, so the test does not depend on the units'
    // scale.
    if (Math.abs(cross) <= 1e-12 * (bn * bn + be * be + cn * cn + ce * ce)) return ERR_3PT_ONLINE;
    double b2 = bn * bn + be * be, c2 = cn * cn + ce * ce;
    // The centre relative to the first point, where the perpendicular bisectors meet. Example: (0,
    // 0), (10, 10), (0, 20) give cross 200 and centre (0, 10); with north and east axes a positive
    // cross is a right turn, so the arc starts heading north.
    double un = (ce * b2 - be * c2) / (2 * cross), ue = (bn * c2 - cn * b2) / (2 * cross);
    return rd(p).arcAround(x1, y1, x3, y3, x1 + un, y1 + ue, cross > 0);
  }

  /**
   * A circular curve at an intersection point of the given station, deflection angle (degrees)
   * and incoming azimuth, fixed by mode: 0 its radius, 1 its tangent length, 2 its curve length,
   * 3 its external distance. The start mileage becomes that of its first tangent point.
   */
  public static int CStakeCurveManage_CalcByIntersectPt(long p, CStakeCurveManage o, int mode, double x3, double y3, double mileage, double angle, double azimuth, double value, boolean right) {
    double d = rad(angle), r;
    // The deflection must lie strictly between 0 and 180 degrees.
    if (!(d > 0 && d < Math.PI)) return ERR_ANGLE;
    // A value that is not positive fails before the mode is checked: ERR_RADIUS_ZERO for mode 0
    // and ERR_LENGTH for every other mode.
    if (!(value > 0)) return mode == 0 ? ERR_RADIUS_ZERO : ERR_LENGTH;
    switch (mode) {
      case 0: r = value; break;
      // From T = R tan(d / 2), L = R d and E = R (1 / cos(d / 2) - 1); d 90 degrees with R 100
      // gives T 100, L 157.08 and E 41.42.
      case 1: r = value / Math.tan(d / 2); break;
      case 2: r = value / d; break;
      case 3: r = value / (1 / Math.cos(d / 2) - 1); break;
      default: return ERR_MODE;
    }
    double t = r * Math.tan(d / 2), a = rad(azimuth);
    // The start point lies T back from the intersection point along the incoming azimuth and gets
    // station mileage - T; set before single, which keeps it.
    rd(p).startMileage = mileage - t;
    return rd(p).single(x3 - t * Math.cos(a), y3 - t * Math.sin(a), azimuth, element(EL_CIRCLE, r * d, r, r, right));
  }

  public static int CStakeCurveManage_CalcTransitionCurve(long p, CStakeCurveManage o, double n, double e, double azimuth, double r1, double r2, double len, boolean right) {
    // r1 and r2 are used as given, a negative one standing for infinite; equal curvatures at both
    // ends fail with ERR_RADIUS.
    return rd(p).single(n, e, azimuth, element(EL_EASE, len, r1, r2, right));
  }
}
