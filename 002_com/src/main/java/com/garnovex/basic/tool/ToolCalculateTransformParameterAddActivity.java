/*
 * Lets the user enter or edit one point pair for a transform-parameter calculation, with two flags
 * that choose whether elevation and the plane are used, and returns all eight values to the
 * calling activity. onCreate sets the title from the extras, InitUI wires the views and checks
 * both boxes, and InitData then overwrites fields and boxes from the extras. The check-box
 * listener keeps the two boolean fields in step with the boxes. Tapping a coordinate panel goes
 * through the coordinate manager's dialog to either a direct copy or the survey point manager,
 * whose reply onActivityResult applies. Complete packs everything into the result and finishes
 * with a slide transition.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class ToolCalculateTransformParameterAddActivity extends CustomActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

    /**
     * Assigned in InitData and used by onClick and the dialog callback, so it is null before
     * onCreate has finished.
     */
    private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
    private CustomEditTextForNumeral meditTextCoordinateGroundB;
    private CustomEditTextForNumeral meditTextCoordinateGroundL;
    /**
     * These mirror the two check boxes: onCheckedChanged updates them and
     * FinishDefaultTransformParameter returns them. They start true, and InitUI copies that into
     * the boxes.
     */
    private boolean mbUseHeight = true;
    private boolean mbUsePlane = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_transform_parameter_add);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // The flag picks the new-point title and otherwise the edit-point title; an absent flag
        // reads as false.
        if (bundle.getBoolean("IsAddNew")) {
            getActionBar().setTitle(R.string.TitleSettingStakeoutNewPoint);
        } else {
            getActionBar().setTitle(R.string.TitleSettingStakeoutEditPoint);
        }

        // InitUI must run before InitData, because it looks up the angle fields and attaches the
        // check-box listener that InitData relies on.
        InitUI();
        InitData();
    }
    private void InitData() {
        mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // B and L arrive as decimal degrees and are shown as formatted angle strings, with the
            // cursor moved to the end of each field.
            meditTextCoordinateGroundB.setText(CommonFunction.getStrDegreeFromDecimalDegree(
                    (bundle.getDouble("ItemResultSourceB")), 10, true));
            meditTextCoordinateGroundB.setSelection(meditTextCoordinateGroundB.getText().length());
            meditTextCoordinateGroundL.setText(CommonFunction.getStrDegreeFromDecimalDegree(
                    (bundle.getDouble("ItemResultSourceL")), 10, true));
            meditTextCoordinateGroundL.setSelection(meditTextCoordinateGroundL.getText().length());
            // Locale.ENGLISH keeps '.' as the decimal separator regardless of the device locale.
            setControlTxt(R.id.EditTextCoordinateGroundH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultSourceH"))));
            setControlTxt(R.id.EditTextCoordinateLeavelN, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownN"))));
            setControlTxt(R.id.EditTextCoordinateLeavelE, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownE"))));
            setControlTxt(R.id.EditTextCoordinateLeavelH, String.format(Locale.ENGLISH, CommonFunction.stringFormat, (bundle.getDouble("ItemResultKnownH"))));

            CheckBox cbUseElevation = (CheckBox) findViewById(R.id.checkBoxUseElevation);
            CheckBox cbUsePlane = (CheckBox) findViewById(R.id.checkBoxUsePlane);
            // Because InitUI has already attached the listener, these setChecked calls fire
            // onCheckedChanged, and that is how the incoming values reach mbUseHeight and
            // mbUsePlane. A missing key reads as false and unchecks its box.
            cbUseElevation.setChecked(bundle.getBoolean("ItemResultUseHeight"));
            cbUsePlane.setChecked(bundle.getBoolean("ItemResultUsePlane"));
        }
    }
    private void InitUI() {
        findViewById(R.id.layoutNEH).setOnClickListener(this);
        findViewById(R.id.layoutLevel).setOnClickListener(this);
        findViewById(R.id.btComplete).setOnClickListener(this);
        CheckBox cbUseElevation = (CheckBox) findViewById(R.id.checkBoxUseElevation);
        CheckBox cbUsePlane = (CheckBox) findViewById(R.id.checkBoxUsePlane);
        if (cbUseElevation != null) {
            cbUseElevation.setOnCheckedChangeListener(this);
        }
        if (cbUsePlane != null) {
            cbUsePlane.setOnCheckedChangeListener(this);
        }
        // Both boxes start checked from the field defaults, and InitData may override this when
        // extras are present.
        cbUseElevation.setChecked(mbUseHeight);
        cbUsePlane.setChecked(mbUsePlane);
        meditTextCoordinateGroundB = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateGroundB);
        meditTextCoordinateGroundL = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateGroundL);
        // Angle unit 0 clears the input pattern; any other value gives both angle fields a signed
        // degree, minute and second pattern.
        int iType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
        if (0 == iType) {
            meditTextCoordinateGroundB.SetShowString("");
            meditTextCoordinateGroundL.SetShowString("");
        } else {
            meditTextCoordinateGroundB.SetShowString("+000\u00b000\u203200.000000\u2033");
            meditTextCoordinateGroundL.SetShowString("+000\u00b000\u203200.000000\u2033");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Every way out, including Complete and the home button, plays the slide transition, because
     * overridePendingTransition runs right after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Going up finishes without setResult, so the caller receives RESULT_CANCELED.
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * B and L are turned from angle strings back into decimal degrees, and the other four fields
     * go through StringToDouble. The keys match the ones InitData reads, and the two flags come
     * from the mirrored fields rather than from the boxes.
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
        bundle.putBoolean("ItemResultUseHeight", mbUseHeight);
        bundle.putBoolean("ItemResultUsePlane", mbUsePlane);
        dataBack.putExtras(bundle);
        this.setResult(RESULT_OK, dataBack);
        this.finish();
    }
    @Override/*点击事件*/
    public void onClick(View v) {
        if (v.getId() == R.id.layoutNEH) {// 选择面板填值
            // The ids 100 and 200 return as templateItemId in
            // onNewCustomDialogSingleSelectedListener and choose the BLH or the NEH fields.
            mExternalCoordinateManage.onCustomDialogSelected1(-1,100);
        }
        else if (v.getId() == R.id.layoutLevel) {// 选择面板填值
            mExternalCoordinateManage.onCustomDialogSelected1(-1,200);
        }
        else if (v.getId() == R.id.btComplete) {
            FinishDefaultTransformParameter();
        }
    }
    /**
     * Any other compound button is ignored, so only these two ids change the flags.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBoxUseElevation) {
            mbUseHeight = isChecked;
        } else if (buttonView.getId() == R.id.checkBoxUsePlane) {
            mbUsePlane = isChecked;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only non-null data is applied, whatever resultCode is, and super is called only in that
        // case.
        if(data != null) {
            Bundle bundle = data.getExtras();
            // Request code 10 comes from the BLH branch: latitude and longitude strings are parsed
            // and reformatted as angles, and the altitude string is copied as it is.
            if (requestCode == 10) {
                meditTextCoordinateGroundB.setText(CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundle.getString("ItemLatitude")), 10, true));
                meditTextCoordinateGroundL.setText(CommonFunction.getStrDegreeFromDecimalDegree(Double.valueOf(bundle.getString("ItemLongitude")), 10, true));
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
        // Example: option 0 on the BLH dialog copies getBLHCoor at once, while option 1 passes
        // request code 10 to the point manager and the result arrives later in onActivityResult.
        if (templateItemId == 100) {
            if (which == 0) {
                double[] srcExtentGet = mExternalCoordinateManage.getBLHCoor();
                // An array of any other length leaves the fields as they were.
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
            // The ENH array is fetched before which is tested, so option 1 opens the point manager
            // only when the array has three values.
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
