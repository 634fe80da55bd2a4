/*
 * Drives the app from first start to the registration screen with the licence unregistered. The
 * test grants the phone-state permission, gives telephony an IMEI, and registers a package entry
 * under the GNSS server's name. A local OnlineRegisterServer stub is started on a free port, which
 * the app finds through the egstar.register.port system property. The test then waits for the
 * online-register flag to clear, feeds a GPS fix, expects the unregistered prompt, and follows its
 * positive button to the registration page, where two codes are tried and refused.
 */
package com.garnovex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.FirstStartUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.OnlineRegisterServer;

/**
 * The licence stays in force: the first start asks the online register service (which
 * refuses), the first fix finds the software unregistered and offers the registration screen,
 * which shows the machine id and refuses a made-up code and an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceJobTest {

	/**
	 * The IMEI given to telephony; the registration page shows it inside the machine id.
	 */
	private static final String IMEI = "861234567890123";

	/**
	 * Run both before and after, so neither singleton state nor the port property carries into or
	 * out of this test.
	 */
	@Before
	@After
	public void newProcess() throws Exception {
		FirstStartUser.newProcess();
		System.clearProperty("egstar.register.port");
	}

	@Test
	public void unregisteredSoftwareRefusesCodes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted so the app may read the IMEI set on the next line.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, IMEI);
		PackageInfo gnssServer = new PackageInfo();
		gnssServer.packageName = "com.garnovex.southgnssserver";
		// The package manager now reports a package under this name as installed.
		shadowOf(app.getPackageManager()).installPackage(gnssServer);
		// Port 0 lets the stub take a free port, and try-with-resources shuts it when the block
		// ends.
		try (OnlineRegisterServer server = OnlineRegisterServer.start(0)) {
			System.setProperty("egstar.register.port", String.valueOf(server.getPort()));
			Activity main = FirstStartUser.start().get();
			// The check runs on another thread, so the flag is polled every 20 ms for up to 10
			// seconds; the assert below fails if it never clears.
			long end = System.currentTimeMillis() + 10000;
			while (RegisterManage.GetInstance(null).isOnlineReg() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertFalse("the online register service was not asked", RegisterManage.GetInstance(null).isOnlineReg());

			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.5);
			fix.setLongitude(114.25);
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			// Runs the work the simulated fix posted to the main thread, so the prompt exists
			// before it is looked up.
			ShadowLooper.idleMainLooper();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.RegisterDialogNoRegister), ((TextView) prompt.findViewById(R.id.message)).getText().toString());
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The prompt's positive button started the registration activity from the main screen.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(SettingItemPageRegisterActivity.class.getName(), intent.getComponent().getClassName());

			// Built from the captured intent, so the page gets the same extras the app sent.
			Activity page = Robolectric.buildActivity(SettingItemPageRegisterActivity.class, intent).setup().get();
			// The expected machine id is the IMEI with "A80" before it and "23" after it.
			assertEquals("A80" + IMEI + "23", ((TextView) page.findViewById(R.id.TextView02)).getText().toString());
			TextView state = (TextView) page.findViewById(R.id.TextView06);
			assertEquals(app.getString(R.string.RegisterDialogNoRegister), state.getText().toString());
			// A made-up code and an empty one each give the error toast, leave IsRegister false
			// and keep the state text at unregistered.
			for (String code : new String[] { "3F2A-9C41-7BE0-4D2C", "" }) {
				((EditText) page.findViewById(R.id.editTextRegisterSn)).setText(code);
				page.findViewById(R.id.buttonRegister).performClick();
				assertEquals(app.getString(R.string.setting_item_register_error), ShadowToast.getTextOfLatestToast());
				assertFalse(RegisterManage.GetInstance(null).IsRegister());
				assertEquals(app.getString(R.string.RegisterDialogNoRegister), state.getText().toString());
			}
		}
	}
}
