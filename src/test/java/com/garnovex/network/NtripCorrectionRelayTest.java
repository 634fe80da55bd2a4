package com.garnovex.network;

import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import com.garnovex.Register.RegisterManage;
import com.garnovex.gnssparse.GnssRefStationData;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.topdevice.TCPSocketTopIO;
import com.garnovex.topdevice.TopDataIOFactory.DataLinkerType;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.NtripCaster;
import stubs.ReceiverSimulator;

@RunWith(RobolectricTestRunner.class)
public class NtripCorrectionRelayTest {

	@Test
	public void sourceTableThenCorrectionsRelayedToReceiverGiveRtkFix() throws Exception {
		NtripCaster caster = new NtripCaster("RTCM32", "surveyor", "secret", 30.49, 114.24, 20.0);
		int nCasterPort = caster.start(0);
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int nReceiverPort = receiver.start(0);
		Application app = RuntimeEnvironment.getApplication();
		RegisterManage.GetInstance(app);
		ProgramConfigWrapper.GetInstance(app);
		final CorsClientManage cors = CorsClientManage.GetInstance();
		final TopDeviceManage device = TopDeviceManage.GetInstance(app, (LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		try {
			cors.setNetworkParameter("127.0.0.1", nCasterPort, "surveyor", "secret", "RTCM32");
			cors.onUpdateMountPoint();
			waitFor(() -> cors.GetMountPointList().equals(Collections.singletonList("RTCM32")));

			// The receiver reports its datalink as BLUETOOTH: the app logs in to the caster and
			// relays the corrections over the receiver link.
			assertTrue(device.SetSelectedDataLikner(Arrays.asList(device.GetAvailableLikner()).indexOf(DataLinkerType.WIFI)));
			// added as the Wi-Fi search screen adds an address typed in
			assertTrue(TCPSocketTopIO.AddNetworkDevice("127.0.0.1:" + nReceiverPort));
			assertTrue(device.SetSelectedDevice("127.0.0.1:" + nReceiverPort));
			assertTrue(device.Connect());
			waitFor(() -> {
				GnssRefStationData station = device.getRefStationData();
				return "ST_RTK_FIX".equals(device.getCurSolutionState()) && station != null && station.getLatitude() != 0;
			});
			assertTrue(cors.IsConnected());
			GnssRefStationData station = device.getRefStationData();
			assertEquals(1234, station.getId());
			assertEquals(30.49, station.getLatitude(), 1e-7);
			assertEquals(114.24, station.getLongitude(), 1e-7);
			assertEquals(20.0, station.getAltitude(), 1e-3);
		} finally {
			device.Disconnect(true);
			cors.Close();
			cors.setNetworkParameter("", 0, "", "", "");
			caster.stop();
			receiver.stop();
		}
	}
}
