/*
 * Shows and edits one coordinate system definition, taken from the shared control data source's
 * current item, and saves it as a ".sys" file. InitData copies the item's ellipsoid index,
 * projection mode, parameter lists and height settings into fields, and inintUI binds the rows and
 * shows those values. Row clicks start chooser activities or post NewProjectEvent requests, and
 * the two onEventMainThread handlers write the chosen values back into the fields. On confirm,
 * OnSave builds a CoordinateSystemParameter from the fields and writes it to the project directory
 * in edit mode or to the temp directory in add mode. For an encrypted system every value is
 * masked, and only the file copy is done.
 */
package com.garnovex.basic.project;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystemUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.IOFileManage;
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
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomFragment;
import com.garnovex.event.NewProjectEvent;
import com.garnovex.project.ProjectCoordSystemManage;
import com.garnovex.project.ProjectManage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * The fields below are the working copy of the coordinate system. They change only through
 * InitData and the event handlers, and OnSave reads them all at once.
 */
public class ProjectItemPageCoorSysPageFragment  extends CustomFragment implements View.OnClickListener {

    private int mCurrentOperationStyle = 0;//0:添加新坐标系，1:编辑现有坐标系，添加新工程需要
    /**
     * Index into the ellipsoid list. It stays -1 until InitData or a DestEclipsoid result sets it,
     * and OnSave passes it to GetEllipsoidByIndex.
     */
    private int mCurrentSelectDestEllipsoid = -1;
    /**
     * Used as an ordinal into ProjectType.values() for the label, and through swigToEnum when
     * saving. It must stay within the enum's range.
     */
    private int mCurrentSelectProjectiveModeIndex = 1;
    /**
     * Projection values by position. GetArrayProjectiveParam pads the list to 9 entries, and
     * OnSave reads up to index 7, depending on the projection type.
     */
    private ArrayList<Double> mArrayProjectiveParam;
    /**
     * Full file name of the loaded system with its extension, e.g. "abc.sys". OnSave compares the
     * entered name with it to tell an overwrite from a new name.
     */
    private String mstrSystemName = "";
    /**
     * Sent as the current text when the height calculation type row is tapped, and replaced by
     * each ElvCaleTypeSelectResult.
     */
    private String mstrelvcaletype = "";
    /**
     * Sent with the grid model file request from the height grid row.
     */
    private String mstrelvmodeFile = "";
    /**
     * Every findViewById in this class goes through this view, so it must be inflated before
     * InitData or inintUI runs.
     */
    View mRootView;
    boolean mbDataChange = false;
    //七参数数据,是否启用，值
    private boolean mIsUseServerParam = false;
    /**
     * OnSave reads 7 entries in this order: X, Y, Z shifts, X, Y, Z rotations, scale.
     */
    private ArrayList<Double> mArraySevenParam;
    private boolean mIsUseFourParam = false;
    /**
     * OnSave reads the first 4 entries as north, east, rotation and scale. The getter pads the
     * list to 6.
     */
    private ArrayList<Double> mArrayFourParam;
    private boolean mIsUseCorrectParam = false;
    /**
     * Three entries, read as north, east and height corrections.
     */
    private ArrayList<Double> mArrayCorrectionParam;
    private boolean mIsUseHeightFittingParam = false;
    /**
     * Eight entries, read as A0 to A5 followed by north and east.
     */
    private ArrayList<Double> mArrayHeightFittingParam;
    /**
     * Index into elv_cale_type_array and into ElvCalcType. A value of 0 or less hides the grid
     * model file row.
     */
    private int mnElvCaleType = 0 ;
    private int mnElvmodeFile = 0 ;
    /**
     * Shown only when the height calculation type is above 0, but always saved as the model file
     * name.
     */
    private String mstrElvGridFile = "";

    //=1000 加密坐标系
    private int mCurrentList = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is retained, so onCreateView can run more than once for one instance while
        // the unregister happens only in onDestroy. The check keeps greenrobot EventBus from
        // rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Passing false only uses the container for layout parameters; the fragment system
        // attaches the view itself.
        mRootView = inflater.inflate(R.layout.layout_project_item_page_coor_system, container,false);
        // InitData must come first because inintUI reads the mode flag and the fields it fills.
        InitData();
        inintUI();
        return mRootView;
    }

    /**
     * Binds every row to onClick and fills the labels from the current fields. It also runs again
     * after a non-encrypted parameter result, to rebuild the screen from reloaded data.
     */
    private void inintUI() {
        final Button btcoorsyssure = (Button) mRootView.findViewById(R.id.btcoorsyssure);
        btcoorsyssure.setOnClickListener(this);
        // The confirm area is made visible in both mode 0 and mode 1. For any other mode value it
        // keeps whatever visibility the layout gives it.
        View layoutCoordinateComfirm = mRootView.findViewById(R.id.layoutCoordinateComfirm);

        TextView textviewCoordinateSystemList = (TextView) mRootView.findViewById(R.id.textviewCoordinateSystemList);
        textviewCoordinateSystemList.setOnClickListener(this);
        textviewCoordinateSystemList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textviewCoordinateSystemList.getPaint().setAntiAlias(true);//抗锯齿
        // These two layouts are null-checked so the code also works with a layout that leaves them
        // out. The rows below are bound without a check.
        LinearLayout layoutProjectDestEllipsoid= (LinearLayout) mRootView.findViewById(R.id.LayoutProjectDestEllipsoid);
        if(layoutProjectDestEllipsoid != null){
            layoutProjectDestEllipsoid.setOnClickListener(this);
        }

        LinearLayout layoutProjectModeSetting = (LinearLayout) mRootView.findViewById(R.id.LayoutProjectModeSetting);
        if(layoutProjectModeSetting != null){
            layoutProjectModeSetting.setOnClickListener(this);
        }
        // The name field is only assigned here, so setEncrypt and OnSave need inintUI to have run
        // first.
        mEditTextSysName = (EditText) mRootView.findViewById(R.id.ModifyProjectCoordinateSystem);

        mRootView.findViewById(R.id.LayoutProjectSevenParam).setOnClickListener(this);
        mRootView.findViewById(R.id.LayoutProjectFourParam).setOnClickListener(this);
        mRootView.findViewById(R.id.LayoutProjectCorrectionParam).setOnClickListener(this);
        mRootView.findViewById(R.id.LayoutProjectHeightFittingParam).setOnClickListener(this);

        mRootView.findViewById(R.id.layoutcoordinatesystemelvcaletype).setOnClickListener(this);
        mRootView.findViewById(R.id.layoutcoordinatesystemelvgridmodefile).setOnClickListener(this);

        // Each label shows the open or closed text for its enable flag.
        setTextShowOpen(R.id.ModifyProjectAddSevenParam, mIsUseServerParam);
        setTextShowOpen(R.id.ModifyProjectAddFourParam, mIsUseFourParam);
        setTextShowOpen(R.id.ModifyProjectHeightFittingParam, mIsUseHeightFittingParam);
        setTextShowOpen(R.id.ModifyProjectCorrectParam, mIsUseCorrectParam);
        if(mCurrentOperationStyle == 1)
            layoutCoordinateComfirm.setVisibility(View.VISIBLE);
        // The name is read again from the data source on every call, which replaces any name an
        // encrypted result had set.
        mstrSystemName = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetCoordinateSystemName();
        if(!mstrSystemName.isEmpty()) {
            // The stored name must contain a '.'; only the part before the last dot is edited,
            // e.g. "abc.sys" shows as "abc" and "a.b.sys" as "a.b".
            String strSystemName = mstrSystemName.substring(0, mstrSystemName.lastIndexOf('.'));
            mEditTextSysName.setText(strSystemName);
            mEditTextSysName.setSelection(strSystemName.length());
        }
        // Fills the ellipsoid label from the item's ellipsoid list at the selected index.
        if (mCurrentSelectDestEllipsoid < ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetEllipsoidItemsList().size()) {
            TextView textViewEllipsoid = (TextView) mRootView.findViewById(R.id.ModifyProjectCoorSysAddDestEllipsoid);
            textViewEllipsoid.setText(ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem().GetEllipsoidItemsList().get(mCurrentSelectDestEllipsoid).GetEllipsoidName());
        }
        TextView textViewModeSetting = (TextView) mRootView.findViewById(R.id.ModifyProjectAddProjectiveModeSetting);
        // Converts the mode index to a ProjectType by ordinal and shows its description.
        textViewModeSetting.setText(ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[mCurrentSelectProjectiveModeIndex]));
        if(mCurrentOperationStyle == 0)
            layoutCoordinateComfirm.setVisibility(View.VISIBLE);

        // Shows or hides the grid model file row to match the stored height calculation type.
        UpdateUIElvCaleType(mnElvCaleType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the fields across a configuration change. Only the view is rebuilt,
        // through onCreateView.
        setRetainInstance(true); // 避免fragment被回收
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //启动其他界面，从其他界面回来结果
    @Override
    public void onClick(View v) {
        // Started through the activity with request code 100 and list flag 0, so any result goes
        // to the activity's onActivityResult, not to this fragment.
        if(v.getId()==R.id.textviewCoordinateSystemList) {
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemListActivity.class);
            Bundle data = new Bundle();
            data.putInt("CoordinateSystemListFlag",0);
            newIntent.putExtras(data);
            getActivity().startActivityForResult(newIntent,100);
        } else if(v.getId() == R.id.btcoorsyssure){
            if(mCurrentOperationStyle == 1)
                OnApplyToProject();
            else
                OnSave(true);
        } else if(mCurrentList == 1000){
            ShowTipsInfo(getString(R.string.EncryptCoordSystemParameterNoDisposal));
        }
        else if(v.getId() == R.id.LayoutProjectDestEllipsoid) {
            // The chooser receives the current ellipsoid index. The DestEclipsoid handler below is
            // what updates the label and the index.
            Intent newIntent = new Intent(getActivity(), ProjectItemPageDestEclipsoidSelectActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra("CoordinateSystemDestEllipsoidIndex",mCurrentSelectDestEllipsoid);
            getActivity().startActivityForResult(newIntent, 101);
        } else if(v.getId() == R.id.LayoutProjectModeSetting){
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemProjectiveModeActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putInt("CoordinateSystemProjectiveModeIndex",mCurrentSelectProjectiveModeIndex);
            // The getter pads the list before it is sent, so the activity always receives at least
            // 9 values.
            data.putSerializable("CoordinateSystemProjectiveModeArrayParams",GetArrayProjectiveParam());
            newIntent.putExtra("data",data);
            getActivity().startActivityForResult(newIntent, 1002);
            getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if(v.getId() == R.id.LayoutProjectSevenParam){
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemUseSevenParamActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putBoolean("SevenParamIsUse",mIsUseServerParam);
            // Sends the enable flag and the padded list of 7 values. The SevenParam handler stores
            // whatever list comes back.
            data.putSerializable("SevenParamsArray",GetArraySevenParam());
            newIntent.putExtra("data",data);
            getActivity().startActivityForResult(newIntent, 1003);
            getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if(v.getId() == R.id.LayoutProjectFourParam){
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemUseFourParamActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putBoolean("FourParamIsUse",mIsUseFourParam);
            // Sends a list padded to 6, of which OnSave uses the first 4.
            data.putSerializable("FourParamsArray",GetArrayFourParam());
            newIntent.putExtra("data",data);
            getActivity().startActivityForResult(newIntent, 1005);
            getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if(v.getId() == R.id.LayoutProjectCorrectionParam){
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemUseCorrectionParamActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putBoolean("CorrectParamIsUse",mIsUseCorrectParam);
            // Sends the padded list of 3 correction values.
            data.putSerializable("CorrectParamsArray",GetArrayCorrectionParam());
            newIntent.putExtra("data",data);
            getActivity().startActivityForResult(newIntent, 1006);
            getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if(v.getId() == R.id.LayoutProjectHeightFittingParam){
            Intent newIntent = new Intent(getActivity(), ProjectItemPageCoordinateSystemUseHeightFittingParamActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle data = new Bundle();
            data.putBoolean("HeightFittingParamIsUse",mIsUseHeightFittingParam);
            // Sends the padded list of 8 fitting values.
            data.putSerializable("HeightFittingParamsArray",GetArrayHeightFittingParam());
            newIntent.putExtra("data",data);
            getActivity().startActivityForResult(newIntent, 1007);
            getActivity().overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        } else if(v.getId() == R.id.layoutcoordinatesystemelvcaletype){
            // Unlike the other rows, this one starts no activity here. It posts a request event
            // tagged "elvcaletype" with the current text and index.
            NewProjectEvent.eventNewCoordSystemCallBackEvent("elvcaletype",mstrelvcaletype,mnElvCaleType);
        }else if(v.getId() == R.id.layoutcoordinatesystemelvgridmodefile){
            // Posts the grid model file request with its text and file index.
            NewProjectEvent.eventNewCoordSystemCallBackEvent("elvgridmodefile",mstrelvmodeFile,mnElvmodeFile);
        }
    }

    /**
     * Handles results that carry one value. Every flag is matched ignoring case except
     * ElvGridFileSelectResult, which must match exactly.
     */
    public void onEventMainThread(NewProjectEvent.NewCoordSystemCallBackResultEvent event){
        if(event != null){
            if(event.getStrFlag().equalsIgnoreCase("DestEclipsoid")){
                setControlTxt(R.id.ModifyProjectCoorSysAddDestEllipsoid,event.getStrResult());
                // The label is set from the result text, and the index is kept for OnSave.
                mCurrentSelectDestEllipsoid = event.getValue();
            } else if (event.getStrFlag().equalsIgnoreCase("ElvCaleTypeSelectResult")){
                mstrelvcaletype = event.getStrResult();
                mnElvCaleType = event.getValue();

                // Refreshes the rows at once, so a type above 0 shows the grid file row.
                UpdateUIElvCaleType(mnElvCaleType);
            }else if(event.getStrFlag().equals("ElvGridFileSelectResult")){
                // The label is not touched here. The new name shows on the next
                // UpdateUIElvCaleType call with a type above 0.
                mstrElvGridFile = event.getStrResult();
                mnElvmodeFile = event.getValue();
            }
            else if(event.getStrFlag().equalsIgnoreCase("CoordinateSystemParameterResult")){
                // A result of "false" marks a non-encrypted system. Its value goes to
                // mCurrentList, the name field is re-enabled, and fields and screen are reloaded
                // from the data source. Any other result is the encrypted system's file name.
                if(event.getStrResult().equalsIgnoreCase("false")){
                    mCurrentList = event.getValue();
                    mEditTextSysName.setEnabled(true);
                    InitData();
                    inintUI();
                } else {
                    mstrSystemName = event.getStrResult();
                    setEncrypt();
                }
            }
        }
    }

    /**
     * Masks every value with "***" and locks the name field. Setting mCurrentList to 1000 sends
     * onClick to the tip branch and OnSave to the copy-only branch. As in inintUI, the name needs
     * a dot; "grid.sys" shows as "grid".
     */
    private void setEncrypt() {
        mCurrentList = 1000;
        if(!mstrSystemName.isEmpty()) {
            String strSystemName = mstrSystemName.substring(0, mstrSystemName.lastIndexOf('.'));
            mEditTextSysName.setText(strSystemName);
            mEditTextSysName.setEnabled(false);
        }
        setControlTxt(R.id.ModifyProjectCoorSysAddDestEllipsoid, "***");
        setControlTxt(R.id.ModifyProjectAddProjectiveModeSetting, "***");
        setControlTxt(R.id.ModifyProjectAddSevenParam, "***");
        setControlTxt(R.id.ModifyProjectAddFourParam, "***");
        setControlTxt(R.id.ModifyProjectCorrectParam, "***");
        setControlTxt(R.id.ModifyProjectHeightFittingParam, "***");
        setControlTxt(R.id.textViewElvCaleType, "***");
        setControlTxt(R.id.textViewElvGridModeFileName, "***");
    }

    /**
     * Does nothing if the view is missing from the layout.
     */
    private void setTextShowOpen(int nId,boolean bShow){
        TextView textView =(TextView)mRootView.findViewById(nId);
        if(textView != null){
            String strinfo = bShow?getActivity().getResources().getString(R.string.ProgramManagerOpen):getActivity().getResources().getString(R.string.CloseText);
            textView.setText(strinfo);
        }
    }

    /**
     * Handles results that carry a parameter list. Each branch replaces both the list reference
     * and its enable flag, so a later OnSave uses exactly what the event carried.
     */
    public void onEventMainThread(NewProjectEvent.NewCoordSystemCallBackListEvent event){
        if(event != null) {
            if (event.getStrFlag().equalsIgnoreCase("SevenParam")) {
                setTextShowOpen(R.id.ModifyProjectAddSevenParam, event.getShow());
                mArraySevenParam = event.getArrayParam();
                mIsUseServerParam = event.getShow();
            }
            else if (event.getStrFlag().equalsIgnoreCase("FourParam")) {
                setTextShowOpen(R.id.ModifyProjectAddFourParam, event.getShow());
                mArrayFourParam = event.getArrayParam();
                mIsUseFourParam = event.getShow();
            }
            else if (event.getStrFlag().equalsIgnoreCase("CorrectParam")) {
                setTextShowOpen(R.id.ModifyProjectCorrectParam, event.getShow());
                mArrayCorrectionParam = event.getArrayParam();
                mIsUseCorrectParam = event.getShow();
            }
            else if (event.getStrFlag().equalsIgnoreCase("HeightFittingParam")) {
                setTextShowOpen(R.id.ModifyProjectHeightFittingParam, event.getShow());
                mArrayHeightFittingParam = event.getArrayParam();
                mIsUseHeightFittingParam = event.getShow();
            }
            else if (event.getStrFlag().equalsIgnoreCase("ProjectiveMode")) {
                // The new index is stored before the label is built, because the label converts it
                // by ordinal into ProjectType.
                mCurrentSelectProjectiveModeIndex = event.getValue();
                setControlTxt(R.id.ModifyProjectAddProjectiveModeSetting,ControlDataSourceCoordinateSystemUtil.GetProjectiveModeDescribe(ProjectType.values()[mCurrentSelectProjectiveModeIndex]));
                mArrayProjectiveParam = event.getArrayParam();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is paired with the registration in onCreateView. It runs only when the retained
        // instance itself is destroyed, not on each view rebuild.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the mode from the hosting activity's "addNewProject" extra, defaulting to 0, and
     * copies the data source item into the fields. With no item, every field keeps its earlier
     * value.
     */
    private void InitData(){
        //获取创建页面添加坐标系的标志
        Bundle dataBundle = getActivity().getIntent().getExtras();
        if(dataBundle != null){
            mCurrentOperationStyle = dataBundle.getInt("addNewProject",0);
        }
        ControlDataSourceCoordinateSystem.ControlDataSourceCoordinateSystemItem controlItem = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().GetControlDataSourceCoordinateSystemItem();
        if(controlItem != null) {
            mCurrentSelectDestEllipsoid = controlItem.GetDestEllipsoidSelectIndex();//目标椭球信息

            mCurrentSelectProjectiveModeIndex = controlItem.GetProjectiveMode();//投影模式
            mArrayProjectiveParam = controlItem.getProjectiveModeParams();//投影参数
            mIsUseServerParam = controlItem.GetIsUseSevenParam();//七参数
            mArraySevenParam = controlItem.GetSevenParams();//七参数
            mIsUseFourParam = controlItem.GetIsUseFourParam();//四参数
            mArrayFourParam = controlItem.GetFourParams();
            mIsUseCorrectParam = controlItem.GetIsUseCorrectionParam();//改正参数
            mArrayCorrectionParam = controlItem.GetCorrectionParams();
            mIsUseHeightFittingParam = controlItem.GetIsUseHeightFittingParam();//高程拟合参数
            mArrayHeightFittingParam = controlItem.GetHeightFittingParams();

            mnElvCaleType = controlItem.GetElvCaleType();
            mstrElvGridFile = controlItem.GetElvGridFile();

            // This runs before inintUI, which calls it again, so both must cope with the rows as
            // first inflated.
            UpdateUIElvCaleType(mnElvCaleType);

            TextView textView = (TextView) mRootView.findViewById(R.id.textViewElvCaleType);
            String []list = getResources().getStringArray(R.array.elv_cale_type_array);
            if (textView != null){
                // Indexes the string array directly, so the stored type must be a valid position
                // in it.
                textView.setText( list[mnElvCaleType]);
            }
        }
    }
    /**
     * Returns false for an empty name, a name already taken, or missing projection data. Once past
     * these checks it returns true whether or not the file was written. In add mode with bSaveTips
     * set, the outcome is shown as a tip or posted as an event.
     */
    private boolean OnSave(boolean bSaveTips){
        boolean bResult = false;
        // Encrypted systems are never rebuilt from fields. Add mode copies the file under the same
        // name from the coordinate system data directory into the temp directory and posts
        // success. Edit mode does nothing and returns true.
        if(mCurrentList == 1000){
            if(mCurrentOperationStyle == 0) {
                IOFileManage.copyFile(ProjectManage.GetInstance().GetCoordSysDataDirectory() + "/" + mstrSystemName, ProjectManage.GetInstance().GetTempDirectory() + "/" + mstrSystemName);
                NewProjectEvent.eventNewCoordSystemCallBackEvent("NewCoordSystemSuccess", mstrSystemName, 0);
            }
            return true;
        }
        String strCoordinateSysName = mEditTextSysName.getText().toString();
        if(strCoordinateSysName.isEmpty()){
            ShowTipsInfo(getActivity().getResources().getString(R.string.setting_coordinate_system_add_no_name_tips));
            return false;
        }
        if(mCurrentOperationStyle == 1 || mCurrentOperationStyle == 0){
            // The duplicate check looks in the project directory for edit mode and in the temp
            // directory for add mode.
            String strSystemPath = mCurrentOperationStyle == 1 ? ProjectManage.GetInstance().GetProjectDirectory() : ProjectManage.GetInstance().GetTempDirectory();
            // The extension is added only when ".sys" appears nowhere in the lower-cased name.
            // "Site" becomes "Site.sys", while "Site.SYS" is left as it is.
            if (strCoordinateSysName.toLowerCase().indexOf(".sys") < 0)
                strCoordinateSysName += ".sys";
            // The existence check runs only when the name differs from the loaded one, so saving
            // under the same name overwrites. The check looks in the directory the mode writes to.
            if(strCoordinateSysName.compareToIgnoreCase(mstrSystemName) != 0) {
                File temFile = new File(strSystemPath,strCoordinateSysName);
                if (temFile.exists()) {
                    ShowTipsInfo(getString(R.string.setting_coordinate_system_add_exists_tips));
                    return false;
                }
            }
        }
        // A new manager supplies a parameter object, which is filled from the fields and then
        // written to the file.
        CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
        CoordinateSystemParameter coordSysPar = temCoordSysManage.GetCoordinateSystemPar();
        CCoordTransform temTransform = new CCoordTransform();
        EllipsoidPar ellipsoidPar = new EllipsoidPar();
        temTransform.GetEllipsoidByIndex(mCurrentSelectDestEllipsoid,ellipsoidPar);
        coordSysPar.setEllipPar(ellipsoidPar);

        // Padding every list first keeps the get calls below within bounds. Projective gives 9
        // (index 7 is the highest read), seven 7, four at least 4, correction 3 and fitting 8.
        mArrayProjectiveParam = GetArrayProjectiveParam();
        mArraySevenParam = GetArraySevenParam();
        mArrayFourParam = GetArrayFourParam();
        mArrayHeightFittingParam = GetArrayHeightFittingParam();
        mArrayCorrectionParam = GetArrayCorrectionParam();

        coordSysPar.setNProjType(ProjectType.swigToEnum(mCurrentSelectProjectiveModeIndex));
        DataProj temDataProj = coordSysPar.getProjPar();
        // Without projection data nothing is written and the method returns false.
        if (temDataProj == null) return false;
        // Each projection family fills only its own structure from list positions. Types not
        // listed leave the projection data as created.
        switch (coordSysPar.getNProjType()){
            case PT_GAUSS:
            case PT_UTM:
            case PT_STEREO_GRAPHIC:
            case PT_DUAL_STEREO:
                // Positions 0 to 5: north, east, central meridian, base latitude, scale,
                // projection altitude.
                DataProjTranMctor temProj = temDataProj.getDptm();
                temProj.setDbN(mArrayProjectiveParam.get(0));
                temProj.setDbE(mArrayProjectiveParam.get(1));
                temProj.setDbCentMerd(mArrayProjectiveParam.get(2));
                temProj.setDbBaseLat(mArrayProjectiveParam.get(3));
                temProj.setDbScale(mArrayProjectiveParam.get(4));
                temProj.setDbPrjAlt(mArrayProjectiveParam.get(5));
                temDataProj.setDptm(temProj);
                break;
            case PT_MKT_TANG:
            case PT_MKT_CUT:
                // Positions 0 to 4: north, east, central meridian, base latitude, cut latitude.
                DataProjMKT temProjMkt = temDataProj.getDpm();
                temProjMkt.setDbN(mArrayProjectiveParam.get(0));
                temProjMkt.setDbE(mArrayProjectiveParam.get(1));
                temProjMkt.setDbCentMerd(mArrayProjectiveParam.get(2));
                temProjMkt.setDbBaseLat(mArrayProjectiveParam.get(3));
                temProjMkt.setDbCutLat(mArrayProjectiveParam.get(4));
                temDataProj.setDpm(temProjMkt);
                break;
            case PT_OLIQUE_MERCATOR_RSO:
                // Positions 0 to 5: north, east, central meridian, base latitude, azimuth, scale.
                DataProjMKTRSO temProjMktRso = temDataProj.getDpmr();
                temProjMktRso.setDbN(mArrayProjectiveParam.get(0));
                temProjMktRso.setDbE(mArrayProjectiveParam.get(1));
                temProjMktRso.setDbCentMerd(mArrayProjectiveParam.get(2));
                temProjMktRso.setDbBaseLat(mArrayProjectiveParam.get(3));
                temProjMktRso.setDbAzimuth(mArrayProjectiveParam.get(4));
                temProjMktRso.setDbScale(mArrayProjectiveParam.get(5));
                temDataProj.setDpmr(temProjMktRso);
                break;
            case PT_OBLIQUE_MERCATOR_TWO:
                // Positions 0 to 7: north, east, base latitude, first point longitude and
                // latitude, second point longitude and latitude, scale.
                DataProjMKTTWO temProjMktTwo = temDataProj.getDpmt();
                temProjMktTwo.setDbN(mArrayProjectiveParam.get(0));
                temProjMktTwo.setDbE(mArrayProjectiveParam.get(1));
                temProjMktTwo.setDbBaseLat(mArrayProjectiveParam.get(2));
                temProjMktTwo.setDbLon1(mArrayProjectiveParam.get(3));
                temProjMktTwo.setDbLat1(mArrayProjectiveParam.get(4));
                temProjMktTwo.setDbLon2(mArrayProjectiveParam.get(5));
                temProjMktTwo.setDbLat2(mArrayProjectiveParam.get(6));
                temProjMktTwo.setDbScale(mArrayProjectiveParam.get(7));
                temDataProj.setDpmt(temProjMktTwo);
                break;
            case PT_LAMBERT:
            case PT_LAMBERT_DUAL_LAT:
                // Positions 0 to 6: north, east, central meridian, base latitude, two standard
                // parallels, scale.
                DataProjLambert temProjLambert = temDataProj.getDpl();
                temProjLambert.setDbN(mArrayProjectiveParam.get(0));
                temProjLambert.setDbE(mArrayProjectiveParam.get(1));
                temProjLambert.setDbCentMerd(mArrayProjectiveParam.get(2));
                temProjLambert.setDbBaseLat(mArrayProjectiveParam.get(3));
                temProjLambert.setDbStdParallel1(mArrayProjectiveParam.get(4));
                temProjLambert.setDbStdParallel2(mArrayProjectiveParam.get(5));
                temProjLambert.setDbScale(mArrayProjectiveParam.get(6));
                temDataProj.setDpl(temProjLambert);
                break;
            default:
                break;
        }
        coordSysPar.setProjPar(temDataProj);

        TranParm temTranParm = coordSysPar.getSevenPar();
        // The values are written even when the flag is off, so the file keeps them for later
        // re-enabling.
        temTranParm.setBValid(mIsUseServerParam);
        temTranParm.setDbX(mArraySevenParam.get(0));
        temTranParm.setDbY(mArraySevenParam.get(1));
        temTranParm.setDbZ(mArraySevenParam.get(2));
        temTranParm.setDbRotX(mArraySevenParam.get(3));
        temTranParm.setDbRotY(mArraySevenParam.get(4));
        temTranParm.setDbRotZ(mArraySevenParam.get(5));
        temTranParm.setDbScl(mArraySevenParam.get(6));
        coordSysPar.setSevenPar(temTranParm);

        TranParm4 temTranParm4 = coordSysPar.getFourPar();
        // Only the first four list entries are used.
        temTranParm4.setBValid(mIsUseFourParam);
        temTranParm4.setDbN(mArrayFourParam.get(0));
        temTranParm4.setDbE(mArrayFourParam.get(1));
        temTranParm4.setDbRot(mArrayFourParam.get(2));
        temTranParm4.setDbScl(mArrayFourParam.get(3));
        coordSysPar.setFourPar(temTranParm4);

        CorrectParm temCorrectParm = coordSysPar.getCorrectPar();
        temCorrectParm.setBValid(mIsUseCorrectParam);
        temCorrectParm.setDbN(mArrayCorrectionParam.get(0));
        temCorrectParm.setDbE(mArrayCorrectionParam.get(1));
        temCorrectParm.setDbH(mArrayCorrectionParam.get(2));
        coordSysPar.setCorrectPar(temCorrectParm);

        FitParm temHeightFittingParm = coordSysPar.getHFitPar();
        temHeightFittingParm.setBValid(mIsUseHeightFittingParam);
        temHeightFittingParm.setDbA0(mArrayHeightFittingParam.get(0));
        temHeightFittingParm.setDbA1(mArrayHeightFittingParam.get(1));
        temHeightFittingParm.setDbA2(mArrayHeightFittingParam.get(2));
        temHeightFittingParm.setDbA3(mArrayHeightFittingParam.get(3));
        temHeightFittingParm.setDbA4(mArrayHeightFittingParam.get(4));
        temHeightFittingParm.setDbA5(mArrayHeightFittingParam.get(5));
        temHeightFittingParm.setDbN(mArrayHeightFittingParam.get(6));
        temHeightFittingParm.setDbE(mArrayHeightFittingParam.get(7));
        coordSysPar.setHFitPar(temHeightFittingParm);

        // The type comes from the stored index through swigToEnum, and the grid file name is saved
        // even when the type is 0.
        coordSysPar.setElvCalcType(ElvCalcType.swigToEnum(mnElvCaleType));
        coordSysPar.setStrElvModeFileName(mstrElvGridFile);
        temCoordSysManage.SetCoordinateSystemPar(coordSysPar);
        // Edit mode writes into the project directory. Only a successful write updates the
        // project's coordinate system state and posts ModifyCoordSystemSuccess; a failed write
        // posts nothing.
        if (mCurrentOperationStyle == 1) {
            String strSystemPath = ProjectManage.GetInstance().GetProjectDirectory() + "/" + strCoordinateSysName;
            boolean saved = temCoordSysManage.SaveasFile(strSystemPath);
            if (saved) {
                // With a new name, e.g. loaded "abc.sys" and entered "def", the project switches
                // from "abc.sys" to "def.sys", and the field becomes "def.sys" so the next save
                // overwrites it.
                if(!mstrSystemName.equalsIgnoreCase(strCoordinateSysName)){
                    ProjectManage.GetInstance().setCurrentCoordSystem(mstrSystemName,strCoordinateSysName,true);
                    mstrSystemName = strCoordinateSysName;
                }

                // When the parameter result stored 10, the project name is passed as the first
                // argument instead of the old system name.
                if(mCurrentList == 10){
                    ProjectManage.GetInstance().setCurrentCoordSystem(ProjectManage.GetInstance().getProjName(),strCoordinateSysName,true);
                    mstrSystemName = strCoordinateSysName;
                }
                // The parameters are set on the project-wide manager and saved before the
                // transform is reset and the data source refreshed, so those later steps see the
                // new values.
                ProjectCoordSystemManage.GetInstance().SetCoordinateSystemPar(coordSysPar);
                ProjectCoordSystemManage.GetInstance().Save();
                ProjectManage.GetInstance().reSetCoordTransform();
                ProjectCoordSystemManage.GetInstance().setChcekPar(true);
                ControlDataSourceCoordinateSystem.RefurbishProjectData();

                NewProjectEvent.eventNewCoordSystemCallBackEvent("ModifyCoordSystemSuccess", "", 0);
            }

        }
        // Add mode writes to the temp directory. The name is added to the data source list only
        // when the save worked and the name is not already there; once saved it is the loaded one.
        if (mCurrentOperationStyle == 0) {
            String strSystemPath = ProjectManage.GetInstance().GetTempDirectory() + "/" + strCoordinateSysName;
            bResult = temCoordSysManage.SaveasFile(strSystemPath);
            if (mCurrentOperationStyle == 0 && bResult) {
                mstrSystemName = strCoordinateSysName;
                ControlDataSourceCoordinateSystem cds = ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem();
                // Adds the name only when the list lacks it, so saving again under one name adds
                // no duplicate.
                if (-1 == cds.GetCoordinateSystemNameList().indexOf(strCoordinateSysName))
                    cds.AddCoordinateSystemName(strCoordinateSysName);
            }
            // With bSaveTips set, a failed save shows a tip, and the new-system event is posted
            // only when the save worked.
            if(bSaveTips) {
                if(!bResult)
                    ShowTipsInfo(getString(R.string.global_save_fail));
                else
                    NewProjectEvent.eventNewCoordSystemCallBackEvent("NewCoordSystemSuccess", strCoordinateSysName, 0);
            }
        }
        return true;
    }
    /**
     * Edit mode saves only after confirmation. The positive button runs OnSave with tips, and
     * cancel just closes the dialog.
     */
    private void OnApplyToProject(){
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(R.string.global_tip)
                .setMessage(R.string.TitleApplyToProject)
                .setPositiveButton( R.string.global_sure, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        OnSave(true);
                    }
                }).setNegativeButton(R.string.global_cancel ,new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
        builder.create().show();
    }
    /**
     * Creates the list if it is null and pads it with 0.0 up to 7 entries, never cutting it. For
     * example [1.0, 2.0] becomes [1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0]. The field keeps the same
     * list that is returned.
     */
    private ArrayList<Double> GetArraySevenParam(){
        if(mArraySevenParam == null)
            mArraySevenParam = new ArrayList<Double>();
        for(int i =  mArraySevenParam.size();i < 7;i++){
            mArraySevenParam.add(0.0);
        }
        return mArraySevenParam;
    }
    /**
     * Pads to 6 entries the same way; OnSave reads only the first 4.
     */
    private ArrayList<Double> GetArrayFourParam(){
        if(mArrayFourParam == null)
            mArrayFourParam = new ArrayList<Double>();
        for(int i =  mArrayFourParam.size();i < 6;i++){
            mArrayFourParam.add(0.0);
        }
        return mArrayFourParam;
    }
    /**
     * Pads to 3 entries with 0.0.
     */
    private ArrayList<Double> GetArrayCorrectionParam(){
        if(mArrayCorrectionParam == null)
            mArrayCorrectionParam = new ArrayList<Double>();
        for(int i =  mArrayCorrectionParam.size();i < 3;i++){
            mArrayCorrectionParam.add(0.0);
        }
        return mArrayCorrectionParam;
    }
    /**
     * Pads to 8 entries with 0.0.
     */
    private ArrayList<Double> GetArrayHeightFittingParam(){
        if(mArrayHeightFittingParam == null)
            mArrayHeightFittingParam = new ArrayList<Double>();
        for(int i =  mArrayHeightFittingParam.size();i < 8;i++){
            mArrayHeightFittingParam.add(0.0);
        }
        return mArrayHeightFittingParam;
    }
    /**
     * Pads to 9 entries, one more than the largest projection case reads.
     */
    private ArrayList<Double> GetArrayProjectiveParam(){
        if(mArrayProjectiveParam == null)
            mArrayProjectiveParam = new ArrayList<Double>();
        for(int i =  mArrayProjectiveParam.size();i < 9;i++){
            mArrayProjectiveParam.add(0.0);
        }
        return mArrayProjectiveParam;
    }
    /**
     * With a type of 0 or less, the type row gets the single-item background, the spacer shows and
     * the grid row hides. A higher type gives the rows top and bottom backgrounds and shows the
     * grid file name. If either row is missing it returns without change.
     */
    private void UpdateUIElvCaleType(int type){
        View selectElvCaleTypeView = mRootView.findViewById(R.id.layoutcoordinatesystemelvcaletype);
        View elvGridModeFileView = mRootView.findViewById(R.id.layoutcoordinatesystemelvgridmodefile);
        View layoutSpace = mRootView.findViewById(R.id.layoutSpace);

        if (selectElvCaleTypeView == null || elvGridModeFileView == null )
            return;
        if (type <= 0){
            selectElvCaleTypeView.setBackgroundResource(R.drawable.custom_new_item_single);
            layoutSpace.setVisibility(View.VISIBLE);
            elvGridModeFileView.setVisibility(View.GONE);
        }else{
            selectElvCaleTypeView.setBackgroundResource(R.drawable.custom_new_item_top);
            elvGridModeFileView.setVisibility(View.VISIBLE);
            layoutSpace.setVisibility(View.GONE);
            elvGridModeFileView.setBackgroundResource(R.drawable.custom_new_item_bottom);
            setControlTxt(R.id.textViewElvGridModeFileName, mstrElvGridFile);
        }

    }
    /**
     * Assigned in inintUI; holds the name without its extension.
     */
    EditText mEditTextSysName;
}
