package com.garnovex.surface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

/**
 * One record of the feature manager (SurfaceFeatureCurrentEntityIndex and
 * SurfaceFeatureCurrentSelectIndex): its attributes, editable as on the save page, and a way back
 * to the map with the record highlighted. The result says whether the attributes changed
 * (SurfaceRecordItemAttributeChanged) and whether to go back to the map, for which record.
 */
public class SurfaceManagerPageItemInfoActivity extends SurfaceManagerPageSaveActivity {

	private boolean mIsBackHome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.surface_item_info_title);
		findViewById(R.id.buttonSurfaceShowOnMap).setVisibility(View.VISIBLE);
		findViewById(R.id.buttonSurfaceShowOnMap).setOnClickListener(this);
	}

	@Override
	protected void ReadIndex(Intent intent) {
		mEntityIndex = intent.getIntExtra("SurfaceFeatureCurrentEntityIndex", -1);
		mRecordIndex = intent.getIntExtra("SurfaceFeatureCurrentSelectIndex", -1);
	}

	@Override
	protected void PutResult(Intent intent) {
		intent.putExtra("SurfaceRecordItemAttributeChanged", mIsSaveData);
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_back_home, mIsBackHome);
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_entity_index, mEntityIndex);
		intent.putExtra(ControlDataSourceGlobalUtil.main_surface_item_info_record_index, mRecordIndex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonSurfaceShowOnMap) {
			mIsBackHome = true;
			finish();
		} else {
			super.onClick(v);
		}
	}
}
