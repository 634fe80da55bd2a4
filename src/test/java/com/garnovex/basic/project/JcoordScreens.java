package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app with a fresh project and follows the screens it opens, as FirstStartUser does. */
final class JcoordScreens {

	private JcoordScreens() {
	}

	/**
	 * A new run of the app (launcher, main menu) whose first start gets, instead of the new-project
	 * screen it asks with, a project made as the main menu's start opens one: from the dictionary
	 * and coordinate system libraries it copied.
	 */
	static EGStarMainActivity startWithProject(String prefix, String system) throws Exception {
		FirstStartUser.newProcess();
		EGStarMainActivity main = FirstStartUser.start().get();
		assertEquals(ProjectPageManageAddModifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ProjectManage projects = ProjectManage.GetInstance();
		assertEquals(0, projects.CreateProject(prefix + System.nanoTime(),
				IOFileManage.getChildFiles(projects.GetDicDataDirectory(), ".gdd")[0].getName(), system, "2024-01-01", "me", ""));
		MapMainActivityCommon.GetInstance(main).initProjectData();
		return main;
	}

	/** Hands the result a finished screen set back to the screen that started it for one. */
	static void back(Activity caller, Activity finished) {
		ShadowActivity shadow = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the row of the list that shows the text, as a finger would. */
	static void clickRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, text)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** Picks an item of the list the latest alert shows (the point list's edit/check/remove choice). */
	static void pickAlert(int index) {
		ShadowLooper.idleMainLooper();
		FirstStartUser.pick(ShadowAlertDialog.getLatestAlertDialog(), index);
	}
}
