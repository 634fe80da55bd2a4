/*
 * Shows a read-only summary of the current project (name, creation time, creator, coverage
 * template and coordinate system), taken from the shared project data source when the screen is
 * built. Each empty field shows the global "none" string, and the coverage template row is hidden
 * for one app identifier value. Tapping the confirm control or the root layout, or pressing the
 * home action, closes the screen.
 */
package com.garnovex.project;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.ControlDataSourceProject;
import com.garnovex.basicsouthgnssactivity.R;

public class ProgramCurrentInfoActivity extends FragmentActivity implements View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before InitUI, because every view lookup there depends on it.
		setContentView(R.layout.layout_project_current_info);
		
		InitUI();
	}
	
	private void InitUI() {
		TextView textViewCurrentProjectName = (TextView) findViewById(R.id.textViewCurrentProjectName);
		TextView textViewCurrentProjectCreateTime = (TextView) findViewById(R.id.textViewCreateProjectTime);
		TextView textViewCurrentProjectOperatorName = (TextView) findViewById(R.id.textViewCurrentProjectOperatorName);
		TextView textViewCurrentProjectCoverageName = (TextView) findViewById(R.id.textViewCoveragteTemplate);
		TextView textViewCurrentProjectCoordinateSystemName = (TextView) findViewById(R.id.textViewCoordinateSystem);
		View rootView = (View) findViewById(R.id.layoutCurrentProjectRoot);
		
		View sureView = (View)findViewById(R.id.controlCurrentProjectInfoSure);
		if(sureView != null){
			sureView.setOnClickListener(this);
		}
		
		// When the identifier equals 23, the layout must contain layoutcoveragetemplate, since the
		// lookup result is used directly.
		if(ControlDataSourceGlobalUtil.app_identifier == 23) {
			LinearLayout coveragetemplate = (LinearLayout) findViewById(R.id.layoutcoveragetemplate);
			coveragetemplate.setVisibility(View.GONE);
		}
		
		
		
		// With no current project, every text view keeps the text defined in the layout.
		ControlDataSourceProject.ControlDataSourceProjectItem currentProjectItem = ControlDataSourceManager
				.ShareInstance().GetControlDataSourceProject()
				.GetCurrentProjectItem();
		if (currentProjectItem != null) {
			// Each getter is expected to return a non-null string, because isEmpty is called on
			// it; an empty value is shown as the global "none" text.
			if (textViewCurrentProjectName != null) {
				textViewCurrentProjectName.setText(currentProjectItem
						.GetProjectName().isEmpty() ? getString(R.string.global_none) :  currentProjectItem
						.GetProjectName());
			}
			if (textViewCurrentProjectCreateTime != null) {
				textViewCurrentProjectCreateTime.setText(currentProjectItem
						.GetProjectCreateTime().isEmpty() ? getString(R.string.global_none) :  currentProjectItem
								.GetProjectCreateTime());
			}
			if (textViewCurrentProjectOperatorName != null) {
				String createProjectName = currentProjectItem
						.GetProjectCreatePersonName();
				textViewCurrentProjectOperatorName.setText((createProjectName
						.isEmpty() ? getString(R.string.global_none) :  createProjectName));
			}
			if (textViewCurrentProjectCoverageName != null) {
				textViewCurrentProjectCoverageName.setText(currentProjectItem
						.GetProjectCoverageName().isEmpty() ? getString(R.string.global_none) :  currentProjectItem
								.GetProjectCoverageName());
			}
			if (textViewCurrentProjectCoordinateSystemName != null) {
				textViewCurrentProjectCoordinateSystemName
						.setText(currentProjectItem
								.GetProjectCoordinateSystemName().isEmpty() ? getString(R.string.global_none) :  
									currentProjectItem.GetProjectCoordinateSystemName());
			}
		}

		// The root layout also closes the screen on tap, so a tap anywhere on the summary
		// dismisses it.
		if (rootView != null) {
			rootView.setOnClickListener(this);
		}

	}

	public void finish() {
		super.finish();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home (up) action closes the screen; the item is still passed on to the superclass
		// afterwards.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu with no items.
		return true;
	}

	@Override
	public void onClick(View arg0) {
		// Every view registered with this listener (the confirm control and the root layout)
		// closes the screen.
		finish();
	}
}
