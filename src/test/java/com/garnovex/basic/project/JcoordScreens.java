package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.MapMainActivityCommon;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app with a fresh project and follows the screens it opens, as a user's finger would. */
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

	/** The screen that caller started last, built with its Intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity caller, Class<T> type) {
		ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		Intent intent = shadowOf(caller).peekNextStartedActivity();
		assertNotNull("nothing started from " + caller.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		shadowOf(caller).getNextStartedActivity();
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** Hands the result a finished screen set back to the screen that started it for one. */
	static void back(Activity caller, Activity finished) {
		ShadowActivity shadow = shadowOf(finished);
		shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Picks an item of the list dialog the screen shows under that tag. */
	static void pick(Activity screen, String tag, int index) {
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, dialog);
		ListView list = ((AlertDialog) dialog.getDialog()).getListView();
		list.performItemClick(list.getChildAt(index), index, index);
		ShadowLooper.idleMainLooper();
	}

	/** A finger's tap, for the views that answer touches only (the parameter screens' switches). */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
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
		ListView list = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
		ShadowLooper.idleMainLooper();
	}
}
