/*
 * Shows the template-management menu. onCreate inflates the layout, sets the action bar title and
 * then wires six rows to onClick, which picks the target screen by the tapped view's id. Every
 * target opens with the same left-push transition, and only the coordinate-system list is sent an
 * extra.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basic.project.ProjectItemPageCoordinateSystemListActivity;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.setting.SettingItemPageDataDictionaryActivity;
import com.garnovex.setting.SettingItemPageSymbolLibraryActivity;

/**
 * Hub screen that opens one template manager per tapped row; all rows share this activity's
 * click handler.
 */
public class UserPageManageTemplateActivity extends CustomActivity implements View.OnClickListener {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_manage_template);
        String strTitle = getResources().getString(R.string.AdministrativeTemplates);
        getActionBar().setTitle(strTitle);
        // InitUI must run after setContentView, because findViewById looks up the inflated layout
        // and the setOnClickListener calls would fail on a null view.
        InitUI();
	}
      
    private void InitUI() {
    	View view = findViewById(R.id.LayoutTrajectoryManager);
    	view.setOnClickListener(this);
    	view = findViewById(R.id.LayoutRoadDesignManager);
    	view.setOnClickListener(this);
    	view = findViewById(R.id.LayoutStakeoutManager);
    	view.setOnClickListener(this);
    	view = findViewById(R.id.LayoutCoordinateSystem);
    	view.setOnClickListener(this);
    	findViewById(R.id.LayoutDataDictionary).setOnClickListener(this);
    	findViewById(R.id.LayoutSymbolLibrary).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Every matching branch replaces this placeholder Intent, so a click from an id not wired
		// in InitUI starts nothing.
		Intent newIntent = new Intent();		
		
		if(v.getId() == R.id.LayoutTrajectoryManager)		
		{
			newIntent = new Intent(UserPageManageTemplateActivity.this, UserItemPageTrajectoryManagerActivity.class);
			startActivity(newIntent);
			// Called right after startActivity, so the custom animation applies to this screen
			// change instead of the default one.
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}	
		else if(v.getId() == R.id.LayoutRoadDesignManager)		
		{			
			newIntent = new Intent(UserPageManageTemplateActivity.this, UserItemPageRoadDesignManagerActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
		else if(v.getId() == R.id.LayoutStakeoutManager)		
		{			
			newIntent = new Intent(UserPageManageTemplateActivity.this, UserItemPageStakeoutManagerActivity.class);
			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
		else if(v.getId() == R.id.LayoutCoordinateSystem){
			newIntent = new Intent(UserPageManageTemplateActivity.this, ProjectItemPageCoordinateSystemListActivity.class);

			Bundle data = new Bundle();
			// This is the only target sent an extra: "CoordinateSystemListFlag" set to 1 in a
			// Bundle attached to the Intent.
			data.putInt("CoordinateSystemListFlag", 1);
			newIntent.putExtras(data);

			startActivity(newIntent);
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
		else if(v.getId() == R.id.LayoutDataDictionary || v.getId() == R.id.LayoutSymbolLibrary){
			// Both rows share this branch, and the ternary picks the class; for example, a tap on
			// LayoutSymbolLibrary starts SettingItemPageSymbolLibraryActivity.
			startActivity(new Intent(this, v.getId() == R.id.LayoutDataDictionary
					? SettingItemPageDataDictionaryActivity.class : SettingItemPageSymbolLibraryActivity.class));
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
	}	
}
