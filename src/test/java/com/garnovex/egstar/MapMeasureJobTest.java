package com.garnovex.egstar;

import static com.garnovex.egstar.FirstStartUser.*;
import static com.garnovex.egstar.MeasureJobHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovex.basic.setting.SettingItemPageCollectGeneralStoreActivity;
import com.garnovex.basiccommon.UIStatePar;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Measure: the main menu's Measure button, point survey on the map with a fix from the GNSS
 * provider, the licence in force on receiver collection, and a screen collection saved with its
 * antenna height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureJobHost.ZoomButtons.class)
public class MapMeasureJobTest {

	@After
	public void forget() throws Exception {
		forgetScreens();
	}

	@Test
	public void pointSurveyFromTheMeasureMenu() throws Exception {
		EGStarMainActivity main = startWithNewProject().get();
		main.findViewById(R.id.layoutMainUIToolBarMeasure).performClick();
		Activity menu = open(started(main)).get();
		menu.findViewById(R.id.layoutMeasurePoint).performClick();
		EGStarMapActivity map = (EGStarMapActivity) open(started(menu)).get();
		assertEquals(map.getString(R.string.Measure_mode_short_stept), map.getActionBar().getTitle());

		// Nothing is collected before the receiver gives a position.
		map.findViewById(R.id.controlCollectTypeImmediately).performClick();
		assertEquals(map.getString(R.string.global_collect_env_gps_unvalid), ShadowToast.getTextOfLatestToast());

		// The map follows the position: a fix on the central meridian of the project's Gauss projection.
		View mapView = map.findViewById(R.id.SouthMapView);
		draw(mapView);
		fix(30.5, 114.0, 25.0);
		double dNorth = SouthLocation.GetInstance().getNorth();
		assertEquals(3375541.733, dNorth, 0.01);
		assertEquals(0.0, SouthLocation.GetInstance().getEast(), 1e-6);
		assertEquals("25.000", text(map, R.id.textViewBottom1));

		// Collecting from the receiver is behind the licence, which the first dated fix judged.
		ShadowDialog.reset();
		map.findViewById(R.id.controlCollectTypeImmediately).performClick();
		assertEquals(map.getString(R.string.RegisterDialogNoRegister),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// So is the save-point shortcut key.
		ShadowDialog.reset();
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(map.getString(R.string.RegisterDialogNoRegister),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		CSVG_File points = SurveyPointManage.GetInstance().GetSvgFile();
		assertEquals(0, points.GetCountOfRecord(0));

		// The settings button opens the collect conditions of the current collect type.
		map.findViewById(R.id.controlCollectTypeSetting).performClick();
		Intent settings = shadowOf(map).getNextStartedActivityForResult().intent;
		assertEquals(SettingItemPageCollectGeneralStoreActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals("CommonStorage", settings.getStringExtra("CollectStorage"));

		// Screen collection: the point under a tap at the map's centre, where the fix is shown.
		map.findViewById(R.id.controlSelectCollectType).performClick();
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		map.OnToolsSelectCollectTypeClieckItem(types.getContentView().findViewById(R.id.layoutCollectTypeScreen));
		assertEquals(map.getString(R.string.ToolsTileSelectCollectTypeScreen), text(map, R.id.textViewMainUICollectType));
		draw(mapView);
		tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
		IntentForResult save = shadowOf(map).getNextStartedActivityForResult();
		Activity savePage = open(save.intent).get();
		assertEquals("Pt1", text(savePage, R.id.textViewPointName));
		((TextView) savePage.findViewById(R.id.textViewConditionantennaHigh)).setText("1.50");
		savePage.findViewById(R.id.buttonSurfaceSaveSure).performClick();
		shadowOf(map).receiveResult(save.intent, shadowOf(savePage).getResultCode(), shadowOf(savePage).getResultIntent());

		assertEquals(1, points.GetCountOfRecord(0));
		assertTrue(points.GetFeature(0, points.GetLastRecordId(0)));
		assertEquals("Pt1", points.GetValueAsString((short) 0));
		SVGCoordinate point = new SVGCoordinate();
		assertTrue(points.GetCoordinate(points.FirstCoordinateId(0, points.GetLastRecordId(0)), point));
		double dMetresPerPixel = 1.0 / ScreenCoordConvert.GetInstance().getScale();
		assertEquals(dNorth, point.getNorth(), dMetresPerPixel);
		assertEquals(0.0, point.getEast(), dMetresPerPixel);
		// The antenna height typed on the save page is kept with the point, and lowers its height.
		assertEquals(1.5, point.getHeightOfAntenna(), 1e-6);
		assertEquals(-1.5, point.getHigh(), 1e-6);

		// The map's tools pop-up: zoom to all leaves follow mode and shows the point; exit asks first.
		assertTrue(UIStatePar.mMapCurrentIsCentral);
		toolsGrid(map, 1).performItemClick(null, 6, 6);
		assertFalse(UIStatePar.mMapCurrentIsCentral);
		dMetresPerPixel = 1.0 / ScreenCoordConvert.GetInstance().getScale();
		assertEquals(point.getNorth(), ScreenCoordConvert.GetInstance().getCenterCoordN(), dMetresPerPixel);
		assertEquals(point.getEast(), ScreenCoordConvert.GetInstance().getCenterCoordE(), dMetresPerPixel);
		toolsGrid(map, 1).performItemClick(null, 7, 7);
		assertEquals(map.getString(R.string.titleExit),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void theLicencePromptShowsOnTheMainMenuTurnedBeforeTheFirstFix() throws Exception {
		ActivityController<EGStarMainActivity> main = startWithNewProject();
		// The phone is turned: the main menu is made again, and the first dated fix judges the licence there.
		main.recreate();
		ShadowLooper.idleMainLooper();
		ShadowDialog.reset();
		fix(30.5, 114.0, 25.0);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(main.get().getString(R.string.RegisterDialogNoRegister),
				((TextView) prompt.findViewById(R.id.message)).getText().toString());
		// It is shown on the main menu on screen, not on the one the turn destroyed.
		Context owner = prompt.getContext();
		while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		assertSame(main.get(), owner);
	}
}
