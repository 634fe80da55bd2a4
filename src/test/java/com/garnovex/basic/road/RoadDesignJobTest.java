package com.garnovex.basic.road;

import static com.garnovex.egstar.FirstStartUser.mainMenu;
import static com.garnovex.egstar.FirstStartUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basic.user.UserItemPageRoadDesignBrokenChainActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignManagerActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignNewElementFileActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignNewIntersectFileActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignVtcSectionActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eStakeMode;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.egstar.MeasureJobHost;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutSetActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.setting.SettingItemPageRoadDesignCurvenodeFragment;
import com.garnovex.setting.SettingItemPageRoadDesignResultActivity;
import com.garnovex.setting.SettingItemPageRoadDesignStakeoutExportActivity;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.transect.TransectSurveyListener;
import com.garnovex.transect.TransectSurveySavePointActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Road design from the main menu's Road button: by elements or by intersection points, then its result, and the export of the road's cross sections. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoadDesignJobTest {

    public static AlertDialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks an item of the list the screen's "SelectDialog" offers; returns the dialog that opens then. */
    private static AlertDialog pick(Activity host, int item) {
        FirstStartUser.pick(host, "SelectDialog", item);
        return latest();
    }

    private static void fill(AlertDialog dialog, String... values) {
        int[] ids = { R.id.textViewControlCollectValue_1, R.id.textViewControlCollectValue_2 };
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

    /** The road design manager, from the main menu's Road page, with a new design of the given kind open in its editor. */
    private static <T extends Activity> T newDesign(Activity road, Class<T> editor, int kind) {
        road.findViewById(R.id.layoutRoadDesignHorizontalCurve).performClick();
        Activity manager = started(road, UserItemPageRoadDesignManagerActivity.class);
        manager.findViewById(R.id.barNewFile).performClick();
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.editTextRoadDesignNewFileName)).setText("k1");
        ((RadioGroup) dialog.findViewById(R.id.radioGroupRoadDesign)).check(kind);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return started(manager, editor);
    }

    /** Calculate runs off the main thread; the result page opens when it is done. Returns its curve node list, on the given page. */
    private static SettingItemPageRoadDesignCurvenodeFragment calculate(Activity editor, int page) {
        editor.findViewById(R.id.btCaculate).performClick();
        for (int i = 0; i < 100 && shadowOf(editor).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ViewPager pager = (ViewPager) started(editor, SettingItemPageRoadDesignResultActivity.class).findViewById(R.id.viewPaperRoadDesignInfo);
        // The Graph page draws the road zoomed to the view; the north arrow and the scale bar stand
        // at its left, so only the road reaches the top of its right half.
        View graph = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        Bitmap drawn = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(drawn));
        int road = 0;
        for (int x = drawn.getWidth() / 2; x < drawn.getWidth(); x++)
            for (int y = 0; y < drawn.getHeight() / 3; y++)
                road += Color.alpha(drawn.getPixel(x, y)) > 128 ? 1 : 0;
        assertTrue(road > 50);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return (SettingItemPageRoadDesignCurvenodeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** The Road page of a project with a projection (the element design's has none). */
    private static Activity roadPage(EGStarMainActivity main) {
        assertEquals(0, ProjectManage.GetInstance().CreateProject("road", "egstar_en.gdd", "cgcs2000_114.sys", "2024-01-01", "me", ""));
        main.findViewById(R.id.layoutMainUIToolBarRoad).performClick();
        return started(main, RoadPageManageActivity.class);
    }

    /** A new intersection design: north 100 m to JD1, where a radius-50 curve turns right, then east 100 m. */
    private static UserItemPageRoadDesignNewIntersectFileActivity intersectionDesign(Activity road) {
        UserItemPageRoadDesignNewIntersectFileActivity editor = newDesign(road, UserItemPageRoadDesignNewIntersectFileActivity.class, R.id.radioTypeJoinPoint);
        for (String[] point : new String[][] { { "1000", "500", "" }, { "1100", "500", "50" }, { "1100", "600", "" } }) {
            editor.findViewById(R.id.btAdd).performClick();
            AlertDialog dialog = latest();
            ((EditText) dialog.findViewById(R.id.textViewIntersectItemInfoRadius)).setText(point[2]);
            fill(dialog, point[0], point[1]);
        }
        return editor;
    }

    private static String node(SettingItemPageRoadDesignCurvenodeFragment nodes, int index) {
        return nodes.getIndexDataArray(index < 0 ? nodes.getItemsCount() + index : index).subList(0, 4).toString();
    }

    @Test
    public void elementDesignIsCalculatedSavedAndItsCrossSectionsExported() throws Exception {
        EGStarMainActivity main = mainMenu();
        // Cross-section points are kept on the cross-section dictionary the app ships (name,
        // mileage, offset), chosen for a new project.
        ProjectManage projects = ProjectManage.GetInstance();
        assertEquals(0, projects.CreateProject("road", "egstar_en.gdd", "WGS84.sys", "2024-01-01", "me", ""));
        main.findViewById(R.id.layoutMainUIToolBarRoad).performClick();
        Activity road = started(main, RoadPageManageActivity.class);
        UserItemPageRoadDesignNewElementFileActivity editor = newDesign(road, UserItemPageRoadDesignNewElementFileActivity.class, R.id.radioTypeElement);

        // Start point (1000, 500) keyed in, heading north (a blank azimuth); a 100 m line, then a
        // quarter circle of radius 100 turning right.
        editor.findViewById(R.id.btAdd).performClick();
        fill(pick(editor, 0), "1000", "500");
        addElement(editor, R.id.radioLine, "100", "");
        addElement(editor, R.id.radioCurve, "157.0796", "100");
        assertEquals(3, editor.getItemsCount());
        SettingItemPageRoadDesignCurvenodeFragment nodes = calculate(editor, 1);
        assertEquals("[ZY1, 100.000, 1100.0000, 500.0000]", node(nodes, 5));
        assertEquals("[ZD, 257.080, 1200.0000, 600.0000]", node(nodes, -1));

        // Vertical section from the editor's More menu: a 5% grade from 100 m high at K0.
        editor.findViewById(R.id.btMore).performClick();
        pick(editor, 1);
        Activity vertical = started(editor, UserItemPageRoadDesignVtcSectionActivity.class);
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
        Activity chains = started(editor, UserItemPageRoadDesignBrokenChainActivity.class);
        chains.findViewById(R.id.barADD).performClick();
        fill(latest(), "150", "160");
        chains.finish();
        editor.findViewById(R.id.btSave).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());

        // Chosen for stakeout, the road opens from the Road page as saved: the chain, and the
        // stations after it 10 m on.
        assertTrue(RoadStakeManage.GetInstance().StakeRoadFile("k1.rd"));
        road.findViewById(R.id.layoutRoadDesignChainEditor).performClick();
        UserItemPageRoadDesignBrokenChainActivity saved = started(road, UserItemPageRoadDesignBrokenChainActivity.class);
        assertEquals(1, saved.getListViewCount());
        saved.finish();

        // Cross-section points measured on K0+020 (centre 101 m high, 5 m left 100.5 m, 5 m right
        // 100.8 m), then exported from the Road page's list of them.
        RoadStakeManage.GetInstance().SetStake(eStakeMode.SCD_STAKE_OUT_TYPE_TRANSECT, 1);
        TransectSurveyListener survey = new TransectSurveyListener(road);
        for (double[] point : new double[][] { { 500, 101 }, { 495, 100.5 }, { 505, 100.8 } }) {
            SVGCoordinate coordinate = new SVGCoordinate();
            coordinate.setNorth(1020);
            coordinate.setEast(point[0]);
            coordinate.setHigh((float) point[1]);
            survey.OnSavePoint(coordinate);
            Activity save = started(road, TransectSurveySavePointActivity.class);
            save.findViewById(R.id.buttonSurfaceSaveSure).performClick();
            survey.OnSurveyComplete(true, shadowOf(save).getResultIntent());
        }
        road.findViewById(R.id.layoutRoadSurfaceTransectPoint).performClick();
        Activity transect = started(road, EGStarSurfaceManagerPageResultActivity.class);
        transect.findViewById(R.id.btExport).performClick();
        Activity export = started(transect, SettingItemPageRoadDesignStakeoutExportActivity.class);
        // On a phone set to German, whose numbers have decimal commas, the file keeps decimal points.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            ((EditText) export.findViewById(R.id.editTextFileName)).setText("k1");
            export.findViewById(R.id.buttonExport).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(export.isFinishing());
        String exported = new String(Files.readAllBytes(Paths.get(projects.GetExportDataDirectory(), "k1.hdm")), "GB2312");
        assertEquals("20.000\r\n1 -5.000 -0.500 \r\n1 5.000 -0.200 \r\n", exported);
        RoadStakeManage.GetInstance().StakeRoadFile("");
    }

    @Test
    public void intersectionPointRemovedIsSavedOnLeaving() throws Exception {
        Activity road = roadPage(mainMenu());
        UserItemPageRoadDesignNewIntersectFileActivity editor = intersectionDesign(road);
        editor.findViewById(R.id.btSave).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());

        // Opened again from the design list, its middle point removed, then Back: the screen asks
        // to save, and Sure saves the design with two points.
        road.findViewById(R.id.layoutRoadDesignHorizontalCurve).performClick();
        Activity manager = started(road, UserItemPageRoadDesignManagerActivity.class);
        FirstStartUser.pick((ListView) manager.findViewById(R.id.listViewtrajectorymanager), 0);
        editor = started(manager, UserItemPageRoadDesignNewIntersectFileActivity.class);
        assertEquals(3, editor.getItemsCount());
        editor.findViewById(R.id.textViewEdit).performClick();
        ((ListView) editor.findViewById(R.id.listViewCommonFeatureItems)).performItemClick(null, 1, 1);
        editor.findViewById(R.id.barRemove).performClick();
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, editor.getItemsCount());
        editor.finish();
        assertFalse(editor.isFinishing());
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(editor.isFinishing());
        road.findViewById(R.id.layoutRoadDesignHorizontalCurve).performClick();
        manager = started(road, UserItemPageRoadDesignManagerActivity.class);
        FirstStartUser.pick((ListView) manager.findViewById(R.id.listViewtrajectorymanager), 0);
        assertEquals(2, started(manager, UserItemPageRoadDesignNewIntersectFileActivity.class).getItemsCount());
    }

    @Test
    public void intersectionDesignPutsTheCurveBetweenItsTangents() throws Exception {
        UserItemPageRoadDesignNewIntersectFileActivity editor = intersectionDesign(roadPage(mainMenu()));
        SettingItemPageRoadDesignCurvenodeFragment nodes = calculate(editor, 2);
        assertEquals("[QZ1, 89.270, 1085.3553, 514.6447]", node(nodes, 6));
        assertEquals("[ZD, 178.540, 1100.0000, 600.0000]", node(nodes, -1));
    }

    /** The road stakeout settings page, from the stakeout map's settings button. */
    private static Activity stakeoutSettings(Activity map) throws Exception {
        map.findViewById(R.id.linearLayoutStakeoutSetting).performClick();
        return FirstStartUser.open(shadowOf(map).peekNextStartedActivityForResult().intent).get();
    }

    @Test
    @Config(shadows = MeasureJobHost.ZoomButtons.class)
    public void roadStakeoutSettingsKeepTheAssistLine() throws Exception {
        SettingItemPageRoadDesignStakeoutSetActivity.mbAssistRoadEnable = true;
        try {
            EGStarMainActivity main = mainMenu();
            // From the main menu's Settings: the assist line switched on, then Complete.
            main.findViewById(R.id.layoutMainUIToolBarSetting).performClick();
            Activity page = FirstStartUser.open(shadowOf(main).getNextStartedActivityForResult().intent).get();
            page.findViewById(R.id.layoutSettingRoadStakeout).performClick();
            IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
            Activity settings = FirstStartUser.open(asked.intent).get();
            ((UISwitch) settings.findViewById(R.id.uISwitchAssistVertical)).setChecked(true, true);
            settings.findViewById(R.id.btComplete).performClick();
            shadowOf(page).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

            // The stakeout map's settings show it on; there it is put 3 m left of the road.
            Activity road = roadPage(main);
            road.findViewById(R.id.layoutRoadDesignStakeout).performClick();
            Activity map = FirstStartUser.open(shadowOf(road).getNextStartedActivity()).get();
            settings = stakeoutSettings(map);
            assertTrue(((UISwitch) settings.findViewById(R.id.uISwitchAssistVertical)).isChecked());
            ((RadioGroup) settings.findViewById(R.id.radioGroupSelectDirect)).check(R.id.radioleft);
            settings.findViewById(R.id.layoutSelectDistance).performClick();
            FirstStartUser.pick(settings, "InputDialog", 2);
            settings.findViewById(R.id.btComplete).performClick();
            asked = shadowOf(map).getNextStartedActivityForResult();
            shadowOf(map).receiveResult(asked.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

            // Opened again, the page shows the assist line as set.
            settings = stakeoutSettings(map);
            assertTrue(((UISwitch) settings.findViewById(R.id.uISwitchAssistVertical)).isChecked());
            assertEquals(R.id.radioleft, ((RadioGroup) settings.findViewById(R.id.radioGroupSelectDirect)).getCheckedRadioButtonId());
            assertEquals("3.0", FirstStartUser.text(settings, R.id.textViewCollectDistance));
        } finally {
            SettingItemPageRoadDesignStakeoutSetActivity.mbAssistRoadEnable = false;
            MeasureJobHost.forgetScreens();
        }
    }
}
