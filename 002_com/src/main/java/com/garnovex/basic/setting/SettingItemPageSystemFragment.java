/*
 * Shows the system settings page as a retained fragment whose rows mirror and edit values held by
 * ProgramConfigWrapper. onCreateView inflates the layout, then inintUI reads each stored setting
 * into its switch or label and wires listeners, and InitData builds the coordinate-type names.
 * Simple switches write their new state straight back to the config, while the keep-screen-on
 * switch goes through this class's onChanged, which also applies the state to the activity.
 * List-style rows open single-choice dialogs in onClick that save the chosen index, refresh the
 * row label and, for orientation and language, apply the change at once. Length and area units are
 * edited in a separate activity, and several rows are shown or hidden depending on
 * ControlDataSourceGlobalUtil.app_identifier.
 */
package com.garnovex.basic.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomFragment;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.project.ProjectManage;
import com.garnovex.setting.SettingItemPageShowShortcutKeyActivity;
import com.garnovex.setting.SettingItemPageShowUnitSettingActivity;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the list rows and as the change listener for the
 * keep-screen-on switch; every other switch gets an anonymous listener.
 */
public class SettingItemPageSystemFragment extends CustomFragment implements View.OnClickListener,UISwitch.OnChangedListener {
    /**
     * Kept after onCreateView returns so dialog callbacks can look up the label views they
     * refresh.
     */
    View mRootView;
    private LinearLayout mLayoutCoordinateType;
    private LinearLayout mLayoutUseLanguageType;
    /**
     * Display names built by InitData; position 0 is longitude/latitude and 1 is projected, so a
     * list index equals the value passed to setShowCoordType.
     */
    private ArrayList<String> mArrayCoordinateSelectType;

    /**
     * Angle format index, -1 until setUnitShow reads it from config; the angle dialog uses it as
     * the preselected item and overwrites it on every choice.
     */
    private int mnUnitAngerSelect = -1;
    String mStrUnitLenth = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.layout_setting_system, container, false);

        // Order matters: inintUI runs before InitData, so the coordinate-type label step in
        // inintUI sees the list left by an earlier view creation, or null on the first one.
        inintUI();
        InitData();

        return mRootView;
    }

    /**
     * Reads every stored setting into its row, wires listeners, applies the app_identifier
     * visibility rules and ends with setUnitShow for the unit labels.
     */
    private void inintUI() {
        TextView textViewProjectRootPath = (TextView) mRootView
                .findViewById(R.id.textViewProjectRootPath);
        if (textViewProjectRootPath != null) {
            textViewProjectRootPath.setText(ProjectManage.GetInstance().GetProgramRootDir());
        }

        mLayoutCoordinateType = (LinearLayout) mRootView
                .findViewById(R.id.layoutshowcoordinateshowtype);
        if(mLayoutCoordinateType != null) {
            mLayoutCoordinateType.setOnClickListener(this);
        }
        // Hidden in every case, so the coordinate-type dialog in onClick cannot be opened from
        // this row.
        mLayoutCoordinateType.setVisibility(View.GONE);

        mLayoutUseLanguageType = (LinearLayout) mRootView
                .findViewById(R.id.layoutshowlanguage);
        if(mLayoutUseLanguageType != null) {
            mLayoutUseLanguageType.setOnClickListener(this);
        }

        UISwitch switchIsUseScale = (UISwitch) mRootView.findViewById(R.id.switchIsUseScale);
        UISwitch switchIsUseZoom = (UISwitch) mRootView.findViewById(R.id.switchIsUseZoom);


        if(switchIsUseScale != null){

            // Each simple switch follows one pattern: preset from the stored flag, then write
            // every toggle straight back to ProgramConfigWrapper with no other side effect.
            if (ProgramConfigWrapper.GetInstance(getActivity()) != null) {
                switchIsUseScale.setChecked(ProgramConfigWrapper.GetInstance(null).getShowScale());
            }

            switchIsUseScale.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (ProgramConfigWrapper.GetInstance(null) != null) {
                        ProgramConfigWrapper.GetInstance(null).setShowScale(CheckState);
                    }
                }
            });
        }

        if(switchIsUseZoom != null){

            if ( ProgramConfigWrapper.GetInstance(getActivity()) != null) {
                switchIsUseZoom.setChecked(ProgramConfigWrapper.GetInstance(null).getShowZoom());
            }
            switchIsUseZoom.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (ProgramConfigWrapper.GetInstance(null) != null) {
                        ProgramConfigWrapper.GetInstance(null).setShowZoom(CheckState);
                    }
                }
            });
        }

        // The size check keeps the stored coordinate type a valid index into the two-entry list;
        // for example a stored 2 leaves the label with its layout text.
        if (mArrayCoordinateSelectType != null && mArrayCoordinateSelectType.size() > ProgramConfigWrapper.GetInstance(getActivity()).getShowCoordType()) {
            TextView strCoordType = (TextView) mRootView.findViewById(R.id.textViewSettingShowCoordinateType);
            if (strCoordType != null) {
                strCoordType.setText(mArrayCoordinateSelectType.get(ProgramConfigWrapper.GetInstance(getActivity()).getShowCoordType()));
            }
        }

        LinearLayout layoutScreenOrientation = (LinearLayout) mRootView
                .findViewById(R.id.layoutShowScreenOrientation);
        if(layoutScreenOrientation != null) {
            layoutScreenOrientation.setOnClickListener(this);
        }

        TextView textScreenOrientationoContent = (TextView) mRootView
                .findViewById(R.id.textViewtScreenOrientationoContent);

        // The stored rotation status is used as an index into screen_orientation; a value outside
        // the array leaves the label unchanged.
        String[] screenOrientationList = getResources().getStringArray(R.array.screen_orientation);
        int currentScreenOrientation = ProgramConfigWrapper.GetInstance(getActivity()).getScreenRotateStatus();
        if (currentScreenOrientation >= 0 && currentScreenOrientation < screenOrientationList.length) {
            textScreenOrientationoContent.setText(screenOrientationList[currentScreenOrientation]);
        }

        UISwitch switchScrrenKeepOn = (UISwitch) mRootView.findViewById(R.id.UISwitchScreenKeepOnContent);
        if (switchScrrenKeepOn != null) {
            switchScrrenKeepOn.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getScreenKeepOn());
            // Registers this fragment, so toggles reach onChanged at the bottom, which both saves
            // and applies the keep-on state.
            switchScrrenKeepOn.setOnChangedListener(this);
        }

        LinearLayout layoutLanguageMode = (LinearLayout) mRootView
                .findViewById(R.id.layoutShowScreenLanguageMode);
        if(layoutLanguageMode != null) {
            layoutLanguageMode.setOnClickListener(this);
        }
        TextView textScreenLanguageModeContent = (TextView) mRootView
                .findViewById(R.id.textViewLanguageModeContent);

        // The stored language mode indexes language_select_value the same way; out-of-range values
        // leave the label unchanged.
        String[] languageSelectList = getResources().getStringArray(R.array.language_select_value);
        int currentLanguageSelect = ProgramConfigWrapper.GetInstance(getActivity()).getLanguageMode();
        if (currentLanguageSelect >= 0 && currentLanguageSelect < languageSelectList.length) {
            textScreenLanguageModeContent.setText(languageSelectList[currentLanguageSelect]);
        }

        UISwitch switchImageWatermark = (UISwitch) mRootView.findViewById(R.id.UISwitchImageWatermark);
        if (switchImageWatermark != null) {
            switchImageWatermark.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getIsWriteWatermark());
            switchImageWatermark.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (ProgramConfigWrapper.GetInstance(null) != null) {
                        ProgramConfigWrapper.GetInstance(null).setIsWriteWatermark(CheckState);
                    }
                }
            });
        }

        UISwitch switchUseRTCM1021 = (UISwitch) mRootView.findViewById(R.id.UISwitchUseRTCM1021);
        if (switchUseRTCM1021 != null) {
            switchUseRTCM1021.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getIsUseRTCM1021_1027());
            switchUseRTCM1021.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (ProgramConfigWrapper.GetInstance(null) != null) {
                        ProgramConfigWrapper.GetInstance(null).setIsUseRTCM1021_1027(CheckState);
                    }
                }
            });
        }

        // The level, sync and surface-tip switches are used without a null check, unlike the
        // earlier ones, so these ids must exist in the layout.
        UISwitch UISwitchUseLevel = (UISwitch) mRootView.findViewById(R.id.UISwitchUseLevel);
        UISwitchUseLevel.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getUserLevel());
        UISwitchUseLevel.setOnChangedListener(new UISwitch.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                if (ProgramConfigWrapper.GetInstance(null) != null) {
                    ProgramConfigWrapper.GetInstance(null).setUserLevel(CheckState);
                }
            }
        });

        UISwitch UISwitchSyn = (UISwitch) mRootView.findViewById(R.id.UISwitchUseSyn);
        // The sync switch is bound only when app_identifier is 23; for any other value its whole
        // row is hidden and the switch gets no listener.
        if(ControlDataSourceGlobalUtil.app_identifier == 23){
            UISwitchSyn.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getUseSyn());
            UISwitchSyn.setOnChangedListener(new UISwitch.OnChangedListener() {
                @Override
                public void onChanged(boolean CheckState) {
                    if (ProgramConfigWrapper.GetInstance(null) != null) {
                        ProgramConfigWrapper.GetInstance(null).setUseSyn(CheckState);
                    }
                }
            });
        }else{
            mRootView.findViewById(R.id.layoutUseSyn).setVisibility(View.GONE);
        }

        UISwitch UISwitchUseSurfaceCoordTip = (UISwitch) mRootView.findViewById(R.id.UISwitchUseSurfaceCoordTip);
        UISwitchUseSurfaceCoordTip.setChecked(ProgramConfigWrapper.GetInstance(getActivity()).getUseSurfaceCoordTip());
        UISwitchUseSurfaceCoordTip.setOnChangedListener(new UISwitch.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                if (ProgramConfigWrapper.GetInstance(null) != null) {
                    ProgramConfigWrapper.GetInstance(null).setUseSurfaceCoordTip(CheckState);
                }
            }
        });

        // Rows for image watermark, RTCM 1021 and surface coordinate tip stay visible only when
        // app_identifier is 21, while the shortcut-key row is hidden for exactly that value.
        if (ControlDataSourceGlobalUtil.app_identifier != 21) {
            LinearLayout temLayout = (LinearLayout) mRootView.findViewById(R.id.layoutShowImageWatermark);
            if(temLayout != null){
                temLayout.setVisibility(View.GONE);
            }
        }

        if (ControlDataSourceGlobalUtil.app_identifier != 21) {
            LinearLayout temLayout = (LinearLayout) mRootView.findViewById(R.id.layoutUseRTCM1021);
            if(temLayout != null){
                temLayout.setVisibility(View.GONE);
            }
        }
        if (ControlDataSourceGlobalUtil.app_identifier == 21) {
            LinearLayout temLayout = (LinearLayout) mRootView.findViewById(R.id.layoutShortcutKey);
            if(temLayout != null){
                temLayout.setVisibility(View.GONE);
            }
        }

        if (ControlDataSourceGlobalUtil.app_identifier != 21) {
            LinearLayout temLayout = (LinearLayout) mRootView.findViewById(R.id.layoutSurfaceCoordTip);
            if(temLayout != null){
                temLayout.setVisibility(View.GONE);
            }
        }

        // These four rows are wired without null checks, so the layout must contain all four ids.
        mRootView.findViewById(R.id.layoutshowUnitLength).setOnClickListener(this);
        mRootView.findViewById(R.id.layoutshowUnitArea).setOnClickListener(this);
        mRootView.findViewById(R.id.layoutshowUnitAngle).setOnClickListener(this);
        mRootView.findViewById(R.id.layoutShortcutKey).setOnClickListener(this);

        // setUnitShow is private and called only here, so the unit labels are refreshed only when
        // the view is rebuilt.
        setUnitShow();
    }

    /**
     * Fills the length, area and angle labels from their stored codes and caches the angle index
     * for the angle dialog.
     */
    private void setUnitShow(){
        String []mStringList = null;
        // tens digit selects the unit system (0 metric, 1 British, 2 market), the rest the unit index
        int nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitLength();
        int nSelectIndex = 0;
        // Example: code 3 stays metric at index 3, code 12 selects the British list at index 2,
        // and code 21 selects the market list at 21 % 20 = 1.
        if (nUnitTemp/10 == 0){
            mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMetric);
            nSelectIndex = nUnitTemp;
        } else if (nUnitTemp/10 == 1){
            mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthBritich);
            nSelectIndex = nUnitTemp % 10;
        } else if (nUnitTemp/10 == 2){
            mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMarkets);
            nSelectIndex = nUnitTemp % 20;
        }
        TextView textViewSettingShowLength = (TextView) mRootView
                .findViewById(R.id.textViewSettingShowLength);
        textViewSettingShowLength.setText(mStringList[nSelectIndex]);

        nSelectIndex = 0;
        // Area uses the same encoding, but the market system has a single entry, so only code 20
        // maps to a valid index (20 % 20 = 0).
        nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitArea();
        if (nUnitTemp/10 == 0){
            mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaMetric);
            nSelectIndex = nUnitTemp;
        } else if (nUnitTemp/10 == 1){
            mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaBritich);
            nSelectIndex = nUnitTemp % 10;
        } else if (nUnitTemp/10 == 2){
            mStringList = new String[1];
            mStringList[0] = getResources().getString(R.string.SystemSettingShowUnitMarketsAcre);
            nSelectIndex = nUnitTemp % 20;
        }

        TextView textViewSettingShowArea = (TextView) mRootView
                .findViewById(R.id.textViewSettingShowArea);
        textViewSettingShowArea.setText(mStringList[nSelectIndex]);

        // The two angle labels are added in this order so their positions match the stored angle
        // codes.
        ArrayList<String> listData = new ArrayList<String>();
        listData.clear();
        listData.add(getString(R.string.ToolCalculateAngleMatrixingDegree)+"(ddd.dddddddd)");
        listData.add(getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute)+"(ddd°mm′ss.ssss″)");

        //0 ddd.dddddddd; 1 ddd°mm′ss.ssss″
        mnUnitAngerSelect = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
        // setControlTxt and the direct setText below write the same text to the same view.
        setControlTxt(R.id.textViewSettingShowAngle,listData.get(mnUnitAngerSelect));

        TextView textViewSettingShowAngle = (TextView) mRootView
                .findViewById(R.id.textViewSettingShowAngle);
        textViewSettingShowAngle.setText(listData.get(mnUnitAngerSelect));
    }
    /**
     * Builds the coordinate-type names from resources, so the fragment must be attached when this
     * runs.
     */
    private void InitData(){
        mArrayCoordinateSelectType = new ArrayList<String>();
        if(mArrayCoordinateSelectType != null ){
            mArrayCoordinateSelectType.add(getResources().getString(R.string.global_coordinate_lon_lat_type));
            mArrayCoordinateSelectType.add(getResources().getString(R.string.global_coordinate_projected_type));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * retain this fragment
         */
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Dispatches on the clicked row id; dialog rows save the picked index in ProgramConfigWrapper
     * and refresh the row label through mRootView, while unit and shortcut rows start other
     * activities.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutshowcoordinateshowtype) {
            // Preselects the stored coordinate type; the callback saves the choice and shows the
            // name at the same list position.
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
                    getActivity())
                    .setTitle(
                            getResources().getString(
                                    R.string.titleProgramShowCoordinateType))
                    .setSingleChoiceItems(mArrayCoordinateSelectType.toArray(new CharSequence[mArrayCoordinateSelectType.size()]),
                            ProgramConfigWrapper.GetInstance(getActivity()).getShowCoordType(),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int selectIndex) {

                                    ProgramConfigWrapper.GetInstance(getActivity()).setShowCoordType(selectIndex);

                                    TextView strCoordType = (TextView) mRootView
                                            .findViewById(R.id.textViewSettingShowCoordinateType);
                                    if (strCoordType != null) {
                                        strCoordType.setText(mArrayCoordinateSelectType
                                                .get(selectIndex));
                                    }
                                    // Dismissed after saving so a single tap both selects and
                                    // closes.
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        } else if (v.getId() == R.id.layoutShowScreenLanguageMode) {

            String[] list = getResources().getStringArray(
                    R.array.language_select_value);
            int defaultSelect = ProgramConfigWrapper.GetInstance(getActivity()).getLanguageMode();
            final ArrayList<String> listData = new ArrayList<String>();
            for (int i = 0; i < list.length; i++) {
                listData.add(list[i]);
            }
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
                    getActivity())
                    .setTitle(getResources().getString(R.string.titleProgramShowLanguageType))
                    .setSingleChoiceItems(listData.toArray(new CharSequence[listData.size()]),
                            defaultSelect, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int selectIndex) {

                                    // The external coordinate manager is destroyed on every pick,
                                    // even when the language stays the same.
                                    CustomExternalCoordinateManageNew.GetInstance(getActivity()).Destroy();

                                    int defaultSelect = ProgramConfigWrapper.GetInstance(getActivity()).getLanguageMode();
                                    // Only a real change is saved and triggers the main activity
                                    // start; picking the current language just closes the dialog.
                                    if(defaultSelect != selectIndex){
                                        ProgramConfigWrapper.GetInstance(getActivity()).setLanguageMode(selectIndex);

                                        TextView textScreenLanguageModeContent = (TextView) mRootView.findViewById(R.id.textViewLanguageModeContent);
                                        if (textScreenLanguageModeContent != null) {
                                            textScreenLanguageModeContent.setText(listData.get(selectIndex));
                                        }

                                        if(ControlDataSourceGlobalUtil.main_activity_class != null){
                                            // Starts the main activity with the change-language
                                            // action extra; skipped when no main activity class
                                            // has been set.
                                            Intent intent = new Intent(getActivity(), ControlDataSourceGlobalUtil.main_activity_class);
                                            intent.putExtra(ControlDataSourceGlobalUtil.main_ui_do_something_type,ControlDataSourceGlobalUtil.type_do_change_language);
                                            startActivity(intent);
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }else if (v.getId() == R.id.layoutShowScreenOrientation) {

            String[] list = getResources().getStringArray(
                    R.array.screen_orientation);
            final ArrayList<String> listData = new ArrayList<String>();
            for (int i = 0; i < list.length; i++) {
                listData.add(list[i]);
            }
            int defaultSelect = ProgramConfigWrapper.GetInstance(getActivity())
                    .getScreenRotateStatus();

            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
                    getActivity())
                    .setTitle(
                            getResources().getString(
                                    R.string.setting_item_show_screen_ratate))
                    .setSingleChoiceItems(
                            listData.toArray(new CharSequence[listData.size()]),
                            defaultSelect, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int selectIndex) {
                                    ProgramConfigWrapper.GetInstance(getActivity())
                                            .setScreenRotateStatus(selectIndex);

                                    TextView textScreenOrientationoContent = (TextView) mRootView
                                            .findViewById(R.id.textViewtScreenOrientationoContent);
                                    if (textScreenOrientationoContent != null) {
                                        textScreenOrientationoContent.setText(listData.get(selectIndex));
                                    }

                                    // Applies the new orientation to the running activity at once
                                    // instead of only storing it.
                                    ControlDataSourceGlobalUtil.setScreenOrientation(getActivity(), selectIndex);

                                    dialog.dismiss();
                                }
                            });
            builder.show();
        } else if(v.getId() == R.id.layoutshowUnitLength) {
            Intent newIntent = new Intent(getActivity(),
                    SettingItemPageShowUnitSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("UnitType", 0);
            newIntent.putExtras(bundle);
            // Started from the activity, not the fragment, so request code 100 is delivered to the
            // host activity's onActivityResult; this fragment's length label changes only when
            // setUnitShow runs again.
            getActivity().startActivityForResult(newIntent,100);//0 为长度类型
        } else if(v.getId() == R.id.layoutshowUnitArea) {
            Intent newIntent = new Intent(getActivity(),
                    SettingItemPageShowUnitSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("UnitType", 1);
            newIntent.putExtras(bundle);
            // Request code 200 marks the area result, which likewise reaches the host activity
            // rather than this fragment.
            getActivity().startActivityForResult(newIntent,200);//1 为面积类型
        } else if(v.getId() == R.id.layoutshowUnitAngle) {
            // Same two-entry list as in setUnitShow, so dialog positions equal stored angle codes.
            final ArrayList<String> listData = new ArrayList<String>();
            listData.clear();
            listData.add(getString(R.string.ToolCalculateAngleMatrixingDegree)+"(ddd.dddddddd)");
            listData.add(getString(R.string.ToolCalculateAngleMatrixingDegreeOfNimute)+"(ddd°mm′ss.ssss″)");

            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(
                    getActivity())
                    .setTitle(getResources().getString(R.string.SystemSettingShowUnitAngle))
                    .setSingleChoiceItems(listData.toArray(new CharSequence[listData.size()]),
                            mnUnitAngerSelect, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int selectIndex) {

                                    // Field, label and config are updated together so reopening
                                    // the dialog preselects this choice without reloading the
                                    // config.
                                    mnUnitAngerSelect = selectIndex;
                                    setControlTxt(R.id.textViewSettingShowAngle,listData.get(selectIndex));

                                    ProgramConfigWrapper.GetInstance(null).setUnitAngle(selectIndex);
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }else if(v.getId() == R.id.layoutShortcutKey){//快捷键设置
            getActivity().startActivity(new Intent(getActivity(), SettingItemPageShowShortcutKeyActivity.class));
            // Slide animations replace the default transition when opening the shortcut-key
            // screen.
            getActivity().overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
        }
    }

    /**
     * Receives toggles only from the keep-screen-on switch: saves the flag and applies it to the
     * current activity immediately.
     */
    @Override
    public void onChanged(boolean CheckState) {
        ProgramConfigWrapper.GetInstance(null).setScreenKeepOn(CheckState);
        ControlDataSourceGlobalUtil.setScreenKeepOn(getActivity(), CheckState);
    }
}
