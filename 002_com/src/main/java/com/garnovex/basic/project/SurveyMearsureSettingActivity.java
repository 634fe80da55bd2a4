/*
 * Shows the point library settings layout under the settings title. It registers the activity
 * itself as the listener for the selection-type radio group and for the input, measure and
 * calculate point check boxes.
 */
package com.garnovex.basic.project;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;

public class SurveyMearsureSettingActivity  extends CustomActivity implements CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.menu_setting));

        setContentView(R.layout.layout_pointlibary_setting);

        initView();
    }

    /**
     * All four views share this activity as their listener, so the two onCheckedChanged overloads
     * receive every change.
     */
    private void initView() {
        RadioGroup radiogroupSelectType = (RadioGroup) findViewById(R.id.radiogroupSelectType);
        radiogroupSelectType.setOnCheckedChangeListener(this);

        CheckBox checkboxInputPoint = (CheckBox) findViewById(R.id.checkboxInputPoint);
        checkboxInputPoint.setOnCheckedChangeListener(this);

        CheckBox checkboxMeasurePoint = (CheckBox) findViewById(R.id.checkboxMeasurePoint);
        checkboxMeasurePoint.setOnCheckedChangeListener(this);

        CheckBox checkboxCalculatePoint = (CheckBox) findViewById(R.id.checkboxCalculatePoint);
        checkboxCalculatePoint.setOnCheckedChangeListener(this);
    }

    /**
     * Called for any of the three check boxes; buttonView identifies which one was toggled.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Called when the selection in radiogroupSelectType changes; checkedId is the id of the newly
     * chosen button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


    }
}
