/*
 * Lets the user pick which status fields a tools panel shows, storing the choice separately for
 * each panel mode. initData reads the mode and title from the launching intent and builds two
 * title lists: nine fixed base fields and a set of other fields that depends on the mode. initView
 * then loads the saved comma-separated index string for that mode into mSelectIndexList and binds
 * two checkbox grids to it. Both adapters edit that one shared list, and other-field indices are
 * offset by the base count. Confirm writes the list back to the config store before closing, while
 * cancel closes without saving.
 */
package com.garnovex.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomGridView;

import java.util.ArrayList;

public class ToolsPagePanelInfoShowActivity extends FragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Titles of the nine base fields, shown first; a field's position here is also its stored
	 * index, 0 to 8.
	 */
	ArrayList<String> mBaseInfoListTitle=new ArrayList<String>();
	/**
	 * Titles of the mode-specific fields; a field's stored index is its position plus the base
	 * count, so with nine base fields the first one is 9.
	 */
	ArrayList<String> mOtherInfoListTitle=new ArrayList<String>();
	/**
	 * Selected field indices in click order, shared by both adapters and serialized on save; click
	 * handling stops adding once it holds six.
	 */
	ArrayList<Integer> mSelectIndexList=new ArrayList<Integer>();
	
	SelectorBaseInfoAdapter mBaseInfoAdapter;
	SelectorOtherInfoAdapter mOtherInfoAdapter;
	
	/**
	 * Modes 3 to 6 are handled too: 3 and 5 read and write the curve index setting, 4 and 6 the
	 * road setting, while their other-field lists differ.
	 */
	public int mnDialogSign = -1;// 0 主界面 1 点放样 2 线放样

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tools_panel_setting);
				
		// initData must run first because it sets mnDialogSign, which initView's switch reads, and
		// fills the title lists that the adapters count.
		initData();
		initView();
	}
	
	private void initView(){
		String strIndexList="";
		// A mode outside 0 to 6 leaves the string empty, so nothing starts selected.
		switch (mnDialogSign) {
		case 0:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getMainBaseStatueIndex();
			break;
		case 1:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getPointStakeoutIndex();
			break;
		case 2:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getLineStakeoutIndex();
			break;
		case 3:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getCurveStakeoutIndex();
			break;
		case 4:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getRoadStakeoutIndex();
			break;
		case 5:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getCurveStakeoutIndex();
			break;
		case 6:
			strIndexList=ProgramConfigWrapper.GetInstance(null).getRoadStakeoutIndex();
			break;
		default:
			break;
		}
		// Example: "0,3,11" yields [0, 3, 11]; an empty string splits into one empty piece, which
		// the check below skips. A piece that is not an integer makes parseInt throw.
		String[] strResult=strIndexList.split(",");
		for (int i = 0; i < strResult.length; i++) {
			if(!strResult[i].isEmpty()){
				int index=Integer.parseInt(strResult[i]);
				mSelectIndexList.add(index);
			}
		}

		// The grids get their adapters only after mSelectIndexList is loaded, so the first getView
		// already shows the saved ticks.
		CustomGridView gridViewBaseInfo = (CustomGridView) this.findViewById(R.id.gridViewBaseInfo);
		mBaseInfoAdapter=new SelectorBaseInfoAdapter(this);
		if (gridViewBaseInfo != null) {
			gridViewBaseInfo.setAdapter(mBaseInfoAdapter);
			
		}
		
		CustomGridView gridViewOtherInfo = (CustomGridView) this.findViewById(R.id.gridViewOtherInfo);
		mOtherInfoAdapter=new SelectorOtherInfoAdapter(this);
		if (gridViewOtherInfo != null) {
			gridViewOtherInfo.setAdapter(mOtherInfoAdapter);
		}
		
		Button buttonSurfaceSaveCancel = (Button) findViewById(R.id.buttonSurfaceSaveCancel);
		buttonSurfaceSaveCancel.setOnClickListener(this);
		Button buttonSurfaceSaveSure = (Button) findViewById(R.id.buttonSurfaceSaveSure);
		buttonSurfaceSaveSure.setOnClickListener(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Joins the selection into the format initView parses, e.g. [0, 3, 11] becomes "0,3,11"; an
	 * empty selection stores an empty string.
	 */
	private void setSaveData(){
		String strIndexList="";
		for (int i = 0; i < mSelectIndexList.size(); i++) {
			if(i==0){
				strIndexList=String.valueOf(mSelectIndexList.get(i));
			}else{
				strIndexList+=","+String.valueOf(mSelectIndexList.get(i));
			}
		}
		// Each case writes to the same setting that the matching initView case read.
		switch (mnDialogSign) {
		case 0:
			ProgramConfigWrapper.GetInstance(null).setMainBaseStatueIndex(strIndexList);
			break;
		case 1:
			ProgramConfigWrapper.GetInstance(null).setPointStakeoutIndex(strIndexList);
			break;
		case 2:
			ProgramConfigWrapper.GetInstance(null).setLineStakeoutIndex(strIndexList);
			break;
		case 3:
			ProgramConfigWrapper.GetInstance(null).setCurveStakeoutIndex(strIndexList);
			break;
		case 4:
			ProgramConfigWrapper.GetInstance(null).setRoadStakeoutIndex(strIndexList);
			break;
		case 5:
			ProgramConfigWrapper.GetInstance(null).setCurveStakeoutIndex(strIndexList);
			break;
		case 6:
			ProgramConfigWrapper.GetInstance(null).setRoadStakeoutIndex(strIndexList);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSurfaceSaveCancel) {
			// super.finish() bypasses this class's finish override, so no result intent is set and
			// the selection is not saved.
			super.finish();
		}else if(v.getId() == R.id.buttonSurfaceSaveSure){
			// Saving happens before finish, which then returns RESULT_OK to the caller.
			setSaveData();
			this.finish();
		}
	}
	
	private void initData() {
		Bundle dataBundle = this.getIntent().getExtras();
		String strTitle = dataBundle.getString("ToolsPagePanelTitle");
		// getInt returns 0 when the key is absent, which selects the main-screen mode.
		mnDialogSign = dataBundle.getInt("ToolsPagePanelDialog");
		TextView textViewSurfaceSaveOrAttributeTitle = (TextView) findViewById(R.id.textViewSurfaceSaveOrAttributeTitle);
		textViewSurfaceSaveOrAttributeTitle.setText(strTitle);
		
		// Order matters here: each title's position is the index stored in the config string, so
		// reordering changes what saved selections mean.
		mBaseInfoListTitle.clear();
		mBaseInfoListTitle.add(getString(R.string.ToolsPanelLimitStatus));
		mBaseInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusRMS));
		mBaseInfoListTitle.add(getString(R.string.setting_item_collect_condition_time));
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));//平面点信息项
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));//高程点信息项
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));//三位点信息项
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));//北坐标
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));//东坐标
		mBaseInfoListTitle.add(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));//天坐标		
		
		// Each case clears the list first; its length, and so the range of other-field indices,
		// depends on the mode.
		switch (mnDialogSign) {
		case 0:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusDOP));
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelSpeed));
			break;
		case 1:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDistance));//距离
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDx));//DX
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDy));//DY
			mOtherInfoListTitle.add(getString(R.string.RoadDesignItemInfoAzimuth));//方位角
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelPointDh));//DH
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusDOP));//DOP

			break;
		case 2:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelDangle));//当前点与目标点 垂距
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadMileage));//里程
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDx));//DX
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDy));//DY
			mOtherInfoListTitle.add(getString(R.string.RoadDesignItemInfoAzimuth));//方位角
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusDOP));//DOP			

			break;
		case 3:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadOffset));//偏距
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadMileage));//里程
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDx));//DX
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDy));//DY
			mOtherInfoListTitle.add(getString(R.string.RoadDesignItemInfoAzimuth));//方位角
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelDangle));// 垂距
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusDOP));//DOP	

			break;

		case 4:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadOffset));//偏距
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadMileage));//里程
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDx));//DX
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDy));//DY
			mOtherInfoListTitle.add(getString(R.string.RoadDesignItemInfoAzimuth));//方位角
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelDangle));// 垂距
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDistance));// 距离
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelDesignHigh));//设计高程
			mOtherInfoListTitle.add(getString(R.string.ToolCalculateEndCoordinateDispersion));//离散点		
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelInfoMileageShort));//里程短版
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelLimitStatusDOP));//DOP	
			break;
		case 5:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadOffset));//偏距
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadMileage));//里程

			break;
		case 6:
			mOtherInfoListTitle.clear();
			mOtherInfoListTitle.add(getString(R.string.ToolsPanelGoalPoint));//目标点
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadOffset));//偏距
			mOtherInfoListTitle.add(getString(R.string.StakeoutRoadMileage));//里程
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDx));//DX
			mOtherInfoListTitle.add(getString(R.string.StakeoutPointDy));//DY
			mOtherInfoListTitle.add(getString(R.string.RoadDesignItemInfoAzimuth));//方位角

			break;	
			
		default:
			break;
		}		
	}
	
	/**
	 * Confirm and the home button both exit through here, handing the mode back to the caller as
	 * ToolsPagePanelSign with RESULT_OK.
	 */
	@Override
	public void finish() {
		Intent receiveIntent = new Intent();
		Bundle receiveBundle = new Bundle();
		receiveBundle.putInt("ToolsPagePanelSign", mnDialogSign);
		receiveIntent.putExtras(receiveBundle);
		this.setResult(RESULT_OK, receiveIntent);
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// True is returned for every item, so no menu selection falls through to the default
		// handling.
		if (android.R.id.home == itemId) {
			finish();
		}
		return true;
	}
	
	/**
	 * Caches a row's checkbox on its recycled view so getView avoids repeating findViewById.
	 */
	private class ViewHolder {
		CheckBox entityCheckBox;
	}

	private Toast mToast;
	/**
	 * Reuses one Toast, so a new tip replaces the text of the one showing rather than queuing
	 * another; null or empty text is ignored.
	 */
	public void ShowTipsInfo(String info) {
		if (info == null || info.isEmpty())
			return;

		if (mToast == null) {
			mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}

		if (mToast != null) {
			mToast.setText(info);
			mToast.show();
		}
	}
	
	/**
	 * Grid adapter for the base fields; it keeps no data of its own and reads and writes the
	 * activity's lists.
	 */
	private class SelectorBaseInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		
		public SelectorBaseInfoAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mBaseInfoListTitle == null ? 0 : mBaseInfoListTitle.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the title; nothing in this class reads the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			if (convertView == null) {

				convertView = mLayoutInflater.inflate(
						R.layout.layout_tools_panel_checkbox_item, null);

				vHolder = new ViewHolder();
				vHolder.entityCheckBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxEntityName);

				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.entityCheckBox.setText(mBaseInfoListTitle.get(position));
			// A recycled box still carries this listener from its earlier bind, so the listener
			// is cleared before setChecked to keep the bind from calling back into the selection.
			vHolder.entityCheckBox.setTag(position);
			vHolder.entityCheckBox.setOnCheckedChangeListener(null);
			// The ticked state comes from membership in the shared list, not from whatever the
			// recycled view showed before.
			boolean bFind=false;
			for (int i = 0; i < mSelectIndexList.size(); i++) {
				if(position==mSelectIndexList.get(i)){
					bFind=true;
					break;
				}
			}
			vHolder.entityCheckBox.setChecked(bFind);
			vHolder.entityCheckBox.setOnCheckedChangeListener(this);
			return convertView;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final CheckBox entityCheckBox = (CheckBox) buttonView;
			// The tag holds the field's global index set in getView.
			int position = (Integer) entityCheckBox.getTag();
			// Unchecking removes the first matching entry; additions below skip duplicates, so a
			// clicked index appears only once.
			if (isChecked == false) {
				for (int i = 0; i < mSelectIndexList.size(); i++) {
					if(position==mSelectIndexList.get(i)){
						mSelectIndexList.remove(i);
						break;
					}
				}				
				return;
			}
			// A size above 5 means six are already selected, so a seventh tick is refused.
			// Example: with [0,1,2,3,4,5], ticking field 6 shows the tip and unchecks it; that
			// setChecked(false) re-enters this method with isChecked false, finds no 6 to remove
			// and returns.
			if(mSelectIndexList.size()>5){
				ShowTipsInfo(getString(R.string.ToolsPanelInfoLimitTip));
				entityCheckBox.setChecked(false);
			}else{
				boolean bFind=false;
				for (int i = 0; i < mSelectIndexList.size(); i++) {
					if(position==mSelectIndexList.get(i)){
						bFind=true;
						break;
					}
				}
				// Keeps the list from storing the same index twice.
				if(!bFind)
					mSelectIndexList.add(position);				
			}
		}
	}

	/**
	 * Mirrors the base adapter, except that every index is offset by mBaseInfoListTitle.size(), so
	 * both grids share mSelectIndexList without their indices colliding.
	 */
	private class SelectorOtherInfoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		
		public SelectorOtherInfoAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mOtherInfoListTitle == null ? 0 : mOtherInfoListTitle.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			if (convertView == null) {

				convertView = mLayoutInflater.inflate(
						R.layout.layout_tools_panel_checkbox_item, null);

				vHolder = new ViewHolder();
				vHolder.entityCheckBox = (CheckBox) convertView
						.findViewById(R.id.checkBoxEntityName);

				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.entityCheckBox.setText(mOtherInfoListTitle.get(position));
			// other items are indexed after all base items
			vHolder.entityCheckBox.setTag(position+mBaseInfoListTitle.size());
			vHolder.entityCheckBox.setOnCheckedChangeListener(null);
			boolean bFind=false;
			for (int i = 0; i < mSelectIndexList.size(); i++) {
				// Example: in mode 0 the speed field at position 1 matches stored index 1 + 9 =
				// 10.
				if(position+mBaseInfoListTitle.size()==mSelectIndexList.get(i)){
					bFind=true;
					break;
				}
			}
			vHolder.entityCheckBox.setChecked(bFind);
			vHolder.entityCheckBox.setOnCheckedChangeListener(this);
			return convertView;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final CheckBox entityCheckBox = (CheckBox) buttonView;
			// This is already the offset index, so the add and remove below use the same numbering
			// as the base grid.
			int position = (Integer) entityCheckBox.getTag();
			if (isChecked == false) {
				for (int i = 0; i < mSelectIndexList.size(); i++) {
					if(position==mSelectIndexList.get(i)){
						mSelectIndexList.remove(i);
						break;
					}
				}				
				return;
			}
			// The six-field limit counts base and other selections together, because both live in
			// the one list.
			if(mSelectIndexList.size()>5){
				ShowTipsInfo(getString(R.string.ToolsPanelInfoLimitTip));				
				entityCheckBox.setChecked(false);
			}else{
				boolean bFind=false;
				for (int i = 0; i < mSelectIndexList.size(); i++) {
					if(position==mSelectIndexList.get(i)){
						bFind=true;
						break;
					}
				}
				if(!bFind)
					mSelectIndexList.add(position);				
			}
		}
	}	
}
