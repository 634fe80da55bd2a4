package com.garnovex.southgnssserver;

import static com.garnovex.southgnssserver.ReceiverJobTest.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.network.CorsClientManage;
import com.garnovex.setting.SettingPageRtkManager;
import com.garnovex.setting.SettingPageRtkManagerNetConfigBluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.NtripCaster;
import stubs.ReceiverSimulator;

/** Job 7: the receiver's work modes from the link page: a rover on NTRIP corrections through the phone, then a base station. */
@RunWith(RobolectricTestRunner.class)
public class WorkModesJobTest {

	/** The list of the dialog that a click on a row of the page opens. */
	static ListView dialogList(FragmentActivity page, int row, String tag) {
		page.findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
		ListView list = tag.equals("AcceptDialog") ? (ListView) dialog.getDialog().findViewById(R.id.listViewAcceptPoint)
				: ((AlertDialog) dialog.getDialog()).getListView();
		shadowOf(list).populateItems();
		return list;
	}

	@Before
	public void freshSingletons() throws Exception {
		ReceiverJobTest.dropSingletons();
	}

	@After
	public void dropLink() throws Exception {
		CorsClientManage.GetInstance().Close();
		CorsClientManage.GetInstance().setNetworkParameter("", 0, "", "", "");
		new ReceiverJobTest().dropLink();
	}

	@Test
	public void roverOnNtripCorrectionsThenBaseStation() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		NtripCaster caster = new NtripCaster("RTCM32", "surveyor", "secret", 30.49, 114.24, 20.0);
		int port = receiver.start(0);
		int casterPort = caster.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			server.findViewById(R.id.buttonServerConnect).performClick();
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).startsWith("Connected - Single")
					&& DeviceParManage.GetInstance().GetCurDataLink().length() > 0);

			server.findViewById(R.id.layoutServerRtkManager).performClick();
			final SettingPageRtkManager rtk = ReceiverJobTest.started(server, SettingPageRtkManager.class);
			assertEquals("Rover", text(rtk, R.id.textViewSettingSelectWorkModeContent));
			assertEquals("Bluetooth", text(rtk, R.id.textViewSettingRtkDataLinkContent));

			// the receiver takes its corrections over Bluetooth: the phone is the NTRIP client
			rtk.findViewById(R.id.layoutSettingRtkNetConfig).performClick();
			final SettingPageRtkManagerNetConfigBluetooth ntrip = ReceiverJobTest.started(rtk, SettingPageRtkManagerNetConfigBluetooth.class);
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("127.0.0.1");
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigPortContent)).setText(String.valueOf(casterPort));
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigUserContent)).setText("surveyor");
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigPasswordContent)).setText("secret");
			dialogList(ntrip, R.id.layoutSettingRtkNetConfigAcceptPoint, "AcceptDialog").getChildAt(0).performClick();
			waitFor(() -> CorsClientManage.GetInstance().GetMountPointList().contains("RTCM32"));
			ShadowLooper.idleMainLooper();
			dialogList(ntrip, R.id.layoutSettingRtkNetConfigAcceptPoint, "AcceptDialog").getChildAt(1).performClick();
			assertEquals("RTCM32", text(ntrip, R.id.textViewSettingRtkNetConfigAcceptPointContent));
			ntrip.findViewById(R.id.buttonConnect).performClick();
			waitFor(() -> ntrip.findViewById(R.id.buttonDisConnect).getVisibility() == View.VISIBLE);
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - Fixed"));

			ListView modes = dialogList(rtk, R.id.layoutSettingRtkWorkMode, "SingleDialg");
			modes.performItemClick(modes.getChildAt(1), 1, 1);
			waitFor(() -> text(rtk, R.id.textViewSettingSelectWorkModeContent).equals("Base station"));
			assertEquals(View.VISIBLE, rtk.findViewById(R.id.layoutSettingRtkBaseStation).getVisibility());
			assertEquals(View.GONE, rtk.findViewById(R.id.layoutSettingRtkRoverStation).getVisibility());
		} finally {
			caster.stop();
			receiver.stop();
		}
	}
}
