/*
 * Drives the app's start in Robolectric through FirstStartUser. The first test makes a project on
 * a first start, then checks the title, the launch mode, the exit question, each toolbar screen
 * and the background notification. The second test exits through the map screen's order, which
 * closes the project. A fresh start then reopens the project without asking and restores the map
 * centre and scale saved at exit.
 */
package com.garnovex.egstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garnovex.basic.project.MearsuringPageManagerActivity;
import com.garnovex.basic.project.ProjectPageManageActivity;
import com.garnovex.basic.road.RoadPageManageActivity;
import com.garnovex.basic.setting.SettingPageManageActivity;
import com.garnovex.basic.tool.ToolPageManageActivity;
import com.garnovex.basic.user.UserPageManageActivity;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, main menu, a first start asks for a project, a second opens the last one. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Before
	public void newProcess() throws Exception {
		// Each test begins from the state a new process has, so a project or singleton left open
		// by the previous test cannot carry into the next.
		FirstStartUser.newProcess();
	}

	@Test
	public void firstStartAsksForAProjectAndTheMainMenuOpensEachScreen() throws Exception {
		ActivityController<EGStarMainActivity> main = FirstStartUser.firstStart("first");
		assertTrue(ProjectManage.GetInstance().IsOpen());
		// The title is "EGStar - " followed by the project name passed to firstStart.
		assertEquals("EGStar - first", main.get().getActionBar().getTitle());
		// The screens hand their orders (a new or opened project, exit) to the one main menu.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.get().getPackageManager().getActivityInfo(main.get().getComponentName(), 0).launchMode);

		// Back asks before it exits; No keeps the project open.
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The exit dialog comes only after the key-up; until the user answers, the activity must
		// not be finishing.
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.get().isFinishing());
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit the program?", ((TextView) exit.findViewById(com.garnovex.basicsouthgnssactivity.R.id.message)).getText().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(ProjectManage.GetInstance().IsOpen());

		// Buttons and screens are parallel arrays: the button at index i must start screens[i], so
		// an entry added to one needs its partner at the same index.
		int[] buttons = { R.id.layoutMainUIToolBarProject, R.id.layoutMainUIToolBarSetting, R.id.layoutMainUIToolBarMeasure,
				R.id.layoutMainUIToolBarRoad, R.id.layoutMainUIToolBarTool, R.id.layoutMainUIToolBarMy };
		Class<?>[] screens = { ProjectPageManageActivity.class, SettingPageManageActivity.class, MearsuringPageManagerActivity.class,
				RoadPageManageActivity.class, ToolPageManageActivity.class, UserPageManageActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.get().findViewById(buttons[i]).performClick();
			Intent next = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
			assertFalse(screen.isFinishing());
		}

		// The main menu in the background leaves the app's notification, which sounds.
		main.pause();
		// The notification is looked up by the tag and id the app posts it under; a null result
		// would throw on the next line.
		Notification shown = shadowOf((NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("XJ", 0x0211);
		// Only the sound bit is masked out, so other default flags may be set as well.
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
	}

	@Test
	public void secondStartOpensTheLastProjectWithoutAsking() throws Exception {
		ActivityController<EGStarMainActivity> main = FirstStartUser.firstStart("last");
		// The map screen's exit: the map centre and scale are kept and the project closed.
		ScreenCoordConvert.GetInstance().setCenterCoordN(3380000);
		// These values are set before the exit so the second start can prove they were saved and
		// read back.
		ScreenCoordConvert.GetInstance().setScale(2.5);
		// No request intent is passed, and the returned intent carries order 110, which this test
		// uses as the map screen's exit.
		FirstStartUser.toMain(main, null, new Intent().putExtra("MainUIDoSomeThingType", 110));
		assertTrue(main.get().isFinishing());
		assertFalse(ProjectManage.GetInstance().IsOpen());

		FirstStartUser.newProcess();
		main = FirstStartUser.start();
		// Null means the second start opened no new-project screen and went straight to the last
		// project.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertTrue(ProjectManage.GetInstance().IsOpen());
		assertEquals("EGStar - last", main.get().getActionBar().getTitle());
		// The northing may differ by up to 1, while the scale must match to 1e-6.
		assertEquals(3380000, ScreenCoordConvert.GetInstance().getCenterCoordN(), 1);
		assertEquals(2.5, ScreenCoordConvert.GetInstance().getScale(), 1e-6);
	}
}
