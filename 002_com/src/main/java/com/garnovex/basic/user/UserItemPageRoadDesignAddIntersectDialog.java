/*
 * Shows an input dialog for one road-design intersection (name, north and east coordinates, two
 * angles and a radius) and hands the entered values to the host activity. newInstance packs the
 * title, an identifier and starting values into the fragment arguments. onCreateDialog builds the
 * custom alert, calls setupUI to bind and prefill the fields, then lays any saved text from a
 * previous instance over them. OK stays disabled while the name is empty; this is checked once
 * when the dialog finishes creating and again on each name edit. Pressing OK parses every field
 * into a tagIntersectItem and passes it, with the identifier, to the activity's listener.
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

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagIntersectItem;
import com.garnovex.customwidget.CustomAlertNewDialog;

public class UserItemPageRoadDesignAddIntersectDialog extends DialogFragment {
	
	/**
	 * Arguments are stored under fixed keys that onCreateDialog and setupUI read back. The
	 * coordinate and curve values are only shown when nUniqueIdentifier is 2, and firstIntersect
	 * locks the angle and radius fields.
	 */
	public static UserItemPageRoadDesignAddIntersectDialog newInstance(String title, int nUniqueIdentifier,String strName, double dNoth, double dEath,
                                                                       double dA1, double dRadius, double dA2, boolean firstIntersect) {
		UserItemPageRoadDesignAddIntersectDialog fragment = new UserItemPageRoadDesignAddIntersectDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", nUniqueIdentifier);
		args.putString("SelectTemplateName", strName);
		args.putDouble("SelectTemplateNoth", dNoth);
		args.putDouble("SelectTemplateEath", dEath);
		args.putDouble("SelectTemplateA1", dA1);
		args.putDouble("SelectTemplateRadius", dRadius);
		args.putDouble("SelectTemplateA2", dA2);
		args.putBoolean("SelectTemplateFirst", firstIntersect);

		fragment.setArguments(args);
		return fragment;
	}	
	
	/**
	 * The host activity must implement this to receive the result; onAttach casts the activity to
	 * it.
	 */
	public interface onRoadDesignAddIntersectListener {
		void onRoadDesignAddIntersect(int nUniqueIdentifier,tagIntersectItem template);
	}

	private EditText meditTextIntersectionName;//交点名
	private EditText meditTextNorth;//北
    private EditText meditTextEast;//东

    private EditText meditTextIntersectInfoA1;//角度1
	private EditText meditTextIntersectInfoRadius;//半径
    private EditText meditTextIntersectInfoA2;//角度2

    private onRoadDesignAddIntersectListener mOnListener;
	/**
	 * Stays -1 until onCreateDialog copies it from the arguments. That happens before setupUI, so
	 * setupUI's check for 2 sees the real value.
	 */
	private int mUniqueIdentifier = -1;
	/**
	 * Null until the dialog's create callback fetches it, so the watcher guards against null for
	 * edits made before then, such as restoring saved text.
	 */
	protected Button mButtonPositive;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// When the activity does not implement the listener, the cast fails and the dialog is
		// dismissed. mOnListener then stays null, and OK does nothing.
		try {
			mOnListener = (onRoadDesignAddIntersectListener) activity;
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

            // Only the name is checked: any non-empty name enables OK and an empty one disables
            // it, whatever the numeric fields hold.
            if (meditTextIntersectionName.getText().toString()
                    .length() > 0) {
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
     * Keeps the raw text of all six fields, so unparsed input survives recreation such as a
     * rotation. onCreateDialog reads it back under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("InputIntersectionName" ,meditTextIntersectionName.getText().toString());
        outState.putString("InputNorth", meditTextNorth.getText().toString());
        outState.putString("InputEast", meditTextEast.getText().toString());
        outState.putString("InputInfoA1", meditTextIntersectInfoA1.getText().toString());
        outState.putString("InputInfoA2", meditTextIntersectInfoA2.getText().toString());
        outState.putString("InputInfoRadius", meditTextIntersectInfoRadius.getText().toString());
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("SelectTemplateTitle");

		mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each numeric field goes through StringToDouble, so an empty or unparsable entry
				// becomes 0.0 instead of blocking the result. The name is passed as typed.
				tagIntersectItem temIntersectItem = new tagIntersectItem();

				String Intersectionname = meditTextIntersectionName.getText().toString();
                String Noth = meditTextNorth.getText().toString();
                String Eath = meditTextEast.getText().toString();

                String A1 = meditTextIntersectInfoA1.getText().toString();
                String A2 = meditTextIntersectInfoA2.getText().toString();
                String Radius = meditTextIntersectInfoRadius.getText().toString();

                temIntersectItem.setName( Intersectionname);
                temIntersectItem.setNorth(StringToDouble(Noth));
                temIntersectItem.setEast(StringToDouble(Eath));
                temIntersectItem.setA1(StringToDouble(A1));
                temIntersectItem.setA2(StringToDouble(A2));
                temIntersectItem.setRadius(StringToDouble(Radius));

                if (mOnListener != null) {
                    mOnListener.onRoadDesignAddIntersect(mUniqueIdentifier, temIntersectItem);
				}
			}

		}).setNegativeButton(R.string.global_cancel, null);
		LayoutInflater lf = getActivity().getLayoutInflater();
		View view = lf.inflate(R.layout.layout_user_manage_template_road_design_nodical_add, null);
		// setupUI runs before the saved-state block so that text kept from a previous instance
		// replaces the prefilled argument values.
		setupUI(view);

        // Setting the name here fires the watcher, but mButtonPositive is still null in a new
        // instance. The button state is therefore settled in onCreateComplete below.
        if (savedInstanceState != null) {

            String IntersectionName = savedInstanceState.getString("InputIntersectionName");

            if (IntersectionName != null)
                meditTextIntersectionName.setText(IntersectionName);

            String Noth = savedInstanceState.getString("InputNorth");
            if(Noth != null)
                meditTextNorth.setText(Noth);

            String Eath = savedInstanceState.getString("InputEast");
            if (Eath != null)
                meditTextEast.setText(Eath);

            String InfoA1 = savedInstanceState.getString("InputInfoA1");
            if(InfoA1 != null)
                meditTextIntersectInfoA1.setText(InfoA1);

            String InfoA2 = savedInstanceState.getString("InputInfoA2");
            if (InfoA2 != null)
                meditTextIntersectInfoA2.setText(InfoA2);

            String InfoRadius = savedInstanceState.getString("InputInfoRadius");
            if (InfoRadius != null)
                meditTextIntersectInfoRadius.setText(InfoRadius);
        }

		builder.setView(view);

		final CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder.create();
		// The positive button exists only after the dialog is created, so its initial enabled
		// state is set in this callback from the name already in the field.
		dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
			@Override
			public void onCreateComplete(Dialog newDlg) {
				mButtonPositive = ((CustomAlertNewDialog) newDlg).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
				if (meditTextIntersectionName.getText().toString()
						.length() > 0) {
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

		meditTextIntersectionName = (EditText) view.findViewById(R.id.textViewIntersectionName);

        meditTextNorth= (EditText) view
                .findViewById(R.id.textViewControlCollectValue_1);

        meditTextEast = (EditText) view
                .findViewById(R.id.textViewControlCollectValue_2);

        meditTextIntersectInfoA1 = (EditText) view
                .findViewById(R.id.textViewIntersectItemInfoA1);

        meditTextIntersectInfoA2= (EditText) view
                .findViewById(R.id.textViewIntersectItemInfoA2);

        meditTextIntersectInfoRadius= (EditText) view
                .findViewById(R.id.textViewIntersectItemInfoRadius);

		// The name is prefilled for any identifier whenever one was passed; the other values are
		// copied only when the identifier is 2.
		String strName = getArguments().getString("SelectTemplateName");
		if (strName != null)
			meditTextIntersectionName.setText(strName);

        // With identifier 2, each stored double is shown via String.valueOf; for example, 3500.25
        // appears as "3500.25" and 0 as "0.0". The cursor is then moved to the end of the name.
        if(mUniqueIdentifier == 2)
        {
            String strNorth = String.valueOf(getArguments().getDouble("SelectTemplateNoth"));
            if (strNorth != null)
                meditTextNorth.setText(strNorth);

            String strEast = String.valueOf(getArguments().getDouble("SelectTemplateEath"));
            if (strEast != null)
                meditTextEast.setText(strEast);

            String strA1 = String.valueOf(getArguments().getDouble("SelectTemplateA1"));
            if (strA1 != null)
                meditTextIntersectInfoA1.setText(strA1);

            String strA2 = String.valueOf(getArguments().getDouble("SelectTemplateA2"));
            if (strA2 != null)
                meditTextIntersectInfoA2.setText(strA2);

            String strRadius = String.valueOf(getArguments().getDouble("SelectTemplateRadius"));
            if (strRadius != null)
                meditTextIntersectInfoRadius.setText(strRadius);

            meditTextIntersectionName.setSelection(meditTextIntersectionName.getText().length());
        }

        // For the first intersection, the two angles and the radius cannot be edited. When the
        // identifier is not 2 they are also set to "0.0"; with 2, the passed values are kept but
        // locked.
        boolean bFirst = getArguments().getBoolean("SelectTemplateFirst",false);
        if(bFirst)
        {
            meditTextIntersectInfoA1.setEnabled(false);
            meditTextIntersectInfoA2.setEnabled(false);
            meditTextIntersectInfoRadius.setEnabled(false);
            if(mUniqueIdentifier != 2)
            {
                meditTextIntersectInfoA1.setText("0.0");
                meditTextIntersectInfoA2.setText("0.0");
                meditTextIntersectInfoRadius.setText("0.0");
            }
        }
		// The watcher is attached last, so the prefill above does not trigger it.
		meditTextIntersectionName.addTextChangedListener(editWatcher);
	}


    /**
     * Parses with Double.valueOf and turns any exception into 0.0. For example, "12.5" gives 12.5,
     * "" or "abc" give 0.0, and "1e3" gives 1000.0.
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
