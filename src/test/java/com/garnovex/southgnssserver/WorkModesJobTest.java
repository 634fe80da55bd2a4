package com.garnovex.southgnssserver;

import static com.garnovex.southgnssserver.ReceiverJobTest.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garnovex.setting.SettingItemPageAboutSystemActivity;
import com.garnovex.setting.SettingPageRtkManager;
import com.garnovex.topdevice.TopDeviceManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ReceiverSimulator;

/**
 * Job 7: the receiver's work modes from the link page. From a first start the trial has ended:
 * once the first fix has judged the date, the app sends the receiver no more commands.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkModesJobTest {

	@Before
	public void freshSingletons() throws Exception {
		ReceiverJobTest.dropSingletons();
	}

	@After
	public void dropLink() throws Exception {
		new ReceiverJobTest().dropLink();
	}

	@Test
	public void workModesStayClosedWhileTheLicenceHasExpired() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			server.findViewById(R.id.buttonServerConnect).performClick();
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - The registration has expired"));

			server.findViewById(R.id.layoutServerRtkManager).performClick();
			SettingPageRtkManager rtk = ReceiverJobTest.started(server, SettingPageRtkManager.class);
			// what the work-mode pages would send to the receiver goes nowhere
			assertFalse(TopDeviceManage.GetInstance(null, null).SendCommand("#SIC,,SET,DEVICE.CUR_SYSMODE,BASE\r\n"));

			rtk.findViewById(R.id.LayoutAboutSystem).performClick();
			Intent about = shadowOf(rtk).getNextStartedActivity();
			assertEquals(SettingItemPageAboutSystemActivity.class.getName(), about.getComponent().getClassName());
		} finally {
			receiver.stop();
		}
	}
}
