/*
 * Shows a dialog that lists the Wi-Fi access points passed to newInstance, with a refresh entry
 * that onCreateDialog inserts at index 0. Row clicks in SelectorItemAdapter do one of three
 * things: ask the host activity to refresh, report an open network at once, or switch the dialog
 * into input mode. In input mode the list is hidden, a text field and the first button are shown,
 * and the positive button reports the chosen index with the typed text. onSaveInstanceState saves
 * the mode, the typed text and the chosen index, and onCreate restores them. The host activity
 * receives both callbacks when it implements the listener interface.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.devicepar.WifiApPara;
import com.garnovex.southgnssserver.R;

import java.util.ArrayList;

public class SelectTemplateWithWifiRefreshDialog extends DialogFragment {
	
	/**
	 * The host activity implements this. Indexes passed to the select callback count the refresh
	 * entry at 0, so each is one higher than its position in the list given to newInstance, and
	 * lstResult also holds that entry.
	 */
	public interface onCustomDialogWithWifiRefreshListener {
		public void onCustomDialogWithWifiSelectListener(int uniqueIdentifier, int nSelectIndex,ArrayList<WifiApPara> lstResult, String strValue);
		public void onCustomDialogWithWifiRefreshPleaseListener();
	}
	
	/**
	 * Set in onAttach only when the activity implements the interface. Otherwise it stays null,
	 * and then clicks on network rows and the positive button report nothing.
	 */
	private onCustomDialogWithWifiRefreshListener mOnListener;
	
    /**
     * Stores a clone, so later additions to or removals from the caller's list do not reach the
     * dialog. A null list is left out of the bundle and becomes just the refresh entry in
     * onCreateDialog. nDefaultIndex is compared with adapter positions, which include the refresh
     * entry.
     */
    public static SelectTemplateWithWifiRefreshDialog newInstance(String strTitle, ArrayList<WifiApPara> lstItemInfo, int nDefaultIndex,int nUniqueIdentifier){
    	SelectTemplateWithWifiRefreshDialog frag = new SelectTemplateWithWifiRefreshDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", strTitle);
        if(lstItemInfo != null){
        	args.putSerializable("SelectTemplateListData", (ArrayList<WifiApPara>)lstItemInfo.clone());
        }
        args.putInt("SelectTemplateDefault", nDefaultIndex);
        args.putInt("SelectTemplateIdentifier", nUniqueIdentifier);
        frag.setArguments(args);
        return frag;
    }
    
    private int mUniqueIdentifier = -1;
    /**
     * Position whose checkbox is drawn checked; because the refresh entry is at 0, a value of 1
     * marks the first network.
     */
    private int mSelectIndex = -1;
    private ListView mListView;
    private EditText mEditText;
    private SelectorItemAdapter mAdapter;
    private ArrayList<WifiApPara> mItemInfoLinkedList;

    /**
     * These three fields are restored in onCreate before onCreateDialog reads them, so a recreated
     * dialog comes back in the same mode with the same text.
     */
    private boolean mIsUIModeInput = false;
    private String mLastEditInputDataString;
    /**
     * Adapter position of the encrypted network chosen for password entry. It is what the positive
     * button reports, and it stays -1 until such a row is clicked.
     */
    private int selectIndexWhenInput = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	if(savedInstanceState != null){
    		mIsUIModeInput = savedInstanceState.getBoolean("CurrentUIMode");
    		mLastEditInputDataString = savedInstanceState.getString("PreEditInputData");
    		selectIndexWhenInput = savedInstanceState.getInt("SelectIndexWhenInput");
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putBoolean("CurrentUIMode", this.mIsUIModeInput);
    	// Saves the field's current text rather than mLastEditInputDataString, so text typed since
    	// the last restore is kept.
    	outState.putString("PreEditInputData", this.mEditText.getText().toString());
    	outState.putInt("SelectIndexWhenInput", selectIndexWhenInput);
    }
    
    /**
     * Switches between list mode and input mode, but only once both views exist. The button is
     * changed only when a dialog is attached, and during onCreateDialog there is none yet.
     */
    private void UpdateUIMode(boolean bInputMode){
    	
    	if(mListView != null &&
    	   mEditText != null)
    	{
	    	if(bInputMode){
	    		 mListView.setVisibility(View.GONE);
	    		 mEditText.setVisibility(View.VISIBLE);
	    		 if(this.getDialog() != null){
	    			 ((CustomAlertDialog)this.getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.VISIBLE);
	    		 }
	    	}
	    	else{
	    		  mListView.setVisibility(View.VISIBLE);
	    		  mEditText.setVisibility(View.GONE);
	    		  if(this.getDialog() != null){
	    			  ((CustomAlertDialog)this.getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(View.GONE);
	    		  }
	    	}
    	}
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
    	Log.e("onCreateDialog", "SelectTemplateWithAcceptPointRefreshDialog");
    	
    	String strTemplateTitle = getArguments().getString("SelectTemplateTitle");
    	// The list is cloned before the refresh entry is added, so the list held in the arguments
    	// is not changed and each call starts again from the same items.
    	ArrayList<String> strListData = (ArrayList<String>) getArguments().getSerializable("SelectTemplateListData");
    	if(strListData != null){
    		mItemInfoLinkedList = (ArrayList<WifiApPara>)strListData.clone();
    	}
    	mSelectIndex = getArguments().getInt("SelectTemplateDefault");
    	mUniqueIdentifier = getArguments().getInt("SelectTemplateIdentifier");
    	
    	if(mItemInfoLinkedList == null){
    		mItemInfoLinkedList = new ArrayList<WifiApPara>();
    	}
    	
    	// Placeholder row that holds only the refresh label. getView hides its icons and checkbox,
    	// and onClick treats position 0 as a refresh request. For example, two networks passed in
    	// become [refresh, net1, net2], and net2 is position 2.
    	WifiApPara apPara = new WifiApPara();
    	apPara.strSSID = getActivity().getString(R.string.WifirefreshPlease);
    	mItemInfoLinkedList.add(0,apPara);
    	
    	CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity()).setTitle(strTemplateTitle)
		.setNegativeButton(getString(R.string.global_cancel),null)
		.setPositiveButton(getString(R.string.global_sure),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
						// Reports the network picked in input mode along with the typed text; if
						// no encrypted row was clicked, the index is still -1.
						if (mOnListener != null) {
								mOnListener.onCustomDialogWithWifiSelectListener(
										mUniqueIdentifier,selectIndexWhenInput, mItemInfoLinkedList,
										mEditText.getText().toString());
						}
				}
		});
    	
		View v = getActivity().getLayoutInflater().inflate(R.layout.layout_setting_net_config_wifi_list, null);
		mAdapter = new SelectorItemAdapter(getActivity());
		mListView = (ListView)v.findViewById(R.id.listView1);
		mListView.setAdapter(mAdapter);
		
		mEditText = (EditText)v.findViewById(R.id.editTextSelectTemplate);
		if(mEditText != null && mLastEditInputDataString != null){
			mEditText.setText(mLastEditInputDataString);
		}
		
		// Applies the restored mode to the list and text field, so a dialog recreated while in
		// input mode reopens with the text field showing.
		UpdateUIMode(mIsUIModeInput);
		
		builder.setView(v);
        CustomAlertDialog dialog = (CustomAlertDialog) builder.create();
        // The first button starts hidden unless the dialog is already in input mode, and is shown
        // again when UpdateUIMode switches to input mode.
        dialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
        	@Override
        	public void onCreateComplete(Dialog createdDialog) {
        		((CustomAlertDialog) createdDialog).GetAlertControl().GetButtonPanel().getChildAt(0).setVisibility(mIsUIModeInput ? View.VISIBLE : View.GONE);
        	}
        });
        return dialog;
    }
    

	/**
	 * Builds each row from mItemInfoLinkedList and handles row clicks itself. Every row view is
	 * its own click target, and the position stored in its tag identifies it.
	 */
	private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener{		
		
		private Context mContext;
		private LayoutInflater mLayoutInflater;		
		
		public SelectorItemAdapter(Context context) {
			super();
			mContext = context;	
			mLayoutInflater =  (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mItemInfoLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; the row is identified by the view tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.layout_setting_net_config_wifi_list_item, null);
			}
			
			// The tag is reset on every bind because convertView may be a recycled row that held
			// another position.
			convertView.setTag(position);
			convertView.setOnClickListener(this);
			
			WifiApPara itemDataApPara = mItemInfoLinkedList.get(position);
			
			//主标题
			TextView textViewMainTitle = (TextView)convertView.findViewById(R.id.textViewMainTitle);
			if(textViewMainTitle != null){
				textViewMainTitle.setText(itemDataApPara.strSSID);
			}
			
			ImageView imageViewEncryption = (ImageView)convertView.findViewById(R.id.ImageViewWifiEncryption);
			ImageView imageViewSignal = (ImageView)convertView.findViewById(R.id.imageViewWifiSignal);
			// Network rows always show the signal icon and show the lock only when encrypted. The
			// refresh row sets both icons INVISIBLE, so its text keeps the same layout space.
			if(position != 0){
				imageViewSignal.setVisibility(View.VISIBLE);
				if(!itemDataApPara.bEncryption){
					imageViewEncryption.setVisibility(View.GONE);
				}else{
					imageViewEncryption.setVisibility(View.VISIBLE);
				}
				
				// Only signal levels 1 to 3 set an image. Any other value keeps whatever drawable
				// the view already had, which for a recycled row is the previous row's.
				if(itemDataApPara.nSignal == 1){
					imageViewSignal.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wifi_signal_1));
				}else if(itemDataApPara.nSignal == 2){
					imageViewSignal.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wifi_signal_2));
				}else if(itemDataApPara.nSignal == 3){
					imageViewSignal.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wifi_signal_3));
				}
			}else{
				imageViewEncryption.setVisibility(View.INVISIBLE);
				imageViewSignal.setVisibility(View.INVISIBLE);
			}
			
			CheckBox checkBoxWifi = (CheckBox) convertView.findViewById(R.id.checkBoxWifi);
			if (checkBoxWifi != null) {
				// Checked when this position equals mSelectIndex; the refresh row's checkbox is
				// removed entirely.
				checkBoxWifi.setChecked(mSelectIndex == position);
				if(position == 0){
					checkBoxWifi.setVisibility(View.GONE);
				}else{
					checkBoxWifi.setVisibility(View.VISIBLE);
				}
			}
           
			return convertView;
		}

		@Override
		public void onClick(View v) {
			int CurrentIndex = (Integer) v.getTag();
			// The refresh row asks the host to rescan and then closes the dialog, even when no
			// listener is attached.
			if(CurrentIndex == 0){
				if (mOnListener != null) {
					mOnListener.onCustomDialogWithWifiRefreshPleaseListener();
				}	
				
				//刷新列表自动关闭
				((CustomAlertDialog) getDialog()).GetAlertControl().mDialogInterface.dismiss();	
			}else{
				if (mOnListener != null) {
					WifiApPara itemDataApPara = mItemInfoLinkedList.get(CurrentIndex);
					// Open networks need no password, so the selection is reported with empty text
					// and the dialog closes. Encrypted ones keep the dialog open and switch to
					// input mode, so the positive button can send the password.
					if(!itemDataApPara.bEncryption){
						mOnListener.onCustomDialogWithWifiSelectListener(mUniqueIdentifier,
								CurrentIndex,mItemInfoLinkedList, "");
						
						//点击非加密wifi自动关闭对话框
						((CustomAlertDialog) getDialog()).GetAlertControl().mDialogInterface.dismiss();	
						return ;
					}else{//切换到输入模式
						selectIndexWhenInput = CurrentIndex;
						mIsUIModeInput = true;
						UpdateUIMode(mIsUIModeInput);
					}
				}
			}
			
		}
	}
    
    @Override
	public void onAttach(Activity activity) 
    {
		super.onAttach(activity);
		// A host that does not implement the interface is accepted silently and leaves mOnListener
		// null.
		try {
			mOnListener = (onCustomDialogWithWifiRefreshListener) activity;
		} catch (ClassCastException e) {
		}
	}
}
