package com.garnovex.toolposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The offset calculators of ToolPositionLib, fed as ToolCalculateIndirectSurveyActivity feeds
 * them (one ToolAngle and one ToolDistance reused for both slots), on layouts checked by hand.
 * A and B lie on an east-west line 100 m long; the unknown point is north of A -> B.
 * Run in the app's sandbox, where the tools screens load the same native library: a JVM loads
 * it into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionOffsetNativeTest {

	private static final double TOL = 1e-6;

	private static ToolCoordinate point(double n, double e, double h) {
		ToolCoordinate c = new ToolCoordinate();
		c.setBValidity(true);
		c.setDCoorN(n);
		c.setDCoorE(e);
		c.setDCoorH(h);
		return c;
	}

	private static ToolAngle angle(ToolAngle a, double deg, double dh) {
		a.setDAngle(deg);
		a.setDDHeight(dh);
		return a;
	}

	private static ToolDistance distance(ToolDistance d, double m, double dh) {
		d.setDDistance(m);
		d.setDDHeight(dh);
		return d;
	}

	private static void assertPoint(ToolCoordinate r, double n, double e, double h) {
		assertTrue(r.getBValidity());
		assertEquals(n, r.getDCoorN(), TOL);
		assertEquals(e, r.getDCoorE(), TOL);
		assertEquals(h, r.getDCoorH(), TOL);
	}

	private final ToolCoordinate mCoordA = point(100, 100, 10);
	private final ToolCoordinate mCoordB = point(100, 200, 20);
	private final ToolAngle temToolAngle = new ToolAngle();
	private final ToolDistance temToolDistance = new ToolDistance();

	@Test
	public void sideAndAngleTurnsFromTheBaseLineAtA() {
		CPositionOffset offset = new CPositionOffset_2Pt1Line1Angle();
		offset.SetKnownAngleAndHeight2(angle(temToolAngle, 30, 0));
		offset.SetKnownDistanceAndHeight2(distance(temToolDistance, 100, 0));
		offset.SetKnownPointP1(mCoordA);
		offset.SetKnownPointP2(mCoordB);
		assertPoint(offset.GetOffsetCoordinate(), 150, 100 + 50 * Math.sqrt(3), 10);
	}

	@Test
	public void forwardIntersectionUsesTheAngleAtEachPoint() {
		// alpha 60 at A, beta 30 at B: a right angle at P, AP = 50 on azimuth 30.
		CPositionOffset offset = new CPositionOffset_2Pt2Angle();
		offset.SetKnownAngleAndHeight1(angle(temToolAngle, 60, 0));
		offset.SetKnownAngleAndHeight2(angle(temToolAngle, 30, 0));
		offset.SetKnownPointP1(mCoordA);
		offset.SetKnownPointP2(mCoordB);
		assertPoint(offset.GetOffsetCoordinate(), 100 + 25 * Math.sqrt(3), 125, 15);
	}

	@Test
	public void distanceIntersectionMeetsBothCircles() {
		// 60 from A, 80 from B, 100 between them: P is 36 along A -> B and 48 to its left.
		CPositionOffset offset = new CPositionOffset_2Pt2Line();
		offset.SetKnownDistanceAndHeight1(distance(temToolDistance, 60, 0));
		offset.SetKnownDistanceAndHeight2(distance(temToolDistance, 80, 0));
		offset.SetKnownPointP1(mCoordA);
		offset.SetKnownPointP2(mCoordB);
		assertPoint(offset.GetOffsetCoordinate(), 148, 136, 15);
	}

	@Test
	public void threePointsGiveTheFootOfThePerpendicularFromC() {
		CPositionOffset offset = new CPositionOffset_3Pt();
		offset.SetKnownPointP1(mCoordA);
		offset.SetKnownPointP2(mCoordB);
		offset.SetKnownPointP3(point(150, 130, 0));
		assertPoint(offset.GetOffsetCoordinate(), 100, 130, 13);
	}

	@Test
	public void fourPointsGiveTheCrossingOfTheTwoLines() {
		CPositionOffset offset = new CPositionOffset_4Pt();
		offset.SetKnownPointP1(point(100, 100, 10));
		offset.SetKnownPointP2(point(200, 200, 20));
		offset.SetKnownPointP3(point(100, 200, 12));
		offset.SetKnownPointP4(point(200, 100, 22));
		assertPoint(offset.GetOffsetCoordinate(), 150, 150, 16);
	}

	@Test
	public void layoutsWithoutASolutionAreReportedInvalid() {
		// Circles that don't meet: 30 + 30 < 100.
		CPositionOffset apart = new CPositionOffset_2Pt2Line();
		apart.SetKnownDistanceAndHeight1(distance(temToolDistance, 30, 0));
		apart.SetKnownDistanceAndHeight2(distance(temToolDistance, 30, 0));
		apart.SetKnownPointP1(mCoordA);
		apart.SetKnownPointP2(mCoordB);
		ToolCoordinate r = apart.GetOffsetCoordinate();
		assertFalse(r.getBValidity());
		assertEquals(0, r.getDCoorN(), 0);
		assertEquals(0, r.getDCoorE(), 0);
		assertEquals(0, r.getDCoorH(), 0);

		// Sight lines that open away from each other.
		CPositionOffset away = new CPositionOffset_2Pt2Angle();
		away.SetKnownAngleAndHeight1(angle(temToolAngle, 100, 0));
		away.SetKnownAngleAndHeight2(angle(temToolAngle, 80, 0));
		away.SetKnownPointP1(mCoordA);
		away.SetKnownPointP2(mCoordB);
		assertFalse(away.GetOffsetCoordinate().getBValidity());

		// Parallel lines.
		CPositionOffset parallel = new CPositionOffset_4Pt();
		parallel.SetKnownPointP1(point(100, 100, 0));
		parallel.SetKnownPointP2(point(200, 200, 0));
		parallel.SetKnownPointP3(point(100, 200, 0));
		parallel.SetKnownPointP4(point(200, 300, 0));
		assertFalse(parallel.GetOffsetCoordinate().getBValidity());

		// A and B in the same place give no base line.
		CPositionOffset sameBase = new CPositionOffset_3Pt();
		sameBase.SetKnownPointP1(mCoordA);
		sameBase.SetKnownPointP2(point(100, 100, 10));
		sameBase.SetKnownPointP3(mCoordB);
		assertFalse(sameBase.GetOffsetCoordinate().getBValidity());
	}
}
