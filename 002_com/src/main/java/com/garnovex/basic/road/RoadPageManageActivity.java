/*
 * Road menu screen that turns taps on six rows into screen launches. The broken-chain and
 * vertical-curve editors work on the shared RoadFileEdit singleton. When RoadStakeManage names a
 * stake road file, that file is opened from the project's road data directory and the editor is
 * started for result with request code 100. When the editor returns, onActivityResult rebuilds the
 * same path and saves the shared edit buffer back to it.
 */
package com.garnovex.basic.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basic.user.UserItemPageRoadDesignBrokenChainActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignManagerActivity;
import com.garnovex.basic.user.UserItemPageRoadDesignVtcSectionActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.eFileError;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.RoadFileEdit;
import com.garnovex.stakeout.RoadStakeManage;

/**
 * 道路编辑
 *
 */
public class RoadPageManageActivity extends CustomActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_road_manage);

        findViewById(R.id.layoutRoadDesignHorizontalCurve).setOnClickListener(this);
        findViewById(R.id.layoutRoadDesignChainEditor).setOnClickListener(this);
        findViewById(R.id.layoutRoadDesignLongitudinalCurve).setOnClickListener(this);
        findViewById(R.id.layoutRoadDesignCrossSection).setOnClickListener(this);
        findViewById(R.id.layoutRoadSurfaceTransectPoint).setOnClickListener(this);
        findViewById(R.id.layoutRoadDesignStakeout).setOnClickListener(this);

        getActionBar().setTitle(getString(R.string.main_module_road));
    }

    @Override
    public void onClick(View v) {
        Intent newIntent = null;
        // Created up front so both editor branches can fill it; the stakeout branch replaces it
        // with a fresh bundle.
        Bundle dataBundle = new Bundle();

        if (v.getId() == R.id.layoutRoadSurfaceTransectPoint) {
            newIntent = new Intent(this, EGStarSurfaceManagerPageResultActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.layoutRoadDesignStakeout) {
            newIntent = new Intent(this, ControlDataSourceGlobalUtil.map_activity_class);
            dataBundle = new Bundle();
            // Opens whatever map activity class ControlDataSourceGlobalUtil holds, with the
            // "BarStatusMeasure" extra telling it to run road stakeout.
            dataBundle.putInt("BarStatusMeasure", ControlDataSourceGlobalUtil.type_do_road_stakeout);
            newIntent.putExtras(dataBundle);
            startActivity(newIntent);
        } else if (v.getId() == R.id.layoutRoadDesignHorizontalCurve) {
            newIntent = new Intent(this, UserItemPageRoadDesignManagerActivity.class);
            startActivity(newIntent);
        } else if (v.getId() == R.id.layoutRoadDesignChainEditor) {
            newIntent = new Intent(this, UserItemPageRoadDesignBrokenChainActivity.class);
            // With an empty stake road name the editor is started plainly, without the bundle, and
            // nothing is saved when it closes.
            if (!RoadStakeManage.GetInstance().getStakeRoadFile().isEmpty()) {
                dataBundle.putInt("RoadListEntral", 100);
                // The bundle is nested under the "entral" key instead of being merged into the
                // intent's extras.
                newIntent.putExtra("entral", dataBundle);

                // The shared editor is cleared first so data from a previously opened road file
                // does not carry over.
                RoadFileEdit.GetInstance().ClearFile();
                String roadfile = ProjectManage.GetInstance().GetRoadDataDirectory() + "/" + RoadStakeManage.GetInstance().getStakeRoadFile();
                // Only a successful open starts the editor for result. The return then skips the
                // slide transition at the end of the method.
                if (eFileError.SCD_SUCCEED == RoadFileEdit.GetInstance().OpenRoadFile(roadfile)) {
                    startActivityForResult(newIntent, 100);
                    return;
                } else {
                    // A failed open still shows the editor, but without a request code, so
                    // onActivityResult never saves it.
                    startActivity(newIntent);
                }
            } else {
                startActivity(newIntent);
            }
        } else if (v.getId() == R.id.layoutRoadDesignLongitudinalCurve) {
            newIntent = new Intent(this, UserItemPageRoadDesignVtcSectionActivity.class);
            if (!RoadStakeManage.GetInstance().getStakeRoadFile().isEmpty()) {
                dataBundle.putInt("RoadListEntral", 100);
                newIntent.putExtra("entral", dataBundle);

                RoadFileEdit.GetInstance().ClearFile();
                String roadfile = ProjectManage.GetInstance().GetRoadDataDirectory() + "/" + RoadStakeManage.GetInstance().getStakeRoadFile();
                if (eFileError.SCD_SUCCEED == RoadFileEdit.GetInstance().OpenRoadFile(roadfile)) {
                    startActivityForResult(newIntent, 100);
                    return;
                } else {
                    startActivity(newIntent);
                }
            } else {
                startActivity(newIntent);
            }
        } else if (v.getId() == R.id.layoutRoadDesignCrossSection) {
            // cross section has no page to open
        }

        // Runs for every branch that does not return, including the cross-section row, which
        // starts no screen.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes only from the two editor branches after a successful open. The save runs
        // whatever the resultCode is, using the stake road file name as it stands now.
        if (requestCode == 100) {
            String roadfile = ProjectManage.GetInstance().GetRoadDataDirectory() + "/" + RoadStakeManage.GetInstance().getStakeRoadFile();
            RoadFileEdit.GetInstance().SaveRoadFile(roadfile, false);
            String strSucessInfo = getResources().getString(R.string.global_save_success);
            ShowTipsInfo(strSucessInfo);
        }
    }
}
