/*
 * Drives the app's screens under Robolectric, from the main menu through the measuring page to the
 * map, and checks line capture, the feature manager's filter and paging, attribute editing on a
 * feature's page, and shapefile export. Every test begins at FirstStartUser.mainMenu, and the
 * helpers featureManager and filterEntity repeat the same route and menu taps. The project file,
 * the screen centre, the collector and the action-bar status are all static singletons, so they
 * outlive each activity. dropSingletons resets that shared state after every test, so each test
 * can assume a fresh start.
 */
package com.garnovex.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.MapCollectAsynTaskManane;
import com.garnovex.basiccommon.UIStatePar;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.basic.project.MearsuringPageManagerActivity;
import com.garnovex.basic.user.UserScreensTest;
import com.garnovex.customwidget.CustomSurfaceItemInfoAttributeControl;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.EGStarMapActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.egstar.MeasureJobHost;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southshapelib.CDbfReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/**
 * A line feature captured on the map screen with its dictionary attributes, found in the feature
 * manager (field filter, item info, back to the map) and exported as a shapefile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureJobHost.ZoomButtons.class)
public class FeatureJobTest {

	/**
	 * Searches depth first in child order and returns the view itself when it is an EditText.
	 * Otherwise it returns the first EditText found under any child, or null when the tree holds
	 * none.
	 */
	private static EditText firstEditText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		// The instanceof check sits in the loop condition, so a plain View that is not a ViewGroup
		// ends the loop at once and is never cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	@After
	public void dropSingletons() throws Exception {
		// The capture test sets both statics, and static fields survive from one test to the next
		// in the same JVM, so they are put back to their idle values here.
		UIStatePar.mCurrentActionBarStatus = UIStatePar.main_status.main_original;
		UIStatePar.mCurrentEntity = -1;
		FirstStartUser.newProcess();
	}

	@Test
	public void lineFeatureIsCapturedListedAndExported() throws Exception {
		// Main menu, then the measure toolbar, then the point-measuring tile, which reaches the
		// map screen; featureManager walks the same route.
		EGStarMainActivity main = FirstStartUser.mainMenu();
		main.findViewById(R.id.layoutMainUIToolBarMeasure).performClick();
		Activity measure = FirstStartUser.started(main, MearsuringPageManagerActivity.class);
		measure.findViewById(R.id.layoutMeasurePoint).performClick();
		Activity map = FirstStartUser.started(measure, EGStarMapActivity.class);
		MeasureJobHost.draw(map.getWindow().getDecorView());

		// Nothing on the map screen enters new-feature capture (main_new_surface) any more; the
		// collection code still serves it: two coordinates of a line (entity 1), then "complete".
		UIStatePar.mCurrentActionBarStatus = UIStatePar.main_status.main_new_surface;
		UIStatePar.mCurrentEntity = 1;
		MapCollectAsynTaskManane collect = MapCollectAsynTaskManane.GetInstance(null);
		// The first two arguments end up as the map centre's N and E after "show on map":
		// (100+130)/2 = 115 and (200+240)/2 = 220.
		collect.OnProduceCoordinate(CommonFunction.getSvgCoordinate(100.0, 200.0, 10.0));
		collect.OnProduceCoordinate(CommonFunction.getSvgCoordinate(130.0, 240.0, 11.0));
		collect.OnNewSurfaceComplete();
		// The one save intent is launched twice. The first copy is cancelled and the second is
		// saved, so both outcomes are checked against the same request.
		Intent saveIntent = shadowOf(map).getNextStartedActivityForResult().intent;
		Activity cancelled = FirstStartUser.open(saveIntent).get();
		cancelled.findViewById(R.id.buttonSurfaceSaveCancel).performClick();
		// The default is true, so this assertion passes only when the cancel button writes false
		// explicitly; a missing extra would fail it.
		assertFalse(shadowOf(cancelled).getResultIntent().getBooleanExtra(ControlDataSourceGlobalUtil.main_surface_save_is_sure, true));
		Activity save = FirstStartUser.open(saveIntent).get();
		ViewGroup rows = (ViewGroup) save.findViewById(R.id.surfaceSaveAttributeControl);
		// A line has three attribute rows, the same three fields that the filter and the DBF show
		// later.
		assertEquals(3, rows.getChildCount());
		EditText name = firstEditText(rows);
		// The name row is prefilled with L1, the first line's default name, before the user
		// replaces it.
		assertEquals("L1", name.getText().toString());
		name.setText("Oak lane");
		save.findViewById(R.id.buttonSurfaceSaveSure).performClick();
		// Robolectric does not route results between activities, so the save page's result intent
		// is handed to the map by hand.
		shadowOf(map).receiveResult(saveIntent, Activity.RESULT_OK, shadowOf(save).getResultIntent());
		// After the map handles the save, no SVG record stays selected.
		assertEquals(-1, UIStatePar.mCurrentSvgRecordIndex);

		// GetFeature loads record 0 of entity 1 into the file's current record, and
		// GetValueAsString then reads field 0 of that record, which is the name.
		CSVG_File svg = ProjectFileManage.GetInstance().GetSvgFile();
		assertEquals(1, svg.GetCountOfRecord(1));
		assertTrue(svg.GetFeature(1, 0));
		assertEquals("Oak lane", svg.GetValueAsString((short) 0));

		// The feature manager, from the search tile of the map's tools pop-up, for the result that
		// the map handles (code_main_surface_manager); it opens on the first entity.
		MeasureJobHost.toolsGrid(map, 1).performItemClick(null, 2, 2);
		// The request code is checked because the map acts on this result only under
		// code_main_surface_manager.
		IntentForResult managerStart = shadowOf(map).getNextStartedActivityForResult();
		assertEquals(ControlDataSourceGlobalUtil.code_main_surface_manager, managerStart.requestCode);
		Intent managerIntent = managerStart.intent;
		SurfaceManagerPageActivity manager = (SurfaceManagerPageActivity) FirstStartUser.open(managerIntent).get();
		ListView list = (ListView) manager.findViewById(R.id.listViewCommonFeatureItems);
		// The manager opens on entity 0, the points, and none exist yet, so the list is empty
		// before filtering.
		assertEquals(0, list.getCount());

		// Filter: the line entity (1), its code field (1) hidden.
		shadowOf(manager).clickMenuItem(R.id.menu_sift);
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		FirstStartUser.pick((ListView) filter.getContentView().findViewById(R.id.listViewSurfaceFilterEntity), 1);
		ListView fields = (ListView) filter.getContentView().findViewById(R.id.listViewSurfaceFilterField);
		// Field rows map to columns in order: index 0 is the name and index 1 is the code, which
		// is unchecked here.
		assertEquals(3, fields.getCount());
		fields.setItemChecked(1, false);
		filter.getContentView().findViewById(R.id.textView3SurfaceFilterSure).performClick();
		// Confirming closes the pop-up before the list head and rows are checked.
		assertFalse(filter.isShowing());
		ViewGroup head = (ViewGroup) manager.findViewById(R.id.surfaceManagerListHead).findViewById(R.id.layoutTextItems);
		assertEquals(View.VISIBLE, head.getChildAt(0).getVisibility());
		assertEquals(View.GONE, head.getChildAt(1).getVisibility());
		// One row now, the saved line, on the line entity.
		assertEquals(1, list.getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping a row starts the feature's page for a result, which the show-on-map step relies
		// on later.
		Intent infoIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
		Activity info = FirstStartUser.open(infoIntent).get();
		assertEquals("Oak lane", firstEditText(info.findViewById(R.id.surfaceSaveAttributeControl)).getText().toString());

		// Export from the manager: shapefile in plane coordinates.
		shadowOf(manager).clickMenuItem(R.id.menu_export);
		Activity export = FirstStartUser.started(manager, SurfaceManagerPageExport.class);
		ListView formats = (ListView) export.findViewById(R.id.listViewExportType);
		// Format row 1 is the shapefile entry.
		formats.getChildAt(1).performClick();
		((EditText) export.findViewById(R.id.editTextSurfaceExportFileName)).setText("lanes");
		export.findViewById(R.id.btnSurfaceExportSure).performClick();
		// A shapefile's fixed header is 100 bytes, so a length above 100 shows at least one record
		// was written after it.
		assertTrue(new File(ProjectManage.GetInstance().GetExportDataDirectory(), "lanes.shp").length() > 100);
		CDbfReader dbf = new CDbfReader();
		assertTrue(dbf.OpenFile(ProjectManage.GetInstance().GetExportDataDirectory() + "/lanes.dbf"));
		assertEquals(3, dbf.GetFieldCount());
		// DBF character fields are space-padded to their declared width, hence the trim. The bytes
		// are decoded as gb2312, the encoding this reader's strings are read with here.
		assertEquals("Oak lane", new String(dbf.GetAttributeString(0, 0), "gb2312").trim());
		dbf.Close();

		// "Show on map" goes back through the manager to the map, which centres on the feature.
		info.findViewById(R.id.buttonSurfaceShowOnMap).performClick();
		// The page's result goes to the manager, which finishes and passes the request on to the
		// map.
		shadowOf(manager).receiveResult(infoIntent, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		assertTrue(manager.isFinishing());
		// Runs the main-thread work posted while the manager finishes, before the map gets the
		// manager's result intent.
		ShadowLooper.idleMainLooper();
		shadowOf(map).receiveResult(managerIntent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
		// 115 and 220 are the midpoints of the two captured coordinates.
		assertEquals(115.0, ScreenCoordConvert.GetInstance().getCenterCoordN(), 1e-6);
		assertEquals(220.0, ScreenCoordConvert.GetInstance().getCenterCoordE(), 1e-6);
	}

	/** The feature manager, opened from the main menu through the map's search tile. */
	private static SurfaceManagerPageActivity featureManager(EGStarMainActivity main) throws Exception {
		main.findViewById(R.id.layoutMainUIToolBarMeasure).performClick();
		Activity measure = FirstStartUser.started(main, MearsuringPageManagerActivity.class);
		measure.findViewById(R.id.layoutMeasurePoint).performClick();
		Activity map = FirstStartUser.started(measure, EGStarMapActivity.class);
		MeasureJobHost.draw(map.getWindow().getDecorView());
		// Position 2 of the tools grid is the search tile that opens the feature manager.
		MeasureJobHost.toolsGrid(map, 1).performItemClick(null, 2, 2);
		return (SurfaceManagerPageActivity) FirstStartUser.open(
				shadowOf(map).getNextStartedActivityForResult().intent).get();
	}

	/**
	 * Picks an entity and confirms, leaving every field checkbox as it was.
	 */
	private static void filterEntity(SurfaceManagerPageActivity manager, int entity) {
		shadowOf(manager).clickMenuItem(R.id.menu_sift);
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		FirstStartUser.pick((ListView) filter.getContentView().findViewById(R.id.listViewSurfaceFilterEntity), entity);
		filter.getContentView().findViewById(R.id.textView3SurfaceFilterSure).performClick();
	}

	@Test
	public void featureManagerPagesEachEntityByItsOwnCount() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		// 25 lines fill two pages of 20, which the manager shows as one page of 40; 100 areas fill five.
		for (int i = 0; i < 25; i++)
			ProjectFileManage.GetInstance().InsertRecordData(1, Arrays.asList("L" + i, "", "0"));
		for (int i = 0; i < 100; i++)
			ProjectFileManage.GetInstance().InsertRecordData(2, Arrays.asList("A" + i, "", "0"));
		SurfaceManagerPageActivity manager = featureManager(main);
		ListView list = (ListView) manager.findViewById(R.id.listViewCommonFeatureItems);
		TextView pages = (TextView) manager.findViewById(R.id.textViewShowPageIndex);

		filterEntity(manager, 1);
		assertEquals(25, list.getCount());
		// With 25 lines and a page size of 20 there are two pages, yet the page text reads 1/1 and
		// all 25 rows are listed.
		assertEquals("Page 1/1", pages.getText().toString());

		filterEntity(manager, 2);
		// 100 areas at 20 a page make 100 / 20 = 5 pages, and the first shows 20 rows.
		assertEquals(20, list.getCount());
		assertEquals("Page 1/5", pages.getText().toString());
		// The seek-bar index is zero-based, so 4 selects the fifth and last page, which also holds
		// 20 rows.
		manager.OnSeekBarPageChanged(pages, 4);
		assertEquals("Page 5/5", pages.getText().toString());
		assertEquals(20, list.getCount());
	}

	@Test
	public void aTwoLevelMenuAttributeGoesBackAPage() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		// The shipped dictionary with a second level under the point's Type "Control point".
		ProjectManage projects = ProjectManage.GetInstance();
		// The path is relative to the working directory. If the "Control point" menu line is not
		// found, replace changes nothing and the later page count fails.
		String dic = new String(Files.readAllBytes(Paths.get("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd")), StandardCharsets.UTF_8)
				.replace("menu\t0\tControl point\n", "menu\t0\tControl point\nmenu\t1\tBench mark\n");
		Files.write(Paths.get(projects.GetDicDataDirectory(), "levels.gdd"), dic.getBytes(StandardCharsets.UTF_8));
		// CreateProject returns 0 on success. The new project uses the edited dictionary and
		// becomes the one the record below goes into.
		assertEquals(0, projects.CreateProject("levels", "levels.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		// The point's fields are name, an empty code, type and date, so the Type row is child 2.
		assertEquals(0, ProjectFileManage.GetInstance().InsertRecordData(0, Arrays.asList("P1", "", "Control point", "2024-05-06")));
		SurfaceManagerPageActivity manager = featureManager(main);
		ListView list = (ListView) manager.findViewById(R.id.listViewCommonFeatureItems);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity info = FirstStartUser.open(shadowOf(manager).getNextStartedActivityForResult().intent).get();

		View type = ((ViewGroup) info.findViewById(R.id.surfaceSaveAttributeControl)).getChildAt(2);
		TextView value = (TextView) type.findViewById(R.id.textViewAttrItemSelectValue);
		assertEquals("Control point", value.getText().toString());
		type.findViewById(R.id.layoutAttrItemSelect).performClick();
		ShadowLooper.idleMainLooper();
		// The menu is a framework DialogFragment under the tag "MenuDialog", so it is looked up
		// through getFragmentManager rather than the support manager.
		Dialog menu = ((DialogFragment) info.getFragmentManager().findFragmentByTag("MenuDialog")).getDialog();
		ViewPager pages = (ViewPager) menu.findViewById(R.id.vPagerTemplateMulPage);
		ListView first = (ListView) pages.getChildAt(0).findViewById(R.id.listViewTemplate);
		// Choosing "Control point", which now has a second level, adds a page instead of closing
		// the menu.
		first.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(2, pages.getAdapter().getCount());
		// Back to the first level, and the other item there, which has no second level.
		menu.findViewById(R.id.buttonTemplatePageBack).performClick();
		ShadowLooper.idleMainLooper();
		// Back drops the second page and leaves the first-level list showing, so first is still
		// attached.
		assertEquals(1, pages.getAdapter().getCount());
		first.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		// Item 1 has no second level, so choosing it closes the menu and writes its text into the
		// row.
		assertFalse(menu.isShowing());
		assertEquals("Detail point", value.getText().toString());
	}

	/**
	 * The feature manager's page of a point whose dictionary adds two picture fields and a field
	 * that refers to line records (rows 4, 5 and 6); the point refers to lines 0 and 1.
	 */
	private static ActivityController<? extends Activity> pointWithPicturesAndLines() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		ProjectManage projects = ProjectManage.GetInstance();
		// The three attributes are inserted right after Date: two type=9 picture fields and one
		// type=10 field on entity 1 with length 50.
		String dic = new String(Files.readAllBytes(Paths.get("002_com/src/main/assets/Dic/DefaultTemplet2_en.gdd")), StandardCharsets.UTF_8)
				.replace("attribute\ttype=7\tm_strName=Date\n", "attribute\ttype=7\tm_strName=Date\n"
						+ "attribute\ttype=9\tm_strName=Photo\nattribute\ttype=9\tm_strName=Sketch\n"
						+ "attribute\ttype=10\tm_strName=Lines\tm_SubEntity=1\tm_nLength=50\n");
		Files.write(Paths.get(projects.GetDicDataDirectory(), "pictures.gdd"), dic.getBytes(StandardCharsets.UTF_8));
		assertEquals(0, projects.CreateProject("pictures", "pictures.gdd", "WGS84.sys", "2024-01-01", "me", ""));
		// The picture values are empty, and "1:0|1" is the Lines value for line records 0 and 1 of
		// entity 1.
		assertEquals(0, ProjectFileManage.GetInstance().InsertRecordData(0, Arrays.asList("P1", "", "Control point", "2024-05-06", "", "", "1:0|1")));
		SurfaceManagerPageActivity manager = featureManager(main);
		ListView list = (ListView) manager.findViewById(R.id.listViewCommonFeatureItems);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Returns the controller rather than the activity, so a test can save and restore the
		// page's state.
		return FirstStartUser.open(shadowOf(manager).getNextStartedActivityForResult().intent);
	}

	/**
	 * Row index follows the dictionary's field order, the same order used in the record values.
	 */
	private static View row(Activity page, int index) {
		return ((ViewGroup) page.findViewById(R.id.surfaceSaveAttributeControl)).getChildAt(index);
	}

	@Test
	public void theCameraChosenForAPictureRowOpensForThatRowAlone() throws Exception {
		SurfaceManagerPageSaveActivity info = (SurfaceManagerPageSaveActivity) pointWithPicturesAndLines().get();
		GridView photo = (GridView) row(info, 4).findViewById(R.id.gridViewTemplateImg);
		GridView sketch = (GridView) row(info, 5).findViewById(R.id.gridViewTemplateImg);
		// The first picture row's add tile opens the gallery with the row's request code.
		photo.performItemClick(null, 0, 0);
		int code = shadowOf(info).getNextStartedActivityForResult().requestCode;
		// The camera chosen for that row in the camera-or-gallery dialog, which reports to the page.
		info.onClickCameraOrPicture(code, 2);
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is started with the row's request code, so the photo comes back to that row
		// and not to the sketch row.
		assertEquals(code, camera.requestCode);
		// The photo goes to that row.
		Files.write(Paths.get(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] { 1 });
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The photo row now holds the new picture plus its add tile, while the sketch row has only
		// its add tile.
		assertEquals(2, photo.getAdapter().getCount());
		assertEquals(1, sketch.getAdapter().getCount());
	}

	@Test
	public void aPictureRowTakesAGalleryPictureOnlyWhenItHasALocalFile() throws Exception {
		SurfaceManagerPageSaveActivity info = (SurfaceManagerPageSaveActivity) pointWithPicturesAndLines().get();
		// The provider registered under the authority "picker" serves the picked file from this
		// temporary folder.
		UserScreensTest.PickerProvider.sDir = Files.createTempDirectory("gallery").toFile();
		Files.write(new File(UserScreensTest.PickerProvider.sDir, "picked.jpg").toPath(), new byte[] { 1 });
		Robolectric.setupContentProvider(UserScreensTest.PickerProvider.class, "picker");
		GridView photo = (GridView) row(info, 4).findViewById(R.id.gridViewTemplateImg);
		// A picture kept only in the cloud, one the gallery no longer answers for, then one on the device.
		for (String strWhere : new String[] { "cloud", "gone", "local" }) {
			// The add tile is the last grid item, so its position is count - 1 however many
			// pictures are already in the row.
			photo.performItemClick(null, photo.getAdapter().getCount() - 1, 0);
			// Each result comes back as a content URI under the picker authority, one for each of
			// the three cases.
			shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(android.net.Uri.parse("content://picker/" + strWhere + "/picked.jpg")));
		}
		// The device's picture and the add tile.
		assertEquals(2, photo.getAdapter().getCount());
	}

	@Test
	public void aLinesRowKeepsItsListWhenThePageComesBackFromSavedState() throws Exception {
		ActivityController<? extends Activity> controller = pointWithPicturesAndLines();
		FragmentActivity info = (FragmentActivity) controller.get();
		// Line 1 taken off the point (long press, then OK in the tip).
		GridView lines = (GridView) row(info, 6).findViewById(R.id.gridViewTemplateImg);
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 1, 1);
		ShadowLooper.idleMainLooper();
		// The tip's arguments carry the values that onClickMessageSure needs to tell which row and
		// item to drop.
		Bundle tip = info.getSupportFragmentManager().findFragmentByTag("Dialog").getArguments();
		((SurfaceManagerPageSaveActivity) info).onClickMessageSure(tip.getInt("Unique"), tip.getString("OtherData"));

		// The page is away (the camera in front) and the system keeps its state in a parcel.
		Bundle saved = new Bundle();
		// The state is written to a real Parcel and read back, so only data that survives
		// marshalling reaches the new page.
		controller.saveInstanceState(saved);
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(saved);
		// The read position must go back to 0 before readBundle, or the read would begin after the
		// written data.
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle(info.getClassLoader());
		parcel.recycle();
		// A new activity of the same class and intent is set up from the restored bundle, as the
		// system does when it recreates a page.
		Activity again = Robolectric.buildActivity(info.getClass(), info.getIntent()).setup(restored).get();
		CustomSurfaceItemInfoAttributeControl control = (CustomSurfaceItemInfoAttributeControl) again.findViewById(R.id.surfaceSaveAttributeControl);
		assertEquals("1:0", control.GetValue().get(6));
	}
}
