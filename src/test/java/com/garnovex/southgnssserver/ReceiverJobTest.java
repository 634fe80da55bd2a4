package com.garnovex.southgnssserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.setting.GarnoVexManagerSetting;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.setting.SettingPageGnssInfoActivity;
import com.garnovex.setting.SettingPageGnssInfoSatelliteListActivity;
import com.garnovex.topdevice.ConnectListener.CommanderStatus;
import com.garnovex.topdevice.TopDeviceManage;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.ReceiverSimulator;

/** Job 6: from the instrument settings to the receiver link's page, a Wi-Fi link to the receiver, its position and satellites. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverJobTest.TestProviderLocationManager.class)
public class ReceiverJobTest {

	/** Robolectric's LocationManager drops test provider fixes; this one hands them to the listeners as a phone does. */
	@Implements(LocationManager.class)
	public static class TestProviderLocationManager extends ShadowLocationManager {
		@Implementation
		protected void setTestProviderLocation(String provider, Location location) {
			simulateLocation(provider, location);
		}
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.holds());
	}

	/**
	 * The singletons keep the first Application they are given; each test starts them anew. The
	 * event bus too: one whose main-thread post was dropped with a test's looper delivers no more.
	 */
	static void dropSingletons() throws Exception {
		Object[][] fields = { { TopDeviceManage.class, "mTopDevice" }, { GarnoVexManager.class, "mGnssManager" },
				{ ProgramConfigWrapper.class, "m_ProgramConfig" }, { RegisterManage.class, "mRegisterManage" },
				{ DeviceParManage.class, "mDeviceParManage" }, { EventBus.class, "defaultInstance" } };
		for (Object[] field : fields) {
			Field instance = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a row of the screen the server page started for a result and hands its result back. */
	static void clickRow(Activity server, ShadowActivity.IntentForResult started, Activity screen, int listId, int row) {
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(screen.isFinishing());
		shadowOf(server).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static <T extends Activity> T started(Activity server, Class<T> screen) {
		Intent intent = shadowOf(server).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void choose(Activity server, Class<? extends Activity> screen, int row) {
		Activity select = started(server, screen);
		clickRow(server, shadowOf(server).getNextStartedActivityForResult(), select, R.id.listViewTemplateSelectItems, row);
	}

	/** Opens the receiver link's page from the instrument settings, as the user does. */
	static GarnoVexServerActivity openServerPage() {
		RegisterManage.GetInstance(RuntimeEnvironment.getApplication()); // as the app's start makes it
		GarnoVexManagerSetting setting = Robolectric.buildActivity(GarnoVexManagerSetting.class).setup().get();
		setting.findViewById(R.id.layoutSettingDeviceGps).performClick();
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getComponent().getPackageName());
		return Robolectric.buildActivity(GarnoVexServerActivity.class, intent).setup().get();
	}

	/** Chooses an external receiver on Wi-Fi at the simulator's address, typed in on the Wi-Fi page. */
	static void chooseWifiReceiver(GarnoVexServerActivity server, int port) {
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		server.findViewById(R.id.layoutServerConnectionType).performClick();
		choose(server, GpsConnectionTypeSelectActivity.class, 2);
		assertEquals("Wi-Fi", text(server, R.id.textViewServerConnectionType));
		server.findViewById(R.id.layoutServerDevice).performClick();
		WifiSearchConnectActivity wifi = started(server, WifiSearchConnectActivity.class);
		wifi.onIpAndPortListener(5, "127.0.0.1", port);
		ListView list = (ListView) wifi.findViewById(R.id.listViewWifi);
		int row = 0;
		while (!list.getAdapter().getItem(row).equals("127.0.0.1:" + port)) {
			row++;
		}
		clickRow(server, shadowOf(server).getNextStartedActivityForResult(), wifi, R.id.listViewWifi, row);
		assertEquals("127.0.0.1:" + port, text(server, R.id.textViewServerDevice));
	}

	@Before
	public void freshSingletons() throws Exception {
		dropSingletons();
	}

	@After
	public void dropLink() throws Exception {
		if (TopDeviceManage.GetInstance(null, null) != null) {
			TopDeviceManage.GetInstance(null, null).Disconnect(true);
		}
		shadowOf(Looper.getMainLooper()).idle();
		dropSingletons();
	}

	@Test
	public void wifiReceiverGivesPositionAndSatellites() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = openServerPage();
			assertEquals("Local (this device)", text(server, R.id.textViewServerEquipmentType));
			chooseWifiReceiver(server, port);

			server.findViewById(R.id.buttonServerConnect).performClick();
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).startsWith("Connected - Single"));
			assertEquals("Disconnect", text(server, R.id.buttonServerConnect));

			server.findViewById(R.id.layoutServerGnssInfo).performClick();
			Intent infoIntent = shadowOf(server).getNextStartedActivity();
			final SettingPageGnssInfoActivity info = Robolectric.buildActivity(SettingPageGnssInfoActivity.class, infoIntent).setup().get();
			waitFor(() -> text(info, R.id.textInfoViewGnssLat).startsWith("30\u00b030\u203200"));
			assertTrue(text(info, R.id.textInfoViewGnssLon).startsWith("114\u00b015\u203200"));
			// "Satellites - Single(G7+C5+R3+J4/22)": the satellites in use of each system over those in view
			waitFor(() -> text(info, R.id.textViewLoadingTips).matches(".*Single\\(G\\d+\\+C\\d+\\+R\\d+\\+J\\d+/2\\d\\)"));

			final ActivityController<SettingPageGnssInfoSatelliteListActivity> list =
					Robolectric.buildActivity(SettingPageGnssInfoSatelliteListActivity.class).setup();
			final ListView satellites = (ListView) list.get().findViewById(R.id.listViewSatelliteList);
			waitFor(() -> satellites.getAdapter().getCount() >= 20);
			list.pause().stop().destroy();

			server.findViewById(R.id.buttonServerConnect).performClick();
			assertEquals(CommanderStatus.FAIL, TopDeviceManage.GetInstance(null, null).GetConnectedStatus());
			assertEquals("Connect", text(server, R.id.buttonServerConnect));
		} finally {
			receiver.stop();
		}
	}

	@Test
	public void bluetoothReceiverChosenOnceConnectsByItselfOnTheNextStart() throws Exception {
		BluetoothDevice receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(receiver).setName("RTK-01");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(receiver));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		GarnoVexServerActivity server = openServerPage();
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		assertEquals("Bluetooth", text(server, R.id.textViewServerConnectionType));
		server.findViewById(R.id.layoutServerDevice).performClick();
		BlueSearchConnectActivity blue = started(server, BlueSearchConnectActivity.class);
		ListView list = (ListView) blue.findViewById(R.id.listViewBlueSearchEqui);
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		shadowOf(server).receiveResult(shadowOf(server).getNextStartedActivityForResult().intent, shadowOf(blue).getResultCode(), shadowOf(blue).getResultIntent());
		assertEquals("RTK-01", text(server, R.id.textViewServerDevice));

		// as the receiver settings' switch saves it; then the app starts again
		com.garnovex.basiccommon.ProgramConfigWrapper.GetInstance(null).SetBluetoothAutoConnect(true);
		try {
			dropSingletons();
			final GarnoVexServerActivity restarted = openServerPage();
			assertEquals("RTK-01", text(restarted, R.id.textViewServerDevice));
			waitFor(() -> text(restarted, R.id.textViewServerConnectStatus).startsWith("Connected"));
		} finally {
			com.garnovex.basiccommon.ProgramConfigWrapper.GetInstance(null).SetBluetoothAutoConnect(false);
		}
	}
}
