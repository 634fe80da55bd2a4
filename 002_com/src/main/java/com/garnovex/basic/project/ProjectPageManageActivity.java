/*
 * Project menu screen in which each tappable row opens the matching project or survey activity.
 * All rows share one click handler that switches on the view id and then plays a slide-left
 * transition, even for ids that start nothing. Only the common tool entry is started for a result.
 * Leaving through finish always reports RESULT_OK with an empty intent.
 */
package com.garnovex.basic.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basic.tool.ToolPageManageCommonActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;

public class ProjectPageManageActivity extends CustomActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.layout_project_manage);
        getActionBar().setTitle(R.string.DownItemBarProgram);
        initUI();
    }

    /**
     * Every row uses this activity as its click listener, so each id registered here needs a
     * branch in onClick.
     */
    private void initUI() {
        View layoutprojectPropertiesView = findViewById(R.id.LayoutProjectProperties);
        layoutprojectPropertiesView.setOnClickListener(this);
        View layoutprojectManagerView = findViewById(R.id.LayoutProjectManager);
        layoutprojectManagerView.setOnClickListener(this);
        View layoutMeasurePoint = findViewById(R.id.LayoutMeasurePoint);
        layoutMeasurePoint.setOnClickListener(this);
        View layoutControlPoint = findViewById(R.id.LayoutControlPoint);
        layoutControlPoint.setOnClickListener(this);
        View layoutStateOutPoint = findViewById(R.id.LayoutStateOutPoint);
        layoutStateOutPoint.setOnClickListener(this);
        View layoutStateOutLine = findViewById(R.id.LayoutStateOutLine);
        layoutStateOutLine.setOnClickListener(this);
        View layoutProjectCommondTool = findViewById(R.id.LayoutProjectCommondTool);
        layoutProjectCommondTool.setOnClickListener(this);
        View layoutProjectFileExport = findViewById(R.id.LayoutProjectFileExport);
        layoutProjectFileExport.setOnClickListener(this);
    }

    /**
     * Whenever finish is called, the caller receives RESULT_OK with an empty intent, so it cannot
     * tell how this screen was left.
     */
    @Override
    public void finish() {
        Intent reIntent = new Intent();
        setResult(RESULT_OK, reIntent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LayoutProjectProperties) {
            Intent newIntent = new Intent(this, ProjectPageManagePropertiesActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutProjectManager) {
            Intent newIntent = new Intent(this, ProjectPageManageListActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutMeasurePoint) {
            Intent newIntent = new Intent(this, SurveyMearsurePointManagerPageActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutControlPoint) {
            Intent newIntent = new Intent(this, SurveyControlPointManagerPageActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutStateOutPoint) {
            Intent newIntent = new Intent(this, ProjectPageManageStakeoutPointListActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutProjectCommondTool) {
            // The only entry started for a result; its outcome comes back to this activity under
            // the code_main_current_Layer_changed request code.
            Intent newIntent = new Intent(this, ToolPageManageCommonActivity.class);
            startActivityForResult(newIntent, ControlDataSourceGlobalUtil.code_main_current_Layer_changed);
        } else if (v.getId() == R.id.LayoutStateOutLine) {
            Intent newIntent = new Intent(this, ProjectPageStakeoutLineListActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.LayoutProjectFileExport) {

        } else if (v.getId() == R.id.LayoutProjectProperties) {

        } else {

        }

        // This line runs after every branch, including the empty ones, so any click plays the
        // transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }
}
