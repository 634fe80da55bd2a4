/*
 * Shows an input dialog for a road-design point given by north, east and azimuth, and passes the
 * parsed values to the host activity as a tagElementItem. newInstance stores the title, an
 * identifier and starting values in the arguments. onCreateDialog reads the angle unit setting,
 * builds the custom alert, lets setupUI bind and prefill the fields, then restores any saved text
 * over them. OK is enabled only while north and east both pass CommonFunction.isNumber; this is
 * checked when the dialog finishes creating and on each edit of those two fields.
 */
package com.garnovex.basic.user;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomEditTextForNumeral;

public class UserItemPageRoadDesignAddPointDialog extends DialogFragment {
	
	/**
	 * The coordinates and azimuth in the arguments are only shown when nUniqueIdentifier is 2;
	 * otherwise the fields start as the layout leaves them.
	 */
	public static UserItemPageRoadDesignAddPointDialog newInstance(String title, int nUniqueIdentifier, double dNorth, double dEast,double dAzimuth) {
        UserItemPageRoadDesignAddPointDialog fragment = new UserItemPageRoadDesignAddPointDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", nUniqueIdentifier);
		args.putDouble("TemplateNorth", dNorth);
        args.putDouble("TemplateEast", dEast);
        args.putDouble("TemplateAzimuth", dAzimuth);

		fragment.setArguments(args);
		return fragment;
	}	
	
	/**
	 * The host activity must implement this. onAttach casts the activity to it and dismisses the
	 * dialog if the cast fails, leaving mOnListener null so OK does nothing.
	 */
	public interface onRoadDesignAddPointListener {
        void onRoadDesignAddPointListener(int nUniqueIdentifier,tagElementItem tagItem);
	}

    private EditText mEditTextNorth;
    private EditText mEditTextEast;
    private CustomEditTextForNumeral mEditTextAzimuth;

    private onRoadDesignAddPointListener mOnListener;
	private int mUniqueIdentifier = -1;
	/**
	 * Null until the create callback fetches it, hence the null checks in the watcher.
	 */
	protected Button mButtonPositive;

    /**
     * Copied from the user's angle unit setting in onCreateDialog. A value of 0 gives the azimuth
     * field an empty show string; any other value gives it the degree-minute-second template.
     */
    private int angleFormatType=0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
            mOnListener = (onRoadDesignAddPointListener) activity;
		} catch (final ClassCastException e) {
			dismiss();
		}
	}

    protected TextWatcher editWatcher=new TextWatcher() {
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

            // OK needs both north and east to be valid numbers. The azimuth is not checked.
            if (CommonFunction.isNumber(mEditTextNorth.getText().toString())
                    && CommonFunction.isNumber(mEditTextEast.getText().toString())) {
                if (mButtonPositive != null) {
                    mButtonPositive.setEnabled(true);
                }
            } else {
                if (mButtonPositive != null) {
                    mButtonPositive.setEnabled(false);
                }
            }
        }
    };

    /**
     * Saves the raw text of all three fields so typed input survives recreation; onCreateDialog
     * puts it back after setupUI.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("InputNorth", mEditTextNorth.getText().toString());
        outState.putString("InputEast", mEditTextEast.getText().toString());
        outState.putString("InputAzimuth", mEditTextAzimuth.getText().toString());
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");

		// Both mUniqueIdentifier and angleFormatType must be set here, before setupUI is called,
		// because setupUI reads both.
		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
        //测量单位通过用户单位-角度改变
        angleFormatType = ProgramConfigWrapper.GetInstance(null)
                .getUnitAngle();

		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // North and east go through StringToDouble, so a bad entry would become 0.0. The
                // azimuth text is converted by CommonFunction.getDecimalDegreeFromStrDegree
                // instead.
                tagElementItem tagItem = new tagElementItem();

                String Noth = mEditTextNorth.getText().toString();
                String Eath = mEditTextEast.getText().toString();
                String Azimuth = mEditTextAzimuth.getText().toString();

                tagItem.setNorth( StringToDouble(Noth));
                tagItem.setEast( StringToDouble(Eath));
                tagItem.setAzimuth( CommonFunction.getDecimalDegreeFromStrDegree(Azimuth));

                if (mOnListener != null) {
                    mOnListener.onRoadDesignAddPointListener(mUniqueIdentifier, tagItem);
				}

			}

		}).setNegativeButton(R.string.global_cancel, null);
		LayoutInflater lf = getActivity().getLayoutInflater();
		View view = lf.inflate(R.layout.layout_user_manage_template_road_design_start_point_add, null);
		// setupUI runs first so that saved text from a previous instance replaces the prefilled
		// argument values. Restoring north or east fires the watcher, which does nothing while
		// mButtonPositive is null.
		setupUI(view);

        if (savedInstanceState != null) {

            String Noth = savedInstanceState.getString("InputNorth");
            if (Noth != null)
            {
                mEditTextNorth.setText(Noth);
            }

            String Eath = savedInstanceState.getString("InputEast");
            if (Eath != null)
            {
                mEditTextEast.setText(Eath);
            }

            String Azimuth = savedInstanceState.getString("InputAzimuth");
            if (Azimuth != null)
            {
                mEditTextAzimuth.setText(Azimuth);
            }
        }

		builder.setView(view);

		final CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder.create();
		// The positive button exists only after creation, so its first enabled state is set here
		// using the same isNumber test as the watcher.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog newDlg) {
				mButtonPositive = ((CustomAlertNewDialog) newDlg).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				if (CommonFunction.isNumber(mEditTextNorth.getText().toString())
						&& CommonFunction.isNumber(mEditTextEast.getText().toString())) {
                    mButtonPositive.setEnabled(true);
				} else {
                    mButtonPositive.setEnabled(false);
				}
			}
		});
		return dialog;
	}

	private void setupUI(View view) {
		if (null == view)
			return;

        mEditTextNorth= (EditText) view
                .findViewById(R.id.textViewControlCollectValue_1);

        mEditTextEast = (EditText) view
                .findViewById(R.id.textViewControlCollectValue_2);

        mEditTextAzimuth = (CustomEditTextForNumeral) view
                .findViewById(R.id.textViewControlCollectValue_3);
        // Relies on angleFormatType having been read in onCreateDialog before setupUI was called.
        if (angleFormatType == 0) {
            mEditTextAzimuth
                    .SetShowString("");
        } else {
            mEditTextAzimuth.SetShowString("+000°00′00.0000″");
        }

        // With identifier 2, north and east are shown via String.valueOf (for example, 0 becomes
        // "0.0"), and the azimuth is formatted back into a degree string by
        // CommonFunction.getStrDegreeFromDecimalDegree. The cursor then goes to the end of north.
        if(mUniqueIdentifier == 2)
        {
            String strTemplateNorth = String.valueOf(getArguments().getDouble("TemplateNorth"));
            if (strTemplateNorth != null)
                mEditTextNorth.setText(strTemplateNorth);

            String strTemplateEast = String.valueOf(getArguments().getDouble("TemplateEast"));
            if (strTemplateEast != null)
                mEditTextEast.setText(strTemplateEast);

            String strTemplateAzimuth = CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("TemplateAzimuth"),
                    8, true);
            mEditTextAzimuth.setText(strTemplateAzimuth);

            mEditTextNorth.setSelection(mEditTextNorth.getText().length());
        }

        // Attached after the prefill, so setting the fields above does not fire the watcher.
        mEditTextNorth.addTextChangedListener(editWatcher);
        mEditTextEast.addTextChangedListener(editWatcher);
	}

    /**
     * Double.valueOf with any exception mapped to 0.0: "-12.5" gives -12.5, while "" or "abc" give
     * 0.0.
     */
    private double StringToDouble(String str)
    {
        Double retValue = 0.0;

        try
        {
            retValue = Double.valueOf(str);
        }
        catch (Exception ex)
        {
            retValue = 0.0;
        }

        return retValue;
    }

}
