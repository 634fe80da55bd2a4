package com.garnovex.egstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.project.ProjectPageManageAddModifyActivity;
import com.garnovex.basic.user.UserPageManageActivity;
import com.garnovex.basic.user.UserPageManageTemplateActivity;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.event.ShortcutKeyManage;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.CurveStakeManage;
import com.garnovex.stakeout.LineStakeManage;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.RoadDesignFileManage;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.track.TrackManage;
import com.garnovex.util.CollectGeneralStoreXml;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays a user through the app: its start in a new process (the launcher, the main menu and, on a
 * first start, the new-project screen it asks with, a name typed into each page, then saved), and
 * the screens, lists and dialogs that follow.
 */
public class FirstStartUser {

	/**
	 * A phone starts each run in a new process: the app's singletons that hold a context, a folder,
	 * a file's content, a position or a project, and the event bus its screens register with, start empty.
	 */
	public static void newProcess() throws Exception {
		drop(ProjectManage.class, ProgramConfigWrapper.class, com.garnovex.southgnssserver.ProgramConfigWrapper.class,
				MapMainActivityCommon.class, RegisterManage.class, GarnoVexManager.class, ScreenCoordConvert.class,
				SouthLocation.class, EventBus.class, MapCollectAsynTaskManane.class, TrackManage.class, ShortcutKeyManage.class,
				CollectGeneralStoreXml.class, SurveyStakeManage.class, PointStakeManage.class, LineStakeManage.class,
				CurveStakeManage.class, RoadStakeManage.class, RoadDesignFileManage.class);
	}

	/** Drops the instance each type keeps of itself, so that it is made again from what it keeps on disk. */
	public static void drop(Class<?>... types) throws Exception {
		for (Class<?> type : types) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** A first start in a new process: the main menu, once the project it asks for is made. */
	public static EGStarMainActivity mainMenu() throws Exception {
		newProcess();
		EGStarMainActivity main = firstStart("jobs").get();
		assertTrue(ProjectManage.GetInstance().IsOpen());
		return main;
	}

	/** A project made and opened without the app's screens, from the dictionary and coordinate system the app ships. */
	public static ProjectManage openProject(String strPrefix) {
		ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
		ProjectManage projects = ProjectManage.GetInstance();
		for (String dir : new String[] { projects.GetProjectDataDirectory(), projects.GetDicDataDirectory(), projects.GetCoordSysDataDirectory() }) {
			new File(dir).mkdirs();
		}
		IOFileManage.copyFile("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd", projects.GetDicDataDirectory() + "/defaulttemplet2.gdd");
		IOFileManage.copyFile("002_com/src/main/assets/CoordSys/WGS84.sys", projects.GetCoordSysDataDirectory() + "/WGS84.sys");
		assertEquals(0, projects.CreateProject(strPrefix + System.nanoTime(), "defaulttemplet2.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		return projects;
	}

	/** Starts the launcher as the README's command does and returns the main menu it hands over to. */
	public static ActivityController<EGStarMainActivity> start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(EGStarSplash.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name);
		Activity splash = Robolectric.buildActivity(EGStarSplash.class, launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(EGStarMainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(EGStarMainActivity.class, main).setup();
	}

	/** A first start: the launcher, the main menu, and the new project it asks for, made by the user. */
	public static ActivityController<EGStarMainActivity> firstStart(String strName) {
		ActivityController<EGStarMainActivity> main = start();
		Intent asked = shadowOf(main.get()).peekNextStartedActivity();
		Intent back = newProject(main.get(), strName, strName + "_cs");
		assertEquals(EGStarMainActivity.class.getName(), back.getComponent().getClassName());
		toMain(main, asked, back);
		return main;
	}

	/**
	 * Answers the new-project screen that a screen (the main menu on a first start, or the project
	 * list) asked with: types the project's name, Next, types a coordinate system name, Save.
	 * Returns what the screen started then (the main menu once the project is made), or null.
	 */
	public static Intent newProject(Activity asker, String strName, String strCoordSys) {
		ActivityController<ProjectPageManageAddModifyActivity> page = newProjectPage(asker);
		Intent back = newProject(page.get(), strName, strCoordSys);
		page.pause().stop().destroy();
		return back;
	}

	/** The new-project screen that a screen asked with, shown. */
	public static ActivityController<ProjectPageManageAddModifyActivity> newProjectPage(Activity asker) {
		Intent asked = shadowOf(asker).getNextStartedActivity();
		assertEquals(ProjectPageManageAddModifyActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(0, asked.getIntExtra("addNewProject", -1));
		return Robolectric.buildActivity(ProjectPageManageAddModifyActivity.class, asked).setup();
	}

	/** Answers a shown new-project screen as newProject does; returns what it started, or null. */
	public static Intent newProject(ProjectPageManageAddModifyActivity activity, String strName, String strCoordSys) {
		((EditText) activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.modifyProjectName)).setText(strName);
		activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.btbasicinfosure).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.ModifyProjectCoordinateSystem)).setText(strCoordSys);
		activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.btcoorsyssure).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * What a phone does when a screen starts the main menu (its launchMode is singleTask): the
	 * screens above it close, it gets the result of the one it asked and the new intent.
	 */
	public static void toMain(ActivityController<EGStarMainActivity> main, Intent asked, Intent intent) {
		if (asked != null)
			shadowOf(main.get()).receiveResult(asked, Activity.RESULT_CANCELED, null);
		main.newIntent(intent);
		ShadowLooper.idleMainLooper();
	}

	/** The screen an Intent starts, built and shown, with the main looper run. */
	public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** The screen that the given one started last, which must be of that class, opened with its Intent. */
	public static <T extends Activity> T started(Activity from, Class<T> screen) {
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The main menu's My page, then its Templates. */
	public static UserPageManageTemplateActivity templates(EGStarMainActivity main) {
		main.findViewById(com.garnovex.basicsouthgnssactivity.R.id.layoutMainUIToolBarMy).performClick();
		UserPageManageActivity my = started(main, UserPageManageActivity.class);
		my.findViewById(com.garnovex.basicsouthgnssactivity.R.id.layoutUserTemplate).performClick();
		return started(my, UserPageManageTemplateActivity.class);
	}

	/** Picks a row of a list, as a finger would. */
	public static void pick(ListView list, int row) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		ShadowLooper.idleMainLooper();
	}

	public static void pick(AlertDialog dialog, int row) {
		pick(dialog.getListView(), row);
	}

	/** Picks an item of the list dialog that a screen shows as a fragment under that tag. */
	public static void pick(Activity activity, String tag, int row) {
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, dialog);
		pick((AlertDialog) dialog.getDialog(), row);
	}

	/** A finger's tap at a point of the view. */
	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
