/*
 * Shows a checklist of symbol names for import, where tapping a row flips that entry's selected
 * flag and shows or hides its check mark. The entries are SymbolItem objects in the adapter's
 * linked list, filled by AddItem in onCreate before the adapter is attached to the list.
 * onItemClick updates both the stored flag and the tapped row's image directly, then asks the
 * adapter to rebind. getView redraws each row from the stored flags and picks a first, middle or
 * last background by position.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

import java.util.LinkedList;

public class SettingItemPageSymbolLibraryImportSelectActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener  {

	private ListView mListViewSymbolLibrary;
	private SelectorItemAdapter mSelectorItemAdapter;
	private Button mButtonImportTrajectorySure;
	private Button mButtonImportTrajectoryCancel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_setting_import_symbol_select);
		mListViewSymbolLibrary = (ListView)findViewById(R.id.listViewSelectItems);
		// AddItem must run before setAdapter because getCount reads the list field directly,
		// without the lazy creation in getItemsInfoLinkedList; of the four fixed entries, the
		// first two start selected.
		mSelectorItemAdapter = new SelectorItemAdapter(this.getApplicationContext());
		mSelectorItemAdapter.AddItem("符号1", true);
		mSelectorItemAdapter.AddItem("符号2", true);
		mSelectorItemAdapter.AddItem("符号3", false);
		mSelectorItemAdapter.AddItem("符号4", false);
		mListViewSymbolLibrary.setAdapter(mSelectorItemAdapter);
		mListViewSymbolLibrary.setOnItemClickListener(this);
		
	}
	
	@Override  
    public void finish() {  
		super.finish();
	}



	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the stored flag; for example, the entry at position 2 starts false and becomes
		// true.
		boolean bCurrentSelectedStatus = mSelectorItemAdapter.getItemsInfoLinkedList().get(position).mIsSelected;
		mSelectorItemAdapter.getItemsInfoLinkedList().get(position).mIsSelected = !bCurrentSelectedStatus ;
		int visibleState = 0;
		// Flips the local copy so it matches the new stored value, which makes the image VISIBLE
		// in the example above.
		bCurrentSelectedStatus = !bCurrentSelectedStatus ? true : false;
		
		ImageView showRightSelectView = (ImageView)view.findViewById(R.id.imageViewIsShowSelect);
		if(showRightSelectView != null)
		{
			visibleState = !bCurrentSelectedStatus ? View.INVISIBLE : View.VISIBLE;
			showRightSelectView.setVisibility(visibleState);
		}
		// Rebinding all rows repeats the image update from the stored flags, so every row matches
		// its entry.
		mSelectorItemAdapter.notifyDataSetChanged();
	}
	
	/************************************************************************************
	 *    SelectorItemAdapter
	 * 
	 * **********************************************************************************/ 
	private class SelectorItemAdapter extends BaseAdapter{
		
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		private LinkedList<SymbolItem> mItemInfoLinkedList;
		
		public LinkedList<SymbolItem> getItemsInfoLinkedList()
		{
			// Creates the list on first use, so AddItem works on a freshly built adapter.
			if(mItemInfoLinkedList == null)
			{
				mItemInfoLinkedList = new LinkedList<SymbolItem>();
			}
			
			return mItemInfoLinkedList;
		}
		
		
		public void AddItem(String strItemMainTitle, boolean bIsSelected)
		{
			SymbolItem item = new SymbolItem(strItemMainTitle, bIsSelected);
			getItemsInfoLinkedList().addLast(item);
		}
		
		public SelectorItemAdapter(Context context) {
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mItemInfoLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the SymbolItem is reached through
			// getItemsInfoLinkedList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and ignores convertView, so no state carries
				// over from a recycled row.
				convertView = mLayoutInflater.inflate(R.layout.layout_selector_item, null);
				LinearLayout linearLayout =  (LinearLayout)convertView;
				
				// With four items, position 0 gets the first-item background, 1 and 2 the middle
				// one, and 3 the last; in a one-item list position 0 takes the first branch, so
				// the first-item background wins.
				if (position == 0) {
					linearLayout.setBackgroundResource(R.drawable.preference_first_item);
				} else if (position != getItemsInfoLinkedList().size() - 1) {
					linearLayout.setBackgroundResource(R.drawable.preference_item);
				}else if (position == getItemsInfoLinkedList().size() - 1)  {
					linearLayout.setBackgroundResource(R.drawable.preference_last_item);
				}
			TextView titleTextView = (TextView)linearLayout.findViewById(R.id.textViewMainTitle);
			titleTextView.setText(getItemsInfoLinkedList().get(position).mStrItemMainTitle);
			
			ImageView rightSelectImageView = (ImageView)linearLayout.findViewById(R.id.imageViewIsShowSelect);
			if(rightSelectImageView != null)
			{
				// INVISIBLE rather than GONE keeps the image's layout space, so row widths stay
				// the same whether or not the entry is selected.
				int visibleState = getItemsInfoLinkedList().get(position).mIsSelected ? View.VISIBLE : View.INVISIBLE;
				rightSelectImageView.setVisibility(visibleState);
			}
			
			return linearLayout;
		}
		
		/**
		 * Holds one row's title and its selected flag; onItemClick changes the flag in place.
		 */
		private class SymbolItem{
			public String mStrItemMainTitle;
			public boolean mIsSelected;
			
			public SymbolItem(String strItemMainTitle, boolean bIsSelected)
			{
				mStrItemMainTitle = strItemMainTitle;
				mIsSelected = bIsSelected;	
			}
		}
	}
}
