package com.garnovex.egstar;

import static com.garnovex.egstar.FirstStartUser.open;
import static com.garnovex.egstar.FirstStartUser.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.UIStatePar;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.location.GarnoVexManager;
import com.garnovex.project.ProjectManage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Runs the app as the measure and stakeout jobs meet it: the main menu with a project made through
 * the new-project screens (Gauss projection, central meridian 114), the map drawn as shown, and
 * fixes delivered by the location provider the app listens to. FirstStartUser opens the screens.
 */
public class MeasureJobHost {

	/** Robolectric's stand-in builds no zoom controls, which osmdroid's MapView switches on and off. */
	@Implements(ZoomButtonsController.class)
	public static class ZoomButtons extends ShadowZoomButtonsController {
		@Implementation
		protected void setZoomInEnabled(boolean enabled) {
		}

		@Implementation
		protected void setZoomOutEnabled(boolean enabled) {
		}
	}

	/**
	 * What the screens of a test leave behind in this JVM: the map registered as the map screen,
	 * and the singletons a new process starts without (the event bus they stay subscribed to, the
	 * collection and stakeout managers holding that test's project).
	 */
	public static void forgetScreens() throws Exception {
		ControlDataSourceGlobalUtil.map_activity_context = null;
		FirstStartUser.newProcess();
	}

	/**
	 * A first start of the app (FirstStartUser), with the new project it asks for made through the
	 * new-project screens, its coordinate system a Gauss projection with central meridian 114.
	 */
	public static ActivityController<EGStarMainActivity> startWithNewProject() throws Exception {
		forgetScreens();
		UIStatePar.mMapCurrentIsCentral = true;
		// The receiver service the app looks for before it listens to the GNSS provider.
		PackageInfo server = new PackageInfo();
		server.packageName = "com.garnovex.southgnssserver";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(server);

		ActivityController<EGStarMainActivity> main = FirstStartUser.start();
		Intent asked = shadowOf(main.get()).getNextStartedActivity();
		Activity page = open(asked).get();
		page.findViewById(R.id.btbasicinfosure).performClick();
		ShadowLooper.idleMainLooper();

		page.findViewById(R.id.LayoutProjectModeSetting).performClick();
		IntentForResult projection = shadowOf(page).getNextStartedActivityForResult();
		Activity modePage = open(projection.intent).get();
		modePage.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		pick(modePage, "Dialog", ProjectType.PT_GAUSS.ordinal());
		((TextView) modePage.findViewById(R.id.layoutProjectiveModeTm).findViewById(R.id.EditTextValue_2))
				.setText(CommonFunction.getStrDegreeFromDecimalDegree(114, 8, true));
		modePage.findViewById(R.id.btComplete).performClick();
		shadowOf(page).receiveResult(projection.intent, Activity.RESULT_OK, shadowOf(modePage).getResultIntent());
		ShadowLooper.idleMainLooper();

		((TextView) page.findViewById(R.id.ModifyProjectCoordinateSystem)).setText("job114");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		page.findViewById(R.id.btcoorsyssure).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(ProjectManage.GetInstance().IsOpen());
		Intent back = started(page);
		assertEquals(EGStarMainActivity.class.getName(), back.getComponent().getClassName());
		FirstStartUser.toMain(main, asked, back);
		return main;
	}

	/** The screen that the given one started last. */
	public static Intent started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return intent;
	}

	/** A fix from the GNSS provider, carrying the receiver's extras as the receiver link puts them (and any more given). */
	public static void fix(double dLatitude, double dLongitude, double dAltitude, Bundle... more) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(dLatitude);
		location.setLongitude(dLongitude);
		location.setAltitude(dAltitude);
		location.setAccuracy(0.01f);
		location.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putInt(GarnoVexManager.GARNOVEXSolutionState, 4);
		extras.putInt(GarnoVexManager.GARNOVEXSatInView, 18);
		extras.putInt(GarnoVexManager.GARNOVEXSatInLock, 14);
		for (Bundle bundle : more) {
			extras.putAll(bundle);
		}
		location.setExtras(extras);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		ShadowLooper.idleMainLooper();
	}

	/** A frame of the map, as the phone draws it once shown (the overlay learns its screen there). */
	public static void draw(View view) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A grid of the tools pop-up (1 tools, 2 other) that the map's Tools menu item opens. */
	public static GridView toolsGrid(Activity map, int nGrid) {
		assertTrue(map.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.itemTools, 0));
		ShadowLooper.idleMainLooper();
		PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tools.isShowing());
		return (GridView) tools.getContentView().findViewWithTag(nGrid);
	}

	/** The text shown on the screen that starts with the given label, or null. */
	public static String shown(Activity activity, String label) {
		return shown(activity.getWindow().getDecorView(), label);
	}

	private static String shown(View view, String label) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(label)) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = shown(((ViewGroup) view).getChildAt(i), label);
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
