/*
 * Checks the native coordinate engine through its Java wrappers against fixed reference results.
 * Projections are run both ways, from latitude, longitude and height to grid coordinates and back.
 * Seven and four transform parameters are recovered from control points, height surfaces are
 * fitted, and coordinate system files are saved and encrypted. `load` reads an asset's .sys file
 * into parameters, and `CoordTransformFactory` turns those parameters into a transform. `call`
 * picks a conversion by name and returns its three output parameters as one array.
 */
package com.garnovex.coordtransform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.garnovex.CoordTransformFactory;

/** The coordinate engine through the SWIG wrappers and the app's CoordTransformFactory. */
public class CoordTransformEngineTest {
	/**
	 * A fresh temporary folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A relative path, resolved against the directory the tests run from.
	 */
	static final String ASSETS = "002_com/src/main/assets/CoordSys/";

	/**
	 * Fails the test at once when the file cannot be read; otherwise returns the parameters it
	 * holds.
	 */
	static CoordinateSystemParameter load(String name) {
		CCoordinateSystemManage m = new CCoordinateSystemManage();
		assertTrue(m.LoadformFile(name));
		return m.GetCoordinateSystemPar();
	}

	/**
	 * Each output is a one-element array the native method writes into. Index 0 is northing or
	 * latitude, 1 is easting or longitude, and 2 is height. A name matching no branch returns
	 * zeros.
	 */
	static double[] call(String op, CCoordTransform t, double a, double b, double c) {
		double[] x = new double[1], y = new double[1], z = new double[1];
		if (op.equals("BLHtoxyh")) t.BLHtoxyh(a, b, c, x, y, z);
		if (op.equals("BLHtoxyh_2")) t.BLHtoxyh_2(a, b, c, x, y, z);
		if (op.equals("xyhtoBLH")) t.xyhtoBLH(a, b, c, x, y, z);
		if (op.equals("xyhtoBLH_2")) t.xyhtoBLH_2(a, b, c, x, y, z);
		if (op.equals("BLHtoBLH")) t.BLHtoBLH(a, b, c, x, y, z);
		if (op.equals("BLHtoBLH_2")) t.BLHtoBLH_2(a, b, c, x, y, z);
		return new double[] { x[0], y[0], z[0] };
	}

	@Test
	public void gaussKruegerAndUtmReferencePointsBothWays() {
		// The factory returns a transform for the system's projection, which here is Gauss.
		CCoordTransform gk = CoordTransformFactory.GetInstance(load(ASSETS + "beijing54_114.sys"));
		assertEquals(ProjectType.PT_GAUSS, gk.GetProjectType());
		// Tolerances are 1e-3 m on grid coordinates and 1e-9 degrees on latitude and longitude.
		double[] ne = call("BLHtoxyh_2", gk, 30.5, 114.8, 10);
		assertEquals(3375873.8548, ne[0], 1e-3);
		assertEquals(576801.6518, ne[1], 1e-3);
		double[] bl = call("xyhtoBLH", gk, 5011352.9604, 272137.8103, 0);
		assertEquals(45.2, bl[0], 1e-9);
		assertEquals(111.1, bl[1], 1e-9);

		CCoordTransform utm = CoordTransformFactory.GetInstance(load(ASSETS + "UTM_zone50N.sys"));
		ne = call("BLHtoxyh", utm, 30.5, 117.3, 25);
		assertEquals(3374229.7683, ne[0], 1e-3);
		assertEquals(528788.2226, ne[1], 1e-3);
		// Height 25 goes in and comes back as 25.
		assertEquals(25, ne[2], 1e-6);
		// The inverse of the forward result returns the latitude and longitude put in.
		bl = call("xyhtoBLH_2", utm, 3374229.7683, 528788.2226, 25);
		assertEquals(30.5, bl[0], 1e-9);
		assertEquals(117.3, bl[1], 1e-9);
	}

	/**
	 * Forward from (b, l) at height 0 must give (n, e), and the inverse from (n, e) must give (b,
	 * l); the arguments pass e before n, while results list n first.
	 */
	static void check(CCoordTransform t, double b, double l, double e, double n) {
		double[] ne = call("BLHtoxyh_2", t, b, l, 0);
		assertEquals(n, ne[0], 1e-3);
		assertEquals(e, ne[1], 1e-3);
		double[] bl = call("xyhtoBLH", t, n, e, 0);
		assertEquals(b, bl[0], 1e-9);
		assertEquals(l, bl[1], 1e-9);
	}

	@Test
	public void otherProjectionsMatchReferencePoints() {
		// One DataProj holds a parameter set for each kind of projection, and each getter returns
		// one of them.
		DataProj p = new DataProj();
		DataProjMKT mkt = p.getDpm();
		mkt.setDbCentMerd(110);
		mkt.setDbCutLat(30);
		mkt.setDbE(100);
		mkt.setDbN(200);
		CCoordTransformMktCut cut = new CCoordTransformMktCut();
		cut.SetProjectionPar(mkt);
		check(cut, 35.5, 113.3, 318504.7248, 3646816.5863);

		DataProjMKTRSO rso = p.getDpmr();
		rso.setDbBaseLat(4);
		rso.setDbCentMerd(102.25);
		rso.setDbAzimuth(323.0257905);
		rso.setDbScale(0.99984);
		CCoordTransformMktRso r = new CCoordTransformMktRso();
		r.SetProjectionPar(rso);
		// The destination ellipsoid is given as semi-major axis, inverse flattening and a name.
		r.SetDestEllipsoidPar(6377276.345, 300.8017, "Everest 1830");
		// Negative grid values are expected here, because this point lies south and west of the
		// projection's origin.
		check(r, 3.5, 101.5, -83314.9464, -55241.9464);

		DataProjMKTTWO two = p.getDpmt();
		two.setDbBaseLat(40);
		two.setDbLat1(38);
		two.setDbLon1(110);
		two.setDbLat2(42);
		two.setDbLon2(116);
		CCoordTransformMktTwo tw = new CCoordTransformMktTwo();
		tw.SetProjectionPar(two);
		check(tw, 40.5, 113.7, 71732.4877, 55861.5460);

		DataProjTranMctor st = p.getDptm();
		st.setDbBaseLat(30);
		st.setDbCentMerd(114);
		st.setDbE(0);
		CCoordTransformStereo s = new CCoordTransformStereo();
		s.SetProjectionPar(st);
		check(s, 31.2, 115.1, 104853.3806, 133553.9113);

		// Only the ellipsoid is set for Stereo70; no projection parameters are passed.
		CCoordTransformStereo70 s70 = new CCoordTransformStereo70();
		s70.SetDestEllipsoidPar(6378245, 298.3, "Krassovsky 1940");
		check(s70, 44.5, 26.1, 587475.6716, 333920.7493);

		DataProjLambert lam = p.getDpl();
		lam.setDbBaseLat(35);
		lam.setDbCentMerd(110);
		lam.setDbScale(0.9999);
		CCoordTransformLambert l1 = new CCoordTransformLambert();
		l1.SetProjectionPar(lam);
		check(l1, 38.2, 113.1, 271896.5801, 359474.3748);
		// The same Lambert set is reused for the two-parallel case, with a new base latitude, both
		// standard parallels and scale 1.
		lam.setDbBaseLat(10);
		lam.setDbStdParallel1(25);
		lam.setDbStdParallel2(47);
		lam.setDbScale(1);
		CCoordTransformDualLat l2 = new CCoordTransformDualLat();
		l2.SetProjectionPar(lam);
		check(l2, 38.2, 113.1, 266668.2421, 3167781.4316);
	}

	@Test
	public void sevenParametersSolvedFromControlPointsAndRoundTrip() {
		CoordinateSystemParameter sys = load(ASSETS + "beijing54_114.sys");
		TranParm seven = sys.getSevenPar();
		seven.setBValid(true);
		seven.setDbX(-15.2);
		seven.setDbY(118.4);
		seven.setDbZ(48.7);
		// Rotations are set as seconds divided by 3600 and read back below multiplied by 3600; 1.2
		// seconds is set as 1.2 / 3600.
		seven.setDbRotX(1.2 / 3600);
		seven.setDbRotY(-0.8 / 3600);
		seven.setDbRotZ(2.3 / 3600);
		// A scale of 1 + 3.5e-6, which the check below reads back as 3.5 parts per million.
		seven.setDbScl(1 + 3.5e-6);
		CCoordTransform truth = CoordTransformFactory.GetInstance(sys);

		double[] blh = call("BLHtoBLH", truth, 30.2, 114.3, 50);
		double[] back = call("BLHtoBLH_2", truth, blh[0], blh[1], blh[2]);
		// The datum shift moves longitude by more than 1e-4 degrees, so the round trip below is
		// not an identity.
		assertTrue(Math.abs(blh[1] - 114.3) > 1e-4);
		assertEquals(30.2, back[0], 1e-10);
		assertEquals(114.3, back[1], 1e-10);
		assertEquals(50, back[2], 1e-5);

		CTransformParameterCalculate calc = new CTransformParameterCalculate();
		// Four points whose known grid coordinates come from the true transform, so a perfect fit
		// exists.
		double[][] pts = { { 30.1, 114.1, 40 }, { 30.4, 114.2, 60 }, { 30.3, 114.6, 80 }, { 30.0, 114.5, 20 } };
		for (double[] p : pts) {
			double[] known = call("BLHtoxyh", truth, p[0], p[1], p[2]);
			ControlCoordPar c = new ControlCoordPar();
			c.setDSourceB(p[0]);
			c.setDSourceL(p[1]);
			c.setDSourceH(p[2]);
			c.setDKnownN(known[0]);
			c.setDKnownE(known[1]);
			c.setDKnownH(known[2]);
			c.setBUsePlane(true);
			c.setBUseHeight(true);
			calc.Add(c);
		}
		ConvertConfigPar cfg = calc.GetConvertConfigPar();
		// Type 2 is the setting under which, as the assertions show, the calculator fills in seven
		// parameters.
		cfg.setNConvertType(2);
		calc.SetConvertConfigPar(cfg);
		// Loaded afresh without the seven parameters, so any found must come from the points.
		CoordinateSystemParameter plain = load(ASSETS + "beijing54_114.sys");
		calc.SetCoordinateSystem(plain);
		assertTrue(calc.CalculateParameter());
		TranParm got = calc.GetCalculateCoordinateSystem().getSevenPar();
		assertTrue(got.getBValid());
		assertEquals(118.4, got.getDbY(), 1e-3);
		assertEquals(2.3, got.getDbRotZ() * 3600, 1e-4);
		assertEquals(3.5, (got.getDbScl() - 1) * 1e6, 1e-4);
		ControlCoordPar first = new ControlCoordPar();
		assertTrue(calc.GetAt(0, first));
		// The fit is exact, so the first point's horizontal residual is 0.
		assertEquals(0, first.getDHrms(), 1e-4);

		// `RemaveAt` is spelled as in the wrapper; removing index 0 twice leaves two points, and
		// with them the calculation returns false.
		calc.RemaveAt(0);
		calc.RemaveAt(0);
		assertFalse(calc.CalculateParameter());
	}

	@Test
	public void fourParametersRecoveredFromControlPairs() {
		TranParm4 truth = new TranParm4();
		truth.setBValid(true);
		truth.setDbN(120.5);
		truth.setDbE(-310.2);
		truth.setDbRot(0.35);
		truth.setDbScl(1.000021);
		CCoordTransform t = new CCoordTransform();
		t.SetFourPar(truth);
		CTranParm4ParameterCalculate calc = new CTranParm4ParameterCalculate();
		// With no control pairs, the calculation fails.
		assertFalse(calc.CalculateParameter());
		double[][] src = { { 3375000, 576000 }, { 3376200, 577900 }, { 3374100, 578800 }, { 3377000, 575100 } };
		for (double[] s : src) {
			double[] x = new double[1], y = new double[1], h = new double[1];
			// Each target is its source passed through the true four parameters.
			t.xyhtoxyh(s[0], s[1], 0, x, y, h);
			TranParm4ControlCoordPar p = new TranParm4ControlCoordPar();
			p.setDSourceN(s[0]);
			p.setDSourceE(s[1]);
			p.setDTargetN(x[0]);
			p.setDTargetE(y[0]);
			calc.Add(p);
		}
		assertEquals(4, calc.GetSize());
		assertTrue(calc.CalculateParameter());
		TranParm4 r = calc.GetCalculateResult();
		assertTrue(r.getBValid());
		assertEquals(120.5, r.getDbN(), 1e-4);
		assertEquals(-310.2, r.getDbE(), 1e-4);
		// Rotation is held to 1e-9 and scale to 1e-11, much tighter than the shifts.
		assertEquals(0.35, r.getDbRot(), 1e-9);
		assertEquals(1.000021, r.getDbScl(), 1e-11);

		TranParm4ControlCoordPar moved = new TranParm4ControlCoordPar();
		calc.GetAt(3, moved);
		// The fourth target is moved 8 cm north; the fit still succeeds, but that point's
		// horizontal residual grows above 2 cm.
		moved.setDTargetN(moved.getDTargetN() + 0.08);
		assertTrue(calc.SetAt(3, moved));
		assertTrue(calc.CalculateParameter());
		calc.GetAt(3, moved);
		assertTrue(moved.getDHrms() > 0.02);
	}

	@Test
	public void heightFittingAndFourParametersFromTransformCalculator() {
		CoordinateSystemParameter sys = load(ASSETS + "cgcs2000_114.sys");
		CCoordTransform grid = CoordTransformFactory.GetInstance(sys);
		CTransformParameterCalculate calc = new CTransformParameterCalculate();
		double[][] pts = { { 30.10, 114.10, 40 }, { 30.14, 114.18, 60 }, { 30.05, 114.16, 55 }, { 30.12, 114.05, 35 } };
		for (double[] p : pts) {
			double[] ne = call("BLHtoxyh", grid, p[0], p[1], p[2]);
			// The local grid is the projected point shifted by 10 m north and -25 m east and
			// rotated by 1e-4 rad.
			double n = 10 + ne[0] * Math.cos(1e-4) - ne[1] * Math.sin(1e-4), e = -25 + ne[0] * Math.sin(1e-4) + ne[1] * Math.cos(1e-4);
			ControlCoordPar c = new ControlCoordPar();
			c.setDSourceB(p[0]);
			c.setDSourceL(p[1]);
			c.setDSourceH(p[2]);
			c.setDKnownN(n);
			c.setDKnownE(e);
			// Known height is ellipsoidal height minus 12.3, tilted by 2e-5 per metre north and
			// -1e-5 per metre east about (3330000, 510000).
			c.setDKnownH(p[2] - 12.3 + 2e-5 * (n - 3330000) - 1e-5 * (e - 510000));
			c.setBUsePlane(true);
			c.setBUseHeight(true);
			calc.Add(c);
		}
		ConvertConfigPar cfg = calc.GetConvertConfigPar();
		// Type 0 with fit type 1 yields four parameters together with a plane height fit, as
		// checked below.
		cfg.setNConvertType(0);
		cfg.setNNiheType(1);
		calc.SetConvertConfigPar(cfg);
		calc.SetCoordinateSystem(sys);
		assertTrue(calc.CalculateParameter());
		CoordinateSystemParameter result = calc.GetCalculateCoordinateSystem();
		assertTrue(result.getFourPar().getBValid() && result.getHFitPar().getBValid());
		// A1 recovers the north slope, 2e-5.
		assertEquals(2e-5, result.getHFitPar().getDbA1(), 1e-9);
		ControlCoordPar c = new ControlCoordPar();
		calc.GetAt(2, c);
		assertEquals(0, c.getDHrms(), 1e-4);
		assertEquals(0, c.getDVrms(), 1e-4);

		// A point not among the controls must be predicted by the result in both north and height.
		double[] ne = call("BLHtoxyh", grid, 30.08, 114.12, 47);
		double n = 10 + ne[0] * Math.cos(1e-4) - ne[1] * Math.sin(1e-4), e = -25 + ne[0] * Math.sin(1e-4) + ne[1] * Math.cos(1e-4);
		double[] local = call("BLHtoxyh", CoordTransformFactory.GetInstance(result), 30.08, 114.12, 47);
		assertEquals(n, local[0], 1e-4);
		assertEquals(47 - 12.3 + 2e-5 * (n - 3330000) - 1e-5 * (e - 510000), local[2], 1e-4);

		cfg.setNNiheType(2);
		calc.SetConvertConfigPar(cfg);
		// Fit type 2 fails with these four points but succeeds below with six.
		assertFalse(calc.CalculateParameter());

		// Quadratic fitting from six control points spread over 7 km: the surface through them is found.
		CTransformParameterCalculate wide = new CTransformParameterCalculate();
		// Offsets in kilometres north and east of (3330000, 510000), spread over 7 km.
		double[][] km = { { -3, 1 }, { -3, 2 }, { 3, 3 }, { 0, -3 }, { 4, 0 }, { 2, 4 } };
		for (double[] p : km) {
			double dn = p[0] * 1000, de = p[1] * 1000;
			double[] bl = call("xyhtoBLH", grid, 3330000 + dn, 510000 + de, 50);
			c = new ControlCoordPar();
			c.setDSourceB(bl[0]);
			c.setDSourceL(bl[1]);
			c.setDSourceH(50);
			c.setDKnownN(3330000 + dn);
			c.setDKnownE(510000 + de);
			// This adds a quadratic term, 3e-9 times the square of the north offset.
			c.setDKnownH(50 - 12.3 + 2e-5 * dn - 1e-5 * de + 3e-9 * dn * dn);
			c.setBUsePlane(true);
			c.setBUseHeight(true);
			wide.Add(c);
		}
		wide.SetConvertConfigPar(cfg);
		wide.SetCoordinateSystem(sys);
		assertTrue(wide.CalculateParameter());
		local = call("xyhtoBLH", grid, 3331000, 511000, 50);
		local = call("BLHtoxyh", CoordTransformFactory.GetInstance(wide.GetCalculateCoordinateSystem()), local[0], local[1], 50);
		// At 1 km north and 1 km east the height is 50 - 12.3 + 0.02 - 0.01 + 0.003 = 37.713.
		assertEquals(50 - 12.3 + 2e-5 * 1000 - 1e-5 * 1000 + 3e-9 * 1e6, local[2], 1e-4);
	}

	@Test
	public void coordinateSystemFileSavedLoadedAndEncryptedWithPassword() throws Exception {
		CoordinateSystemParameter sys = load(ASSETS + "xian80_114.sys");
		// The four parameters are set so the saved file differs from the asset.
		sys.getFourPar().setBValid(true);
		sys.getFourPar().setDbN(12.5);
		CCoordinateSystemManage m = new CCoordinateSystemManage();
		assertTrue(m.SetCoordinateSystemPar(sys));
		String plain = tmp.getRoot() + "/a.sys", locked = tmp.getRoot() + "/b.sys";
		assertTrue(m.SaveasFile(plain));
		CCoordinateSystemManage back = new CCoordinateSystemManage();
		assertTrue(back.LoadformFile(plain));
		assertFalse(back.isEncrypt());
		// A plain save loads back unencrypted and equal to the parameters saved.
		assertTrue(back.Equal(sys));

		EncryptParameter enc = new EncryptParameter();
		enc.setNEncryptType(1);
		enc.setStrKey("s3cret");
		enc.setStrLimitDate("2030-1-31");
		enc.setBBindSN(true);
		enc.setStrSN("SN0001");
		// The encrypted save has a key, a limit date and a binding to one serial number.
		assertTrue(m.SaveasFile(locked, enc));
		// The four-parameter value 12.5 does not appear as text in the encrypted file.
		assertFalse(new String(Files.readAllBytes(new File(locked).toPath()), StandardCharsets.UTF_8).contains("12.5"));

		CCoordinateSystemManage e = new CCoordinateSystemManage();
		assertTrue(e.LoadformFile(locked));
		assertTrue(e.isEncrypt());
		// Before unlocking, the loaded parameters do not equal the saved ones, and a wrong key
		// leaves them unchanged.
		assertFalse(e.Equal(sys));
		assertFalse(e.unEncrypt("wrong"));
		assertFalse(e.Equal(sys));
		// The file is usable only with the serial number it was bound to.
		assertFalse(e.isUseable("SN0002"));
		assertTrue(e.isUseable("SN0001"));
		assertTrue(e.unEncrypt("s3cret"));
		assertTrue(e.Equal(sys));
		assertEquals("2030-1-31", e.GetEncryptParameter().getStrLimitDate());
		// Even after unlocking, the encrypted manager refuses to save a plain copy or to take new
		// parameters.
		assertFalse(e.SaveasFile(plain));
		assertFalse(e.SetCoordinateSystemPar(sys));

		File f = new File(locked);
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		// The limit date is readable as text in the file; after it is edited, the file still
		// loads, but the right key no longer unlocks it.
		Files.write(f.toPath(), text.replace("LimitDate=2030-1-31", "LimitDate=2099-1-31").getBytes(StandardCharsets.UTF_8));
		CCoordinateSystemManage tampered = new CCoordinateSystemManage();
		assertTrue(tampered.LoadformFile(locked));
		assertFalse(tampered.unEncrypt("s3cret"));
	}
}
