/*
 * Builds a settings screen where the user turns satellite constellations on or off and picks
 * single satellites inside an enabled one. An index from 0 to 5 (GPS, BDS, SBAS, QZSS, GLONASS,
 * Galileo) runs through every method. It selects the switch, the satellite count, the getter and
 * setter on the DeviceParManage singleton, and the dialog's unique identifier. Enabled satellites
 * are held as a "|"-separated list of numbers, and an empty list means the constellation is off.
 * Each change calls a setter and shows a loading dialog, and the matching onEventMainThread
 * handler later hides it, sets the switch from the reported list and shows a success or failure
 * tip.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.SelectMultipleTemplateDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.SateEnableEvent;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the six rows and its own listener for the
 * multi-select dialog, so both paths end in the setter calls below.
 */
public class SettingPageSatelliteControlActivity extends CustomActivity implements View.OnClickListener, SelectMultipleTemplateDialog.onCustomDialogMultipleSelectedListener
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI runs, because initUI looks up every row and switch
        // by id in it.
        setContentView(R.layout.layout_setting_satellite_control);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_rtk_satellite_control_title);

        initUI();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish(), so it covers both the up arrow and any
        // other path that ends the screen.
        overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
    }

    protected void onSaveInstanceState(Bundle outBundle)
    {
        super.onSaveInstanceState(outBundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow is handled; other items fall through to the superclass unchanged.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is added to the menu here.
     */
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
    }

    /**
     * One switch per constellation; any of them can be null if the layout lacks its id, which is
     * why every use below checks for null first.
     */
    private UISwitch mUISwitchSateControlGps;
    private UISwitch mUISwitchSateControlBds;
    private UISwitch mUISwitchSateControlSbas;
    private UISwitch mUISwitchSateControlQzss;
    private UISwitch mUISwitchSateControlGlonass;
    private UISwitch mUISwitchSateControlGalileo;

    private void initUI()
    {
        // Each row is made clickable so that tapping it opens the per-satellite dialog handled in
        // onClick.
        View  satelliteControlGpsView = findViewById(R.id.layoutSatelliteControlGps);
        View  satelliteControlBdsView = findViewById(R.id.layoutSatelliteControlBds);
        View  satelliteControlSbasView = findViewById(R.id.layoutSatelliteControlSbas);
        View  satelliteControlQzssView = findViewById(R.id.layoutSatelliteControlQzss);
        View  satelliteControlGlonassView = findViewById(R.id.layoutSatelliteControlGlonass);
        View  satelliteControlGalileoView = findViewById(R.id.layoutSatelliteControlGalileo);

        if(satelliteControlGpsView != null)
            satelliteControlGpsView.setOnClickListener(this);
        if(satelliteControlBdsView != null)
            satelliteControlBdsView.setOnClickListener(this);
        if(satelliteControlSbasView != null)
            satelliteControlSbasView.setOnClickListener(this);
        if(satelliteControlQzssView != null)
            satelliteControlQzssView.setOnClickListener(this);
        if(satelliteControlGlonassView != null)
            satelliteControlGlonassView.setOnClickListener(this);
        if(satelliteControlGalileoView != null)
            satelliteControlGalileoView.setOnClickListener(this);

        // The casts assume these ids are UISwitch views in the layout; any other view type would
        // throw ClassCastException here.
        mUISwitchSateControlGps = (UISwitch)findViewById(R.id.UISwitchSateControlGps);
        mUISwitchSateControlBds = (UISwitch)findViewById(R.id.UISwitchSateControlBds);
        mUISwitchSateControlSbas = (UISwitch)findViewById(R.id.UISwitchSateControlSbas);
        mUISwitchSateControlQzss = (UISwitch)findViewById(R.id.UISwitchSateControlQzss);
        mUISwitchSateControlGlonass = (UISwitch)findViewById(R.id.UISwitchSateControlGlonass);
        mUISwitchSateControlGalileo = (UISwitch)findViewById(R.id.UISwitchSateControlGalileo);

        if(mUISwitchSateControlGps != null)
        {
            // The initial state comes from the stored list: on when it holds any text, off when it
            // is empty.
            mUISwitchSateControlGps.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableGps().length() != 0);
            mUISwitchSateControlGps.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // keep the old state until the device reports the result
                    mUISwitchSateControlGps.setChecked(!CheckState, false);
                    ShowLoadingDialog(-1, -1);
                    // Index 0 is GPS; setSateEnable writes either the full satellite list or an
                    // empty one.
                    setSateEnable(CheckState, 0);
                }
            });
        }

        if(mUISwitchSateControlBds != null)
        {
            mUISwitchSateControlBds.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableBds().length() != 0);
            mUISwitchSateControlBds.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // Same revert-then-wait pattern as GPS, using index 1.
                    mUISwitchSateControlBds.setChecked(!CheckState , false);
                    ShowLoadingDialog(-1, -1);
                    setSateEnable(CheckState, 1);
                }
            });
        }

        if(mUISwitchSateControlSbas != null)
        {
            mUISwitchSateControlSbas.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableSbas().length() != 0);
            mUISwitchSateControlSbas.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // Same pattern for index 2.
                    mUISwitchSateControlSbas.setChecked(!CheckState, false);
                    ShowLoadingDialog(-1, -1);
                    setSateEnable(CheckState, 2);
                }
            });
        }

        if(mUISwitchSateControlQzss != null)
        {
            mUISwitchSateControlQzss.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableQzss().length() != 0);
            mUISwitchSateControlQzss.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // Same pattern for index 3, which has only five satellites.
                    mUISwitchSateControlQzss.setChecked(!CheckState, false);
                    ShowLoadingDialog(-1, -1);
                    setSateEnable(CheckState, 3);
                }
            });
        }

        if(mUISwitchSateControlGlonass != null)
        {
            mUISwitchSateControlGlonass.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableGlonass().length() != 0);
            mUISwitchSateControlGlonass.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // Same pattern for index 4.
                    mUISwitchSateControlGlonass.setChecked(!CheckState, false);
                    ShowLoadingDialog(-1, -1);
                    setSateEnable(CheckState, 4);
                }
            });
        }

        if(mUISwitchSateControlGalileo != null)
        {
            mUISwitchSateControlGalileo.setChecked(DeviceParManage.GetInstance().GetSatelliteEnableGalileo().length() != 0);
            mUISwitchSateControlGalileo.setOnChangedListener(new UISwitch.OnChangedListener(){
                @Override
                public void onChanged(boolean CheckState) {
                    // Same pattern for index 5.
                    mUISwitchSateControlGalileo.setChecked(!CheckState, false);
                    ShowLoadingDialog(-1, -1);
                    setSateEnable(CheckState, 5);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // A row opens its dialog only while its switch is on; tapping the row of a disabled
        // constellation does nothing.
        if(view.getId() == R.id.layoutSatelliteControlGps)
        {
            if(mUISwitchSateControlGps != null && mUISwitchSateControlGps.isChecked())
            {
                // The dialog gets the labels and their current flags for index 0, and the same
                // index as its identifier, which comes back in onCustomDialogSelectedListener to
                // choose the setter.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_gps_title),onGetSateData(0),onGetSateStatus(0), 0, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
        else if(view.getId() == R.id.layoutSatelliteControlBds)
        {
            if(mUISwitchSateControlBds != null && mUISwitchSateControlBds.isChecked())
            {
                // Index 1 feeds the BDS labels, flags and identifier.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_bds_title),onGetSateData(1),onGetSateStatus(1), 1, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
        else if(view.getId() == R.id.layoutSatelliteControlSbas)
        {
            if(mUISwitchSateControlSbas != null && mUISwitchSateControlSbas.isChecked())
            {
                // Index 2 feeds the SBAS values.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_sbas_title),onGetSateData(2),onGetSateStatus(2), 2, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
        else if(view.getId() == R.id.layoutSatelliteControlQzss)
        {
            if(mUISwitchSateControlQzss != null && mUISwitchSateControlQzss.isChecked())
            {
                // Index 3 feeds the QZSS values, giving five labels.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_qzss_title),onGetSateData(3),onGetSateStatus(3), 3, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
        else if(view.getId() == R.id.layoutSatelliteControlGlonass)
        {
            if(mUISwitchSateControlGlonass != null && mUISwitchSateControlGlonass.isChecked())
            {
                // Index 4 feeds the GLONASS values.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_glonass_title),onGetSateData(4),onGetSateStatus(4), 4, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
        else if(view.getId() == R.id.layoutSatelliteControlGalileo)
        {
            if(mUISwitchSateControlGalileo != null && mUISwitchSateControlGalileo.isChecked())
            {
                // Index 5 feeds the Galileo values.
                SelectMultipleTemplateDialog newFragment = SelectMultipleTemplateDialog.newInstance(getString(R.string.setting_rtk_satellite_control_galileo_title),onGetSateData(5),onGetSateStatus(5), 5, true);
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    /**
     * Returns how many satellite numbers the screen offers for an index; for example, index 3
     * gives 5, so the labels run 1 to 5. An unknown index yields 0, which makes every derived list
     * empty.
     */
    private int GetSateCount(int type) {
        int sateCount = 0;
        switch (type) {
            case 0:
                sateCount = 32;
                break;
            case 1:
                sateCount = 32;
                break;
            case 2:
                sateCount = 32;
                break;
            case 3:
                sateCount = 5;
                break;
            case 4:
                sateCount = 24;
                break;
            case 5:
                sateCount = 36;
                break;
        }
        return sateCount;
    }

    /**
     * Reads the stored list for an index; an unknown index returns an empty string, which matches
     * no label later.
     */
    private String GetSateEnable(int type)
    {
        String strSateEnable = new String();
        switch(type)
        {
            case 0:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableGps();
                break;
            case 1:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableBds();
                break;
            case 2:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableSbas();
                break;
            case 3:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableQzss();
                break;
            case 4:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableGlonass();
                break;
            case 5:
                strSateEnable = DeviceParManage.GetInstance().GetSatelliteEnableGalileo();
                break;
        }

        return strSateEnable;
    }

    /**
     * Labels are decimal strings from 1 to the count, so position i holds label i+1; for example,
     * index 3 gives ["1","2","3","4","5"].
     */
    private ArrayList<String> onGetSateData(int type) {
        ArrayList<String> data = new ArrayList<String>();

        for(int i=1; i<=GetSateCount(type);i++)
        {
            data.add(i+"");
        }

        return data;
    }

    private ArrayList<Boolean> onGetSateStatus(int type) {
        ArrayList<Boolean> status = new ArrayList<Boolean>();
        String strSateEnable = GetSateEnable(type);
        // The bar is escaped because split takes a regular expression, where a bare "|" means
        // alternation. For example, "1|3|5" splits into ["1","3","5"], and an empty list splits
        // into [""].
        String[] sateListStrings = strSateEnable.split("\\|");
        ArrayList<String> temArrayList = onGetSateData(type);
        // Each label is searched for in the stored entries, so the result has one flag per label
        // in label order. For example, stored "1|3" with the GPS labels sets positions 0 and 2 to
        // true.
        for(int i=0; i < temArrayList.size();i++)
        {
            boolean bSet = false;
            for(int j=0; j < sateListStrings.length; j++)
            {
                // Only exact text matches count; entries with spaces or other text around the
                // number set no flag.
                if(sateListStrings[j].compareToIgnoreCase(temArrayList.get(i)) == 0)
                {
                    bSet = true;
                    break;
                }
            }
            status.add(bSet);
        }
        return status;
    }

    /**
     * Turning a constellation on selects every satellite number, and turning it off stores an
     * empty list, the same value the switches read as off.
     */
    private void setSateEnable(boolean isUse, int type)
    {
        String strSateList = "";
        if(isUse)
        {
            for(int i=1; i <= GetSateCount(type); i++)
            {
                // The separator goes before every number except the first. For example, index 3
                // builds "1|2|3|4|5" and index 0 builds "1|2|...|32".
                if(i != 1)
                {
                    strSateList += "|";
                }
                strSateList += i;
            }
        }

        // An unknown index falls through every case, so no setter is called.
        switch(type)
        {
            case 0:
                DeviceParManage.GetInstance().SetSatelliteEnableGps(strSateList);
                break;
            case 1:
                DeviceParManage.GetInstance().SetSatelliteEnableBds(strSateList);
                break;
            case 2:
                DeviceParManage.GetInstance().SetSatelliteEnableSbas(strSateList);
                break;
            case 3:
                DeviceParManage.GetInstance().SetSatelliteEnableQzss(strSateList);
                break;
            case 4:
                DeviceParManage.GetInstance().SetSatelliteEnableGlonass(strSateList);
                break;
            case 5:
                DeviceParManage.GetInstance().SetSatelliteEnableGalileo(strSateList);
                break;
        }
    }

    @Override
    public void onCustomDialogSelectedListener(int uniqueIdentifier, ArrayList<Boolean> selectStatus, ArrayList<String> data) {
        String strSateList = new String();
        for(int i=0; i < selectStatus.size(); i++)
        {
            // When nothing is checked, the result stays empty, the same value the switch handlers
            // read as off.
            if(selectStatus.get(i))
            {
                if(strSateList.length() != 0)
                {
                    strSateList += "|";
                }
                strSateList += data.get(i);
            }
        }

        // The loading dialog stays up until the matching onEventMainThread handler hides it.
        ShowLoadingDialog(-1, -1);
        if(uniqueIdentifier == 0)
        {
            // Identifiers 0 to 5 match the index passed to
            // SelectMultipleTemplateDialog.newInstance in onClick.
            DeviceParManage.GetInstance().SetSatelliteEnableGps(strSateList);
        }
        else if(uniqueIdentifier == 1)
        {
            DeviceParManage.GetInstance().SetSatelliteEnableBds(strSateList);
        }
        else  if(uniqueIdentifier == 2)
        {
            DeviceParManage.GetInstance().SetSatelliteEnableSbas(strSateList);
        }
        else  if(uniqueIdentifier == 3)
        {
            DeviceParManage.GetInstance().SetSatelliteEnableQzss(strSateList);
        }
        else  if(uniqueIdentifier == 4)
        {
            DeviceParManage.GetInstance().SetSatelliteEnableGlonass(strSateList);
        }
        else  if(uniqueIdentifier == 5)
        {
            DeviceParManage.GetInstance().SetSatelliteEnableGalileo(strSateList);
        }
    }

    /**
     * Handles the GPS result. The switch follows the list carried by the event, not the value that
     * was requested, so it shows the reported state even when the tip shows failure.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableGpsEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlGps != null)
                mUISwitchSateControlGps.setChecked(obj.getSatEnable().length() != 0, false);
            // getStatus() picks the success or failure text; the switch has already been updated
            // either way.
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    /**
     * Same handling for BDS, index 1.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableBdsEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlBds != null)
                mUISwitchSateControlBds.setChecked(obj.getSatEnable().length() != 0, false);
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    /**
     * Same handling for SBAS, index 2.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableSbasEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlSbas != null)
                mUISwitchSateControlSbas.setChecked(obj.getSatEnable().length() != 0, false);
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    /**
     * Same handling for QZSS, index 3.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableQzssEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlQzss != null)
                mUISwitchSateControlQzss.setChecked(obj.getSatEnable().length() != 0, false);
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    /**
     * Same handling for GLONASS, index 4.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableGlonassEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlGlonass != null)
                mUISwitchSateControlGlonass.setChecked(obj.getSatEnable().length() != 0, false);
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }

    /**
     * Same handling for Galileo, index 5; each constellation has its own event type, so a result
     * only updates its own switch.
     */
    public void onEventMainThread(SateEnableEvent.DeviceSatelliteEnableGalileoEvent obj)
    {
        if (obj != null)
        {
            HideLoadingDialog();
            if(mUISwitchSateControlGalileo != null)
                mUISwitchSateControlGalileo.setChecked(obj.getSatEnable().length() != 0, false);
            ShowTipsInfo(obj.getStatus() ? R.string.ParamSetSuccess : R.string.ParamSetFail);
        }
    }
}
