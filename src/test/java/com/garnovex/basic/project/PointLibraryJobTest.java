/*
 * Walks the point library of a fresh WGS84 project through its screens: manual input, import of a
 * .dat file from the input directory, name search, editing, details, deletion, control points, and
 * paging of the stakeout point list. The checks read the CSVG_File held by the SurveyPointManage
 * singleton directly, while the JcoordScreens helpers pass results back between screens and click
 * rows by their text. The steps must run in order, because the record indices and row counts
 * asserted later follow from the earlier inserts, imports and deletes. A private helper opens the
 * settings filter dialog and reports which item it shows checked.
 */
package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.stakeout.PointStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.zallerel.listview.ZrcListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The project's point library: input, import, search, edit, details, delete, and control points kept apart. */
@RunWith(RobolectricTestRunner.class)
public class PointLibraryJobTest {

	@Test
	public void pointsAreInputImportedFoundEditedAndRemoved() throws Exception {
		EGStarMainActivity main = JcoordScreens.startWithProject("points", "WGS84.sys");
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = FirstStartUser.started(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutMeasurePoint).performClick();
		SurveyMearsurePointManagerPageActivity points = FirstStartUser.started(menu, SurveyMearsurePointManagerPageActivity.class);

		points.findViewById(R.id.btAdd).performClick();
		ProjectPageManagePointLibaryManageActivity input = FirstStartUser.started(points, ProjectPageManagePointLibaryManageActivity.class);
		// The name cleared: the point takes the default name the page offered.
		EditText name = (EditText) input.findViewById(R.id.textViewPointName);
		String strDefault = name.getText().toString();
		name.setText("");
		((EditText) input.findViewById(R.id.textViewCode)).setText("wall");
		((EditText) input.findViewById(R.id.textViewNoth)).setText("3320000.5");
		((EditText) input.findViewById(R.id.textViewEath)).setText("500010.25");
		((EditText) input.findViewById(R.id.textViewControlCollectValue_3)).setText("12.5");
		input.findViewById(R.id.btComplete).performClick();
		// Passing the input screen's result back lets the point list store and reload the new
		// point.
		JcoordScreens.back(points, input);
		CSVG_File svg = SurveyPointManage.GetInstance().GetSvgFile();
		assertEquals(1, svg.GetCountOfRecord(0));
		assertTrue(svg.GetFeature(0, 0));
		assertEquals(strDefault, svg.GetValueAsString((short) 0));

		// Each line is name, north, east, height and code, followed by a malformed line; the bytes
		// are written in GB2312.
		try (FileOutputStream out = new FileOutputStream(ProjectManage.GetInstance().GetInputDataDirectory() + "/field.dat")) {
			out.write("K2,3320100,500100,15.0,tree\nK3,3320200,500200,16.0,tree\nbad line\n".getBytes("GB2312"));
		}
		points.findViewById(R.id.btImport).performClick();
		// Import asks two single-choice questions, and each is answered with its first item.
		FirstStartUser.pick(points, "singleDialog", 0);
		FirstStartUser.pick(points, "singleDialog", 0);
		// Three records: the input point plus K2 and K3; the bad line adds none.
		assertEquals(3, svg.GetCountOfRecord(0));
		ListView rows = (ListView) points.findViewById(R.id.listViewCommonFeatureItems);
		assertEquals(3, rows.getAdapter().getCount());

		// Name search (the spinner's first entry).
		((EditText) points.findViewById(R.id.editTextFilter)).setText("K3");
		// The search narrows the three rows to the one named K3.
		points.findViewById(R.id.imgButtonSearch).performClick();
		assertEquals(1, rows.getAdapter().getCount());

		// Edit the found point's code, its name cleared: it keeps its name, not the next default one.
		JcoordScreens.clickRow(rows, "K3");
		JcoordScreens.pickAlert(0);
		ProjectPageManagePointLibaryManageActivity edit = FirstStartUser.started(points, ProjectPageManagePointLibaryManageActivity.class);
		// The edit screen shows the stored north with three decimals.
		assertEquals("3320200.000", ((EditText) edit.findViewById(R.id.textViewNoth)).getText().toString());
		((EditText) edit.findViewById(R.id.textViewPointName)).setText("");
		((EditText) edit.findViewById(R.id.textViewCode)).setText("oak");
		edit.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(points, edit);
		// K3 is record 2; its code, field 1, is now oak, and its cleared name fell back to K3, so
		// the next default name is still K4.
		assertTrue(svg.GetFeature(0, 2));
		assertEquals("oak", svg.GetValueAsString((short) 1));
		assertEquals("K3", svg.GetValueAsString((short) 0));
		assertEquals("K4", SurveyPointManage.GetInstance().GetNextPtName());

		// Details, then delete.
		JcoordScreens.clickRow(rows, "K3");
		JcoordScreens.pickAlert(1);
		SurveyMearsurePointDetailedActivity details = FirstStartUser.started(points, SurveyMearsurePointDetailedActivity.class);
		ListView detailRows = (ListView) details.findViewById(R.id.listViewCommonFeatureItems);
		assertTrue(JcoordScreens.shows(detailRows.getAdapter().getView(0, null, detailRows), "K3"));
		// The points list is still the caller, so its rows are clicked again even though the
		// details screen was opened.
		JcoordScreens.clickRow(rows, "K3");
		JcoordScreens.pickAlert(2);
		// Remove asks for confirmation in a further alert, whose positive button deletes the
		// point.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, rows.getAdapter().getCount());
		// Deleting marks record 2 invalid rather than shifting later records, so K2 stays valid at
		// index 1.
		assertFalse(svg.IsValidFeature(0, 2));
		assertTrue(svg.IsValidFeature(0, 1));

		// A control point, given by latitude and longitude, is listed with the control points only.
		menu.findViewById(R.id.LayoutControlPoint).performClick();
		SurveyControlPointManagerPageActivity control = FirstStartUser.started(menu, SurveyControlPointManagerPageActivity.class);
		control.findViewById(R.id.btAdd).performClick();
		ProjectPageManagePointLibaryManageActivity blh = FirstStartUser.started(control, ProjectPageManagePointLibaryManageActivity.class);
		// The BLH source relabels the first two inputs as latitude and longitude, which take
		// degree, minute and second text.
		blh.findViewById(R.id.radioRourceBLH).performClick();
		assertEquals("Latitude", ((TextView) blh.findViewById(R.id.textViewTitle_1)).getText().toString());
		assertEquals("Longitude", ((TextView) blh.findViewById(R.id.textViewTitle_2)).getText().toString());
		((EditText) blh.findViewById(R.id.textViewPointName)).setText("GPS1");
		((EditText) blh.findViewById(R.id.textViewControlCollectValue_1)).setText("+30\u00b000\u203200.0000\u2033");
		((EditText) blh.findViewById(R.id.textViewControlCollectValue_2)).setText("+114\u00b000\u203200.0000\u2033");
		blh.findViewById(R.id.btComplete).performClick();
		assertTrue(blh.isFinishing());
		JcoordScreens.back(control, blh);
		ListView controlRows = (ListView) control.findViewById(R.id.listViewCommonFeatureItems);
		// The control list shows only GPS1, even though the library also holds the measured-list
		// points.
		assertEquals(1, controlRows.getAdapter().getCount());
		assertTrue(JcoordScreens.shows(controlRows.getAdapter().getView(0, null, controlRows), "GPS1"));
		// Select, tick it, Export: the file holds that control point (record 3), not the list's first record.
		control.findViewById(R.id.textViewEdit).performClick();
		((CheckBox) controlRows.getAdapter().getView(0, null, controlRows).findViewById(R.id.checkBoxIsSelected)).performClick();
		// The bar's export uses the "SurveyPointExportSome" dialog, which writes only the ticked
		// rows.
		control.findViewById(R.id.barExport).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog export = (AlertDialog) ((DialogFragment) control.getFragmentManager().findFragmentByTag("SurveyPointExportSome")).getDialog();
		((ListView) export.findViewById(R.id.listViewTrajectoryExportType)).getChildAt(0).performClick();
		((EditText) export.findViewById(R.id.editTextTrajectoryExportFileName)).setText("control");
		export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		File[] exported = new File(ProjectManage.GetInstance().GetExportDataDirectory()).listFiles((d, n) -> n.startsWith("control."));
		String written = new String(Files.readAllBytes(exported[0].toPath()), Charset.forName("GB2312"));
		// The file text is the failure message, so a failed check shows what was written.
		assertTrue(written, written.contains("\nGPS1,") && !written.contains("K1"));
		menu.findViewById(R.id.LayoutMeasurePoint).performClick();
		SurveyMearsurePointManagerPageActivity again = FirstStartUser.started(menu, SurveyMearsurePointManagerPageActivity.class);
		// Two rows remain in the measured list: the input point and K2, since K3 is deleted and
		// GPS1 is listed only with the control points.
		assertEquals(2, ((ListView) again.findViewById(R.id.listViewCommonFeatureItems)).getAdapter().getCount());

		// The same file, its extension in capitals, is offered and imported as a .dat file.
		File dat = new File(ProjectManage.GetInstance().GetInputDataDirectory(), "field.dat");
		// Only the extension's case changes, so this checks that the import picker matches .dat
		// regardless of case.
		assertTrue(dat.renameTo(new File(dat.getParent(), "FIELD.DAT")));
		again.findViewById(R.id.btImport).performClick();
		FirstStartUser.pick(again, "singleDialog", 0);
		FirstStartUser.pick(again, "singleDialog", 0);
		ListView againRows = (ListView) again.findViewById(R.id.listViewCommonFeatureItems);
		// Importing K2 and K3 again adds two rows to the two already listed: 4.
		assertEquals(4, againRows.getAdapter().getCount());

		// The settings' filter: measured points only (every point here is input). It holds when a
		// later import refreshes the list, the dialog shows it again, and a name search still runs.
		assertEquals(0, checkedFilter(again));
		// Item 1 keeps measured points only, and every point here was input, so no row is left.
		FirstStartUser.pick(again, "SelectDialog", 1);
		assertEquals(0, againRows.getAdapter().getCount());
		again.findViewById(R.id.btImport).performClick();
		FirstStartUser.pick(again, "singleDialog", 0);
		FirstStartUser.pick(again, "singleDialog", 0);
		// The import adds records, yet the list stays empty because the filter is still applied
		// when it refreshes.
		assertEquals(0, againRows.getAdapter().getCount());
		assertEquals(1, checkedFilter(again));
		((AlertDialog) ((DialogFragment) again.getFragmentManager().findFragmentByTag("SelectDialog")).getDialog()).dismiss();
		((EditText) again.findViewById(R.id.editTextFilter)).setText("K2");
		again.findViewById(R.id.imgButtonSearch).performClick();
		// The name search finds K2 three times, one from each import.
		assertEquals(3, againRows.getAdapter().getCount());
	}

	/** Opens the point library's filter dialog (its Settings item) and returns the filter it shows checked. */
	private static int checkedFilter(SurveyMearsurePointManagerPageActivity points) {
		// The shadow's clickMenuItem dispatches the Settings item as a menu tap would; the looper
		// is idled so the dialog fragment exists.
		shadowOf(points).clickMenuItem(R.id.itemSetting);
		ShadowLooper.idleMainLooper();
		return ((AlertDialog) ((DialogFragment) points.getFragmentManager().findFragmentByTag("SelectDialog")).getDialog()).getListView().getCheckedItemPosition();
	}

	/**
	 * Project, Stakeout points, with more points than a page holds: the list pushed on past its last
	 * row shows its second page, where a tapped point is the one named and staked out.
	 */
	@Test
	public void aPointOnTheSecondPageIsTheOneStakedOut() throws Exception {
		EGStarMainActivity main = JcoordScreens.startWithProject("stakepage", "WGS84.sys");
		PointStakeManage stake = PointStakeManage.GetInstance();
		// 101 nodes, S0 to S100, each a metre further north and east than the last; per the test's
		// description, that is more than one page holds.
		for (int i = 0; i < 101; i++) {
			tagCurveNode node = new tagCurveNode();
			node.setName("S" + i);
			node.setNorth(3320000 + i);
			node.setEast(500000 + i);
			stake.AddStakeNodeItem(node);
		}
		// Saving to the project's point file path is what the stakeout list loads its points from.
		stake.SavePointFile(SurveyStakeManage.GetInstance().getPointFilePath());
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = FirstStartUser.started(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutStateOutPoint).performClick();
		ProjectPageManageStakeoutPointListActivity list = FirstStartUser.started(menu, ProjectPageManageStakeoutPointListActivity.class);
		ZrcListView rows = (ZrcListView) list.findViewById(R.id.listViewCommonFeatureItems);
		// Selecting the last loaded row scrolls to the end, so the drag below pulls past it.
		rows.setSelection(rows.getCount() - 1);
		ShadowLooper.idleMainLooper();
		long now = SystemClock.uptimeMillis();
		float x = rows.getWidth() / 2f;
		// A drag from y 500 up to y 100 pushes the list beyond its last row, and the second page
		// loads; idling the looper for one second lets the posted work run.
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 500, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// S100 is found only if the second page was appended.
		JcoordScreens.clickRow(rows, "S100");
		assertTrue(JcoordScreens.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
				list.getString(R.string.SurveyPointFieldName) + "-S100"));
		JcoordScreens.pickAlert(1);
		// The stakeout index passed on is 100, the point's position among all 101 points rather
		// than its row on the second page.
		assertEquals(100, shadowOf(list).getNextStartedActivity().getIntExtra(ControlDataSourceGlobalUtil.main_ui_stakeout_index, -1));
	}
}
