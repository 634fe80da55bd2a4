package com.garnovex.basic.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: Project, Properties, Modify, the coordinate system list's New: a system with its ellipsoid,
 * projection, seven and four parameters, correction and height fitting is saved, picked from the
 * list and applied to the project, whose transform then uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateSystemJobTest {

	private static void type(Activity screen, int group, int[] ids, String... values) {
		View parent = screen.findViewById(group);
		for (int i = 0; i < ids.length; i++)
			((EditText) parent.findViewById(ids[i])).setText(values[i]);
	}

	/** Opens a parameter screen from the row, switches it on, types the values and completes it. */
	private static void parameters(ProjectItemPageCoordinateSystemAddModifyActivity add, int row, Class<? extends Activity> type, int toggle,
			int group, int[] ids, String... values) {
		add.findViewById(row).performClick();
		Activity screen = JcoordScreens.next(add, type);
		assertTrue(screen.findViewById(toggle).isShown());
		JcoordScreens.tap(screen.findViewById(toggle));
		type(screen, group, ids, values);
		screen.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, screen);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newSystemIsMadeThenAppliedToTheProject() {
		EGStarMainActivity main = JcoordScreens.startWithProject("coordsys", "WGS84.sys");
		main.findViewById(R.id.layoutMainUIToolBarProject).performClick();
		ProjectPageManageActivity menu = JcoordScreens.next(main, ProjectPageManageActivity.class);
		menu.findViewById(R.id.LayoutProjectProperties).performClick();
		ProjectPageManagePropertiesActivity properties = JcoordScreens.next(menu, ProjectPageManagePropertiesActivity.class);
		properties.findViewById(R.id.BtProjectModifyProperse).performClick();
		ProjectPageManageAddModifyActivity modify = JcoordScreens.next(properties, ProjectPageManageAddModifyActivity.class);
		modify.findViewById(R.id.textviewCoordinateSystemList).performClick();
		ProjectItemPageCoordinateSystemListActivity list = JcoordScreens.next(modify, ProjectItemPageCoordinateSystemListActivity.class);
		list.findViewById(R.id.barNewFile).performClick();
		ProjectItemPageCoordinateSystemAddModifyActivity add = JcoordScreens.next(list, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		((EditText) add.findViewById(R.id.ModifyProjectCoordinateSystem)).setText("Site114");

		add.findViewById(R.id.LayoutProjectDestEllipsoid).performClick();
		ProjectItemPageDestEclipsoidSelectActivity ellipsoid = JcoordScreens.next(add, ProjectItemPageDestEclipsoidSelectActivity.class);
		JcoordScreens.clickRow((ListView) ellipsoid.findViewById(R.id.listViewTemplateSelectItems), "CGCS2000");
		JcoordScreens.back(add, ellipsoid);
		add.findViewById(R.id.LayoutProjectModeSetting).performClick();
		ProjectItemPageCoordinateSystemProjectiveModeActivity mode = JcoordScreens.next(add, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
		mode.findViewById(R.id.layoutcoordinatesystemaddprojectivemode).performClick();
		JcoordScreens.pick(mode, "Dialog", 1);
		type(mode, R.id.layoutProjectiveModeTm, new int[] { R.id.EditTextValue_1, R.id.EditTextValue_2, R.id.EditTextValue_4 },
				"500000", "+114\u00b000\u203200.0000\u2033", "1");
		mode.findViewById(R.id.btComplete).performClick();
		JcoordScreens.back(add, mode);
		parameters(add, R.id.LayoutProjectSevenParam, ProjectItemPageCoordinateSystemUseSevenParamActivity.class, R.id.uISwitchCoorSysAddIsUseSevenParam,
				R.id.layoutDisplaySevenParam, new int[] { R.id.textViewSevenValue_0 }, "10");
		parameters(add, R.id.LayoutProjectFourParam, ProjectItemPageCoordinateSystemUseFourParamActivity.class, R.id.uISwitchCoorSysAddIsUseFourParam,
				R.id.layoutDisplayFourParam, new int[] { R.id.textViewFourValue_1, R.id.textViewFourValue_3 }, "100", "1");
		parameters(add, R.id.LayoutProjectCorrectionParam, ProjectItemPageCoordinateSystemUseCorrectionParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseCorrectionParam, R.id.layoutIsShowUseCorrectionParam, new int[] { R.id.textViewCorrectValue_0 }, "-20");
		parameters(add, R.id.LayoutProjectHeightFittingParam, ProjectItemPageCoordinateSystemUseHeightFittingParamActivity.class,
				R.id.uISwitchCoorSysAddIsUseHeightFittingParam, R.id.layoutDisplayHeightFittingParam, new int[] { R.id.textViewSevenValue_0 }, "2");
		add.findViewById(R.id.btcoorsyssure).performClick();
		assertTrue(add.isFinishing());
		JcoordScreens.back(list, add);

		// Picked from the list, then applied to the project once confirmed.
		JcoordScreens.clickRow((ListView) list.findViewById(R.id.listViewtrajectorymanager), "Site114.sys");
		assertTrue(list.isFinishing());
		JcoordScreens.back(modify, list);
		modify.findViewById(R.id.btcoorsyssure).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(modify.isFinishing());
		JcoordScreens.back(properties, modify);

		assertEquals("Site114.sys", ProjectManage.GetInstance().getProjName());
		assertTrue(new File(ProjectManage.GetInstance().GetProjectDirectory(), "Site114.sys").exists());
		assertTrue(text(properties, R.id.textviewDestEllipsoid).contains("CGCS2000"));
		assertTrue(text(properties, R.id.textviewProjectiveMode).contains("+114\u00b000\u203200.0000\u2033"));
		assertTrue(text(properties, R.id.textviewTranParm).contains("10.000000"));
		assertTrue(text(properties, R.id.textviewTranParm4).contains("100.000000"));
		assertTrue(text(properties, R.id.textviewCorrectParm).contains("-20"));
		assertTrue(text(properties, R.id.textviewHFitParm).contains("A0:2.000000"));
		CoordinateSystemParameter saved = ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar();
		assertEquals(114.0, saved.getProjPar().getDptm().getDbCentMerd(), 1e-9);

		// On the central meridian, easting is the false easting, moved by the seven parameters' X
		// shift (-10 sin 114 degrees) and the four parameters' 100 m; the correction moves northing only.
		double[] n = new double[1], e = new double[1], h = new double[1];
		ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(30, 114, 50, n, e, h);
		assertEquals(500000 - 10 * Math.sin(Math.toRadians(114)) + 100, e[0], 0.01);
	}
}
