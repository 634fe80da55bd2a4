/*
 * Converts one point between two coordinate systems. Each system is either the project's current
 * system or a .sys file, and each point is entered as plane xyh, Cartesian XYZ or geodetic BLH. A
 * forward solution reads the source fields, turns them into intermediate XYZ with the source
 * transform, then into the object form with the object transform. A back calculation runs the same
 * path from the object fields to the source fields. The shared state is the two radio indices and
 * the two coordinate system labels, whose text picks the transform when a calculation runs. Source
 * mode and values are saved to preferences in finish and restored in InitUI.
 */
package com.garnovex.toolcalculate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.location.CoordTransformFactory;
import com.garnovex.project.ProgramCoordinateSystemSelectActivity;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateCoordinateTransformActivity extends CustomActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
    /**
     * Degree-format fields for the source B and L, visible only in BLH mode (index 2); the plain
     * mEditTextSourceX/Y pair below serves modes 0 and 1, and setRadioGroupCheckedChanged shows
     * only one pair at a time.
     */
    private CustomEditTextForNumeral meditTextCoordinateSourceX;
    private CustomEditTextForNumeral meditTextCoordinateSourceY;
    private EditText mEditTextSourceX;
    private EditText mEditTextSourceY;
    /**
     * Object-side counterparts of the source fields above, with the same split between degree
     * fields for BLH and plain fields for xyh and XYZ.
     */
    private CustomEditTextForNumeral meditTextCoordinateObjectX;
    private CustomEditTextForNumeral meditTextCoordinateObjectY;
    private EditText mEditTextObjectX;
    private EditText mEditTextObjectY;

    /**
     * Third-component fields (h, Z or H depending on the mode), shared by every mode; an empty
     * field reads as 0.0 in the getEditView methods.
     */
    private EditText meditTextCoordinateSourceH;
    private EditText meditTextCoordinateObjectH;
    /**
     * The label text is the coordinate system name that getSourceCoordTransform and
     * getObjectCoordTransform resolve, so changing the label changes the transform used by the
     * next calculation.
     */
    private TextView mtextviewSourceCoordinateSystem, mtextviewObjectCoordinateSystem;
    /**
     * Source mode: 0 is xyh, 1 is XYZ, 2 is BLH, as set in onCheckedChanged; InitUI replaces -1
     * with the stored preference value.
     */
    private int mnRadioSourceSeclect = -1;
    /**
     * Object mode with the same 0/1/2 meaning; InitUI sets it back to xyh on every creation, since
     * only the source mode is saved.
     */
    private int mnRadioObjectSeclect = 0;
    /**
     * Index of the chosen system, passed to the selector activity as "CoordinateSystemIndex" and
     * updated from its result; -1 means not yet set, which InitUI checks.
     */
    private int mnSourceCoordinateSystemSeclect = -1;
    private int mnObjectCoordinateSystemSeclect = -1;
    /**
     * Opened in InitData and read in InitUI and finish, so InitData must run before either.
     */
    private SharedPreferences mPreferences = null;
    /**
     * Supplies the external coordinate dialogs, the current-point getters and the survey point
     * manager launches used by the dialog callback and onActivityResult.
     */
    private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_calculate_coordinate_transform);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.CoordinateTransformTitle);
        // InitData must come first: it opens mPreferences, which InitUI reads at once, and refills
        // the coordinate system name list that InitUI searches.
        InitData();
        InitUI();
    }

    /**
     * Finds the views, wires the listeners, restores the saved source mode and values, and gives
     * both coordinate system labels a starting value.
     */
    private void InitUI() {
        View layoutInputSourceCoordinate = findViewById(R.id.layoutInputSourceCoordinate);
        View layoutOutputObjectCoordinate = findViewById(R.id.layoutOutputObjectCoordinate);
        findViewById(R.id.layoutSourse).setOnClickListener(this);
        findViewById(R.id.layoutObject).setOnClickListener(this);
        Button buttonForwardSolution = (Button) findViewById(R.id.buttonForwardSolution);
        Button buttonBackCalculation = (Button) findViewById(R.id.buttonBackCalculation);
        if (layoutInputSourceCoordinate != null)
            layoutInputSourceCoordinate.setOnClickListener(this);
        if (layoutOutputObjectCoordinate != null)
            layoutOutputObjectCoordinate.setOnClickListener(this);
        if (buttonForwardSolution != null)
            buttonForwardSolution.setOnClickListener(this);
        if (buttonBackCalculation != null)
            buttonBackCalculation.setOnClickListener(this);

        meditTextCoordinateSourceX = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateInputX);
        meditTextCoordinateSourceY = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateInputY);
        mEditTextSourceX = (EditText) findViewById(R.id.EditTextInputX);
        mEditTextSourceY = (EditText) findViewById(R.id.EditTextInputY);

        meditTextCoordinateObjectX = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateOutputX);
        meditTextCoordinateObjectY = (CustomEditTextForNumeral) findViewById(R.id.editTextCoordinateOutputY);
        mEditTextObjectX = (EditText) findViewById(R.id.EditTextOutputX);
        mEditTextObjectY = (EditText) findViewById(R.id.EditTextOutputY);

        meditTextCoordinateSourceH = (EditText) findViewById(R.id.EditTextCoordinateInputH);
        meditTextCoordinateObjectH = (EditText) findViewById(R.id.EditTextCoordinateOutputH);

        mtextviewSourceCoordinateSystem = (TextView) findViewById(R.id.textviewSourceCoordinateSystem);
        mtextviewObjectCoordinateSystem = (TextView) findViewById(R.id.textviewObjectCoordinateSystem);

        RadioGroup radioGroupSourceCoordinate = (RadioGroup) findViewById(R.id.radioGroupSourceCoordinate);
        RadioGroup radioGroupObjectCoordinate = (RadioGroup) findViewById(R.id.radioGroupObjectCoordinate);
        if (radioGroupSourceCoordinate != null)
            radioGroupSourceCoordinate.setOnCheckedChangeListener(this);
        if (radioGroupObjectCoordinate != null)
            radioGroupObjectCoordinate.setOnCheckedChangeListener(this);
        // A stored value outside 0..2, including the -1 default on first run, falls back to 2, so
        // the screen opens in BLH mode.
        mnRadioSourceSeclect = mPreferences.getInt("RadioSourceSeclect", -1);
        if (mnRadioSourceSeclect < 0 || mnRadioSourceSeclect > 2)
            mnRadioSourceSeclect = 2;
        double dSourceX = 0.0;
        double dSourceY = 0.0;
        double dSourceH = 0.0;
        // An empty or missing string makes Double.valueOf throw, and the catch leaves the rest at
        // 0.0. A failure also skips the keys after it: with SourceX valid and SourceY empty, X is
        // kept while Y and H stay 0.0.
        try {
            dSourceX = Double.valueOf(mPreferences.getString("SourceX", ""));
            dSourceY = Double.valueOf(mPreferences.getString("SourceY", ""));
            dSourceH = Double.valueOf(mPreferences.getString("SourceH", ""));
        } catch (Exception e) {
        }
        // The radio must be applied before the values. onCheckedChanged clears the fields and sets
        // mnRadioSourceSeclect, which setEditViewSourceData then uses to choose between the plain
        // and degree fields.
        switch (mnRadioSourceSeclect) {
            case 0:
                onCheckedChanged(radioGroupSourceCoordinate, R.id.radioRourceXYH);
                break;
            case 1:
                onCheckedChanged(radioGroupSourceCoordinate, R.id.radioRourceXYZ);
                break;
            case 2:
                onCheckedChanged(radioGroupSourceCoordinate, R.id.radioRourceBLH);
                break;
            default:
                break;
        }
        setEditViewSourceData(dSourceX, dSourceY, dSourceH);
        // The object side always starts in xyh mode with empty fields.
        onCheckedChanged(radioGroupObjectCoordinate, R.id.radioObjectXYH);
        ControlDataSourceCoordinateSystem coordSystems = ControlDataSourceManager.ShareInstance()
                .GetControlDataSourceCoordinateSystem();
        if (coordSystems.GetCoordinateSystemNameList().size() != 0) {
            // Only on first setup (index still -1). The index becomes 1 when "WGS84.sys" is in the
            // list and 0 otherwise, and the label follows that choice.
            if (mnSourceCoordinateSystemSeclect < 0) {
                String strCoordSystemName = "WGS84.sys";
                mnSourceCoordinateSystemSeclect = 0;
                for (int i = 0; i < coordSystems.GetCoordinateSystemNameList().size(); i++) {
                    if (strCoordSystemName.compareTo(coordSystems.GetCoordinateSystemNameList().get(i)) == 0) {
                        mnSourceCoordinateSystemSeclect = 1;
                        // This shows the list's first entry, which InitData adds as WGS84.sys
                        // before any file names.
                        mtextviewSourceCoordinateSystem.setText(coordSystems.GetCoordinateSystemNameList().get(0));
                        break;
                    }
                }
                // Index 0 means the project-system string; the transform getters recognise that
                // exact text and use the project's coordinate system parameters.
                if (mnSourceCoordinateSystemSeclect == 0)
                    mtextviewSourceCoordinateSystem.setText(
                            getString(R.string.titleProgramCoordinateSystemModify1));
            }
            // The object side starts on the project system.
            if (mnObjectCoordinateSystemSeclect < 0) {
                mnObjectCoordinateSystemSeclect = 0;
                mtextviewObjectCoordinateSystem.setText(getString(R.string.titleProgramCoordinateSystemModify1));
            }
        }
    }

    /**
     * Fills the shared coordinate system name list and opens the preferences; the list is cleared
     * first so repeated creations do not add the same names again.
     */
    private void InitData() {
        mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
        ControlDataSourceCoordinateSystem controlDataSourceCoordSystems = ControlDataSourceManager.ShareInstance()
                .GetControlDataSourceCoordinateSystem();
        controlDataSourceCoordSystems.clear();
        String strCoordSystemDriectory = ProjectManage.GetInstance().GetCoordSysDataDirectory();
        File[] nameCoordinateSystempList = IOFileManage.getChildFiles(strCoordSystemDriectory, ".sys");
        String strWGS84 = "WGS84.sys";
        // WGS84.sys goes in first, so the loop below skips a file of that name to avoid listing it
        // twice.
        controlDataSourceCoordSystems.AddCoordinateSystemName(strWGS84);
        for (int i = 0; i < nameCoordinateSystempList.length; i++) {
            if (strWGS84.compareTo(nameCoordinateSystempList[i].getName()) != 0)
                controlDataSourceCoordSystems.AddCoordinateSystemName(nameCoordinateSystempList[i].getName());
        }
        // Mode 0 is Context.MODE_PRIVATE; the same preference file name is used when saving in
        // finish.
        mPreferences = getSharedPreferences("CoordinatePerference", 0);
    }

    @Override
    public void onClick(View v) {
        // The two label rows open the selector with the current index. Request code 100 marks a
        // source result and 200 an object result in onActivityResult.
        if (v.getId() == R.id.layoutInputSourceCoordinate) {
            Intent newIntent = new Intent(this, ProgramCoordinateSystemSelectActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("CoordinateSystemIndex", mnSourceCoordinateSystemSeclect);
            startActivityForResult(newIntent, 100);
        } else if (v.getId() == R.id.layoutOutputObjectCoordinate) {
            Intent newIntent = new Intent(this, ProgramCoordinateSystemSelectActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("CoordinateSystemIndex", mnObjectCoordinateSystemSeclect);
            startActivityForResult(newIntent, 200);
        } else if (v.getId() == R.id.layoutSourse) {
            getExtentCoordinateSource();
        } else if (v.getId() == R.id.layoutObject) {
            getExtentCoordinateObject();
        } else if (v.getId() == R.id.buttonForwardSolution) {
            CoordinateForwardSolution();
        } else if (v.getId() == R.id.buttonBackCalculation) {
            CoordinateBackCalculation();
        }
    }

    /**
     * Maps source mode 0/1/2 to dialog identifiers 100/101/102, which
     * onNewCustomDialogSingleSelectedListener uses to choose the getter and the field set; any
     * other mode opens nothing.
     */
    private void getExtentCoordinateSource() {
        switch (mnRadioSourceSeclect) {
        case 0:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 100);
            break;
        case 1:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 101);
            break;
        case 2:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 102);
            break;
        default:
            break;
        }
    }

    /**
     * Object-side version of the same mapping, with identifiers 200/201/202.
     */
    private void getExtentCoordinateObject() {
        switch (mnRadioObjectSeclect) {
        case 0:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 200);
            break;
        case 1:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 201);
            break;
        case 2:
            mExternalCoordinateManage.onCustomDialogSelected1(-1, 202);
            break;
        default:
            break;
        }
    }

    /**
     * Builds the transform for the source label. The project-system string selects the project's
     * parameters; any other text is loaded as a .sys file from the project coordinate system
     * directory. If loading fails, a default-constructed CCoordTransform is returned, so the
     * result is never null.
     */
    private CCoordTransform getSourceCoordTransform() {
        String SourceCoordinateSystem = mtextviewSourceCoordinateSystem.getText().toString();
        String strTemNameString = ProjectManage.GetInstance().GetCoordSysDataDirectory()
                + "/" + SourceCoordinateSystem;
        CCoordTransform coorTransform = null;
        // Compared by exact text, so this branch depends on the label still holding the string
        // InitUI or the selector wrote.
        if (SourceCoordinateSystem.equals(getString(R.string.titleProgramCoordinateSystemModify1))) {
            coorTransform = CoordTransformFactory
                    .GetInstance(ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar());
        } else {
            CCoordinateSystemManage coordSysManage1 = new CCoordinateSystemManage();
            if (coordSysManage1.LoadformFile(strTemNameString))
                coorTransform = CoordTransformFactory.GetInstance(coordSysManage1.GetCoordinateSystemPar());
            else
                coorTransform = new CCoordTransform();
        }
        return coorTransform;
    }

    /**
     * Same resolution as getSourceCoordTransform, applied to the object label.
     */
    private CCoordTransform getObjectCoordTransform() {
        String ObjectCoordinateSystem = mtextviewObjectCoordinateSystem.getText().toString();
        String strTemNameString = ProjectManage.GetInstance().GetCoordSysDataDirectory()
                + "/" + ObjectCoordinateSystem;
        CCoordTransform coorTransform = null;
        if (ObjectCoordinateSystem.equals(getString(R.string.titleProgramCoordinateSystemModify1))) {
            coorTransform = CoordTransformFactory
                    .GetInstance(ProjectCoordSystemManage.GetInstance().GetCoordinateSystemPar());
        } else {
            CCoordinateSystemManage coordSysManage = new CCoordinateSystemManage();
            if (coordSysManage.LoadformFile(strTemNameString))
                coorTransform = CoordTransformFactory.GetInstance(coordSysManage.GetCoordinateSystemPar());
            else
                coorTransform = new CCoordTransform();
        }
        return coorTransform;
    }

    /**
     * Source to object. The source input is turned into intermediate XYZ with the source transform
     * and then into the object mode with the object transform; the result goes into the object
     * fields.
     */
    private void CoordinateForwardSolution() {
        CCoordTransform SourceCoordTransform = getSourceCoordTransform();
        CCoordTransform ObjectCoordTransform = getObjectCoordTransform();
        // Plane xyh needs a projection, so a transform whose project type is PT_NULL is rejected
        // for an xyh side before any conversion, and the fields stay unchanged.
        if (mnRadioSourceSeclect == 0 && SourceCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            ShowTipsInfo(getResources().getString(R.string.tool_coordinate_transform_error));
            return;
        }
        if (mnRadioObjectSeclect == 0 && ObjectCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            ShowTipsInfo(getResources().getString(R.string.tool_coordinate_transform_error));
            return;
        }
        // Single-element arrays act as output parameters for the CCoordTransform methods; they
        // stay 0.0 if no case below runs.
        double[] dWGS84Source1 = new double[1];
        double[] dWGS84Source2 = new double[1];
        double[] dWGS84Source3 = new double[1];
        double[] deditViewInputData = getEditViewSourceData();
        // The _2 variants take the source-side input; case 0 reads x, y, h; case 1 reads X, Y, Z;
        // case 2 reads B, L, H in decimal degrees.
        switch (mnRadioSourceSeclect) {
        case 0:
            SourceCoordTransform.xyhtoXYZ_2(deditViewInputData[0], deditViewInputData[1],
                    deditViewInputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        case 1:
            SourceCoordTransform.XYZtoXYZ_2(deditViewInputData[0], deditViewInputData[1],
                    deditViewInputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        case 2:
            SourceCoordTransform.BLHtoXYZ_2(deditViewInputData[0], deditViewInputData[1],
                    deditViewInputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        default:
            break;
        }
        double[] dWGS84Object1 = new double[1];
        double[] dWGS84Object2 = new double[1];
        double[] dWGS84Object3 = new double[1];
        // The second stage uses the object transform, and the chosen method fixes what the three
        // object outputs mean.
        switch (mnRadioObjectSeclect) {
        case 0:
            ObjectCoordTransform.XYZtoxyh(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        case 1:
            ObjectCoordTransform.XYZtoXYZ(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        case 2:
            ObjectCoordTransform.XYZtoBLH(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        default:
            break;
        }
        // When the source is BLH and its system has no projection, the object values are
        // recomputed straight from the entered BLH with the object transform's BLHto methods,
        // replacing the two-stage result from above.
        if (mnRadioSourceSeclect == 2 && SourceCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            switch (mnRadioObjectSeclect) {
            case 0:
                ObjectCoordTransform.BLHtoxyh(deditViewInputData[0], deditViewInputData[1],
                        deditViewInputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            case 1:
                ObjectCoordTransform.BLHtoXYZ(deditViewInputData[0], deditViewInputData[1],
                        deditViewInputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            case 2:
                ObjectCoordTransform.BLHtoBLH(deditViewInputData[0], deditViewInputData[1],
                        deditViewInputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            default:
                break;
            }
        }
        setEditViewObjectData(dWGS84Object1[0], dWGS84Object2[0], dWGS84Object3[0]);
    }

    /**
     * Object to source, the reverse of CoordinateForwardSolution. The object fields go to
     * intermediate XYZ with the object transform, then to the source mode with the source
     * transform, and the source fields are overwritten.
     */
    private void CoordinateBackCalculation() {
        CCoordTransform SourceCoordTransform = getSourceCoordTransform();
        CCoordTransform ObjectCoordTransform = getObjectCoordTransform();
        // The same PT_NULL checks as the forward solution, for the same reason.
        if (mnRadioSourceSeclect == 0 && SourceCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            ShowTipsInfo(getResources().getString(R.string.tool_coordinate_transform_error));
            return;
        }
        if (mnRadioObjectSeclect == 0 && ObjectCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            ShowTipsInfo(getResources().getString(R.string.tool_coordinate_transform_error));
            return;
        }
        double[] dWGS84Source1 = new double[1];
        double[] dWGS84Source2 = new double[1];
        double[] dWGS84Source3 = new double[1];
        // Values are read according to mnRadioObjectSeclect, so a BLH object side is read from its
        // degree fields.
        double[] deditViewOutputData = getEditViewObjectData();
        switch (mnRadioObjectSeclect) {
        case 0:
            ObjectCoordTransform.xyhtoXYZ_2(deditViewOutputData[0], deditViewOutputData[1],
                    deditViewOutputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        case 1:
            ObjectCoordTransform.XYZtoXYZ_2(deditViewOutputData[0], deditViewOutputData[1],
                    deditViewOutputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        case 2:
            ObjectCoordTransform.BLHtoXYZ_2(deditViewOutputData[0], deditViewOutputData[1],
                    deditViewOutputData[2], dWGS84Source1, dWGS84Source2, dWGS84Source3);
            break;
        default:
            break;
        }
        double[] dWGS84Object1 = new double[1];
        double[] dWGS84Object2 = new double[1];
        double[] dWGS84Object3 = new double[1];
        // The second stage uses the source transform to express the point in the source mode.
        switch (mnRadioSourceSeclect) {
        case 0:
            SourceCoordTransform.XYZtoxyh(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        case 1:
            SourceCoordTransform.XYZtoXYZ(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        case 2:
            SourceCoordTransform.XYZtoBLH(dWGS84Source1[0], dWGS84Source2[0], dWGS84Source3[0],
                    dWGS84Object1, dWGS84Object2, dWGS84Object3);
            break;
        default:
            break;
        }
        // Same condition as the forward special case. The object transform's _2 methods convert
        // the entered object values straight to BLH for the source side, replacing the two-stage
        // result.
        if (mnRadioSourceSeclect == 2 && SourceCoordTransform.GetProjectType() == ProjectType.PT_NULL) {
            switch (mnRadioObjectSeclect) {
            case 0:
                ObjectCoordTransform.xyhtoBLH_2(deditViewOutputData[0], deditViewOutputData[1],
                        deditViewOutputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            case 1:
                ObjectCoordTransform.XYZtoBLH_2(deditViewOutputData[0], deditViewOutputData[1],
                        deditViewOutputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            case 2:
                ObjectCoordTransform.BLHtoBLH_2(deditViewOutputData[0], deditViewOutputData[1],
                        deditViewOutputData[2], dWGS84Object1, dWGS84Object2, dWGS84Object3);
                break;
            default:
                break;
            }
        }
        setEditViewSourceData(dWGS84Object1[0], dWGS84Object2[0], dWGS84Object3[0]);
    }

    /**
     * Returns {X or B, Y or L, third component}. Modes 0 and 1 read the plain fields; mode 2
     * parses the degree fields into decimal degrees.
     */
    private double[] getEditViewSourceData() {
        double[] deditViewInputData = new double[3];
        if (mnRadioSourceSeclect == 0 || mnRadioSourceSeclect == 1) {
            deditViewInputData[0] = StringToDouble(
                    mEditTextSourceX.getText().toString());
            deditViewInputData[1] = StringToDouble(
                    mEditTextSourceY.getText().toString());
        } else if (mnRadioSourceSeclect == 2) {
            deditViewInputData[0] = CommonFunction.getDecimalDegreeFromStrDegree(
                    meditTextCoordinateSourceX.getText().toString());
            deditViewInputData[1] = CommonFunction.getDecimalDegreeFromStrDegree(
                    meditTextCoordinateSourceY.getText().toString());
        }
        // An empty height field reads as 0.0 rather than being passed to StringToDouble.
        if (meditTextCoordinateSourceH.getText().toString().isEmpty())
            deditViewInputData[2] = 0.0;
        else
            deditViewInputData[2] = StringToDouble(
                    meditTextCoordinateSourceH.getText().toString());
        return deditViewInputData;
    }

    /**
     * Writes three values into the source fields chosen by mnRadioSourceSeclect, so the mode must
     * be set before calling. In BLH mode, dValue1 and dValue2 are decimal degrees and are turned
     * into degree strings.
     */
    private void setEditViewSourceData(double dValue1, double dValue2, double dValue3) {
        if (mnRadioSourceSeclect == 0 || mnRadioSourceSeclect == 1) {
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, so
            // the text can be parsed back later.
            mEditTextSourceX.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue1));
            mEditTextSourceY.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue2));
            // Moves the cursor to the end of the X text after the programmatic change.
            mEditTextSourceX.setSelection(mEditTextSourceX.getText().length());
        } else if (mnRadioSourceSeclect == 2) {
            meditTextCoordinateSourceX.setText(CommonFunction.getStrDegreeFromDecimalDegree(dValue1, 8, true));
            meditTextCoordinateSourceY.setText(CommonFunction.getStrDegreeFromDecimalDegree(dValue2, 8, true));
        }
        // The third field is always written, in every mode.
        meditTextCoordinateSourceH.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue3));
    }

    /**
     * Object-side counterpart of setEditViewSourceData, keyed on mnRadioObjectSeclect.
     */
    private void setEditViewObjectData(double dValue1, double dValue2, double dValue3) {
        if (mnRadioObjectSeclect == 0 || mnRadioObjectSeclect == 1) {
            mEditTextObjectX.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue1));
            mEditTextObjectY.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue2));
        } else if (mnRadioObjectSeclect == 2) {
            meditTextCoordinateObjectX.setText(CommonFunction.getStrDegreeFromDecimalDegree(dValue1, 8, true));
            meditTextCoordinateObjectY.setText(CommonFunction.getStrDegreeFromDecimalDegree(dValue2, 8, true));
        }
        meditTextCoordinateObjectH.setText(String.format(Locale.ENGLISH, CommonFunction.stringFormat, dValue3));
    }

    /**
     * Object-side counterpart of getEditViewSourceData, with the same array layout and the same
     * empty-height rule.
     */
    private double[] getEditViewObjectData() {
        double[] deditViewOutputData = new double[3];
        if (mnRadioObjectSeclect == 0 || mnRadioObjectSeclect == 1) {
            deditViewOutputData[0] = StringToDouble(
                    mEditTextObjectX.getText().toString());
            deditViewOutputData[1] = StringToDouble(
                    mEditTextObjectY.getText().toString());
        } else if (mnRadioObjectSeclect == 2) {
            deditViewOutputData[0] = CommonFunction.getDecimalDegreeFromStrDegree(
                    meditTextCoordinateObjectX.getText().toString());
            deditViewOutputData[1] = CommonFunction.getDecimalDegreeFromStrDegree(
                    meditTextCoordinateObjectY.getText().toString());
        }
        if (meditTextCoordinateObjectH.getText().toString().isEmpty())
            deditViewOutputData[2] = 0.0;
        else
            deditViewOutputData[2] = StringToDouble(
                    meditTextCoordinateObjectH.getText().toString());
        return deditViewOutputData;
    }

    /**
     * type 0 acts on the source side and 1 on the object side; bxy shows the plain X/Y fields and
     * bHL the degree fields.
     */
    private void setRadioGroupCheckedChanged(int type, boolean bxy, boolean bHL) {
        if (type == 0) {
            mEditTextSourceX.setVisibility(bxy ? View.VISIBLE : View.GONE);
            mEditTextSourceY.setVisibility(bxy ? View.VISIBLE : View.GONE);
            meditTextCoordinateSourceX.setVisibility(bHL ? View.VISIBLE : View.GONE);
            meditTextCoordinateSourceY.setVisibility(bHL ? View.VISIBLE : View.GONE);
            // Only the plain X/Y fields and the height are cleared here; the degree fields get
            // their empty or template text from onCheckedChanged.
            mEditTextSourceX.setText("");
            mEditTextSourceY.setText("");
            meditTextCoordinateSourceH.setText("");
        } else if (type == 1) {
            mEditTextObjectX.setVisibility(bxy ? View.VISIBLE : View.GONE);
            mEditTextObjectY.setVisibility(bxy ? View.VISIBLE : View.GONE);
            meditTextCoordinateObjectX.setVisibility(bHL ? View.VISIBLE : View.GONE);
            meditTextCoordinateObjectY.setVisibility(bHL ? View.VISIBLE : View.GONE);
            mEditTextObjectX.setText("");
            mEditTextObjectY.setText("");
            meditTextCoordinateObjectH.setText("");
        }
    }

    /**
     * Switches a side's mode, toggles which fields are visible, relabels the three inputs and
     * records the index. InitUI also calls it directly to apply a mode from code.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Checking the radio keeps the buttons in step when this is called from code.
        // RadioGroup.check returns without notifying again when the id is already checked, so the
        // listener call does not loop.
        group.check(checkId);
        if (group.getId() == R.id.radioGroupSourceCoordinate) {
            TextView textViewSourceX = ((TextView) findViewById(R.id.TextViewIntputX));
            TextView textViewSourceY = ((TextView) findViewById(R.id.TextViewIntputY));
            TextView textViewSourceH = ((TextView) findViewById(R.id.TextViewIntputH));
            if (checkId == R.id.radioRourceXYH) {
                setRadioGroupCheckedChanged(0, true, false);
                textViewSourceX.setText(getResources().getString(R.string.CoordinateTransformTextViewx));
                textViewSourceY.setText(getResources().getString(R.string.CoordinateTransformTextViewy));
                textViewSourceH.setText(getResources().getString(R.string.CoordinateTransformTextViewh));
                mnRadioSourceSeclect = 0;
            } else if (checkId == R.id.radioRourceXYZ) {
                setRadioGroupCheckedChanged(0, true, false);
                textViewSourceX.setText(getResources().getString(R.string.CoordinateTransformTextViewX));
                textViewSourceY.setText(getResources().getString(R.string.CoordinateTransformTextViewY));
                textViewSourceH.setText(getResources().getString(R.string.CoordinateTransformTextViewZ));
                mnRadioSourceSeclect = 1;
            } else if (checkId == R.id.radioRourceBLH) {
                setRadioGroupCheckedChanged(0, false, true);
                // The angle unit setting decides the degree fields' show string: unit 0 gets an
                // empty string and any other unit gets the zero degree-minute-second template.
                int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
                if (angleFormatType == 0) {
                    meditTextCoordinateSourceX.SetShowString("");
                    meditTextCoordinateSourceY.SetShowString("");
                } else {
                    meditTextCoordinateSourceX.SetShowString("+000°00′00.0000″");
                    meditTextCoordinateSourceY.SetShowString("+000°00′00.0000″");
                }
                textViewSourceX.setText(getResources().getString(R.string.CoordinateTransformTextViewB));
                textViewSourceY.setText(getResources().getString(R.string.CoordinateTransformTextViewL));
                textViewSourceH.setText(getResources().getString(R.string.CoordinateTransformTextViewH));
                mnRadioSourceSeclect = 2;
            }
        } else if (group.getId() == R.id.radioGroupObjectCoordinate) {
            TextView textViewOutputX = ((TextView) findViewById(R.id.textViewOutputX));
            TextView textViewOutputY = ((TextView) findViewById(R.id.textViewOutputY));
            TextView textViewOutputH = ((TextView) findViewById(R.id.textViewOutputH));
            if (checkId == R.id.radioObjectXYH) {
                setRadioGroupCheckedChanged(1, true, false);
                textViewOutputX.setText(getResources().getString(R.string.CoordinateTransformTextViewx));
                textViewOutputY.setText(getResources().getString(R.string.CoordinateTransformTextViewy));
                textViewOutputH.setText(getResources().getString(R.string.CoordinateTransformTextViewh));
                mnRadioObjectSeclect = 0;
            } else if (checkId == R.id.radioObjectXYZ) {
                setRadioGroupCheckedChanged(1, true, false);
                textViewOutputX.setText(getResources().getString(R.string.CoordinateTransformTextViewX));
                textViewOutputY.setText(getResources().getString(R.string.CoordinateTransformTextViewY));
                textViewOutputH.setText(getResources().getString(R.string.CoordinateTransformTextViewZ));
                mnRadioObjectSeclect = 1;
            } else if (checkId == R.id.radioObjectBLH) {
                setRadioGroupCheckedChanged(1, false, true);
                int angleFormatType = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
                if (angleFormatType == 0) {
                    meditTextCoordinateObjectX.SetShowString("");
                    meditTextCoordinateObjectY.SetShowString("");
                } else {
                    meditTextCoordinateObjectX.SetShowString("+000°00′00.0000″");
                    meditTextCoordinateObjectY.SetShowString("+000°00′00.0000″");
                }
                // The object BLH branch also clears the height, in addition to what
                // setRadioGroupCheckedChanged already clears.
                meditTextCoordinateObjectH.setText("");
                textViewOutputX.setText(getResources().getString(R.string.CoordinateTransformTextViewB));
                textViewOutputY.setText(getResources().getString(R.string.CoordinateTransformTextViewL));
                textViewOutputH.setText(getResources().getString(R.string.CoordinateTransformTextViewH));
                mnRadioObjectSeclect = 2;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar Up button closes the screen through finish, so the source state is saved
        // on that path too.
        if (android.R.id.home == itemId)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the source mode and the source values before closing, for InitUI to restore on the
     * next creation. In BLH mode the stored numbers are decimal degrees; for example, 30.5 is
     * stored as "30.5000000000" and shown again through the degree fields.
     */
    @Override
    public void finish() {
        SharedPreferences.Editor editor = mPreferences.edit();
        double[] dsource = getEditViewSourceData();
        editor.putInt("RadioSourceSeclect", mnRadioSourceSeclect);
        // Ten decimals in English locale produce strings that Double.valueOf in InitUI can parse.
        editor.putString("SourceX", String.format(Locale.ENGLISH, "%.10f", dsource[0]));
        editor.putString("SourceY", String.format(Locale.ENGLISH, "%.10f", dsource[1]));
        editor.putString("SourceH", String.format(Locale.ENGLISH, "%.10f", dsource[2]));
        // commit writes synchronously, so the values are stored before the activity finishes.
        editor.commit();
        super.finish();
        // The exit animation is set after super.finish so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    /**
     * Handles both the coordinate system selector results (100, 200) and the survey point picks
     * (10 to 12 for the source, 30 to 32 for the object). Nothing runs, not even super, when data
     * is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The selector returns both the system name, which becomes the label and so picks the
            // transform, and its list index for the next launch.
            if (requestCode == 100) {
                mtextviewSourceCoordinateSystem.setText(
                        data.getExtras().getString("CoordinateSystemSelected"));
                mnSourceCoordinateSystemSeclect = data.getExtras().getInt("CoordinateSystemIndex");
            } else if (requestCode == 200) {
                mtextviewObjectCoordinateSystem.setText(
                        data.getExtras().getString("CoordinateSystemSelected"));
                mnObjectCoordinateSystemSeclect = data.getExtras().getInt("CoordinateSystemIndex");
            }
            Bundle bundleReceive = data.getExtras();
            // Code 10 carries north, east and height for a source xyh point; if any value fails to
            // parse, the fields keep their old contents.
            if (requestCode == 10) {
                try {
                    double dResultX = Double.valueOf(bundleReceive.getString("ItemNorth"));
                    double dResultY = Double.valueOf(bundleReceive.getString("ItemEast"));
                    double dResultZ = Double.valueOf(bundleReceive.getString("ItemHigh"));
                    setEditViewSourceData(dResultX, dResultY, dResultZ);
                } catch (Exception e) {
                }
            } else if (requestCode == 11) {
                // Code 11 carries latitude, longitude and altitude, which the manager converts
                // into XYZ values for a source XYZ point. The fields are filled only when three
                // values come back.
                double[] result = mExternalCoordinateManage.getBLHToXYZCoor(
                        bundleReceive.getString("ItemLatitude"),
                        bundleReceive.getString("ItemLongitude"),
                        bundleReceive.getString("ItemAltitude"));
                try {
                    if (result.length == 3) {
                        setEditViewSourceData(result[0], result[1], result[2]);
                    }
                } catch (Exception e) {
                }
            } else if (requestCode == 12) {
                // Code 12 passes latitude and longitude straight to the BLH source fields, where
                // they are shown as degree strings.
                try {
                    double dResultX = Double.valueOf(bundleReceive.getString("ItemLatitude"));
                    double dResultY = Double.valueOf(bundleReceive.getString("ItemLongitude"));
                    double dResultZ = Double.valueOf(bundleReceive.getString("ItemAltitude"));
                    setEditViewSourceData(dResultX, dResultY, dResultZ);
                } catch (Exception e) {
                }
            } else if (requestCode == 30) {
                // Codes 30 to 32 mirror 10 to 12 but fill the object fields.
                try {
                    double dResultX = Double.valueOf(bundleReceive.getString("ItemNorth"));
                    double dResultY = Double.valueOf(bundleReceive.getString("ItemEast"));
                    double dResultZ = Double.valueOf(bundleReceive.getString("ItemHigh"));
                    setEditViewObjectData(dResultX, dResultY, dResultZ);
                } catch (Exception e) {
                }
            } else if (requestCode == 31) {
                double[] result = mExternalCoordinateManage.getBLHToXYZCoor(
                        bundleReceive.getString("ItemLatitude"),
                        bundleReceive.getString("ItemLongitude"),
                        bundleReceive.getString("ItemAltitude"));
                try {
                    if (result.length == 3) {
                        setEditViewObjectData(result[0], result[1], result[2]);
                    }
                } catch (Exception e) {
                }
            } else if (requestCode == 32) {
                try {
                    double dResultX = Double.valueOf(bundleReceive.getString("ItemLatitude"));
                    double dResultY = Double.valueOf(bundleReceive.getString("ItemLongitude"));
                    double dResultZ = Double.valueOf(bundleReceive.getString("ItemAltitude"));
                    setEditViewObjectData(dResultX, dResultY, dResultZ);
                } catch (Exception e) {
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles a pick in the external coordinate dialog. The identifier (100 to 102 source, 200 to
     * 202 object) tells which side and mode. selectIndex 0 takes the manager's current point;
     * selectIndex 1 opens the survey point manager, whose request code returns through
     * onActivityResult.
     */
    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
            int selectIndex, ArrayList<String> data) {
        if (uniqueIdentifier == 100) {
            if (selectIndex == 0) {
                double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                // The current plane point is used only when the manager returns exactly three
                // values.
                if (srcExtentGet.length == 3) {
                    setEditViewSourceData(srcExtentGet[0], srcExtentGet[1], srcExtentGet[2]);
                }
            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(10);
            }
        } else if (uniqueIdentifier == 101) {
            if (selectIndex == 0) {
                // XYZ arrives as strings. A parse failure keeps earlier components and leaves the
                // rest at 0.0; for example, if result[1] fails, X is kept and Y and Z are 0.0. The
                // fields are still written.
                String[] result = mExternalCoordinateManage.getXYZCoor();
                double dResultX = 0.0;
                double dResultY = 0.0;
                double dResultZ = 0.0;
                try {
                    dResultX = Double.valueOf(result[0]);
                    dResultY = Double.valueOf(result[1]);
                    dResultZ = Double.valueOf(result[2]);
                } catch (Exception e) {
                }
                setEditViewSourceData(dResultX, dResultY, dResultZ);
            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(11);
            }
        } else if (uniqueIdentifier == 102) {
            if (selectIndex == 0) {
                // The BLH values are written without a length check.
                double[] result = mExternalCoordinateManage.getBLHCoor();
                setEditViewSourceData(result[0], result[1], result[2]);
            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(12);
            }
        } else if (uniqueIdentifier == 200) {
            if (selectIndex == 0) {
                double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
                if (srcExtentGet.length == 3) {
                    setEditViewObjectData(srcExtentGet[0], srcExtentGet[1], srcExtentGet[2]);
                }
            } else if (selectIndex == 1) {
                // The object-side branches below repeat the source cases with the 30 to 32 request
                // codes and the object fields.
                mExternalCoordinateManage.onIntentSurveyPointManager(30);
            }
        } else if (uniqueIdentifier == 201) {
            if (selectIndex == 0) {
                String[] result = mExternalCoordinateManage.getXYZCoor();
                double dResultX = 0.0;
                double dResultY = 0.0;
                double dResultZ = 0.0;
                try {
                    dResultX = Double.valueOf(result[0]);
                    dResultY = Double.valueOf(result[1]);
                    dResultZ = Double.valueOf(result[2]);
                } catch (Exception e) {
                }
                setEditViewObjectData(dResultX, dResultY, dResultZ);
            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(31);
            }
        } else if (uniqueIdentifier == 202) {
            if (selectIndex == 0) {
                double[] result = mExternalCoordinateManage.getBLHCoor();
                setEditViewObjectData(result[0], result[1], result[2]);
            } else if (selectIndex == 1) {
                mExternalCoordinateManage.onIntentSurveyPointManager(32);
            }
        }
    }

}
