/*
 * Keeps every record, transform, coordinate system manager and calculator that the public entry
 * points create in one static table. Each is keyed by a long handle that h() looks up and the
 * caller casts to the expected class. Records extend S, whose reflective helpers copy, assign,
 * write and read all public fields, nested records included, so one key=value text serves
 * parameter files, control point files and equality tests. A transform (CT) is filled through its
 * setters and then chains datum, projection and plane steps in conv(); a manager (CSM) loads,
 * unlocks and saves parameter files; the calculators solve parameters from control points. Each
 * handle lives until its delete_ call.
 */
package com.garnovex.coordtransform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import static java.lang.Math.*;

/**
 * The coordinate transformation engine behind the SWIG wrappers of this package, in Java. Each
 * "native" object is a Java object registered in a handle table under the long pointer the
 * wrappers carry.
 * <p>
 * Conventions: angles in decimal degrees; x/N is north, y/E is east. The source frame is the
 * source ellipsoid (WGS84 unless set), the target frame is the destination ellipsoid with its
 * projection and plane/height parameters. A method "AtoB" takes A in the source frame (or the
 * local plane for xyh) and gives B in the target frame; "AtoB_2" takes A in the target frame and
 * gives B in the source frame (xyh is always the local plane). Seven parameters are Bursa-Wolf
 * (coordinate frame rotation, rotations in degrees, scale as a factor); four parameters turn the
 * projected plane into the local plane (rotation in degrees, scale as a factor, about
 * dbOrgN/dbOrgE). Height fitting adds A0 + A1 dN + A2 dE + A3 dN^2 + A4 dE^2 + A5 dN dE (dN, dE from
 * the fitting origin) to the ellipsoidal height; a loaded geoid grid subtracts its undulation.
 * <p>
 * Grid files (LoadGridFile, the Stereo 70/30 files) are text: "latSouth lonWest dLat dLon rows cols
 * [layers]" and then the node values row by row from the south-west corner, layer after layer.
 * <p>
 * ConvertConfigPar.nConvertType: 0 four parameters + height fitting, 1 the same on top of the
 * system's seven parameters (kept when bUseAssign), 2 seven parameters. nNiheType: 0 mean offset,
 * 1 plane, 2 quadratic surface, 3 chosen by the number of points.
 */
public class southCoordtransformJNI {

  // ---------------------------------------------------------------- handle table

  private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<Long, Object>();
  /**
   * Handles start above 0x10000 and grow by 16, so the first one is 0x10010 and none is ever 0.
   * That leaves 0 to mean "no object", as CCoordinateSystemManage_SaveasFile__SWIG_1 reads it.
   */
  private static final AtomicLong NEXT = new AtomicLong(0x10000);

  /**
   * Registers a record on first use and returns the same handle on every later call; the lock on
   * the record stops two threads from giving it two handles. A record whose release() has set p
   * back to 0 gets a fresh handle if it is passed here again.
   */
  static long ptr(S s) {
    synchronized (s) {
      if (s.p == 0) {
        s.p = NEXT.addAndGet(16);
        HANDLES.put(s.p, s);
      }
      return s.p;
    }
  }

  /**
   * An unknown or freed handle, 0 included, throws NullPointerException naming the number. The
   * caller's cast then checks the kind, and a handle of another class fails with
   * ClassCastException.
   */
  static Object h(long p) {
    Object o = HANDLES.get(p);
    if (o == null) throw new NullPointerException("no native object at " + p);
    return o;
  }

  /**
   * Frees by handle: release() drops the record and each public nested record from the table. An
   * unknown handle is ignored, so a second delete of the same handle does nothing.
   */
  static void free(long p) {
    Object o = HANDLES.get(p);
    if (o instanceof S) ((S) o).release();
  }

  /** A native record: value copies, assignment, text form and release go through its public fields. */
  static class S implements Cloneable {
    /**
     * Handle of this record in HANDLES, 0 while unregistered.
     */
    long p;

    /**
     * Turns the checked IllegalAccessException into an unchecked IllegalStateException, so the
     * reflective loops below need no throws clause.
     */
    static Object get(Field f, Object o) {
      try {
        return f.get(o);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    static void put(Field f, Object o, Object v) {
      try {
        f.set(o, v);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }

    @SuppressWarnings("unchecked")
    <T extends S> T copy() {
      try {
        // clone() copies all fields shallowly; resetting p keeps the copy from being taken for the
        // original's handle.
        S c = (S) clone();
        c.p = 0;
        for (Field f : getClass().getFields()) {
          Object v = get(f, this);
          // Every public nested record is replaced by its own copy, so edits to the copy never
          // reach the original's nested records; non-public fields stay shared with the original.
          if (v instanceof S) put(f, c, ((S) v).copy());
        }
        return (T) c;
      } catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * Copies values field by field from src, which must be of the same class, because Field.get
     * rejects an object of any other class. Assigning a record to itself returns at once.
     */
    void assign(Object src) {
      if (src == this) return;
      for (Field f : getClass().getFields()) {
        Object v = get(f, src);
        // Nested records are assigned into rather than replaced. A handle already given out for a
        // nested record, as the CoordinateSystemParameter_*_get accessors do, therefore keeps
        // pointing at the live parent data.
        if (v instanceof S) ((S) get(f, this)).assign(v);
        else put(f, this, v);
      }
    }

    /**
     * Unregisters this record and, recursively, its public nested records, then sets p to 0; the
     * Java objects stay usable, but their old handles now fail in h().
     */
    void release() {
      if (p != 0) HANDLES.remove(p);
      p = 0;
      for (Field f : getClass().getFields()) {
        Object v = get(f, this);
        if (v instanceof S) ((S) v).release();
      }
    }

    /**
     * Writes one line per public leaf field as prefix + name=value, joining nested names with
     * dots, e.g. projPar.dptm.dbScale=1.0; a null value writes an empty value. Backslashes are
     * doubled and newlines become backslash-n so each value stays on one line; readKeys undoes
     * both.
     */
    void write(StringBuilder sb, String prefix) {
      for (Field f : getClass().getFields()) {
        Object v = get(f, this);
        if (v instanceof S) ((S) v).write(sb, prefix + f.getName() + ".");
        else sb.append(prefix).append(f.getName()).append('=')
            .append(v == null ? "" : v.toString().replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
      }
    }

    /**
     * Reads back what write() produced. Nested records recurse with a dotted prefix, and keys
     * absent from kv leave the field at its current value, so missing lines keep the defaults.
     * Text is parsed by the field's type (double, int or boolean) or else kept as a String; a bad
     * number throws NumberFormatException to the caller, and a boolean is true only for "true" in
     * any letter case.
     */
    void read(Map<String, String> kv, String prefix) {
      for (Field f : getClass().getFields()) {
        Object v = get(f, this);
        String key = prefix + f.getName();
        if (v instanceof S) {
          ((S) v).read(kv, key + ".");
          continue;
        }
        String t = kv.get(key);
        if (t == null) continue;
        Class<?> c = f.getType();
        put(f, this, c == double.class ? (Object) Double.valueOf(t) : c == int.class ? (Object) Integer.valueOf(t)
            : c == boolean.class ? (Object) Boolean.valueOf(t) : t);
      }
    }

    /**
     * The full key=value text of the record; CCoordinateSystemManage_Equal compares two parameter
     * sets by it, and csmSave stores it as the file body.
     */
    String text() {
      StringBuilder sb = new StringBuilder();
      write(sb, "");
      return sb.toString();
    }
  }

  // ---------------------------------------------------------------- records

  public static final class Ell extends S {
    public String strName = "WGS84";
    /**
     * Defaults to the WGS84 values; dbReFlat is the inverse flattening 1/f, and dbA is the
     * semi-major axis in metres.
     */
    public double dbA = 6378137.0, dbReFlat = 298.257223563;

    Ell() {
    }

    Ell(String name, double a, double rf) {
      strName = name;
      dbA = a;
      dbReFlat = rf;
    }
  }

  public static final class TM extends S {
    /**
     * The false easting defaults to 500000 m and the scale to 1. dbPrjAlt is a projection height
     * in metres that the TM and stereographic formulas fold into the scale as 1 + dbPrjAlt / a.
     */
    public double dbN, dbE = 500000.0, dbCentMerd, dbBaseLat, dbScale = 1.0, dbPrjAlt;
  }

  public static final class MKT extends S {
    /**
     * dbCutLat is the standard parallel, read only by PT_MKT_CUT; the tangent type passes 0 in its
     * place.
     */
    public double dbN, dbE, dbCentMerd, dbBaseLat, dbCutLat;
  }

  public static final class RSO extends S {
    /**
     * Centre of the line (dbBaseLat, dbCentMerd) and the azimuth of the initial line in degrees,
     * as hom() takes them.
     */
    public double dbN, dbE, dbCentMerd, dbBaseLat, dbAzimuth, dbScale = 1.0;
  }

  public static final class TWO extends S {
    /**
     * Two points (dbLat1, dbLon1) and (dbLat2, dbLon2) fix the central line, and dbBaseLat is its
     * centre latitude; hom2() turns these into a centre and an azimuth.
     */
    public double dbN, dbE, dbBaseLat, dbLon1, dbLat1, dbLon2, dbLat2, dbScale = 1.0;
  }

  public static final class LCC extends S {
    /**
     * PT_LAMBERT uses dbBaseLat as both parallels; PT_LAMBERT_DUAL uses dbStdParallel1 and
     * dbStdParallel2, with dbBaseLat only as the origin latitude.
     */
    public double dbN, dbE, dbCentMerd, dbBaseLat, dbStdParallel1, dbStdParallel2, dbScale = 1.0;
  }

  public static final class DP extends S {
    /**
     * One parameter set per projection family; ctOf copies all of them, and CT.proj reads only the
     * one its type selects.
     */
    public TM dptm = new TM();
    public MKT dpm = new MKT();
    public TWO dpmt = new TWO();
    public RSO dpmr = new RSO();
    public LCC dpl = new LCC();
  }

  public static final class TP extends S {
    /**
     * With bValid false, s2d and d2s pass XYZ through unchanged.
     */
    public boolean bValid;
    /**
     * Translations are in metres and rotations in degrees; dbScl is a factor, where 1 means no
     * change of scale.
     */
    public double dbX, dbY, dbZ, dbRotX, dbRotY, dbRotZ, dbScl = 1.0;
  }

  public static final class TP4 extends S {
    public boolean bValid;
    /**
     * dbN and dbE are shifts and dbRot is in degrees; with bValid false, plane() skips the
     * four-parameter step in both directions.
     */
    public double dbN, dbE, dbRot, dbScl = 1.0, dbOrgN, dbOrgE;
  }

  public static final class VB extends S {
    public boolean bValid;
    public int nMode;
    /**
     * planeHeight adds dbH plus the two slopes, in parts per million, times the north and east
     * offsets from (dbOrgN, dbOrgE).
     */
    public double dbOrgN, dbOrgE, dbH, dbNorthSlope, dbEastSlope;
  }

  public static final class Fit extends S {
    public boolean bValid;
    /**
     * dbN and dbE are the fitting origin that offsets are taken from; solveFit sets them to the
     * centroid of its points.
     */
    public double dbA0, dbA1, dbA2, dbA3, dbA4, dbA5, dbN, dbE;
  }

  public static final class Cor extends S {
    public boolean bValid;
    /**
     * A constant shift of north, east and height, applied after all other plane steps.
     */
    public double dbN, dbE, dbH;
  }

  public static final class CSP extends S {
    /**
     * A full coordinate system; nProjType is one of the PT_ codes, and it selects both the CT type
     * and which projPar entry applies.
     */
    public String strName = "";
    public Ell ellipPar = new Ell();
    public int nProjType;
    public DP projPar = new DP();
    public TP sevenPar = new TP();
    public TP4 fourPar = new TP4();
    public Cor correctPar = new Cor();
    public Fit hFitPar = new Fit();
    public VB verBalanPar = new VB();
    public int elvCalcType;
    public String strElvModeFileName = "";
  }

  public static final class Enc extends S {
    /**
     * nEncryptType 0 makes csmSave write plain text. All fields except strKey go into the clear
     * header of a sealed file; strKey is the password and is never written.
     */
    public int nEncryptType;
    public String strKey = "", strLimitDate = "", strSN = "", strEditSN = "";
    public boolean bBindSN, bEditBindSN;
  }

  public static final class CC extends S {
    /**
     * Source B, L, H in the source frame and known N, E, H in the local plane. bUsePlane and
     * bUseHeight choose which fits use the point; dHrms and dVrms are filled by CalcT.calculate.
     */
    public String strName = "";
    public double dKnownN, dKnownE, dKnownH, dSourceB, dSourceL, dSourceH, dHrms, dVrms;
    public boolean bUsePlane = true, bUseHeight = true;
  }

  public static final class CFG extends S {
    /**
     * nNiheType defaults to 3, the automatic choice by point count; dLimitH and dLimitV are saved
     * and loaded with the control points as cfg.* keys.
     */
    public int nConvertType, nNiheType = 3, nAssigeType;
    public boolean bUseAssign;
    public double dLimitH = 0.1, dLimitV = 0.15;
  }

  public static final class P4 extends S {
    /**
     * Source and target plane coordinates of one control point; dHrms receives the horizontal
     * residual from Calc4.calculate.
     */
    public String strName = "";
    public double dSourceN, dSourceE, dTargetN, dTargetE, dHrms;
  }

  public static final class P7 extends S {
    /**
     * Source and target XYZ of one control point; dHrms receives the 3D residual from
     * Calc7.calculate.
     */
    public String strName = "";
    public double dSourceX, dSourceY, dSourceZ, dTargetX, dTargetY, dTargetZ, dHrms;
  }

  // ---------------------------------------------------------------- geodesy

  static final double D2R = PI / 180.0;

  /**
   * Indexed 0 to 13 by CCoordTransform_GetEllipsoidByIndex, which copies an entry into the
   * caller's record; the table itself is never registered as a handle.
   */
  static final Ell[] ELLIPSOIDS = {
      new Ell("WGS84", 6378137.0, 298.257223563),
      new Ell("Beijing54", 6378245.0, 298.3),
      new Ell("Xian80", 6378140.0, 298.257),
      new Ell("CGCS2000", 6378137.0, 298.257222101),
      new Ell("GRS80", 6378137.0, 298.257222101),
      new Ell("WGS72", 6378135.0, 298.26),
      new Ell("International 1924", 6378388.0, 297.0),
      new Ell("Krassovsky 1940", 6378245.0, 298.3),
      new Ell("Bessel 1841", 6377397.155, 299.1528128),
      new Ell("Clarke 1866", 6378206.4, 294.9786982),
      new Ell("Clarke 1880", 6378249.145, 293.465),
      new Ell("Airy 1830", 6377563.396, 299.3249646),
      new Ell("Everest 1830", 6377276.345, 300.8017),
      new Ell("Australian National", 6378160.0, 298.25),
  };

  /** Derived constants of an ellipsoid; 1/f of 0 or less gives a sphere. */
  static final class Ellip {
    /**
     * f is the flattening, e2 the first eccentricity squared, and e its root.
     */
    final double a, f, e2, e;

    Ellip(Ell el) {
      a = el.dbA;
      f = el.dbReFlat > 0 ? 1.0 / el.dbReFlat : 0.0;
      // For WGS84, f = 1/298.257223563 = 0.0033528 and e2 = f(2 - f) = 0.0066944.
      e2 = f * (2 - f);
      e = sqrt(e2);
    }

    double[] toXYZ(double[] blh) {
      double b = blh[0] * D2R, l = blh[1] * D2R, sb = sin(b);
      // n is the prime vertical radius; the height adds along the normal, and Z uses n(1 - e2) + h
      // rather than n + h.
      double n = a / sqrt(1 - e2 * sb * sb);
      return new double[] { (n + blh[2]) * cos(b) * cos(l), (n + blh[2]) * cos(b) * sin(l), (n * (1 - e2) + blh[2]) * sb };
    }

    double[] toBLH(double[] xyz) {
      // Starts from the latitude for h = 0 and refines B and h together with B = atan2(Z, p(1 - e2
      // n / (n + h))), for at most 10 rounds or until B moves less than 1e-14 rad.
      double p = hypot(xyz[0], xyz[1]), b = atan2(xyz[2], p * (1 - e2)), h = 0;
      for (int i = 0; i < 10; i++) {
        double sb = sin(b), n = a / sqrt(1 - e2 * sb * sb);
        h = p * cos(b) + xyz[2] * sb - a * sqrt(1 - e2 * sb * sb);
        double nb = atan2(xyz[2], p * (1 - e2 * n / (n + h)));
        if (abs(nb - b) < 1e-14) {
          b = nb;
          break;
        }
        b = nb;
      }
      double sb = sin(b);
      // h is taken again from the final B; the longitude comes directly from atan2(Y, X).
      h = p * cos(b) + xyz[2] * sb - a * sqrt(1 - e2 * sb * sb);
      return new double[] { b / D2R, atan2(xyz[1], xyz[0]) / D2R, h };
    }

    /** tan(pi/4 - chi/2) of the conformal latitude chi of phi (radians). */
    double t(double phi) {
      double es = e * sin(phi);
      return tan(PI / 4 - phi / 2) / pow((1 - es) / (1 + es), e / 2);
    }

    /** Geodetic latitude (radians) from t = tan(pi/4 - chi/2). */
    double phiOfT(double t) {
      // Starts from the spherical latitude and iterates the conformal relation at most 30 times,
      // stopping once a step is below 1e-15 rad; the last value is returned either way.
      double phi = PI / 2 - 2 * atan(t);
      for (int i = 0; i < 30; i++) {
        double es = e * sin(phi), np = PI / 2 - 2 * atan(t * pow((1 - es) / (1 + es), e / 2));
        if (abs(np - phi) < 1e-15) return np;
        phi = np;
      }
      return phi;
    }

    double chi(double phi) {
      // The conformal latitude chi of phi, in radians, recovered from t().
      return PI / 2 - 2 * atan(t(phi));
    }
  }

  /** Transverse Mercator by Krueger's series to sixth order in n; in: (B, L) or (N, E). */
  static double[] tm(Ellip el, double lat0, double lon0, double k0, double fn, double fe, double u, double w, boolean inv) {
    // n is the third flattening, and ak is k0 times the rectifying radius that scales the series;
    // for WGS84 with k0 = 1, n = 0.0016792 and ak = 6367449.15 m.
    double n = el.f / (2 - el.f), n2 = n * n, n3 = n2 * n, n4 = n3 * n, n5 = n4 * n, n6 = n5 * n;
    double ak = k0 * el.a / (1 + n) * (1 + n2 / 4 + n4 / 64 + n6 / 256);
    // Forward coefficients alpha 1 to 6; index 0 is unused so that al[j] pairs with the terms in
    // 2j.
    double[] al = { 0, n / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180 - 127 * n5 / 288 + 7891 * n6 / 37800,
        13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440 + 281 * n5 / 630 - 1983433 * n6 / 1935360,
        61 * n3 / 240 - 103 * n4 / 140 + 15061 * n5 / 26880 + 167603 * n6 / 181440,
        49561 * n4 / 161280 - 179 * n5 / 168 + 6601661 * n6 / 7257600, 34729 * n5 / 80640 - 3418889 * n6 / 1995840,
        212378941 * n6 / 319334400 };
    // Inverse coefficients beta 1 to 6, used when inv is set.
    double[] be = { 0, n / 2 - 2 * n2 / 3 + 37 * n3 / 96 - n4 / 360 - 81 * n5 / 512 + 96199 * n6 / 604800,
        n2 / 48 + n3 / 15 - 437 * n4 / 1440 + 46 * n5 / 105 - 1118711 * n6 / 3870720,
        17 * n3 / 480 - 37 * n4 / 840 - 209 * n5 / 4480 + 5569 * n6 / 90720,
        4397 * n4 / 161280 - 11 * n5 / 504 - 830251 * n6 / 7257600, 4583 * n5 / 161280 - 108847 * n6 / 3991680,
        20648693 * n6 / 638668800 };
    // xi0 is the series value at the origin latitude with eta = 0 (cosh 0 = 1), so northings are
    // counted from lat0; for lat0 = 0 it is 0.
    double c0 = el.chi(lat0 * D2R), xi0 = c0;
    for (int j = 1; j <= 6; j++) xi0 += al[j] * sin(2 * j * c0);
    if (!inv) {
      double phi = u * D2R, lam = (w - lon0) * D2R;
      // Conformal latitude first, then the spherical transverse Mercator: xp along the meridian
      // and ep = asinh(q) across it, with the longitude taken from lon0.
      double t = tan(el.chi(phi)), xp = atan2(t, cos(lam)), q = sin(lam) / hypot(t, cos(lam)), ep = log(q + sqrt(q * q + 1));
      double xi = xp, eta = ep;
      for (int j = 1; j <= 6; j++) {
        xi += al[j] * sin(2 * j * xp) * cosh(2 * j * ep);
        eta += al[j] * cos(2 * j * xp) * sinh(2 * j * ep);
      }
      // Returns {N, E}; the height is not part of the projection.
      return new double[] { fn + ak * (xi - xi0), fe + ak * eta };
    }
    // Removes the false origin, adds back xi0, and strips the series to reach the spherical
    // values.
    double xi = (u - fn) / ak + xi0, eta = (w - fe) / ak, xp = xi, ep = eta;
    for (int j = 1; j <= 6; j++) {
      xp -= be[j] * sin(2 * j * xi) * cosh(2 * j * eta);
      ep -= be[j] * cos(2 * j * xi) * sinh(2 * j * eta);
    }
    double chi = asin(sin(xp) / cosh(ep));
    // Returns {B, L} in degrees, the latitude solved from the conformal latitude by phiOfT.
    return new double[] { el.phiOfT(tan(PI / 4 - chi / 2)) / D2R, lon0 + atan2(sinh(ep), cos(xp)) / D2R };
  }

  /** Normal Mercator; k0 from the standard parallel latS (0 for the tangent form). */
  static double[] merc(Ellip el, MKT p, double latS, double u, double w, boolean inv) {
    // ak is the radius of the parallel latS; latS = 0 gives ak = a, the tangent case.
    double ss = sin(latS * D2R), ak = el.a * cos(latS * D2R) / sqrt(1 - el.e2 * ss * ss);
    // q0 is the isometric latitude of dbBaseLat, so northings are counted from the base latitude.
    double q0 = -log(el.t(p.dbBaseLat * D2R));
    if (!inv) return new double[] { p.dbN + ak * (-log(el.t(u * D2R)) - q0), p.dbE + ak * (w - p.dbCentMerd) * D2R };
    // The inverse turns the isometric latitude back into t = exp(-psi) for phiOfT.
    return new double[] { el.phiOfT(exp(-((u - p.dbN) / ak + q0))) / D2R, p.dbCentMerd + (w - p.dbE) / ak / D2R };
  }

  /** Lambert conformal conic through the parallels lat1, lat2 (equal for one parallel), origin latitude lat0. */
  static double[] lcc(Ellip el, LCC p, double lat1, double lat2, double u, double w, boolean inv) {
    double p1 = lat1 * D2R, p2 = lat2 * D2R, s1 = sin(p1), s2 = sin(p2);
    double m1 = cos(p1) / sqrt(1 - el.e2 * s1 * s1), m2 = cos(p2) / sqrt(1 - el.e2 * s2 * s2);
    // n is the cone constant; when the parallels are within 1e-12 rad of each other, the tangent
    // cone's sin(lat1) is used, since the log ratio would divide 0 by 0.
    double n = abs(p1 - p2) < 1e-12 ? s1 : (log(m1) - log(m2)) / (log(el.t(p1)) - log(el.t(p2)));
    // af is a * scale * m1 / (n t1^n), the mapping radius factor, and r0 is the radius at the
    // origin latitude.
    double af = el.a * p.dbScale * m1 / (n * pow(el.t(p1), n)), r0 = af * pow(el.t(p.dbBaseLat * D2R), n);
    if (!inv) {
      double r = af * pow(el.t(u * D2R), n), th = n * (w - p.dbCentMerd) * D2R;
      // Northing grows as r shrinks toward the apex: N = dbN + r0 - r cos(theta).
      return new double[] { p.dbN + r0 - r * cos(th), p.dbE + r * sin(th) };
    }
    // The sign of n is carried through so that a southern cone, with n negative, still gives a
    // positive radius and the right angle.
    double de = w - p.dbE, dn = r0 - (u - p.dbN), sg = signum(n);
    double r = sg * hypot(de, dn), th = atan2(sg * de, sg * dn);
    return new double[] { el.phiOfT(pow(r / af, 1 / n)) / D2R, p.dbCentMerd + th / n / D2R };
  }

  /**
   * Hotine oblique Mercator with the origin at the centre of the line (latc, lonc), initial line
   * azimuth az, the grid rectified by the same angle.
   */
  static double[] hom(Ellip el, double latc, double lonc, double az, double k, double fn, double fe, double u, double w,
      boolean inv) {
    // sg carries the hemisphere of the centre latitude, and ac is the line's azimuth in radians.
    double e2 = el.e2, pc = latc * D2R, ac = az * D2R, sp = sin(pc), sg = pc < 0 ? -1 : 1;
    // b and a are the Hotine constants for the centre latitude, with a already scaled by k.
    double b = sqrt(1 + e2 * pow(cos(pc), 4) / (1 - e2)), a = el.a * b * k * sqrt(1 - e2) / (1 - e2 * sp * sp);
    // d2 clamps d^2 to at least 1, so a centre where rounding leaves d just below 1 does not take
    // the root of a negative number.
    double d = b * sqrt(1 - e2) / (cos(pc) * sqrt(1 - e2 * sp * sp)), d2 = max(d * d, 1);
    double f = d + sqrt(d2 - 1) * sg, hh = f * pow(el.t(pc), b), g = (f - 1 / f) / 2;
    // g0 is the azimuth of the central line on the conformal sphere, and l0 is the longitude where
    // that line crosses the equator of the skew frame.
    double g0 = asin(sin(ac) / d), l0 = lonc * D2R - asin(g * tan(g0)) / b;
    // uc is the distance from that natural origin to the centre of the line. An azimuth within
    // 1e-12 of 90 degrees uses the longitude form, because the general form divides by cos(ac).
    double uc = abs(abs(ac) - PI / 2) < 1e-12 ? a * (lonc * D2R - l0) : a / b * atan(sqrt(d2 - 1) / cos(ac)) * sg;
    if (!inv) {
      double q = hh / pow(el.t(u * D2R), b), s = (q - 1 / q) / 2, t = (q + 1 / q) / 2, dl = b * (w * D2R - l0);
      double uu = (-sin(dl) * cos(g0) + s * sin(g0)) / t;
      // v is the coordinate across the central line, and x the distance along it, measured from
      // the centre by subtracting abs(uc).
      double v = a * log((1 - uu) / (1 + uu)) / (2 * b);
      double x = a * atan2(s * cos(g0) + sin(dl) * sin(g0), cos(dl)) / b - abs(uc) * sg;
      // The skew coordinates are turned by ac into north and east and shifted by the false origin.
      return new double[] { fn + x * cos(ac) - v * sin(ac), fe + v * cos(ac) + x * sin(ac) };
    }
    double dn = u - fn, de = w - fe;
    // The inverse undoes the rotation by ac and adds abs(uc) back before leaving the skew frame.
    double v = de * cos(ac) - dn * sin(ac), x = dn * cos(ac) + de * sin(ac) + abs(uc) * sg;
    double q = exp(-b * v / a), s = (q - 1 / q) / 2, t = (q + 1 / q) / 2, vv = sin(b * x / a);
    double uu = (vv * cos(g0) + s * sin(g0)) / t;
    // The latitude comes from the conformal value, recovered through t = (hh / sqrt((1 + uu)/(1 -
    // uu)))^(1/b).
    double phi = el.phiOfT(pow(hh / sqrt((1 + uu) / (1 - uu)), 1 / b));
    return new double[] { phi / D2R, (l0 - atan2(s * cos(g0) - vv * sin(g0), cos(b * x / a)) / b) / D2R };
  }

  /** The two-point form of the oblique Mercator, turned into its centre point and azimuth. */
  static double[] hom2(Ellip el, TWO p, double u, double w, boolean inv) {
    double e2 = el.e2, p0 = p.dbBaseLat * D2R, sp = sin(p0), sg = p0 < 0 ? -1 : 1;
    double b = sqrt(1 + e2 * pow(cos(p0), 4) / (1 - e2));
    double d = b * sqrt(1 - e2) / (cos(p0) * sqrt(1 - e2 * sp * sp)), f = d + sqrt(max(d * d, 1) - 1) * sg;
    // ee belongs to the base latitude, and hh and ll to the latitudes of the two points, all
    // raised to the power b.
    double ee = f * pow(el.t(p0), b), hh = pow(el.t(p.dbLat1 * D2R), b), ll = pow(el.t(p.dbLat2 * D2R), b);
    double fp = ee / hh, g = (fp - 1 / fp) / 2, j = (ee * ee - ll * hh) / (ee * ee + ll * hh), pp = (ll - hh) / (ll + hh);
    double l1 = p.dbLon1 * D2R, l2 = p.dbLon2 * D2R;
    // l0 is the longitude of the natural origin that puts both points on one central line.
    double l0 = (l1 + l2) / 2 - atan(j * tan(b * (l1 - l2) / 2) / pp) / b;
    // g0 is the line's azimuth on the conformal sphere and ac its azimuth at the centre; lc is the
    // centre longitude handed to hom together with dbBaseLat.
    double g0 = atan(sin(b * (l1 - l0)) / g), ac = asin(d * sin(g0));
    double lc = l0 + asin((f - 1 / f) / 2 * tan(g0)) / b;
    return hom(el, p.dbBaseLat, lc / D2R, ac / D2R, p.dbScale, p.dbN, p.dbE, u, w, inv);
  }

  /** Stereographic on the ellipsoid through the conformal latitude (one projection from the ellipsoid). */
  static double[] stere(Ellip el, TM p, double u, double w, boolean inv) {
    // k0 folds the projection height into the scale, e.g. dbPrjAlt = 500 m on WGS84 gives dbScale
    // times 1.0000784.
    double e = el.e, p1 = p.dbBaseLat * D2R, c1 = el.chi(p1), s1 = sin(p1), k0 = p.dbScale * (1 + p.dbPrjAlt / el.a);
    // r2 is twice the scaled radius of the conformal sphere at the origin; at a pole, where
    // cos(p1) is 0, the polar limit is used instead.
    double r2 = 2 * el.a * k0 * (abs(cos(p1)) < 1e-12 ? 1 / sqrt(pow(1 + e, 1 + e) * pow(1 - e, 1 - e))
        : cos(p1) / sqrt(1 - el.e2 * s1 * s1) / cos(c1));
    if (!inv) {
      double c = el.chi(u * D2R), dl = (w - p.dbCentMerd) * D2R;
      double aa = r2 / (1 + sin(c1) * sin(c) + cos(c1) * cos(c) * cos(dl));
      // Forward: the conformal latitude and the longitude difference are projected from the point
      // opposite the origin on the sphere.
      return new double[] { p.dbN + aa * (cos(c1) * sin(c) - sin(c1) * cos(c) * cos(dl)), p.dbE + aa * cos(c) * sin(dl) };
    }
    // ce is the angular distance from the origin that matches the plane distance rho.
    double dy = u - p.dbN, dx = w - p.dbE, rho = hypot(dx, dy), ce = 2 * atan(rho / r2);
    // At rho = 0 the point is the origin itself, so its conformal latitude c1 is taken without
    // dividing by zero.
    double c = rho == 0 ? c1 : asin(cos(ce) * sin(c1) + dy * sin(ce) * cos(c1) / rho);
    double l = atan2(dx * sin(ce), rho * cos(c1) * cos(ce) - dy * sin(c1) * sin(ce));
    return new double[] { el.phiOfT(tan(PI / 4 - c / 2)) / D2R, p.dbCentMerd + l / D2R };
  }

  /** Double stereographic: the ellipsoid onto the conformal sphere, then the spherical stereographic. */
  static double[] sterea(Ellip el, TM p, double u, double w, boolean inv) {
    double e = el.e, e2 = el.e2, p0 = p.dbBaseLat * D2R, s0 = sin(p0), k0 = p.dbScale * (1 + p.dbPrjAlt / el.a);
    // r is the geometric mean of the meridian and prime vertical radii at the origin latitude, the
    // radius of the conformal sphere.
    double r = sqrt(1 - e2) / (1 - e2 * s0 * s0) * el.a;
    double n = sqrt(1 + e2 * pow(cos(p0), 4) / (1 - e2));
    double w1 = pow((1 + s0) / (1 - s0) * pow((1 - e * s0) / (1 + e * s0), e), n);
    // n, c and sc0 fit the conformal sphere so that the origin latitude maps to x0 with scale kept
    // at the origin.
    double sc0 = (w1 - 1) / (w1 + 1), c = (n + s0) * (1 - sc0) / ((n - s0) * (1 + sc0)), w2 = c * w1;
    double x0 = asin((w2 - 1) / (w2 + 1)), lam0 = p.dbCentMerd * D2R, r2 = 2 * r * k0;
    if (!inv) {
      double phi = u * D2R, sp = sin(phi), dl = n * (w * D2R - lam0);
      double ww = c * pow((1 + sp) / (1 - sp) * pow((1 - e * sp) / (1 + e * sp), e), n), x = asin((ww - 1) / (ww + 1));
      double bb = 1 + sin(x) * sin(x0) + cos(x) * cos(x0) * cos(dl);
      // Forward: the conformal sphere latitude x, then the spherical stereographic about x0,
      // scaled by r2 = 2 r k0.
      return new double[] { p.dbN + r2 * (sin(x) * cos(x0) - cos(x) * sin(x0) * cos(dl)) / bb, p.dbE + r2 * cos(x) * sin(dl) / bb };
    }
    double dy = u - p.dbN, dx = w - p.dbE, rho = hypot(dx, dy), ce = 2 * atan(rho / r2);
    double x = rho == 0 ? x0 : asin(cos(ce) * sin(x0) + dy * sin(ce) * cos(x0) / rho);
    double dl = atan2(dx * sin(ce), rho * cos(x0) * cos(ce) - dy * sin(x0) * sin(ce));
    // The inverse reaches the isometric latitude q from the sphere latitude, then starts phi from
    // its spherical value.
    double q = log((1 + sin(x)) / (c * (1 - sin(x)))) / (2 * n), phi = 2 * atan(exp(q)) - PI / 2;
    for (int i = 0; i < 30; i++) {
      double es = e * sin(phi), qi = log(tan(phi / 2 + PI / 4) * pow((1 - es) / (1 + es), e / 2));
      // Newton steps on the isometric latitude, at most 30, stopping once phi moves less than
      // 1e-15 rad.
      double np = phi - (qi - q) * cos(phi) * (1 - es * es) / (1 - e2);
      if (abs(np - phi) < 1e-15) {
        phi = np;
        break;
      }
      phi = np;
    }
    return new double[] { phi / D2R, p.dbCentMerd + dl / n / D2R };
  }

  /** Bursa-Wolf, coordinate frame rotation: Y = T + s X + R X. */
  static double[] bursa(TP t, double[] v, boolean inv) {
    double rx = t.dbRotX * D2R, ry = t.dbRotY * D2R, rz = t.dbRotZ * D2R, s = t.dbScl;
    // m is s on the diagonal plus the small-angle rotation terms, so Y = T + m X; e.g. dbX = 100
    // with no rotation and scale 1 moves (0, 0, 0) to (100, 0, 0).
    double[][] m = { { s, rz, -ry }, { -rz, s, rx }, { ry, -rx, s } };
    if (!inv) return new double[] { t.dbX + m[0][0] * v[0] + m[0][1] * v[1] + m[0][2] * v[2],
        t.dbY + m[1][0] * v[0] + m[1][1] * v[1] + m[1][2] * v[2], t.dbZ + m[2][0] * v[0] + m[2][1] * v[1] + m[2][2] * v[2] };
    // The inverse solves m X = Y - T exactly instead of flipping the signs; gauss returns null
    // when m is singular, e.g. a scale of 0 with no rotation.
    return gauss(m, new double[] { v[0] - t.dbX, v[1] - t.dbY, v[2] - t.dbZ });
  }

  /** Four parameters about the origin (OrgN, OrgE). */
  static double[] four(TP4 t, double n, double e, boolean inv) {
    // a and b combine the scale and the rotation: a = s cos(rot) and b = s sin(rot).
    double a = t.dbScl * cos(t.dbRot * D2R), b = t.dbScl * sin(t.dbRot * D2R);
    if (!inv) {
      double dn = n - t.dbOrgN, de = e - t.dbOrgE;
      // Example: rot 90, scale 1, origin and shifts 0: a is 0 and b is 1, so (N 1, E 0) becomes
      // (0, 1).
      return new double[] { t.dbOrgN + t.dbN + a * dn - b * de, t.dbOrgE + t.dbE + b * dn + a * de };
    }
    double dn = n - t.dbOrgN - t.dbN, de = e - t.dbOrgE - t.dbE, k = a * a + b * b;
    // Solves the 2x2 system by dividing by k = s^2; the same example takes (0, 1) back to (1, 0).
    return new double[] { t.dbOrgN + (a * dn + b * de) / k, t.dbOrgE + (-b * dn + a * de) / k };
  }

  static double fitValue(Fit f, double n, double e) {
    double dn = n - f.dbN, de = e - f.dbE;
    // Example: A0 = 0.1, A1 = 0.001 and a point 100 m north of the origin, the rest 0, give 0.1 +
    // 0.1 = 0.2.
    return f.dbA0 + f.dbA1 * dn + f.dbA2 * de + f.dbA3 * dn * dn + f.dbA4 * de * de + f.dbA5 * dn * de;
  }

  /** Solves a square system by Gaussian elimination with partial pivoting; null when singular. */
  static double[] gauss(double[][] m0, double[] b0) {
    int n = b0.length;
    double[][] m = new double[n][];
    // Works on copies, so the caller's matrix and right-hand side are left untouched.
    double[] b = b0.clone();
    // big is the largest entry by magnitude, which makes the singularity test relative to the
    // matrix's scale.
    double big = 0;
    for (int i = 0; i < n; i++) {
      m[i] = m0[i].clone();
      for (double v : m[i]) big = max(big, abs(v));
    }
    for (int c = 0; c < n; c++) {
      int piv = c;
      for (int r = c + 1; r < n; r++) if (abs(m[r][c]) > abs(m[piv][c])) piv = r;
      // A best pivot at or below 1e-13 of the largest entry counts as singular and returns null.
      if (abs(m[piv][c]) <= big * 1e-13) return null;
      // Swaps the pivot row into place, together with its right-hand side.
      double[] tr = m[c]; m[c] = m[piv]; m[piv] = tr;
      double tb = b[c]; b[c] = b[piv]; b[piv] = tb;
      for (int r = c + 1; r < n; r++) {
        double k = m[r][c] / m[c][c];
        // Elimination starts at column c, since the entries left of it in these rows are already
        // zero.
        for (int j = c; j < n; j++) m[r][j] -= k * m[c][j];
        b[r] -= k * b[c];
      }
    }
    double[] x = new double[n];
    // Back substitution from the last row up.
    for (int r = n - 1; r >= 0; r--) {
      double s = b[r];
      for (int j = r + 1; j < n; j++) s -= m[r][j] * x[j];
      x[r] = s / m[r][r];
    }
    return x;
  }

  /** Least squares through the normal equations; rows are (a_1..a_k, observation). */
  static double[] lsq(List<double[]> rows, int k) {
    double[][] nn = new double[k][k];
    double[] u = new double[k];
    for (double[] r : rows)
      for (int i = 0; i < k; i++) {
        // Builds A^T y and A^T A from every row, where r[k] is the observation.
        u[i] += r[i] * r[k];
        for (int j = 0; j < k; j++) nn[i][j] += r[i] * r[j];
      }
    // Fewer rows than unknowns return null before solving; otherwise a singular system also gives
    // null from gauss.
    return rows.size() < k ? null : gauss(nn, u);
  }

  /** A regular grid of node values in latitude/longitude, one or more layers. */
  static final class Grid {
    /**
     * lat0 and lon0 are the south-west node, dlat and dlon the node spacing, all in degrees.
     */
    double lat0, lon0, dlat, dlon;
    int rows, cols;
    /**
     * Node values layer by layer, each layer row-major from the south-west: layer * rows * cols +
     * row * cols + col.
     */
    double[] v;

    static Grid load(String path) {
      try {
        // Anything from # to the end of a line is dropped, then the text is split on whitespace.
        String[] tok = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)
            .replaceAll("#[^\n]*", " ").trim().split("\\s+");
        Grid g = new Grid();
        g.lat0 = Double.parseDouble(tok[0]);
        g.lon0 = Double.parseDouble(tok[1]);
        g.dlat = Double.parseDouble(tok[2]);
        g.dlon = Double.parseDouble(tok[3]);
        g.rows = Integer.parseInt(tok[4]);
        g.cols = Integer.parseInt(tok[5]);
        // The layer count is first taken from the number of values after the six header tokens:
        // rows 3 and cols 4 with 24 values give 2 layers.
        int n = tok.length - 6, layers = max(1, n / (g.rows * g.cols)), skip = 6;
        // A grid needs at least 2 x 2 nodes and positive spacing, otherwise load returns null.
        if (g.rows < 2 || g.cols < 2 || g.dlat <= 0 || g.dlon <= 0) return null;
        // A count that is not a multiple of rows * cols means the seventh token is the layer
        // count; with 1 + 24 tokens after the header, that token is read and 24 values must
        // follow.
        if (n % (g.rows * g.cols) != 0) {
          layers = (int) Double.parseDouble(tok[6]);
          skip = 7;
        }
        g.v = new double[layers * g.rows * g.cols];
        // The values must fill exactly layers * rows * cols nodes; any other count returns null.
        if (tok.length - skip != g.v.length) return null;
        for (int i = 0; i < g.v.length; i++) g.v[i] = Double.parseDouble(tok[skip + i]);
        return g;
      } catch (Exception e) {
        // Any unreadable file or bad number gives null, which CT treats as no grid.
        return null;
      }
    }

    static double[] weights(double f, int np, int size, int[] start) {
      // i0 is the first of np nodes: floor(f) for 2, the nearest node minus 1 for 3, floor(f) - 1
      // for 4.
      int i0 = np == 3 ? (int) floor(f + 0.5) - 1 : (int) floor(f) - (np == 4 ? 1 : 0);
      // Clamped so the window stays inside the grid, which turns interpolation near an edge into
      // one-sided extrapolation weights over the last np nodes.
      i0 = max(0, min(i0, size - np));
      start[0] = i0;
      double[] wt = new double[np];
      for (int k = 0; k < np; k++) {
        wt[k] = 1;
        // Lagrange weights at f; e.g. f = 2.3, np = 2 gives i0 = 2 and weights 0.7 and 0.3, and f
        // = 4 on 5 nodes gives i0 = 3 and weights 0 and 1.
        for (int j = 0; j < np; j++) if (j != k) wt[k] *= (f - i0 - j) / (k - j);
      }
      return wt;
    }

    /** Interpolated value of a layer at (B, L): 1 bilinear, 2 quadratic, 3 cubic, 4 inverse distance. */
    double at(int layer, double b, double l, int type) {
      double fy = (b - lat0) / dlat, fx = (l - lon0) / dlon;
      // Points outside the grid give 0, so a missing geoid value or Stereo shift adds nothing
      // there.
      if (fy < 0 || fx < 0 || fy > rows - 1 || fx > cols - 1) return 0;
      int base = layer * rows * cols;
      if (type == 4) {
        // Inverse distance uses the four surrounding nodes; the minimum keeps a point on the last
        // row or column inside the grid.
        int r0 = min((int) fy, rows - 2), c0 = min((int) fx, cols - 2);
        double sw = 0, s = 0;
        for (int r = r0; r <= r0 + 1; r++)
          for (int c = c0; c <= c0 + 1; c++) {
            double d2 = (fy - r) * (fy - r) + (fx - c) * (fx - c);
            // A point on a node returns that node's value instead of dividing by a zero distance.
            if (d2 < 1e-18) return v[base + r * cols + c];
            sw += 1 / d2;
            s += v[base + r * cols + c] / d2;
          }
        return s / sw;
      }
      // Type 2 uses 3 nodes a side and type 3 uses 4; every other type, 0 and 1 included, is
      // bilinear.
      int np = type == 2 ? 3 : type == 3 ? 4 : 2;
      // A grid smaller than the window caps np at the smaller of rows and cols.
      np = min(np, min(rows, cols));
      int[] sr = new int[1], sc = new int[1];
      double[] wr = weights(fy, np, rows, sr), wc = weights(fx, np, cols, sc);
      double s = 0;
      for (int i = 0; i < np; i++)
        for (int j = 0; j < np; j++) s += wr[i] * wc[j] * v[base + (sr[0] + i) * cols + sc[0] + j];
      return s;
    }
  }

  // ---------------------------------------------------------------- CCoordTransform and its projections

  static final int PT_NULL = 0, PT_GAUSS = 1, PT_UTM = 2, PT_MKT_TANG = 3, PT_MKT_CUT = 4, PT_RSO = 5, PT_TWO = 6,
      PT_STEREO = 7, PT_DUAL_STEREO = 8, PT_LAMBERT = 9, PT_LAMBERT_DUAL = 10, PT_STEREO70 = 11, PT_STEREO30 = 12;

  static final class CT extends S {
    /**
     * Fixed at construction; it selects the branch of proj and of setParameterFilePath's grid
     * file.
     */
    final int type;
    /**
     * Both start as WGS84; ctOf sets only dst, so src stays WGS84 for a transform built from a
     * CSP.
     */
    final Ell src = new Ell(), dst = new Ell();
    final TP seven = new TP();
    final TP4 fourp = new TP4();
    final VB vb = new VB();
    final Fit fit = new Fit();
    final Cor cor = new Cor();
    /**
     * Interpolation type passed to Grid.at for the geoid; 0 is bilinear.
     */
    int ect;
    final TM tm = new TM();
    final MKT mkt = new MKT();
    final RSO rso = new RSO();
    final TWO two = new TWO();
    final LCC lcc = new LCC();
    /**
     * geoid supplies undulations and shift the Stereo 70/30 plane corrections; null means none.
     */
    Grid geoid, shift;

    CT(int type) {
      this.type = type;
      // UTM starts at scale 0.9996; the other types keep 1 until set.
      if (type == PT_UTM) tm.dbScale = 0.9996;
      // Stereo 70 and Stereo 30 fix their own origins here; ctOf leaves tm alone for these types,
      // so these values are kept.
      if (type == PT_STEREO70) {
        tm.dbBaseLat = 46;
        tm.dbCentMerd = 25;
        tm.dbScale = 0.99975;
        tm.dbN = 500000;
      } else if (type == PT_STEREO30) {
        tm.dbBaseLat = 45.9;
        // The central meridian 25 deg 23' 32.6772" written in decimal degrees.
        tm.dbCentMerd = 25 + 23 / 60.0 + 32.6772 / 3600;
        tm.dbE = 0;
      }
    }

    /** The projection of the target ellipsoid: (B, L) to (N, E), or back with inv. */
    double[] proj(double u, double w, boolean inv) {
      // Builds the derived constants from dst on every call, so a changed destination ellipsoid
      // takes effect at once.
      Ellip el = new Ellip(dst);
      switch (type) {
      case PT_GAUSS:
      case PT_UTM:
        // Gauss and UTM share the TM formulas; the projection height enlarges the scale as 1 +
        // dbPrjAlt / a.
        return tm(el, tm.dbBaseLat, tm.dbCentMerd, tm.dbScale * (1 + tm.dbPrjAlt / el.a), tm.dbN, tm.dbE, u, w, inv);
      case PT_MKT_TANG:
        return merc(el, mkt, 0, u, w, inv);
      case PT_MKT_CUT:
        return merc(el, mkt, mkt.dbCutLat, u, w, inv);
      case PT_RSO:
        return hom(el, rso.dbBaseLat, rso.dbCentMerd, rso.dbAzimuth, rso.dbScale, rso.dbN, rso.dbE, u, w, inv);
      case PT_TWO:
        return hom2(el, two, u, w, inv);
      case PT_STEREO:
        return stere(el, tm, u, w, inv);
      case PT_DUAL_STEREO:
        return sterea(el, tm, u, w, inv);
      case PT_STEREO70:
      case PT_STEREO30:
        // Without a shift grid, the Stereo types are plain double stereographic.
        if (shift == null) return sterea(el, tm, u, w, inv);
        if (!inv) {
          double[] r = sterea(el, tm, u, w, false);
          // Forward adds layer 0 to the northing and layer 1 to the easting, both taken bilinearly
          // at the input B, L.
          return new double[] { r[0] + shift.at(0, u, w, 1), r[1] + shift.at(1, u, w, 1) };
        }
        // The shift grid is indexed by B, L that the inverse is still solving for, so it starts
        // from the unshifted inverse and four times subtracts the shift at the latest estimate.
        double[] bl = sterea(el, tm, u, w, true);
        for (int i = 0; i < 4; i++)
          bl = sterea(el, tm, u - shift.at(0, bl[0], bl[1], 1), w - shift.at(1, bl[0], bl[1], 1), true);
        return bl;
      case PT_LAMBERT:
        return lcc(el, lcc, lcc.dbBaseLat, lcc.dbBaseLat, u, w, inv);
      case PT_LAMBERT_DUAL:
        return lcc(el, lcc, lcc.dbStdParallel1, lcc.dbStdParallel2, u, w, inv);
      default:
        // PT_NULL and unknown types pass the two values through unchanged.
        return new double[] { u, w };
      }
    }

    double undulation(double b, double l) {
      // Without a geoid, the undulation is 0 and heights stay ellipsoidal.
      return geoid == null ? 0 : geoid.at(0, b, l, ect);
    }

    /** Plane (N, E, h) to the local plane: four parameters, height fitting, vertical balancing, correction. */
    double[] plane(double[] v, boolean inv) {
      if (inv) {
        double n = v[0], e = v[1], h = v[2];
        if (cor.bValid) {
          n -= cor.dbN;
          e -= cor.dbE;
          h -= cor.dbH;
        }
        // The height terms are taken at (n, e) after the correction is removed, which is the point
        // where the forward direction evaluated them.
        h -= planeHeight(n, e);
        double[] ne = fourp.bValid ? four(fourp, n, e, true) : new double[] { n, e };
        return new double[] { ne[0], ne[1], h };
      }
      double[] ne = fourp.bValid ? four(fourp, v[0], v[1], false) : new double[] { v[0], v[1] };
      // The forward height terms are evaluated at the four-parameter result, not at the projected
      // input.
      double h = v[2] + planeHeight(ne[0], ne[1]);
      return cor.bValid ? new double[] { ne[0] + cor.dbN, ne[1] + cor.dbE, h + cor.dbH } : new double[] { ne[0], ne[1], h };
    }

    double planeHeight(double n, double e) {
      double h = fit.bValid ? fitValue(fit, n, e) : 0;
      // Slopes are in parts per million: a north slope of 5 at 2000 m north of dbOrgN adds 0.01 m.
      if (vb.bValid) h += vb.dbH + (vb.dbNorthSlope * (n - vb.dbOrgN) + vb.dbEastSlope * (e - vb.dbOrgE)) * 1e-6;
      return h;
    }

    double[] dBLH2loc(double[] blh) {
      double[] ne = proj(blh[0], blh[1], false);
      // The plane height is the ellipsoidal height minus the undulation, e.g. h 50 m and
      // undulation 30 m give 20 m.
      return plane(new double[] { ne[0], ne[1], blh[2] - undulation(blh[0], blh[1]) }, false);
    }

    double[] loc2dBLH(double[] neh) {
      double[] p = plane(neh, true), bl = proj(p[0], p[1], true);
      // Adds back the undulation at the recovered B, L to return the ellipsoidal height.
      return new double[] { bl[0], bl[1], p[2] + undulation(bl[0], bl[1]) };
    }

    double[] s2d(double[] xyz) {
      // Source XYZ to destination XYZ; without valid seven parameters, the frames are taken as
      // equal.
      return seven.bValid ? bursa(seven, xyz, false) : xyz;
    }

    double[] d2s(double[] xyz) {
      return seven.bValid ? bursa(seven, xyz, true) : xyz;
    }

    double[] sBLH2dBLH(double[] blh) {
      // Source BLH to destination BLH through XYZ on each ellipsoid and the seven parameters.
      return new Ellip(dst).toBLH(s2d(new Ellip(src).toXYZ(blh)));
    }

    double[] dBLH2sBLH(double[] blh) {
      return new Ellip(src).toBLH(d2s(new Ellip(dst).toXYZ(blh)));
    }

    /** op: the conversion named by the wrapper method, second: its "_2" form. */
    double[] run(String op, boolean second, double[] v) {
      Ellip s = new Ellip(src), d = new Ellip(dst);
      // Appends 2 for the "_2" form, so each case below is one wrapper method.
      switch (op + (second ? "2" : "")) {
      // Source BLH is carried to the destination ellipsoid, then projected and passed through the
      // plane steps.
      case "BLHtoxyh": return dBLH2loc(sBLH2dBLH(v));
      case "BLHtoxyh2": return dBLH2loc(v);
      case "BLHtoBLH": return sBLH2dBLH(v);
      case "BLHtoBLH2": return dBLH2sBLH(v);
      case "BLHtoXYZ": return s2d(s.toXYZ(v));
      case "BLHtoXYZ2": return d2s(d.toXYZ(v));
      case "xyhtoxyh": return plane(v, false);
      case "xyhtoxyh2": return plane(v, true);
      case "xyhtoBLH": return loc2dBLH(v);
      // The local plane back to BLH on the destination ellipsoid, then through the inverse datum
      // shift to the source.
      case "xyhtoBLH2": return dBLH2sBLH(loc2dBLH(v));
      // Returns destination-frame XYZ.
      case "xyhtoXYZ": return d.toXYZ(loc2dBLH(v));
      case "xyhtoXYZ2": return d2s(d.toXYZ(loc2dBLH(v)));
      case "XYZtoxyh": return dBLH2loc(d.toBLH(s2d(v)));
      case "XYZtoxyh2": return dBLH2loc(d.toBLH(v));
      case "XYZtoBLH": return d.toBLH(s2d(v));
      case "XYZtoBLH2": return s.toBLH(d2s(v));
      case "XYZtoXYZ": return s2d(v);
      // XYZtoXYZ_2 ends here, and so does any unrecognized name.
      default: return d2s(v);
      }
    }
  }

  static CT ct(long p) {
    return (CT) h(p);
  }

  static void conv(long p, String op, boolean second, double a, double b, double c, double[] o1, double[] o2, double[] o3) {
    // Each output array gets its value in element 0, so the caller passes arrays of length 1 or
    // more.
    double[] r = ct(p).run(op, second, new double[] { a, b, c });
    o1[0] = r[0];
    o2[0] = r[1];
    o3[0] = r[2];
  }

  /** A transform for a coordinate system, as CoordTransformFactory builds it. */
  static CT ctOf(CSP c, boolean planeParameters) {
    CT t = new CT(c.nProjType);
    // Only the destination ellipsoid comes from the CSP; the source stays the WGS84 default.
    t.dst.assign(c.ellipPar);
    t.seven.assign(c.sevenPar);
    if (c.nProjType != PT_STEREO70 && c.nProjType != PT_STEREO30) t.tm.assign(c.projPar.dptm);
    t.mkt.assign(c.projPar.dpm);
    t.rso.assign(c.projPar.dpmr);
    t.two.assign(c.projPar.dpmt);
    t.lcc.assign(c.projPar.dpl);
    // planeParameters false gives projection and datum only, which the calculators use to get
    // projected coordinates.
    if (planeParameters) {
      t.fourp.assign(c.fourPar);
      t.fit.assign(c.hFitPar);
      t.vb.assign(c.verBalanPar);
      t.cor.assign(c.correctPar);
    }
    return t;
  }

  // ---------------------------------------------------------------- CCoordinateSystemManage

  static final String HEAD = "#CoordinateSystem 1", HEAD_ENC = "#CoordinateSystem 1 encrypted";

  static final class CSM extends S {
    /**
     * Package-private fields, so the reflective S helpers skip them, and deleting a manager frees
     * only its own handle.
     */
    CSP par = new CSP();
    Enc enc = new Enc();
    /**
     * encrypted marks a sealed file, and stays set after unlocking; locked is cleared by a
     * successful csmUnlock.
     */
    boolean encrypted, locked;
    /**
     * The key=value lines of a sealed file, kept until csmUnlock decrypts its Data.
     */
    Map<String, String> sealed;

    void init() {
      // Resets to fresh default parameters and a plain, unlocked state.
      par = new CSP();
      enc = new Enc();
      encrypted = locked = false;
      sealed = null;
    }
  }

  static Map<String, String> readKeys(String text) {
    Map<String, String> kv = new HashMap<String, String>();
    for (String line : text.split("\r?\n")) {
      int i = line.indexOf('=');
      // Comment lines starting with # and lines without = are skipped; a repeated key keeps its
      // last value.
      if (line.startsWith("#") || i < 0) continue;
      StringBuilder v = new StringBuilder();
      String raw = line.substring(i + 1);
      for (int k = 0; k < raw.length(); k++) {
        char ch = raw.charAt(k);
        // A backslash takes the next character literally, except that backslash-n becomes a
        // newline; a trailing lone backslash is kept.
        if (ch == '\\' && k + 1 < raw.length()) ch = raw.charAt(++k) == 'n' ? '\n' : raw.charAt(k);
        v.append(ch);
      }
      // Keys are trimmed, values are not.
      kv.put(line.substring(0, i).trim(), v.toString());
    }
    return kv;
  }

  static String readText(String name) {
    try {
      return new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return null;
    }
  }

  static boolean writeText(String name, String text) {
    try {
      Writer w = new OutputStreamWriter(new FileOutputStream(name), StandardCharsets.UTF_8);
      try {
        w.write(text);
      } finally {
        // Closed in finally, so a failed write still releases the file.
        w.close();
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** AES-GCM with a key derived from the password; the clear header lines are authenticated too. */
  static byte[] crypt(boolean seal, String key, byte[] salt, byte[] iv, String header, byte[] data) throws Exception {
    SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
    // A 256-bit key from PBKDF2 with HMAC-SHA256, 20000 rounds, over the password and the file's
    // salt.
    byte[] k = f.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 20000, 256)).getEncoded();
    Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
    // GCM with a 128-bit tag and the file's 12-byte IV.
    c.init(seal ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
    // The header text goes in as associated data, so unsealing fails with an exception if any
    // header line differs from the one sealed.
    c.updateAAD(header.getBytes(StandardCharsets.UTF_8));
    return c.doFinal(data);
  }

  static String encHeader(Enc e, String salt, String iv) {
    // The exact header text that is both written and authenticated; csmUnlock rebuilds it from the
    // parsed values, so its field order and formatting must stay the same.
    return HEAD_ENC + "\nEncryptType=" + e.nEncryptType + "\nLimitDate=" + e.strLimitDate + "\nBindSN=" + e.bBindSN
        + "\nSN=" + e.strSN + "\nEditBindSN=" + e.bEditBindSN + "\nEditSN=" + e.strEditSN + "\nSalt=" + salt + "\nIV=" + iv + "\n";
  }

  static boolean csmLoad(CSM m, String name) {
    String text = readText(name);
    if (text == null) return false;
    Map<String, String> kv = readKeys(text);
    // HEAD_ENC is tested first, because it begins with HEAD and would otherwise pass the plain
    // check.
    if (text.startsWith(HEAD_ENC)) {
      Enc e = new Enc();
      try {
        // A missing or non-numeric EncryptType throws here and the load fails.
        e.nEncryptType = Integer.parseInt(kv.get("EncryptType"));
        e.strLimitDate = kv.get("LimitDate");
        e.bBindSN = Boolean.parseBoolean(kv.get("BindSN"));
        e.strSN = kv.get("SN");
        e.bEditBindSN = Boolean.parseBoolean(kv.get("EditBindSN"));
        e.strEditSN = kv.get("EditSN");
      } catch (Exception ex) {
        return false;
      }
      // Data, Salt and IV must be present to unlock later; EditSN must be present because
      // isEditable compares it.
      if (kv.get("Data") == null || kv.get("Salt") == null || kv.get("IV") == null || e.strEditSN == null) return false;
      m.init();
      m.enc = e;
      // The parameters stay at the defaults until csmUnlock decrypts them.
      m.encrypted = m.locked = true;
      m.sealed = kv;
      return true;
    }
    if (!text.startsWith(HEAD)) return false;
    CSP c = new CSP();
    try {
      // A plain file fills every field it names; missing keys keep the defaults.
      c.read(kv, "");
    } catch (Exception ex) {
      return false;
    }
    // init runs only after a successful parse, so a failed load leaves the manager as it was.
    m.init();
    m.par = c;
    return true;
  }

  static boolean csmUnlock(CSM m, String key) {
    // Plain parameters need no key.
    if (!m.encrypted) return true;
    if (key == null) return false;
    Map<String, String> kv = m.sealed;
    try {
      Base64.Decoder d = Base64.getDecoder();
      // The salt, IV and header come from the stored lines; a wrong key or any changed byte
      // throws, and the manager stays locked.
      byte[] body = crypt(false, key, d.decode(kv.get("Salt")), d.decode(kv.get("IV")),
          encHeader(m.enc, kv.get("Salt"), kv.get("IV")), d.decode(kv.get("Data")));
      CSP c = new CSP();
      c.read(readKeys(new String(body, StandardCharsets.UTF_8)), "");
      m.par = c;
      // The key is kept so that GetEncryptParameter reports it after unlocking.
      m.enc.strKey = key;
      m.locked = false;
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  static boolean csmSave(CSM m, String name, Enc e) {
    // A manager loaded from a sealed file is never written back, locked or not.
    if (m.encrypted) return false;
    String body = m.par.text();
    // No encryption parameters, or type 0, writes the plain header and the key=value body.
    if (e == null || e.nEncryptType == 0) return writeText(name, HEAD + "\n" + body);
    // A sealed save needs a password; null or empty refuses.
    if (e.strKey == null || e.strKey.isEmpty()) return false;
    try {
      SecureRandom rnd = new SecureRandom();
      // A fresh random 16-byte salt and 12-byte IV on each save, so the same parameters give a
      // different file every time.
      byte[] salt = new byte[16], iv = new byte[12];
      rnd.nextBytes(salt);
      rnd.nextBytes(iv);
      Base64.Encoder b = Base64.getEncoder();
      Enc clear = e.copy();
      for (String s : new String[] { clear.strLimitDate, clear.strSN, clear.strEditSN })
        if (s == null || s.indexOf('\n') >= 0) return false;
      String head = encHeader(clear, b.encodeToString(salt), b.encodeToString(iv));
      byte[] data = crypt(true, e.strKey, salt, iv, head, body.getBytes(StandardCharsets.UTF_8));
      // The base64 ciphertext goes on a final Data line after the clear header.
      return writeText(name, head + "Data=" + b.encodeToString(data) + "\n");
    } catch (Exception ex) {
      return false;
    }
  }

  // ---------------------------------------------------------------- parameter calculators

  /** Four parameters by least squares from (source N, E, target N, E) pairs; one pair gives a shift. */
  static TP4 solve4(List<double[]> pts) {
    int n = pts.size();
    // No pairs give null; one pair gives a pure shift, since a stays 1 and b stays 0.
    if (n == 0) return null;
    double[] c = new double[4];
    // c holds the centroids of source N, E and target N, E, so the fit runs on small offsets.
    for (double[] q : pts) for (int i = 0; i < 4; i++) c[i] += q[i] / n;
    double a = 1, b = 0;
    if (n > 1) {
      List<double[]> rows = new ArrayList<double[]>();
      for (double[] q : pts) {
        double x = q[0] - c[0], y = q[1] - c[1];
        // Unknowns are the centred shifts, a and b: target N offset = tN + a x - b y, and target E
        // offset = tE + b x + a y.
        rows.add(new double[] { 1, 0, x, -y, q[2] - c[2] });
        rows.add(new double[] { 0, 1, y, x, q[3] - c[3] });
      }
      // Two coincident points, or any set with no spread, make the system singular and return
      // null.
      double[] r = lsq(rows, 4);
      if (r == null) return null;
      c[2] += r[0];
      c[3] += r[1];
      a = r[2];
      b = r[3];
    }
    TP4 t = new TP4();
    t.bValid = true;
    // Turns the centred fit into shifts about origin 0; e.g. one pair, source (100, 200) and
    // target (110, 205), gives dbN 10, dbE 5, rot 0 and scale 1.
    t.dbN = c[2] - a * c[0] + b * c[1];
    t.dbE = c[3] - b * c[0] - a * c[1];
    // dbOrgN and dbOrgE stay 0, so four() applies these values about the plane's own origin.
    t.dbRot = atan2(b, a) / D2R;
    t.dbScl = hypot(a, b);
    return t;
  }

  /** Seven parameters by least squares from (source X, Y, Z, target X, Y, Z) pairs, three or more. */
  static TP solve7(List<double[]> pts) {
    int n = pts.size();
    // At least three points are needed; fewer return null, and collinear points leave the system
    // singular.
    if (n < 3) return null;
    double[] c = new double[6];
    for (double[] q : pts) for (int i = 0; i < 6; i++) c[i] += q[i] / n;
    List<double[]> rows = new ArrayList<double[]>();
    for (double[] q : pts) {
      double x = q[0] - c[0], y = q[1] - c[1], z = q[2] - c[2];
      // Unknowns are Tx, Ty, Tz, scale and rotations X, Y, Z, laid out as the rows of bursa's
      // matrix.
      rows.add(new double[] { 1, 0, 0, x, 0, -z, y, q[3] - c[3] });
      rows.add(new double[] { 0, 1, 0, y, z, 0, -x, q[4] - c[4] });
      rows.add(new double[] { 0, 0, 1, z, -y, x, 0, q[5] - c[5] });
    }
    double[] r = lsq(rows, 7);
    if (r == null) return null;
    TP t = new TP();
    t.bValid = true;
    // The scale is a factor and the rotations come out in radians, converted here to degrees.
    t.dbScl = r[3];
    t.dbRotX = r[4] / D2R;
    t.dbRotY = r[5] / D2R;
    t.dbRotZ = r[6] / D2R;
    t.dbX = t.dbY = t.dbZ = 0;
    // With the translation at 0, mc is the centroid of the source under scale and rotation alone.
    double[] mc = bursa(t, new double[] { c[0], c[1], c[2] }, false);
    // The absolute translation is the target centroid plus the centred shift minus mc.
    t.dbX = r[0] + c[3] - mc[0];
    t.dbY = r[1] + c[4] - mc[1];
    t.dbZ = r[2] + c[5] - mc[2];
    return t;
  }

  /** Height fitting of the offsets (N, E, dh); type as ConvertConfigPar.nNiheType. */
  static Fit solveFit(List<double[]> pts, int type) {
    int n = pts.size();
    // Type 3 picks by count: 6 or more points give the quadratic, 3 to 5 the plane, fewer the mean
    // offset.
    if (type == 3) type = n >= 6 ? 2 : n >= 3 ? 1 : 0;
    int k = type == 2 ? 6 : type == 1 ? 3 : 1;
    // Fewer points than coefficients return null, e.g. type 2 with 5 points.
    if (n < k || n == 0) return null;
    Fit f = new Fit();
    for (double[] q : pts) {
      // The fitting origin is the centroid of the points.
      f.dbN += q[0] / n;
      f.dbE += q[1] / n;
    }
    // Offsets in units of the widest one (at least 1 m), so that their fourth powers in the normal
    // equations stay near the constant term; the coefficients are scaled back to metres below.
    double s = 1;
    for (double[] q : pts) s = max(s, max(abs(q[0] - f.dbN), abs(q[1] - f.dbE)));
    List<double[]> rows = new ArrayList<double[]>();
    for (double[] q : pts) {
      double dn = (q[0] - f.dbN) / s, de = (q[1] - f.dbE) / s;
      double[] all = { 1, dn, de, dn * dn, de * de, dn * de };
      double[] r = new double[k + 1];
      System.arraycopy(all, 0, r, 0, k);
      // Each row holds the first k terms of (1, dn, de, dn^2, de^2, dn de), then the height
      // offset.
      r[k] = q[2];
      rows.add(r);
    }
    double[] r = lsq(rows, k);
    if (r == null) return null;
    double[] a = new double[6];
    // Coefficients beyond k stay 0, so a plane fit leaves A3 to A5 at zero.
    System.arraycopy(r, 0, a, 0, k);
    f.bValid = true;
    f.dbA0 = a[0];
    // Back to metres: a widest offset of 800 m makes s 800, so a solved slope of 0.04 per unit
    // becomes A1 = 0.00005 per metre.
    f.dbA1 = a[1] / s;
    f.dbA2 = a[2] / s;
    f.dbA3 = a[3] / s / s;
    f.dbA4 = a[4] / s / s;
    f.dbA5 = a[5] / s / s;
    return f;
  }

  /** A list of control points with its file; CTransformParameterCalculate adds its settings. */
  static class Calc<T extends S> extends S {
    /**
     * Owned copies of the points; add and setAt copy in, and getAt copies out, so callers' records
     * are never stored.
     */
    final List<T> list = new ArrayList<T>();
    /**
     * The point class, used by make() to build empty points when adding or loading.
     */
    final Class<T> kind;

    Calc(Class<T> kind) {
      this.kind = kind;
    }

    T make() {
      try {
        return kind.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * Hooks for extra settings written after count and read on load; only CalcT fills them.
     */
    void extra(StringBuilder sb) {
    }

    void extra(Map<String, String> kv) {
    }

    boolean save(String name) {
      // File layout: the header line, count=n, any extra keys, then pt0.name=value lines and
      // onward.
      StringBuilder sb = new StringBuilder("#ControlPoints 1\ncount=").append(list.size()).append('\n');
      extra(sb);
      for (int i = 0; i < list.size(); i++) list.get(i).write(sb, "pt" + i + ".");
      return writeText(name, sb.toString());
    }

    boolean load(String name) {
      String text = readText(name);
      if (text == null || !text.startsWith("#ControlPoints 1")) return false;
      try {
        Map<String, String> kv = readKeys(text);
        List<T> l = new ArrayList<T>();
        // A missing or bad count throws and the load fails.
        int n = Integer.parseInt(kv.get("count"));
        for (int i = 0; i < n; i++) {
          T t = make();
          t.read(kv, "pt" + i + ".");
          l.add(t);
        }
        extra(kv);
        // The list is replaced only after every point has parsed, so a failed load keeps the old
        // points.
        list.clear();
        list.addAll(l);
        return true;
      } catch (Exception e) {
        return false;
      }
    }

    boolean getAt(int i, long out) {
      if (i < 0 || i >= list.size()) return false;
      ((S) h(out)).assign(list.get(i));
      return true;
    }

    boolean setAt(int i, long in) {
      if (i < 0 || i >= list.size()) return false;
      // Overwrites point i with the record at handle in, which must be of the list's class.
      list.get(i).assign(h(in));
      return true;
    }

    boolean add(long in) {
      T t = make();
      // A new point is made and filled, so the caller's record stays its own.
      t.assign(h(in));
      return list.add(t);
    }

    boolean removeAt(int i) {
      if (i < 0 || i >= list.size()) return false;
      list.remove(i);
      return true;
    }
  }

  static final class Calc4 extends Calc<P4> {
    /**
     * Stays the default, invalid TP4 until a calculation succeeds; a failed calculation keeps the
     * previous result.
     */
    TP4 result = new TP4();

    Calc4() {
      super(P4.class);
    }

    boolean calculate() {
      List<double[]> pts = new ArrayList<double[]>();
      for (P4 q : list) pts.add(new double[] { q.dSourceN, q.dSourceE, q.dTargetN, q.dTargetE });
      TP4 t = solve4(pts);
      if (t == null) return false;
      result = t;
      for (P4 q : list) {
        double[] r = four(t, q.dSourceN, q.dSourceE, false);
        // dHrms is the horizontal distance between the transformed source and the target point.
        q.dHrms = hypot(r[0] - q.dTargetN, r[1] - q.dTargetE);
      }
      return true;
    }
  }

  static final class Calc7 extends Calc<P7> {
    TP result = new TP();

    Calc7() {
      super(P7.class);
    }

    boolean calculate() {
      List<double[]> pts = new ArrayList<double[]>();
      for (P7 q : list) pts.add(new double[] { q.dSourceX, q.dSourceY, q.dSourceZ, q.dTargetX, q.dTargetY, q.dTargetZ });
      TP t = solve7(pts);
      if (t == null) return false;
      result = t;
      for (P7 q : list) {
        double[] r = bursa(t, new double[] { q.dSourceX, q.dSourceY, q.dSourceZ }, false);
        // dHrms is the 3D distance between the transformed source and the target XYZ.
        q.dHrms = sqrt(pow(r[0] - q.dTargetX, 2) + pow(r[1] - q.dTargetY, 2) + pow(r[2] - q.dTargetZ, 2));
      }
      return true;
    }
  }

  static final class CalcT extends Calc<CC> {
    CFG cfg = new CFG();
    /**
     * system is the starting coordinate system; result stays null until calculate() succeeds.
     */
    CSP system = new CSP(), result;

    CalcT() {
      super(CC.class);
    }

    @Override
    void extra(StringBuilder sb) {
      // Saves the configuration with the control points as cfg.* keys, and loading restores it.
      cfg.write(sb, "cfg.");
    }

    @Override
    void extra(Map<String, String> kv) {
      cfg.read(kv, "cfg.");
    }

    boolean calculate() {
      CSP r = system.copy();
      r.fourPar = new TP4();
      r.hFitPar = new Fit();
      r.verBalanPar = new VB();
      // Starts from a copy of the system with every plane parameter cleared, so old values never
      // enter the fit.
      r.correctPar = new Cor();
      if (cfg.nConvertType == 2) {
        CT t = ctOf(r, false);
        Ellip s = new Ellip(t.src), d = new Ellip(t.dst);
        List<double[]> pts = new ArrayList<double[]>();
        for (CC q : list) {
          // Only points marked for both plane and height give seven-parameter pairs.
          if (!q.bUsePlane || !q.bUseHeight) continue;
          double[] a = s.toXYZ(new double[] { q.dSourceB, q.dSourceL, q.dSourceH });
          // The known grid position goes back to B, L on the destination ellipsoid, then to XYZ
          // with the known height.
          double[] bl = t.proj(q.dKnownN, q.dKnownE, true);
          double[] b = d.toXYZ(new double[] { bl[0], bl[1], q.dKnownH });
          pts.add(new double[] { a[0], a[1], a[2], b[0], b[1], b[2] });
        }
        TP tp = solve7(pts);
        if (tp == null) return false;
        r.sevenPar = tp;
      } else {
        // Type 1 keeps the system's seven parameters only with bUseAssign; type 0, or type 1
        // without it, clears them.
        if (cfg.nConvertType == 0 || !cfg.bUseAssign) r.sevenPar = new TP();
        CT t = ctOf(r, false);
        List<double[]> plane = new ArrayList<double[]>(), height = new ArrayList<double[]>();
        for (CC q : list) {
          // Projected coordinates and height through the datum and projection only, since ctOf is
          // asked for no plane parameters.
          double[] v = t.run("BLHtoxyh", false, new double[] { q.dSourceB, q.dSourceL, q.dSourceH });
          if (q.bUsePlane) plane.add(new double[] { v[0], v[1], q.dKnownN, q.dKnownE });
          // The height observation is the known height minus the computed one, taken at the known
          // N, E, where planeHeight will later evaluate it.
          if (q.bUseHeight) height.add(new double[] { q.dKnownN, q.dKnownE, q.dKnownH - v[2] });
        }
        TP4 tp4 = solve4(plane);
        if (tp4 == null) return false;
        r.fourPar = tp4;
        // No height points leave the height fit cleared and still count as success.
        if (!height.isEmpty()) {
          Fit f = solveFit(height, cfg.nNiheType);
          if (f == null) return false;
          r.hFitPar = f;
        }
      }
      // Residuals are computed with the full new system, and for every point, including those left
      // out of the fits.
      CT t = ctOf(r, true);
      for (CC q : list) {
        double[] v = t.run("BLHtoxyh", false, new double[] { q.dSourceB, q.dSourceL, q.dSourceH });
        q.dHrms = hypot(v[0] - q.dKnownN, v[1] - q.dKnownE);
        q.dVrms = abs(v[2] - q.dKnownH);
      }
      // The result is stored only when every step succeeded.
      result = r;
      return true;
    }
  }

  // ---------------------------------------------------------------- entry points

  public static String NAME_FILE_GRDZ_get() {
    // Geoid grid file that setParameterFilePath loads from the given folder.
    return "geoid_z.grd";
  }

  public static String NAME_FILE_GRD_STEREO70_get() {
    return "stereo70.grd";
  }

  public static String NAME_FILE_GRD_STEREO30_get() {
    return "stereo30.grd";
  }

  public static int PT_NULL_get() {
    return PT_NULL;
  }

  /**
   * Each new_ call registers a fresh transform and returns its handle; PT_NULL projects nothing.
   */
  public static long new_CCoordTransform() { return ptr(new CT(PT_NULL)); }
  public static long new_CCoordTransformGauss() { return ptr(new CT(PT_GAUSS)); }
  public static long new_CCoordTransformUTM() { return ptr(new CT(PT_UTM)); }
  public static long new_CCoordTransformMktTang() { return ptr(new CT(PT_MKT_TANG)); }
  public static long new_CCoordTransformMktCut() { return ptr(new CT(PT_MKT_CUT)); }
  public static long new_CCoordTransformMktRso() { return ptr(new CT(PT_RSO)); }
  public static long new_CCoordTransformMktTwo() { return ptr(new CT(PT_TWO)); }
  public static long new_CCoordTransformStereo() { return ptr(new CT(PT_STEREO)); }
  public static long new_CCoordTransformDualStereo() { return ptr(new CT(PT_DUAL_STEREO)); }
  public static long new_CCoordTransformLambert() { return ptr(new CT(PT_LAMBERT)); }
  public static long new_CCoordTransformDualLat() { return ptr(new CT(PT_LAMBERT_DUAL)); }
  public static long new_CCoordTransformStereo70() { return ptr(new CT(PT_STEREO70)); }
  public static long new_CCoordTransformStereo30() { return ptr(new CT(PT_STEREO30)); }

  /**
   * Each delete_ frees by handle; the type in the name is not checked.
   */
  public static void delete_CCoordTransform(long p) { free(p); }
  public static void delete_CCoordTransformGauss(long p) { free(p); }
  public static void delete_CCoordTransformUTM(long p) { free(p); }
  public static void delete_CCoordTransformMktTang(long p) { free(p); }
  public static void delete_CCoordTransformMktCut(long p) { free(p); }
  public static void delete_CCoordTransformMktRso(long p) { free(p); }
  public static void delete_CCoordTransformMktTwo(long p) { free(p); }
  public static void delete_CCoordTransformStereo(long p) { free(p); }
  public static void delete_CCoordTransformDualStereo(long p) { free(p); }
  public static void delete_CCoordTransformLambert(long p) { free(p); }
  public static void delete_CCoordTransformDualLat(long p) { free(p); }
  public static void delete_CCoordTransformStereo_30_70(long p) { free(p); }
  public static void delete_CCoordTransformStereo70(long p) { free(p); }
  public static void delete_CCoordTransformStereo30(long p) { free(p); }

  /**
   * One table serves every type, so an upcast returns the same handle.
   */
  public static long CCoordTransformGauss_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformUTM_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformMktTang_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformMktCut_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformMktRso_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformMktTwo_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformStereo_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformDualStereo_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformLambert_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformDualLat_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformStereo_30_70_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformStereo70_SWIGUpcast(long p) { return p; }
  public static long CCoordTransformStereo30_SWIGUpcast(long p) { return p; }

  public static String CCoordTransform_GetLibVersion(long p, CCoordTransform o) { return "2.0"; }
  public static int CCoordTransform_GetProjectType(long p, CCoordTransform o) { return ct(p).type; }
  /**
   * Copies table entry i into the record at handle e; an index outside 0 to 13 returns false.
   */
  public static boolean CCoordTransform_GetEllipsoidByIndex(long p, CCoordTransform o, int i, long e, EllipsoidPar eo) {
    if (i < 0 || i >= ELLIPSOIDS.length) return false;
    ((Ell) h(e)).assign(ELLIPSOIDS[i]);
    return true;
  }
  /**
   * Builds the ellipsoid from the values and copies it in, so the transform never shares it.
   */
  public static void CCoordTransform_SetSouceEllipsoidPar__SWIG_0(long p, CCoordTransform o, double a, double rf, String name) { ct(p).src.assign(new Ell(name, a, rf)); }
  public static void CCoordTransform_SetSouceEllipsoidPar__SWIG_1(long p, CCoordTransform o, long e, EllipsoidPar eo) { ct(p).src.assign(h(e)); }
  /**
   * Each get registers a new copy under a new handle, which stays in the table until the caller
   * deletes it.
   */
  public static long CCoordTransform_GetSouceEllipsoidPar(long p, CCoordTransform o) { return ptr(ct(p).src.copy()); }
  public static void CCoordTransform_SetDestEllipsoidPar__SWIG_0(long p, CCoordTransform o, double a, double rf, String name) { ct(p).dst.assign(new Ell(name, a, rf)); }
  public static void CCoordTransform_SetDestEllipsoidPar__SWIG_1(long p, CCoordTransform o, long e, EllipsoidPar eo) { ct(p).dst.assign(h(e)); }
  public static long CCoordTransform_GetDestEllipsoidPar(long p, CCoordTransform o) { return ptr(ct(p).dst.copy()); }
  /**
   * Copies the record's values into the transform; later changes to the caller's record do not
   * reach it.
   */
  public static void CCoordTransform_SetSevenPar(long p, CCoordTransform o, long v, TranParm vo) { ct(p).seven.assign(h(v)); }
  public static long CCoordTransform_GetSevenPar(long p, CCoordTransform o) { return ptr(ct(p).seven.copy()); }
  public static void CCoordTransform_SetFourPar(long p, CCoordTransform o, long v, TranParm4 vo) { ct(p).fourp.assign(h(v)); }
  public static long CCoordTransform_GetFourPar(long p, CCoordTransform o) { return ptr(ct(p).fourp.copy()); }
  public static void CCoordTransform_SetVerBalancingPar(long p, CCoordTransform o, long v, VerBalanParm vo) { ct(p).vb.assign(h(v)); }
  public static long CCoordTransform_GetVerBalancingPar(long p, CCoordTransform o) { return ptr(ct(p).vb.copy()); }
  public static void CCoordTransform_SetHeightFittingPar(long p, CCoordTransform o, long v, FitParm vo) { ct(p).fit.assign(h(v)); }
  public static long CCoordTransform_GetHeightFittingPar(long p, CCoordTransform o) { return ptr(ct(p).fit.copy()); }
  public static void CCoordTransform_SetCorrectPar(long p, CCoordTransform o, long v, CorrectParm vo) { ct(p).cor.assign(h(v)); }
  public static long CCoordTransform_GetCorrectPar(long p, CCoordTransform o) { return ptr(ct(p).cor.copy()); }
  /**
   * The interpolation type for the geoid, read by Grid.at: 1 bilinear, 2 quadratic, 3 cubic, 4
   * inverse distance.
   */
  public static void CCoordTransform_SetElvCalcType(long p, CCoordTransform o, int v) { ct(p).ect = v; }
  public static int CCoordTransform_GetElvCalcType(long p, CCoordTransform o) { return ct(p).ect; }
  public static boolean CCoordTransform_LoadGridFile(long p, CCoordTransform o, String path) {
    // A null path, or a file that fails to load, clears any geoid already loaded, and the call
    // returns false.
    Grid g = path == null ? null : Grid.load(path);
    ct(p).geoid = g;
    return g != null;
  }

  /**
   * The source frame to the local plane, via conv and CT.run.
   */
  public static void CCoordTransform_BLHtoxyh(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", false, a, b, c, x, y, z); }
  public static void CCoordTransform_BLHtoxyh_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", true, a, b, c, x, y, z); }
  public static void CCoordTransform_BLHtoBLH(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoBLH", false, a, b, c, x, y, z); }
  public static void CCoordTransform_BLHtoBLH_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoBLH", true, a, b, c, x, y, z); }
  public static void CCoordTransform_BLHtoXYZ(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoXYZ", false, a, b, c, x, y, z); }
  public static void CCoordTransform_BLHtoXYZ_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoXYZ", true, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoxyh(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoxyh", false, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoxyh_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoxyh", true, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoBLH(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", false, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoBLH_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", true, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoXYZ(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoXYZ", false, a, b, c, x, y, z); }
  public static void CCoordTransform_xyhtoXYZ_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoXYZ", true, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoxyh(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoxyh", false, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoxyh_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoxyh", true, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoBLH(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoBLH", false, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoBLH_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoBLH", true, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoXYZ(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoXYZ", false, a, b, c, x, y, z); }
  public static void CCoordTransform_XYZtoXYZ_2(long p, CCoordTransform o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "XYZtoXYZ", true, a, b, c, x, y, z); }

  /**
   * The Gauss setter fills tm, which the UTM type also reads.
   */
  public static void CCoordTransformGauss_SetProjectionPar(long p, CCoordTransformGauss o, long v, DataProjTranMctor vo) { ct(p).tm.assign(h(v)); }
  public static long CCoordTransformGauss_GetProjectionPar(long p, CCoordTransformGauss o) { return ptr(ct(p).tm.copy()); }
  /**
   * The stereographic types read the same tm record.
   */
  public static void CCoordTransformStereo_SetProjectionPar(long p, CCoordTransformStereo o, long v, DataProjTranMctor vo) { ct(p).tm.assign(h(v)); }
  public static long CCoordTransformStereo_GetProjectionPar(long p, CCoordTransformStereo o) { return ptr(ct(p).tm.copy()); }
  /**
   * Both Mercator types read mkt; only the cut type uses dbCutLat.
   */
  public static void CCoordTransformMktTang_SetProjectionPar(long p, CCoordTransformMktTang o, long v, DataProjMKT vo) { ct(p).mkt.assign(h(v)); }
  public static long CCoordTransformMktTang_GetProjectionPar(long p, CCoordTransformMktTang o) { return ptr(ct(p).mkt.copy()); }
  public static void CCoordTransformMktRso_SetProjectionPar(long p, CCoordTransformMktRso o, long v, DataProjMKTRSO vo) { ct(p).rso.assign(h(v)); }
  public static long CCoordTransformMktRso_GetProjectionPar(long p, CCoordTransformMktRso o) { return ptr(ct(p).rso.copy()); }
  public static void CCoordTransformMktTwo_SetProjectionPar(long p, CCoordTransformMktTwo o, long v, DataProjMKTTWO vo) { ct(p).two.assign(h(v)); }
  public static long CCoordTransformMktTwo_GetProjectionPar(long p, CCoordTransformMktTwo o) { return ptr(ct(p).two.copy()); }
  public static void CCoordTransformLambert_SetProjectionPar(long p, CCoordTransformLambert o, long v, DataProjLambert vo) { ct(p).lcc.assign(h(v)); }
  public static long CCoordTransformLambert_GetProjectionPar(long p, CCoordTransformLambert o) { return ptr(ct(p).lcc.copy()); }

  public static void CCoordTransformStereo_30_70_setParameterFilePath(long p, CCoordTransformStereo_30_70 o, String dir) {
    CT t = ct(p);
    // Stereo30 loads its own shift file and every other type loads the Stereo70 file; a missing
    // file leaves shift null, and the plain projection is used.
    t.shift = Grid.load(dir + "/" + (t.type == PT_STEREO30 ? NAME_FILE_GRD_STEREO30_get() : NAME_FILE_GRD_STEREO70_get()));
    // The geoid grid is read from the same folder; a missing file leaves heights ellipsoidal.
    t.geoid = Grid.load(dir + "/" + NAME_FILE_GRDZ_get());
  }
  /**
   * The Stereo types use the same conversions, with the shift and geoid grids folded in by proj
   * and undulation.
   */
  public static void CCoordTransformStereo70_BLHtoxyh(long p, CCoordTransformStereo70 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", false, a, b, c, x, y, z); }
  public static void CCoordTransformStereo70_BLHtoxyh_2(long p, CCoordTransformStereo70 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", true, a, b, c, x, y, z); }
  public static void CCoordTransformStereo70_xyhtoBLH(long p, CCoordTransformStereo70 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", false, a, b, c, x, y, z); }
  public static void CCoordTransformStereo70_xyhtoBLH_2(long p, CCoordTransformStereo70 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", true, a, b, c, x, y, z); }
  public static void CCoordTransformStereo30_BLHtoxyh(long p, CCoordTransformStereo30 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", false, a, b, c, x, y, z); }
  public static void CCoordTransformStereo30_BLHtoxyh_2(long p, CCoordTransformStereo30 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "BLHtoxyh", true, a, b, c, x, y, z); }
  public static void CCoordTransformStereo30_xyhtoBLH(long p, CCoordTransformStereo30 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", false, a, b, c, x, y, z); }
  public static void CCoordTransformStereo30_xyhtoBLH_2(long p, CCoordTransformStereo30 o, double a, double b, double c, double[] x, double[] y, double[] z) { conv(p, "xyhtoBLH", true, a, b, c, x, y, z); }

  static CSM csm(long p) {
    return (CSM) h(p);
  }

  public static long new_CCoordinateSystemManage() { return ptr(new CSM()); }
  public static void delete_CCoordinateSystemManage(long p) { free(p); }
  public static void CCoordinateSystemManage_initManage(long p, CCoordinateSystemManage o) { csm(p).init(); }
  /**
   * A null name returns false without touching the manager.
   */
  public static boolean CCoordinateSystemManage_LoadformFile(long p, CCoordinateSystemManage o, String name) { return name != null && csmLoad(csm(p), name); }
  public static boolean CCoordinateSystemManage_SaveasFile__SWIG_0(long p, CCoordinateSystemManage o, String name) { return name != null && csmSave(csm(p), name, null); }
  /**
   * A handle of 0 means no encryption parameters and gives a plain save.
   */
  public static boolean CCoordinateSystemManage_SaveasFile__SWIG_1(long p, CCoordinateSystemManage o, String name, long e, EncryptParameter eo) { return name != null && csmSave(csm(p), name, e == 0 ? null : (Enc) h(e)); }
  public static boolean CCoordinateSystemManage_isEncrypt(long p, CCoordinateSystemManage o) { return csm(p).encrypted; }
  public static boolean CCoordinateSystemManage_unEncrypt(long p, CCoordinateSystemManage o, String key) { return csmUnlock(csm(p), key); }
  public static boolean CCoordinateSystemManage_isUseable(long p, CCoordinateSystemManage o, String sn) {
    CSM m = csm(p);
    // Plain parameters are always usable; sealed ones only when not bound to a serial number, or
    // bound to this one.
    return !m.encrypted || !m.enc.bBindSN || m.enc.strSN.equals(sn);
  }
  public static boolean CCoordinateSystemManage_isEditable(long p, CCoordinateSystemManage o, String sn) {
    CSM m = csm(p);
    // Sealed parameters can be edited only after unlocking, and only when editing is bound to a
    // serial number that matches sn.
    return !m.encrypted || (!m.locked && m.enc.bEditBindSN && m.enc.strEditSN.equals(sn));
  }
  public static long CCoordinateSystemManage_GetEncryptParameter(long p, CCoordinateSystemManage o) { return ptr(csm(p).enc.copy()); }
  /**
   * Compares by the key=value text, so every public field, nested ones included, must match
   * exactly.
   */
  public static boolean CCoordinateSystemManage_Equal(long p, CCoordinateSystemManage o, long c, CoordinateSystemParameter co) { return csm(p).par.text().equals(((CSP) h(c)).text()); }
  public static boolean CCoordinateSystemManage_SetCoordinateSystemPar(long p, CCoordinateSystemManage o, long c, CoordinateSystemParameter co) {
    CSM m = csm(p);
    // A sealed manager refuses new parameters, unlocked or not.
    if (m.encrypted) return false;
    m.par.assign(h(c));
    return true;
  }
  public static long CCoordinateSystemManage_GetCoordinateSystemPar(long p, CCoordinateSystemManage o) { return ptr(csm(p).par.copy()); }

  @SuppressWarnings("unchecked")
  static <T extends S> Calc<T> calc(long p) {
    // The three calculators share list, load and save through Calc, so one unchecked cast serves
    // them all.
    return (Calc<T>) h(p);
  }

  public static long new_CTranParm4ParameterCalculate() { return ptr(new Calc4()); }
  public static void delete_CTranParm4ParameterCalculate(long p) { free(p); }
  public static boolean CTranParm4ParameterCalculate_LoadformFile(long p, CTranParm4ParameterCalculate o, String name) { return calc(p).load(name); }
  public static boolean CTranParm4ParameterCalculate_SaveasFile(long p, CTranParm4ParameterCalculate o, String name) { return calc(p).save(name); }
  public static void CTranParm4ParameterCalculate_RemoveAll(long p, CTranParm4ParameterCalculate o) { calc(p).list.clear(); }
  public static int CTranParm4ParameterCalculate_GetSize(long p, CTranParm4ParameterCalculate o) { return calc(p).list.size(); }
  public static boolean CTranParm4ParameterCalculate_GetAt(long p, CTranParm4ParameterCalculate o, int i, long c, TranParm4ControlCoordPar co) { return calc(p).getAt(i, c); }
  public static boolean CTranParm4ParameterCalculate_SetAt(long p, CTranParm4ParameterCalculate o, int i, long c, TranParm4ControlCoordPar co) { return calc(p).setAt(i, c); }
  public static boolean CTranParm4ParameterCalculate_Add(long p, CTranParm4ParameterCalculate o, long c, TranParm4ControlCoordPar co) { return calc(p).add(c); }
  public static boolean CTranParm4ParameterCalculate_RemaveAt(long p, CTranParm4ParameterCalculate o, int i) { return calc(p).removeAt(i); }
  /**
   * Cast to Calc4 for the four-parameter solve; a handle of another calculator fails with
   * ClassCastException.
   */
  public static boolean CTranParm4ParameterCalculate_CalculateParameter(long p, CTranParm4ParameterCalculate o) { return ((Calc4) h(p)).calculate(); }
  /**
   * The last successful result as a new copy and handle, or an invalid default before any success.
   */
  public static long CTranParm4ParameterCalculate_GetCalculateResult(long p, CTranParm4ParameterCalculate o) { return ptr(((Calc4) h(p)).result.copy()); }

  public static long new_CTranParmParameterCalculate() { return ptr(new Calc7()); }
  public static void delete_CTranParmParameterCalculate(long p) { free(p); }
  public static boolean CTranParmParameterCalculate_LoadformFile(long p, CTranParmParameterCalculate o, String name) { return calc(p).load(name); }
  public static boolean CTranParmParameterCalculate_SaveasFile(long p, CTranParmParameterCalculate o, String name) { return calc(p).save(name); }
  public static void CTranParmParameterCalculate_RemoveAll(long p, CTranParmParameterCalculate o) { calc(p).list.clear(); }
  public static int CTranParmParameterCalculate_GetSize(long p, CTranParmParameterCalculate o) { return calc(p).list.size(); }
  public static boolean CTranParmParameterCalculate_GetAt(long p, CTranParmParameterCalculate o, int i, long c, TranParmControlCoordPar co) { return calc(p).getAt(i, c); }
  public static boolean CTranParmParameterCalculate_SetAt(long p, CTranParmParameterCalculate o, int i, long c, TranParmControlCoordPar co) { return calc(p).setAt(i, c); }
  public static boolean CTranParmParameterCalculate_Add(long p, CTranParmParameterCalculate o, long c, TranParmControlCoordPar co) { return calc(p).add(c); }
  public static boolean CTranParmParameterCalculate_RemaveAt(long p, CTranParmParameterCalculate o, int i) { return calc(p).removeAt(i); }
  /**
   * Cast to Calc7 for the seven-parameter solve.
   */
  public static boolean CTranParmParameterCalculate_CalculateParameter(long p, CTranParmParameterCalculate o) { return ((Calc7) h(p)).calculate(); }
  public static long CTranParmParameterCalculate_GetCalculateResult(long p, CTranParmParameterCalculate o) { return ptr(((Calc7) h(p)).result.copy()); }

  public static long new_CTransformParameterCalculate() { return ptr(new CalcT()); }
  public static void delete_CTransformParameterCalculate(long p) { free(p); }
  public static boolean CTransformParameterCalculate_LoadformFile(long p, CTransformParameterCalculate o, String name) { return calc(p).load(name); }
  public static boolean CTransformParameterCalculate_SaveasFile(long p, CTransformParameterCalculate o, String name) { return calc(p).save(name); }
  public static void CTransformParameterCalculate_RemoveAll(long p, CTransformParameterCalculate o) { calc(p).list.clear(); }
  public static int CTransformParameterCalculate_GetSize(long p, CTransformParameterCalculate o) { return calc(p).list.size(); }
  public static boolean CTransformParameterCalculate_GetAt(long p, CTransformParameterCalculate o, int i, long c, ControlCoordPar co) { return calc(p).getAt(i, c); }
  public static boolean CTransformParameterCalculate_SetAt(long p, CTransformParameterCalculate o, int i, long c, ControlCoordPar co) { return calc(p).setAt(i, c); }
  public static boolean CTransformParameterCalculate_Add(long p, CTransformParameterCalculate o, long c, ControlCoordPar co) { return calc(p).add(c); }
  public static boolean CTransformParameterCalculate_RemaveAt(long p, CTransformParameterCalculate o, int i) { return calc(p).removeAt(i); }
  /**
   * Copies the configuration in, so the caller's record stays separate.
   */
  public static void CTransformParameterCalculate_SetConvertConfigPar(long p, CTransformParameterCalculate o, long c, ConvertConfigPar co) { ((CalcT) h(p)).cfg.assign(h(c)); }
  public static long CTransformParameterCalculate_GetConvertConfigPar(long p, CTransformParameterCalculate o) { return ptr(((CalcT) h(p)).cfg.copy()); }
  public static void CTransformParameterCalculate_SetCoordinateSystem(long p, CTransformParameterCalculate o, long c, CoordinateSystemParameter co) { ((CalcT) h(p)).system.assign(h(c)); }
  public static long CTransformParameterCalculate_GetCalculateCoordinateSystem(long p, CTransformParameterCalculate o) {
    CalcT t = (CalcT) h(p);
    // Before a successful calculation this returns a copy of the system that was set, not a solved
    // one.
    return ptr((t.result != null ? t.result : t.system).copy());
  }
  public static boolean CTransformParameterCalculate_CalculateParameter(long p, CTransformParameterCalculate o) { return ((CalcT) h(p)).calculate(); }

  // ---------------------------------------------------------------- records: constructors, destructors, fields

  public static boolean ControlCoordPar_bUseHeight_get(long p, ControlCoordPar o) { return ((CC) h(p)).bUseHeight; }
  /**
   * Clearing this keeps the point out of the height fit and the seven-parameter pairs.
   */
  public static void ControlCoordPar_bUseHeight_set(long p, ControlCoordPar o, boolean v) { ((CC) h(p)).bUseHeight = v; }
  public static boolean ControlCoordPar_bUsePlane_get(long p, ControlCoordPar o) { return ((CC) h(p)).bUsePlane; }
  public static void ControlCoordPar_bUsePlane_set(long p, ControlCoordPar o, boolean v) { ((CC) h(p)).bUsePlane = v; }
  public static double ControlCoordPar_dHrms_get(long p, ControlCoordPar o) { return ((CC) h(p)).dHrms; }
  public static void ControlCoordPar_dHrms_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dHrms = v; }
  public static double ControlCoordPar_dKnownE_get(long p, ControlCoordPar o) { return ((CC) h(p)).dKnownE; }
  public static void ControlCoordPar_dKnownE_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dKnownE = v; }
  public static double ControlCoordPar_dKnownH_get(long p, ControlCoordPar o) { return ((CC) h(p)).dKnownH; }
  public static void ControlCoordPar_dKnownH_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dKnownH = v; }
  public static double ControlCoordPar_dKnownN_get(long p, ControlCoordPar o) { return ((CC) h(p)).dKnownN; }
  public static void ControlCoordPar_dKnownN_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dKnownN = v; }
  public static double ControlCoordPar_dSourceB_get(long p, ControlCoordPar o) { return ((CC) h(p)).dSourceB; }
  public static void ControlCoordPar_dSourceB_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dSourceB = v; }
  public static double ControlCoordPar_dSourceH_get(long p, ControlCoordPar o) { return ((CC) h(p)).dSourceH; }
  public static void ControlCoordPar_dSourceH_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dSourceH = v; }
  public static double ControlCoordPar_dSourceL_get(long p, ControlCoordPar o) { return ((CC) h(p)).dSourceL; }
  public static void ControlCoordPar_dSourceL_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dSourceL = v; }
  public static double ControlCoordPar_dVrms_get(long p, ControlCoordPar o) { return ((CC) h(p)).dVrms; }
  public static void ControlCoordPar_dVrms_set(long p, ControlCoordPar o, double v) { ((CC) h(p)).dVrms = v; }
  public static String ControlCoordPar_strName_get(long p, ControlCoordPar o) { return ((CC) h(p)).strName; }
  public static void ControlCoordPar_strName_set(long p, ControlCoordPar o, String v) { ((CC) h(p)).strName = v; }
  /**
   * Keeps the system's seven parameters under nConvertType 1.
   */
  public static boolean ConvertConfigPar_bUseAssign_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).bUseAssign; }
  public static void ConvertConfigPar_bUseAssign_set(long p, ConvertConfigPar o, boolean v) { ((CFG) h(p)).bUseAssign = v; }
  public static double ConvertConfigPar_dLimitH_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).dLimitH; }
  public static void ConvertConfigPar_dLimitH_set(long p, ConvertConfigPar o, double v) { ((CFG) h(p)).dLimitH = v; }
  public static double ConvertConfigPar_dLimitV_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).dLimitV; }
  public static void ConvertConfigPar_dLimitV_set(long p, ConvertConfigPar o, double v) { ((CFG) h(p)).dLimitV = v; }
  public static int ConvertConfigPar_nAssigeType_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).nAssigeType; }
  public static void ConvertConfigPar_nAssigeType_set(long p, ConvertConfigPar o, int v) { ((CFG) h(p)).nAssigeType = v; }
  public static int ConvertConfigPar_nConvertType_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).nConvertType; }
  public static void ConvertConfigPar_nConvertType_set(long p, ConvertConfigPar o, int v) { ((CFG) h(p)).nConvertType = v; }
  /**
   * 0 mean offset, 1 plane, 2 quadratic, 3 by point count, as solveFit reads it.
   */
  public static int ConvertConfigPar_nNiheType_get(long p, ConvertConfigPar o) { return ((CFG) h(p)).nNiheType; }
  public static void ConvertConfigPar_nNiheType_set(long p, ConvertConfigPar o, int v) { ((CFG) h(p)).nNiheType = v; }
  /**
   * Nested getters register the nested record itself, not a copy, so edits through that handle
   * change this parameter set. Deleting the parent removes such handles too.
   */
  public static long CoordinateSystemParameter_correctPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).correctPar); }
  /**
   * Nested setters copy values into the existing record, so handles given out earlier stay valid.
   */
  public static void CoordinateSystemParameter_correctPar_set(long p, CoordinateSystemParameter o, long v, CorrectParm vo) { ((CSP) h(p)).correctPar.assign(h(v)); }
  public static long CoordinateSystemParameter_ellipPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).ellipPar); }
  public static void CoordinateSystemParameter_ellipPar_set(long p, CoordinateSystemParameter o, long v, EllipsoidPar vo) { ((CSP) h(p)).ellipPar.assign(h(v)); }
  public static int CoordinateSystemParameter_elvCalcType_get(long p, CoordinateSystemParameter o) { return ((CSP) h(p)).elvCalcType; }
  public static void CoordinateSystemParameter_elvCalcType_set(long p, CoordinateSystemParameter o, int v) { ((CSP) h(p)).elvCalcType = v; }
  public static long CoordinateSystemParameter_fourPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).fourPar); }
  public static void CoordinateSystemParameter_fourPar_set(long p, CoordinateSystemParameter o, long v, TranParm4 vo) { ((CSP) h(p)).fourPar.assign(h(v)); }
  public static long CoordinateSystemParameter_hFitPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).hFitPar); }
  public static void CoordinateSystemParameter_hFitPar_set(long p, CoordinateSystemParameter o, long v, FitParm vo) { ((CSP) h(p)).hFitPar.assign(h(v)); }
  public static int CoordinateSystemParameter_nProjType_get(long p, CoordinateSystemParameter o) { return ((CSP) h(p)).nProjType; }
  public static void CoordinateSystemParameter_nProjType_set(long p, CoordinateSystemParameter o, int v) { ((CSP) h(p)).nProjType = v; }
  public static long CoordinateSystemParameter_projPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).projPar); }
  public static void CoordinateSystemParameter_projPar_set(long p, CoordinateSystemParameter o, long v, DataProj vo) { ((CSP) h(p)).projPar.assign(h(v)); }
  public static long CoordinateSystemParameter_sevenPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).sevenPar); }
  public static void CoordinateSystemParameter_sevenPar_set(long p, CoordinateSystemParameter o, long v, TranParm vo) { ((CSP) h(p)).sevenPar.assign(h(v)); }
  public static String CoordinateSystemParameter_strElvModeFileName_get(long p, CoordinateSystemParameter o) { return ((CSP) h(p)).strElvModeFileName; }
  public static void CoordinateSystemParameter_strElvModeFileName_set(long p, CoordinateSystemParameter o, String v) { ((CSP) h(p)).strElvModeFileName = v; }
  public static String CoordinateSystemParameter_strName_get(long p, CoordinateSystemParameter o) { return ((CSP) h(p)).strName; }
  public static void CoordinateSystemParameter_strName_set(long p, CoordinateSystemParameter o, String v) { ((CSP) h(p)).strName = v; }
  public static long CoordinateSystemParameter_verBalanPar_get(long p, CoordinateSystemParameter o) { return ptr(((CSP) h(p)).verBalanPar); }
  public static void CoordinateSystemParameter_verBalanPar_set(long p, CoordinateSystemParameter o, long v, VerBalanParm vo) { ((CSP) h(p)).verBalanPar.assign(h(v)); }
  /**
   * Applied last in the forward plane steps and removed first in the inverse.
   */
  public static boolean CorrectParm_bValid_get(long p, CorrectParm o) { return ((Cor) h(p)).bValid; }
  public static void CorrectParm_bValid_set(long p, CorrectParm o, boolean v) { ((Cor) h(p)).bValid = v; }
  public static double CorrectParm_dbE_get(long p, CorrectParm o) { return ((Cor) h(p)).dbE; }
  public static void CorrectParm_dbE_set(long p, CorrectParm o, double v) { ((Cor) h(p)).dbE = v; }
  public static double CorrectParm_dbH_get(long p, CorrectParm o) { return ((Cor) h(p)).dbH; }
  public static void CorrectParm_dbH_set(long p, CorrectParm o, double v) { ((Cor) h(p)).dbH = v; }
  public static double CorrectParm_dbN_get(long p, CorrectParm o) { return ((Cor) h(p)).dbN; }
  public static void CorrectParm_dbN_set(long p, CorrectParm o, double v) { ((Cor) h(p)).dbN = v; }
  public static long DataProj_dpl_get(long p, DataProj o) { return ptr(((DP) h(p)).dpl); }
  public static void DataProj_dpl_set(long p, DataProj o, long v, DataProjLambert vo) { ((DP) h(p)).dpl.assign(h(v)); }
  public static long DataProj_dpm_get(long p, DataProj o) { return ptr(((DP) h(p)).dpm); }
  public static void DataProj_dpm_set(long p, DataProj o, long v, DataProjMKT vo) { ((DP) h(p)).dpm.assign(h(v)); }
  public static long DataProj_dpmr_get(long p, DataProj o) { return ptr(((DP) h(p)).dpmr); }
  public static void DataProj_dpmr_set(long p, DataProj o, long v, DataProjMKTRSO vo) { ((DP) h(p)).dpmr.assign(h(v)); }
  public static long DataProj_dpmt_get(long p, DataProj o) { return ptr(((DP) h(p)).dpmt); }
  public static void DataProj_dpmt_set(long p, DataProj o, long v, DataProjMKTTWO vo) { ((DP) h(p)).dpmt.assign(h(v)); }
  public static long DataProj_dptm_get(long p, DataProj o) { return ptr(((DP) h(p)).dptm); }
  public static void DataProj_dptm_set(long p, DataProj o, long v, DataProjTranMctor vo) { ((DP) h(p)).dptm.assign(h(v)); }
  public static double DataProjLambert_dbBaseLat_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbBaseLat; }
  public static void DataProjLambert_dbBaseLat_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbBaseLat = v; }
  public static double DataProjLambert_dbCentMerd_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbCentMerd; }
  public static void DataProjLambert_dbCentMerd_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbCentMerd = v; }
  public static double DataProjLambert_dbE_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbE; }
  public static void DataProjLambert_dbE_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbE = v; }
  public static double DataProjLambert_dbN_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbN; }
  public static void DataProjLambert_dbN_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbN = v; }
  public static double DataProjLambert_dbScale_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbScale; }
  public static void DataProjLambert_dbScale_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbScale = v; }
  public static double DataProjLambert_dbStdParallel1_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbStdParallel1; }
  public static void DataProjLambert_dbStdParallel1_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbStdParallel1 = v; }
  public static double DataProjLambert_dbStdParallel2_get(long p, DataProjLambert o) { return ((LCC) h(p)).dbStdParallel2; }
  public static void DataProjLambert_dbStdParallel2_set(long p, DataProjLambert o, double v) { ((LCC) h(p)).dbStdParallel2 = v; }
  public static double DataProjMKT_dbBaseLat_get(long p, DataProjMKT o) { return ((MKT) h(p)).dbBaseLat; }
  public static void DataProjMKT_dbBaseLat_set(long p, DataProjMKT o, double v) { ((MKT) h(p)).dbBaseLat = v; }
  public static double DataProjMKT_dbCentMerd_get(long p, DataProjMKT o) { return ((MKT) h(p)).dbCentMerd; }
  public static void DataProjMKT_dbCentMerd_set(long p, DataProjMKT o, double v) { ((MKT) h(p)).dbCentMerd = v; }
  public static double DataProjMKT_dbCutLat_get(long p, DataProjMKT o) { return ((MKT) h(p)).dbCutLat; }
  public static void DataProjMKT_dbCutLat_set(long p, DataProjMKT o, double v) { ((MKT) h(p)).dbCutLat = v; }
  public static double DataProjMKT_dbE_get(long p, DataProjMKT o) { return ((MKT) h(p)).dbE; }
  public static void DataProjMKT_dbE_set(long p, DataProjMKT o, double v) { ((MKT) h(p)).dbE = v; }
  public static double DataProjMKT_dbN_get(long p, DataProjMKT o) { return ((MKT) h(p)).dbN; }
  public static void DataProjMKT_dbN_set(long p, DataProjMKT o, double v) { ((MKT) h(p)).dbN = v; }
  /**
   * Azimuth of the initial line, in degrees.
   */
  public static double DataProjMKTRSO_dbAzimuth_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbAzimuth; }
  public static void DataProjMKTRSO_dbAzimuth_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbAzimuth = v; }
  public static double DataProjMKTRSO_dbBaseLat_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbBaseLat; }
  public static void DataProjMKTRSO_dbBaseLat_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbBaseLat = v; }
  public static double DataProjMKTRSO_dbCentMerd_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbCentMerd; }
  public static void DataProjMKTRSO_dbCentMerd_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbCentMerd = v; }
  public static double DataProjMKTRSO_dbE_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbE; }
  public static void DataProjMKTRSO_dbE_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbE = v; }
  public static double DataProjMKTRSO_dbN_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbN; }
  public static void DataProjMKTRSO_dbN_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbN = v; }
  public static double DataProjMKTRSO_dbScale_get(long p, DataProjMKTRSO o) { return ((RSO) h(p)).dbScale; }
  public static void DataProjMKTRSO_dbScale_set(long p, DataProjMKTRSO o, double v) { ((RSO) h(p)).dbScale = v; }
  public static double DataProjMKTTWO_dbBaseLat_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbBaseLat; }
  public static void DataProjMKTTWO_dbBaseLat_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbBaseLat = v; }
  public static double DataProjMKTTWO_dbE_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbE; }
  public static void DataProjMKTTWO_dbE_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbE = v; }
  public static double DataProjMKTTWO_dbLat1_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbLat1; }
  public static void DataProjMKTTWO_dbLat1_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbLat1 = v; }
  public static double DataProjMKTTWO_dbLat2_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbLat2; }
  public static void DataProjMKTTWO_dbLat2_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbLat2 = v; }
  public static double DataProjMKTTWO_dbLon1_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbLon1; }
  public static void DataProjMKTTWO_dbLon1_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbLon1 = v; }
  public static double DataProjMKTTWO_dbLon2_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbLon2; }
  public static void DataProjMKTTWO_dbLon2_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbLon2 = v; }
  public static double DataProjMKTTWO_dbN_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbN; }
  public static void DataProjMKTTWO_dbN_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbN = v; }
  public static double DataProjMKTTWO_dbScale_get(long p, DataProjMKTTWO o) { return ((TWO) h(p)).dbScale; }
  public static void DataProjMKTTWO_dbScale_set(long p, DataProjMKTTWO o, double v) { ((TWO) h(p)).dbScale = v; }
  public static double DataProjTranMctor_dbBaseLat_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbBaseLat; }
  public static void DataProjTranMctor_dbBaseLat_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbBaseLat = v; }
  public static double DataProjTranMctor_dbCentMerd_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbCentMerd; }
  public static void DataProjTranMctor_dbCentMerd_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbCentMerd = v; }
  public static double DataProjTranMctor_dbE_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbE; }
  public static void DataProjTranMctor_dbE_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbE = v; }
  public static double DataProjTranMctor_dbN_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbN; }
  public static void DataProjTranMctor_dbN_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbN = v; }
  /**
   * The projection height in metres, which enlarges the projection scale as 1 + dbPrjAlt / a.
   */
  public static double DataProjTranMctor_dbPrjAlt_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbPrjAlt; }
  public static void DataProjTranMctor_dbPrjAlt_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbPrjAlt = v; }
  public static double DataProjTranMctor_dbScale_get(long p, DataProjTranMctor o) { return ((TM) h(p)).dbScale; }
  public static void DataProjTranMctor_dbScale_set(long p, DataProjTranMctor o, double v) { ((TM) h(p)).dbScale = v; }
  public static double EllipsoidPar_dbA_get(long p, EllipsoidPar o) { return ((Ell) h(p)).dbA; }
  public static void EllipsoidPar_dbA_set(long p, EllipsoidPar o, double v) { ((Ell) h(p)).dbA = v; }
  /**
   * Inverse flattening; 0 or less makes the ellipsoid a sphere.
   */
  public static double EllipsoidPar_dbReFlat_get(long p, EllipsoidPar o) { return ((Ell) h(p)).dbReFlat; }
  public static void EllipsoidPar_dbReFlat_set(long p, EllipsoidPar o, double v) { ((Ell) h(p)).dbReFlat = v; }
  public static String EllipsoidPar_strName_get(long p, EllipsoidPar o) { return ((Ell) h(p)).strName; }
  public static void EllipsoidPar_strName_set(long p, EllipsoidPar o, String v) { ((Ell) h(p)).strName = v; }
  /**
   * These fields are written in clear into a sealed file's header and authenticated with it.
   */
  public static boolean EncryptParameter_bBindSN_get(long p, EncryptParameter o) { return ((Enc) h(p)).bBindSN; }
  public static void EncryptParameter_bBindSN_set(long p, EncryptParameter o, boolean v) { ((Enc) h(p)).bBindSN = v; }
  public static boolean EncryptParameter_bEditBindSN_get(long p, EncryptParameter o) { return ((Enc) h(p)).bEditBindSN; }
  public static void EncryptParameter_bEditBindSN_set(long p, EncryptParameter o, boolean v) { ((Enc) h(p)).bEditBindSN = v; }
  public static int EncryptParameter_nEncryptType_get(long p, EncryptParameter o) { return ((Enc) h(p)).nEncryptType; }
  public static void EncryptParameter_nEncryptType_set(long p, EncryptParameter o, int v) { ((Enc) h(p)).nEncryptType = v; }
  public static String EncryptParameter_strEditSN_get(long p, EncryptParameter o) { return ((Enc) h(p)).strEditSN; }
  public static void EncryptParameter_strEditSN_set(long p, EncryptParameter o, String v) { ((Enc) h(p)).strEditSN = v; }
  /**
   * The password for sealing and unlocking; csmSave uses it, but it never goes into the file.
   */
  public static String EncryptParameter_strKey_get(long p, EncryptParameter o) { return ((Enc) h(p)).strKey; }
  public static void EncryptParameter_strKey_set(long p, EncryptParameter o, String v) { ((Enc) h(p)).strKey = v; }
  public static String EncryptParameter_strLimitDate_get(long p, EncryptParameter o) { return ((Enc) h(p)).strLimitDate; }
  public static void EncryptParameter_strLimitDate_set(long p, EncryptParameter o, String v) { ((Enc) h(p)).strLimitDate = v; }
  public static String EncryptParameter_strSN_get(long p, EncryptParameter o) { return ((Enc) h(p)).strSN; }
  public static void EncryptParameter_strSN_set(long p, EncryptParameter o, String v) { ((Enc) h(p)).strSN = v; }
  /**
   * Without bValid, the height fit adds nothing.
   */
  public static boolean FitParm_bValid_get(long p, FitParm o) { return ((Fit) h(p)).bValid; }
  public static void FitParm_bValid_set(long p, FitParm o, boolean v) { ((Fit) h(p)).bValid = v; }
  public static double FitParm_dbA0_get(long p, FitParm o) { return ((Fit) h(p)).dbA0; }
  public static void FitParm_dbA0_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA0 = v; }
  public static double FitParm_dbA1_get(long p, FitParm o) { return ((Fit) h(p)).dbA1; }
  public static void FitParm_dbA1_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA1 = v; }
  public static double FitParm_dbA2_get(long p, FitParm o) { return ((Fit) h(p)).dbA2; }
  public static void FitParm_dbA2_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA2 = v; }
  public static double FitParm_dbA3_get(long p, FitParm o) { return ((Fit) h(p)).dbA3; }
  public static void FitParm_dbA3_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA3 = v; }
  public static double FitParm_dbA4_get(long p, FitParm o) { return ((Fit) h(p)).dbA4; }
  public static void FitParm_dbA4_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA4 = v; }
  public static double FitParm_dbA5_get(long p, FitParm o) { return ((Fit) h(p)).dbA5; }
  public static void FitParm_dbA5_set(long p, FitParm o, double v) { ((Fit) h(p)).dbA5 = v; }
  public static double FitParm_dbE_get(long p, FitParm o) { return ((Fit) h(p)).dbE; }
  public static void FitParm_dbE_set(long p, FitParm o, double v) { ((Fit) h(p)).dbE = v; }
  public static double FitParm_dbN_get(long p, FitParm o) { return ((Fit) h(p)).dbN; }
  public static void FitParm_dbN_set(long p, FitParm o, double v) { ((Fit) h(p)).dbN = v; }
  public static boolean TranParm_bValid_get(long p, TranParm o) { return ((TP) h(p)).bValid; }
  public static void TranParm_bValid_set(long p, TranParm o, boolean v) { ((TP) h(p)).bValid = v; }
  /**
   * Rotations are in degrees and converted to radians inside bursa.
   */
  public static double TranParm_dbRotX_get(long p, TranParm o) { return ((TP) h(p)).dbRotX; }
  public static void TranParm_dbRotX_set(long p, TranParm o, double v) { ((TP) h(p)).dbRotX = v; }
  public static double TranParm_dbRotY_get(long p, TranParm o) { return ((TP) h(p)).dbRotY; }
  public static void TranParm_dbRotY_set(long p, TranParm o, double v) { ((TP) h(p)).dbRotY = v; }
  public static double TranParm_dbRotZ_get(long p, TranParm o) { return ((TP) h(p)).dbRotZ; }
  public static void TranParm_dbRotZ_set(long p, TranParm o, double v) { ((TP) h(p)).dbRotZ = v; }
  /**
   * A factor, where 1 means no scale change, not parts per million.
   */
  public static double TranParm_dbScl_get(long p, TranParm o) { return ((TP) h(p)).dbScl; }
  public static void TranParm_dbScl_set(long p, TranParm o, double v) { ((TP) h(p)).dbScl = v; }
  public static double TranParm_dbX_get(long p, TranParm o) { return ((TP) h(p)).dbX; }
  public static void TranParm_dbX_set(long p, TranParm o, double v) { ((TP) h(p)).dbX = v; }
  public static double TranParm_dbY_get(long p, TranParm o) { return ((TP) h(p)).dbY; }
  public static void TranParm_dbY_set(long p, TranParm o, double v) { ((TP) h(p)).dbY = v; }
  public static double TranParm_dbZ_get(long p, TranParm o) { return ((TP) h(p)).dbZ; }
  public static void TranParm_dbZ_set(long p, TranParm o, double v) { ((TP) h(p)).dbZ = v; }
  public static boolean TranParm4_bValid_get(long p, TranParm4 o) { return ((TP4) h(p)).bValid; }
  public static void TranParm4_bValid_set(long p, TranParm4 o, boolean v) { ((TP4) h(p)).bValid = v; }
  public static double TranParm4_dbE_get(long p, TranParm4 o) { return ((TP4) h(p)).dbE; }
  public static void TranParm4_dbE_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbE = v; }
  public static double TranParm4_dbN_get(long p, TranParm4 o) { return ((TP4) h(p)).dbN; }
  public static void TranParm4_dbN_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbN = v; }
  public static double TranParm4_dbOrgE_get(long p, TranParm4 o) { return ((TP4) h(p)).dbOrgE; }
  public static void TranParm4_dbOrgE_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbOrgE = v; }
  public static double TranParm4_dbOrgN_get(long p, TranParm4 o) { return ((TP4) h(p)).dbOrgN; }
  public static void TranParm4_dbOrgN_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbOrgN = v; }
  /**
   * Rotation in degrees; a positive angle turns north toward east, as four() applies it.
   */
  public static double TranParm4_dbRot_get(long p, TranParm4 o) { return ((TP4) h(p)).dbRot; }
  public static void TranParm4_dbRot_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbRot = v; }
  public static double TranParm4_dbScl_get(long p, TranParm4 o) { return ((TP4) h(p)).dbScl; }
  public static void TranParm4_dbScl_set(long p, TranParm4 o, double v) { ((TP4) h(p)).dbScl = v; }
  /**
   * Filled by CalculateParameter; a value set here is overwritten by the next calculation.
   */
  public static double TranParm4ControlCoordPar_dHrms_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).dHrms; }
  public static void TranParm4ControlCoordPar_dHrms_set(long p, TranParm4ControlCoordPar o, double v) { ((P4) h(p)).dHrms = v; }
  public static double TranParm4ControlCoordPar_dSourceE_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).dSourceE; }
  public static void TranParm4ControlCoordPar_dSourceE_set(long p, TranParm4ControlCoordPar o, double v) { ((P4) h(p)).dSourceE = v; }
  public static double TranParm4ControlCoordPar_dSourceN_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).dSourceN; }
  public static void TranParm4ControlCoordPar_dSourceN_set(long p, TranParm4ControlCoordPar o, double v) { ((P4) h(p)).dSourceN = v; }
  public static double TranParm4ControlCoordPar_dTargetE_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).dTargetE; }
  public static void TranParm4ControlCoordPar_dTargetE_set(long p, TranParm4ControlCoordPar o, double v) { ((P4) h(p)).dTargetE = v; }
  public static double TranParm4ControlCoordPar_dTargetN_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).dTargetN; }
  public static void TranParm4ControlCoordPar_dTargetN_set(long p, TranParm4ControlCoordPar o, double v) { ((P4) h(p)).dTargetN = v; }
  public static String TranParm4ControlCoordPar_strName_get(long p, TranParm4ControlCoordPar o) { return ((P4) h(p)).strName; }
  public static void TranParm4ControlCoordPar_strName_set(long p, TranParm4ControlCoordPar o, String v) { ((P4) h(p)).strName = v; }
  public static double TranParmControlCoordPar_dHrms_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dHrms; }
  public static void TranParmControlCoordPar_dHrms_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dHrms = v; }
  public static double TranParmControlCoordPar_dSourceX_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dSourceX; }
  public static void TranParmControlCoordPar_dSourceX_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dSourceX = v; }
  public static double TranParmControlCoordPar_dSourceY_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dSourceY; }
  public static void TranParmControlCoordPar_dSourceY_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dSourceY = v; }
  public static double TranParmControlCoordPar_dSourceZ_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dSourceZ; }
  public static void TranParmControlCoordPar_dSourceZ_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dSourceZ = v; }
  public static double TranParmControlCoordPar_dTargetX_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dTargetX; }
  public static void TranParmControlCoordPar_dTargetX_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dTargetX = v; }
  public static double TranParmControlCoordPar_dTargetY_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dTargetY; }
  public static void TranParmControlCoordPar_dTargetY_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dTargetY = v; }
  public static double TranParmControlCoordPar_dTargetZ_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).dTargetZ; }
  public static void TranParmControlCoordPar_dTargetZ_set(long p, TranParmControlCoordPar o, double v) { ((P7) h(p)).dTargetZ = v; }
  public static String TranParmControlCoordPar_strName_get(long p, TranParmControlCoordPar o) { return ((P7) h(p)).strName; }
  public static void TranParmControlCoordPar_strName_set(long p, TranParmControlCoordPar o, String v) { ((P7) h(p)).strName = v; }
  public static boolean VerBalanParm_bValid_get(long p, VerBalanParm o) { return ((VB) h(p)).bValid; }
  public static void VerBalanParm_bValid_set(long p, VerBalanParm o, boolean v) { ((VB) h(p)).bValid = v; }
  /**
   * Slopes in parts per million, multiplied by 1e-6 in planeHeight.
   */
  public static double VerBalanParm_dbEastSlope_get(long p, VerBalanParm o) { return ((VB) h(p)).dbEastSlope; }
  public static void VerBalanParm_dbEastSlope_set(long p, VerBalanParm o, double v) { ((VB) h(p)).dbEastSlope = v; }
  public static double VerBalanParm_dbH_get(long p, VerBalanParm o) { return ((VB) h(p)).dbH; }
  public static void VerBalanParm_dbH_set(long p, VerBalanParm o, double v) { ((VB) h(p)).dbH = v; }
  public static double VerBalanParm_dbNorthSlope_get(long p, VerBalanParm o) { return ((VB) h(p)).dbNorthSlope; }
  public static void VerBalanParm_dbNorthSlope_set(long p, VerBalanParm o, double v) { ((VB) h(p)).dbNorthSlope = v; }
  public static double VerBalanParm_dbOrgE_get(long p, VerBalanParm o) { return ((VB) h(p)).dbOrgE; }
  public static void VerBalanParm_dbOrgE_set(long p, VerBalanParm o, double v) { ((VB) h(p)).dbOrgE = v; }
  public static double VerBalanParm_dbOrgN_get(long p, VerBalanParm o) { return ((VB) h(p)).dbOrgN; }
  public static void VerBalanParm_dbOrgN_set(long p, VerBalanParm o, double v) { ((VB) h(p)).dbOrgN = v; }
  public static int VerBalanParm_nMode_get(long p, VerBalanParm o) { return ((VB) h(p)).nMode; }
  public static void VerBalanParm_nMode_set(long p, VerBalanParm o, int v) { ((VB) h(p)).nMode = v; }
  /**
   * Each new_ returns a fresh record's handle; the matching delete_ frees it along with its nested
   * records.
   */
  public static long new_EllipsoidPar() { return ptr(new Ell()); }
  public static void delete_EllipsoidPar(long p) { free(p); }
  public static long new_DataProjTranMctor() { return ptr(new TM()); }
  public static void delete_DataProjTranMctor(long p) { free(p); }
  public static long new_DataProjMKT() { return ptr(new MKT()); }
  public static void delete_DataProjMKT(long p) { free(p); }
  public static long new_DataProjMKTRSO() { return ptr(new RSO()); }
  public static void delete_DataProjMKTRSO(long p) { free(p); }
  public static long new_DataProjMKTTWO() { return ptr(new TWO()); }
  public static void delete_DataProjMKTTWO(long p) { free(p); }
  public static long new_DataProjLambert() { return ptr(new LCC()); }
  public static void delete_DataProjLambert(long p) { free(p); }
  public static long new_DataProj() { return ptr(new DP()); }
  public static void delete_DataProj(long p) { free(p); }
  public static long new_TranParm() { return ptr(new TP()); }
  public static void delete_TranParm(long p) { free(p); }
  public static long new_TranParm4() { return ptr(new TP4()); }
  public static void delete_TranParm4(long p) { free(p); }
  public static long new_VerBalanParm() { return ptr(new VB()); }
  public static void delete_VerBalanParm(long p) { free(p); }
  public static long new_FitParm() { return ptr(new Fit()); }
  public static void delete_FitParm(long p) { free(p); }
  public static long new_CorrectParm() { return ptr(new Cor()); }
  public static void delete_CorrectParm(long p) { free(p); }
  public static long new_CoordinateSystemParameter() { return ptr(new CSP()); }
  public static void delete_CoordinateSystemParameter(long p) { free(p); }
  public static long new_EncryptParameter() { return ptr(new Enc()); }
  public static void delete_EncryptParameter(long p) { free(p); }
  public static long new_ControlCoordPar() { return ptr(new CC()); }
  public static void delete_ControlCoordPar(long p) { free(p); }
  public static long new_ConvertConfigPar() { return ptr(new CFG()); }
  public static void delete_ConvertConfigPar(long p) { free(p); }
  public static long new_TranParm4ControlCoordPar() { return ptr(new P4()); }
  public static void delete_TranParm4ControlCoordPar(long p) { free(p); }
  public static long new_TranParmControlCoordPar() { return ptr(new P7()); }
  public static void delete_TranParmControlCoordPar(long p) { free(p); }
}
