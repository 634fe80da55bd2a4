package com.garnovex.egstar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basic.project.ProjectPageManageAddModifyActivity;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays a user through the app's start: the launcher, the main menu and, on a first start, the
 * new-project screen it asks with (a name typed into each page, then saved).
 */
public class FirstStartUser {

	/** A phone starts each run in a new process: the app's singletons that hold a context, a folder or a position, and the event bus its screens register with, start empty. */
	public static void newProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { ProjectManage.class, ProgramConfigWrapper.class, MapMainActivityCommon.class,
				RegisterManage.class, GarnoVexManager.class, ScreenCoordConvert.class, SouthLocation.class, EventBus.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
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
		Intent asked = shadowOf(asker).getNextStartedActivity();
		assertEquals(ProjectPageManageAddModifyActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(0, asked.getIntExtra("addNewProject", -1));
		ActivityController<ProjectPageManageAddModifyActivity> page = Robolectric.buildActivity(ProjectPageManageAddModifyActivity.class, asked).setup();
		Activity activity = page.get();
		((EditText) activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.modifyProjectName)).setText(strName);
		activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.btbasicinfosure).performClick();
		ShadowLooper.idleMainLooper();
		((EditText) activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.ModifyProjectCoordinateSystem)).setText(strCoordSys);
		activity.findViewById(com.garnovex.basicsouthgnssactivity.R.id.btcoorsyssure).performClick();
		ShadowLooper.idleMainLooper();
		Intent back = shadowOf(activity).getNextStartedActivity();
		page.pause().stop().destroy();
		return back;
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
}
