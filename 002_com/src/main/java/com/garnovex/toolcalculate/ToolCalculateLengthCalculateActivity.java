/*
 * Computes the distance between a start point and an end point, each held in three input fields. A
 * radio group chooses plane mode, where the fields hold plain numbers and only the first two enter
 * the distance, or space mode, where fields 1 and 2 hold degree strings and all three enter it.
 * Switching modes resets fields 1 and 2 of each point, relabels all six fields and hides the
 * result. A point is filled by a selection callback keyed 100 for the start and 200 for the end,
 * either from a current position or through onIntentSurveyPointManager, whose reply
 * onActivityResult handles as request 10 or 11.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectManage;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateLengthCalculateActivity extends CustomActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

    /**
     * Fields 1 and 2 of the end and start points; the third field of each point is a plain
     * EditText looked up by id whenever it is needed.
     */
    private CustomEditTextForNumeral editTextEnd1;
    private CustomEditTextForNumeral editTextEnd2;
    private CustomEditTextForNumeral editTextStart1;
    private CustomEditTextForNumeral editTextStart2;

    /**
     * Singleton taken in InitUI; it opens the source dialog for a point and supplies the BLH
     * values used in space mode.
     */
    private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
    /**
     * Angle unit read from the program configuration in InitUI. It only picks the template the
     * four x/y fields take in space mode (setFieldTemplate).
     */
    private int angleFormatType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_length_calculate);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.ToolCalculateLengthCaculateTitle);

        // InitUI must follow setContentView, because every findViewById in it needs the inflated
        // layout.
        InitUI();
    }

    private void InitUI() {
        angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
        mExternalCoordinateManage = CustomExternalCoordinateManageNew
                .GetInstance(this);

        editTextEnd1 = (CustomEditTextForNumeral) findViewById(R.id.editTextEnd1);
        editTextEnd2 = (CustomEditTextForNumeral) findViewById(R.id.editTextEnd2);

        editTextStart1 = (CustomEditTextForNumeral) findViewById(R.id.editTextStart1);
        editTextStart2 = (CustomEditTextForNumeral) findViewById(R.id.editTextStart2);

        // setFieldTemplate must run after the four fields are found, since it writes into each
        // one; it also calls isPlane, so the radio group must already be in the layout.
        setFieldTemplate();

        findViewById(R.id.buttonAverageCaculate).setOnClickListener(
                ToolCalculateLengthCalculateActivity.this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupLengthCaculate);
        // isPlane reads this group on every call, so the layout must provide it even though this
        // registration checks for null.
        if (radioGroup != null) {
            radioGroup
                    .setOnCheckedChangeListener(ToolCalculateLengthCalculateActivity.this);
        }

        // Both fetch buttons share onClick, which passes identifier 100 or 200 to tell the two
        // points apart.
        findViewById(R.id.LengthStartExternalobtain).setOnClickListener(
                ToolCalculateLengthCalculateActivity.this);

        findViewById(R.id.LengthEndExternalobtain).setOnClickListener(
                ToolCalculateLengthCalculateActivity.this);

    }

    private boolean isPlane() {
        // True only while the plane radio button is checked; any other state, including nothing
        // checked (id -1), counts as space mode.
        return ((RadioGroup) findViewById(R.id.radioGroupLengthCaculate)).getCheckedRadioButtonId() == R.id.radioPlaneDistance;
    }

    /**
     * Plane mode and angle unit 0 get empty fields. Space mode with any other unit gets a zero
     * degree-minute-second template.
     */
    private void setFieldTemplate() {
        String strTemplate = isPlane() || angleFormatType == 0 ? "" : "+000°00\u203200.0000\u2033";
        // Only fields 1 and 2 of each point get a template; the third fields keep their text
        // across mode changes.
        for (CustomEditTextForNumeral editText : new CustomEditTextForNumeral[] { editTextStart1, editTextStart2, editTextEnd1, editTextEnd2 }) {
            editText.SetShowString(strTemplate);
            editText.setText(strTemplate);
        }
    }

    /** Fields 1 and 2 as the mode reads them: numbers in plane mode, degree strings in space mode. */
    private String getFieldText(double dValue) {
        // Locale.ENGLISH writes the number with a dot as decimal separator whatever the device
        // locale.
        return isPlane() ? String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue) : CommonFunction.getStrDegreeFromDecimalDegree(dValue, 8, true);
    }

    /**
     * Current plane position from the location singleton in north, east, height order, the order
     * setEditViewStartData and setEditViewEndData take in plane mode.
     */
    public double[] getNEHCoor() {
        double[] dest = new double[3];

        dest[0] = SouthLocation.GetInstance().getNorth();
        dest[1] = SouthLocation.GetInstance().getEast();
        dest[2] = SouthLocation.GetInstance().getHight();
        return dest;
    }

    /**
     * Current latitude, longitude and altitude, converted by the project's coordinate transform
     * into X, Y, Z.
     */
    public double[] getXYZCoor() {
        double[] dest = new double[3];

        dest[0] = SouthLocation.GetInstance().getLatitude();
        dest[1] = SouthLocation.GetInstance().getLongitude();
        dest[2] = SouthLocation.GetInstance().getAltitude();
        // BLHtoXYZ writes its outputs into these one-element arrays, the usual Java way to return
        // several primitives from one call.
        double[] dtemX = new double[1];
        double[] dtemY = new double[1];
        double[] dtemZ = new double[1];
        CCoordTransform coorTransform = ProjectManage.GetInstance()
                .getCoordTransform();
        coorTransform.BLHtoXYZ(dest[0],dest[1],dest[2],dtemX,dtemY,dtemZ);
        dest[0] = dtemX[0];
        dest[1] = dtemY[0];
        dest[2] = dtemZ[0];
        return dest;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonAverageCaculate) {
            LengthStartMatrixing();
        } else if (v.getId() == R.id.LengthStartExternalobtain) {
            // 100 is the identifier the selection callback below treats as the start point; 200 in
            // the next branch is the end point.
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
        } else if (v.getId() == R.id.LengthEndExternalobtain) {
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
        }
    }

    /**
     * Fields 1 and 2 take their values as the mode reads them, and field 3 as a plain number. Callers
     * pass north, east, height in plane mode and latitude, longitude, altitude in space mode.
     */
    private void setEditViewEndData(double dEnd1, double dEnd2, double dEnd3) {
        EditText editTextEnd3 = (EditText) findViewById(R.id.editTextEnd3);

        editTextEnd1.setText(getFieldText(dEnd1));
        editTextEnd2.setText(getFieldText(dEnd2));
        editTextEnd3.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat,dEnd3));
    }

    /**
     * Start-point counterpart of setEditViewEndData, with the same rules for fields 1, 2 and 3.
     */
    private void setEditViewStartData(double dStart1, double dStart2,
                                      double dStart3) {

        EditText editTextStart3 = (EditText) findViewById(R.id.editTextStart3);

        editTextStart1.setText(getFieldText(dStart1));
        editTextStart2.setText(getFieldText(dStart2));
        editTextStart3.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dStart3));
    }

    /**
     * Reads both points from the six fields and shows their distance. In space mode fields 1 and 2
     * of each point are parsed as degree strings, in plane mode as numbers (x, y); field 3 is a
     * number in both.
     */
    private void LengthStartMatrixing() {

        // Field 3 of each point is read in both modes, though plane mode leaves it out of the
        // distance.
        EditText editTextEnd3 = (EditText) findViewById(R.id.editTextEnd3);
        EditText editTextStart3 = (EditText) findViewById(R.id.editTextStart3);
        // The mode is read once so that all six fields are parsed under the same mode.
        boolean bPlane = isPlane();

        // 起点坐标
        double dStart1 = bPlane ? StringToDouble(editTextStart1.getText().toString()) : CommonFunction.getDecimalDegreeFromStrDegree(editTextStart1.getText().toString());
        double dStart2 = bPlane ? StringToDouble(editTextStart2.getText().toString()) : CommonFunction.getDecimalDegreeFromStrDegree(editTextStart2.getText().toString());
        double dStart3 = StringToDouble(editTextStart3.getText()
                .toString());

        // 终点坐标
        double dEnd1 = bPlane ? StringToDouble(editTextEnd1.getText().toString()) : CommonFunction.getDecimalDegreeFromStrDegree(editTextEnd1.getText().toString());
        double dEnd2 = bPlane ? StringToDouble(editTextEnd2.getText().toString()) : CommonFunction.getDecimalDegreeFromStrDegree(editTextEnd2.getText().toString());
        double dEnd3 = StringToDouble(editTextEnd3.getText()
                .toString());

        // Plane mode: the horizontal plane distance, without the height difference.
        double dResult = bPlane ? CommonFunction.GetDistance(dStart1, dStart2, dEnd1, dEnd2)
                : CommonFunction.GetDistance(dStart1,dStart2,dStart3,dEnd1,dEnd2,dEnd3);

        // A distance within 0.01 of zero counts as a failure: two identical points give 0, which
        // shows the tip and hides any earlier result instead of displaying 0.
        if (Math.abs(dResult) <= 0.01) {
            ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
            showResultUI(false);

        } else {
            showResultUI(true);

            // The label follows the mode and the number uses the shared format with
            // Locale.ENGLISH, so the separator is a dot.
            String strResult = getString(bPlane ? R.string.tools_plane_distance : R.string.SpaceDistance) + ":"
                    + String.format(Locale.ENGLISH, CommonFunction.stringFormat,dResult);
            setControlTxt(R.id.textViewCaculateResult, strResult);
            // Scrolls to the bottom so the newly shown result is in view; the null check tolerates
            // a layout without this scroll view.
            ScrollView scrollViewLenthCaculate = (ScrollView) findViewById(R.id.scrollView_length_calculate);
            if (scrollViewLenthCaculate != null) {
                scrollViewLenthCaculate
                        .fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
    }

    private void showResultUI(boolean show) {
        // GONE rather than INVISIBLE, so the hidden result panel takes no space.
        View resultShowView = findViewById(R.id.layoutFourParamResult);
        if (resultShowView != null) {
            resultShowView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only defers to the superclass; nothing in this screen is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            finish();
        }
        // Returns true for every item, so each selection is consumed here and never passed to the
        // superclass.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one from the home arrow, so closing always plays
        // this transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroupLengthCaculate) {
            // Switching modes hides any earlier result, since it no longer matches the new labels.
            // The x/y fields start again with the new mode's template. LengthStartMatrixing reads
            // the same six fields, as numbers in plane mode and as degrees in space mode.
            setFieldTemplate();
            // setFieldTemplate above already sees the new mode, because the group updates its
            // checked id before calling this listener. Both branches set the same six labels and
            // differ only in the string resources used.
            if (checkedId == R.id.radioPlaneDistance) {
                showResultUI(false);
                setControlTxt(R.id.TextViewStart1, getResources().getString(
                        R.string.CoordinateTransformTextViewx));
                setControlTxt(R.id.TextViewStart2, getResources().getString(
                        R.string.CoordinateTransformTextViewy));
                setControlTxt(R.id.TextViewStart3, getResources().getString(
                        R.string.CoordinateTransformTextViewh));

                setControlTxt(R.id.textViewEnd1, getResources().getString(
                        R.string.CoordinateTransformTextViewx));
                setControlTxt(R.id.textViewEnd2, getResources().getString(
                        R.string.CoordinateTransformTextViewy));
                setControlTxt(R.id.textViewEnd3, getResources().getString(
                        R.string.CoordinateTransformTextViewh));
            } else if (checkedId == R.id.radioSpaceDistance) {
                showResultUI(false);
                setControlTxt(R.id.TextViewStart1, getResources().getString(
                        R.string.CoordinateTransformTextViewX));
                setControlTxt(R.id.TextViewStart2, getResources().getString(
                        R.string.CoordinateTransformTextViewY));
                setControlTxt(R.id.TextViewStart3, getResources().getString(
                        R.string.CoordinateTransformTextViewH));

                setControlTxt(R.id.textViewEnd1, getResources().getString(
                        R.string.CoordinateTransformTextViewX));
                setControlTxt(R.id.textViewEnd2, getResources().getString(
                        R.string.CoordinateTransformTextViewY));
                setControlTxt(R.id.textViewEnd3, getResources().getString(
                        R.string.CoordinateTransformTextViewH));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent dataReceive) {

        // Without returned data nothing is applied and the superclass call is skipped as well.
        if (dataReceive == null) {
            return;
        }
        Bundle bundleReceive = dataReceive.getExtras();
        switch (requestCode) {
            // 设置起点的坐标信息
            case 10: {
                // Request 10 fills the start point; the current mode picks the keys,
                // north/east/high in plane mode and latitude/longitude/altitude in space mode.
                // Double.valueOf throws if an entry is missing or not a number.
                setEditViewStartData(Double.valueOf(bundleReceive.getString(isPlane() ? "ItemNorth" : "ItemLatitude")),
                        Double.valueOf(bundleReceive.getString(isPlane() ? "ItemEast" : "ItemLongitude")),
                        Double.valueOf(bundleReceive.getString(isPlane() ? "ItemHigh" : "ItemAltitude")));
            }
            break;
            // 设置终点的坐标信息
            case 11: {
                // Request 11 does the same for the end point.
                setEditViewEndData(Double.valueOf(bundleReceive.getString(isPlane() ? "ItemNorth" : "ItemLatitude")),
                        Double.valueOf(bundleReceive.getString(isPlane() ? "ItemEast" : "ItemLongitude")),
                        Double.valueOf(bundleReceive.getString(isPlane() ? "ItemHigh" : "ItemAltitude")));
            }
            break;
            default:
                break;
        }
        // Reached only when data was returned.
        super.onActivityResult(requestCode, resultCode, dataReceive);
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(
            int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        if (uniqueIdentifier == 100) {// 起点的坐标信息
            if (selectIndex == 0) {
                // Selection 0 copies the current position: getNEHCoor in plane mode, the manager's
                // BLH values in space mode. The length check skips the copy unless the array holds
                // exactly three values.
                double[] dExtentGet = isPlane() ? getNEHCoor() : mExternalCoordinateManage
                        .getBLHCoor();
                if (dExtentGet.length == 3) {
                    setEditViewStartData(dExtentGet[0], dExtentGet[1],
                            dExtentGet[2]);
                }

            } else if (selectIndex == 1) {
                // Selection 1 opens the survey point manager with request 10, the code
                // onActivityResult maps to the start point.
                mExternalCoordinateManage.onIntentSurveyPointManager(10);
            }
        } else if (uniqueIdentifier == 200) {// 终点的坐标信息
            // Same two choices for the end point, with request 11 for the survey point manager.
            if (selectIndex == 0) {
                double[] dExtentGet = isPlane() ? getNEHCoor() : mExternalCoordinateManage
                        .getBLHCoor();
                if (dExtentGet.length == 3) {
                    setEditViewEndData(dExtentGet[0], dExtentGet[1],
                            dExtentGet[2]);
                }

            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(11);
            }
        }
    }
}
