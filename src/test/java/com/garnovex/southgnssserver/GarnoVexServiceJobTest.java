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
import com.garnovex.basic.setting.GarnoVexManagerSetting;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.server.BoardControlManager;
import com.garnovex.server.CoordTransformManager;
import com.garnovex.topdevice.TopDeviceManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.ReceiverSimulator;

/** Job 18: GarnoVexService, bound through the app's own BoardControlManager and CoordTransformManager. */
@RunWith(RobolectricTestRunner.class)
public class GarnoVexServiceJobTest {

	@Before
	public void freshSingletons() throws Exception {
		ReceiverJobTest.dropSingletons();
		// Robolectric starts no service on bindService; the manifest's service answers each action.
		Application app = RuntimeEnvironment.getApplication();
		GarnoVexService service = Robolectric.buildService(GarnoVexService.class).create().get();
		for (String action : new String[] { "COM.GARNOVEX.GPSBOARDCONTROL", "COM.GARNOVEX.COORDTRANSFORM" }) {
			Intent intent = new Intent(action).setPackage(app.getPackageName());
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, GarnoVexService.class), service.onBind(intent));
		}
	}

	@After
	public void dropLink() throws Exception {
		new ReceiverJobTest().dropLink();
	}

	@Test
	public void boardCommandsAndTransformsGoThroughTheConnectedReceiver() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			server.findViewById(R.id.buttonServerConnect).performClick();
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).startsWith("Connected - Single"));

			Application app = RuntimeEnvironment.getApplication();
			final BoardControlManager board = new BoardControlManager();
			board.bindService(app);
			CoordTransformManager transform = new CoordTransformManager();
			transform.bindService(app);
			ShadowLooper.idleMainLooper();

			// the instrument settings send their switch through the service to the receiver, which answers
			final StringBuffer received = new StringBuffer();
			TopDeviceManage.GetInstance(null, null).RegReceiverListener((length, data) -> received.append(new String(data, 0, length)));
			GarnoVexManagerSetting setting = Robolectric.buildActivity(GarnoVexManagerSetting.class).setup().get();
			ShadowLooper.idleMainLooper();
			((UISwitch) setting.findViewById(R.id.UISwitchRTKShakeToShake)).setChecked(true, true);
			waitFor(() -> received.indexOf("@SIC,,SET,SENSOR.SMC,on,OK") >= 0);
			((UISwitch) setting.findViewById(R.id.UISwitchRTKShakeToShake)).setChecked(false, true);
			TopDeviceManage.GetInstance(null, null).UnReceiverListener();
			assertTrue(board.setMaskAngle(15));
			waitFor(() -> board.getMaskAngle() == 15);

			// Gauss-Krueger, central meridian 114 E, false easting 500 km, on WGS 84
			assertTrue(transform.setProjectionTransformPar(1, 6378137.0, 298.257223563, new double[] { 0, 500000, 114, 0, 1, 0 }));
			double[] x = new double[1], y = new double[1], h = new double[1];
			assertTrue(transform.BLHtoxyh(30.5, 114.25, 25.0, x, y, h));
			assertEquals(3375000, x[0], 5000);
			assertEquals(524000, y[0], 1000);
			double[] b = new double[1], l = new double[1], hh = new double[1];
			assertTrue(transform.xyhtoBLH(x[0], y[0], h[0], b, l, hh));
			assertEquals(30.5, b[0], 1e-8);
			assertEquals(114.25, l[0], 1e-8);

			// without a connected receiver the service transforms nothing
			server.findViewById(R.id.buttonServerConnect).performClick();
			assertFalse(transform.BLHtoxyh(30.5, 114.25, 25.0, x, y, h));
		} finally {
			receiver.stop();
		}
	}
}
