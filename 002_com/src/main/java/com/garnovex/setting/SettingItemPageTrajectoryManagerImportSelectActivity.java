/*
 * Activity that shows a list of track names the user can mark or unmark, with an image on each row
 * showing whether it is selected. onCreate fills the adapter with four fixed entries, the first
 * two starting as selected, and registers item clicks. Each tap flips the flag stored in that
 * row's TrajectoryItem and its image, then refreshes the list, which redraws every row from the
 * stored flags.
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

public class SettingItemPageTrajectoryManagerImportSelectActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private Button mButtonImportTrajectoryCancel;
	private Button mButtonImportTrajectorySure;
	private ListView mListViewTrajectoryLibrary;
	private SelectorItemAdapter mSelectorItemAdapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_import_trajectory_select);
        
        mListViewTrajectoryLibrary = (ListView)findViewById(R.id.listViewSelectItems);
        mSelectorItemAdapter = new SelectorItemAdapter(getApplicationContext());  
        // Rows appear in the order of the AddItem calls.
        mSelectorItemAdapter.AddItem("轨迹1", true);
        mSelectorItemAdapter.AddItem("轨迹2", true);
        mSelectorItemAdapter.AddItem("轨迹3", false);
        mSelectorItemAdapter.AddItem("轨迹4", false);
        mListViewTrajectoryLibrary.setAdapter(mSelectorItemAdapter);      
        mListViewTrajectoryLibrary.setOnItemClickListener(this);
	}

	@Override
	public void finish()
	{
		super.finish();		
	}
	
	@Override
	public void onClick(View v)
	{
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Reads the old flag, stores its inverse and sets the image from the old value, e.g. a
		// selected row (true) becomes unselected and its image INVISIBLE.
		boolean bCurrentSelectedStatus = mSelectorItemAdapter.getItemsInfoLinkedList().get(position).mIsSelected;		
		mSelectorItemAdapter.getItemsInfoLinkedList().get(position).mIsSelected = !bCurrentSelectedStatus;
		
		ImageView showRightSelectView = (ImageView)view.findViewById(R.id.imageViewIsShowSelect);
		if(showRightSelectView != null)
		{
			showRightSelectView.setVisibility(bCurrentSelectedStatus ? View.INVISIBLE : View.VISIBLE);
		}

		// The refresh rebuilds the rows from the stored flags, so the list matches the data even
		// if the tapped view is replaced.
		mSelectorItemAdapter.notifyDataSetChanged();
	}
	
	private class SelectorItemAdapter extends BaseAdapter { 		
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private LinkedList<TrajectoryItem> mItemInfoLinkedList;
		public LinkedList<TrajectoryItem> getItemsInfoLinkedList() 
		{
			if(mItemInfoLinkedList == null)
			{
				mItemInfoLinkedList = new LinkedList<TrajectoryItem>();
			}

			return mItemInfoLinkedList;
		}
		
		/**
		 * Appends to the end of the list, creating the list on first use.
		 */
		public void AddItem(String strItemMainTitle, boolean bIsSelected)
		{
			TrajectoryItem item = new TrajectoryItem(strItemMainTitle, bIsSelected);
			getItemsInfoLinkedList().addLast(item);
		}
		
		public SelectorItemAdapter(Context context)
		{
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			return mItemInfoLinkedList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{			
			// Inflates a new row on each call instead of reusing convertView, then picks a
			// background by position; with 4 items, row 0 gets the first style, row 3 the last
			// style and rows 1 and 2 the middle style.
			LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_selector_item, null);
			
			// A single item counts as first, so it gets the first-item background.
			if(position == 0)
			{
				linearLayout.setBackgroundResource(R.drawable.preference_first_item);
			}
			else if(position == getItemsInfoLinkedList().size()-1)
			{
				linearLayout.setBackgroundResource(R.drawable.preference_last_item);
			}
			else if(position != getItemsInfoLinkedList().size()-1)
			{
				linearLayout.setBackgroundResource(R.drawable.preference_item);
			}
	
			TextView tvItemMainTitle = (TextView) linearLayout.findViewById(R.id.textViewMainTitle);
			tvItemMainTitle.setText(getItemsInfoLinkedList().get(position).mStrItemMainTitle);
			
			ImageView ivSelectView = (ImageView) linearLayout.findViewById(R.id.imageViewIsShowSelect);			
			if(ivSelectView != null) 
			{
				ivSelectView.setVisibility(getItemsInfoLinkedList().get(position).mIsSelected ? View.VISIBLE : View.INVISIBLE);
			}
			
			return linearLayout;
		}

		/**
		 * Holds a row's title and selected flag; onItemClick changes the flag directly and getView
		 * reads it.
		 */
		private class TrajectoryItem
		{
			public String mStrItemMainTitle;
			public boolean mIsSelected;
			
			public TrajectoryItem(String strItemMainTitle, boolean bIsSelected) 
			{
				mStrItemMainTitle = strItemMainTitle;
				mIsSelected = bIsSelected;
			}
		}
	}
}
