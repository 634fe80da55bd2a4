/*
 * Presents a pick list whose first row asks the host to refresh, plus a free-text mode that a pen
 * icon in the title switches on and off. onCreateDialog copies the argument list and inserts a
 * localized refresh entry at index 0. Tapping or checking that row calls the refresh callback; any
 * other row reports its position and the list, then the dialog is dismissed. In text mode the list
 * is hidden, the edit field and child 0 of the button panel are shown, and the positive button
 * sends the typed text. The mode flag and the typed text are saved in onSaveInstanceState and
 * restored in onCreate, so they survive recreation.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SelectTemplateWithAcceptPointRefreshDialog extends DialogFragment {
	
	private Animation animation; 
	public interface onCustomDialogWithAcceptPointRefreshListener {
		/**
		 * The select index counts the refresh row, so the first real item arrives as 1, and the
		 * list passed along still holds the refresh entry at 0.
		 */
		void onCustomDialogWithAcceptPointSelectListener(int uniqueIdentifier, int select,ArrayList<String> mItemInfoLinkedList);
		void onCustomDialogWithAcceptPointRefreshPleaseListener();
		void onCustomDIalogWithAcceptPointEditInputListener(int uniqueIdentifier,String inputData);
	}
	
	private onCustomDialogWithAcceptPointRefreshListener mOnListener;

	private int mUniqueIdentifier = -1;
	
	/**
	 * Working copy whose index 0 holds the refresh entry once onCreateDialog has run; the adapter
	 * reads it for both row count and text.
	 */
	private ArrayList<String> mItemInfoLinkedList;
	
	/**
	 * Restored in onCreate from saved state and written into the edit field in onCreateDialog.
	 */
	private String mLastEditInputDataString;

	/**
	 * Row whose checkbox is drawn checked; this is an adapter position, so the refresh row counts
	 * as 0.
	 */
	private int mSelectIndex = -1;
	
	private EditText mEditText;
	
	private ListView mListView;
	
	/**
	 * True shows the edit field instead of the list; the pen flips it and onSaveInstanceState
	 * keeps it.
	 */
	private boolean mIsUIModeInput = false;
	
	private ImageView mPenView;
	
	private ImageView mRefreshView;
	
	private TextView mTitleView;
		
	/**
	 * Serves as the data source and also handles both row taps and checkbox changes; each row and
	 * checkbox carries its position as a tag, which the handlers read back.
	 */
	private class SelectorItemAdapter extends BaseAdapter 
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {  
		
		private Context mContext;  
		private LayoutInflater mLayoutInflater;
		
		public SelectorItemAdapter(Context c) {  
			mContext = c;  
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}  
		/**
		 * Includes the inserted refresh row.
		 */
		public int getCount() {  
			return mItemInfoLinkedList.size();  
		}  
		public Object getItem(int position) {  
			return position;  
		}  
		public long getItemId(int position) {  
			return 0;  
		}  
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row, and the position tag set next is what onClick reads.
			View view = mLayoutInflater.inflate(R.layout.layout_setting_net_config_accept_point_item, null);
			view.setTag(position);
			view.setOnClickListener(this);
			TextView mainTitleView = ((TextView)view.findViewById(R.id.textViewMainTitle));
			if (mainTitleView != null)
			{
				mainTitleView.setText(mItemInfoLinkedList.get(position));
			}
			CheckBox checkBoxSelected = (CheckBox)view.findViewById(R.id.checkBoxSelected);
			if (checkBoxSelected != null)
			{
				checkBoxSelected.setTag(position);
				// The check state is set before the listener is attached, so drawing a checked row
				// does not fire onCheckedChanged.
				checkBoxSelected.setChecked(mSelectIndex == position);
				checkBoxSelected.setOnCheckedChangeListener(this);
				// The first row is the refresh entry and cannot be selected
				if (position == 0) checkBoxSelected.setVisibility(View.GONE);
			}
			return view;
		}
		@Override
		public void onClick(View view) {
			// Position 0 is the refresh row; any other value is an item position offset by one.
			int selecetInfo = (Integer)view.getTag();
			if (selecetInfo == 0)
			{
				if (mOnListener != null) {
					mOnListener.onCustomDialogWithAcceptPointRefreshPleaseListener();					
				}
			}else
			{
				if (mOnListener != null) {
					mOnListener.onCustomDialogWithAcceptPointSelectListener(mUniqueIdentifier,selecetInfo,mItemInfoLinkedList);
				}
			}
			((CustomAlertDialog) SelectTemplateWithAcceptPointRefreshDialog.this.getDialog()).GetAlertControl().mDialogInterface.dismiss();
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a change to checked acts; unchecking a box does nothing.
			if (isChecked)
			{
				int selectIndex = (Integer)buttonView.getTag();
				if (selectIndex == 0)
				{
					if (mOnListener != null) {
						mOnListener.onCustomDialogWithAcceptPointRefreshPleaseListener();					
					}
				}else
				{
					if (mOnListener != null) {
						mOnListener.onCustomDialogWithAcceptPointSelectListener(mUniqueIdentifier,selectIndex,mItemInfoLinkedList);
					}
				}
				((CustomAlertDialog) SelectTemplateWithAcceptPointRefreshDialog.this.getDialog()).GetAlertControl().mDialogInterface.dismiss();
			}
		}  
	}
	
	private SelectorItemAdapter mAdapter;


	/**
	 * Stores a shallow clone, so changes the caller later makes to its own list are not seen; the
	 * int is the default checked position.
	 */
	public static SelectTemplateWithAcceptPointRefreshDialog newInstance(String title,ArrayList<String> mItemInfoLinkedList,int mSelectInfoLinkedMap,int mUniqueIdentifier) {
		SelectTemplateWithAcceptPointRefreshDialog frag = new SelectTemplateWithAcceptPointRefreshDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putSerializable("SelectTemplateListData",(ArrayList<String>) mItemInfoLinkedList.clone());
		args.putInt("SelectTemplateDefault", mSelectInfoLinkedMap);
		args.putInt("SelectTemplateIdentifier", mUniqueIdentifier);

		frag.setArguments(args);
		return frag;
	}
	
    @Override
    public void onCreate(Bundle saveBundle) {
    	super.onCreate(saveBundle);

    	// saveBundle is non-null only on recreation; onCreate runs before onCreateDialog, so the
    	// restored mode and text are ready when the views are built.
    	if (saveBundle != null)
    	{
    		mIsUIModeInput = saveBundle.getBoolean("CurrentUIMode");
    		mLastEditInputDataString = saveBundle.getString("PreEditInputData");
    	}
    }
    
    @Override 
    public void onSaveInstanceState(Bundle outBundle){
    	super.onSaveInstanceState(outBundle);
    	outBundle.putBoolean("CurrentUIMode", mIsUIModeInput);  
    	// Saves the current text so it comes back as mLastEditInputDataString.
    	outBundle.putString("PreEditInputData", mEditText.getText().toString());
    }

	/**
	 * Without the null checks, calls made before the views are found would fail. getDialog() is
	 * still null during onCreateDialog, so the button panel is handled by the delegate set there.
	 */
	private void UpdateUIMode(boolean isInput)
	{
		if (mListView != null && mEditText != null)
		{
			if (isInput)
			{				
				mListView.setVisibility(View.GONE);
				mEditText.setVisibility(View.VISIBLE);
				if (getDialog() != null)((CustomAlertDialog) getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.VISIBLE);
			}else
			{
				mListView.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.GONE);
				if (getDialog() != null)((CustomAlertDialog) getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		animation= AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
		
		Log.e("onCreateDialog", "SelectTemplateWithAcceptPointRefreshDialog");
		String title = getArguments().getString("SelectTemplateTitle");
		ArrayList<String> arrayList = (ArrayList<String>) getArguments().getSerializable("SelectTemplateListData");
		// Cloned again so that inserting the refresh row leaves the argument list untouched;
		// otherwise each recreation would add one more refresh row. For example, ["A","B"] becomes
		// [refresh,"A","B"], and "B" is reported as 2.
		if (arrayList != null) mItemInfoLinkedList = (ArrayList<String>) arrayList.clone();

		mSelectIndex = getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
		
		if (mItemInfoLinkedList == null) mItemInfoLinkedList = new ArrayList<String>();
		
		// Shifts every item down by one, which is why reported positions start at 1.
		mItemInfoLinkedList.add(0, getActivity().getString(R.string.AcceptPointrefreshPlease));

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity())
		.setNegativeButton(getString(R.string.global_cancel),null)
		.setPositiveButton(getString(R.string.global_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mOnListener != null) {
					// Sends the text as it is; an empty field is not filtered.
					mOnListener.onCustomDIalogWithAcceptPointEditInputListener(mUniqueIdentifier,mEditText.getText().toString());
				}
			}});
		
		
		View titleView = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_title_with_refresh, null);
		if (titleView != null)
		{
			mPenView = (ImageView) titleView.findViewById(R.id.pen);
			if (mPenView!=null)
			{
				mPenView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
			    		// Each pen tap toggles between list mode and text mode.
			    		mIsUIModeInput = !mIsUIModeInput;
			    		UpdateUIMode(mIsUIModeInput);
					}
				});
			}
			mTitleView = (TextView) titleView.findViewById(R.id.alertTitle);
			if (mTitleView != null) mTitleView.setText(title);
		}
		builder.setCustomTitle(titleView);
		View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_net_config_accept_point, null);
		mAdapter = new SelectorItemAdapter(getActivity());  
		mListView = (ListView)contentView.findViewById(R.id.listViewAcceptPoint);
		mListView.setAdapter(mAdapter);
		
		mEditText = (EditText)contentView.findViewById(R.id.editTextSelectTemplate);
		// Puts back the text saved before recreation.
		if (mEditText!=null && mLastEditInputDataString !=null) mEditText.setText(mLastEditInputDataString);
		
		// At this point only the list and edit visibility change, because the dialog does not
		// exist yet.
		UpdateUIMode(mIsUIModeInput);

		builder.setView(contentView);
		CustomAlertDialog builderDialog = (CustomAlertDialog)builder.create();
		
		// Sets child 0 of the button panel for the current mode once the dialog's views exist.
		builderDialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
			
			@Override
			public void onCreateComplete(Dialog dialog) {
				((CustomAlertDialog)dialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(mIsUIModeInput ? View.VISIBLE : View.GONE);
			}
		});
		return builderDialog;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the cast fails, mOnListener stays null, so taps and the positive button still
			// dismiss the dialog but report nothing.
			mOnListener = (onCustomDialogWithAcceptPointRefreshListener) activity;
		} catch (ClassCastException e) {
			return;
		}
	}
}
