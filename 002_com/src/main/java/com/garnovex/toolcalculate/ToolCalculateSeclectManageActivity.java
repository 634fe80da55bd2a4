/*
 * Menu screen listing the calculation tools, where each row opens one calculator screen. InitUI
 * makes this activity the click listener of every row, and onClick maps the clicked row's id to
 * its activity class and starts it with a slide transition. Leaving through any call to finish,
 * including the home arrow, reports RESULT_OK with an empty intent and plays the closing
 * transition.
 */
package com.garnovex.toolcalculate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;

public class ToolCalculateSeclectManageActivity extends CustomActivity
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_tool_calculate_seclect_manage);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.SettingToolCalculateListTitle);

        // InitUI must follow setContentView, since it looks up the rows in the inflated layout.
        InitUI();
    }

    private void InitUI() {

        // Each row here is null-checked so a layout without it is simply skipped; the equidistance
        // row at the end is used without a check and must be present.
        View LayoutPageUnit = findViewById(R.id.LayoutPageUnit);
        if (LayoutPageUnit != null) {
            LayoutPageUnit.setOnClickListener(this);
        }

        View LayoutPageAngle = findViewById(R.id.LayoutPageAngle);
        if (LayoutPageAngle != null) {
            LayoutPageAngle.setOnClickListener(this);
        }

        View LayoutPageTriangle = findViewById(R.id.LayoutPageTriangle);
        if (LayoutPageTriangle != null) {
            LayoutPageTriangle.setOnClickListener(this);
        }

        View LayoutPageIntersectionAngle = findViewById(R.id.LayoutPageIntersectionAngle);
        if (LayoutPageIntersectionAngle != null) {
            LayoutPageIntersectionAngle.setOnClickListener(this);
        }

        View LayoutPageLength = findViewById(R.id.LayoutPageLength);
        if (LayoutPageLength != null) {
            LayoutPageLength.setOnClickListener(this);
        }

        View LayoutPageArea = findViewById(R.id.LayoutPageArea);
        if (LayoutPageArea != null) {
            LayoutPageArea.setOnClickListener(this);
        }

        View LayoutPageAverage = findViewById(R.id.LayoutPageAverage);
        if (LayoutPageAverage != null) {
            LayoutPageAverage.setOnClickListener(this);
        }

        View LayoutPageCoordinateDirect = findViewById(R.id.LayoutPageCoordinateDirect);
        if (LayoutPageCoordinateDirect != null) {
            LayoutPageCoordinateDirect.setOnClickListener(this);
        }

        View LayoutPageCoordinateInverse = findViewById(R.id.LayoutPageCoordinateInverse);
        if (LayoutPageCoordinateInverse != null) {
            LayoutPageCoordinateInverse.setOnClickListener(this);
        }
        findViewById(R.id.LayoutPageEquiDistance).setOnClickListener(this);
    }

    @Override
    public void finish() {
        // The result carries no extras, so a caller that started this screen for a result only
        // learns that it closed with RESULT_OK.
        Intent intend = new Intent();
        setResult(Activity.RESULT_OK, intend);
        super.finish();
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the screen through finish, and the item is then still handed
            // to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown even though nothing is added to it.
        return true;
    }

    @Override
    public void onClick(View v) {
        // One intent is built, given the target class of whichever row matched, and then started.
        Intent newintent = new Intent();

        // Each row id pairs with the calculator of the same name, except LayoutPageUnit, which
        // opens ToolCalculateDistanceMatrixingActivity.
        if (v.getId() == R.id.LayoutPageUnit) {
            newintent
                    .setClass(ToolCalculateSeclectManageActivity.this,
                            ToolCalculateDistanceMatrixingActivity.class);
        } else if (v.getId() == R.id.LayoutPageAngle) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateAngleMatrixingActivity.class);
        } else if (v.getId() == R.id.LayoutPageTriangle) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateTriangleCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageIntersectionAngle) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateIntersectionAngleCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageLength) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateLengthCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageArea) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateAreaCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageAverage) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateAverageCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageCoordinateDirect) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateCoordinateDirectCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageCoordinateInverse) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateCoordinateInverseCalculateActivity.class);
        } else if (v.getId() == R.id.LayoutPageEquiDistance) {
            newintent.setClass(ToolCalculateSeclectManageActivity.this,
                    ToolCalculateEquiDistanceActivity.class);
        }

        if (newintent != null) {
            startActivity(newintent);
            // Set right after startActivity so it applies to this opening transition; finish uses
            // its own pair for closing.
            overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
        }
    }

}
