package com.garnovex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garnovex.Register.RegisterManage;
import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.event.ShortcutKeyManage;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.project.ProjectManage;
import com.garnovex.track.TrackManage;
import com.garnovex.util.CollectGeneralStoreXml;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** The main menu over a project made as the new-project screen makes it, with the app's singletons started anew. */
public class JobFixture {

	static final Object[][] SINGLETONS = { { ProgramConfigWrapper.class, "m_ProgramConfig" }, { ProjectManage.class, "m_ProjectManage" },
			{ MapMainActivityCommon.class, "mMainActivityCommon" }, { MapCollectAsynTaskManane.class, "mCollectAsynTaskManane" },
			{ GarnoVexManager.class, "mGnssManager" }, { RegisterManage.class, "mRegisterManage" }, { TrackManage.class, "mTrackManage" },
			{ ShortcutKeyManage.class, "mKeyManage" }, { CollectGeneralStoreXml.class, "mXmlSaveUtil" } };

	public static void dropSingletons() throws Exception {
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

	/** Starts the app's main menu; the first start asks for a project, which is made as the new-project screen makes it. */
	public static EGStarMainActivity mainMenu() throws Exception {
		dropSingletons();
		EGStarMainActivity first = Robolectric.buildActivity(EGStarMainActivity.class).setup().get();
		Intent ask = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals("com.garnovex.basic.project.ProjectPageManageAddModifyActivity", ask.getComponent().getClassName());
		assertEquals(0, ProjectManage.GetInstance().CreateNewProject("jobs", "默认点线面.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		ProgramConfigWrapper.GetInstance(first).setLastProjectName("jobs");
		first.finish();
		EGStarMainActivity main = Robolectric.buildActivity(EGStarMainActivity.class).setup().get();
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
