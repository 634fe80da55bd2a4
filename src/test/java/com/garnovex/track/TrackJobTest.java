package com.garnovex.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garnovex.basic.project.MearsuringPageManagerActivity;
import com.garnovex.basic.user.UserItemPageTrajectoryInfoItemActivity;
import com.garnovex.basic.user.UserItemPageTrajectoryManagerActivity;
import com.garnovex.basic.user.UserPageManageTemplateActivity;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.EGStarMapActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.egstar.MeasureJobHost;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.CTrackFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A track recorded on the map, then listed, shown, exported as GPX and imported back from the track manager (My, Templates). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureJobHost.ZoomButtons.class)
public class TrackJobTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void dropSingletons() throws Exception {
		TimeZone.setDefault(zone);
		FirstStartUser.newProcess();
	}

	static void fix(LocationManager gps, double latitude, long seconds) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(114.25);
		location.setAltitude(20);
		location.setTime(1700000000000L + seconds * 1000);
		shadowOf(gps).simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	/** My, Templates, then the track manager. */
	static UserItemPageTrajectoryManagerActivity openTrackManager(EGStarMainActivity main) {
		UserPageManageTemplateActivity templates = FirstStartUser.templates(main);
		templates.findViewById(R.id.LayoutTrajectoryManager).performClick();
		return FirstStartUser.started(templates, UserItemPageTrajectoryManagerActivity.class);
	}

	@Test
	public void recordedTrackIsListedShownExportedAndImported() throws Exception {
		// A phone set to UTC+8, where GPX's UTC times differ from local ones.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		// The phone: the GNSS server app installed and its GPS provider on.
		PackageInfo server = new PackageInfo();
		server.packageName = "com.garnovex.southgnssserver";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(server);
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		EGStarMainActivity main = FirstStartUser.mainMenu();
		main.findViewById(R.id.layoutMainUIToolBarMeasure).performClick();
		MearsuringPageManagerActivity measure = FirstStartUser.started(main, MearsuringPageManagerActivity.class);
		measure.findViewById(R.id.layoutMeasurePoint).performClick();
		EGStarMapActivity map = FirstStartUser.started(measure, EGStarMapActivity.class);

		// The track tile of the map's tools pop-up, before any dated fix has judged the licence,
		// asks for a name and the map starts recording under it; the tile then offers to stop.
		MeasureJobHost.toolsGrid(map, 2).performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		AlertDialog name = (AlertDialog) ((DialogFragment) map.getFragmentManager().findFragmentByTag("TrackInputDialog")).getDialog();
		((EditText) name.findViewById(R.id.editTextSelectTemplate)).setText("walk");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(map.getString(R.string.ToolsTileCommonStopTrajectory),
				((Map<?, ?>) MeasureJobHost.toolsGrid(map, 2).getAdapter().getItem(1)).get("itemText"));
		// Fixes at least the auto-collection interval (5 s) apart are kept; the one 2 s after is not.
		fix(gps, 30.5, 0);
		fix(gps, 30.5001, 10);
		fix(gps, 30.5002, 12);
		fix(gps, 30.5003, 20);

		UserItemPageTrajectoryManagerActivity manager = openTrackManager(main);
		ListView tracks = (ListView) manager.findViewById(R.id.listViewtrajectorymanager);
		assertEquals(1, tracks.getAdapter().getCount());

		FirstStartUser.pick(tracks, 0);
		UserItemPageTrajectoryInfoItemActivity info = FirstStartUser.started(manager, UserItemPageTrajectoryInfoItemActivity.class);
		assertEquals(3, ((ListView) info.findViewById(R.id.listViewSurfaceCoordinate)).getAdapter().getCount());
		// Latitudes stand in the first column, longitudes in the second.
		assertEquals("Latitude", FirstStartUser.text(info, R.id.textViewSurfaceItemCoorHead1));
		assertEquals("Longitude", FirstStartUser.text(info, R.id.textViewSurfaceItemCoorHead2));

		// Export as GPX, KML and text under a typed name, on a phone set to German, whose numbers
		// have decimal commas: each format still writes the last fix with decimal points.
		// That fix, 1700000020 s after the epoch, is 2023-11-14 22:13:40 UTC.
		String[] suffixes = { "gpx", "kml", "txt" };
		String[] lines = { "<trkpt lat=\"30.5003000000\" lon=\"114.2500000000\"><ele>20.0000</ele><time>2023-11-14T22:13:40Z</time>",
				"\t114.2500000000,30.5003000000,20.0000\r\n", ",30.5003000000,114.2500000000,20.0000\r\n" };
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.GERMANY);
			for (int i = 0; i < suffixes.length; i++) {
				tracks.getChildAt(0).findViewById(R.id.imageViewExport).performClick();
				ShadowLooper.idleMainLooper();
				AlertDialog export = (AlertDialog) ((DialogFragment) manager.getFragmentManager().findFragmentByTag("TrajectoryExportDialog")).getDialog();
				ListView formats = (ListView) export.findViewById(R.id.listViewTrajectoryExportType);
				shadowOf(formats).populateItems();
				formats.getChildAt(i).performClick();
				((EditText) export.findViewById(R.id.editTextTrajectoryExportFileName)).setText("walkout");
				export.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				ShadowLooper.idleMainLooper();
				String written = new String(Files.readAllBytes(new File(ProjectManage.GetInstance().GetExportDataDirectory(), "walkout." + suffixes[i]).toPath()), StandardCharsets.UTF_8);
				assertTrue(written, written.contains(lines[i]));
			}
		} finally {
			Locale.setDefault(locale);
		}
		File gpx = new File(ProjectManage.GetInstance().GetExportDataDirectory(), "walkout.gpx");
		assertEquals(3, new String(Files.readAllBytes(gpx.toPath()), StandardCharsets.UTF_8).split("<trkpt ").length - 1);

		// Import: a GPX file put in the track folder comes in as a track of its own.
		IOFileManage.copyFile(gpx.getPath(), ProjectManage.GetInstance().GetTrackDataDirectory() + "/walkout.gpx");
		manager.findViewById(R.id.barInport).performClick();
		ShadowLooper.idleMainLooper();
		FirstStartUser.pick(((AlertDialog) ((SelectTemplateDialog) manager.getSupportFragmentManager().findFragmentByTag("SignalDialog")).getDialog()).getListView(), 0);
		assertEquals(2, tracks.getAdapter().getCount());
		assertEquals("walkout.track", TrackManage.GetInstance().getTrack(1).strTrackName);
		FirstStartUser.pick(tracks, 1);
		info = FirstStartUser.started(manager, UserItemPageTrajectoryInfoItemActivity.class);
		assertEquals(3, ((ListView) info.findViewById(R.id.listViewSurfaceCoordinate)).getAdapter().getCount());
		CTrackFile imported = new CTrackFile();
		assertTrue(imported.OpenTrack(ProjectManage.GetInstance().GetTrackDataDirectory() + "/walkout.track"));
		assertEquals(1700000020L, imported.GetTrackNode(2).getITime() / 1000);
		imported.Close();

		// Removing all (ticked at once: Robolectric can't build the share item one ticked row shows):
		// the track still recording stays.
		manager.findViewById(R.id.textViewEdit).performClick();
		manager.findViewById(R.id.checkBoxAll).performClick();
		manager.findViewById(R.id.barRemove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, tracks.getAdapter().getCount());
		assertEquals("walk.track", TrackManage.GetInstance().getTrack(0).strTrackName);
		assertFalse(new File(ProjectManage.GetInstance().GetTrackDataDirectory(), "walkout.track").exists());
	}

	/** A GPX file of another app (an empty track name, a time with fractional seconds) imported from the track manager. */
	@Test
	public void otherAppsGpxIsImported() throws Exception {
		EGStarMainActivity main = FirstStartUser.mainMenu();
		File dir = new File(ProjectManage.GetInstance().GetTrackDataDirectory());
		dir.mkdirs();
		Files.write(new File(dir, "other.gpx").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" version=\"1.1\" creator=\"other\"><trk><name/><trkseg>\n"
				+ "<trkpt lat=\"30.5\" lon=\"114.25\"><ele>20.0</ele><time>2023-11-14T22:13:20Z</time></trkpt>\n"
				+ "<trkpt lat=\"30.5001\" lon=\"114.25\"><ele>20.0</ele><time>2023-11-14T22:13:40.250Z</time></trkpt>\n"
				+ "</trkseg></trk></gpx>\n").getBytes(StandardCharsets.UTF_8));

		UserItemPageTrajectoryManagerActivity manager = openTrackManager(main);
		manager.findViewById(R.id.barInport).performClick();
		ShadowLooper.idleMainLooper();
		FirstStartUser.pick(((AlertDialog) ((SelectTemplateDialog) manager.getSupportFragmentManager().findFragmentByTag("SignalDialog")).getDialog()).getListView(), 0);
		ListView tracks = (ListView) manager.findViewById(R.id.listViewtrajectorymanager);
		assertEquals(1, tracks.getAdapter().getCount());

		// 2023-11-14 22:13:20 UTC is 1700000000 s after the epoch; the times keep no stray milliseconds.
		CTrackFile imported = new CTrackFile();
		assertTrue(imported.OpenTrack(dir + "/other.track"));
		assertEquals(2, imported.GetTrackSize());
		assertEquals(1700000000000L, imported.GetTrackNode(0).getITime());
		assertEquals(1700000020L, imported.GetTrackNode(1).getITime() / 1000);
		imported.Close();
	}
}
