/*
 * Tests the receiver's work-mode and link pages under Robolectric, against a ReceiverSimulator and
 * an NtripCaster stub that each listen on a local port. Every test starts from freshly dropped
 * singletons and ends by closing the CORS client and the receiver link. The tests build the pages
 * either by clicking through the receiver page or directly with Robolectric. They fill the fields
 * and check the texts, toasts and dialogs that come back, and they read state through the static
 * GetInstance accessors of TopDeviceManage, CorsClientManage and SouthLocation. The static helpers
 * acceptPoint, pickRow and addByHand drive dialog fragments, idling the main looper first so that
 * each fragment is shown before it is looked up by its tag.
 */
package com.garnovex.southgnssserver;

import static com.garnovex.southgnssserver.ReceiverJobTest.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.location.SouthLocation;
import com.garnovex.network.CorsClientManage;
import com.garnovex.setting.SettingItemPageAboutSystemActivity;
import com.garnovex.setting.SettingPageBaseStationActivity;
import com.garnovex.setting.SettingPageRtkManager;
import com.garnovex.setting.SettingPageRtkManagerNetConfigApn;
import com.garnovex.setting.SettingPageRtkManagerNetConfigBluetooth;
import com.garnovex.setting.SettingPageRtkManagerNetConfigWifi;
import com.garnovex.setting.SettingPageRtkManagerNetDataManager;
import com.garnovex.topdevice.TopDeviceManage;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import stubs.NtripCaster;
import stubs.ReceiverSimulator;

/**
 * The receiver's work modes from the link page. From a first start the trial has ended:
 * once the first fix has judged the date, the app sends the receiver no more commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverJobTest.TestProviderLocationManager.class)
public class WorkModesJobTest {

	/**
	 * Clears the singletons through ReceiverJobTest before each test, because these tests read
	 * TopDeviceManage, CorsClientManage and SouthLocation through their static GetInstance
	 * accessors and would otherwise share their state.
	 */
	@Before
	public void freshSingletons() throws Exception {
		ReceiverJobTest.dropSingletons();
	}

	/** Taps the accept point of the NTRIP page and a row of the list it opens (the first refreshes it from the caster). */
	static void acceptPoint(SettingPageRtkManagerNetConfigBluetooth ntrip, int row) {
		// The click only schedules the dialog fragment, so the main looper is idled before the
		// fragment is looked up by its "AcceptDialog" tag.
		ntrip.findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((android.support.v4.app.DialogFragment) ntrip.getSupportFragmentManager().findFragmentByTag("AcceptDialog"))
				.getDialog().findViewById(R.id.listViewAcceptPoint);
		// A ListView under Robolectric has no child views until populateItems lays out its adapter
		// rows, so getChildAt(row) would return null without this step.
		shadowOf(list).populateItems();
		list.getChildAt(row).performClick();
	}

	/**
	 * Runs after each test, pass or fail: the CORS client is closed first, then ReceiverJobTest's
	 * dropLink closes the receiver link.
	 */
	@After
	public void dropLink() throws Exception {
		CorsClientManage.GetInstance().Close();
		new ReceiverJobTest().dropLink();
	}

	@Test
	public void workModesStayClosedWhileTheLicenceHasExpired() throws Exception {
		// The simulator's fix is near latitude 30.5, longitude 114.25 at height 25.0, and start
		// returns the port it listens on, which the Wi-Fi receiver choice then connects to.
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		int port = receiver.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			// the receiver settings open before the first fix; the link's texts are still translated
			server.findViewById(R.id.layoutServerRtkManager).performClick();
			// The settings page is started before Connect, so it is already open when the link
			// reports the expired registration.
			SettingPageRtkManager rtk = ReceiverJobTest.started(server, SettingPageRtkManager.class);
			server.findViewById(R.id.buttonServerConnect).performClick();
			// waitFor polls until the link status text reads exactly "Connected - The registration
			// has expired".
			waitFor(() -> text(server, R.id.textViewServerConnectStatus).equals("Connected - The registration has expired"));
			// what the work-mode pages would send to the receiver goes nowhere
			assertFalse(TopDeviceManage.GetInstance(null, null).SendCommand("#SIC,,SET,DEVICE.CUR_SYSMODE,BASE\r\n"));

			// The about-system row still starts SettingItemPageAboutSystemActivity while the
			// licence has expired.
			rtk.findViewById(R.id.LayoutAboutSystem).performClick();
			Intent about = shadowOf(rtk).getNextStartedActivity();
			assertEquals(SettingItemPageAboutSystemActivity.class.getName(), about.getComponent().getClassName());
		} finally {
			// The simulator is stopped in finally, so its port is released even when an assertion
			// fails.
			receiver.stop();
		}
	}

	@Test
	public void networkConfigSavedUnderANameIsLoadedBackFromManage() throws Exception {
		ReceiverJobTest.openServerPage();
		// the receiver settings open it for a receiver on a Bluetooth data link (the licence keeps
		// the link from being read here)
		SettingPageRtkManagerNetConfigBluetooth config = Robolectric.buildActivity(SettingPageRtkManagerNetConfigBluetooth.class).setup().get();
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("127.0.0.1");
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigPortContent)).setText("2101");
		// The save menu item opens a name dialog fragment, and the looper is idled so that
		// "SaveNameInputDialog" is found.
		shadowOf(config).clickMenuItem(R.id.itemNetConfigSave);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog save = (AlertDialog) ((DialogFragment) config.getFragmentManager().findFragmentByTag("SaveNameInputDialog")).getDialog();
		((EditText) save.findViewById(R.id.editTextSelectTemplate)).setText("Site A");
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("");
		shadowOf(config).clickMenuItem(R.id.itemNetConfigManage);
		SettingPageRtkManagerNetDataManager manage = ReceiverJobTest.started(config, SettingPageRtkManagerNetDataManager.class);
		// clickRow taps row 0 of the manage list and hands the result of the activity started for
		// a result back to the config page, which then fills its fields from it.
		ReceiverJobTest.clickRow(config, shadowOf(config).getNextStartedActivityForResult(), manage, R.id.listViewBasicNetData, 0);
		assertEquals("127.0.0.1", text(config, R.id.editTextSettingRtkNetConfigIpContent));
		assertEquals("2101", text(config, R.id.editTextSettingRtkNetConfigPortContent));
	}
	@Test
	public void roverOnAnNtripCasterIsToldWhenItsBaseStationChanges() throws Exception {
		ReceiverSimulator receiver = new ReceiverSimulator(30.5, 114.25, 25.0, 200);
		NtripCaster caster = new NtripCaster("RTCM32", "surveyor", "secret", 30.49, 114.24, 20.0);
		int port = receiver.start(0);
		// The caster serves the mount point "RTCM32" to user "surveyor" with password "secret",
		// and its base sits near 30.49, 114.24 at height 20.0.
		int casterPort = caster.start(0);
		try {
			final GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
			ReceiverJobTest.chooseWifiReceiver(server, port);
			// Settings -> RTCM on: the fix takes the plane coordinates of the caster's 1021/1025
			com.garnovex.basiccommon.ProgramConfigWrapper.GetInstance(null).setIsUseRTCM1021_1027(true);
			// the phone is the receiver's NTRIP client (the page of a Bluetooth data link)
			SettingPageRtkManagerNetConfigBluetooth ntrip = Robolectric.buildActivity(SettingPageRtkManagerNetConfigBluetooth.class).setup().get();
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("127.0.0.1");
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigPortContent)).setText(String.valueOf(casterPort));
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigUserContent)).setText("surveyor");
			((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigPasswordContent)).setText("secret");
			// the mount point from the caster's source table: the refresh row, then the stream it lists
			acceptPoint(ntrip, 0);
			// Row 0 refreshes the list from the caster's source table; the test waits for the
			// success toast before opening the dialog again to pick row 1, the listed stream.
			waitFor(() -> ntrip.getString(R.string.AcceptPointListSuccess).equals(ShadowToast.getTextOfLatestToast()));
			acceptPoint(ntrip, 1);
			assertEquals("RTCM32", text(ntrip, R.id.textViewSettingRtkNetConfigAcceptPointContent));
			// Login to the caster is confirmed by the login-success toast before the receiver
			// itself is connected.
			ntrip.findViewById(R.id.buttonConnect).performClick();
			waitFor(() -> ntrip.getString(R.string.setting_rtk_net_login_success).equals(ShadowToast.getTextOfLatestToast()));
			server.findViewById(R.id.buttonServerConnect).performClick();
			// A north of 0 means no plane coordinate has been computed yet, so the wait ends at
			// the first fix.
			waitFor(() -> SouthLocation.GetInstance().getNorth() != 0);
			// The expected north, east and height are plane coordinates checked to within 2 mm,
			// which the comment above ties to the caster's 1021/1025 messages.
			assertEquals(3375629.3445, SouthLocation.GetInstance().getNorth(), 0.002);
			assertEquals(523929.4758, SouthLocation.GetInstance().getEast(), 0.002);
			assertEquals(97.8736, SouthLocation.GetInstance().getHight(), 0.002);
			// Waits until the receiver link reports a reference station whose id is 1234.
			waitFor(() -> TopDeviceManage.GetInstance(null, null).getRefStationData() != null
					&& TopDeviceManage.GetInstance(null, null).getRefStationData().getId() == 1234);

			// The dialogs are reset so that getLatestDialog can only return a dialog shown after
			// the station id changes.
			ShadowDialog.reset();
			// Changing the caster's station from 1234 to 1240 should bring up the
			// RefStationChangePrompt message on the server page.
			caster.SetStationId(1240);
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals(server.getString(R.string.RefStationChangePrompt),
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
			// addressed to the app, as a manifest receiver of an app targeting API 26 or later needs
			assertTrue(shadowOf(server.getApplication()).getBroadcastIntents().stream().anyMatch(
					intent -> intent.getAction().equals("com.garnovex.refstation") && server.getPackageName().equals(intent.getPackage())));
		} finally {
			// Caster and receiver are stopped in finally, so both ports are freed even when a wait
			// or assertion fails.
			caster.stop();
			receiver.stop();
		}
	}

	/**
	 * The port 99999999999 does not fit in a Java int, whose largest value is 2147483647.
	 */
	@Test
	public void ntripPageKeepsWhatIsTypedAndRefusesAPortThatIsNoNumber() throws Exception {
		ReceiverJobTest.openServerPage();
		SettingPageRtkManagerNetConfigBluetooth ntrip = Robolectric.buildActivity(SettingPageRtkManagerNetConfigBluetooth.class).setup().get();
		((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("127.0.0.1");
		((EditText) ntrip.findViewById(R.id.editTextSettingRtkNetConfigPortContent)).setText("99999999999");
		// the mount point typed in with the accept-point dialog's pen
		ntrip.findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint).performClick();
		// The looper is idled so the "AcceptDialog" fragment is attached before it is looked up;
		// the pen then switches the dialog to typing a mount point by hand.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog accept = (AlertDialog) ((android.support.v4.app.DialogFragment) ntrip.getSupportFragmentManager().findFragmentByTag("AcceptDialog")).getDialog();
		accept.findViewById(R.id.pen).performClick();
		((EditText) accept.findViewById(R.id.editTextSelectTemplate)).setText("RTCM32");
		accept.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Picking the mount point must leave the typed IP and port untouched, even though the port
		// is invalid.
		assertEquals("RTCM32", text(ntrip, R.id.textViewSettingRtkNetConfigAcceptPointContent));
		assertEquals("127.0.0.1", text(ntrip, R.id.editTextSettingRtkNetConfigIpContent));
		assertEquals("99999999999", text(ntrip, R.id.editTextSettingRtkNetConfigPortContent));

		// Connect refuses the port with the IpOrPortFormateIsUnValid toast, and CorsClientManage
		// stays unconnected.
		ntrip.findViewById(R.id.buttonConnect).performClick();
		assertEquals(ntrip.getString(R.string.IpOrPortFormateIsUnValid), ShadowToast.getTextOfLatestToast());
		assertFalse(CorsClientManage.GetInstance().IsConnected());
	}

	@Test
	public void wifiLinkPageKeepsWhatIsTypedAndRefusesAPortThatIsNoNumber() throws Exception {
		ReceiverJobTest.openServerPage();
		// the receiver settings open it for a receiver on a Wi-Fi data link
		SettingPageRtkManagerNetConfigWifi config = Robolectric.buildActivity(SettingPageRtkManagerNetConfigWifi.class).setup().get();
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigWifiIpContent)).setText("127.0.0.1");
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigWifiPortContent)).setText("99999999999");
		// The mode row opens the "SelectDialog" list, and its row 0 is shown as "NTRIP".
		config.findViewById(R.id.layoutSettingRtkNetConfigWifiMode).performClick();
		pickRow(config, "SelectDialog", 0);
		assertEquals("NTRIP", text(config, R.id.textViewSettingRtkNetConfigWifiModeContent));
		assertEquals("127.0.0.1", text(config, R.id.editTextSettingRtkNetConfigWifiIpContent));
		assertEquals("99999999999", text(config, R.id.editTextSettingRtkNetConfigWifiPortContent));

		// Connect refuses the port with the same IpOrPortFormateIsUnValid toast as the NTRIP page.
		config.findViewById(R.id.buttonConnect).performClick();
		assertEquals(config.getString(R.string.IpOrPortFormateIsUnValid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileLinkPageKeepsWhatIsTypedAndRefusesAPortThatIsNoNumber() throws Exception {
		ReceiverJobTest.openServerPage();
		// the receiver settings open it for a receiver on its own modem
		SettingPageRtkManagerNetConfigApn config = Robolectric.buildActivity(SettingPageRtkManagerNetConfigApn.class).setup().get();
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigIpContent)).setText("127.0.0.1");
		((EditText) config.findViewById(R.id.editTextSettingRtkNetConfigPortContent)).setText("99999999999");
		// The mode row opens a "SelectDialog" whose row 0 shows "NTRIP"; the typed IP and port are
		// checked to survive the pick.
		config.findViewById(R.id.layoutSettingRtkNetConfigMode).performClick();
		pickRow(config, "SelectDialog", 0);
		assertEquals("NTRIP", text(config, R.id.textViewSettingRtkNetConfigModeContent));
		assertEquals("127.0.0.1", text(config, R.id.editTextSettingRtkNetConfigIpContent));
		assertEquals("99999999999", text(config, R.id.editTextSettingRtkNetConfigPortContent));

		config.findViewById(R.id.buttonConnect).performClick();
		assertEquals(config.getString(R.string.IpOrPortFormateIsUnValid), ShadowToast.getTextOfLatestToast());
	}

	/** The receiver page, an external receiver on Wi-Fi, then its device: the Wi-Fi search page. */
	private static WifiSearchConnectActivity openWifiSearchPage() {
		// Equipment-type row 0, connection-type row 2 and then the device row lead to the Wi-Fi
		// search page, which is returned for the tests to use.
		GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
		server.findViewById(R.id.layoutServerEquipmentType).performClick();
		ReceiverJobTest.choose(server, GpsEquipmentTypeSelectActivity.class, 0);
		server.findViewById(R.id.layoutServerConnectionType).performClick();
		ReceiverJobTest.choose(server, GpsConnectionTypeSelectActivity.class, 2);
		server.findViewById(R.id.layoutServerDevice).performClick();
		return ReceiverJobTest.started(server, WifiSearchConnectActivity.class);
	}

	@Test
	public void receiverAddedByHandWithAPortThatIsNoNumberIsNotListed() throws Exception {
		WifiSearchConnectActivity wifi = openWifiSearchPage();
		ListView list = (ListView) wifi.findViewById(R.id.listViewWifi);
		// The row count before any addition is the baseline; neither refused entry may change it.
		int rows = list.getAdapter().getCount();

		// The first port does not fit in an int, and the list length must not change.
		addByHand(wifi, "127.0.0.1", "99999999999");
		assertEquals(rows, list.getAdapter().getCount());
		// a port past the range is the Wi-Fi page's to refuse, with its tip
		addByHand(wifi, "127.0.0.1", "70000");
		assertEquals(wifi.getString(R.string.IpOrPortFormateIsUnValid), ShadowToast.getTextOfLatestToast());
		assertEquals(rows, list.getAdapter().getCount());
	}

	@Test
	public void wifiSearchEndsAfterItsTimeLettingGoOfItsTimerThreadAndRunsAgain() throws Exception {
		WifiSearchConnectActivity wifi = openWifiSearchPage();
		final View search = wifi.findViewById(R.id.layoutSearchWifi);
		// Two rounds prove the search can be run again after the first one has ended.
		for (int i = 0; i < 2; i++) {
			// A snapshot of the live threads, so that the threads this search starts can be told
			// apart from older ones.
			final Set<Thread> before = Thread.getAllStackTraces().keySet();
			search.performClick();
			// The search row is disabled while the search runs and is enabled again when it ends.
			assertFalse(search.isEnabled());
			// the search's 3 s time ends it, and the thread its timer ran on ends too
			waitFor(search::isEnabled);
			// "pool-" is the name prefix that java.util.concurrent.Executors' default thread
			// factory gives its threads; the wait ends once every such thread started in this
			// round has finished.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
		}
	}

	@Test
	public void baseStationStartCoordinateTakesAPasteAndLetsGoWhenCancelled() throws Exception {
		GarnoVexServerActivity server = ReceiverJobTest.openServerPage();
		server.findViewById(R.id.layoutServerRtkManager).performClick();
		SettingPageRtkManager rtk = ReceiverJobTest.started(server, SettingPageRtkManager.class);
		rtk.findViewById(R.id.layoutSettingRtkBaseStation).performClick();
		// The base station page is built from the intent the settings page started, so it receives
		// that intent's extras.
		SettingPageBaseStationActivity base = Robolectric.buildActivity(SettingPageBaseStationActivity.class, shadowOf(rtk).getNextStartedActivity()).setup().get();
		base.findViewById(R.id.layoutBaseStationCoordinate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The looper was idled after the click, so the "CoordinateStartDialog" fragment is
		// attached and its dialog exists.
		android.support.v4.app.DialogFragment start = (android.support.v4.app.DialogFragment) base.getSupportFragmentManager().findFragmentByTag("CoordinateStartDialog");
		AlertDialog dialog = (AlertDialog) start.getDialog();
		CustomEditTextForNumeral north = (CustomEditTextForNumeral) dialog.findViewById(R.id.editTextCoordinateStartNorth);
		// a latitude pasted with one digit too many, and that digit taken back
		north.setText("+030°30′00.00000″");
		north.setSelection(north.length());
		north.getText().delete(north.length() - 1, north.length());
		assertEquals("+030°30′00.00000", north.getText().toString());

		// Cancel, then an idle so the dismissal runs, after which the start fragment must no
		// longer be registered on the default EventBus.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(EventBus.getDefault().isRegistered(start));
	}

	/** Picks a row of the list dialog a screen shows under that tag (a support fragment). */
	static void pickRow(android.support.v4.app.FragmentActivity screen, String tag, int row) {
		// The looper is idled so a pending fragment transaction is committed before the tag
		// lookup; FirstStartUser.pick then picks the row of the fragment's AlertDialog.
		shadowOf(Looper.getMainLooper()).idle();
		FirstStartUser.pick((AlertDialog) ((android.support.v4.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog(), row);
	}

	/** The Wi-Fi page's Add: an address and a port typed in, then OK. */
	static void addByHand(WifiSearchConnectActivity wifi, String ip, String port) {
		// The Add menu item opens the "IpDialog" fragment, and the looper is idled so the fragment
		// is attached before the lookup.
		shadowOf(wifi).clickMenuItem(R.id.itemWifiAdd);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog add = (AlertDialog) ((android.support.v4.app.DialogFragment) wifi.getSupportFragmentManager().findFragmentByTag("IpDialog")).getDialog();
		((EditText) add.findViewById(R.id.editTextIp)).setText(ip);
		((EditText) add.findViewById(R.id.editTextPort)).setText(port);
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A second idle runs the work that OK posted, such as the list update or the toast, before
		// the caller checks the list or the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
