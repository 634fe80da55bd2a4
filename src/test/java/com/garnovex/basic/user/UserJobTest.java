package com.garnovex.basic.user;

import static com.garnovex.egstar.FirstStartUser.started;
import static com.garnovex.egstar.FirstStartUser.text;
import static com.garnovex.southgnssserver.ReceiverJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.FirstStartUser;

import java.net.URL;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.UserCenterServer;

/** From the main menu's My button: an account registered and logged in, then stakeout files synced with the user's folder. */
@RunWith(RobolectricTestRunner.class)
public class UserJobTest {

	private UserCenterServer mServer;

	/** The build's system properties (pom.xml), which point the app at the stand-ins' default ports. */
	private static final Properties BUILD = (Properties) System.getProperties().clone();

	/** A new process: the app's singletons, and the sync manager that holds the signed-in user, start empty. */
	@Before
	@After
	public void newProcess() throws Exception {
		FirstStartUser.newProcess();
		FirstStartUser.drop(SynServerFileManager.class);
		if (mServer != null) {
			mServer.close();
		}
		System.clearProperty("egstar.user.port");
		System.clearProperty("egstar.sync.port");
		System.getProperties().putAll(BUILD);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerLogInAndSyncStakeoutFiles() throws Exception {
		// Started as the README says, sign-in and sync reach stubs.UserCenterServer on its default port.
		assertEquals("http://127.0.0.1:8080", ControlDataSourceGlobalUtil.getServerAddress("user", "http://lbs.mapservice.example"));
		assertEquals("http://127.0.0.1:8080", ControlDataSourceGlobalUtil.getServerAddress("sync", "http://sync-server.example"));
		mServer = UserCenterServer.start(0);
		System.setProperty("egstar.user.port", String.valueOf(mServer.getPort()));
		System.setProperty("egstar.sync.port", String.valueOf(mServer.getPort()));
		Activity main = FirstStartUser.firstStart("sync").get();
		main.findViewById(R.id.layoutMainUIToolBarMy).performClick();
		UserPageManageActivity my = started(main, UserPageManageActivity.class);
		assertEquals(my.getString(R.string.user_manage_login), text(my, R.id.textviewUser));
		// The stakeout files, looked at before signing in.
		my.findViewById(R.id.layoutUserTemplate).performClick();
		Activity templates = started(my, UserPageManageTemplateActivity.class);
		templates.findViewById(R.id.LayoutStakeoutManager).performClick();
		// One made there stays local, to go up with the next in one sync; two drafts are removed later.
		UserItemPageStakeoutManagerActivity local = started(templates, UserItemPageStakeoutManagerActivity.class);
		for (String name : new String[] { "base", "draft1", "draft2" }) {
			newPointFile(local, name);
		}
		my.findViewById(R.id.layoutUserLogin).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(my).getNextStartedActivityForResult();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, asked.intent).setup().get();

		login.findViewById(R.id.TextViewForRegister).performClick();
		UserRegisterActivity register = started(login, UserRegisterActivity.class);
		type(register, R.id.editTextUserRgt, "surveyor");
		type(register, R.id.editTextPswRgt, "s3cret");
		type(register, R.id.editTextPsw02Rgt, "s3cret");
		register.findViewById(R.id.Register).performClick();
		waitFor(register::isFinishing);

		type(login, R.id.editTextUser, "surveyor");
		type(login, R.id.editTextPsw, "s3cret");
		login.findViewById(R.id.buttonLogin).performClick();
		waitFor(login::isFinishing);
		shadowOf(my).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("surveyor", text(my, R.id.textviewUser));

		// Sync on (system settings), then the stakeout files again.
		ProgramConfigWrapper.GetInstance(null).setUseSyn(true);
		templates.findViewById(R.id.LayoutStakeoutManager).performClick();
		UserItemPageStakeoutManagerActivity manager = started(templates, UserItemPageStakeoutManagerActivity.class);
		newPointFile(manager, "pts");
		// The first upload finds no access token yet: the service asks for one and the app gets it.
		waitFor(() -> !ProgramConfigWrapper.GetInstance(null).getSynCheckPass().isEmpty());
		// The drafts, removed before the folder was ever listed, go from the phone alone.
		ListView list = (ListView) manager.findViewById(R.id.listViewtrajectorymanager);
		manager.findViewById(R.id.textViewEdit).performClick();
		manager.findViewById(R.id.checkBoxAll).performClick();
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(3), 3, 3);
		manager.findViewById(R.id.barRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		manager.findViewById(R.id.imageViewCloudsync).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both files go up in one request, and its one answer shows both as synced.
		assertEquals(2, list.getAdapter().getCount());
		for (int row = 0; row < 2; row++) {
			int index = row;
			waitFor(() -> R.drawable.syn_server == shadowOf(list.getAdapter().getView(index, null, list)
					.findViewById(R.id.imageViewFlag).getBackground()).getCreatedFromResId());
		}
		assertEquals("base.skp", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewMainTitle)).getText().toString());
		assertEquals("pts.skp", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textViewMainTitle)).getText().toString());

		// Signed in to the sync service on another device, the token here expires: the next sync signs in again and finishes.
		new URL("http://127.0.0.1:" + mServer.getPort() + "/index.php?s=/datamanager/index/apiCheckAccess/user_name/surveyor/signature/"
				+ ControlDataSourceGlobalUtil.getSHA("s3cret").toLowerCase()).openStream().close();
		View sync = manager.findViewById(R.id.imageViewCloudsync);
		sync.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(sync.getAnimation());
		waitFor(() -> sync.getAnimation() == null);
	}

	/** New file: a name typed and OK, with the type the dialog offers first (a point file), then the new-point dialog's answer. */
	private static void newPointFile(UserItemPageStakeoutManagerActivity manager, String name) {
		manager.findViewById(R.id.barNewFile).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog newFile = (AlertDialog) ((DialogFragment) manager.getFragmentManager().findFragmentByTag("StakeoutNewSelect")).getDialog();
		((EditText) newFile.findViewById(R.id.editTextStakeoutNewFileName)).setText(name);
		newFile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowActivity.IntentForResult editorIntent = shadowOf(manager).getNextStartedActivityForResult();
		UserItemPageStakeoutManagerNewPointFileActivity editor = Robolectric
				.buildActivity(UserItemPageStakeoutManagerNewPointFileActivity.class, editorIntent.intent).setup().get();
		editor.onStakeoutNewPoint(1, "P1", 3000.5, 500.25, 12.0, 0);
		editor.onOptionsItemSelected(new RoboMenuItem(R.id.itemComplete));
		assertTrue(editor.isFinishing());
		shadowOf(manager).receiveResult(editorIntent.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
	}
}
