/*
 * Shows the broken chain entries of the road file being edited as a list, each row giving a before
 * and an after mileage, and lets the user add, edit and remove entries. The entries live in the
 * RoadFileEdit singleton, and the list count, row contents, edits and removals all read or write
 * it by index. Tapping add or a row opens UserItemPageRoadDesignBrokenChainAddDialog, whose
 * confirm callback writes the entry back and refreshes the list. A flag passed in the starting
 * intent picks the title suffix and what finish() does.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnovex.basic.tool.CustomListviewAdapterCaculateActivity;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagBrokenChainItem;
import com.garnovex.stakeout.RoadFileEdit;
import com.garnovex.stakeout.RoadStakeManage;

import java.util.Locale;

public class UserItemPageRoadDesignBrokenChainActivity extends CustomListviewAdapterCaculateActivity implements View.OnClickListener, UserItemPageRoadDesignBrokenChainAddDialog.onRoadDesignBrokenChainAddListener {
	
	/**
	 * Keeps a row's two text views in the row view's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder{ 
        TextView textViewBefore; 
        TextView textViewAfter; 
    }

	/**
	 * Entry mode from the intent's "entral" bundle: -1 when no bundle is passed, 0 when the bundle
	 * lacks "RoadListEntral"; only 1 and 100 change the title and finish().
	 */
	private int mnFlag = -1;

	 
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the empty-list text are assigned before super.onCreate, so they are
		// already set when the base class's creation code runs.
		nRoomView = R.layout.layout_user_manage_template_road_design_intersect_stop_edit;
		mstrNodataShow = getResources().getString(R.string.RoadDesignNoDataStop);
		super.onCreate(savedInstanceState);
		
		Bundle currentEntral = this.getIntent().getBundleExtra("entral");
		if(currentEntral != null) mnFlag = currentEntral.getInt("RoadListEntral", 0);
		
		String strTitle = getString(R.string.RoadDesignBrokenChainTitle);
		// With flag 1 the title gets "-" plus the bundle's FileName; with 100 it gets the road
		// file currently held by RoadStakeManage; any other flag keeps the plain title.
		if(mnFlag == 1)
		{
			strTitle += "-" + currentEntral.getString("FileName");
		}
		else if(mnFlag == 100)
		{
			strTitle += "-" + RoadStakeManage.GetInstance().getStakeRoadFile();
		}
		getActionBar().setTitle(strTitle);
		
		findViewById(R.id.barADD).setOnClickListener(this);
	}
	
	/**
	 * Opens the dialog in add mode (identifier 1) with both mileages at 0, which the dialog
	 * ignores in that mode.
	 */
	private void  AddSevenParameter(){
		UserItemPageRoadDesignBrokenChainAddDialog pcid = UserItemPageRoadDesignBrokenChainAddDialog.newInstance(getString(R.string.SettingStakeoutMenuAdd),
				1, 0, 0);
		pcid.show(getFragmentManager(), "RoadDesignIntersectStopEditAdd");
	}
	
	/**
	 * Opens the dialog in edit mode (identifier 2), prefilled with this entry's mileages; the
	 * result comes back through onRoadDesignBrokenChainAddListener.
	 */
	private void EditSpecialData(tagBrokenChainItem tempBrokenChainItem){
		if(tempBrokenChainItem != null)
		{
			
			UserItemPageRoadDesignBrokenChainAddDialog pcid = UserItemPageRoadDesignBrokenChainAddDialog.newInstance(getString(R.string.SettingStakeoutMenuAdd),
					2, tempBrokenChainItem.getBeforMileage(), tempBrokenChainItem.getAfterMileage());
			pcid.show(getFragmentManager(), "RoadDesignIntersectStopEditAdd");
		}
	}
	
	/**
	 * Identifier 1 appends the entry, 2 replaces the one at mnSeclectItem, so the selection must
	 * stay the same while the edit dialog is open. Leaving remove mode afterwards also updates the
	 * record count shown.
	 */
	@Override
	public void onRoadDesignBrokenChainAddListener(int nUniqueIdentifier,
			tagBrokenChainItem tempBrokenChainItem) {
		
		if(nUniqueIdentifier == 1)
			RoadFileEdit.GetInstance().AddChainItem(tempBrokenChainItem);
		
		if(nUniqueIdentifier == 2)
		    RoadFileEdit.GetInstance().SetBrokenChainItem(mnSeclectItem, tempBrokenChainItem);
		
		setShowRemove(false);
		super.onInitOrChange();
	}

	@Override
	public int getListViewCount() {
		return RoadFileEdit.GetInstance().GetBrokenChainCount();
	}

	@Override
	public void setListviewSeclectItem() {
		
		// GetBrokenChainItem fills this item; the dialog opens only when that lookup succeeds.
		tagBrokenChainItem tempBrokenChainItem = new tagBrokenChainItem();
		if(RoadFileEdit.GetInstance().GetBrokenChainItem(mnSeclectItem,  tempBrokenChainItem)){
			EditSpecialData(tempBrokenChainItem);
		}
	}
	
	@Override
	public View getListviewAdapterView(int position, View convertView,ViewGroup parent, LayoutInflater LayoutInflater) {
		ViewHolder vHolder = null;
		if(convertView==null){  
			convertView = LayoutInflater.inflate(R.layout.layout_user_manage_template_road_design_intersect_stop_edit_item, null);
            vHolder = new ViewHolder();
            vHolder.textViewBefore = (TextView) convertView.findViewById(R.id.textViewBefore);
            vHolder.textViewAfter = (TextView) convertView.findViewById(R.id.textViewAfter);
         
            convertView.setTag(vHolder);
       }else{ 
            vHolder = (ViewHolder) convertView.getTag(); 
       }
		
		// When the lookup fails, a recycled row keeps the texts it showed before.
		tagBrokenChainItem tempBrokenChainItem = new tagBrokenChainItem();
		if(RoadFileEdit.GetInstance().GetBrokenChainItem(position,  tempBrokenChainItem))
		{
			// Locale.ENGLISH keeps a period as the decimal separator whatever the device locale.
			String strBeforMileage = String.format(Locale.ENGLISH, CommonFunction.stringFormat, tempBrokenChainItem.getBeforMileage());
			String strAfterMileage = String.format(Locale.ENGLISH, CommonFunction.stringFormat, tempBrokenChainItem.getAfterMileage());
			
			vHolder.textViewBefore.setText(strBeforMileage);
			vHolder.textViewAfter.setText(strAfterMileage);
		}
		
		return convertView;
	}

	@Override
	public CheckBox getCheckBoxView(View convertView) {
		CheckBox	isSelectedCheckBox = (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}
	@Override
	public void setListviewRemove(int position) {
		RoadFileEdit.GetInstance().DeleteBrokenChainItem(position);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own buttons first; only barADD is handled here.
		super.onClick(v);
		int viewID = v.getId();
		if(viewID == R.id.barADD)
		{
			AddSevenParameter();
		}
	}
	
	/**
	 * true shows the remove bar, select-all box and counter and hides the add button and record
	 * text on a grey bar; false restores normal mode with the record count.
	 */
	@Override
	 protected void setShowRemove(boolean  bShow)
	{
		if(bShow)
		{
			mbarRemove.setVisibility(View.VISIBLE);
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mtextViewNumber.setVisibility(View.VISIBLE);
			mTextViewRecord.setVisibility(View.GONE);
			findViewById(R.id.barADD).setVisibility(View.GONE);
			findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));
		}
		else
		{
			mTextViewRecord.setVisibility(View.VISIBLE);
			mTextViewRecord.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip), getListViewCount()));
			mbarRemove.setVisibility(View.GONE);
			mCheckBoxAllBox.setVisibility(View.GONE);
			mtextViewNumber.setVisibility(View.GONE);
			findViewById(R.id.barSurface).setBackgroundColor(this.getResources().getColor(R.color.white_alpha)); 
			findViewById(R.id.barADD).setVisibility(View.VISIBLE);
			
			// INVISIBLE rather than GONE keeps the edit label's space in the layout when the list
			// is empty.
			if(getListViewCount() == 0)
				mTextViewEdit.setVisibility(View.INVISIBLE);
			else
				mTextViewEdit.setVisibility(View.VISIBLE);
		}
		
    }
	
	@Override
	public void finish() {
		// Flag 100 returns RESULT_OK with an empty intent; flag 1 shows the save tip only when at
		// least one entry exists; other flags just finish.
		if(mnFlag == 100)
		{
			Intent reIntent=new Intent();
			setResult(Activity.RESULT_OK,reIntent);  
		}
		else if(mnFlag == 1){
			if(getListViewCount() > 0)
			{
				ShowTipsInfo(getResources().getString(R.string.global_save_success));
			}
		}
		
		super.finish();
	}
}
