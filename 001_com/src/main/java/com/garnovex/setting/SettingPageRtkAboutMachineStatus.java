/*
 * Shows RTK receiver info: the app version and expiry date are read once from DeviceParManage when
 * the page is created. Temperature, battery and disk figures start blank and are filled in from
 * each DeviceAboutInfoEvent handed to onEventMainThread. UpdateRtkStatusUI is the only place that
 * writes those three labels, and it also keeps their texts in fields. That lets
 * onSaveInstanceState store them and onRestoreInstanceState show them again after the activity is
 * recreated.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.devicepar.DeviceParManage;
import com.garnovex.glue.AboutMachineEvent;
import com.garnovex.southgnssserver.R;

public class SettingPageRtkAboutMachineStatus extends CustomActivity implements View.OnClickListener {

    /**
     * Last text shown in each status label, kept so it can survive recreation through the
     * instance-state bundle.
     */
    private String mTemperature = new String();
    private String mPower = new String();
    private String mDisk = new String();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_setting_rtk_about_machine_status);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_rtk_about_machine_status);

        InitData();
        InitUI();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out animation on every way the page closes, including the Up button
        // below.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle){
        super.onSaveInstanceState(outBundle);
        outBundle.putString("MachineStatusTmp", mTemperature);
        outBundle.putString("MachineStatusPower", mPower);
        outBundle.putString("MachineStatusDisk", mDisk);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match the ones written in onSaveInstanceState. This runs after onCreate,
        // so the restored texts replace the blanks set by InitUI.
        mTemperature = savedInstanceState.getString("MachineStatusTmp");
        mPower = savedInstanceState.getString("MachineStatusPower");
        mDisk = savedInstanceState.getString("MachineStatusDisk");
        UpdateRtkStatusUI(mTemperature, mPower, mDisk);
    }

    private void InitData() {
    }

    private void InitUI() {
        setControlTxt(R.id.textViewAboutMachineVersion,DeviceParManage.GetInstance().GetRTKAppVer());
        setControlTxt(R.id.textViewAboutMachineRegEndTime , DeviceParManage.GetInstance().GetRTKExpireDate());
        // The status labels stay empty until the first device info event arrives.
        UpdateRtkStatusUI("", "", "");
    }

    private void UpdateRtkStatusUI(String temperature, String power, String disk) {
        // The fields are updated together with the labels, so a later save stores exactly what is
        // on screen.
        mTemperature = temperature;
        mPower = power;
        mDisk = disk;
        setControlTxt(R.id.textViewAboutMachineTmp, temperature);
        setControlTxt(R.id.textViewAboutMachinePower, power);
        setControlTxt(R.id.textViewAboutMachineDisk, disk);
    }

    @Override
    public void onClick(View arg0) {
    }

    public void onEventMainThread(AboutMachineEvent.DeviceAboutInfoEvent obj) {
        if (obj != null) {

            String strCurCanUse = new String();
            // Sizes are in MB. A value of 1024 or more is shown in GB with two decimals (e.g. 2560
            // → "2.50GB"), and a smaller value keeps its MB figure. String.format uses the default
            // locale, so the decimal mark can differ.
            if (obj.getDiskVolume() >= 1024.0) {
                strCurCanUse = String.format("%.2fGB",  obj.getDiskVolume() / 1024.0);
            } else {
                strCurCanUse = String.valueOf(obj.getDiskVolume()) + "MB";
            }

            String strDiskTotal = new String();
            if (obj.getDiskTotalVolume() >= 1024.0) {
                strDiskTotal = String.format("%.2fGB",  obj.getDiskTotalVolume() / 1024.0);
            } else {
                strDiskTotal = String.valueOf(obj.getDiskTotalVolume()) + "MB";
            }

            // Builds "<temp>℃", "<power>%" and "<free>/<total>", e.g. free 2560 and total 7680
            // give "2.50GB/7.50GB".
            UpdateRtkStatusUI(String.valueOf(obj.getHostTemperature()) + "℃",
                    String.valueOf(obj.getPowerFree()) + "%",
                    String.valueOf(strCurCanUse) + "/" + String.valueOf(strDiskTotal));
        }
    };
}
