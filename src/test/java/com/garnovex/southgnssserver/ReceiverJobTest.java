/*
 * Drives the app's receiver-link screens end to end under Robolectric. The main menu's GPS item
 * opens the server page, list screens are opened and answered by hand, and a local receiver
 * simulator supplies fixes over Wi-Fi. Static helpers open screens, choose rows, hand results back
 * and poll until a condition holds, and the service test reuses them. Each test starts and ends
 * with the link's singletons dropped, and a test that starts a simulator stops it in finally. The
 * location manager shadow passes test-provider fixes on to listeners.
 */
package com.garnovex.southgnssserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.customwidget.UISwitch;
import com.garnovex.db.SelfDbManager;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.location.SouthLocation;
import com.garnovex.setting.SettingPageGnssInfoActivity;
import com.garnovex.setting.SettingPageGnssInfoSatelliteListActivity;
import com.garnovex.setting.SettingPageRtkManager;
import com.garnovex.topdevice.ConnectListener.CommanderStatus;
import com.garnovex.topdevice.TopDeviceManage;
import com.zallerel.numberpicker.NumberPicker;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.ReceiverSimulator;

/** From the main menu to the receiver link's page: receiver, link and device, connect, and the receiver's fix. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverJobTest.TestProviderLocationManager.class)
public class ReceiverJobTest {

	/** Robolectric's LocationManager drops test provider fixes; this one hands them to the listeners as a phone does. */
	@Implements(LocationManager.class)
	public static class TestProviderLocationManager extends ShadowLocationManager {
		/**
		 * Routing the fix through simulateLocation delivers it to registered listeners, which the
		 * fix-collecting test relies on.
		 */
		@Implementation
		protected void setTestProviderLocation(String provider, Location location) {
			simulateLocation(provider, location);
		}
	}

	/** Runs the main looper until the condition holds; the receiver's data arrives on other threads. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polling gives up after 15 seconds, and the final assert then fails the test instead of
		// letting it hang.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Idling the main looper runs the callbacks posted from receiver threads, and the
			// short sleep lets those threads make progress between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A new process, as FirstStartUser makes it (its event bus too), with the receiver link's singletons. */
	static void dropSingletons() throws Exception {
		// Process state is reset first and the listed singletons second, so the next screen built
		// creates them anew.
		FirstStartUser.newProcess();
		FirstStartUser.drop(TopDeviceManage.class, DeviceParManage.class, StringManage.class, SelfDbManager.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks a row of the screen the server page started for a result and hands its result back. */
	static void clickRow(Activity server, ShadowActivity.IntentForResult started, Activity screen, int listId, int row) {
		ListView list = (ListView) screen.findViewById(listId);
		// Robolectric lays out no list rows by itself; populating them gives performItemClick a
		// child view to click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		// The screen must finish on the click, or it would have no result to pass back.
		assertTrue(screen.isFinishing());
		// The result is delivered by hand against the intent the server page started, pairing it
		// with the right request.
		shadowOf(server).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static <T extends Activity> T started(Activity server, Class<T> screen) {
		// This only peeks at the intent, so choose can still consume the same intent afterwards
		// for clickRow.
		Intent intent = shadowOf(server).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent, so it receives the extras the server page
		// sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void choose(Activity server, Class<? extends Activity> screen, int row) {
		Activity select = started(server, screen);
		// getNextStartedActivityForResult consumes the intent that started peeked at, so the
		// result goes to that request.
		clickRow(server, shadowOf(server).getNextStartedActivityForResult(), select, R.id.listViewTemplateSelectItems, row);
	}

	/**
	 * Starts the app as a first start does (the licence in force: its trial has ended) and opens
	 * the receiver link's page from the main menu's GPS item.
	 */
	static GarnoVexServerActivity openServerPage() {
		// The controller returned by firstStart yields the main activity.
		return serverPageOf(FirstStartUser.firstStart("receiver").get());
	}

	static GarnoVexServerActivity serverPageOf(EGStarMainActivity main) {
		// Clicking the GPS item must start the server page; the intent is checked and then used to
		// build that page.
		shadowOf(main).clickMenuItem(R.id.itemGps);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(new ComponentName(main, GarnoVexServerActivity.class), intent.getComponent());
		return Robolectric.buildActivity(GarnoVexServerActivity.class, intent).setup().get();
	}

	/** Chooses an external receiver on Wi-Fi at the simulator's address, typed in on the Wi-Fi page. */
	static void chooseWifiReceiver(GarnoVexServerActivity server, int port) {
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		// Row 0 of the equipment types is the external receiver.
		choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		server.findViewById(R.id.layoutServerConnectionType).performClick();
		// Row 2 of the connection types is Wi-Fi, as the next assert checks.
		choose(server, GpsConnectionTypeSelectActivity.class, 2);
		assertEquals("Wi-Fi", text(server, R.id.textViewServerConnectionType));
		server.findViewById(R.id.layoutServerDevice).performClick();
		WifiSearchConnectActivity wifi = started(server, WifiSearchConnectActivity.class);
		// The simulator's address is given as if typed in on the Wi-Fi page, which adds it to the
		// list.
		wifi.onIpAndPortListener(5, "127.0.0.1", port);
		ListView list = (ListView) wifi.findViewById(R.id.listViewWifi);
		int row = 0;
		// The new entry's row is found by its label rather than assumed.
		while (!list.getAdapter().getItem(row).equals("127.0.0.1:" + port)) {
			row++;
		}
		clickRow(server, shadowOf(server).getNextStartedActivityForResult(), wifi, R.id.listViewWifi, row);
		// The chosen address is shown back on the server page.
		assertEquals("127.0.0.1:" + port, text(server, R.id.textViewServerDevice));
	}

	@Before
	public void freshSingletons() throws Exception {
		dropSingletons();
	}

	@After
	public void dropLink() throws Exception {
		// An existing link is disconnected and queued callbacks are run before the singletons are
		// dropped.
		if (TopDeviceManage.GetInstance(null, null) != null) {
			TopDeviceManage.GetInstance(null, null).Disconnect(true);
		}
		shadowOf(Looper.getMainLooper()).idle();
		dropSingletons();
	}

	/**
	 * Native graphics makes the sky view draw real pixels, which the colour checks read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void wifiReceiverFromTheMainMenuGivesTheSurveyItsFixUntilTheLicenceStopsIt() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = openServerPage();
			// Before any choice is made, the page shows the local device.
			assertEquals("Local (this device)", text(server, R.id.textViewServerEquipmentType));
			chooseWifiReceiver(server, port);
			// GNSS information and its satellite list, open as the fix comes
			server.findViewById(R.id.layoutServerGnssInfo).performClick();
			// Both info screens are opened before connecting, so they are live while fixes arrive.
			Activity info = Robolectric.buildActivity(SettingPageGnssInfoActivity.class, shadowOf(server).getNextStartedActivity()).setup().get();
			shadowOf(info).clickMenuItem(R.id.itemGnssList);
			Activity satellites = Robolectric.buildActivity(SettingPageGnssInfoSatelliteListActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();

			server.findViewById(R.id.buttonServerConnect).performClick();
			// Exact equality: the simulator's latitude reaches the survey location unchanged.
			waitFor(() -> SouthLocation.GetInstance().getLatitude() == 30.5);
			assertEquals(114.25, SouthLocation.GetInstance().getLongitude(), 1e-9);
			// the first fix judges the date: the trial has ended, so no further fix is handed on
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - The registration has expired"));
			// The connection stays up after expiry; only the handing on of fixes stops.
			assertEquals("Disconnect", text(server, R.id.buttonServerConnect));

			assertEquals("Position", text(info, R.id.textInfoState));
			// the fix carries the simulator's satellites, sorted by PRN: 21 in view, two under the mask
			ListView list = (ListView) satellites.findViewById(R.id.listViewSatelliteList);
			// Rows are populated by hand. The 21 rows come from the simulator's satellites, with
			// G2 in row 1 after sorting by PRN.
			shadowOf(list).populateItems();
			assertEquals(21, list.getCount());
			View g2 = list.getChildAt(1);
			assertEquals("G2", ((TextView) g2.findViewById(R.id.TextViewSateNum)).getText().toString());
			assertTrue(((TextView) g2.findViewById(R.id.textViewSnrl)).getText().toString().startsWith("42.0/"));
			assertEquals("62", ((TextView) g2.findViewById(R.id.textViewElevatingAngle)).getText().toString());
			assertEquals("40", ((TextView) g2.findViewById(R.id.textViewAzimuthalAngle)).getText().toString());
			// the sky view draws them: used ones green, those under the mask red
			View sky = info.findViewById(R.id.GnssSatelliteInfoView);
			// The sky view is drawn into a bitmap, and every pixel is scanned for pure green and
			// pure red.
			Bitmap bitmap = Bitmap.createBitmap(sky.getWidth(), sky.getHeight(), Bitmap.Config.ARGB_8888);
			sky.draw(new Canvas(bitmap));
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.GREEN));
			assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.RED));

			// A second click on the same button disconnects: the link then reports FAIL and the
			// button reads Connect again.
			server.findViewById(R.id.buttonServerConnect).performClick();
			assertEquals(CommanderStatus.FAIL, TopDeviceManage.GetInstance(null, null).GetConnectedStatus());
			assertEquals("Connect", text(server, R.id.buttonServerConnect));
		} finally {
			receiver.stop();
		}
	}

	@Test
	public void eachFixReachesTheSurveyOnceWithItsSolutionState() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = openServerPage();
			chooseWifiReceiver(server, port);
			// Each fix is copied as it arrives, so the checks read it as it was delivered.
			final List<Location> fixes = new ArrayList<Location>();
			LocationManager locationManager = (LocationManager) server.getSystemService(Context.LOCATION_SERVICE);
			// The listener is registered on the main looper, which waitFor idles, so fixes are
			// collected while the test polls.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					fixes.add(new Location(location));
				}
			}, Looper.getMainLooper());

			server.findViewById(R.id.buttonServerConnect).performClick();
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - The registration has expired"));
			assertTrue(fixes.size() > 0);
			for (int i = 0; i < fixes.size(); i++) {
				Location fix = fixes.get(i);
				assertTrue(fix.getExtras() != null && fix.getExtras().containsKey("GARNOVEXSolutionState"));
				// Every fix must carry the solution-state extra, and no two consecutive fixes may
				// share a time, so no fix is delivered twice in a row.
				assertTrue(i == 0 || fix.getTime() != fixes.get(i - 1).getTime());
			}
		} finally {
			receiver.stop();
		}
	}

	@Test
	public void serialDeviceOnAFreshInstallOffersTheDefaultBaudRate() throws Exception {
		GarnoVexServerActivity server = openServerPage();
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		server.findViewById(R.id.layoutServerConnectionType).performClick();
		// Row 1 of the connection types is the serial port.
		choose(server, GpsConnectionTypeSelectActivity.class, 1);
		assertEquals("Serial port", text(server, R.id.textViewServerConnectionType));
		server.findViewById(R.id.layoutServerDevice).performClick();
		// The serial dialog is shown through a fragment transaction that runs on the main looper,
		// so the looper is idled before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment serial = (DialogFragment) server.getSupportFragmentManager().findFragmentByTag("SerialDialog");
		NumberPicker baud = (NumberPicker) serial.getDialog().findViewById(R.id.serialPortPicker);
		// On a fresh install, the picker's current value displays 115200.
		assertEquals("115200", baud.getDisplayedValues()[baud.getValue()]);
	}

	@Test
	public void bluetoothReceiverChosenOnceConnectsByItselfOnTheNextStart() throws Exception {
		// One bonded device on an enabled adapter, which becomes row 0 of the Bluetooth list.
		BluetoothDevice receiver = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(receiver).setName("RTK-01");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(receiver));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		GarnoVexServerActivity server = openServerPage();
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		// Bluetooth is shown once the external receiver is chosen, without choosing a connection
		// type.
		assertEquals("Bluetooth", text(server, R.id.textViewServerConnectionType));
		server.findViewById(R.id.layoutServerDevice).performClick();
		BlueSearchConnectActivity blue = started(server, BlueSearchConnectActivity.class);
		ListView list = (ListView) blue.findViewById(R.id.listViewBlueSearchEqui);
		shadowOf(list).populateItems();
		// The row view itself is clicked here, and the result is then handed back by hand.
		list.getChildAt(0).performClick();
		shadowOf(server).receiveResult(shadowOf(server).getNextStartedActivityForResult().intent, shadowOf(blue).getResultCode(), shadowOf(blue).getResultIntent());
		assertEquals("RTK-01", text(server, R.id.textViewServerDevice));

		// the receiver settings' switch, then the app starts again
		server.findViewById(R.id.layoutServerRtkManager).performClick();
		// Turning the switch on stores the auto-connect setting that the restarted app reads.
		SettingPageRtkManager rtk = started(server, SettingPageRtkManager.class);
		((UISwitch) rtk.findViewById(R.id.switchIsStartBluetoothConnect)).setChecked(true, true);
		try {
			// The singletons are dropped and the app is started again without a first start, so
			// only stored settings carry the device and the switch across.
			dropSingletons();
			final GarnoVexServerActivity restarted = serverPageOf(FirstStartUser.start().get());
			assertEquals("RTK-01", text(restarted, R.id.textViewServerDevice));
			// The restarted page connects without any click; only the status prefix is checked.
			waitFor(() -> text(restarted, R.id.textViewServerConnectStatus).startsWith("Connected"));
		} finally {
			// The auto-connect setting outlives the test, so it is turned off even if the restart
			// checks fail.
			com.garnovex.basiccommon.ProgramConfigWrapper.GetInstance(null).SetBluetoothAutoConnect(false);
		}
	}
}
