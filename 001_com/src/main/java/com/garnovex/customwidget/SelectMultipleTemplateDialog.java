/*
 * Shows a check-box list and returns every item's checked state to the hosting activity.
 * newInstance stores a title, the item labels, a matching list of flags, an identifier and whether
 * to show a select-all box. onCreateDialog reads these into fields and builds the list through the
 * inner adapter. The row click handler, the check-box handler and the select-all box all write
 * into the same flag list, which the OK button hands over with the labels. The flag list needs an
 * entry for every label, since each row reads its flag by position.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SelectMultipleTemplateDialog extends DialogFragment {
	
	public interface onCustomDialogMultipleSelectedListener {
		/**
		 * selectArray.get(i) is the state of itemList.get(i), as edited in the dialog.
		 */
		void onCustomDialogSelectedListener(int UniqueIdentifier, ArrayList<Boolean>selectArray, ArrayList<String> itemList);
	}
	
	private int mUniqueIdentifier = -1;
	/**
	 * When true, onCreateDialog uses a custom title holding a select-all check box.
	 */
	private boolean bNeedAllSelectControl = false;
	
	private ArrayList<String>      mItemInfoLinkedList;					//模板列表
	private ArrayList<Boolean>	   mSelectIndexArray;					//选择情况
	private SelectorItemAdapter    mAdapterSelectorItemAdapter;
	private onCustomDialogMultipleSelectedListener mOnListener;
	
	/**
	 * listData and selectStatus must line up by index; a null label list gives zero rows.
	 */
	public static SelectMultipleTemplateDialog newInstance(String title, ArrayList<String>  listData, ArrayList<Boolean> selectStatus, int UniqueIdentifier, boolean isNeed) {				
		SelectMultipleTemplateDialog frag = new SelectMultipleTemplateDialog();
        Bundle args = new Bundle();
        args.putString("MultipleTemplateTitle", title);
        args.putSerializable("MultipleTemplateListData", listData);
        args.putSerializable("MultipleTemplateListStatus", selectStatus);
        args.putInt("MultipleTemplateIdentifier", UniqueIdentifier);
        args.putBoolean("MultipleTemplateIsNeed", isNeed);
        frag.setArguments(args);
        return frag;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		mItemInfoLinkedList = (ArrayList<String>) getArguments().getSerializable("MultipleTemplateListData");
		mSelectIndexArray = (ArrayList<Boolean>) getArguments().getSerializable("MultipleTemplateListStatus");
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		bNeedAllSelectControl = getArguments().getBoolean("MultipleTemplateIsNeed");
		
		final String mTitle = getArguments().getString("MultipleTemplateTitle");
		
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())

        .setTitle(mTitle)
        .setNegativeButton(getString(R.string.global_cancel), null)
        .setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            	// Dismisses first, then reports; with no listener the choices are dropped.
            	dialog.dismiss();
            	if (mOnListener != null) {
					mOnListener.onCustomDialogSelectedListener(mUniqueIdentifier,mSelectIndexArray, mItemInfoLinkedList);
				}
            }
        });

    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	View view;
    
    	view = inflater.inflate(R.layout.custom_select_dialog, null);
    	
    	if(bNeedAllSelectControl){
    		View titleView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_title_with_all_select, null);
    		if(titleView != null)
    		{
    			CheckBox allSelect = (CheckBox) titleView.findViewById(R.id.checkBoxAllSelect);
    			if(allSelect != null)
    			{
    				allSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    					@Override
    				    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    						
    						// Checking or unchecking select-all sets every flag to that state,
    						// then redraws the rows so their boxes follow.
    						if(isChecked)
    							for(int i =0; i < mSelectIndexArray.size(); ++i)
    								mSelectIndexArray.set(i,true);
    						else
    							for(int i =0; i < mSelectIndexArray.size(); ++i)
    								mSelectIndexArray.set(i,false);
    						
    						if(mAdapterSelectorItemAdapter != null)
    							mAdapterSelectorItemAdapter.notifyDataSetChanged();
    				    }
    			    });
    			}
    			
    			TextView titleTextView = (TextView) titleView.findViewById(R.id.alertTitle);
    			if(titleTextView != null)
    			{
    				titleTextView.setText(mTitle);
    			}

    		}
    		builder.setCustomTitle(titleView);
    	}
    	
    	CustomAlertController.RecycleListView listView = (CustomAlertController.RecycleListView) view.findViewById(R.id.my_select_dialog_listview);		
		mAdapterSelectorItemAdapter = new SelectorItemAdapter(getActivity());
    	listView.setAdapter(mAdapterSelectorItemAdapter);
    	builder.setView(view);

        return builder.create();
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	mOnListener = (onCustomDialogMultipleSelectedListener) activity;
        } catch (final ClassCastException e) {
            dismiss();
        }
    }

	private class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		
		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null label list gives an empty list instead of an exception.
			return (mItemInfoLinkedList == null) ? 0 : mItemInfoLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows read their data straight from the two lists.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_selector_item4, null);	
			}
			
			// The position is kept in the tags of the row and its box, so the shared click and
			// check handlers know which flag to change.
			convertView.setTag(Integer.valueOf(position));
			convertView.setOnClickListener(this);

			int templateTotal = mItemInfoLinkedList.size();
			
			TextView titleTextView = (TextView) convertView.findViewById(R.id.textViewMainTitle);
			titleTextView.setText(mItemInfoLinkedList.get(position));
			
			CheckBox isSelected = (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);
			if (isSelected != null) {
				isSelected.setTag(Integer.valueOf(position));
				// The tag is set before setChecked, so on a recycled row the listener already
				// attached writes the new row's own value back to the new position.
				isSelected.setChecked(mSelectIndexArray.get(position));
				isSelected.setOnCheckedChangeListener(this);
			}
			
			
			
			return convertView;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			CheckBox isSelect = (CheckBox) buttonView;
			
			if (isSelect != null) {
				// Tag holds the row position stored in getView.
				int position = (Integer) isSelect.getTag();
				mSelectIndexArray.set(position, isChecked);
				
			}
		}

		@Override
		public void onClick(View v) {
			
			int position = (Integer) v.getTag();
			// Tapping anywhere on a row flips its flag, false to true or back, and redraws so the
			// box shows it.
			mSelectIndexArray.set(position,  !mSelectIndexArray.get(position));
			
			mAdapterSelectorItemAdapter.notifyDataSetChanged();
		}
	}
}
