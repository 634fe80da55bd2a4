package com.garnovex.stakeout;

import static com.garnovex.egstar.FirstStartUser.*;
import static com.garnovex.egstar.MeasureJobHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basic.user.UserItemPageStakeoutManagerActivity;
import com.garnovex.basic.user.UserItemPageStakeoutManagerNewPointFileActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CRoadManage;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.eRoadDesignType;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.EGStarMapActivity;
import com.garnovex.egstar.MeasureJobHost;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;
import com.garnovex.transect.TransectSurveySavePointActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Stakeout: point, line and curve from the Measure menu and road from the Road menu, the
 * target picked in each stakeout list screen, and the map showing the target against the fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureJobHost.ZoomButtons.class)
public class StakeoutJobTest {

	@After
	public void forget() throws Exception {
		forgetScreens();
	}

	/** Opens an entry of a main-menu page; the map it starts is drawn once, as shown. */
	private static ActivityController<? extends Activity> stakeout(EGStarMainActivity main, int button, int entry) throws Exception {
		main.findViewById(button).performClick();
		Activity menu = open(started(main)).get();
		menu.findViewById(entry).performClick();
		ActivityController<? extends Activity> map = open(started(menu));
		draw(map.get().findViewById(R.id.SouthMapView));
		return map;
	}

	private static Activity targets(ActivityController<? extends Activity> map) throws Exception {
		map.get().findViewById(R.id.linearLayoutStakeoutTarget).performClick();
		return open(started(map.get())).get();
	}

	/** Taps a row of a stakeout list and picks an action of the dialog it opens. */
	private static void row(Activity list, int position, int action) {
		((ListView) list.findViewById(R.id.listViewCommonFeatureItems)).performItemClick(null, position, position);
		pick((AlertDialog) ShadowDialog.getLatestDialog(), action);
	}

	private static String format(String label, double dValue) {
		return String.format(Locale.ENGLISH, "%s:%.3f", label, dValue);
	}

	/** The stakeout file manager, from the main menu's My page and its templates. */
	private static Activity stakeoutManager(EGStarMainActivity main) {
		Activity templates = templates(main);
		templates.findViewById(R.id.LayoutStakeoutManager).performClick();
		return started(templates, UserItemPageStakeoutManagerActivity.class);
	}

	/** A point stakeout file of points P1, P2, ... (north 1001, 1002, ..., east 500), saved and listed as the point file screen does it. */
	private static void pointFile(String strName, int nPoints) {
		String strPath = ProjectManage.GetInstance().GetStakeoutDataDirectory() + "/" + strName;
		CStakePointManage file = new CStakePointManage();
		for (int i = 1; i <= nPoints; i++) {
			tagCurveNode node = new tagCurveNode();
			node.setName("P" + i);
			node.setNorth(1000 + i);
			node.setEast(500);
			file.AddStakeNodeItem(node);
		}
		assertEquals(eFileError.SCD_SUCCEED, file.SavePointFile(strPath));
		assertTrue(SurveyStakeManage.GetInstance().addStakeFile(strPath));
	}

	@Test
	public void stakeoutManagerRemovesTheTickedFiles() throws Exception {
		EGStarMainActivity main = mainMenu();
		for (String strName : new String[] { "a.skp", "b.skp", "c.skp" }) {
			pointFile(strName, 1);
		}
		Activity manager = stakeoutManager(main);
		ListView files = (ListView) manager.findViewById(R.id.listViewtrajectorymanager);
		assertEquals(3, files.getAdapter().getCount());
		String strKept = SurveyStakeManage.GetInstance().GetFileName(2);

		// The first two ticked (all, then the third unticked: Robolectric can't build the share
		// item one ticked row shows) and removed: the third file is the one left.
		manager.findViewById(R.id.textViewEdit).performClick();
		manager.findViewById(R.id.checkBoxAll).performClick();
		shadowOf(files).populateItems();
		files.performItemClick(files.getChildAt(2), 2, 2);
		manager.findViewById(R.id.barRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, files.getAdapter().getCount());
		assertEquals(strKept, SurveyStakeManage.GetInstance().GetFileName(0));
		assertEquals(strKept, String.join(",", new File(ProjectManage.GetInstance().GetStakeoutDataDirectory()).list((dir, name) -> name.endsWith(".skp"))));
	}

	@Test
	public void pointFileEditsThePointTappedOnItsLastPage() throws Exception {
		EGStarMainActivity main = mainMenu();
		pointFile("pts.skp", 100);
		Activity manager = stakeoutManager(main);
		pick((ListView) manager.findViewById(R.id.listViewtrajectorymanager), 0);
		UserItemPageStakeoutManagerNewPointFileActivity points = started(manager, UserItemPageStakeoutManagerNewPointFileActivity.class);

		// A point keyed in (P101, offered as the next name) is the 101st: the list moves to its
		// last page, of 100 rows each, where the new point is the only row.
		points.findViewById(R.id.btAdd).performClick();
		pick(points, "SelectDialog", 0);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.textViewControlCollectValue_1)).setText("2000");
		((EditText) add.findViewById(R.id.textViewControlCollectValue_2)).setText("600");
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(101, points.getItemsCount());

		// Its row, edited: the edit shows that point and changes it alone.
		((ListView) points.findViewById(R.id.listViewCommonFeatureItems)).performItemClick(null, 0, 0);
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("P101", ((EditText) edit.findViewById(R.id.textViewControlCollectValue_0)).getText().toString());
		((EditText) edit.findViewById(R.id.textViewControlCollectValue_1)).setText("2001");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[P101, 2001.0000, 600.0000]", points.getIndexDataArray(100).subList(0, 3).toString());
		assertEquals("[P1, 1001.0000, 500.0000]", points.getIndexDataArray(0).subList(0, 3).toString());
	}

	@Test
	public void pointAndLineStakeoutFromTheMeasureMenu() throws Exception {
		EGStarMainActivity main = startWithNewProject().get();
		ActivityController<? extends Activity> map = stakeout(main, R.id.layoutMainUIToolBarMeasure, R.id.layoutStakeoutPoint);
		assertEquals(main.getString(R.string.ToolsTileCommonNavigationPoint), map.get().getActionBar().getTitle());

		// The target is the current position, added in the stakeout point list.
		fix(30.5, 114.0, 25.0);
		double dTargetN = SouthLocation.GetInstance().getNorth();
		double dTargetE = SouthLocation.GetInstance().getEast();
		Activity list = targets(map);
		list.findViewById(R.id.btAdd).performClick();
		pick(list, "SelectDialog", 1);
		row(list, 0, 1);
		map.newIntent(started(list));
		fix(30.5001, 114.0001, 25.0);
		assertEquals("Target:Pt1", shown(map.get(), "Target:"));
		assertEquals(format("North offset", dTargetN - SouthLocation.GetInstance().getNorth()), shown(map.get(), "North offset:"));
		assertEquals(format("East offset", dTargetE - SouthLocation.GetInstance().getEast()), shown(map.get(), "East offset:"));

		// Back to the menu for a line typed into the stakeout line list: 100 m due north.
		map.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map = stakeout(main, R.id.layoutMainUIToolBarMeasure, R.id.layoutStakeoutLine);
		list = targets(map);
		list.findViewById(R.id.btAdd).performClick();
		pick(list, "SelectDialog", 0);
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		Activity addPage = open(add.intent).get();
		String[] ends = { "3375500", "0", "3375600", "0" };
		int[] fields = { R.id.editTextStartNorth, R.id.editTextStartEast, R.id.editTextEndNorth, R.id.editTextEndEast };
		for (int i = 0; i < fields.length; i++) {
			((TextView) addPage.findViewById(fields[i])).setText(ends[i]);
		}
		addPage.findViewById(R.id.buttonLineAddSure).performClick();
		shadowOf(list).receiveResult(add.intent, shadowOf(addPage).getResultCode(), shadowOf(addPage).getResultIntent());
		row(list, 0, 1);
		map.newIntent(started(list));
		fix(30.5, 114.0001, 25.0);
		double dNorth = SouthLocation.GetInstance().getNorth();
		double dEast = SouthLocation.GetInstance().getEast();
		assertEquals("Target:Line1", shown(map.get(), "Target:"));
		assertEquals(format("Chainage", dNorth - 3375500), shown(map.get(), "Chainage:"));
		assertEquals(format("Perpendicular distance", Math.abs(dEast)), shown(map.get(), "Perpendicular distance:"));
		assertEquals(String.format(Locale.ENGLISH, "Distance to end:%.2f", Math.hypot(dNorth - 3375600, dEast)),
				shown(map.get(), "Distance to end:"));
	}

	@Test
	public void curveStakeoutFromTheMeasureMenu() throws Exception {
		EGStarMainActivity main = startWithNewProject().get();
		ActivityController<? extends Activity> map = stakeout(main, R.id.layoutMainUIToolBarMeasure, R.id.layoutStakeoutCurven);
		Activity list = targets(map);

		// Calculate a curve through three points and save it as arc1.arc.
		list.findViewById(R.id.btCaculate).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog name = (AlertDialog) ((DialogFragment) list.getFragmentManager().findFragmentByTag("InputAddDialog")).getDialog();
		((TextView) name.findViewById(R.id.editTextSelectTemplate)).setText("arc1");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		IntentForResult calculate = shadowOf(list).getNextStartedActivityForResult();
		Activity calculatePage = open(calculate.intent).get();
		calculatePage.findViewById(R.id.layoutCaculateType).performClick();
		pick(calculatePage, "customSelectDialog", 3);
		String[] points = { "3375500", "0", "3375550", "20", "3375600", "0" };
		int[] fields = { R.id.editTextCoordinateSrcX, R.id.editTextCoordinateSrcY, R.id.editTextCoordinateObjX,
				R.id.editTextCoordinateObjY, R.id.editTextCoordinateThreeX, R.id.editTextCoordinateThreeY };
		for (int i = 0; i < fields.length; i++) {
			((TextView) calculatePage.findViewById(fields[i])).setText(points[i]);
		}
		calculatePage.findViewById(R.id.barCaculate).performClick();
		// The page calculates on its own thread and then posts the result to the main thread.
		for (int i = 0; i < 250 && !calculatePage.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(list).receiveResult(calculate.intent, shadowOf(calculatePage).getResultCode(), shadowOf(calculatePage).getResultIntent());
		String strTitle = main.getString(R.string.ToolsTileCommonNavigationCurve) + "-arc1.arc";
		assertEquals(strTitle, list.getActionBar().getTitle());

		row(list, 2, 0);
		map.newIntent(started(list));
		fix(30.5, 114.0001, 25.0);
		assertEquals(strTitle, map.get().getActionBar().getTitle());
		assertEquals("Target:K0+040.000", shown(map.get(), "Target:"));
		assertTrue(shown(map.get(), "Chainage:").matches("Chainage:\\d+\\.\\d{3}"));
	}

	@Test
	public void roadStakeoutAndTransectFromTheRoadMenu() throws Exception {
		EGStarMainActivity main = startWithNewProject().get();
		// A road designed by its elements, as the road design screens save it: 200 m due north.
		CRoadManage road = new CRoadManage();
		tagElementItem start = new tagElementItem();
		start.setNorth(3375500);
		start.setEast(0);
		road.AddElementItem(start);
		tagElementItem line = new tagElementItem();
		line.setType(tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE);
		line.setLength(200);
		line.setStartRadius(-1);
		line.setEndRadius(-1);
		road.AddElementItem(line);
		road.SetMileageInterval(20);
		road.DesignCalculate(eRoadDesignType.SCD_ROAD_DESIGN_TYPE_ELEMENT);
		road.SaveRoadFile(ProjectManage.GetInstance().GetRoadDataDirectory() + "/north.rd", false);
		RoadDesignFileManage.GetInstance().InitRoadData();

		ActivityController<? extends Activity> map = stakeout(main, R.id.layoutMainUIToolBarRoad, R.id.layoutRoadDesignStakeout);
		EGStarMapActivity mapScreen = (EGStarMapActivity) map.get();
		assertEquals(main.getString(R.string.ToolsTileOtherOverlying), mapScreen.getActionBar().getTitle());

		// Stake the peg at K0+040: open the road file in the peg list, then the peg's row.
		mapScreen.findViewById(R.id.linearLayoutStakeoutTarget).performClick();
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);
		Activity list = open(started(mapScreen)).get();
		list.findViewById(R.id.btExport).performClick();
		pick(list, "singleDialog", 0);
		row(list, 2, 0);
		map.newIntent(started(list));
		fix(30.5, 114.0001, 25.0);
		double dNorth = SouthLocation.GetInstance().getNorth();
		assertEquals("Road stakeout - north.rd", mapScreen.getActionBar().getTitle());
		assertEquals("Target:K0+040.000", shown(mapScreen, "Target:"));
		// The first of the two chainage rows is the one left to walk to the peg.
		assertEquals(format("Chainage", 40 - (dNorth - 3375500)), shown(mapScreen, "Chainage:"));
		assertEquals(format("Offset", SouthLocation.GetInstance().getEast()), shown(mapScreen, "Offset:"));

		// Transect at the same peg: a point collected on the map is saved with its chainage and
		// its offset from the road.
		mapScreen.findViewById(R.id.linearLayoutStakeoutTarget).performClick();
		pick((AlertDialog) ShadowDialog.getLatestDialog(), 3);
		list = open(started(mapScreen)).get();
		row(list, 2, 0);
		map.newIntent(started(list));
		mapScreen.findViewById(R.id.controlSelectCollectType).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		mapScreen.OnToolsSelectCollectTypeClieckItem(types.getContentView().findViewById(R.id.layoutCollectTypeScreen));
		View mapView = mapScreen.findViewById(R.id.SouthMapView);
		draw(mapView);
		tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
		Intent save = shadowOf(mapScreen).getNextStartedActivityForResult().intent;
		assertEquals(TransectSurveySavePointActivity.class.getName(), save.getComponent().getClassName());
		assertEquals(40.0, save.getDoubleExtra("TransectSurveyTransectMileage", 0), 1e-9);
		double dMetresPerPixel = 1.0 / ScreenCoordConvert.GetInstance().getScale();
		assertEquals(dNorth - 3375500, save.getDoubleExtra("TransectSurveyMileage", 0), dMetresPerPixel);
		assertEquals(SouthLocation.GetInstance().getEast(), save.getDoubleExtra("TransectSurveyOffset", 0), dMetresPerPixel);

		// Saved, with a second point on the centre line, on the new project's default dictionary
		// (Name, Code, Type, Date): both are listed among the transect points and exported.
		for (int i = 0; i < 2; i++) {
			if (i > 0) {
				tap(mapView, mapView.getWidth() / 2f - (float) (SouthLocation.GetInstance().getEast() / dMetresPerPixel), mapView.getHeight() / 2f);
				save = shadowOf(mapScreen).getNextStartedActivityForResult().intent;
			}
			Activity savePage = open(save).get();
			savePage.findViewById(R.id.buttonSurfaceSaveSure).performClick();
			shadowOf(mapScreen).receiveResult(save, shadowOf(savePage).getResultCode(), shadowOf(savePage).getResultIntent());
		}
		main.findViewById(R.id.layoutMainUIToolBarRoad).performClick();
		Activity roadMenu = open(started(main)).get();
		roadMenu.findViewById(R.id.layoutRoadSurfaceTransectPoint).performClick();
		Activity transect = open(started(roadMenu)).get();
		assertEquals("2 records", ((TextView) transect.findViewById(R.id.textViewShowNumsRecord)).getText().toString());
		transect.findViewById(R.id.btExport).performClick();
		Activity export = open(started(transect)).get();
		((TextView) export.findViewById(R.id.editTextFileName)).setText("north");
		export.findViewById(R.id.buttonExport).performClick();
		String exported = new String(Files.readAllBytes(Paths.get(ProjectManage.GetInstance().GetExportDataDirectory(), "north.hdm")), "GB2312");
		assertEquals(String.format(Locale.ENGLISH, "40.000\r\n\r\n1 %.3f 0.000 \r\n", SouthLocation.GetInstance().getEast()), exported);
	}

	/** Types a line's ends into the add page that a line list started, and gives the list its result. */
	private static void addLine(Activity list, String... ends) throws Exception {
		IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		Activity addPage = open(add.intent).get();
		int[] fields = { R.id.editTextStartNorth, R.id.editTextStartEast, R.id.editTextEndNorth, R.id.editTextEndEast };
		for (int i = 0; i < fields.length; i++) {
			((TextView) addPage.findViewById(fields[i])).setText(ends[i]);
		}
		addPage.findViewById(R.id.buttonLineAddSure).performClick();
		shadowOf(list).receiveResult(add.intent, shadowOf(addPage).getResultCode(), shadowOf(addPage).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void lineFileImportsHeightsAndEditsTheLineTappedOnItsLastPage() throws Exception {
		EGStarMainActivity main = mainMenu();
		// 100 lines with start and end heights (name, start N, E, H, end N, E, H) to import.
		List<String> lines = new ArrayList<String>();
		for (int i = 1; i <= 100; i++) {
			lines.add("L" + i + "," + (1000 + i) + ",500,10," + (2000 + i) + ",500,20");
		}
		new File(ProjectManage.GetInstance().GetInputDataDirectory()).mkdirs();
		Files.write(Paths.get(ProjectManage.GetInstance().GetInputDataDirectory(), "lines.sld"), lines);

		// A new line file from the stakeout manager, the lines imported into it.
		Activity manager = stakeoutManager(main);
		manager.findViewById(R.id.barNewFile).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) name.findViewById(R.id.radioGroupStakeoutType)).check(R.id.radioStakeoutLine);
		((TextView) name.findViewById(R.id.editTextStakeoutNewFileName)).setText("walls");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CommonManagerPageListActivity walls = (CommonManagerPageListActivity) open(shadowOf(manager).getNextStartedActivityForResult().intent).get();
		assertEquals("UserItemPageStakeoutManagerNewLineFileActivity", walls.getClass().getSimpleName());
		walls.findViewById(R.id.btAdd).performClick();
		pick(walls, "SelectDialog", 1);
		pick(walls, "singleDialog", 0);
		assertEquals("[L1, 1001.000, 500.000, 2001.000, 500.000]", walls.getIndexDataArray(0).subList(0, 5).toString());

		// A line keyed in (L101, the next name) is the 101st: the list moves to its last page, of
		// 100 rows each, where the new line is the only row. Its row, edited: the edit page shows
		// that line and changes it alone.
		walls.findViewById(R.id.btAdd).performClick();
		pick(walls, "SelectDialog", 0);
		addLine(walls, "3000", "600", "3100", "600");
		row(walls, 0, 0);
		assertEquals("L101", shadowOf(walls).peekNextStartedActivityForResult().intent.getStringExtra("StakeoutLineName"));
		addLine(walls, "3000", "600", "3200", "600");
		assertEquals("[L101, 3000.000, 600.000, 3200.000, 600.000]", walls.getIndexDataArray(100).subList(0, 5).toString());
		assertEquals("[L1, 1001.000, 500.000, 2001.000, 500.000]", walls.getIndexDataArray(0).subList(0, 5).toString());
	}
}
