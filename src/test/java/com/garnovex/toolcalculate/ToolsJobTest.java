package com.garnovex.toolcalculate;

import static com.garnovex.basic.road.RoadDesignJobTest.latest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CStakeLineManage;
import com.garnovex.curvelib.tagPolylineItem;
import com.garnovex.egstar.EGStarMainActivity;
import com.garnovex.egstar.FirstStartUser;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.tools.ToolsPageStakeoutInfoActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The calculation tools from the main menu's Tool button, each given input whose result can be checked by hand. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobTest {

    private static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return FirstStartUser.open(shadowOf(from).getNextStartedActivity()).get();
    }

    /** Types each text into the view of the id before it, then clicks the last id and returns the text of the result view. */
    private static String calculate(Activity screen, int result, Object... idsAndTexts) {
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        screen.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
        return ((TextView) screen.findViewById(result)).getText().toString();
    }

    /** Keys each text in at the end of the field of the id before it, one key at a time. */
    private static void type(Activity screen, Object... idsAndTexts) {
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
            EditText field = screen.findViewById((Integer) idsAndTexts[i]);
            for (char key : ((String) idsAndTexts[i + 1]).toCharArray()) {
                field.setSelection(field.length());
                field.getText().append(key);
            }
        }
    }

    /** Get point, from the point library: the row of the library handed back to the screen. */
    private static void getPoint(Activity screen, int button, int row) throws Exception {
        screen.findViewById(button).performClick();
        FirstStartUser.pick(screen, "SelectDialog", 1);
        Intent asked = shadowOf(screen).getNextStartedActivity();
        Activity library = FirstStartUser.open(asked).get();
        ((ListView) library.findViewById(R.id.listViewCommonFeatureItems)).performItemClick(null, row, row);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(library).getResultIntent());
    }

    /** Keys a point in through the north/east dialog that tapping the point's row opens. */
    private static void keyPoint(Activity screen, int row, String north, String east) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.textViewControlCollectValue_1)).setText(north);
        ((EditText) dialog.findViewById(R.id.textViewControlCollectValue_2)).setText(east);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Adds each point through the point list's Add, keyed in: north, east, height. */
    private static void addPoints(Activity screen, String[]... points) {
        for (String[] point : points) {
            screen.findViewById(screen.findViewById(R.id.btAdd) != null ? R.id.btAdd : R.id.imageViewAdd).performClick();
            ListView sources = latest().getListView();
            sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
            AlertDialog dialog = latest();
            int[] ids = { R.id.textViewControlCollectValue_1, R.id.textViewControlCollectValue_2, R.id.textViewControlCollectValue_3 };
            for (int i = 0; i < ids.length; i++) {
                ((EditText) dialog.findViewById(ids[i])).setText(point[i]);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void eachCalculationGivesItsResult() throws Exception {
        EGStarMainActivity main = FirstStartUser.mainMenu();
        Activity tools = open(main, R.id.layoutMainUIToolBarTool);

        // From (1000, 500, 10) 100 m due east, 2 m up; and back.
        assertEquals("North:1000.000\r\nEast:600.000\r\nHeight:12.000\r\n", calculate(open(tools, R.id.layoutCalculateCoordinateDirect), R.id.textViewCaculateResult,
                R.id.textViewCoordinateValue_1, "1000", R.id.textViewCoordinateValue_2, "500", R.id.textViewCoordinateValue_3, "10",
                R.id.textViewCoordinateValue_7, "+090°00′00.0000″", R.id.textViewCoordinateValue_8, "100", R.id.textViewCoordinateValue_9, "2", R.id.buttonCaculate));
        assertEquals("Azimuth:45.000\r\nDistance:141.421\r\nHeight difference:2.000\r\n", calculate(open(tools, R.id.layoutCalculateCoordinateInverse), R.id.textViewCaculateResult,
                R.id.textViewCoordinateValue_1, "1000", R.id.textViewCoordinateValue_2, "500", R.id.textViewCoordinateValue_3, "10",
                R.id.textViewCoordinateValue_4, "1100", R.id.textViewCoordinateValue_5, "600", R.id.textViewCoordinateValue_6, "12", R.id.buttonCaculate));
        assertEquals("1500.0000", calculate(open(tools, R.id.layoutCalculateDistanceMatrixing), R.id.editTextMeter, R.id.editTextUnitValue, "1.5", R.id.buttonCalculate));
        assertEquals("180°00′00.0000″", calculate(open(tools, R.id.layoutCalculateAngleMatrixing), R.id.editTextDegreeOfNimute,
                R.id.editTextUnitValue, "3.14159265358979", R.id.buttonAngleStartMatrixing));
        assertEquals("Side a:3.000\nSide b:4.000\nSide c:5.000\nAngle α:36.870\nAngle β:53.130\nAngle γ:90.000\nArea:6.000\n",
                calculate(open(tools, R.id.layoutCalculateTriangleCalculate), R.id.textViewCaculateResult, R.id.textViewTriangleCalculateValue_1, "3",
                        R.id.textViewTriangleCalculateValue_2, "4", R.id.textViewTriangleCalculateValue_3, "5", R.id.buttonAverageCaculate));
        // Three points: A stays at (0, 0), B and C keyed in; B keyed again with a lone minus sign for north keeps B.
        Activity triangle = open(tools, R.id.layoutCalculateTriangleCalculate);
        triangle.findViewById(R.id.layoutSeclectCalculateMethod).performClick();
        FirstStartUser.pick(triangle, "SelectDialog", 4);
        keyPoint(triangle, R.id.layoutPointCalculateB, "3", "0");
        keyPoint(triangle, R.id.layoutPointCalculateC, "0", "4");
        keyPoint(triangle, R.id.layoutPointCalculateB, "-", "5");
        assertEquals("Side a:5.000\nSide b:4.000\nSide c:3.000\nAngle α:90.000\nAngle β:53.130\nAngle γ:36.870\nArea:6.000\n",
                calculate(triangle, R.id.textViewCaculateResult, R.id.buttonAverageCaculate));
        // At A, between B due north and C due east.
        assertEquals("Angle α:90.00\n", calculate(open(tools, R.id.layoutCalculateIntersectionAngle), R.id.textViewCaculateResult,
                R.id.TextViewCoordrA1, "1000", R.id.TextViewCoordrA2, "500", R.id.TextViewCoordrB1, "1100", R.id.TextViewCoordrB2, "500",
                R.id.TextViewCoordrC1, "1000", R.id.TextViewCoordrC2, "600", R.id.buttonAverageCaculate));
        // A keyed in at the origin is a point; with B's fields then emptied there is no angle.
        Activity angle = open(tools, R.id.layoutCalculateIntersectionAngle);
        assertEquals("Angle α:45.00\n", calculate(angle, R.id.textViewCaculateResult, R.id.TextViewCoordrA1, "0", R.id.TextViewCoordrA2, "0",
                R.id.TextViewCoordrB1, "100", R.id.TextViewCoordrB2, "0", R.id.TextViewCoordrC1, "100", R.id.TextViewCoordrC2, "100", R.id.buttonAverageCaculate));
        calculate(angle, R.id.textViewCaculateResult, R.id.TextViewCoordrB1, "", R.id.TextViewCoordrB2, "", R.id.buttonAverageCaculate);
        assertEquals(View.GONE, angle.findViewById(R.id.layoutFourParamResult).getVisibility());
        // Plane x, y, h, as the screen opens: (150, 150, 5) keyed in to Pt2 (200, 200, 10) of the point library,
        // 70.711 m across (70.887 m with the 5 m height, which the plane distance leaves out).
        SurveyPointManage.GetInstance().InsertRecordData(CommonFunction.getSvgCoordinate(150, 150, 5), Arrays.asList("Pt1", ""));
        SurveyPointManage.GetInstance().InsertRecordData(CommonFunction.getSvgCoordinate(200, 200, 10), Arrays.asList("Pt2", ""));
        Activity length = open(tools, R.id.layoutSpaceDistance);
        type(length, R.id.editTextStart1, "150", R.id.editTextStart2, "150", R.id.editTextStart3, "5");
        getPoint(length, R.id.LengthEndExternalobtain, 1);
        assertEquals("Plane distance:70.711", calculate(length, R.id.textViewCaculateResult, R.id.buttonAverageCaculate));
        // Space: one place, 100 m apart in height.
        ((RadioGroup) length.findViewById(R.id.radioGroupLengthCaculate)).check(R.id.radioSpaceDistance);
        assertEquals("Space distance:100.000", calculate(length, R.id.textViewCaculateResult,
                R.id.editTextStart1, "+030°00′00.0000″", R.id.editTextStart2, "+114°00′00.0000″", R.id.editTextStart3, "0",
                R.id.editTextEnd1, "+030°00′00.0000″", R.id.editTextEnd2, "+114°00′00.0000″", R.id.editTextEnd3, "100", R.id.buttonAverageCaculate));
        // Back to plane: Pt1 of the point library to (200, 200, 10) keyed in.
        ((RadioGroup) length.findViewById(R.id.radioGroupLengthCaculate)).check(R.id.radioPlaneDistance);
        getPoint(length, R.id.LengthStartExternalobtain, 0);
        type(length, R.id.editTextEnd1, "200", R.id.editTextEnd2, "200");
        assertEquals("Plane distance:70.711", calculate(length, R.id.textViewCaculateResult, R.id.editTextEnd3, "10", R.id.buttonAverageCaculate));
        Activity area = open(tools, R.id.layoutCalculateArea);
        addPoints(area, new String[] { "0", "0", "0" }, new String[] { "100", "0", "0" }, new String[] { "100", "100", "0" }, new String[] { "0", "100", "0" });
        assertEquals("Area:10000.000m2\nPerimeter:400.000m\n", calculate(area, R.id.textViewCaculateResult, R.id.btCaculate));
        // North keyed in as a lone minus sign: OK adds no point.
        addPoints(area, new String[] { "-", "50", "0" });
        assertEquals("Area:10000.000m2\nPerimeter:400.000m\n", calculate(area, R.id.textViewCaculateResult, R.id.btCaculate));
        Activity average = open(tools, R.id.LayoutCalculateAverageCaculate);
        addPoints(average, new String[] { "1000", "500", "10" }, new String[] { "1002", "504", "12" });
        assertEquals("North:1001.000\nEast:502.000\nHeight:11.000\n", calculate(average, R.id.textViewCaculateResult, R.id.btCaculate));
        assertEquals("P1\nN:1000.000\nE:550.000\nH:15.000\n\nP2\nN:1000.000\nE:600.000\nH:20.000\n\n", calculate(open(tools, R.id.layoutCalculateEquiDistance),
                R.id.textViewIndirectSurveyResult, R.id.TextViewCoordrA1, "1000", R.id.TextViewCoordrA2, "500", R.id.TextViewCoordrA3, "10",
                R.id.TextViewCoordrB1, "1000", R.id.TextViewCoordrB2, "600", R.id.TextViewCoordrB3, "20", R.id.editTextInterval, "2", R.id.buttonIndirectSurveyCaculate));

        // The common tools: the calculation list's own area and average, the transform, the parameters.
        Activity common = open(tools, R.id.layoutCommonCalculateTool);
        Activity select = open(common, R.id.LayoutToolCalculate);
        area = open(select, R.id.LayoutPageArea);
        addPoints(area, new String[] { "0", "0", "0" }, new String[] { "100", "0", "0" }, new String[] { "100", "100", "0" });
        assertEquals("Area:5000.000m2\nPerimeter:341.421m\n", calculate(area, R.id.textViewCaculateResult, R.id.barCaculate));
        average = open(select, R.id.LayoutPageAverage);
        addPoints(average, new String[] { "1000", "500", "10" }, new String[] { "1002", "504", "12" });
        assertEquals("North:1001.000\nEast:502.000\nHeight:11.000\n", calculate(average, R.id.textViewCaculateResult, R.id.barCaculate));
        // WGS84 latitude 0, longitude 0 on the ellipsoid is X = a.
        Activity transform = open(common, R.id.LayoutCoordinateTransform);
        ((RadioGroup) transform.findViewById(R.id.radioGroupObjectCoordinate)).check(R.id.radioObjectXYZ);
        assertEquals("6378137.000", calculate(transform, R.id.EditTextOutputX, R.id.editTextCoordinateInputX, "+000°00′00.0000″",
                R.id.editTextCoordinateInputY, "+000°00′00.0000″", R.id.EditTextCoordinateInputH, "0", R.id.buttonForwardSolution));

        // Parameters: two control points known 100 north, 200 east and 5 up from where the
        // project's coordinate system (no projection: x, y are B, L) puts them. Used, the project
        // puts them there.
        common.findViewById(R.id.LayoutTransformParameter).performClick();
        Intent asked = shadowOf(common).getNextStartedActivity();
        Activity parameters = FirstStartUser.open(asked).get();
        String[][] pairs = { { "+030°00′00.000000″", "+114°00′00.000000″", "130", "314" }, { "+030°00′36.000000″", "+114°01′12.000000″", "130.01", "314.02" } };
        for (String[] pair : pairs) {
            parameters.findViewById(R.id.btAdd).performClick();
            Intent add = shadowOf(parameters).getNextStartedActivity();
            Activity point = FirstStartUser.open(add).get();
            // The field for B is labelled as the latitude.
            assertEquals("Latitude", ((TextView) ((ViewGroup) point.findViewById(R.id.editTextCoordinateGroundB).getParent()).getChildAt(0)).getText().toString());
            ((CheckBox) point.findViewById(R.id.checkBoxUsePlane)).setChecked(true);
            ((CheckBox) point.findViewById(R.id.checkBoxUseElevation)).setChecked(true);
            calculate(point, R.id.EditTextCoordinateGroundH, R.id.editTextCoordinateGroundB, pair[0], R.id.editTextCoordinateGroundL, pair[1], R.id.EditTextCoordinateGroundH, "10",
                    R.id.EditTextCoordinateLeavelN, pair[2], R.id.EditTextCoordinateLeavelE, pair[3], R.id.EditTextCoordinateLeavelH, "15", R.id.btComplete);
            shadowOf(parameters).receiveResult(add, Activity.RESULT_OK, shadowOf(point).getResultIntent());
        }
        String result = calculate(parameters, R.id.textViewTranformParamResult, R.id.btCaculate);
        assertTrue(result, result.contains("Four parameters\r\nFalse northing:100.000000\r\nFalse easting:200.000000\r\nAzimuth:0°00′00.0000″\r\n"));
        assertTrue(result, result.contains("Height fitting\r\nA0:5.000000\r\n"));
        // Other, Export: the control points written under a typed name, a line each.
        shadowOf(parameters).clickMenuItem(R.id.itemOther);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layoutOther_3).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog name = (AlertDialog) ((DialogFragment) parameters.getFragmentManager().findFragmentByTag("InputAddDialog")).getDialog();
        ((EditText) name.findViewById(R.id.editTextSelectTemplate)).setText("pts");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, Files.readAllLines(Paths.get(ProjectManage.GetInstance().GetConfigDataDirectory(), "pts.cot")).size());
        parameters.findViewById(R.id.btApply).performClick();
        shadowOf(common).receiveResult(asked, Activity.RESULT_OK, shadowOf(parameters).getResultIntent());
        double[] n = new double[1], e = new double[1], h = new double[1];
        ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(30.01, 114.02, 10, n, e, h);
        assertArrayEquals(new double[] { 130.01, 314.02, 15 }, new double[] { n[0], e[0], h[0] }, 1e-6);

        // Indirect survey, as the map's collect menu opens it: polar, from (1000, 500, 10) 100 m due east, 2 m up.
        Activity indirect = Robolectric.buildActivity(ToolCalculateIndirectSurveyActivity.class).setup().get();
        assertEquals("N:1000.000\nE:600.000\nH:12.000\n", calculate(indirect, R.id.textViewIndirectSurveyResult, R.id.TextViewPointA1, "1000", R.id.TextViewPointA2, "500", R.id.TextViewPointA3, "10",
                R.id.editTextPointAngleAlpha, "+090°00′00.0000″", R.id.editTextPointLine, "100", R.id.editTextPointLineH, "2", R.id.buttonIndirectSurveyCaculate));
        // Total station picked as the method, the screen closed and opened again: Calculate answers that it failed.
        indirect.findViewById(R.id.layoutIndirectSurveySeclect).performClick();
        FirstStartUser.pick(indirect, "SelectDialog", 6);
        indirect.finish();
        indirect = Robolectric.buildActivity(ToolCalculateIndirectSurveyActivity.class).setup().get();
        indirect.findViewById(R.id.buttonIndirectSurveyCaculate).performClick();
        assertEquals(indirect.getString(R.string.CustomCaculateFaile), ShadowToast.getTextOfLatestToast());

        // The stakeout info screen opened with a line file lists the line's start and end.
        CStakeLineManage lines = new CStakeLineManage();
        tagPolylineItem line = new tagPolylineItem();
        line.setStartNorth(1000);
        line.setStartEast(500);
        line.setEndNorth(1100);
        line.setEndEast(600);
        lines.AddPolylineItem(line);
        String file = ProjectManage.GetInstance().GetStakeoutDataDirectory() + "/line.skl";
        lines.SaveLineFile(file);
        Activity info = Robolectric.buildActivity(ToolsPageStakeoutInfoActivity.class, new Intent().putExtra("StakeoutFilePath", file)).setup().get();
        ListView list = info.findViewById(R.id.listViewSurfaceCoordinate);
        assertEquals(2, list.getCount());
        assertEquals("1100.0000 600.0000", ((Map<?, ?>) list.getItemAtPosition(1)).get("Value0") + " " + ((Map<?, ?>) list.getItemAtPosition(1)).get("Value1"));
        ProjectManage.GetInstance().CloseProject();
    }
}
