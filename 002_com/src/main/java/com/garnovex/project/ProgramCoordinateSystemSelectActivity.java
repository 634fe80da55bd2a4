/*
 * Shows a single-choice list of coordinate system names under a title row at index 0, and returns
 * the chosen row's text and index to the caller as RESULT_OK. The checked row starts from the
 * launching intent's "CoordinateSystemIndex" extra. After that, mSelectIndex is the one value that
 * the adapter's drawing and both click handlers read and write. The add button seeds the shared
 * coordinate-system UI data with an empty name and default parameters, then opens the add/modify
 * screen. The activity observes the shared coordinate-system data source between onCreate and
 * onDestroy, and when the item count changes it rebuilds the rows and returns the last one.
 */
package com.garnovex.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.garnovex.basic.project.ProjectItemPageCoordinateSystemAddModifyActivity;
import com.garnovex.basiccommon.ControlDataSourceCoordinateSystem;
import com.garnovex.basiccommon.ControlDataSourceManager;
import com.garnovex.basiccommon.OnControlDataSourceCoordinateSystemObservable;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.coordtransform.CCoordinateSystemManage;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.layer.InterfaceProgramNewCoordinateAndCoverageSelect;

import java.util.LinkedList;

public class ProgramCoordinateSystemSelectActivity extends Activity implements View.OnClickListener,
		OnControlDataSourceCoordinateSystemObservable {

	private ListView mListViewSelectItems;
	private SelectorItemAdapter mAdapterSelectorItemAdapter;
	/**
	 * Row index of the checked row, counted with the title row as 0, so a data-source name at
	 * position i is row i + 1.
	 */
	private int mSelectIndex;
	private InterfaceProgramNewCoordinateAndCoverageSelect mInterfaceCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int popWidth = (int) (screenWidth * 0.8);

		setContentView(R.layout.layout_program_coordinate_system_select);

		mListViewSelectItems = (ListView) findViewById(R.id.listViewSelectItems);

		mAdapterSelectorItemAdapter = new SelectorItemAdapter(mListViewSelectItems.getContext());

		Intent intent = getIntent();
		// The launching intent must carry an extras bundle; if the key is absent, getInt yields 0
		// and the title row is shown checked.
		mSelectIndex = intent.getExtras().getInt("CoordinateSystemIndex");

		ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance()
				.GetControlDataSourceCoordinateSystem();
		// Rows are rebuilt from scratch with the title first, so names [A, B] become rows [title,
		// A, B]; the same layout is rebuilt in OnCoordinateSystemItemsCountChanged.
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().clear();
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(
				getString(R.string.titleProgramCoordinateSystemModify1));
		for (String coordinateSystemItem : coordinateSystem.GetCoordinateSystemNameList()) {
			mAdapterSelectorItemAdapter.getItemsInfoLinkedList().addLast(coordinateSystemItem);
		}
		mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);

		View addCoordinateSystemView = (View) findViewById(R.id.buttonAdd);
		if (addCoordinateSystemView != null) {
			addCoordinateSystemView.setOnClickListener(this);
		}

		// Registration is paired with RemoveObservable in onDestroy so the shared data source
		// stops calling back into a destroyed activity.
		ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().AddObservable(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ControlDataSourceManager.ShareInstance().GetControlDataSourceCoordinateSystem().RemoveObservable(this);
	}

	@Override
	public void onClick(View arg0) {
		// A fresh manager supplies default parameters, and the shared UI data is reset with an
		// empty name before the editor opens, so the editor starts from a blank system rather than
		// the last one edited.
		CCoordinateSystemManage temCoordSysManage = new CCoordinateSystemManage();
		CoordinateSystemParameter temParameter = temCoordSysManage.GetCoordinateSystemPar();
		ControlDataSourceCoordinateSystem.InitCoordSysUIdata("", temParameter);

		Intent newIntent = new Intent(this, ProjectItemPageCoordinateSystemAddModifyActivity.class);
		Bundle sendBundle = new Bundle();
		// False is sent under the key "ShowApplyToProjecte", spelled exactly as the receiving
		// screen must read it.
		sendBundle.putBoolean("ShowApplyToProjecte", false);
		newIntent.putExtras(sendBundle);

		startActivity(newIntent);
		overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
	}

	/**
	 * Holds the row strings and draws each row as a checked text view; rows are tagged with their
	 * position so the click handlers can map a view back to a row.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener,
			CompoundButton.OnCheckedChangeListener {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private LinkedList<String> mItemInfoLinkedList;

		/**
		 * Created lazily, so getCount reports 0 until the first call here.
		 */
		public LinkedList<String> getItemsInfoLinkedList() {
			if (mItemInfoLinkedList == null) {
				mItemInfoLinkedList = new LinkedList<String>();
			}

			return mItemInfoLinkedList;
		}

		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mItemInfoLinkedList != null ? mItemInfoLinkedList.size() : 0;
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

			// Recycled views carry an old position, so the tag, listener, text and checked state
			// are all reset on every call.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.custom_select_dialog_singlechoice_new, null);
			}
			convertView.setTag(position);
			convertView.setOnClickListener(this);
			// The cast requires the inflated layout's root to be a CheckedTextView.
			CheckedTextView isSelected = (CheckedTextView) convertView;

			if (isSelected != null) {
				isSelected.setText(mItemInfoLinkedList.get(position));
				isSelected.setTag(position);
				// Only the row equal to mSelectIndex is checked, so changing mSelectIndex and
				// calling notifyDataSetChanged moves the single check mark.
				isSelected.setChecked(mSelectIndex == position);
			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			// With rows [title, A, B], tapping row 2 returns "B" with index 2; tapping the title
			// row returns index 0 and the title text.
			int position = (Integer) v.getTag();
			CheckBox isSelected = (CheckBox) v.findViewById(R.id.checkTemplateIsSelected);
			if (isSelected != null) {
				isSelected.setChecked(true);
			}
			mSelectIndex = position;
			mAdapterSelectorItemAdapter.notifyDataSetChanged();
			Intent intent = new Intent();

			intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter
					.getItemsInfoLinkedList().get(position));
			intent.putExtra("CoordinateSystemIndex", position);

			setResult(RESULT_OK, intent);
			finish();
		}

		/**
		 * Acts only when a row other than the current selection becomes checked. In that case it
		 * returns that row like onClick; otherwise it forces the box back to match mSelectIndex.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			CheckBox isSelect = (CheckBox) buttonView;
			if (isSelect != null) {
				int position = (Integer) isSelect.getTag();
				if (isChecked) {
					if (position != mSelectIndex) {
						mSelectIndex = position;

						Intent intent = new Intent();

						intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter
								.getItemsInfoLinkedList().get(position));
						intent.putExtra("CoordinateSystemIndex", position);

						setResult(RESULT_OK, intent);
						finish();
					}
				}
				if (isSelect != null) {
					isSelect.setChecked(mSelectIndex == position);
				}

				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void OnCoordinateSystemItemsCountChanged() {
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().clear();
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().clear();
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(
				getString(R.string.titleProgramCoordinateSystemModify1));
		ControlDataSourceCoordinateSystem coordinateSystem = ControlDataSourceManager.ShareInstance()
		.GetControlDataSourceCoordinateSystem();
		for (String coordinateSystemItem : coordinateSystem.GetCoordinateSystemNameList()) {
			mAdapterSelectorItemAdapter.getItemsInfoLinkedList().addLast(coordinateSystemItem);
		}

		// When at least one name exists, this sets a result and closes with the last row, the name
		// just added (row 0 is the title).
		if (coordinateSystem.GetCoordinateSystemNameList().size() > 0) {
			// The name count equals the last row index because of the title offset: three names
			// occupy rows 1 to 3, so index 3 is returned.
			mSelectIndex = coordinateSystem.GetCoordinateSystemNameList().size();
			Intent intent = new Intent();
			
			intent.putExtra("CoordinateSystemSelected", mAdapterSelectorItemAdapter
					.getItemsInfoLinkedList().get(mSelectIndex));
			intent.putExtra("CoordinateSystemIndex", mSelectIndex);

			setResult(RESULT_OK, intent);
			finish();
		}

		// With no names, no result is set and the activity stays open showing only the title row.
		mAdapterSelectorItemAdapter.notifyDataSetChanged();
	}
}
