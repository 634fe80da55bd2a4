/*
 * Shows the tool menu and opens a calculation screen for each tapped row. InitUI makes this
 * activity the click listener of each row found in the layout. onClick maps the tapped row's id to
 * an activity class and starts it with a custom transition. Leaving through the overridden finish,
 * for example from the home item, sets RESULT_OK with an empty intent and plays an exit animation.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.toolcalculate.ToolCalculateAngleMatrixingActivity;
import com.garnovex.toolcalculate.ToolCalculateCoordinateDirectCalculateActivity;
import com.garnovex.toolcalculate.ToolCalculateCoordinateInverseCalculateActivity;
import com.garnovex.toolcalculate.ToolCalculateDistanceMatrixingActivity;
import com.garnovex.toolcalculate.ToolCalculateEquiDistanceActivity;
import com.garnovex.toolcalculate.ToolCalculateIntersectionAngleCalculateActivity;
import com.garnovex.toolcalculate.ToolCalculateLengthCalculateActivity;
import com.garnovex.toolcalculate.ToolCalculateTriangleCalculateActivity;

public class ToolPageManageActivity extends CustomActivity  implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tool_manage);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(R.string.MianBottomShowTool);

        InitUI();
    }

    private void InitUI()
    {
    	// Each row is looked up and wired only if it exists, so a layout without some rows still
    	// loads and simply offers fewer tools.
    	View layoutCommonCalculateTool = findViewById(R.id.layoutCommonCalculateTool);
    	if(layoutCommonCalculateTool!=null)
    	{
    		layoutCommonCalculateTool.setOnClickListener(this);
    	}

    	View layoutCalculateCoordinateDirect = findViewById(R.id.layoutCalculateCoordinateDirect);
    	if(layoutCalculateCoordinateDirect!=null)
    	{
    		layoutCalculateCoordinateDirect.setOnClickListener(this);
    	}

    	View layoutCalculateCoordinateInverse = findViewById(R.id.layoutCalculateCoordinateInverse);
    	if(layoutCalculateCoordinateInverse!=null)
    	{
    		layoutCalculateCoordinateInverse.setOnClickListener(this);
    	}

    	View layoutCalculateDistanceMatrixing = findViewById(R.id.layoutCalculateDistanceMatrixing);
    	if(layoutCalculateDistanceMatrixing!=null)
    	{
    		layoutCalculateDistanceMatrixing.setOnClickListener(this);
    	}

    	View layoutCalculateAngleMatrixing = findViewById(R.id.layoutCalculateAngleMatrixing);
    	if(layoutCalculateAngleMatrixing!=null)
    	{
    		layoutCalculateAngleMatrixing.setOnClickListener(this);
    	}

    	View layoutCalculateTriangleCalculate = findViewById(R.id.layoutCalculateTriangleCalculate);
    	if(layoutCalculateTriangleCalculate!=null)
    	{
    		layoutCalculateTriangleCalculate.setOnClickListener(this);
    	}

    	View layoutCalculateIntersectionAngle = findViewById(R.id.layoutCalculateIntersectionAngle);
    	if(layoutCalculateIntersectionAngle!=null)
    	{
    		layoutCalculateIntersectionAngle.setOnClickListener(this);
    	}

    	View layoutSpaceDistance = findViewById(R.id.layoutSpaceDistance);
    	if(layoutSpaceDistance!=null)
    	{
    		layoutSpaceDistance.setOnClickListener(this);
    	}

    	// The area, average and common-tools rows open activities from this package; the other
    	// rows open activities imported from the toolcalculate package.
    	View layoutCalculateArea = findViewById(R.id.layoutCalculateArea);
    	if(layoutCalculateArea!=null)
    	{
    		layoutCalculateArea.setOnClickListener(this);
    	}

    	View LayoutCalculateAverageCaculate = findViewById(R.id.LayoutCalculateAverageCaculate);
    	if(LayoutCalculateAverageCaculate!=null)
    	{
    		LayoutCalculateAverageCaculate.setOnClickListener(this);
    	}

    	View layoutCalculateEquiDistance = findViewById(R.id.layoutCalculateEquiDistance);
    	if(layoutCalculateEquiDistance!=null)
    	{
    		layoutCalculateEquiDistance.setOnClickListener(this);
    	}
    }


	@Override
	public void finish()
	{
        // An empty intent with RESULT_OK tells the caller only that the page closed; no data is
        // returned.
        Intent intend = new Intent();
        setResult(RESULT_OK, intend);
        super.finish();
        // Called after super.finish so that this animation replaces the default exit transition.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is the up arrow enabled in onCreate. It closes the page through the overridden
		// finish, and the event is still passed on to the superclass.
		switch (item.getItemId()) {
		 case android.R.id.home:
			 finish();
             break;
         default:
             break;
		}
        return super.onOptionsItemSelected( item );
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true while adding no items leaves the options menu empty.
        return true;
    }

	@Override
	public void onClick(View v) {
		// The intent's target is set by whichever row id matches below; the click listener is
		// attached only to these rows in InitUI.
		Intent newIntent = new Intent();
	    if(v.getId()==R.id.layoutCommonCalculateTool)
        {
			newIntent.setClass(this, ToolPageManageCommonActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateCoordinateDirect)
        {
			newIntent.setClass(this, ToolCalculateCoordinateDirectCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateCoordinateInverse)
        {
			newIntent.setClass(this, ToolCalculateCoordinateInverseCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateDistanceMatrixing)
        {
			newIntent.setClass(this, ToolCalculateDistanceMatrixingActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateAngleMatrixing)
        {
			newIntent.setClass(this, ToolCalculateAngleMatrixingActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateTriangleCalculate)
        {
			newIntent.setClass(this, ToolCalculateTriangleCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateIntersectionAngle)
        {
			newIntent.setClass(this, ToolCalculateIntersectionAngleCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutSpaceDistance)
        {
			newIntent.setClass(this, ToolCalculateLengthCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateArea)
        {
			newIntent.setClass(this, ToolPageManageAreaCalculateActivity.class);
        }
        else if(v.getId()==R.id.LayoutCalculateAverageCaculate)
        {
			newIntent.setClass(this, ToolPageManageAverageCalculateActivity.class);
        }
        else if(v.getId()==R.id.layoutCalculateEquiDistance)
        {
			newIntent.setClass(this, ToolCalculateEquiDistanceActivity.class);
        }
	    if(newIntent != null)
        {
	    	// Starts the chosen tool; the transition call right after it replaces the default
	    	// entry animation.
	    	startActivity(newIntent);
        	overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
	}
}
