/*
 * Exercises CRoadManage's alignment design end to end and checks each computed coordinate, station
 * and height against closed-form or series values worked by hand. It then checks the stake-out
 * helpers CStakePointManage, CStakeLineManage and CStakeCurveManage. Each road case adds its items
 * in order, runs DesignCalculate, and only then queries nodes or calls StakeCalculate. The at
 * helper wraps the forward lookup, and StakeCalculate is checked as its inverse. Save and open
 * round trips check that road and point files keep their data and that each file kind is refused
 * by the other managers.
 */
package com.garnovex.curvelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoadAlignmentEngineTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds one design element; every straight end is given a radius of -1 (both ends of the line,
   * the clothoid's start), and true marks the right-hand turn.
   */
  private static tagElementItem element(tagElementItem.eElementType type, double len, double r1, double r2, boolean right) {
    tagElementItem e = new tagElementItem();
    e.setType(type);
    e.setLength(len);
    e.setStartRadius(r1);
    e.setEndRadius(r2);
    e.setDirectionR(right);
    return e;
  }

  /** From (1000, 2000) due north: 100 m line, 50 m clothoid into R 200 to the right, 100 m arc. */
  private static CRoadManage lineSpiralArc() {
    CRoadManage road = new CRoadManage();
    // The first element carries only the start coordinates, with no type or length;
    // overlappingCurvesAreRefused shows a design refused when the first element is a line instead.
    tagElementItem start = new tagElementItem();
    start.setNorth(1000);
    start.setEast(2000);
    road.AddElementItem(start);
    road.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE, 100, -1, -1, false));
    road.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_EASE, 50, -1, 200, true));
    road.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_CIRCLE, 100, 200, 200, true));
    road.SetMileageInterval(20);
    assertEquals(eFileError.SCD_SUCCEED, road.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT));
    return road;
  }

  /**
   * Forward lookup from a station and signed offset to a node; asserting the boolean makes a
   * station off the road fail here rather than hand back an unfilled node.
   */
  private static tagCurveNode at(CRoadManage road, double mileage, double offset) {
    tagCurveNode n = new tagCurveNode();
    assertTrue(road.GetNodeformMileage(mileage, offset, n));
    return n;
  }

  @Test
  public void elementDesignGivesHandCheckedStations() {
    CRoadManage road = lineSpiralArc();
    // The 100 m straight runs due north, so the clothoid start lies exactly 100 m north of the
    // start with the east unchanged.
    tagCurveNode zh = at(road, 100, 0);
    assertEquals(1100, zh.getNorth(), 1e-9);
    assertEquals(2000, zh.getEast(), 1e-9);
    // clothoid end by its series, A^2 = R * L = 10000
    double l = 50, a2 = 10000;
    double x = l - Math.pow(l, 5) / (40 * a2 * a2) + Math.pow(l, 9) / (3456 * Math.pow(a2, 4));
    double y = Math.pow(l, 3) / (6 * a2) - Math.pow(l, 7) / (336 * Math.pow(a2, 3)) + Math.pow(l, 11) / (42240 * Math.pow(a2, 5));
    tagCurveNode hy = at(road, 150, 0);
    assertEquals(1100 + x, hy.getNorth(), 1e-6);
    assertEquals(2000 + y, hy.getEast(), 1e-6);
    // The tangent has turned by L / (2R) = 50 / 400 = 0.125 rad, and azimuth comes back in
    // degrees, about 7.16.
    assertEquals(Math.toDegrees(0.125), hy.getAzimuth(), 1e-9);
    // arc end: turned by a further 100 / 200 rad round its centre
    tagCurveNode end = at(road, 250, 0);
    // On an arc turning right from azimuth a1 to a2, north moves by R (sin a2 - sin a1) and east
    // by R (cos a1 - cos a2); here a2 = 0.125 + 0.5 = 0.625 rad.
    assertEquals(hy.getNorth() + 200 * (Math.sin(0.625) - Math.sin(0.125)), end.getNorth(), 1e-6);
    assertEquals(hy.getEast() + 200 * (Math.cos(0.125) - Math.cos(0.625)), end.getEast(), 1e-6);
    // 5 m to the right at the arc's middle
    tagCurveNode right = at(road, 200, 5), mid = at(road, 200, 0);
    // Positive offsets lie to the right: the right normal of azimuth az is (-sin az, cos az) in
    // (north, east), so at az = 0 a 5 m offset would be due east.
    double az = Math.toRadians(mid.getAzimuth());
    assertEquals(-5 * Math.sin(az), right.getNorth() - mid.getNorth(), 1e-9);
    assertEquals(5 * Math.cos(az), right.getEast() - mid.getEast(), 1e-9);
    // The road ends at station 250, so one metre beyond it is refused.
    assertFalse(road.GetNodeformMileage(251, 0, new tagCurveNode()));

    // main points and a node every 20 m between them
    VectorInt main = new VectorInt();
    road.GetValidIndexList(main, true, false, false);
    // The flags pick main points only, which come back in station order with these names and
    // stations.
    String[] names = {"QD", "ZH1", "HY1", "QZ1", "ZD"};
    double[] stations = {0, 100, 150, 200, 250};
    assertEquals(names.length, main.size());
    tagCurveNode n = new tagCurveNode();
    for (int i = 0; i < names.length; i++) {
      road.GetCurveNodeItem(main.get(i), n);
      assertEquals(names[i], n.getName());
      assertEquals(stations[i], n.getMileage(), 1e-9);
    }
    VectorInt calc = new VectorInt();
    road.GetValidIndexList(calc, false, true, false);
    // A 20 m interval gives 20, 40, 60, 80, 120, 140, 160, 180, 220 and 240; the main-point
    // stations 100 and 200 are not counted among these ten.
    assertEquals(10, calc.size());
    // Index 5 is station 140, inside the 100 to 150 m clothoid, and its name is the station
    // written as kilometre plus metres.
    road.GetCurveNodeItem(calc.get(5), n);
    assertEquals("K0+140.000", n.getName());
    assertEquals(tagCurveNode.eCurveNodeType.CURVE_NODE_TYPE_H, n.getType());
  }

  @Test
  public void stationAndOffsetOfAPointAgreeWithTheForwardResult() {
    CRoadManage road = lineSpiralArc();
    // One case on each element type (straight, clothoid, arc), with offsets of both signs.
    double[][] cases = {{60, -3.5}, {130, 4.2}, {210, -7}};
    tagStakeResult r = new tagStakeResult();
    for (double[] c : cases) {
      tagCurveNode p = at(road, c[0], c[1]);
      // The reverse problem: from a north/east the call finds the station and signed offset of the
      // foot, which must match the forward input to 1e-6.
      assertEquals(eFileError.SCD_SUCCEED, road.StakeCalculate(p.getNorth(), p.getEast(), 0, r));
      assertEquals(c[0], r.getMileage(), 1e-6);
      assertEquals(c[1], r.getOffset(), 1e-6);
      // Distance is the unsigned offset.
      assertEquals(Math.abs(c[1]), r.getDistance(), 1e-6);
      tagCurveNode foot = at(road, c[0], 0);
      // DetalN and DetalE are the vector from the point to its foot on the centreline.
      assertEquals(foot.getNorth() - p.getNorth(), r.getDetalN(), 1e-6);
      assertEquals(foot.getEast() - p.getEast(), r.getDetalE(), 1e-6);
    }
    // a point staked to station 230, 2 m left
    road.SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_POINT, 230, 0, -2);
    tagCurveNode from = at(road, 120, 3), target = at(road, 230, -2);
    assertEquals(eFileError.SCD_SUCCEED, road.StakeCalculate(from.getNorth(), from.getEast(), 0, r));
    assertEquals(target.getNorth() - from.getNorth(), r.getDetalN(), 1e-9);
    assertEquals(target.getEast() - from.getEast(), r.getDetalE(), 1e-9);
    // The mileage difference is the target's station less the point's own: 230 - 120 = 110.
    assertEquals(110, r.getMileageDiff(), 1e-6);
    // behind the start there is no foot on the road
    road.SetStakeMode(eStakeMode.SCD_STAKE_OUT_TYPE_ROAD, 0, 0, 0);
    // (990, 2001) lies 10 m south of the start at north 1000, so no station from 0 to 250 has it
    // abeam and the call returns OVERSTEP.
    assertEquals(eFileError.SCD_ERROR_OVERSTEP, road.StakeCalculate(990, 2001, 0, r));
  }

  @Test
  public void verticalCurveHeight() {
    CRoadManage road = new CRoadManage();
    // A bare first element again holds the start, here at its default position; one 1000 m
    // straight carries the vertical profile.
    road.AddElementItem(new tagElementItem());
    road.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE, 1000, -1, -1, false));
    // Rows are station, elevation, radius: +2 % from 90 up to 100 at station 500, then -1 % down
    // to 95, with a 10000 m vertical curve only at the middle point.
    double[][] points = {{0, 90, 0}, {500, 100, 10000}, {1000, 95, 0}};
    for (double[] p : points) {
      tagVtcSectionItem v = new tagVtcSectionItem();
      v.setMileage(p[0]);
      v.setElevation(p[1]);
      v.setRadius(p[2]);
      road.AddVtcSectionItem(v);
    }
    road.SetVtcSectionMode(eVtcSectionMode.SCD_VCURVE_CALC_MODE_PARABOLA);
    assertEquals(eFileError.SCD_SUCCEED, road.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT));
    // +2 % into -1 %: tangent length R * 0.03 / 2 = 150, middle ordinate 150^2 / (2 R) = 1.125
    assertEquals(96, at(road, 300, 0).getHeight(), 1e-9);
    assertEquals(98.875, at(road, 500, 0).getHeight(), 1e-9);
    // At 400, 50 m past the curve start at 350, the tangent height is 100 - 0.02 * 100 = 98, and
    // the parabola drops x^2 / (2R) = 2500 / 20000 = 0.125, written here as x^2 * 0.03 / (4T) with
    // 4T = 600.
    assertEquals(100 - 2 - 50 * 50 * 0.03 / 600, at(road, 400, 0).getHeight(), 1e-9);
    tagVtcSectionItem v = new tagVtcSectionItem();
    road.GetVtcSectionItem(1, v);
    // The curve starts at 500 - T = 350; grades come back in percent, so the outgoing grade reads
    // -1.
    assertEquals(350, v.getStartMileage(), 1e-9);
    assertEquals(-1, v.getSlopeRatio2(), 1e-12);
    road.SetVtcSectionMode(eVtcSectionMode.SCD_VCURVE_CALC_MODE_CIRCULAR);
    // The circular form is held only to 1e-3 against the parabola's 98.875.
    assertEquals(98.875, at(road, 500, 0).getHeight(), 1e-3);
  }

  @Test
  public void intersectionDesignWrittenAndReadBack() throws IOException {
    CRoadManage road = new CRoadManage();
    double d = Math.toRadians(40);
    // Rows are north, east, radius, and the clothoid length used for both A1 and A2; the last
    // point lies 500 m from JD1 at azimuth 40, a 40-degree right deflection at JD1.
    double[][] ips = {{0, 0, 0, 0}, {500, 0, 300, 60}, {500 + 500 * Math.cos(d), 500 * Math.sin(d), 0, 0}};
    for (int i = 0; i < ips.length; i++) {
      tagIntersectItem ip = new tagIntersectItem();
      ip.setName("JD" + i);
      ip.setNorth(ips[i][0]);
      ip.setEast(ips[i][1]);
      ip.setRadius(ips[i][2]);
      ip.setA1(ips[i][3]);
      ip.setA2(ips[i][3]);
      road.AddIntersectItem(ip);
    }
    tagBrokenChainItem chain = new tagBrokenChainItem();
    // A broken chain at 600 resumes at 650, so every station beyond it is 50 m higher.
    chain.setBeforMileage(600);
    chain.setAfterMileage(650);
    road.AddChainItem(chain);
    assertEquals(eFileError.SCD_SUCCEED, road.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_INTERSECT));
    // tangent length (R + p) tan(40 / 2) + q, with the shift p and q of a 60 m clothoid by series
    double r = 300, l = 60, p = l * l / (24 * r) - Math.pow(l, 4) / (2688 * Math.pow(r, 3)), q = l / 2 - Math.pow(l, 3) / (240 * r * r);
    // With R = 300 and l = 60, p is about 0.4998 and q about 29.99, so t is about 139.4 m.
    double t = (r + p) * Math.tan(d / 2) + q;
    // Six elements with the first clothoid at index 2 fit a start item followed by straight,
    // clothoid, arc, clothoid and straight.
    assertEquals(6, road.GetElementCount());
    tagElementItem ease = new tagElementItem();
    road.GetElementItem(2, ease);
    // The clothoid starts t before the intersection's station of 500, at about 360.6.
    assertEquals(500 - t, ease.getMileage(), 1e-5);
    tagIntersectItem ip1 = new tagIntersectItem();
    road.GetIntersectItem(1, ip1);
    assertEquals(500, ip1.getMileage(), 1e-5);
    tagCurveNode hz = new tagCurveNode(), zd = new tagCurveNode();
    VectorInt main = new VectorInt();
    road.GetValidIndexList(main, true, false, false);
    road.GetCurveNodeItem(main.get((int) main.size() - 2), hz);
    road.GetCurveNodeItem(main.get((int) main.size() - 1), zd);
    assertEquals("HZ1", hz.getName());
    // HZ1 lies t along the outgoing 40-degree line from JD1 at (500, 0).
    assertEquals(500 + t * Math.cos(d), hz.getNorth(), 1e-5);
    assertEquals(t * Math.sin(d), hz.getEast(), 1e-5);
    assertEquals(40, zd.getAzimuth(), 1e-9);
    assertEquals(ips[2][0], zd.getNorth(), 1e-6);
    assertEquals(ips[2][1], zd.getEast(), 1e-6);
    // past the broken chain at 600 the stations run on from 650
    double length = 2 * (500 - t) + 2 * l + r * (d - l / r);
    assertEquals(length + 50, zd.getMileage(), 1e-5);
    // A user point 2.5 m right of station 700 is stored as a node, so the round trip also covers
    // nodes that did not come from the design.
    tagCurveNode added = at(road, 700, 2.5);
    added.setName("P1");
    added.setType(tagCurveNode.eCurveNodeType.CURVE_NODE_TYPE_COOR_LIB);
    road.AddCurveNodeItem(added);

    String file = new File(tmp.getRoot(), "road.rd").getPath();
    // The reopened file must give back the same intersection, element, chain and node counts, and
    // each node's name, station and coordinates.
    assertEquals(eFileError.SCD_SUCCEED, road.SaveRoadFile(file, false));
    CRoadManage back = new CRoadManage();
    assertEquals(eFileError.SCD_SUCCEED, back.OpenRoadFile(file));
    assertEquals(road.GetIntersectCount(), back.GetIntersectCount());
    assertEquals(road.GetElementCount(), back.GetElementCount());
    assertEquals(1, back.GetBrokenChainCount());
    assertEquals(road.GetCurveNodeCount(), back.GetCurveNodeCount());
    tagCurveNode a = new tagCurveNode(), b = new tagCurveNode();
    for (int i = 0; i < road.GetCurveNodeCount(); i++) {
      road.GetCurveNodeItem(i, a);
      back.GetCurveNodeItem(i, b);
      assertEquals(a.getName(), b.getName());
      assertEquals(a.getMileage(), b.getMileage(), 1e-9);
      assertEquals(a.getNorth(), b.getNorth(), 1e-9);
      assertEquals(a.getEast(), b.getEast(), 1e-9);
    }
    // each kind of file opens only as its own kind
    assertEquals(eFileError.SCD_ERROR_FILE_ID_WRONG, new CStakePointManage().OpenPointFile(file));
    assertEquals(eFileError.SCD_ERROR_OPEN_FILE_FAILED, back.OpenRoadFile(file + ".missing"));
    File broken = tmp.newFile("broken.rd");
    try (FileWriter w = new FileWriter(broken)) {
      // The text opens like a road file, but its element row holds a non-numeric field.
      w.write("GVX-ROAD 1\nE\tnot-a-number\n");
    }
    assertEquals(eFileError.SCD_ERROR_FILE_ID_WRONG, back.OpenRoadFile(broken.getPath()));
    // After the failed open, back still holds the road it had loaded before.
    assertEquals(road.GetElementCount(), back.GetElementCount());
  }

  @Test
  public void overlappingCurvesAreRefused() {
    CRoadManage road = new CRoadManage();
    // Both legs are only 100 m, but a 90-degree turn with R 500 needs tangents of 500 tan 45 = 500
    // m, so the design returns Z_Z.
    double[][] ips = {{0, 0, 0}, {100, 0, 500}, {100, 100, 0}};
    for (double[] v : ips) {
      tagIntersectItem ip = new tagIntersectItem();
      ip.setNorth(v[0]);
      ip.setEast(v[1]);
      ip.setRadius(v[2]);
      road.AddIntersectItem(ip);
    }
    assertEquals(eFileError.SCD_ERROR_Z_Z, road.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_INTERSECT));
    CRoadManage noStart = new CRoadManage();
    // The first element is a line rather than a bare start item, so there is no start coordinate
    // to build from.
    noStart.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE, 10, -1, -1, false));
    noStart.AddElementItem(element(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE, 10, -1, -1, false));
    assertEquals(eFileError.SCD_ERROR_FIRST_LACK_POINT, noStart.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT));
  }

  @Test
  public void pointStakeDistanceAndAzimuth() throws IOException {
    CStakePointManage points = new CStakePointManage();
    tagCurveNode p = new tagCurveNode();
    p.setName("P1");
    p.setNorth(100);
    p.setEast(200);
    p.setHeight(50);
    points.AddStakeNodeItem(p);
    tagStakeResult r = new tagStakeResult();
    // From the station at (97, 196, 48.5) to P1 the differences are 3 north, 4 east and 1.5 up:
    // distance 5, azimuth atan2(4, 3), about 53.13 degrees.
    assertEquals(eFileError.SCD_SUCCEED, points.StakeCalculate(0, 97, 196, 48.5, r));
    assertEquals(5, r.getDistance(), 1e-12);
    assertEquals(Math.toDegrees(Math.atan2(4, 3)), r.getAzimuth(), 1e-12);
    assertEquals(1.5, r.getDetalH(), 1e-12);
    assertEquals("P1", r.getName());
    // Index 1 is past the only stored point.
    assertEquals(eFileError.SCD_ERROR_OVERSTEP, points.StakeCalculate(1, 97, 196, 48.5, r));

    String file = new File(tmp.getRoot(), "a.skp").getPath();
    // The staked mark is saved with the file; after reopening, the last staked index is 0 and the
    // node query from the station returns -1.
    points.SetAlreadyStakeMask(0, true);
    assertEquals(eFileError.SCD_SUCCEED, points.SavePointFile(file));
    CStakePointManage back = new CStakePointManage();
    assertEquals(eFileError.SCD_SUCCEED, back.OpenPointFile(file));
    assertEquals(0, back.GetLastStakeIndex());
    assertEquals(-1, back.GetLatestStakeNode(97, 196));
    assertEquals(eFileError.SCD_ERROR_FILE_ID_WRONG, new CStakeLineManage().OpenLineFile(file));
  }

  @Test
  public void lineStakeOffsetsAreRightPositive() {
    CStakeLineManage lines = new CStakeLineManage();
    tagPolylineItem l = new tagPolylineItem();
    l.setMileage(1000);
    l.setEndNorth(100);
    l.setEndHeight(10);
    lines.AddPolylineItem(l);
    // Re-reading the item shows its length filled in as 100, from the start fields left at their
    // defaults to the end at 100 north.
    lines.GetPolylineItem(0, l);
    assertEquals(100, l.getLength(), 0);
    tagStakeResult r = new tagStakeResult();
    // The point at 30 north, 4 east lies 30 m along the northward line and 4 m to its east, which
    // is its right.
    assertEquals(eFileError.SCD_SUCCEED, lines.StakeCalculate(-1, 30, 4, 0, r));
    assertEquals(1030, r.getMileage(), 1e-12);
    assertEquals(4, r.getOffset(), 1e-12);
    // The east difference and the 270-degree azimuth both point west, back to the line.
    assertEquals(-4, r.getDetalE(), 1e-12);
    assertEquals(270, r.getAzimuth(), 1e-12);
    // Design height at 30 of the line's 100 m, with end height 10: 10 * 30 / 100 = 3.
    assertEquals(3, r.getDesignHgt(), 1e-12);
  }

  @Test
  public void curveCalculationsAgreeOnOneArc() {
    CStakeCurveManage curve = new CStakeCurveManage();
    // a quarter circle of radius 100 round (0, 100), turning right from (0, 0) to (100, 100)
    assertEquals(0, curve.CalcBy3Point(0, 0, 100 * Math.cos(Math.PI / 4), 100 - 100 * Math.sin(Math.PI / 4), 100, 100));
    tagCurveNode end = new tagCurveNode();
    curve.GetCurveNodeItem(curve.GetCurveNodeCount() - 1, end);
    assertEquals(50 * Math.PI, end.getMileage(), 1e-9);
    assertEquals(90, end.getAzimuth(), 1e-9);
    // Two other CalcBy2Point modes for the same right-hand arc must reproduce its length and end
    // azimuth.
    assertEquals(0, curve.CalcBy2Point(3, 0, 0, 100, 100, 100, 0, true));
    curve.GetCurveNodeItem(curve.GetCurveNodeCount() - 1, end);
    assertEquals(50 * Math.PI, end.getMileage(), 1e-9);
    assertEquals(0, curve.CalcBy2Point(0, 0, 0, 100, 100, 50 * Math.PI, 0, true));
    curve.GetCurveNodeItem(curve.GetCurveNodeCount() - 1, end);
    assertEquals(90, end.getAzimuth(), 1e-9);
    // Error results come back as the enum's numeric values.
    assertEquals(eFileError.SCD_ERROR_3PT_ONLINE.swigValue(), curve.CalcBy3Point(0, 0, 1, 1, 2, 2));
    assertEquals(eFileError.SCD_ERROR_DIST_NOT_EQUAL.swigValue(), curve.CalcBy2Point(4, 0, 0, 100, 100, 0, 90, true));
  }
}
