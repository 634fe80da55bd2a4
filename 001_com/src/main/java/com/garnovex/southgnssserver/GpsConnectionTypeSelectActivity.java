/*
 * Shows a one-choice list of three connection types and returns the row the user taps. onCreate
 * reads the caller's current index from the intent extras into mSelectIndex and fills the adapter
 * before attaching it. The inner adapter reads mSelectIndex from the enclosing activity to decide
 * which row shows the check image. onItemClick stores the tapped position, sets it as a RESULT_OK
 * extra under the same key it was read from, and finishes with a slide animation.
 */
package com.garnovex.southgnssserver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;

import java.util.LinkedList;

public class GpsConnectionTypeSelectActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Draws each label from its own list. Only the row whose position equals the activity's
	 * mSelectIndex shows the right-hand image.
	 */
	private class SelectorItemAdapter extends BaseAdapter {

		private Context mContext;
		private LinkedList<String> mItemInfoLinkedList;

		private LayoutInflater mLayoutInflater;

		/**
		 * Creates the list lazily on first access. getCount reads the field directly, so this
		 * accessor must have run before the ListView asks for a count.
		 */
		public LinkedList<String> getItemsInfoLinkedList() {
			if (null == mItemInfoLinkedList) {
				mItemInfoLinkedList = new LinkedList<String>();
			}
			return mItemInfoLinkedList;
		}

		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mItemInfoLinkedList.size();
		}

		/**
		 * Returns the boxed position rather than the label. Every item id is 0, so callers should
		 * rely on the position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Rows may be recycled. Every path therefore sets both the background and the image
		 * visibility, so no state from an earlier row is left behind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.layout_selector_item, null);
			}

			// Background depends on where the row sits. With three items, row 0 is first, row 1 is
			// middle and row 2 is last. With one item, row 0 gets the single-item shape.
			int nCount = getItemsInfoLinkedList().size();
			if (position == 0) {
				if (nCount != 1) {
					convertView
							.setBackgroundResource(R.drawable.preference_first_item);
				} else {
					convertView
							.setBackgroundResource(R.drawable.preference_single_item);
				}

			} else if (position != nCount - 1) {
				convertView.setBackgroundResource(R.drawable.preference_item);
			} else if (position == nCount - 1) {
				convertView
						.setBackgroundResource(R.drawable.preference_last_item);
			}
			TextView titleTextView;
			titleTextView = (TextView) convertView
					.findViewById(R.id.textViewMainTitle);
			titleTextView.setText(mItemInfoLinkedList.get(position));

			ImageView showRightImageView;
			showRightImageView = (ImageView) convertView
					.findViewById(R.id.imageViewIsShowSelect);
			if (position == mSelectIndex) {
				showRightImageView.setVisibility(View.VISIBLE);
			} else {
				showRightImageView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	private SelectorItemAdapter mAdapterSelectorItemAdapter;
	private ListView mListViewSelectItems;
	/**
	 * Stays -1, which marks no row, unless the intent carries extras. Bundle.getInt returns 0 for
	 * an absent key, so extras without this key mark row 0.
	 */
	private int mSelectIndex = -1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_items_select_one_template_0);

		TextView textViewTitle = (TextView) findViewById(R.id.textViewSelectTemplateTitle);
		if (textViewTitle != null) {
			textViewTitle.setText(getResources().getString(
					R.string.main_page_connection_type_tip));
		}

		mListViewSelectItems = (ListView) findViewById(R.id.listViewTemplateSelectItems);
		// The adapter takes the list view's context to obtain its LayoutInflater.
		mAdapterSelectorItemAdapter = new SelectorItemAdapter(
				mListViewSelectItems.getContext());

		Intent  intent = getIntent();
		Bundle  dataBundle = intent.getExtras(); 
		if(null!=dataBundle){
			mSelectIndex = dataBundle.getInt(ControlDataSourceGlobalUtil.main_connection_type_select_index);
		}
		
		// The order of these adds fixes the positions that are returned: 0 for Bluetooth, 1 for
		// serial and 2 for Wi-Fi.
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(getResources().getString(R.string.main_page_connection_type_blue));
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(getResources().getString(R.string.main_page_connection_type_serial));
		mAdapterSelectorItemAdapter.getItemsInfoLinkedList().add(getResources().getString(R.string.main_page_connection_type_wifi));

		// The adapter is attached only after the list is filled, because getCount depends on the
		// list already existing.
		mListViewSelectItems.setAdapter(mAdapterSelectorItemAdapter);

		mListViewSelectItems.setOnItemClickListener(this);
	}

	/**
	 * Overridden so that every call to finish, including the one after a tap, plays the same exit
	 * slide animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_n100_0,R.anim.push_left_0_100);
	}

	/**
	 * A single tap both marks the row and returns it. The refresh redraws the check just before
	 * finish closes the screen.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

		mSelectIndex = position;
		mAdapterSelectorItemAdapter.notifyDataSetChanged();

		Intent resultIntent = new Intent();
		resultIntent.putExtra(ControlDataSourceGlobalUtil.main_connection_type_select_index, position);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
