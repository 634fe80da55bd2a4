/*
 * Drives the app's point screens under Robolectric against a fresh project holding one stored
 * point, K1 with code wall at north 3320000.5, east 500010.25 and height 12.5, and checks what
 * each export writes. A shared helper opens the export dialog, picks a format row, names the file,
 * confirms, then reads back the first file starting with that name from the export or stakeout
 * directory as GB2312 text. Another test decodes the QR bitmap shown for the point and compares it
 * with the project's own grid-to-geographic transform of the same coordinates. A third filters the
 * surface point list by name and renames an input point, checking that its stored latitude and
 * longitude stay unchanged.
 */
package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.surface.SurveyPointManagerPageActivity;
import com.garnovex.surface.SurveyPointShowQrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** The point list's export, in every format the survey point export offers (the user-defined one edited too), a point's QR code, and a point edited from the filtered list. */
@RunWith(RobolectricTestRunner.class)
public class PointExportJobTest {

	/**
	 * The dialog is shown through a fragment tagged "SurveyPointExportAll"; the looper is idled
	 * first so that fragment transaction has run before findFragmentByTag looks for it.
	 */
	private static AlertDialog exportDialog(SurveyMearsurePointManagerPageActivity points) {
		points.findViewById(R.id.btExport).performClick();
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ((DialogFragment) points.getFragmentManager().findFragmentByTag("SurveyPointExportAll")).getDialog();
	}

	private static String export(SurveyMearsurePointManagerPageActivity points, int format, String name) throws Exception {
		AlertDialog dialog = exportDialog(points);
		ListView formats = (ListView) dialog.findViewById(R.id.listViewTrajectoryExportType);
		// getChildAt takes the format's position among the laid-out rows; the test below uses 0 to
		// 4 for the user-defined, drawing, earth, CASS and stakeout formats.
		formats.getChildAt(format).performClick();
		((EditText) dialog.findViewById(R.id.editTextTrajectoryExportFileName)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Some formats write to the stakeout directory instead of the export directory, so both
		// are searched, the export directory first.
		File dir = new File(ProjectManage.GetInstance().GetExportDataDirectory());
		File stake = new File(ProjectManage.GetInstance().GetStakeoutDataDirectory());
		for (File folder : new File[] { dir, stake }) {
			// Matching on name plus "." keeps a file such as "user2.csv" from being taken for
			// "user"; a folder that does not exist gives null here and is skipped.
			File[] files = folder.listFiles((d, n) -> n.startsWith(name + "."));
			if (files != null && files.length > 0)
				return new String(Files.readAllBytes(files[0].toPath()), Charset.forName("GB2312"));
		}
		// The failure message lists only the export directory's contents.
		throw new AssertionError("nothing exported as " + name + " in " + Arrays.toString(dir.list()));
	}

	/**
	 * The point is inserted straight through SurveyPointManage rather than the input screen; its
	 * attribute list supplies name K1 and code wall, which the exports read back as the first two
	 * fields.
	 */
	private static EGStarMainActivity projectWithOnePoint(String prefix) throws Exception {
		EGStarMainActivity main = JcoordScreens.startWithProject(prefix, "cgcs2000_114.sys");
		SVGCoordinate point = CommonFunction.getSvgCoordinate(3320000.5, 500010.25, 12.5);
		point.setModeOfCoor((short) 2);
		point.setTypeOfCoor((short) 1);
		SurveyPointManage.GetInstance().InsertRecordData(point, Arrays.asList("K1", "wall"));
		return main;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPointsQrCodeHoldsItsPosition() throws Exception {
		projectWithOnePoint("qrcode");
		// No screen of this app starts the surface point list; it is opened as its manifest entry allows.
		SurveyPointManagerPageActivity list = Robolectric.buildActivity(SurveyPointManagerPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// Edit switches the list into selection mode, so that row 0's checkbox exists to tick; the
		// create item then opens the QR screen for the ticked point.
		list.findViewById(R.id.textViewEdit).performClick();
		ListView rows = (ListView) list.findViewById(R.id.left_container_listview);
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkBoxIsSelected)).performClick();
		// The options menu is built by calling onCreateOptionsMenu on a RoboMenu directly, and the
		// item is dispatched by its id.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onOptionsItemSelected(menu.findItem(R.id.itemCreate));

		SurveyPointShowQrCodeActivity shown = FirstStartUser.started(list, SurveyPointShowQrCodeActivity.class);
		// The ImageView's drawable is a BitmapDrawable; its ARGB pixels are copied row by row,
		// with the stride equal to the width.
		Bitmap code = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageViewPointProductCode)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// ZXing's HybridBinarizer turns the luminance into black and white before QRCodeReader
		// decodes the text.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		// The one-element arrays are the out-parameters that xyhtoBLH_2 fills with latitude,
		// longitude and height.
		double[] b = new double[1], l = new double[1], h = new double[1];
		ProjectManage.GetInstance().getCoordTransform().xyhtoBLH_2(3320000.5, 500010.25, 12.5, b, l, h);
		// The code must hold longitude first, then latitude, each with four decimals; the English
		// locale keeps the decimal point whatever the default locale is.
		assertEquals(String.format(Locale.ENGLISH, "%.4f %.4f", l[0], b[0]), text);
		shown.findViewById(R.id.buttonSurfaceSaveSure).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void anInputPointFoundByNameIsEditedInPlace() throws Exception {
		projectWithOnePoint("filter");
		// B1 is given in latitude 30.5, longitude 114.25 and height 40, and its type short is 0
		// where K1's is 1.
		SVGCoordinate blh = CommonFunction.getSvgCoordinateFromBLH(30.5, 114.25, 40.0);
		blh.setModeOfCoor((short) 2);
		blh.setTypeOfCoor((short) 0);
		SurveyPointManage.GetInstance().InsertRecordData(blh, Arrays.asList("B1", "tree"));
		SurveyPointManagerPageActivity list = Robolectric.buildActivity(SurveyPointManagerPageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();

		// The filter "find by name" with "B" leaves B1, the second record, as the only row.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onOptionsItemSelected(menu.findItem(R.id.menu_sift));
		ShadowLooper.idleMainLooper();
		// The filter list is a support-library fragment, while the name prompt below is a
		// framework fragment, so each is looked up through its own fragment manager.
		FirstStartUser.pick((AlertDialog) ((android.support.v4.app.DialogFragment) list.getSupportFragmentManager()
				.findFragmentByTag("SelectDialog")).getDialog(), 3);
		AlertDialog find = (AlertDialog) ((DialogFragment) list.getFragmentManager().findFragmentByTag("TrackInputDialog")).getDialog();
		((EditText) find.findViewById(R.id.editTextSelectTemplate)).setText("B");
		find.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) list.findViewById(R.id.listViewCommonFeatureItems);
		assertEquals(1, rows.getAdapter().getCount());

		// Tapping it opens B1, an input point kept in latitude and longitude, for editing; renamed, it stays where it was.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		ShadowLooper.idleMainLooper();
		// The edit dialog is a CustomAlertDialog found by the tag "PagePointAdd"; its buttons are
		// reached through GetAlertControl.
		CustomAlertDialog edit = (CustomAlertDialog) ((DialogFragment) list.getFragmentManager().findFragmentByTag("PagePointAdd")).getDialog();
		assertEquals("B1", ((EditText) edit.findViewById(R.id.textViewPointName)).getText().toString());
		((EditText) edit.findViewById(R.id.textViewPointName)).setText("B2");
		edit.GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// Each GetFeature call selects the record that the following GetValueAsString reads, and
		// field 0 holds the name: record 0 is still K1 and record 1 now reads B2.
		CSVG_File points = SurveyPointManage.GetInstance().GetSvgFile();
		assertTrue(points.GetFeature(0, 0));
		assertEquals("K1", points.GetValueAsString((short) 0));
		assertTrue(points.GetFeature(0, 1));
		assertEquals("B2", points.GetValueAsString((short) 0));
		SVGCoordinate kept = new SVGCoordinate();
		// FirstCoordinateId locates record 1's coordinate; its latitude and longitude must match
		// the inserted values within 1e-6, so the rename did not re-project the point.
		assertTrue(points.GetCoordinate(points.FirstCoordinateId(0, 1), kept));
		assertEquals(30.5, kept.getLatitude(), 1e-6);
		assertEquals(114.25, kept.getLongitude(), 1e-6);
	}

	@Test
	public void pointsAreExportedInEveryFormat() throws Exception {
		EGStarMainActivity main = projectWithOnePoint("export");
		// Each screen is taken from its caller by FirstStartUser.started: main screen, project
		// menu, then the measured point list.
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = FirstStartUser.started(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutMeasurePoint).performClick();
		SurveyMearsurePointManagerPageActivity points = FirstStartUser.started(menu, SurveyMearsurePointManagerPageActivity.class);

		// The default user-defined line is name, code, north, east and height with three decimals;
		// the leading newline means a line comes before the point.
		assertTrue(export(points, 0, "user").contains("\nK1,wall,3320000.500,500010.250,12.500,"));
		String dxf = export(points, 1, "drawing");
		// Either CRLF or LF line endings are accepted; in the POINT entity, group 10 (x) carries
		// the east value and group 20 (y) the north value.
		assertTrue(dxf.contains("POINT\r\n8\r\n1\r\n10\r\n500010.25\r\n20\r\n3320000.5\r\n") || dxf.contains("POINT\n8\n1\n10\n500010.25\n20\n3320000.5\n"));
		assertTrue(export(points, 2, "earth").contains("<name>K1</name>"));
		// The CASS (DAT) format is offered as the order it writes: east before north.
		AlertDialog offer = exportDialog(points);
		assertTrue(JcoordScreens.shows(((ListView) offer.findViewById(R.id.listViewTrajectoryExportType)).getChildAt(3), "CASS points (name, code, E, N, H)(*.dat)"));
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// On a phone set to German the numbers keep their decimal points between the commas.
		Locale locale = Locale.getDefault();
		// Under the German locale the default decimal separator is a comma, so this catches
		// numbers formatted with the default locale; finally restores the locale even if the
		// assertion fails.
		Locale.setDefault(Locale.GERMANY);
		try {
			// CASS writes four decimals, separated by a comma and a space, with east before north.
			assertTrue(export(points, 3, "cass").contains("K1, wall, 500010.2500, 3320000.5000, 12.5000"));
		} finally {
			Locale.setDefault(locale);
		}
		// The stakeout format is tab-separated with a leading P, north before east, and it drops
		// trailing zeros.
		assertTrue(export(points, 4, "stake").contains("P\tK1\t3320000.5\t500010.25\t12.5"));

		// The user-defined format, edited from the dialog: name, north and east, space-separated.
		AlertDialog dialog = exportDialog(points);
		ListView formats = (ListView) dialog.findViewById(R.id.listViewTrajectoryExportType);
		// Format row 0 must be the selected one when its edit icon is tapped, so the user-defined
		// format is the one edited.
		formats.getChildAt(0).performClick();
		dialog.findViewById(R.id.imageviewEdit).performClick();
		SurveyPointManagerPageCustomsFileTypeActivity custom = FirstStartUser.started(points, SurveyPointManagerPageCustomsFileTypeActivity.class);
		// Clearing first means only the three ticked fields remain; going by the assertion below,
		// fields 0, 2 and 3 are name, north and east.
		custom.findViewById(R.id.buttonSelectClear).performClick();
		GridView fields = (GridView) custom.findViewById(R.id.gridViewCandidateField);
		for (int field : new int[] { 0, 2, 3 })
			fields.getAdapter().getView(field, null, fields).findViewById(R.id.checkBoxEntityName).performClick();
		custom.findViewById(R.id.radioBlank).performClick();
		custom.findViewById(R.id.btComplete).performClick();
		assertTrue(custom.isFinishing());
		// The dialog is cancelled so that the next export opens a new dialog with the edited
		// format.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The edited format separates fields with spaces and ends each line with CRLF.
		assertTrue(export(points, 0, "mine").contains("\nK1 3320000.500 500010.250\r\n"));
		// Clears the stored custom description on the ProgramConfigWrapper singleton so the edited
		// format does not outlast this test.
		ProgramConfigWrapper.GetInstance(null).setCustomFormatDescription("");
	}
}
