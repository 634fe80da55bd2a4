/*
 * Collects a point's name, north, east, height and mileage in a dialog and hands the parsed values
 * to the host activity. newInstance stores a title, an identifier and starting values in the
 * arguments bundle. onCreateDialog builds the custom alert dialog, inflates the input layout and
 * has setupUI bind and prefill the fields according to the identifier. Text saved in
 * onSaveInstanceState is then restored over those prefills. The positive button is enabled only
 * while the north and east fields both hold text; pressing it parses the fields and calls the
 * listener that onAttach took from the activity.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

import java.util.Locale;

public class UserItemPageStakeoutManagerNewPointDialog extends DialogFragment{
	
	/**
	 * Implemented by the host activity; it receives the identifier given to newInstance unchanged,
	 * so the caller can tell which kind of request produced the point.
	 */
	public interface onStakeoutNewPointListener {

        void onStakeoutNewPoint(int selectTemplateIdentifier, String newPointName,
                                    double newValue_north, double newValue_east, double newValue_high,double newValue_Mileage);
	}
	
	/**
	 * Stays -1 until onCreateDialog reads it from the arguments, and setupUI must run after that
	 * read because it branches on this value.
	 */
	private int mUniqueIdentifier = -1;	
    private EditText mEditTextPointName;
	private EditText mEditTextNorth;
	private EditText mEditTextEast;
	private EditText mEditTextHigh;
	private EditText mEditTextMileage;
	/**
	 * Looked up only once the dialog has been created, so it is null while setupUI runs and any
	 * text change fired then must tolerate that.
	 */
	protected Button mButtonPositive;
	
	
	/**
	 * Set in onAttach by casting the activity; stays null if that cast fails.
	 */
	private onStakeoutNewPointListener mOnListener;
	
    /**
     * All values go into the arguments bundle so they are available again when the fragment is
     * recreated; only identifiers 1, 2 and 12 read the stored name, and only 2 and 12 read the
     * stored numbers.
     */
    public static UserItemPageStakeoutManagerNewPointDialog newInstance(String title, int uniqueIdentifier,String strEditPointName, double newdEditItemNorth , double newdEditItemEast, double newdEditItemHigh, double newdEditItemMileage) {
    	UserItemPageStakeoutManagerNewPointDialog mDialog =
    			new UserItemPageStakeoutManagerNewPointDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle",title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        
        args.putString("EditItemPointName",strEditPointName);
        args.putDouble("EditItemNorth",newdEditItemNorth);
        args.putDouble("EditItemEast",newdEditItemEast);
        args.putDouble("EditItemHigh",newdEditItemHigh);
        args.putDouble("EditItemMileage",newdEditItemMileage);
        mDialog.setArguments(args);
        return mDialog;
    }
   
    /**
     * Raw text is saved rather than parsed numbers, so partly typed or non-numeric input comes
     * back exactly as the user left it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("InputPointName", mEditTextPointName.getText().toString());
        outState.putString("InputNorth", mEditTextNorth.getText().toString());
        outState.putString("InputEast", mEditTextEast.getText().toString());
        outState.putString("InputHigh", mEditTextHigh.getText().toString());
        outState.putString("InputMileage", mEditTextMileage.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
    	String title = getArguments().getString("SelectTemplateTitle");
    	
    	mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new
                        DialogInterface.OnClickListener() {
                            // Runs on the positive button, which the enable logic allows only when
                            // north and east are non-empty; height and mileage may still be blank.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            	String strName = mEditTextPointName.getText().toString();
                            	String northText = mEditTextNorth.getText().toString();
                            	String eastText = mEditTextEast.getText().toString();
                            	String highText = mEditTextHigh.getText().toString();
                            	String MileageText = mEditTextMileage.getText().toString();
                            	
                            	// An empty name falls back to the field's hint; if there is no
                            	// hint, the failing toString is caught and the name stays an empty
                            	// string.
                            	if(strName.isEmpty())
                            	{
                            		strName = "";
                                	try {
                                		strName = mEditTextPointName.getHint().toString();
                            		} catch (Exception e) {
                            		}
                            	}
                         
                            	// Blank fields count as zero, e.g. north "12.5", east "3", height
                            	// "" and mileage "" give 12.5, 3.0, 0.0 and 0.0, while a height of
                            	// "abc" throws inside the try block.
                            	double dNoth = 0;
                            	double dEath = 0;
                            	double dHigth = 0;
                            	double dMileage=0;
                            	// All four values are parsed in one try block; if any value
                            	// cannot be parsed, no point is sent to the listener.
                            	try {
									if(northText.isEmpty())
									{
										dNoth = 0;
									}
									else {dNoth = Double.valueOf(northText);}
									
									if(eastText.isEmpty())
									{
										dEath = 0;
									}
									else {dEath = Double.valueOf(eastText);}
									
									if(highText.isEmpty())
									{
										dHigth = 0;
									}
									else {dHigth = Double.valueOf(highText);}
									if(MileageText.isEmpty())
									{
										dMileage = 0;
									}
									else {dMileage = Double.valueOf(MileageText);}
	                            	
								} catch (Exception e) {
									return;
								}


								// The listener is null when the activity did not implement the
								// interface, in which case the parsed point is dropped.
								if (mOnListener != null) {
									mOnListener.onStakeoutNewPoint(mUniqueIdentifier, strName, dNoth, dEath, dHigth, dMileage);
								}
                            }
                        })
               .setNegativeButton(R.string.global_cancel, new
                       DialogInterface.OnClickListener() {
                           // Cancel does no work of its own.
                           public void onClick(DialogInterface dialog, int whichButton) {
                           }
                       }
				);

		// setupUI must run before the saved text is restored because it assigns the EditText
		// fields and writes the prefills, which the restored text then replaces.
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_user_manage_template_stakeout_new_add_point, null);
        setupUI(view);
		if (saveInstanceState != null) {
			String pointName = saveInstanceState.getString("InputPointName");
			if (pointName != null)
				mEditTextPointName.setText(pointName);

			String north = saveInstanceState.getString("InputNorth");
			if (north != null)
				mEditTextNorth.setText(north);

			String east = saveInstanceState.getString("InputEast");
			if (east != null)
				mEditTextEast.setText(east);

			String high = saveInstanceState.getString("InputHigh");
			if (high != null)
				mEditTextHigh.setText(high);


			String Mileage = saveInstanceState.getString("InputMileage");
			if (high != null)
			mEditTextMileage  .setText(Mileage);
		}
		
		builder.setView(view);

		// The cast relies on this builder producing a CustomAlertNewDialog, which is needed to
		// reach SetSuperDelegated and GetAlertControl.
		final CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder
				.create();
		// Buttons exist only after creation completes, so this callback fetches the positive
		// button and sets its first state; for example, an edit with prefilled north and east
		// starts enabled, while an empty new point starts disabled.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			public void onCreateComplete(Dialog thisDialog) {
				CustomAlertNewDialog mCustomAlertNewDialog = (CustomAlertNewDialog) thisDialog;
				
				mButtonPositive = mCustomAlertNewDialog.GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0) {
					mButtonPositive.setEnabled(true);
				} else {
					mButtonPositive.setEnabled(false);
				}
			}
		});
		return dialog;
	}

	/**
	 * Binds the five inputs, then prefills them by identifier: 1 sets only the name, 2 sets name,
	 * north, east and height, 11 only reveals the mileage row, and 12 does both the reveal and the
	 * full prefill including mileage.
	 */
	private void setupUI(View view) {
		if (view != null) {
			mEditTextPointName = (EditText) view.findViewById(R.id.textViewControlCollectValue_0);

			mEditTextNorth = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);

			mEditTextEast = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);

			mEditTextHigh = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);

			mEditTextMileage = (EditText) view.findViewById(R.id.textViewControlCollectValue_4);
			

			if (mUniqueIdentifier == 1) {//点名
				String pointName = getArguments().getString("EditItemPointName");
				mEditTextPointName.setText(pointName);
				// The cursor is placed after the last character so typing continues the supplied
				// name.
				mEditTextPointName.setSelection(pointName.length());
			}
			
			if(mUniqueIdentifier == 2)//编辑
			{
				initData();		
			}
			if (mUniqueIdentifier== 11) {
				initView(view);
			} 
			if (mUniqueIdentifier == 12) {
				initView(view);
				initData();
				// Mileage uses the same general format as height, while north and east use the
				// four-place format in initData.
				String Mileage = String.format(Locale.ENGLISH, CommonFunction.stringFormat, getArguments().getDouble("EditItemMileage"));
				mEditTextMileage.setText(Mileage);
			}
			

			// Only north and east get the watcher because they alone decide whether the positive
			// button is enabled.
			mEditTextNorth.addTextChangedListener(editWatcher);
			mEditTextEast.addTextChangedListener(editWatcher);
		}
	}

	/**
	 * Makes the mileage row visible and restyles the height row as a middle item, so mileage
	 * becomes the last row of the group.
	 */
	private void initView(View view) {
		View layoutHight = view.findViewById(R.id.layoutHight);
		View layoutMileage = view.findViewById(R.id.layoutMileage);
		layoutHight.setBackgroundResource(R.drawable.preference_item);
		layoutMileage.setVisibility(View.VISIBLE);
		layoutMileage.setBackgroundResource(R.drawable.preference_last_item);
	}
	
	/**
	 * Fills name, north, east and height from the arguments; mileage is left to the caller, which
	 * only case 12 sets.
	 */
	private void  initData()
	{
		String pointName = getArguments().getString("EditItemPointName");
		mEditTextPointName.setText(pointName);
		mEditTextPointName.setSelection(mEditTextPointName.getText().length());
		
		String north = String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, getArguments().getDouble("EditItemNorth"));
		mEditTextNorth.setText(north);
		
		String east = String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, getArguments().getDouble("EditItemEast"));
		mEditTextEast.setText(east);
		
		String high = String.format(Locale.ENGLISH, CommonFunction.stringFormat, getArguments().getDouble("EditItemHigh"));
		mEditTextHigh.setText(high);
		
	}
	/**
	 * If the activity cannot be cast to the listener, the dialog dismisses itself instead of
	 * running without a receiver.
	 */
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
        	mOnListener = (onStakeoutNewPointListener) activity;
        }
        catch (ClassCastException e)
        {
            // 宿主Activity未实现onStakeoutNewPointListener接口时关闭对话框
        	dismiss();
        }
    }
	
	/**
	 * Re-checks the enable rule after every edit of north or east; the null checks matter because
	 * setText during setupUI fires this before onCreateComplete has found the button.
	 */
	protected TextWatcher editWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0) {
				if (mButtonPositive != null)
					mButtonPositive.setEnabled(true);
			} else {
				if (mButtonPositive != null)
					mButtonPositive.setEnabled(false);
			}
		}
	};
	
}
