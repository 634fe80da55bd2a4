/*
 * Checks the service that other apps bind to. A receiver simulator supplies a fix while the
 * board-control and coordinate-transform managers bind as a client app would. Setup builds one
 * service instance and registers its binder for both actions so that binding succeeds under
 * Robolectric. Teardown disconnects the receiver and drops the singletons. The tests pin which
 * calls still work once the licence reports expiry, and show that a process running only the
 * service can transform with the shipped coordinate systems.
 */
package com.garnovex.southgnssserver;

import static com.garnovex.southgnssserver.ReceiverJobTest.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.garnovex.GarnoVexService;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;
import com.garnovex.server.BoardControlManager;
import com.garnovex.server.CoordTransformManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ReceiverSimulator;

/** GarnoVexService, bound through the app's own BoardControlManager and CoordTransformManager. */
@RunWith(RobolectricTestRunner.class)
public class GarnoVexServiceJobTest {

	@Before
	public void freshSingletons() throws Exception {
		// The receiver link's singletons are dropped first, so the service below starts from a
		// fresh process state.
		ReceiverJobTest.dropSingletons();
		// Robolectric starts no service on bindService; the manifest's service answers each action.
		Application app = RuntimeEnvironment.getApplication();
		// One service instance answers both actions, so both managers reach the same object.
		GarnoVexService service = Robolectric.buildService(GarnoVexService.class).create().get();
		for (String action : new String[] { "COM.GARNOVEX.GPSBOARDCONTROL", "COM.GARNOVEX.COORDTRANSFORM" }) {
			Intent intent = new Intent(action).setPackage(app.getPackageName());
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, GarnoVexService.class), service.onBind(intent));
		}
	}

	@After
	public void dropLink() throws Exception {
		// ReceiverJobTest's teardown is an instance method, so it is reused through a throwaway
		// instance.
		new ReceiverJobTest().dropLink();
	}

	@Test
	public void servicesAnswerOtherAppsAndKeepTheLicence() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			server.findViewById(R.id.buttonServerConnect).performClick();
			// The expiry status is awaited, so every check below runs with the licence already
			// stopped.
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - The registration has expired"));

			Application app = RuntimeEnvironment.getApplication();
			BoardControlManager board = new BoardControlManager();
			board.bindService(app);
			CoordTransformManager transform = new CoordTransformManager();
			transform.bindService(app);
			// Binding callbacks are posted to the main looper, and idling it delivers them before
			// the managers are used.
			ShadowLooper.idleMainLooper();

			// Gauss-Krueger, central meridian 114 E, false easting 500 km, on WGS 84
			assertTrue(transform.setProjectionTransformPar(1, 6378137.0, 298.257223563, new double[] { 0, 500000, 114, 0, 1, 0 }));
			double[] b = new double[1], l = new double[1], h = new double[1];
			// Grid to geodetic still works after expiry: 3375000 north and 524000 east come back
			// as about 30.5 and 114.25, the simulator's position.
			assertTrue(transform.xyhtoBLH(3375000, 524000, 25.0, b, l, h));
			assertEquals(30.5, b[0], 0.05);
			assertEquals(114.25, l[0], 0.01);
			// type 2: Beijing 54, central meridian 114 E, from the coordinate systems the app ships
			assertTrue(transform.setProjectionTransformPar(2, 0, 0, null));
			assertTrue(transform.xyhtoBLH(3375000, 524000, 25.0, b, l, h));
			assertEquals(30.5, b[0], 0.05);
			assertEquals(114.25, l[0], 0.01);
			// the trial has ended: no fix is transformed and no command reaches the receiver
			double[] x = new double[1], y = new double[1], hh = new double[1];
			// Only the geodetic-to-grid direction and receiver commands are refused; together with
			// the calls above, these asserts pin down that split.
			assertFalse(transform.BLHtoxyh(30.5, 114.25, 25.0, x, y, hh));
			assertFalse(board.sendCommandToGarnoVexServer("#sic,,set,sensor.smc,on"));
		} finally {
			receiver.stop();
		}
	}

	@Test
	public void aProcessWhereOnlyTheServiceRunsTransformsTypeTwo() throws Exception {
		// the app started once fills its folders; then another app binds the service in a new process
		FirstStartUser.firstStart("service");
		// The folder name is set before freshSingletons rebuilds the service, so the rebuilt
		// service starts with this name in place.
		ProjectManage.strSoftwareDirectoryName = "com_garnovex_gistar";
		// Called again by hand because firstStart ran after the @Before setup, and the binding
		// below must reach a service built in a clean process state.
		freshSingletons();
		CoordTransformManager transform = new CoordTransformManager();
		transform.bindService(RuntimeEnvironment.getApplication());
		ShadowLooper.idleMainLooper();

		assertTrue(transform.setProjectionTransformPar(2, 0, 0, null));
		double[] b = new double[1], l = new double[1], h = new double[1];
		assertTrue(transform.xyhtoBLH(3375000, 524000, 25.0, b, l, h));
		// Tight tolerances pin the exact result of the type 2 transform, not just the simulator's
		// rounded position.
		assertEquals(30.4943540937, b[0], 1e-8);
		assertEquals(114.2499837125, l[0], 1e-8);
	}
}
