/*
 * Screen for creating or editing a coordinate system. A system here is a target ellipsoid, a
 * projection with its parameters, seven-parameter, four-parameter, correction and height-fitting
 * sets, and an elevation calculation type with an optional grid file. InitData copies the current
 * values from the shared ControlDataSourceManager item, after first importing a file when the
 * intent carries one. The row clicks in onClick open sub-editors, and onActivityResult merges
 * their answers back into the fields and sets mbDataChange. OnSave builds a
 * CoordinateSystemParameter from those fields and writes it either to a .sys file in the project's
 * coordinate system directory or, in mode 3, to the project's own coordinate system. After a save
 * the user can apply the system to the project and recompute stored point coordinates through
 * RefurbishProjectData.
 */
package com.garnovex.basic.project;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basic.tool.ToolCalculateTransformParameterActivity;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystemUtil;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.CorrectParm;
import com.garnovex.coordtransform.DataProj;
import com.garnovex.coordtransform.DataProjLambert;
import com.garnovex.coordtransform.DataProjMKT;
import com.garnovex.coordtransform.DataProjMKTRSO;
import com.garnovex.coordtransform.DataProjMKTTWO;
import com.garnovex.coordtransform.DataProjTranMctor;
import com.garnovex.coordtransform.EllipsoidPar;
import com.garnovex.coordtransform.ElvCalcType;
import com.garnovex.coordtransform.FitParm;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.coordtransform.TranParm;
import com.garnovex.coordtransform.TranParm4;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectFileManage;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.southcxxlib.dicsvg.CSVG_File;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.io.File;
import java.util.ArrayList;

/**
 * mCurrentOperation selects the behaviour throughout: 0 creates a new .sys file, 1 edits an
 * existing one and may rename it, and 3 edits the project's own coordinate system. The sure
 * button, the calculate button and the projection dialog all depend on that mode through OnSave
 * and BackToMain.
 */
public class ProjectItemPageCoordinateSystemAddModifyActivity extends CustomActivity implements View.OnClickListener,
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Name box; its text, with .sys appended when missing, becomes the file name on save.
     */
    private EditText mEditTextCoordinateSystemName;
    /**
     * Becomes data_share when the intent's data URI could be read; onCreate then forces create
     * mode so the imported system is saved as a new file.
     */
    private data_type mType = data_type.data_self;
    /**
     * File name, including .sys, of the system being edited. It stays empty in create mode and is
     * updated after a rename, so a repeated save compares equal and does not rename again.
     */
    private String mstrSystemName = "";
    /**
     * 0 create, 1 modify, 3 project coordinate system; decided in InitData and reset to 0 for
     * shared files.
     */
    private int mCurrentOperation = 0;

    /**
     * Whether the action menu should show. afterTextChanged flips it only on empty/non-empty
     * transitions, so invalidateOptionsMenu is not called on every keystroke.
     */
    private boolean mIsShowActionMenu = false;
    /**
     * Set whenever an edit differs from the loaded values; OnSave and BackToMain clear it.
     */
    private boolean mbDataChange = false;

    /**
     * Index into the ellipsoid list; passed to CCoordTransform.GetEllipsoidByIndex on save.
     */
    private int mCurrentSelectDestEllipsoid = -1;
    /**
     * Ordinal of ProjectType; index 0 hides the projection settings row.
     */
    private int mCurrentSelectProjectiveModeIndex = 0;
    /**
     * Parameter lists read by OnSave by position. Sub-editor results may replace them wholesale,
     * and the Get... accessors pad each one to the length OnSave indexes.
     */
    private ArrayList<Double> mArrayProjectiveParam;
    private ArrayList<Double> mArraySevenParam;
    private ArrayList<Double> mArrayFourParam;
    private ArrayList<Double> mArrayCorrectionParam;
    private ArrayList<Double> mArrayHeightFittingParam;

    /**
     * Enable flag of the seven-parameter set despite its name; written to TranParm.setBValid and
     * shown on ModifyProjectAddSevenParam.
     */
    private boolean mIsUseServerParam = false;
    private boolean mIsUseFourParam = true;
    private boolean mIsUseCorrectParam = true;
    private boolean mIsUseHeightFittingParam = true;

    /**
     * Index into R.array.elv_cale_type_array, converted with ElvCalcType.swigToEnum on save; 0 or
     * less hides the grid file row.
     */
    private int mnElvCaleType = 0;
    /**
     * Grid file name picked from the .sgf and .ggf files in the coordinate system directory.
     */
    private String mstrElvGridFile = "";

    /**
     * Mirror of the checkBoxUseElevation state; when true, a successful save asks to apply the
     * system to the project.
     */
    boolean mbApply = false;

    /**
     * Where the shown data came from: the shared item (data_self) or a file passed in the intent
     * (data_share).
     */
    private enum data_type {
        data_self,
        data_share
    }

    /**
     * Lazily creates the seven-parameter list and pads it with zeros to seven entries, matching
     * indices 0..6 read in OnSave; a longer list is left as is. The padding grows the field's own
     * list in place.
     */
    private ArrayList<Double> GetArraySevenParam()
    {
        if(null == mArraySevenParam)
            mArraySevenParam = new ArrayList<Double>();

        while(mArraySevenParam.size() < 7)
        {
            mArraySevenParam.add(0.0);
        }

        return mArraySevenParam;
    }

    /**
     * Pads to six entries although OnSave reads only indices 0..3; an empty list becomes six
     * zeros.
     */
    private ArrayList<Double> GetArrayFourParam()
    {
        if(null == mArrayFourParam)
            mArrayFourParam = new ArrayList<Double>();

        while(mArrayFourParam.size() < 6)
        {
            mArrayFourParam.add(0.0);
        }

        return mArrayFourParam;
    }

    /**
     * Pads to three entries for the north, east and height corrections at indices 0..2.
     */
    private ArrayList<Double> GetArrayCorrectionParam()
    {
        if(null == mArrayCorrectionParam)
            mArrayCorrectionParam = new ArrayList<Double>();

        while(mArrayCorrectionParam.size() < 3)
        {
            mArrayCorrectionParam.add(0.0);
        }

        return mArrayCorrectionParam;
    }

    /**
     * Pads to eight entries: A0..A5 at 0..5, then N and E at 6 and 7, as OnSave assigns them.
     */
    private ArrayList<Double> GetArrayHeightFittingParam()
    {
        if(null == mArrayHeightFittingParam)
            mArrayHeightFittingParam = new ArrayList<Double>();

        while(mArrayHeightFittingParam.size() < 8)
        {
            mArrayHeightFittingParam.add(0.0);
        }

        return mArrayHeightFittingParam;
    }

    /**
     * Pads to nine entries; the highest index any projection case in OnSave reads is 7, the
     * two-point oblique Mercator scale.
     */
    private ArrayList<Double> GetArrayProjectiveParam()
    {
        if(null == mArrayProjectiveParam)
            mArrayProjectiveParam = new ArrayList<Double>();

        while(mArrayProjectiveParam.size() < 9)
        {
            mArrayProjectiveParam.add(0.0);
        }

        return mArrayProjectiveParam;
    }

    /**
     * Builds the edit form: it hides the list section of the shared layout, shows the confirm
     * section and wires the row clicks, then loads and shows the data. InitData must run first
     * because it decides mCurrentOperation, which picks between InitUIWhenCreate and
     * InitUIWhenModify; InitUI then fills the rows from the indices InitData loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_project_item_page_coor_system);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        {
            LinearLayout temlayoutList = (LinearLayout) findViewById(R.id.layoutCoordinateSystemList);
            temlayoutList.setVisibility(View.GONE);

            LinearLayout temlayoutComfirm = (LinearLayout) findViewById(R.id.layoutCoordinateComfirm);
            temlayoutComfirm.setVisibility(View.VISIBLE);

            LinearLayout temlayoutSpace = (LinearLayout) findViewById(R.id.layoutspace);
            temlayoutSpace.setVisibility(View.VISIBLE);

            mEditTextCoordinateSystemName = (EditText) findViewById(R.id.ModifyProjectCoordinateSystem);

            findViewById(R.id.LayoutProjectDestEllipsoid).setOnClickListener(this);
            findViewById(R.id.LayoutProjectModeSetting).setOnClickListener(this);
            findViewById(R.id.LayoutProjectSevenParam).setOnClickListener(this);
            findViewById(R.id.LayoutProjectFourParam).setOnClickListener(this);
            findViewById(R.id.LayoutProjectCorrectionParam).setOnClickListener(this);
            findViewById(R.id.LayoutProjectHeightFittingParam).setOnClickListener(this);

            // These two elevation rows are null-checked, so a layout without them still opens.
            LinearLayout temLayoutElvCaleTypeParam = (LinearLayout) findViewById(R.id.layoutcoordinatesystemelvcaletype);
            if(temLayoutElvCaleTypeParam != null)
                temLayoutElvCaleTypeParam.setOnClickListener(this);

            LinearLayout temLayoutElvGridModeFileParam = (LinearLayout) findViewById(R.id.layoutcoordinatesystemelvgridmodefile);
            if(temLayoutElvGridModeFileParam != null)
                temLayoutElvGridModeFileParam.setOnClickListener(this);

            InitData();

            // Mode 3 also goes through InitUIWhenModify, which retitles the screen and locks the
            // name box for it.
            if (mCurrentOperation == 0)
                InitUIWhenCreate();
            else if(mCurrentOperation == 1 || mCurrentOperation == 3)
            {
                InitUIWhenModify();
            }

            InitUI();

            // A file opened through the intent is treated as a new system. After the UI shows its
            // values, the mode drops to 0 and the stored name is cleared, so OnSave checks for a
            // clashing file and adds the name to the list instead of renaming.
            if (mType == data_type.data_share) {
                mCurrentOperation = 0;
                mstrSystemName = "";

                EditText temViewProjectName = (EditText) findViewById(R.id.EditTextViewCoordinateSystemName);
                temViewProjectName.setEnabled(true);
            }
        }
    }

    /**
     * Loads the edit state. With a data URI, the file is parsed by CCoordinateSystemManage and
     * pushed into the shared item through InitCoordSysUIdata. With no URI, getData() returns null,
     * the resulting NullPointerException lands in the empty catch, and mType stays data_self.
     * bFileShare becomes true even when LoadformFile returns false, as long as nothing threw.
     */
    private void InitData() {
        boolean bFileShare = false;

        try{
            Uri uri = getIntent().getData();
            String szPath = uri.getPath();
            File file = new File(szPath);

            String szFileName = file.getName();
            CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
            if (temCoordSysManage.LoadformFile(szPath)) {
                CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();

                ControlDataSourceCoordinateSystem.InitCoordSysUIdata(szFileName, temParameter);
            }
            bFileShare = true;
        }
        catch (Exception e){

        }

        if(bFileShare)
            mType = data_type.data_share;

        // The shared item drives every field below; with no item, the fields keep their declared
        // defaults and the mode stays 0.
        ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemItem coordinateSystemItem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem();

        if (coordinateSystemItem != null) {
            // An empty name means a new system (mode 0). Any stored name means edit (mode 1),
            // which also shows the action menu straight away.
            mCurrentOperation = coordinateSystemItem.GetCoordinateSystemName().isEmpty()?0:1;
            mIsShowActionMenu = mCurrentOperation!=0;
            mCurrentSelectDestEllipsoid = coordinateSystemItem.GetDestEllipsoidSelectIndex();
            mCurrentSelectProjectiveModeIndex = coordinateSystemItem.GetProjectiveMode();
            mArrayProjectiveParam = coordinateSystemItem.getProjectiveModeParams();

            mIsUseServerParam = coordinateSystemItem.GetIsUseSevenParam();
            mArraySevenParam = coordinateSystemItem.GetSevenParams();

            mIsUseFourParam = coordinateSystemItem.GetIsUseFourParam();
            mArrayFourParam = coordinateSystemItem.GetFourParams();

            mIsUseCorrectParam = coordinateSystemItem.GetIsUseCorrectionParam();
            mArrayCorrectionParam = coordinateSystemItem.GetCorrectionParams();

            mIsUseHeightFittingParam = coordinateSystemItem.GetIsUseHeightFittingParam();
            mArrayHeightFittingParam = coordinateSystemItem.GetHeightFittingParams();

            mnElvCaleType = coordinateSystemItem.GetElvCaleType();
            // Shows or hides the grid file row for the loaded type before its label is set.
            ProjectItemPageCoordinateSystemAddModifyActivity.this.UpdateUIElvCaleType(mnElvCaleType);

            mstrElvGridFile = coordinateSystemItem.GetElvGridFile();

            TextView textViewElvCaleType = (TextView)findViewById(R.id.textViewElvCaleType);
            // items[mnElvCaleType] requires the stored type to be a valid index into this array.
            String [] items = getResources().getStringArray(R.array.elv_cale_type_array);
            if(textViewElvCaleType != null)
                textViewElvCaleType.setText(items[mnElvCaleType]);

            TextView textViewElvGridModeFileName = (TextView)findViewById(R.id.textViewElvGridModeFileName);
            if(textViewElvGridModeFileName != null)
                textViewElvGridModeFileName.setText(mstrElvGridFile);


            // An extra CurrentParameter of 3 overrides the mode chosen above and switches to
            // editing the project's coordinate system. Bundle.getInt returns 0 for a missing key,
            // which leaves the mode unchanged.
            Bundle temBundle = this.getIntent().getExtras();
            if(null != temBundle)
            {
                int nParameterType = temBundle.getInt("CurrentParameter");
                if(3 == nParameterType)
                    mCurrentOperation = 3;
            }
        }
    }

    /**
     * Create mode hides the transform-calculation button, enables the name box and titles the
     * screen for a new system.
     */
    private void InitUIWhenCreate() {
        View temsureSave = findViewById(R.id.btCaculate);
        temsureSave.setVisibility(View.GONE);

        mEditTextCoordinateSystemName.setEnabled(true);
        View temView = findViewById(R.id.ModifyProjectCoordinateSystem);
        if (null != temView) {
            temView.setEnabled(true);
        }

        getActionBar().setTitle(R.string.AddNewCoorSys);
        mCurrentOperation = 0;
    }

    /**
     * Edit modes fill the name box from the shared item's name. Mode 1 shows the name without its
     * extension and keeps the box editable. Mode 3 shows the name unchanged under its own title
     * and disables the box, so the project's system name cannot be edited.
     */
    private void InitUIWhenModify() {
        getActionBar().setTitle(R.string.EditCurrentCoorSys);
        View temsureSave = findViewById(R.id.btCaculate);
        temsureSave.setVisibility(View.VISIBLE);

        mstrSystemName = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetCoordinateSystemName();
        String szShowName = mstrSystemName;
        if(mCurrentOperation == 1)
        {
            // Edit mode shows the text before the last '.', so "a.b.sys" is shown as "a.b".
            szShowName = mstrSystemName.substring(0, mstrSystemName.lastIndexOf('.'));
        }
        else if(mCurrentOperation == 3)
        {
            getActionBar().setTitle(R.string.titleProgramCoordinateSystemModify1);
            mEditTextCoordinateSystemName.setEnabled(false);
        }
        mEditTextCoordinateSystemName.setText(szShowName);
        // Puts the cursor at the end of the shown name.
        mEditTextCoordinateSystemName.setSelection(szShowName.length());

        View temView = findViewById(R.id.ModifyProjectCoordinateSystem);
        if (null != temView) {
            temView.setEnabled(true);
        }
    }

    /**
     * Fills the ellipsoid and projection labels and the four Open/Close labels from the loaded
     * state, and attaches the name filter and both button listeners. All of it is skipped when the
     * shared item is null.
     */
    private void InitUI() {
        ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
        ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemItem coordinateSystemItem = controlDataSourceCoordinateSystem.GetControlDataSourceCoordinateSystemItem();
        if (coordinateSystemItem != null) {
            TextView temdestEllipsoidTextView = (TextView) findViewById(R.id.ModifyProjectCoorSysAddDestEllipsoid);
            if (temdestEllipsoidTextView != null && mCurrentSelectDestEllipsoid < ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetEllipsoidItemsList().size()) {
                temdestEllipsoidTextView.setText(ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetEllipsoidItemsList().get(mCurrentSelectDestEllipsoid).GetEllipsoidName());
            }

            TextView temprojectiveModeSettingTextView = (TextView) findViewById(R.id.ModifyProjectAddProjectiveModeSetting);
            if (temprojectiveModeSettingTextView != null) {
                // ProjectType.values() is indexed by the stored ordinal, so the index must lie
                // within the enum.
                temprojectiveModeSettingTextView.setText(ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[mCurrentSelectProjectiveModeIndex]));
            }

            mEditTextCoordinateSystemName.addTextChangedListener(new TextWatcher() {
                private CharSequence mText;
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mText = s;
                    // Text containing .sys skips filtering, so a name shown with its extension is
                    // kept. Other text passes through stringFilter with limit 50. When the output
                    // differs, setText re-enters this watcher with the filtered text, and the
                    // change flag is set.
                    if(!s.toString().contains(".sys")) {
                        String temString = ControlDataSourceGlobalUtil.stringFilter(s.toString(), 50);

                        if (temString.compareTo(s.toString()) != 0) {
                            mbDataChange = true;
                            mEditTextCoordinateSystemName.setText(temString);
                            mEditTextCoordinateSystemName.setSelection(temString.length());
                            mText = temString;
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // mText holds the last text seen by onTextChanged, including a filtered
                    // replacement.
                    if(mText.length() > 0){
                        if(!mIsShowActionMenu){
                            mIsShowActionMenu = true;
                            invalidateOptionsMenu();
                        }
                    }else{
                        if(mIsShowActionMenu){
                            mIsShowActionMenu = false;
                            invalidateOptionsMenu();
                        }
                    }

                }
            });

            findViewById(R.id.btCaculate).setOnClickListener(this);

            // Each parameter set shows Open or Close according to its enable flag.
            setTextShowOpen(R.id.ModifyProjectAddSevenParam,mIsUseServerParam);
            setTextShowOpen(R.id.ModifyProjectAddFourParam,mIsUseFourParam);
            setTextShowOpen(R.id.ModifyProjectHeightFittingParam,mIsUseHeightFittingParam);
            setTextShowOpen(R.id.ModifyProjectCorrectParam,mIsUseCorrectParam);


            View temsureSave = findViewById(R.id.btcoorsyssure);
            temsureSave.setOnClickListener(this);
        }
    }

    /**
     * Merges a sub-editor's answer back into the fields. Request codes pair with onClick: 1001
     * ellipsoid, 1002 projection, 1003 seven parameters, 1005 four parameters, 1006 correction,
     * 1007 height fitting, and 100 the transform calculation tool. A null data intent changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {

            if (1001 == requestCode) {
                String szDestEclipsoidSelected = data.getExtras().getString("CoordinateSystemDestEclipsoidSelected");
                int nCoordinateSystemDestEclipsoidIndex = data.getExtras().getInt("CoordinateSystemDestEclipsoidIndex");

                TextView temdestEllipsoidTextView = (TextView) findViewById(R.id.ModifyProjectCoorSysAddDestEllipsoid);
                if (temdestEllipsoidTextView != null) {
                    temdestEllipsoidTextView.setText(szDestEclipsoidSelected);
                }

                // Only a different index counts as a change; reselecting the same ellipsoid leaves
                // mbDataChange as it was.
                if (mCurrentSelectDestEllipsoid != nCoordinateSystemDestEclipsoidIndex) {
                    mbDataChange = true;
                }

                mCurrentSelectDestEllipsoid = nCoordinateSystemDestEclipsoidIndex;
            } else if (1002 == requestCode) {
                // An exception while reading the returned list falls back to the current list.
                ArrayList<Double> newProjectiveParams = mArrayProjectiveParam;
                try{
                    newProjectiveParams = (ArrayList<Double>) data.getExtras().getBundle("data").getSerializable("CoordinateSystemProjectiveModeArrayParams");
                }
                catch (Exception e)
                {
                    newProjectiveParams = mArrayProjectiveParam;
                }

                int nProjectiveIndex = data.getExtras().getBundle("data").getInt("CoordinateSystemProjectiveModeIndex");

                if (mCurrentSelectProjectiveModeIndex != nProjectiveIndex) {
                    mbDataChange = true;
                }

                mCurrentSelectProjectiveModeIndex = nProjectiveIndex;

                // Compares element by element over the shorter list with a 1e-10 tolerance. For
                // example, 2.0 against 2.00000000001 differs by 1e-11 and is no change, while 2.0
                // against 2.001 is. The loop stops once mbDataChange is true, which happens on the
                // first pass if an earlier edit already set it.
                for(int i = 0; i < newProjectiveParams.size() && i < mArrayProjectiveParam.size();++i)
                {
                    double dbTem = Math.abs(newProjectiveParams.get(i) - mArrayProjectiveParam.get(i));
                    if(dbTem > 0.0000000001)
                    {
                        mbDataChange = true;
                    }

                    if(mbDataChange)
                    {
                        break;
                    }
                }
                // The returned list replaces the old one even when no difference was found.
                mArrayProjectiveParam = newProjectiveParams;

                TextView temprojectiveModeSettingTextView = (TextView) findViewById(R.id.ModifyProjectAddProjectiveModeSetting);
                if (temprojectiveModeSettingTextView != null) {
                    temprojectiveModeSettingTextView.setText(ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[mCurrentSelectProjectiveModeIndex]));
                }
            } else if (1003 == requestCode) {
                // Same read, compare and replace steps as the projection branch, for the seven
                // parameters.
                ArrayList<Double> newArraySevenParam = mArraySevenParam;
                try{
                    newArraySevenParam = (ArrayList<Double>) data.getExtras().getBundle("data").getSerializable("SevenParamsArray");
                }
                catch (Exception e)
                {
                    newArraySevenParam = mArraySevenParam;
                }

                for(int i = 0; i < newArraySevenParam.size() && i < mArraySevenParam.size();++i)
                {
                    double dbTem = Math.abs(newArraySevenParam.get(i) - mArraySevenParam.get(i));
                    if(dbTem > 0.0000000001)
                    {
                        mbDataChange = true;
                    }

                    if(mbDataChange)
                    {
                        break;
                    }
                }
                mArraySevenParam = newArraySevenParam;

                // SevenParamShow carries the editor's enable state and sets both the Open/Close
                // label and mIsUseServerParam. This flag on its own does not set mbDataChange.
                boolean bTextShow = data.getExtras().getBundle("data").getBoolean("SevenParamShow");
                setTextShowOpen(R.id.ModifyProjectAddSevenParam, bTextShow);
                mIsUseServerParam = bTextShow;
            } else if(1005 == requestCode){
                // Same read, compare and replace steps for the four parameters; FourParamShow
                // drives the enable flag.
                ArrayList<Double> newArrayFourParam = mArrayFourParam;
                try{
                    newArrayFourParam = (ArrayList<Double>) data.getExtras().getBundle("data").getSerializable("FourParamsArray");
                }
                catch (Exception e)
                {
                    newArrayFourParam = mArrayFourParam;
                }

                for(int i = 0; i < newArrayFourParam.size() && i < mArrayFourParam.size();++i)
                {
                    double dbTem = Math.abs(newArrayFourParam.get(i) - mArrayFourParam.get(i));
                    if(dbTem > 0.0000000001)
                    {
                        mbDataChange = true;
                    }
                    if(mbDataChange)
                    {
                        break;
                    }
                }
                mArrayFourParam = newArrayFourParam;

                boolean bTextShow = data.getExtras().getBundle("data").getBoolean("FourParamShow");
                setTextShowOpen(R.id.ModifyProjectAddFourParam,bTextShow);
                mIsUseFourParam = bTextShow;
            }else if(1006 == requestCode){
                // Same steps for the correction parameters; CorrectParamsShow drives the enable
                // flag.
                ArrayList<Double> newArrayCorrectionParam = mArrayCorrectionParam;
                try{
                    newArrayCorrectionParam = (ArrayList<Double>) data.getExtras().getBundle("data").getSerializable("CorrectParamsArray");
                }
                catch (Exception e)
                {
                    newArrayCorrectionParam = mArrayCorrectionParam;
                }

                for(int i = 0; i < newArrayCorrectionParam.size() && i < mArrayCorrectionParam.size();++i)
                {
                    double dbTem = Math.abs(newArrayCorrectionParam.get(i) - mArrayCorrectionParam.get(i));
                    if(dbTem > 0.0000000001)
                    {
                        mbDataChange = true;
                    }

                    if(mbDataChange)
                    {
                        break;
                    }
                }
                mArrayCorrectionParam = newArrayCorrectionParam;

                boolean bTextShow = data.getExtras().getBundle("data").getBoolean("CorrectParamsShow");
                setTextShowOpen(R.id.ModifyProjectCorrectParam,bTextShow);
                mIsUseCorrectParam = bTextShow;
            }else if(1007 == requestCode){
                // Same steps for the height-fitting parameters; HeightFittingParamShow drives the
                // enable flag.
                ArrayList<Double> newArrayHeightFittingParam = mArrayHeightFittingParam;
                try{
                    newArrayHeightFittingParam = (ArrayList<Double>) data.getExtras().getBundle("data").getSerializable("HeightFittingParamsArray");
                }
                catch (Exception e)
                {
                    newArrayHeightFittingParam = mArrayHeightFittingParam;
                }

                for(int i = 0; i < newArrayHeightFittingParam.size() && i < mArrayHeightFittingParam.size();++i)
                {
                    double dbTem = Math.abs(newArrayHeightFittingParam.get(i) - mArrayHeightFittingParam.get(i));
                    if(dbTem > 0.0000000001)
                    {
                        mbDataChange = true;
                    }

                    if(mbDataChange)
                    {
                        break;
                    }
                }
                mArrayHeightFittingParam = newArrayHeightFittingParam;

                boolean bTextShow = data.getExtras().getBundle("data").getBoolean("HeightFittingParamShow");
                setTextShowOpen(R.id.ModifyProjectHeightFittingParam,bTextShow);
                mIsUseHeightFittingParam = bTextShow;
            }else if(100 == requestCode){
                // The calculation tool's answer is applied only on RESULT_OK. Each of the seven,
                // four and height-fitting sets is enabled, and its list replaced, when the tool's
                // flag (temParm, temParm4, temFitParm) is true. A false flag disables the set but
                // keeps its old list. Correction is always switched off.
                if(resultCode == RESULT_OK){
                    try {
                        Bundle bundle = data.getExtras();

                        if(bundle.getBoolean("temParm")){
                            mIsUseServerParam = bundle.getBoolean("temParm");
                            setTextShowOpen(R.id.ModifyProjectAddSevenParam,mIsUseServerParam);
                            mArraySevenParam = (ArrayList<Double>)bundle.getSerializable("SevenParam");
                        } else {
                            mIsUseServerParam = false;
                            setTextShowOpen(R.id.ModifyProjectAddSevenParam,mIsUseServerParam);
                        }

                        if(bundle.getBoolean("temParm4")) {
                            mIsUseFourParam = bundle.getBoolean("temParm4");
                            setTextShowOpen(R.id.ModifyProjectAddFourParam,mIsUseFourParam);
                            mArrayFourParam = (ArrayList<Double>)bundle.getSerializable("FourParam");
                        } else {
                            mIsUseFourParam = false;
                            setTextShowOpen(R.id.ModifyProjectAddFourParam,mIsUseFourParam);
                        }

                        mIsUseCorrectParam = false;
                        setTextShowOpen(R.id.ModifyProjectCorrectParam,mIsUseCorrectParam);

                        if(bundle.getBoolean("temFitParm")) {
                            mIsUseHeightFittingParam = bundle.getBoolean("temFitParm");
                            setTextShowOpen(R.id.ModifyProjectHeightFittingParam,mIsUseHeightFittingParam);
                            mArrayHeightFittingParam = (ArrayList<Double>)bundle.getSerializable("HeightFittingParam");
                        } else {
                            mIsUseHeightFittingParam = false;
                            setTextShowOpen(R.id.ModifyProjectHeightFittingParam,mIsUseHeightFittingParam);
                        }

                        // Reached only if nothing above threw. An exception leaves the sets
                        // updated before it changed and mbDataChange untouched.
                        mbDataChange = true;
                    }
                    catch(Exception e)
                    {

                    }
                }
            }
        }
    }

    /**
     * Saves silently first, and a failed save stops here. The tool receives the shared item's
     * coordinate system name and answers under request code 100.
     */
    private void OnCalculateTransformParameter(){
        if (!OnSave(false))
            return;
        Intent intent = new Intent(this, ToolCalculateTransformParameterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CoordSystemName",ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetCoordinateSystemName());
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
    }

    /**
     * Builds a CoordinateSystemParameter from the fields and writes it out. It returns false on an
     * empty name, on a name already used by another file, or when the parameter has no projection
     * block. Past those checks it returns the SaveasFile result, or true in mode 3. In mode 3 the
     * result goes to the project's coordinate system instead of a .sys file.
     */
    private boolean OnSave(boolean bSaveTips) {
        boolean bSuccess = false;
        {
            String strCoordinateSystemName = mEditTextCoordinateSystemName.getText().toString();

            // An empty name is rejected with a toast, and the method returns false.
            if(strCoordinateSystemName.isEmpty())
            {
                Toast.makeText(this, getString(R.string.setting_coordinate_system_add_no_name_tips), Toast.LENGTH_SHORT).show();
            }
            else {

                // Name checks and renaming apply only to the file modes 0 and 1; mode 3 goes
                // straight to building the parameter.
                if (mCurrentOperation == 0 || mCurrentOperation == 1) {
                    String szsyspath = ProjectManage.GetInstance().GetCoordSysDataDirectory();

                    {
                        // Appends .sys unless it appears anywhere in the name, ignoring case: Site
                        // becomes Site.sys, while site.SYS is kept as typed.
                        if (strCoordinateSystemName.toLowerCase().indexOf(".sys") < 0)
                            strCoordinateSystemName += ".sys";

                        // Only a name that differs from the stored one, ignoring case, is checked
                        // against the directory. In mode 1, Old.sys edited to New gives New.sys.
                        // If New.sys exists, the save aborts; otherwise the file and its list
                        // entry are renamed and mstrSystemName becomes New.sys. In mode 0 the
                        // stored name is empty, so any existing file with the typed name blocks
                        // the save.
                        if (strCoordinateSystemName.compareToIgnoreCase(mstrSystemName) != 0) {
                            File file = new File(szsyspath, strCoordinateSystemName);
                            if (file.exists()) {
                                Toast.makeText(this, getString(R.string.setting_coordinate_system_add_exists_tips), Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                if (mCurrentOperation == 1) {
                                    IOFileManage.renameFile(szsyspath + "/" + mstrSystemName, szsyspath + "/" + strCoordinateSystemName);
                                    ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().ReNameCoordinateSystemName(mstrSystemName, strCoordinateSystemName);
                                    mstrSystemName = strCoordinateSystemName;
                                }
                            }
                        }
                    }
                }

                // A fresh manager's parameter object is filled field by field below; fields not
                // set here keep whatever GetCoordinateSystemPar returned.
                CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
                CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();

                CCoordTransform temCoordTransform = new CCoordTransform();
                EllipsoidPar temEllipsoidPar = new EllipsoidPar();
                temCoordTransform.GetEllipsoidByIndex(mCurrentSelectDestEllipsoid, temEllipsoidPar);
                temParameter.setEllipPar(temEllipsoidPar);

                // Padding first keeps every get(i) below in range, whatever lengths the
                // sub-editors returned.
                mArrayProjectiveParam = GetArrayProjectiveParam();
                mArraySevenParam = GetArraySevenParam();
                mArrayFourParam = GetArrayFourParam();
                mArrayHeightFittingParam = GetArrayHeightFittingParam();
                mArrayCorrectionParam = GetArrayCorrectionParam();

                // swigToEnum maps the stored index to a ProjectType. The switch then fills only
                // that type's block, reading the projection list by position.
                temParameter.setNProjType(ProjectType.swigToEnum(mCurrentSelectProjectiveModeIndex));
                DataProj temdataProj = temParameter.getProjPar();
                if (temdataProj == null) {
                    return false;
                }
                // Projection types not listed here leave the projection block as the parameter
                // object held it.
                switch (temParameter.getNProjType()) {
                    case PT_GAUSS:
                    case PT_UTM:
                    case PT_STEREO_GRAPHIC:
                    case PT_DUAL_STEREO: {
                        // Layout for these four types: 0 north, 1 east, 2 central meridian, 3 base
                        // latitude, 4 scale, 5 projection altitude.
                        DataProjTranMctor tran = temdataProj.getDptm();

                        tran.setDbN(mArrayProjectiveParam.get(0));
                        tran.setDbE(mArrayProjectiveParam.get(1));
                        tran.setDbCentMerd(mArrayProjectiveParam.get(2));
                        tran.setDbBaseLat(mArrayProjectiveParam.get(3));
                        tran.setDbScale(mArrayProjectiveParam.get(4));
                        tran.setDbPrjAlt(mArrayProjectiveParam.get(5));

                        temdataProj.setDptm(tran);
                    }
                    break;
                    case PT_MKT_TANG:
                    case PT_MKT_CUT: {
                        // Mercator layout: 0..3 as for the transverse case, and 4 is the cut
                        // latitude.
                        DataProjMKT mkt = temdataProj.getDpm();

                        mkt.setDbN(mArrayProjectiveParam.get(0));
                        mkt.setDbE(mArrayProjectiveParam.get(1));
                        mkt.setDbCentMerd(mArrayProjectiveParam.get(2));
                        mkt.setDbBaseLat(mArrayProjectiveParam.get(3));
                        mkt.setDbCutLat(mArrayProjectiveParam.get(4));

                        temdataProj.setDpm(mkt);
                    }
                    break;
                    case PT_OLIQUE_MERCATOR_RSO: {
                        // Same 0..3 layout, then 4 azimuth and 5 scale.
                        DataProjMKTRSO mkt = temdataProj.getDpmr();

                        mkt.setDbN(mArrayProjectiveParam.get(0));
                        mkt.setDbE(mArrayProjectiveParam.get(1));
                        mkt.setDbCentMerd(mArrayProjectiveParam.get(2));
                        mkt.setDbBaseLat(mArrayProjectiveParam.get(3));
                        mkt.setDbAzimuth(mArrayProjectiveParam.get(4));
                        mkt.setDbScale(mArrayProjectiveParam.get(5));

                        temdataProj.setDpmr(mkt);
                    }
                    break;
                    case PT_OBLIQUE_MERCATOR_TWO: {
                        // The two-point oblique Mercator has no central meridian. Slot 2 holds the
                        // base latitude, slots 3..6 the two points' longitude and latitude, and
                        // slot 7 the scale.
                        DataProjMKTTWO mkt = temdataProj.getDpmt();

                        mkt.setDbN(mArrayProjectiveParam.get(0));
                        mkt.setDbE(mArrayProjectiveParam.get(1));
                        mkt.setDbBaseLat(mArrayProjectiveParam.get(2));
                        mkt.setDbLon1(mArrayProjectiveParam.get(3));
                        mkt.setDbLat1(mArrayProjectiveParam.get(4));
                        mkt.setDbLon2(mArrayProjectiveParam.get(5));
                        mkt.setDbLat2(mArrayProjectiveParam.get(6));
                        mkt.setDbScale(mArrayProjectiveParam.get(7));

                        temdataProj.setDpmt(mkt);
                    }
                    break;
                    case PT_LAMBERT:
                    case PT_LAMBERT_DUAL_LAT: {
                        // Lambert layout: 0..3 as for the transverse case, 4 and 5 the standard
                        // parallels, 6 the scale.
                        DataProjLambert lmt = temdataProj.getDpl();

                        lmt.setDbN(mArrayProjectiveParam.get(0));
                        lmt.setDbE(mArrayProjectiveParam.get(1));
                        lmt.setDbCentMerd(mArrayProjectiveParam.get(2));
                        lmt.setDbBaseLat(mArrayProjectiveParam.get(3));
                        lmt.setDbStdParallel1(mArrayProjectiveParam.get(4));
                        lmt.setDbStdParallel2(mArrayProjectiveParam.get(5));
                        lmt.setDbScale(mArrayProjectiveParam.get(6));

                        temdataProj.setDpl(lmt);
                    }
                    break;
                }
                temParameter.setProjPar(temdataProj);

                // Seven parameters in order X, Y, Z, the three rotations and the scale; the enable
                // flag comes from mIsUseServerParam.
                TranParm temTranParm = temParameter.getSevenPar();
                temTranParm.setBValid(mIsUseServerParam);
                temTranParm.setDbX(mArraySevenParam.get(0));
                temTranParm.setDbY(mArraySevenParam.get(1));
                temTranParm.setDbZ(mArraySevenParam.get(2));
                temTranParm.setDbRotX(mArraySevenParam.get(3));
                temTranParm.setDbRotY(mArraySevenParam.get(4));
                temTranParm.setDbRotZ(mArraySevenParam.get(5));
                temTranParm.setDbScl(mArraySevenParam.get(6));
                temParameter.setSevenPar(temTranParm);

                // Only the first four of the six padded entries are used: N, E, rotation, scale.
                TranParm4 temTranParm4 = temParameter.getFourPar();
                temTranParm4.setBValid(mIsUseFourParam);
                temTranParm4.setDbN(mArrayFourParam.get(0));
                temTranParm4.setDbE(mArrayFourParam.get(1));
                temTranParm4.setDbRot(mArrayFourParam.get(2));
                temTranParm4.setDbScl(mArrayFourParam.get(3));
                temParameter.setFourPar(temTranParm4);

                // Correction shifts N, E and H come from indices 0..2.
                CorrectParm correctParm = temParameter.getCorrectPar();
                correctParm.setBValid(mIsUseCorrectParam);
                correctParm.setDbN(mArrayCorrectionParam.get(0));
                correctParm.setDbE(mArrayCorrectionParam.get(1));
                correctParm.setDbH(mArrayCorrectionParam.get(2));
                temParameter.setCorrectPar(correctParm);

                // Height fitting takes A0..A5 from indices 0..5, then N and E from 6 and 7.
                FitParm fitParm = temParameter.getHFitPar();
                fitParm.setBValid(mIsUseHeightFittingParam);
                fitParm.setDbA0(mArrayHeightFittingParam.get(0));
                fitParm.setDbA1(mArrayHeightFittingParam.get(1));
                fitParm.setDbA2(mArrayHeightFittingParam.get(2));
                fitParm.setDbA3(mArrayHeightFittingParam.get(3));
                fitParm.setDbA4(mArrayHeightFittingParam.get(4));
                fitParm.setDbA5(mArrayHeightFittingParam.get(5));
                fitParm.setDbN(mArrayHeightFittingParam.get(6));
                fitParm.setDbE(mArrayHeightFittingParam.get(7));
                temParameter.setHFitPar(fitParm);

                // The elevation type is recovered from the dialog index with swigToEnum, and the
                // grid file name is stored as chosen.
                temParameter.setElvCalcType(ElvCalcType.swigToEnum(mnElvCaleType));
                temParameter.setStrElvModeFileName(mstrElvGridFile);

                temCoordSysManage.SetCoordinateSystemPar(temParameter);

                // Mode 3 writes to the project's coordinate system, saves it, rebuilds the
                // project's transform and sets its check flag; no .sys file is written and
                // bSuccess is forced true below.
                if(mCurrentOperation == 3)
                {
                    ProjectCoordSystemManage.GetInstance().SetCoordinateSystemPar(temParameter);
                    ProjectCoordSystemManage.GetInstance().Save();
                    ProjectManage.GetInstance().reSetCoordTransform();
                    ProjectCoordSystemManage.GetInstance().setChcekPar(true);
                }
                else{
                    if (strCoordinateSystemName.toLowerCase().indexOf(".sys") < 0)
                        strCoordinateSystemName += ".sys";


                    String strSysPath = ProjectManage.GetInstance().GetCoordSysDataDirectory() + "/" + strCoordinateSystemName;

                    // bSuccess is the file write result and becomes the method's return value in
                    // the file modes.
                    bSuccess = temCoordSysManage.SaveasFile(strSysPath);

                    // A newly created file is added to the shared name list unless the name is
                    // already there, so re-saving does not duplicate entries.
                    if (mCurrentOperation == 0 && bSuccess) {
                        ControlDataSourceCoordinateSystem controlDataSourceCoordinateSystem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();

                        if (-1 == controlDataSourceCoordinateSystem.GetCoordinateSystemNameList().indexOf(strCoordinateSystemName)) {
                            controlDataSourceCoordinateSystem.AddCoordinateSystemName(strCoordinateSystemName);
                        }
                    }

                    // With tips, the result is shown in a toast and the path is passed to
                    // SynServerFileManager for upload. The upload call runs after either result.
                    if(bSaveTips)
                    {
                        String szSaveString = bSuccess?getString(R.string.global_save_success):getString(R.string.global_save_fail);
                        ShowTipsInfo(szSaveString);

                        SynServerFileManager.GetInstance(this).uploadSingleFile(strSysPath);
                    }
                }

                // Both paths reach this point and clear the change flag. Mode 3 reports success;
                // the file path reports the SaveasFile result.
                mbDataChange = false;
                if (mCurrentOperation == 3)
                    bSuccess = true;
            }
        }

        return bSuccess;
    }

    /**
     * Each parameter row opens its editor with the current values in a bundle named data, under a
     * request code that onActivityResult matches. The Get... accessors hand over padded lists. The
     * two elevation rows open selection dialogs that answer through
     * onNewCustomDialogSingleSelectedListener with identifiers 0 and 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LayoutProjectDestEllipsoid) {
            Intent intent = new Intent(this, ProjectItemPageDestEclipsoidSelectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The ellipsoid editor gets the index as a plain extra, not inside a data bundle like
            // the other editors.
            intent.putExtra("CoordinateSystemDestEllipsoidIndex", this.mCurrentSelectDestEllipsoid);
            startActivityForResult(intent, 1001);
        } else if (v.getId() == R.id.LayoutProjectModeSetting) {
            Intent intent = new Intent(this, ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("CoordinateSystemProjectiveModeIndex", this.mCurrentSelectProjectiveModeIndex);
            bundle.putSerializable("CoordinateSystemProjectiveModeArrayParams", GetArrayProjectiveParam());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1002);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() == R.id.LayoutProjectSevenParam) {
            Intent intent = new Intent(this, ProjectItemPageCoordinateSystemUseSevenParamActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("SevenParamIsUse", mIsUseServerParam);
            bundle.putSerializable("SevenParamsArray", GetArraySevenParam());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1003);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() == R.id.LayoutProjectFourParam) {
            Intent intent = new Intent(this, ProjectItemPageCoordinateSystemUseFourParamActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FourParamIsUse", mIsUseFourParam);
            bundle.putSerializable("FourParamsArray", GetArrayFourParam());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1005);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() == R.id.LayoutProjectCorrectionParam) {
            Intent intent = new Intent(this, ProjectItemPageCoordinateSystemUseCorrectionParamActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("CorrectParamIsUse", mIsUseCorrectParam);
            bundle.putSerializable("CorrectParamsArray", GetArrayCorrectionParam());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1006);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() == R.id.LayoutProjectHeightFittingParam) {
            Intent intent = new Intent(this, ProjectItemPageCoordinateSystemUseHeightFittingParamActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putBoolean("HeightFittingParamIsUse", mIsUseHeightFittingParam);
            bundle.putSerializable("HeightFittingParamsArray", GetArrayHeightFittingParam());
            intent.putExtra("data", bundle);
            startActivityForResult(intent, 1007);
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if (v.getId() ==  R.id.layoutcoordinatesystemelvcaletype) {
            // Dialog identifier 0, with the current type preselected.
            String [] items = getResources().getStringArray(R.array.elv_cale_type_array);
            final ArrayList<String> data = new ArrayList<String>();
            for(int i = 0; i < items.length; ++i)
            {
                data.add(items[i]);
            }

            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.setting_coordinate_system_add_elv_cale_type), data, mnElvCaleType, 0);
            singleDialog.show(getFragmentManager(), "SingleDialg");
        }
        else if(v.getId() ==  R.id.layoutcoordinatesystemelvgridmodefile)
        {
            // Entry 0 is the localized no-parameter label, followed by .sgf and then .ggf file
            // names from the coordinate system directory. Picking entry 0 stores that label itself
            // as the grid file name.
            ArrayList<String> data = new ArrayList<String>();
            data.add(getString(R.string.setting_coordinate_system_add_use_not_param));

            File[] temfiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".sgf");
            for(int i = 0; i < temfiles.length; ++i)
            {
                data.add(temfiles[i].getName());
            }

            temfiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetCoordSysDataDirectory(), ".ggf");
            for(int i = 0; i < temfiles.length; ++i)
            {
                data.add(temfiles[i].getName());
            }

            // Preselects the entry whose name matches the stored file ignoring case, so a stored
            // geoid.GGF matches a listed geoid.ggf. With no match, nDefaultSelect stays -1.
            int nDefaultSelect = -1;
            for(int i = 0; i < data.size(); ++i)
            {
                if(mstrElvGridFile.compareToIgnoreCase(data.get(i)) == 0)
                {
                    nDefaultSelect = i;
                    break;
                }
            }

            // Dialog identifier 1.
            CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.setting_coordinate_system_add_elv_mode_file), data, nDefaultSelect, 1);
            singleDialog.show(getFragmentManager(), "SingleDialg");

        }
        else if (v.getId() == R.id.btcoorsyssure) {
            // Saves with tips. On success, a checked apply box leads to the apply prompt.
            // Otherwise the screen returns RESULT_OK with the add/edit flag; mode 3 then offers
            // the recompute prompt, and other modes close.
            if (OnSave(true)) {
                if(mbApply)
                {
                    OnApplyToProject();
                }
                else
                {
                    ShowTipsInfo(getString(R.string.global_save_success));

                    Intent intent = new Intent();
                    intent.putExtra(ControlDataSourceGlobalUtil.main_setting_coorsystem_add_or_edit_back_status, true);
                    setResult(RESULT_OK, intent);

                    if(mCurrentOperation == 3)
                        OnRefurbish();
                    else
                        finish();
                }
            }
        } else if (v.getId() == R.id.btCaculate) {
            OnCalculateTransformParameter();
        }
    }

    /**
     * Asks for confirmation first; Cancel does nothing. On OK, the project's coordinate system is
     * set to the edit box's name, with the same .sys rule as OnSave, and the recompute prompt
     * follows.
     */
    private void OnApplyToProject()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this)
                .setTitle(R.string.global_tip)
                .setMessage(R.string.TitleApplyToProject)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String strCoordinateSystemName = mEditTextCoordinateSystemName.getText().toString();
                        if (strCoordinateSystemName.toLowerCase().indexOf(".sys") < 0)
                            strCoordinateSystemName += ".sys";

                        ProjectManage.GetInstance().setCoordSystem(strCoordinateSystemName, true);

                        OnRefurbish();
                    }
                })
                .setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        b.create().show();
    }

    /**
     * Asks whether to recompute stored coordinates with the new system. Yes recomputes and then
     * leaves; No only leaves through BackToMain.
     */
    private void OnRefurbish()
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this)
                .setTitle(R.string.global_tip)
                .setMessage(R.string.TitleRefurbishProjectData)
                .setPositiveButton(R.string.global_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        RefurbishProjectData();
                        BackToMain();
                    }
                })
                .setNegativeButton(R.string.global_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        BackToMain();
                    }
                });
        b.create().show();
    }

    /**
     * Recomputes stored coordinates with the project's current transform, so it must run after the
     * project's system has been changed. Project file points all get north, east and height from
     * latitude, longitude and altitude. Survey points of type 1 are converted the other way, from
     * north/east/height to latitude/longitude/altitude, and every other type is projected like the
     * project points. Both files are then reloaded for drawing.
     */
    public void RefurbishProjectData()
    {
        CSVG_File temsvgFile = ProjectFileManage.GetInstance().GetSvgFile();
        CCoordTransform temCoordTransform = ProjectManage.GetInstance().getCoordTransform();

        // One-element arrays serve as output parameters for the transform calls.
        double HX[] = new double[1];
        double HY[] = new double[1];
        double HH[] = new double[1];

        // One SVGCoordinate is reused for every index; each pass reads it, updates it and writes
        // it back at the same index.
        SVGCoordinate temCoordinate = new SVGCoordinate();
        for(int i = 0; i < temsvgFile.GetCountOfCoor(); ++i)
        {
            temsvgFile.GetCoordinate(i,temCoordinate);

            temCoordTransform.BLHtoxyh(temCoordinate.getLatitude(), temCoordinate.getLongitude(), temCoordinate.getAltitude(), HX, HY, HH);

            temCoordinate.setNorth(HX[0]);
            temCoordinate.setEast(HY[0]);
            // Heights are stored as float, so the double result is narrowed.
            temCoordinate.setHigh((float)HH[0]);


            temsvgFile.UpdateCoordinate(i, temCoordinate);
        }

        temsvgFile = SurveyPointManage.GetInstance().GetSvgFile();
        for(int i = 0; i < temsvgFile.GetCountOfCoor(); ++i)
        {
            temsvgFile.GetCoordinate(i,temCoordinate);

            if(temCoordinate.getTypeOfCoor() == 1)
            {
                temCoordTransform.xyhtoBLH_2(temCoordinate.getNorth(), temCoordinate.getEast(), temCoordinate.getHigh(), HX, HY, HH);

                temCoordinate.setLatitude(HX[0]);
                temCoordinate.setLongitude(HY[0]);
                temCoordinate.setAltitude((float)HH[0]);
            }else{
                temCoordTransform.BLHtoxyh(temCoordinate.getLatitude(), temCoordinate.getLongitude(), temCoordinate.getAltitude(), HX, HY, HH);

                temCoordinate.setNorth(HX[0]);
                temCoordinate.setEast(HY[0]);
                temCoordinate.setHigh((float)HH[0]);


            }

            temsvgFile.UpdateCoordinate(i, temCoordinate);
        }

        ProjectFileManage.GetInstance().LoadDatatoDraw();
        SurveyPointManage.GetInstance().LoadDatatoDraw();
    }

    /**
     * Mode 3 clears the change flag and closes this screen. Other modes start the registered main
     * activity class with the change-language action when one is set, and this screen is not
     * finished here.
     */
    private void BackToMain() {
        if(mCurrentOperation == 3)
        {
            mbDataChange = false;
            finish();
        }
        else{
            if (ControlDataSourceGlobalUtil.main_activity_class != null) {
                Intent intent = new Intent(getApplicationContext(), ControlDataSourceGlobalUtil.main_activity_class);
                intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type, ControlDataSourceGlobalUtil.type_do_change_language);
                startActivity(intent);
            }
        }
    }

    /**
     * A calculation type of 0 or less shows the type row alone and hides the grid file row. Any
     * higher type shows both rows, styled as the top and bottom of one group. Nothing happens if
     * either row is missing.
     */
    private void UpdateUIElvCaleType(int nType){
        View temselectElvCaleTypeView = findViewById(R.id.layoutcoordinatesystemelvcaletype);
        View temselectElvGridModeFileView = findViewById(R.id.layoutcoordinatesystemelvgridmodefile);

        if(temselectElvCaleTypeView != null && temselectElvGridModeFileView != null)
        {
            if(nType <= 0)
            {
                temselectElvCaleTypeView.setBackgroundResource(R.drawable.custom_new_item_single);
                temselectElvGridModeFileView.setVisibility(View.GONE);

            }else{
                temselectElvCaleTypeView.setBackgroundResource(R.drawable.custom_new_item_top);
                temselectElvGridModeFileView.setVisibility(View.VISIBLE);
                temselectElvGridModeFileView.setBackgroundResource(R.drawable.custom_new_item_bottom);
            }
        }
    }

    /**
     * Only checkBoxUseElevation is handled; its state decides whether a successful save goes on to
     * OnApplyToProject.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBoxUseElevation) {
            mbApply = isChecked;
        }
    }

    /**
     * Shows the open or close label in the given TextView; a missing view is ignored.
     */
    private void setTextShowOpen(int textid, boolean bOpen) {
        TextView textView = (TextView) findViewById(textid);
        if (textView != null) {
            textView.setText(bOpen ? getResources().getString(R.string.ProgramManagerOpen) : getResources().getString(R.string.CloseText));
        }
    }

    /**
     * Handles answers from the selection dialogs: identifier 0 is the elevation calculation type,
     * 1 the grid file, 10 the projection mode. currentData is the list the dialog showed, so
     * nIndex indexes it directly.
     */
    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int nIndex, ArrayList<String> currentData) {
        if(0 == uniqueIdentifier) {
            // Changing the type updates the field, the grid row visibility and the label, but does
            // not set mbDataChange.
            mnElvCaleType = nIndex;
            ProjectItemPageCoordinateSystemAddModifyActivity.this.UpdateUIElvCaleType(mnElvCaleType);

            TextView textViewElvCaleType = (TextView)findViewById(R.id.textViewElvCaleType);
            if(textViewElvCaleType != null)
                textViewElvCaleType.setText(currentData.get(nIndex));
        }
        else if(1 == uniqueIdentifier)
        {
            mstrElvGridFile = currentData.get(nIndex);

            TextView textViewElvGridFile = (TextView)findViewById(R.id.textViewElvGridModeFileName);
            if(textViewElvGridFile != null)
                textViewElvGridFile.setText(mstrElvGridFile);
        }
        else if(10 == uniqueIdentifier)
        {
            // Reselecting the current mode changes nothing. A new mode first seeds default values
            // into the shared item's projective list.
            if(nIndex != mCurrentSelectProjectiveModeIndex) {
                {
                    ArrayList<Double> arrayParam = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().getProjectiveModeParams();

                    // A list with fewer than nine entries gets nine zeros appended, so a list of
                    // three grows to twelve; a list of nine or more is left alone.
                    if(arrayParam.size() < 9)
                    {
                        for(int i = 0; i < 9; ++i)
                        {
                            arrayParam.add(0.0);
                        }
                    }

                    // Defaults by mode index: 9 clears slot 4 and sets slot 6 to 1. For any other
                    // index slot 6 is cleared first. Then 2 sets slot 4 to 0.9996, 3 to 6 clear
                    // slot 4 (4 also sets slot 5 to 1, and 5 sets slot 6 to 1), and every
                    // remaining index sets slot 4 to 1.
                    if(nIndex == 9)
                    {
                        arrayParam.set(4, 0.0);
                        arrayParam.set(6, 1.0);
                    }
                    else{
                        arrayParam.set(6, 0.0);

                        if(nIndex == 2)
                        {
                            arrayParam.set(4, 0.9996);
                        }
                        else if(nIndex >= 3 && nIndex <= 6)
                        {
                            arrayParam.set(4, 0.0);
                            if(nIndex == 4)
                            {
                                arrayParam.set(5, 1.0);
                            }
                            else if(nIndex == 5)
                            {
                                arrayParam.set(6, 1.0);
                            }
                            else if(nIndex == 5)
                            {
                                arrayParam.set(8, 1.0);
                            }
                        }
                        else{
                            arrayParam.set(4, 1.0);
                        }
                    }
                }

                // Updates the label and the stored index. Index 0 collapses the settings row, and
                // any other index shows it below the mode row.
                setControlTxt(R.id.TextViewCoorSysAddProjectiveMode, ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[nIndex]));
                mCurrentSelectProjectiveModeIndex = nIndex;

                if(mCurrentSelectProjectiveModeIndex <= 0)
                {
                    findViewById(R.id.layoutcoordinatesystemaddprojectivemode).setBackgroundResource(R.drawable.custom_new_item_single);
                    findViewById(R.id.layoutaddprojectivemodeSetting).setVisibility(View.GONE);
                }
                else{
                    findViewById(R.id.layoutcoordinatesystemaddprojectivemode).setBackgroundResource(R.drawable.custom_new_item_top);
                    findViewById(R.id.layoutaddprojectivemodeSetting).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
