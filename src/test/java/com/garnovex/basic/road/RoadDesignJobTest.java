package com.garnovex.basic.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basic.user.UserItemPageRoadDesignBrokenChainActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignManagerActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignNewElementFileActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignNewIntersectFileActivity;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.setting.SettingItemPageRoadDesignCurvenodeFragment;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.transect.TransectSurveyListener;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Road design from the main menu's Road button. */
@RunWith(RobolectricTestRunner.class)
public class RoadDesignJobTest {

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static AlertDialog pick(Activity host, int item) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag("SelectDialog")).getDialog();
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        return latest();
    }

    private static void fill(AlertDialog dialog, String... values) {
        int[] ids = { R.id.textViewControlCollectValue_1, R.id.textViewControlCollectValue_2, R.id.textViewControlCollectValue_3,
                R.id.textViewControlCollectValue_4, R.id.textViewControlCollectValue_5 };
        for (int i = 0; i < values.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void addElement(Activity editor, int type, String length, String radius) {
        editor.findViewById(R.id.btAdd).performClick();
        AlertDialog dialog = latest();
        ((RadioGroup) dialog.findViewById(R.id.radioGroupElementItemInfoType)).check(type);
        ((RadioGroup) dialog.findViewById(R.id.radioGroupPrejudicedType)).check(R.id.radioPrejudicedRight);
        fill(dialog, length, radius);
    }

    /** The main menu over a new project, made as the new-project page makes it, on the dictionary of cross-section points. */
    private static EGStarMainActivity mainMenuWithNewProject() {
        ProgramConfigWrapper.GetInstance(RuntimeEnvironment.getApplication());
        ProjectManage.GetInstance().CloseProject();
        EGStarMainActivity main = Robolectric.buildActivity(EGStarMainActivity.class).setup().get();
        assertEquals(0, ProjectManage.GetInstance().CreateProject("road" + System.nanoTime(), "工程之星断面信息.gdd", "WGS84.sys", "2024-01-01", "me", ""));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void elementDesignIsCalculatedSavedAndExported() throws Exception {
        EGStarMainActivity main = mainMenuWithNewProject();
        ProjectManage projects = ProjectManage.GetInstance();
        main.findViewById(R.id.layoutMainUIToolBarRoad).performClick();
        Activity road = start(shadowOf(main).getNextStartedActivity());
        road.findViewById(R.id.layoutRoadDesignHorizontalCurve).performClick();
        Activity manager = start(shadowOf(road).getNextStartedActivity());

        manager.findViewById(R.id.barNewFile).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextRoadDesignNewFileName)).setText("k1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
        UserItemPageRoadDesignNewElementFileActivity editor = start(shadowOf(manager).getNextStartedActivity());
        // Start point (1000, 500) keyed in, heading north (a blank azimuth); a 100 m line, then a
        // quarter circle of radius 100 turning right.
        editor.findViewById(R.id.btAdd).performClick();
        fill(pick(editor, 0), "1000", "500");
        addElement(editor, R.id.radioLine, "100", "");
        addElement(editor, R.id.radioCurve, "157.0796", "100");
        assertEquals(3, editor.getItemsCount());

        SettingItemPageRoadDesignCurvenodeFragment nodes = calculate(editor, 1);
        assertEquals("[ZY1, 100.000, 1100.0000, 500.0000]", nodes.getIndexDataArray(5).subList(0, 4).toString());
        assertEquals("[ZD, 257.080, 1200.0000, 600.0000]", nodes.getIndexDataArray(nodes.getItemsCount() - 1).subList(0, 4).toString());

        // Vertical section from the editor's More menu: a 5% grade from 100 m high at K0.
        editor.findViewById(R.id.btMore).performClick();
        pick(editor, 1);
        Activity vertical = start(shadowOf(editor).getNextStartedActivity());
        vertical.findViewById(R.id.barADD).performClick();
        fill(latest(), "0", "100");
        vertical.findViewById(R.id.barADD).performClick();
        fill(latest(), "200", "110");
        ((EditText) vertical.findViewById(R.id.textViewRoadMileage)).setText("100");
        assertEquals("105.000", ((TextView) vertical.findViewById(R.id.textViewRoadHeight)).getText().toString());
        vertical.finish();
        // A broken chain: K0+150 is followed by K0+160.
        editor.findViewById(R.id.btMore).performClick();
        pick(editor, 0);
        Activity chains = start(shadowOf(editor).getNextStartedActivity());
        chains.findViewById(R.id.barADD).performClick();
        fill(latest(), "150", "160");
        chains.finish();

        editor.findViewById(R.id.btSave).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(manager).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, ((ListView) manager.findViewById(R.id.listViewtrajectorymanager)).getAdapter().getCount());

        // The road chosen for stakeout opens from the Road page with what was saved.
        RoadStakeManage.GetInstance().StakeRoadFile("k1.rd");
        road.findViewById(R.id.layoutRoadDesignChainEditor).performClick();
        UserItemPageRoadDesignBrokenChainActivity saved = start(shadowOf(road).getNextStartedActivity());
        assertEquals(1, saved.getListViewCount());
        saved.finish();

        // Cross-section points measured on K0+020 (centre at 101 m, 5 m left at 100.5 m, 5 m
        // right at 100.8 m), then exported from the Road page's transect point list.
        RoadStakeManage.GetInstance().SetStake(eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT, 1);
        TransectSurveyListener survey = new TransectSurveyListener(road);
        double[][] points = { { 1020, 500, 101 }, { 1020, 495, 100.5 }, { 1020, 505, 100.8 } };
        for (double[] point : points) {
            SVGCoordinate coordinate = new SVGCoordinate();
            coordinate.setNorth(point[0]);
            coordinate.setEast(point[1]);
            coordinate.setHigh((float) point[2]);
            survey.OnSavePoint(coordinate);
            Activity save = start(shadowOf(road).getNextStartedActivity());
            save.findViewById(R.id.buttonSurfaceSaveSure).performClick();
            survey.OnSurveyComplete(true, shadowOf(save).getResultIntent());
        }
        road.findViewById(R.id.layoutRoadSurfaceTransectPoint).performClick();
        Activity transect = start(shadowOf(road).getNextStartedActivity());
        transect.findViewById(R.id.btExport).performClick();
        Activity export = start(shadowOf(transect).getNextStartedActivity());
        ((EditText) export.findViewById(R.id.editTextFileName)).setText("k1");
        export.findViewById(R.id.buttonExport).performClick();
        assertTrue(export.isFinishing());
        String exported = new String(Files.readAllBytes(Paths.get(projects.GetExportDataDirectory(), "k1.hdm")), "GB2312");
        assertEquals("20.000\r\n1 -5.000 -0.500 \r\n1 5.000 -0.200 \r\n", exported);
        RoadStakeManage.GetInstance().StakeRoadFile("");
        projects.CloseProject();
    }

    @Test
    public void intersectionDesignPutsTheCurveBetweenItsTangents() throws Exception {
        mainMenuWithNewProject();
        ProjectManage projects = ProjectManage.GetInstance();
        Activity manager = Robolectric.buildActivity(UserItemPageRoadDesignManagerActivity.class).setup().get();
        manager.findViewById(R.id.barNewFile).performClick();
        AlertDialog dialog = latest();
        ((RadioGroup) dialog.findViewById(R.id.radioGroupRoadDesign)).check(R.id.radioTypeJoinPoint);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserItemPageRoadDesignNewIntersectFileActivity editor = start(shadowOf(manager).getNextStartedActivity());
        // North 100 m to JD1, where a radius-50 curve turns right, then east 100 m.
        String[][] points = { { "1000", "500", "" }, { "1100", "500", "50" }, { "1100", "600", "" } };
        for (String[] point : points) {
            editor.findViewById(R.id.btAdd).performClick();
            dialog = latest();
            ((EditText) dialog.findViewById(R.id.textViewIntersectItemInfoRadius)).setText(point[2]);
            fill(dialog, point[0], point[1]);
        }
        SettingItemPageRoadDesignCurvenodeFragment nodes = calculate(editor, 2);
        assertEquals("[QZ1, 89.270, 1085.3553, 514.6447]", nodes.getIndexDataArray(6).subList(0, 4).toString());
        assertEquals("[ZD, 178.540, 1100.0000, 600.0000]", nodes.getIndexDataArray(nodes.getItemsCount() - 1).subList(0, 4).toString());
        projects.CloseProject();
    }

    /** Calculate runs off the main thread; the result page opens when it is done, its curve node list on the given page. */
    private static SettingItemPageRoadDesignCurvenodeFragment calculate(Activity editor, int page) throws Exception {
        editor.findViewById(R.id.btCaculate).performClick();
        for (int i = 0; i < 100 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        Activity result = start(shadowOf(editor).getNextStartedActivity());
        ViewPager pager = (ViewPager) result.findViewById(R.id.viewPaperRoadDesignInfo);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return (SettingItemPageRoadDesignCurvenodeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    private static AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
