/*
 * Exercises the app's network features under Robolectric by starting a local HTTP server on a free
 * port for each test and pointing the app at it through a system property. Each test then triggers
 * the feature and uses waitFor to pump the main looper until a toast, dialog, started activity or
 * recorded request shows the outcome. clearServerPorts resets the port properties after every
 * test, so one test's server port never reaches the next. The updateService helper builds a bare
 * JDK server when a test needs to shape the reply itself, such as an error page or a download sent
 * without a length.
 */
package com.garnovex.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.user.UserPageManageAboutSystemFeedBackListActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.LoginRegisterManager;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.AppUpdateServer;
import stubs.UserCenterServer;

/**
 * The app's web services, each against its loopback stand-in: log in (a wrong password refused),
 * feedback sent and listed back, an update check that finds and downloads a newer version, and a
 * crash report that ACRA hands to CrashReportSender.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

	/** The build's system properties (pom.xml), which point the app at the stand-ins' default ports. */
	private static final Properties BUILD = (Properties) System.getProperties().clone();

	/**
	 * Clearing first and then putting the snapshot back returns a port property the build defined
	 * to its build value, while a property that only the test set stays removed.
	 */
	@After
	public void clearServerPorts() {
		System.clearProperty("egstar.user.port");
		System.clearProperty("egstar.appupdate.port");
		System.getProperties().putAll(BUILD);
	}

	/** Runs the main looper until the condition holds; the replies arrive on other threads. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The ten-second deadline covers the whole wait, not each poll.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs callbacks the network threads posted to the main thread, such as
			// toasts and dialogs, before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked only after the condition fails, so a condition that holds on
			// the last poll still passes.
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static void waitForToast(String text) throws InterruptedException {
		// Only the most recent toast counts; a matching toast followed by another one does not end
		// the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginWithAWrongPasswordIsRefused() throws Exception {
		// Port 0 lets the server pick a free port, and try-with-resources closes it even when an
		// assertion fails.
		try (UserCenterServer server = UserCenterServer.start(0)) {
			System.setProperty("egstar.user.port", String.valueOf(server.getPort()));
			Context context = RuntimeEnvironment.getApplication();
			// Registering first creates the account, so the later login is refused for its
			// password rather than for an unknown user.
			new LoginRegisterManager(context).getHttpClientRegister("surveyor", "s3cret");
			waitForToast(context.getString(R.string.RegisterSuccess));

			// The password is sent in the same form getSHA produces, lowercased, here for the text
			// "wrong".
			new LoginRegisterManager(context).getHttpClientLogin("surveyor", ControlDataSourceGlobalUtil.getSHA("wrong").toLowerCase());
			waitForToast("Wrong password");
			// A refused login must not leave the submitted hash stored as the saved login
			// password.
			assertNotEquals(ControlDataSourceGlobalUtil.getSHA("wrong").toLowerCase(), ProgramConfigWrapper.GetInstance(context).getLoginPsw());
		}
	}

	@Test
	public void feedbackIsStoredAndListedBack() throws Exception {
		try (AppUpdateServer server = AppUpdateServer.start(0)) {
			System.setProperty("egstar.appupdate.port", String.valueOf(server.getPort()));
			Context context = RuntimeEnvironment.getApplication();
			// The permission and the IMEI are set before RegisterManage.GetInstance, so they are
			// in place when that instance is first created.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "861234567890123");
			RegisterManage.GetInstance(context);
			File attachment = File.createTempFile("point", ".txt");
			Files.write(attachment.toPath(), "P1,100.0,200.0".getBytes(StandardCharsets.UTF_8));
			// A one-element array lets the listener record the outcome for the waitFor lambda: 0
			// means no answer yet, 1 means success and -1 means failure.
			final int[] sent = {0};
			FeedBackManager.OnFeekBackManagerListener listener = new FeedBackManager.OnFeekBackManagerListener() {
				public void OnSendSuccess() {
					sent[0] = 1;
				}

				public void OnSendFailed() {
					sent[0] = -1;
				}
			};
			FeedBackManager.GetInstance().SetFeedBackListener(listener);
			FeedBackManager.GetInstance().SetContext(Robolectric.buildActivity(Activity.class).setup().get());
			ArrayList<String> files = new ArrayList<String>();
			files.add(attachment.getPath());
			FeedBackManager.GetInstance().SendFeedBack(files, "surveyor@example.org", "The stakeout arrow points the wrong way");
			// Waiting for any answer and then asserting success makes a failed send show as a
			// wrong value instead of a timeout.
			waitFor(() -> sent[0] != 0);
			assertEquals(1, sent[0]);

			// The history screen loads its list from the same server, so the wait ends once the
			// adapter holds the one feedback just sent.
			ListView list = (ListView) Robolectric.buildActivity(UserPageManageAboutSystemFeedBackListActivity.class)
					.setup().get().findViewById(R.id.listViewFeedBackHistory);
			waitFor(() -> list.getAdapter().getCount() == 1);
			TextView ask = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewFeedBackAsk);
			assertEquals("Q: The stakeout arrow points the wrong way", ask.getText().toString());
		}
	}

	@Test
	public void updateCheckOffersAndDownloadsANewerVersion() throws Exception {
		try (AppUpdateServer server = AppUpdateServer.start(0)) {
			System.setProperty("egstar.appupdate.port", String.valueOf(server.getPort()));
			// The download is written to external storage, which must report as mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			ProgramConfigWrapper.GetInstance(activity);
			UpdateManager manager = UpdateManager.GetInstance();
			manager.SetContext(activity);
			manager.setBackCheckNewestVersionInfo(false);
			// A release with version 1.0 must be answered with the newest-version toast, so no
			// offer dialog appears for it.
			server.addRelease(ControlDataSourceGlobalUtil.app_name, "1.0", "The running version", "EGStar.apk", new byte[] {1});
			manager.checkUpdateInfo();
			waitForToast("This is the newest version");

			byte[] apk = "a newer EGStar".getBytes(StandardCharsets.UTF_8);
			// Adding 1.1 gives the next check a newer release to offer.
			server.addRelease(ControlDataSourceGlobalUtil.app_name, "1.1", "Road stakeout fixes", "EGStar.apk", apk);
			manager.checkUpdateInfo();
			// The check shows a ProgressDialog first; the wait ends when the latest dialog is
			// something else, which is the offer.
			waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Version 1.1 is available", shadowOf(offer).getTitle().toString());
			// Accepting the offer starts the download, which ends by starting an install intent on
			// the activity.
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The saved file is named from the app name and version, so release 1.1 becomes
			// EGStar_1.1.apk.
			assertTrue(install.getData().getPath().endsWith("/installation/EGStar_1.1.apk"));
			assertEquals(new String(apk, StandardCharsets.UTF_8),
					new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
		}
	}

	/** An update service that answers a check with the given text and sends its file without a length (chunked). */
	private static HttpServer updateService(String checkReply, byte[] file) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The two kinds of request are told apart by their query. One containing
			// /_action/downFile/ gets the file, and every other request gets the check reply.
			boolean download = exchange.getRequestURI().getRawQuery().contains("/_action/downFile/");
			byte[] body = download ? file : checkReply.getBytes(StandardCharsets.UTF_8);
			// With the JDK HttpServer, a length of 0 selects chunked encoding, so the file goes
			// out without a Content-Length header, while the check reply carries its exact length.
			exchange.sendResponseHeaders(200, download ? 0 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The server sets the port property itself, and clearServerPorts removes it after the
		// test.
		System.setProperty("egstar.appupdate.port", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static UpdateManager updateManager(Activity activity) {
		ProgramConfigWrapper.GetInstance(activity);
		UpdateManager manager = UpdateManager.GetInstance();
		manager.SetContext(activity);
		manager.setBackCheckNewestVersionInfo(false);
		return manager;
	}

	@Test
	public void updateCheckAnsweredWithAnErrorPageIsReportedAsFailed() throws Exception {
		// An HTML page comes back where the check expects its normal reply, and no file is given
		// because no download should be requested.
		HttpServer server = updateService("<html>Service unavailable</html>", null);
		try {
			updateManager(Robolectric.buildActivity(Activity.class).setup().get()).checkUpdateInfo();
			waitForToast("The update check failed");
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void updateSentWithoutALengthIsDownloaded() throws Exception {
		byte[] apk = "EGStar 1.2, sent in chunks".getBytes(StandardCharsets.UTF_8);
		StringBuilder md5 = new StringBuilder();
		// The MD5 digest is written as lowercase hex, two digits per byte; b & 0xFF turns a byte
		// of -1 into 255, which prints as ff.
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
			md5.append(String.format("%02x", b & 0xFF));
		}
		// The check reply announces version 1.2 with one file whose md5 matches the bytes the
		// server will send.
		HttpServer server = updateService("{\"version\":\"1.2\",\"description\":\"\",\"files\":[{\"id\":1,\"name\":\"EGStar.apk\",\"md5\":\""
				+ md5 + "\"}]}", apk);
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			updateManager(activity).checkUpdateInfo();
			// Unlike the earlier offer wait, this one also requires a dialog to exist, so a null
			// latest dialog does not end it.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Either outcome ends the wait, so a failed download stops it at once and the
			// following assertion reports the failure.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
					|| "The download failed".equals(ShadowToast.getTextOfLatestToast()));
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertTrue(install != null && install.getData().getPath().endsWith("/installation/EGStar_1.2.apk"));
			assertEquals(new String(apk, StandardCharsets.UTF_8),
					new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void crashReportIsPostedThroughAcra() throws Exception {
		try (AppUpdateServer server = AppUpdateServer.start(0)) {
			System.setProperty("egstar.appupdate.port", String.valueOf(server.getPort()));
			ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
			// ACRA receives the exception directly, and its configured sender posts the report to
			// the server on the port set above.
			ACRA.getErrorReporter().handleException(new IllegalStateException("stakeout crashed"));
			waitFor(() -> !server.getCrashReports().isEmpty());
			Map<String, String> report = server.getCrashReports().get(0);
			assertEquals(ControlDataSourceGlobalUtil.app_name, report.get("app_name"));
			// The exception's message must be found in the report's app_dump_data field.
			assertTrue(report.get("app_dump_data").contains("stakeout crashed"));
		}
	}
}
