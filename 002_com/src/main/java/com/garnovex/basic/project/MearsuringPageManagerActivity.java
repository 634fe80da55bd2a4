/*
 * Shows a menu of survey tasks and opens the map screen in the mode the user picks. onCreate loads
 * the layout and title, then initView routes taps on seven tappable layouts to onClick. onClick
 * builds an Intent for whichever activity class the shared
 * ControlDataSourceGlobalUtil.map_activity_class field holds, passing an int under
 * "BarStatusMeasure" that selects the mode. Each tap also plays a slide transition.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;

public class MearsuringPageManagerActivity extends CustomActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_measure_manager);
        getActionBar().setTitle(R.string.MianBottomShowSurvey);
        initView();
    }

    /**
     * Only these seven views have this activity as their click listener, so a layout left out here
     * never reaches onClick.
     */
    private void initView() {
        findViewById(R.id.layoutMeasurePoint).setOnClickListener(this);
        findViewById(R.id.layoutControlPoint).setOnClickListener(this);
        findViewById(R.id.layoutIndirect).setOnClickListener(this);
        findViewById(R.id.layoutAuto).setOnClickListener(this);
        findViewById(R.id.layoutStakeoutPoint).setOnClickListener(this);
        findViewById(R.id.layoutStakeoutLine).setOnClickListener(this);
        findViewById(R.id.layoutStakeoutCurven).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.layoutMeasurePoint){
            // The target class is read from a shared static field rather than named here, so this
            // menu opens whatever map activity that field is set to when the tap happens.
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_change_measure_step);
            // The four measurement entries (point, control, indirect, auto) send IsEntranceToMap
            // as true, while the point and line stakeout entries send StakePointFlag as false
            // instead.
            dataBundle.putBoolean("IsEntranceToMap", true);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }
        else if(v.getId()==R.id.layoutControlPoint){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_change_measure_control);
            dataBundle.putBoolean("IsEntranceToMap", true);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }
        else if(v.getId()==R.id.layoutIndirect){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_change_measure_indirect);
            dataBundle.putBoolean("IsEntranceToMap", true);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }else if(v.getId()==R.id.layoutAuto){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_change_measure_auto);
            dataBundle.putBoolean("IsEntranceToMap", true);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }else if(v.getId()==R.id.layoutStakeoutPoint){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_point_stakeout);
            dataBundle.putBoolean("StakePointFlag", false);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }else if(v.getId()==R.id.layoutStakeoutLine){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_line_stakeout);
            dataBundle.putBoolean("StakePointFlag", false);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }else if(v.getId()==R.id.layoutStakeoutCurven){
            Intent newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            Bundle dataBundle = new Bundle();
            // Curve stakeout sends only the mode value and neither boolean, so the receiver gets
            // its own default for both keys.
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_curve_stakeout);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        }
        // This runs after startActivity in every branch, which is the order Android needs for the
        // slide animation to apply to the launch that was just started.
        overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
    }
}
