/*
 * Shows a single-choice list of colours and returns the chosen row index to the caller. There is
 * one row per text symbol held by the SymbolManage singleton. The launching intent may supply the
 * current index, and the adapter ticks the matching row's check box. A row tap, a tap on a row
 * view, or checking another row's box each store the position in mCurrentSelectIndex. Each then
 * puts that position into a result intent under the same extra key, sets RESULT_OK and finishes
 * with a slide animation. The activity and the adapter both read and write mCurrentSelectIndex, so
 * it is the one piece of state they share.
 */
package com.garnovex.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomLayerSymbolView;
import com.garnovex.draw.SymbolManage;

public class LayerConfigurationColorSelectActivity extends Activity implements
		AdapterView.OnItemClickListener, android.view.View.OnClickListener {

	private ListView mListViewSelectItems;

	/**
	 * Stays -1 until InitData reads an index, so no row is ticked; afterwards it holds the last
	 * chosen position.
	 */
	private int mCurrentSelectIndex = -1;

	private SelectorItemAdapter mAdapterSelectorItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_items_select_one_template_0);

		mListViewSelectItems = (ListView) findViewById(R.id.listViewTemplateSelectItems);

		// Rows are bound at layout time, after onCreate returns, so they already see the index
		// that InitData reads below.
		mAdapterSelectorItemAdapter = new SelectorItemAdapter(
				this.mListViewSelectItems.getContext());
		this.mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);
		this.mListViewSelectItems.setOnItemClickListener(this);

		InitData();
		InitUI();
	}

	/**
	 * Without an intent or extras the index stays -1. Bundle.getInt returns 0 for a missing key,
	 * so extras that lack the key select the first row.
	 */
	private void InitData() {
		Intent iin = getIntent();
		if (iin == null) {
			return;
		}
		Bundle b = iin.getExtras();
		if (b != null) {
			mCurrentSelectIndex = b
					.getInt(ControlDataSourceGlobalUtil.layer_configuration_color_select_index);
		}
	}

	private void InitUI() {

		TextView textViewSelectTemplateTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
		// The shared select-list layout gets its heading replaced by the colour label; the null
		// check tolerates layouts without this view.
		if (textViewSelectTemplateTitle != null) {
			textViewSelectTemplateTitle.setText(getResources().getString(
					R.string.layer_configuration_label_color));
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Each call to finish, including all three selection paths, plays this slide pair instead of
	 * the default transition.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,
				R.anim.push_left_0_100);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		mCurrentSelectIndex = position;
		mAdapterSelectorItemAdapter.notifyDataSetChanged();

		Intent intent = new Intent();

		intent.putExtra(
				ControlDataSourceGlobalUtil.layer_configuration_color_select_index,
				mCurrentSelectIndex);
		// setResult has to precede finish so that the caller receives the index with RESULT_OK.
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Also serves as the listener for row views and their check boxes, and uses each view's tag to
	 * recover its position.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements
			CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public SelectorItemAdapter(Context context) {
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// The row count follows the singleton's text-symbol count at call time; a count of
			// zero gives an empty list.
			return SymbolManage.GetInstance().getSymbolTextSize();
		}

		public Object getItem(int position) {
			// Items carry no data of their own; the position itself serves as both item and id.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View thisView = convertView;
			// A recycled view is reused and only a missing one is inflated, so everything below
			// must be reset for the new position.
			if (thisView == null) {
				thisView = mLayoutInflater.inflate(
						R.layout.layout_custom_view_selector_item, null);
			}

			if (thisView != null) {
				// The tag carries the position to onClick and onCheckedChanged, because recycled
				// views move between positions.
				thisView.setTag(position);
				thisView.setOnClickListener(this);
				CheckBox checkTemplateIsSelected = (CheckBox) thisView
						.findViewById(R.id.checkTemplateIsSelected);
				if (checkTemplateIsSelected != null) {
					checkTemplateIsSelected.setTag(position);
					// Only the row equal to mCurrentSelectIndex is ticked; with -1, no row is.
					checkTemplateIsSelected
							.setChecked(mCurrentSelectIndex == position);
					checkTemplateIsSelected.setOnCheckedChangeListener(this);
				}
				CustomLayerSymbolView customColor = (CustomLayerSymbolView) thisView
						.findViewById(R.id.customLayerView);
				if (customColor != null) {
					// Each row previews the text colour of the symbol at its own position.
					customColor.setColor(SymbolManage.GetInstance()
							.getSymbolText(position).miTextColor);
					customColor
							.SetDrawType(2);
				}
			}

			return thisView;
		}

		/**
		 * Only checking a box on a row other than the current one returns a result. For example,
		 * if the current row is 2 and its box is unchecked, isChecked is false, so the box is set
		 * back to checked and nothing is returned.
		 */
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			CheckBox isSelect = (CheckBox) (buttonView);
			if (isSelect != null) {
				// The cast relies on getView having stored the position as an Integer tag.
				int position = (Integer) isSelect.getTag();
				if (isChecked && position != mCurrentSelectIndex) {
					mCurrentSelectIndex = position;

					Intent intent = new Intent();

					intent.putExtra(
							ControlDataSourceGlobalUtil.layer_configuration_color_select_index,
							mCurrentSelectIndex);
					LayerConfigurationColorSelectActivity.this.setResult(
							RESULT_OK, intent);
					finish();
				}

				if (isSelect != null) {
					isSelect.setChecked(mCurrentSelectIndex == position);
				}

				notifyDataSetChanged();
			}
		}

		public void onClick(View v) {

			// Row-view taps follow the same path as onItemClick, reading the position from the tag
			// set in getView.
			mCurrentSelectIndex = (Integer) v.getTag();
			mAdapterSelectorItemAdapter.notifyDataSetChanged();

			Intent intent = new Intent();

			intent.putExtra(
					ControlDataSourceGlobalUtil.layer_configuration_color_select_index,
					mCurrentSelectIndex);
			LayerConfigurationColorSelectActivity.this.setResult(RESULT_OK,
					intent);
			finish();
		}
	}
}
