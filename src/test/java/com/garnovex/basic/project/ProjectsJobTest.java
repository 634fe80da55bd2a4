/*
 * Drives the project screens under Robolectric, starting from a first start with project "alpha"
 * open: making a project from the list, opening another one in its place, showing its properties
 * and deleting one. Each test keeps the main screen in `main`. `openProjectMenu` stores in
 * `projectMenuAsked` the intent main started for the project menu. `FirstStartUser.toMain` is then
 * given that intent with the screen that ends the flow, so a menu must have been opened through
 * `openProjectMenu` or `openProjectList` before each `toMain`.
 */
package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Projects: a new one made from the list, listed, opened in place of the current one, its properties shown, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsJobTest {

	/**
	 * Set by `firstStart` at the top of every test; the helpers below click through its activity.
	 */
	private ActivityController<EGStarMainActivity> main;
	/**
	 * Replaced on each `openProjectMenu`, so `toMain` always receives the request of the most
	 * recently opened menu.
	 */
	private Intent projectMenuAsked;

	@Before
	public void newProcess() throws Exception {
		// Runs before every test, ahead of `firstStart`.
		FirstStartUser.newProcess();
	}

	@Test
	public void newListOpenPropertiesDelete() throws Exception {
		// Alpha's coordinate system shows as "alpha_cs" on the properties page further down.
		main = FirstStartUser.firstStart("alpha");

		ProjectPageManageListActivity list = openProjectList();
		list.findViewById(R.id.barNewFile).performClick();
		// The title check shows that the action bar reads "EGStar - " followed by the open
		// project's name.
		FirstStartUser.toMain(main, projectMenuAsked, FirstStartUser.newProject(list, "beta", "beta_cs"));
		assertEquals("EGStar - beta", main.get().getActionBar().getTitle());

		// The list holds the projects other than the open one; a tap asks, yes opens it.
		list = openProjectList();
		ListView rows = (ListView) list.findViewById(R.id.listViewtrajectorymanager);
		// Exactly one row: beta is open, so only alpha is listed.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("alpha", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.textProgramName)).getText().toString());
		shadowOf(rows).performItemClick(0);
		// Lets the row click post its confirmation dialog before it is looked up.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// After Yes, the list starts the screen that `toMain` takes back to main.
		FirstStartUser.toMain(main, projectMenuAsked, shadowOf(list).getNextStartedActivity());
		assertEquals("alpha", ProjectManage.GetInstance().GetProjectName());
		assertEquals("EGStar - alpha", main.get().getActionBar().getTitle());

		Activity menu = openProjectMenu();
		menu.findViewById(R.id.LayoutProjectProperties).performClick();
		Activity properties = FirstStartUser.started(menu, ProjectPageManagePropertiesActivity.class);
		String strShown = ((TextView) properties.findViewById(R.id.TextViewProjectName)).getText().toString();
		assertTrue(strShown, strShown.contains("alpha"));
		strShown = ((TextView) properties.findViewById(R.id.textviewCoordSys)).getText().toString();
		assertTrue(strShown, strShown.contains("alpha_cs"));

		// Delete: select the row, remove, confirm; the project's folder goes.
		list = openProjectList();
		rows = (ListView) list.findViewById(R.id.listViewtrajectorymanager);
		// Each project has a folder named after it in the project data directory; it must exist
		// before the delete for `assertFalse(beta.exists())` to mean anything.
		File beta = new File(ProjectManage.GetInstance().GetProjectDataDirectory(), "beta");
		assertTrue(beta.isDirectory());
		// Edit puts the list into selection mode, where the row's check box marks alpha's row for
		// Remove.
		list.findViewById(R.id.textViewEdit).performClick();
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkBoxIsSelected)).setChecked(true);
		list.findViewById(R.id.barRemove).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(beta.exists());
		// The same adapter is now empty, and alpha stays open after the delete.
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(ProjectManage.GetInstance().IsOpen());
	}

	@Test
	public void aNameInUseIsRefusedAndTheOpenProjectStays() throws Exception {
		main = FirstStartUser.firstStart("alpha");
		ProjectPageManageListActivity list = openProjectList();
		list.findViewById(R.id.barNewFile).performClick();
		ProjectPageManageAddModifyActivity page = FirstStartUser.newProjectPage(list).get();
		// A name that is already taken makes `newProject` return null and leaves the page open, so
		// the same page can be used again below.
		assertNull(FirstStartUser.newProject(page, "alpha", "other_cs"));
		assertEquals("Creating the project failed -- a project with this name already exists", ShadowToast.getTextOfLatestToast());
		assertTrue(ProjectManage.GetInstance().IsOpen());
		assertEquals("alpha", ProjectManage.GetInstance().GetProjectName());
		// Only the project's name changed: Apply makes it, with the system the first Apply saved.
		FirstStartUser.toMain(main, projectMenuAsked, FirstStartUser.newProject(page, "gamma", "other_cs"));
		assertEquals("gamma", ProjectManage.GetInstance().GetProjectName());
		// `getProjName` gives the coordinate system file, here "other_cs" plus ".sys".
		assertEquals("other_cs.sys", ProjectManage.GetInstance().getProjName());
	}

	@Test
	public void theNewProjectScreenTurnsWithThePhone() throws Exception {
		main = FirstStartUser.firstStart("alpha");
		ProjectPageManageListActivity list = openProjectList();
		list.findViewById(R.id.barNewFile).performClick();
		ActivityController<ProjectPageManageAddModifyActivity> page = FirstStartUser.newProjectPage(list);
		// Turned: the screen is made again, and its two pages, kept, make their views again.
		page.recreate();
		FirstStartUser.toMain(main, projectMenuAsked, FirstStartUser.newProject(page.get(), "delta", "delta_cs"));
		assertEquals("EGStar - delta", main.get().getActionBar().getTitle());
		// The system entered after recreation is the one saved, so the rebuilt pages still feed
		// Apply.
		assertEquals("delta_cs.sys", ProjectManage.GetInstance().getProjName());
	}

	/** Main menu, Project: the project menu, which the main menu asks for a result. */
	private Activity openProjectMenu() {
		// The main toolbar's Project button; main starts the project menu for a result, not
		// directly.
		main.get().findViewById(com.garnovex.egstar.R.id.layoutMainUIToolBarProject).performClick();
		projectMenuAsked = shadowOf(main.get()).getNextStartedActivity();
		// Builds the menu from main's own intent, as the system would, so the result has that
		// request to answer.
		return Robolectric.buildActivity(ProjectPageManageActivity.class, projectMenuAsked).setup().get();
	}

	/** Project menu, Projects: the list, once its background scan of the project folders is in. */
	private ProjectPageManageListActivity openProjectList() throws Exception {
		Activity menu = openProjectMenu();
		menu.findViewById(R.id.LayoutProjectManager).performClick();
		ProjectPageManageListActivity list = FirstStartUser.started(menu, ProjectPageManageListActivity.class);
		// Polls up to 100 times, each a 20 ms real sleep that gives the scan thread time to run
		// and 20 ms of looper time for what it posts. That is about 2 s at most; if the content
		// never becomes visible the list is returned anyway and the asserts fail.
		for (int i = 0; i < 100 && list.findViewById(R.id.layoutProjectManagerContent).getVisibility() != android.view.View.VISIBLE; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		return list;
	}
}
