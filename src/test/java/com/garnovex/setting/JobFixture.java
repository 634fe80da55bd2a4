package com.garnovex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.event.ShortcutKeyManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.track.TrackManage;
import com.garnovex.util.CollectGeneralStoreXml;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** The main menu over a project made through the new-project screen on a first start, with the app's singletons started anew. */
public class JobFixture {

	/** Singletons that keep a folder or a file's content; FirstStartUser.newProcess drops the rest. */
	static final Object[][] SINGLETONS = { { MapCollectAsynTaskManane.class, "mCollectAsynTaskManane" }, { TrackManage.class, "mTrackManage" },
			{ ShortcutKeyManage.class, "mKeyManage" }, { CollectGeneralStoreXml.class, "mXmlSaveUtil" } };

	public static void dropSingletons() throws Exception {
		FirstStartUser.newProcess();
		for (Object[] singleton : SINGLETONS) {
			drop((Class<?>) singleton[0], (String) singleton[1]);
		}
	}

	/** Drops one singleton, so that it is made again from what it keeps on disk. */
	public static void drop(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** A first start of the app: the main menu, once the project it asks for is made. */
	public static EGStarMainActivity mainMenu() throws Exception {
		dropSingletons();
		EGStarMainActivity main = FirstStartUser.firstStart("jobs").get();
		assertTrue(ProjectManage.GetInstance().IsOpen());
		return main;
	}

	/** The screen the given one started last, built from the Intent it was started with. */
	public static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
