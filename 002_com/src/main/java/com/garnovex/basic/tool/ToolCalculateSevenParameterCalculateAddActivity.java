/*
 * Lets the user enter or edit one point pair for a seven-parameter calculation and sends all six
 * values back to the calling activity. The source point is latitude B, longitude L and height H,
 * and the known point is north, east and height. onCreate picks the title from the incoming
 * extras, InitUI wires the views and InitData prefills the fields from those same extras. Tapping
 * a coordinate panel asks the coordinate manager to show a choice dialog; the answer either copies
 * a current coordinate at once or opens the survey point manager, whose reply onActivityResult
 * writes into the fields. Complete parses every field back and finishes with RESULT_OK.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateSevenParameterCalculateAddActivity extends CustomActivity implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
    /**
     * Assigned in InitData, so it stays null until onCreate has run; onClick and the dialog
     * callback both call through it.
     */
    private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
    private CustomEditTextForNumeral meditTextCoordinateGroundB;
    private CustomEditTextForNumeral meditTextCoordinateGroundL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_seven_parameter_add);
        Bundle bundle = getIntent().getExtras();
        // With no extras, or with the flag false or absent, the edit-point title is shown.
        if (bundle != null && bundle.getBoolean("IsAddPointSever")) {
            getActionBar().setTitle(R.string.TitleSettingStakeoutNewPoint);
        } else {
            getActionBar().setTitle(R.string.TitleSettingStakeoutEditPoint);
        }
        // InitUI must run first because InitData writes into the two angle fields that InitUI
        // looks up; in the other order those fields are still null.
        InitUI();
        InitData();
    }
    private void InitData() {
        // The manager is created with this activity, which also implements the dialog listener
        // that receives the choice made in its dialog.
        mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // B and L arrive as decimal degrees and are shown as formatted angle strings, and the
            // cursor is then moved to the end of each field.
            meditTextCoordinateGroundB.setText(CommonFunction.getStrDegreeFromDecimalDegree(
                    (bundle.getDouble("ItemResultSourceB")), 10, true));
            meditTextCoordinateGroundB.setSelection(meditTextCoordinateGroundB.getText().length());
            meditTextCoordinateGroundL.setText(CommonFunction.getStrDegreeFromDecimalDegree(
                    (bundle.getDouble("ItemResultSourceL")), 10, true));
            meditTextCoordinateGroundL.setSelection(meditTextCoordinateGroundL.getText().length());
            // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale, so the
            // prefilled text does not depend on regional settings.
            setControlTxt(R.id.EditTextCoordinateGroundH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultSourceH"))));
            setControlTxt(R.id.EditTextCoordinateLeavelN, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownN"))));
            setControlTxt(R.id.EditTextCoordinateLeavelE, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownE"))));
            setControlTxt(R.id.EditTextCoordinateLeavelH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownH"))));
        }
    }
    private void InitUI() {
        findViewById(R.id.layoutNEH).setOnClickListener(this);
        findViewById(R.id.layoutLevel).setOnClickListener(this);
        findViewById(R.id.btComplete).setOnClickListener(this);
        meditTextCoordinateGroundB = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateGroundB);
        meditTextCoordinateGroundL = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateGroundL);
        // Angle unit 0 clears the input pattern; any other value gives both fields a signed
        // degree, minute and second pattern.
        int iType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();/*设置单位和类型*/
        if (0 == iType) {
            meditTextCoordinateGroundB.SetShowString("");
            meditTextCoordinateGroundL.SetShowString("");
        } else {
            meditTextCoordinateGroundB.SetShowString("+000\u00b000\u203200.000000\u2033");
            meditTextCoordinateGroundL.SetShowString("+000\u00b000\u203200.000000\u2033");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Going up finishes without setResult, so the caller receives RESULT_CANCELED and keeps
        // its own values.
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the six fields back: B and L are turned from angle strings into decimal degrees, and
     * the rest go through StringToDouble. The result uses the same six keys that InitData reads,
     * so the caller can pass it back unchanged for a later edit.
     */
    private void FinishDefaultTransformParameter() {
        EditText textViewCoordinateGroundH = (EditText) findViewById(R.id.EditTextCoordinateGroundH);
        EditText textViewCoordinateLeavelN = (EditText) findViewById(R.id.EditTextCoordinateLeavelN);
        EditText textViewCoordinateLeavelE = (EditText) findViewById(R.id.EditTextCoordinateLeavelE);
        EditText textViewCoordinateLeavelH = (EditText) findViewById(R.id.EditTextCoordinateLeavelH);
        double b = CommonFunction.getDecimalDegreeFromStrDegree(meditTextCoordinateGroundB.getText().toString());
        double l = CommonFunction.getDecimalDegreeFromStrDegree(meditTextCoordinateGroundL.getText().toString());
        double h = StringToDouble(textViewCoordinateGroundH.getText().toString());
        double northR = StringToDouble(textViewCoordinateLeavelN.getText().toString());
        double eastR = StringToDouble(textViewCoordinateLeavelE.getText().toString());
        double heightR = StringToDouble(textViewCoordinateLeavelH.getText().toString());
        Intent dataBack = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("ItemResultSourceB", b);
        bundle.putDouble("ItemResultSourceL", l);
        bundle.putDouble("ItemResultSourceH", h);
        bundle.putDouble("ItemResultKnownN", northR);
        bundle.putDouble("ItemResultKnownE", eastR);
        bundle.putDouble("ItemResultKnownH", heightR);
        dataBack.putExtras(bundle);
        this.setResult(RESULT_OK, dataBack);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutNEH) {// 选择面板填值
            // The ids 100 and 200 come back as templateItemId in
            // onNewCustomDialogSingleSelectedListener and decide which group of fields the answer
            // fills.
            mExternalCoordinateManage.onCustomDialogSelected1(-1,100);
        }
        else if (v.getId() == R.id.layoutLevel) {// 选择面板填值
            mExternalCoordinateManage.onCustomDialogSelected1(-1,200);
        }
        else if (v.getId() == R.id.btComplete) {
            FinishDefaultTransformParameter();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only non-null data is handled, and the fields are filled whatever resultCode is; super
        // is also called only in that case.
        if(data != null) {
            Bundle bundle = data.getExtras();
            // Request code 10 is the one the BLH branch passes to onIntentSurveyPointManager.
            // Latitude and longitude arrive as strings and are parsed and reformatted as angles,
            // while the altitude string is copied as it is.
            if (requestCode == 10) {
                meditTextCoordinateGroundB.setText(CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundle.getString("ItemLatitude")), 10, true));
                meditTextCoordinateGroundL.setText(CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundle.getString("ItemLongitude")), 10,  true));
                setControlTxt(R.id.EditTextCoordinateGroundH, bundle.getString("ItemAltitude"));
            } else if (requestCode == 11) {
                setControlTxt(R.id.EditTextCoordinateLeavelN, bundle.getString("ItemNorth"));
                setControlTxt(R.id.EditTextCoordinateLeavelE, bundle.getString("ItemEast"));
                setControlTxt(R.id.EditTextCoordinateLeavelH, bundle.getString("ItemHigh"));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onNewCustomDialogSingleSelectedListener(int templateItemId, int which,ArrayList<String> fileNames) {
        // Example: tap the BLH panel and choose option 1, and the manager receives request code
        // 10, so the chosen point later arrives in onActivityResult. Choosing option 0 instead
        // copies getBLHCoor into the fields at once.
        if (templateItemId == 100) {
            if (which == 0) {
                double[] srcExtentGet = mExternalCoordinateManage.getBLHCoor();
                // An array of any other length leaves the fields unchanged.
                if (srcExtentGet.length == 3) {
                    meditTextCoordinateGroundB.setText(CommonFunction.getStrDegreeFromDecimalDegree(srcExtentGet[0], 10,true));
                    meditTextCoordinateGroundL.setText(CommonFunction.getStrDegreeFromDecimalDegree(srcExtentGet[1], 10,true));
                    setControlTxt(R.id.EditTextCoordinateGroundH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (srcExtentGet[2])));
                }
            } else if (which == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(10);
            }
        }
        else if (templateItemId == 200) {
            // Here the ENH array is fetched before which is checked, so option 1 opens the point
            // manager only when that array holds three values.
            double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
            if(srcExtentGet.length == 3){
                if (which == 0) {
                    setControlTxt(R.id.EditTextCoordinateLeavelN, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (srcExtentGet[0])));
                    setControlTxt(R.id.EditTextCoordinateLeavelE,String.format(Locale.ENGLISH, CommonFunction.stringFormat, (srcExtentGet[1])));
                    setControlTxt(R.id.EditTextCoordinateLeavelH,String.format(Locale.ENGLISH, CommonFunction.stringFormat, (srcExtentGet[2])));
                } else if (which == 1) {
                    mExternalCoordinateManage.onIntentSurveyPointManager(11);
                }
            }
        }
    }
}
