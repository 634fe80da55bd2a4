/*
 * Drives the coordinate-system screens under Robolectric the way a user would, then checks what
 * reaches the files, the project singletons and the transform. Each test opens a project with a
 * named system through JcoordScreens.startWithProject. It reaches each child screen with
 * FirstStartUser.started after the click that launches it, and hands the child's result back to
 * its parent with JcoordScreens.back. It then reads ProjectManage, ProjectCoordSystemManage and
 * SurveyPointManage, whose single instances hold the state the screens share. The private helpers
 * bundle walks the tests repeat, and each expects its caller to hold the parent screen already.
 */
package com.garnovex.basic.project;

import static com.garnovex.egstar.FirstStartUser.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basic.tool.ToolCalculateTransformParameterActivity;
import com.garnovex.basic.tool.ToolPageManageActivity;
import com.garnovex.basic.tool.ToolPageManageCommonActivity;
import com.garnovex.basic.user.UserPageManageTemplateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.EncryptParameter;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProgramCoordinateSystemSelectActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.toolcalculate.ToolCalculateCoordinateTransformActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Project, Properties, Modify, the coordinate system list's New: a system with its ellipsoid,
 * projection, seven and four parameters, correction and height fitting is saved, picked from the
 * list and applied to the project, whose transform then uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateSystemJobTest {

	/**
	 * Pairs ids and values by position and sets each EditText found inside the group view; values
	 * needs at least as many entries as ids, or the loop throws ArrayIndexOutOfBoundsException.
	 * The search starts from the group because several layouts reuse the same ids, as
	 * layoutProjectiveModeTm and layoutProjectiveModeLamber both do with EditTextValue_1.
	 */
	private static void type(Activity screen, int group, int[] ids, String... values) {
		View parent = screen.findViewById(group);
		for (int i = 0; i < ids.length; i++)
			((EditText) parent.findViewById(ids[i])).setText(values[i]);
	}

	/** Opens a parameter screen from the row, switches it on, types the values and completes it. */
	private static void parameters(ProjectItemPageCoordinateSystemAddModifyActivity add, int row, Class<? extends Activity> type, int toggle,
			int group, int[] ids, String... values) {
		// The row's click launches the parameter screen of the given class, which is then fetched
		// as the screen started from add.
		add.findViewById(row).performClick();
		Activity screen = FirstStartUser.started(add, type);
		// Fails at once if the switch isn't shown, before the tap and the typing that rely on it.
		assertTrue(screen.findViewById(toggle).isShown());
		FirstStartUser.tap(screen.findViewById(toggle), 1, 1);
		type(screen, group, ids, values);
		// Completing hands the values back, and JcoordScreens.back delivers them to add, so add
		// holds them before the next row is opened.
		screen.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, screen);
	}

	/**
	 * The transform tool's output system, made with "+" on its select screen: named, and given on the
	 * projection screen the mode picked there (after the oblique Mercator RSO, mode 5), whose scale
	 * field starts at 1 as mode 5's does, and the values typed into its fields.
	 */
	private static void newOutputSystem(ToolCalculateCoordinateTransformActivity transform, String name, int projection, int group, int scale,
			int[] ids, String... values) {
		// The output row opens the system select screen, whose "+" opens an empty editor.
		transform.findViewById(R.id.layoutOutputObjectCoordinate).performClick();
		ProgramCoordinateSystemSelectActivity select = FirstStartUser.started(transform, ProgramCoordinateSystemSelectActivity.class);
		select.findViewById(R.id.buttonAdd).performClick();
		ProjectItemPageCoordinateSystemAddModifyActivity add = FirstStartUser.started(select, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		((EditText) add.findViewById(R.id.ModifyProjectCoordinateSystem)).setText(name);
		add.findViewById(R.id.LayoutProjectModeSetting).performClick();
		ProjectItemPageCoordinateSystemProjectiveModeActivity mode = FirstStartUser.started(add, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
		// Mode 5 is picked first and its scale field checked, so the dialog has proved it switches
		// layouts before the requested mode is picked from the same dialog.
		mode.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		FirstStartUser.pick(mode, "Dialog", 5);
		assertEquals("1.0", ((TextView) mode.findViewById(R.id.layoutProjectiveModeMktRso).findViewById(R.id.EditTextValue_5)).getText().toString());
		mode.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		FirstStartUser.pick(mode, "Dialog", projection);
		// The requested group's scale must also read "1.0". The values typed next leave it alone,
		// so the expected north and east assume a scale of 1.
		assertEquals("1.0", ((TextView) mode.findViewById(group).findViewById(scale)).getText().toString());
		type(mode, group, ids, values);
		mode.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, mode);
		// Saving the new system also closes the select screen. Idling the main looper runs the
		// posted work that finishes it.
		add.findViewById(R.id.btcoorsyssure).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(select.isFinishing());
		JcoordScreens.back(transform, select);
		// The output row shows the name with ".sys" added, so "lcc2" appears as "lcc2.sys".
		assertTrue(JcoordScreens.shows(transform.findViewById(R.id.layoutOutputObjectCoordinate), name + ".sys"));
	}

	/** The transform tool's output north and east for a WGS84 latitude and longitude. */
	private static double[] forward(ToolCalculateCoordinateTransformActivity transform, String latitude, String longitude) {
		((EditText) transform.findViewById(R.id.editTextCoordinateInputX)).setText(latitude);
		((EditText) transform.findViewById(R.id.editTextCoordinateInputY)).setText(longitude);
		((EditText) transform.findViewById(R.id.EditTextCoordinateInputH)).setText("0");
		// Height is set to "0" so only latitude and longitude vary. The result comes back as
		// {north, east}, parsed from EditTextOutputX and EditTextOutputY; a non-numeric output
		// throws NumberFormatException.
		transform.findViewById(R.id.buttonForwardSolution).performClick();
		return new double[] { Double.parseDouble(text(transform, R.id.EditTextOutputX)), Double.parseDouble(text(transform, R.id.EditTextOutputY)) };
	}

	/** Main menu, My, Templates, Coordinate system: the library of systems, whose rows open the editor. */
	private static ProjectItemPageCoordinateSystemListActivity library(EGStarMainActivity main) {
		// Reaches the library through the templates page instead of a project's properties, so
		// systems saved from it go to the coordinate-system data directory.
		UserPageManageTemplateActivity templates = FirstStartUser.templates(main);
		templates.findViewById(R.id.LayoutCoordinateSystem).performClick();
		return FirstStartUser.started(templates, ProjectItemPageCoordinateSystemListActivity.class);
	}

	@Test
	public void newSystemIsMadeThenAppliedToTheProject() throws Exception {
		// Opens project "coordsys" with WGS84.sys as its system, so every value checked at the end
		// must come from the new system.
		EGStarMainActivity main = JcoordScreens.startWithProject("coordsys", "WGS84.sys");
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = FirstStartUser.started(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutProjectProperties).performClick();
		ProjectPageManagePropertiesActivity properties = FirstStartUser.started(menu, ProjectPageManagePropertiesActivity.class);
		properties.findViewById(R.id.BtProjectModifyProperse).performClick();
		ProjectPageManageAddModifyActivity modify = FirstStartUser.started(properties, ProjectPageManageAddModifyActivity.class);
		// The project's page only applies a system; the parameter calculation belongs to the system's own editor.
		assertFalse(modify.findViewById(R.id.btCaculate).isShown());
		modify.findViewById(R.id.textviewCoordinateSystemList).performClick();
		ProjectItemPageCoordinateSystemListActivity list = FirstStartUser.started(modify, ProjectItemPageCoordinateSystemListActivity.class);
		// barNewFile opens the editor empty; the name typed next becomes the file name
		// "Site114.sys".
		list.findViewById(R.id.barNewFile).performClick();
		ProjectItemPageCoordinateSystemAddModifyActivity add = FirstStartUser.started(list, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		((EditText) add.findViewById(R.id.ModifyProjectCoordinateSystem)).setText("Site114");

		add.findViewById(R.id.LayoutProjectDestEllipsoid).performClick();
		ProjectItemPageDestEclipsoidSelectActivity ellipsoid = FirstStartUser.started(add, ProjectItemPageDestEclipsoidSelectActivity.class);
		// The ellipsoid row is chosen by its shown text, not by position.
		JcoordScreens.clickRow((ListView) ellipsoid.findViewById(R.id.listViewTemplateSelectItems), "CGCS2000");
		JcoordScreens.back(add, ellipsoid);
		add.findViewById(R.id.LayoutProjectModeSetting).performClick();
		ProjectItemPageCoordinateSystemProjectiveModeActivity mode = FirstStartUser.started(add, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
		mode.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		// Mode 1 shows the layoutProjectiveModeTm group. Its fields 1, 2 and 4 get a false easting
		// of 500000, a central meridian written in degrees, minutes and seconds, and 1.
		FirstStartUser.pick(mode, "Dialog", 1);
		type(mode, R.id.layoutProjectiveModeTm, new int[] { R.id.EditTextValue_1, R.id.EditTextValue_2, R.id.EditTextValue_4 },
				"500000", "+114\u00b000\u203200.0000\u2033", "1");
		mode.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, mode);
		// Only the first value of each parameter set is typed; the four-parameter screen gets
		// fields 1 and 3, and the height-fitting screen reuses the id textViewSevenValue_0.
		parameters(add, R.id.LayoutProjectSevenParam, ProjectItemPageCoordinateSystemUseSevenParamActivity.class, R.id.uISwitchCoorSysAddIsUseSevenParam,
				R.id.layoutDisplaySevenParam, new int[] { R.id.textViewSevenValue_0 }, "10");
		parameters(add, R.id.LayoutProjectFourParam, ProjectItemPageCoordinateSystemUseFourParamActivity.class, R.id.uISwitchCoorSysAddIsUseFourParam,
				R.id.layoutDisplayFourParam, new int[] { R.id.textViewFourValue_1, R.id.textViewFourValue_3 }, "100", "1");
		parameters(add, R.id.LayoutProjectCorrectionParam, ProjectItemPageCoordinateSystemUseCorrectionParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseCorrectionParam, R.id.layoutIsShowUseCorrectionParam, new int[] { R.id.textViewCorrectValue_0 }, "-20");
		parameters(add, R.id.LayoutProjectHeightFittingParam, ProjectItemPageCoordinateSystemUseHeightFittingParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseHeightFittingParam, R.id.layoutDisplayHeightFittingParam, new int[] { R.id.textViewSevenValue_0 }, "2");
		// Saving finishes the editor; back returns control to the list, which then shows the new
		// row.
		add.findViewById(R.id.btcoorsyssure).performClick();
		assertTrue(add.isFinishing());
		JcoordScreens.back(list, add);

		// Picked from the list, then applied to the project once confirmed.
		JcoordScreens.clickRow((ListView) list.findViewById(R.id.listViewtrajectorymanager), "Site114.sys");
		assertTrue(list.isFinishing());
		JcoordScreens.back(modify, list);
		// Confirming the project's change asks first. The dialog's positive button applies it, and
		// the looper must idle before modify is finishing.
		modify.findViewById(R.id.btcoorsyssure).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(modify.isFinishing());
		JcoordScreens.back(properties, modify);

		// getProjName now returns the applied system's file name, and the file itself sits in the
		// project directory.
		assertEquals("Site114.sys", ProjectManage.GetInstance().getProjName());
		assertTrue(new File(ProjectManage.GetInstance().GetProjectDirectory(), "Site114.sys").exists());
		assertTrue(text(properties, R.id.textviewDestEllipsoid).contains("CGCS2000"));
		assertTrue(text(properties, R.id.textviewProjectiveMode).contains("+114\u00b000\u203200.0000\u2033"));
		// The properties page prints parameters with six decimals, so the typed 10 appears as
		// "10.000000" and 100 as "100.000000".
		assertTrue(text(properties, R.id.textviewTranParm).contains("10.000000"));
		assertTrue(text(properties, R.id.textviewTranParm4).contains("100.000000"));
		assertTrue(text(properties, R.id.textviewCorrectParm).contains("-20"));
		assertTrue(text(properties, R.id.textviewHFitParm).contains("A0:2.000000"));
		CoordinateSystemParameter saved = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
		// The typed "+114°00′00.0000″" is stored as 114.0 decimal degrees.
		assertEquals(114.0, saved.getProjPar().getDptm().getDbCentMerd(), 1e-9);

		// On the central meridian, easting is the false easting, moved by the seven parameters' X
		// shift (-10 sin 114 degrees) and the four parameters' 100 m; the correction moves northing only.
		double[] n = new double[1], e = new double[1], h = new double[1];
		// BLHtoxyh writes into one-element arrays. sin 114° ≈ 0.913545, so the expected easting is
		// 500000 − 9.135 + 100 = 500090.865, within 1 cm.
		ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(30, 114, 50, n, e, h);
		assertEquals(500000 - 10 * Math.sin(Math.toRadians(114)) + 100, e[0], 0.01);
	}

	@Test
	public void projectSystemEditedFromTheToolsRecomputesItsPoints() throws Exception {
		// Starts on cgcs2000_114.sys and adds point "G1" at latitude 30, longitude 114, height 50,
		// stored with coordinate type 0.
		EGStarMainActivity main = JcoordScreens.startWithProject("coordedit", "cgcs2000_114.sys");
		// Longitude 114 is the system's central meridian, as the later check bears out, so once
		// edited the point's easting equals the new false easting exactly.
		SVGCoordinate point = CommonFunction.getSvgCoordinateFromBLH(30, 114, 50);
		point.setTypeOfCoor((short) 0);
		SurveyPointManage.GetInstance().InsertRecordData(point, Arrays.asList("G1", ""));
		main.findViewById(R.id.layoutMainUIToolBarTool).performClick();
		ToolPageManageActivity tools = FirstStartUser.started(main, ToolPageManageActivity.class);
		tools.findViewById(R.id.layoutCommonCalculateTool).performClick();
		ToolPageManageCommonActivity common = FirstStartUser.started(tools, ToolPageManageCommonActivity.class);
		common.findViewById(R.id.LayoutCoordinateSystem).performClick();
		// The editor opened from the common tools is fetched with main as the starter and shows
		// the project's own system file.
		ProjectItemPageCoordinateSystemAddModifyActivity edit = FirstStartUser.started(main, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		assertEquals("cgcs2000_114.sys", ((EditText) edit.findViewById(R.id.ModifyProjectCoordinateSystem)).getText().toString());
		// The editor's calculation button says what it opens.
		assertEquals(edit.getString(R.string.basic_calculate_parameters), text(edit, R.id.btCaculate));
		// Calculate only queues ToolCalculateTransformParameterActivity. getNextStartedActivity
		// checks its class without running it, and the editor stays open for the edit that
		// follows.
		edit.findViewById(R.id.btCaculate).performClick();
		assertEquals(ToolCalculateTransformParameterActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		edit.findViewById(R.id.LayoutProjectModeSetting).performClick();
		ProjectItemPageCoordinateSystemProjectiveModeActivity mode = FirstStartUser.started(edit, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
		// The mode isn't picked again, so the TM group stays and only its field 1, the false
		// easting, becomes 400000.
		type(mode, R.id.layoutProjectiveModeTm, new int[] { R.id.EditTextValue_1 }, "400000");
		mode.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(edit, mode);
		// The looper idles before the confirmation dialog is fetched and again after its positive
		// button, so the save and the point recomputation have both run before the editor is
		// checked.
		edit.findViewById(R.id.btcoorsyssure).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(edit.isFinishing());

		// The new false easting is checked in memory, then in a fresh copy loaded from the
		// project's file, so both the live system and the saved file carry it.
		assertEquals(400000, ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar().getProjPar().getDptm().getDbE(), 1e-9);
		CCoordinateSystemManage saved = new CCoordinateSystemManage();
		assertTrue(saved.LoadformFile(ProjectManage.GetInstance().GetProjectDirectory() + "/cgcs2000_114.sys"));
		assertEquals(400000, saved.GetCoordinateSystemPar().getProjPar().getDptm().getDbE(), 1e-9);
		// FirstCoordinateId(0, 0) yields the only stored point, G1, read back after the edit
		// recomputed it.
		SVGCoordinate recomputed = new SVGCoordinate();
		CSVG_File svg = SurveyPointManage.GetInstance().GetSvgFile();
		svg.GetCoordinate(svg.FirstCoordinateId(0, 0), recomputed);
		assertEquals(400000, recomputed.getEast(), 0.01);

		// The coordinate transform tool picks its source system from the library's list.
		common.findViewById(R.id.LayoutCoordinateTransform).performClick();
		ToolCalculateCoordinateTransformActivity transform = FirstStartUser.started(common, ToolCalculateCoordinateTransformActivity.class);

		// Its output system is made with "+" on the select screen, which hands back the system just
		// made. Lambert with two parallels (mode 10) and the two-point oblique Mercator (mode 6, Hotine
		// with its origin at the centre) on WGS84, both with their scale left at the 1 they start with;
		// the north and east expected were worked apart from the app, from Snyder's formulas for the
		// two (Map Projections: A Working Manual, 1987, chapters 15 and 9), and agree with PROJ's.
		newOutputSystem(transform, "lcc2", 10, R.id.layoutProjectiveModeLamber, R.id.EditTextValue_6,
				new int[] { R.id.EditTextValue_1, R.id.EditTextValue_2, R.id.EditTextValue_3, R.id.EditTextValue_4, R.id.EditTextValue_5 }, "500000",
				"+114\u00b000\u203200.0000\u2033", "+030\u00b000\u203200.0000\u2033", "+025\u00b000\u203200.0000\u2033", "+035\u00b000\u203200.0000\u2033");
		// North and east must each match within 2 mm.
		assertArrayEquals(new double[] { 166280.934, 613605.672 }, forward(transform, "+031\u00b030\u203200.0000\u2033", "+115\u00b012\u203200.0000\u2033"), 0.002);
		// Mode 6 is the layoutProjectiveModeMktTwo group: fields 0 to 6 take the seven values in
		// order, and its scale sits in field 7.
		newOutputSystem(transform, "twopoint", 6, R.id.layoutProjectiveModeMktTwo, R.id.EditTextValue_7,
				new int[] { R.id.EditTextValue_0, R.id.EditTextValue_1, R.id.EditTextValue_2, R.id.EditTextValue_3, R.id.EditTextValue_4, R.id.EditTextValue_5,
						R.id.EditTextValue_6 }, "100000", "200000", "+040\u00b000\u203200.0000\u2033", "+110\u00b000\u203200.0000\u2033",
				"+038\u00b000\u203200.0000\u2033", "+116\u00b000\u203200.0000\u2033", "+042\u00b000\u203200.0000\u2033");
		assertArrayEquals(new double[] { 155861.546, 271732.488 }, forward(transform, "+040\u00b030\u203200.0000\u2033", "+113\u00b042\u203200.0000\u2033"), 0.002);
		// The source system is picked from the select screen's list.
		transform.findViewById(R.id.layoutInputSourceCoordinate).performClick();
		ProgramCoordinateSystemSelectActivity select = FirstStartUser.started(transform, ProgramCoordinateSystemSelectActivity.class);
		ListView systems = (ListView) select.findViewById(R.id.listViewSelectItems);
		// Each row is built fresh with getView and clicked if it shows beijing54_114.sys. The loop
		// doesn't stop early, and if no row matches, select never finishes and the assertion after
		// it fails.
		for (int i = 0; i < systems.getAdapter().getCount(); i++) {
			View row = systems.getAdapter().getView(i, null, systems);
			if (JcoordScreens.shows(row, "beijing54_114.sys"))
				row.performClick();
		}
		assertTrue(select.isFinishing());
		JcoordScreens.back(transform, select);
		assertTrue(JcoordScreens.shows(transform.findViewById(R.id.layoutInputSourceCoordinate), "beijing54_114.sys"));
	}

	@Test
	public void encryptedSystemIsRefusedWithoutItsPasswordAndReceiver() throws Exception {
		// Writes an empty system as locked.sys straight into the library, encrypted with type 1, a
		// key, an expiry and a binding to a receiver serial other than this one.
		EGStarMainActivity main = JcoordScreens.startWithProject("coordlock", "WGS84.sys");
		CCoordinateSystemManage locked = new CCoordinateSystemManage();
		EncryptParameter encrypt = new EncryptParameter();
		encrypt.setNEncryptType(1);
		encrypt.setStrKey("s3cret");
		encrypt.setStrLimitDate("2099-1-31");
		encrypt.setBBindSN(true);
		encrypt.setStrSN("OTHER-RECEIVER");
		assertTrue(locked.SaveasFile(ProjectManage.GetInstance().GetCoordSysDataDirectory() + "/locked.sys", encrypt));

		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = FirstStartUser.started(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutProjectProperties).performClick();
		ProjectPageManagePropertiesActivity properties = FirstStartUser.started(menu, ProjectPageManagePropertiesActivity.class);
		properties.findViewById(R.id.BtProjectModifyProperse).performClick();
		ProjectPageManageAddModifyActivity modify = FirstStartUser.started(properties, ProjectPageManageAddModifyActivity.class);
		modify.findViewById(R.id.textviewCoordinateSystemList).performClick();
		ProjectItemPageCoordinateSystemListActivity list = FirstStartUser.started(modify, ProjectItemPageCoordinateSystemListActivity.class);
		// A wrong password, then the right one for a system bound to another receiver.
		String[][] refusals = { { "wrong", list.getString(R.string.EncryptCoordSystemParameterPasswordError) },
				{ "s3cret", list.getString(R.string.EncryptCoordSystemParameterFaile) } };
		// Each round clicks the locked row, which opens the "InputAddDialog" fragment asking for
		// the password. It then types the candidate, confirms, and lets the looper run before
		// reading the refusal's message.
		for (String[] refusal : refusals) {
			JcoordScreens.clickRow((ListView) list.findViewById(R.id.listViewtrajectorymanager), "locked.sys");
			AlertDialog ask = (AlertDialog) ((DialogFragment) list.getFragmentManager().findFragmentByTag("InputAddDialog")).getDialog();
			((EditText) ask.findViewById(R.id.editTextSelectTemplate)).setText(refusal[0]);
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(refusal[1], ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
			// After either refusal the list stays open, so no system was returned to the project
			// page.
			assertFalse(list.isFinishing());
		}
		// Neither attempt leaves a password in the program config, and the project keeps
		// WGS84.sys.
		assertEquals("", ProgramConfigWrapper.GetInstance(null).getCoordSystemPassword());
		assertEquals("WGS84.sys", ProjectManage.GetInstance().getProjName());
	}

	/** Each parameter screen, completed with a field holding only a sign or a point, returns 0 for it and keeps the rest. */
	@Test
	public void aFieldLeftAsALoneSignOrPointCountsAsZero() throws Exception {
		// Builds the system from the library, so Part1.sys is saved to the coordinate-system data
		// directory, not the project's.
		EGStarMainActivity main = JcoordScreens.startWithProject("coordpart", "WGS84.sys");
		ProjectItemPageCoordinateSystemListActivity list = library(main);
		list.findViewById(R.id.barNewFile).performClick();
		ProjectItemPageCoordinateSystemAddModifyActivity add = FirstStartUser.started(list, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		((EditText) add.findViewById(R.id.ModifyProjectCoordinateSystem)).setText("Part1");
		add.findViewById(R.id.LayoutProjectModeSetting).performClick();
		ProjectItemPageCoordinateSystemProjectiveModeActivity mode = FirstStartUser.started(add, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
		mode.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		FirstStartUser.pick(mode, "Dialog", 1);
		// Field 0 gets 3000 and field 1 a lone "-", so the projection keeps a north of 3000 and an
		// east of 0.
		type(mode, R.id.layoutProjectiveModeTm, new int[] { R.id.EditTextValue_0, R.id.EditTextValue_1 }, "3000", "-");
		mode.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, mode);
		// On the four parameters, field 0 gets 7 and field 1 "-": north 7, east 0.
		parameters(add, R.id.LayoutProjectFourParam, ProjectItemPageCoordinateSystemUseFourParamActivity.class, R.id.uISwitchCoorSysAddIsUseFourParam,
				R.id.layoutDisplayFourParam, new int[] { R.id.textViewFourValue_0, R.id.textViewFourValue_1 }, "7", "-");
		// A lone "." in the correction's first field is stored as 0 with the correction still
		// switched on.
		parameters(add, R.id.LayoutProjectCorrectionParam, ProjectItemPageCoordinateSystemUseCorrectionParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseCorrectionParam, R.id.layoutIsShowUseCorrectionParam, new int[] { R.id.textViewCorrectValue_0 }, ".");
		// A lone "-" for the height fitting's A0 becomes 0, and the fitting stays switched on.
		parameters(add, R.id.LayoutProjectHeightFittingParam, ProjectItemPageCoordinateSystemUseHeightFittingParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseHeightFittingParam, R.id.layoutDisplayHeightFittingParam, new int[] { R.id.textViewSevenValue_0 }, "-");
		add.findViewById(R.id.btcoorsyssure).performClick();
		assertTrue(add.isFinishing());

		CCoordinateSystemManage saved = new CCoordinateSystemManage();
		assertTrue(saved.LoadformFile(ProjectManage.GetInstance().GetCoordSysDataDirectory() + "/Part1.sys"));
		CoordinateSystemParameter par = saved.GetCoordinateSystemPar();
		assertEquals(3000, par.getProjPar().getDptm().getDbN(), 1e-9);
		assertEquals(0, par.getProjPar().getDptm().getDbE(), 1e-9);
		assertEquals(7, par.getFourPar().getDbN(), 1e-9);
		assertEquals(0, par.getFourPar().getDbE(), 1e-9);
		// The switches decide validity, so a set whose only typed value turned into 0 still counts
		// as in use.
		assertTrue(par.getCorrectPar().getBValid());
		assertEquals(0, par.getCorrectPar().getDbN(), 1e-9);
		assertTrue(par.getHFitPar().getBValid());
		assertEquals(0, par.getHFitPar().getDbA0(), 1e-9);
	}

	@Test
	public void aLibrarySystemIsEditedUnderItsOwnName() throws Exception {
		EGStarMainActivity main = JcoordScreens.startWithProject("coordname", "WGS84.sys");
		String strLibrary = ProjectManage.GetInstance().GetCoordSysDataDirectory();
		// Copies a shipped system under a name with an inner dot, so only the final ".sys" may be
		// cut from it.
		IOFileManage.copyFile(strLibrary + "/cgcs2000_114.sys", strLibrary + "/site.v2.sys");
		ProjectItemPageCoordinateSystemListActivity list = library(main);
		ListView rows = (ListView) list.findViewById(R.id.listViewtrajectorymanager);

		// Saved as it was opened: the name keeps its inner dot, and the file its name.
		JcoordScreens.clickRow(rows, "site.v2.sys");
		ProjectItemPageCoordinateSystemAddModifyActivity edit = FirstStartUser.started(list, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		// The editor shows "site.v2". Saving writes back site.v2.sys and creates no "site.sys",
		// which is what cutting at the first dot would have produced.
		assertEquals("site.v2", ((EditText) edit.findViewById(R.id.ModifyProjectCoordinateSystem)).getText().toString());
		edit.findViewById(R.id.btcoorsyssure).performClick();
		assertTrue(edit.isFinishing());
		JcoordScreens.back(list, edit);
		assertTrue(new File(strLibrary, "site.v2.sys").exists());
		assertFalse(new File(strLibrary, "site.sys").exists());

		// Renamed to a system the library holds, Calculate refuses instead of opening the calculation.
		JcoordScreens.clickRow(rows, "site.v2.sys");
		edit = FirstStartUser.started(list, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		((EditText) edit.findViewById(R.id.ModifyProjectCoordinateSystem)).setText("WGS84");
		edit.findViewById(R.id.btCaculate).performClick();
		assertEquals(edit.getString(R.string.setting_coordinate_system_add_exists_tips), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(edit).getNextStartedActivity());
		assertTrue(new File(strLibrary, "site.v2.sys").exists());
	}
}
