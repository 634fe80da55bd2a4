/*
 * Dialog fragment for entering or editing a stakeout point: name, north, east, height and mileage.
 * newInstance packs a title, an identifier and initial values into the arguments, and the
 * identifier decides which fields are prefilled and whether the mileage row is shown. On confirm,
 * the fields are parsed and passed to the host activity through onStakeoutNewPointListener, which
 * the host must implement. The confirm button is enabled only while north and east are both
 * non-empty; this is checked once the dialog is built and again after every edit to those two
 * fields. Typed text is kept across recreation through onSaveInstanceState.
 */
package com.garnovex.basic.project;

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

public class ProjectItemPageStakeoutManagerNewPointDialog extends DialogFragment {


    /**
     * Read from the arguments in onCreateDialog before setupUI runs, because setupUI branches on
     * it (1, 2, 11 or 12).
     */
    private int mUniqueIdentifier = -1;

    private EditText mEditTextPointName;
    private EditText mEditTextNorth;
    private EditText mEditTextEast;
    private EditText mEditTextHigh;
    private EditText mEditTextMileage;

    /**
     * Every value goes into the argument Bundle so it survives fragment recreation; the keys are
     * read back in onCreateDialog, setupUI and initData.
     */
    public static ProjectItemPageStakeoutManagerNewPointDialog newInstance(String title, int uniqueIdentifier, String pointName, double north, double east
            , double high, double mileage) {
        ProjectItemPageStakeoutManagerNewPointDialog fragment = new ProjectItemPageStakeoutManagerNewPointDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);

        args.putString("EditItemPointName", pointName);
        args.putDouble("EditItemNorth", north);
        args.putDouble("EditItemEast", east);
        args.putDouble("EditItemHigh", high);
        args.putDouble("EditItemMileage", mileage);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves the raw text rather than parsed numbers, so partial or invalid input comes back
     * exactly as typed.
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

    /**
     * Assigned only in onCreateComplete, so it stays null until the dialog is built; the text
     * watcher therefore checks for null.
     */
    protected Button mButtonPositive;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");

        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String strName = mEditTextPointName.getText().toString();
                        String northText = mEditTextNorth.getText().toString();
                        String eastText = mEditTextEast.getText().toString();
                        String highText = mEditTextHigh.getText().toString();
                        String MileageText = mEditTextMileage.getText().toString();

                        // An empty name falls back to the hint text; getHint returns null when no
                        // hint is set, and the resulting exception is caught, leaving "".
                        if (strName.isEmpty()) {
                            strName = "";

                            try {
                                strName = mEditTextPointName.getHint().toString();
                            } catch (Exception e) {
                            }
                        }
                        // An empty field gives 0.0. All four values are parsed in one try block,
                        // so the first bad value stops the rest: north "100.5", east "abc", high
                        // "3" gives 100.5, 0.0, 0.0, 0.0.
                        double dNoth = 0.0;
                        double dEath = 0.0;
                        double dHigth = 0.0;
                        double dMileage = 0.0;
                        try {
                            if (northText.isEmpty()) {
                                dNoth = 0.0;
                            } else {
                                dNoth = Double.valueOf(northText);
                            }
                            if (eastText.isEmpty()) {
                                dEath = 0.0;
                            } else {
                                dEath = Double.valueOf(eastText);
                            }
                            if (highText.isEmpty()) {
                                dHigth = 0.0;
                            } else {
                                dHigth = Double.valueOf(highText);
                            }
                            if (MileageText.isEmpty()) {
                                dMileage = 0.0;
                            } else {
                                dMileage = Double.valueOf(MileageText);
                            }
                        } catch (Exception e) {
                        }
                        // mOnListener stays null when the host does not implement the interface
                        // (see onAttach), and then nothing is delivered.
                        if (mOnListener != null) {

                            mOnListener.onStakeoutNewPoint(mUniqueIdentifier, strName, dNoth, dEath, dHigth, dMileage);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // setupUI prefills from the arguments first, so the saved text restored below overwrites
        // that prefill after recreation.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_user_manage_template_stakeout_new_add_point, null);
        setupUI(view);
        // Non-null only when the fragment is being recreated, such as after a rotation.
        if (savedInstanceState != null) {
            String pointName = savedInstanceState.getString("InputPointName");
            if (pointName != null) {
                mEditTextPointName.setText(pointName);
            }
            String north = savedInstanceState.getString("InputNorth");
            if (north != null) {
                mEditTextNorth.setText(north);
            }
            String east = savedInstanceState.getString("InputEast");
            if (east != null) {
                mEditTextEast.setText(east);
            }
            String high = savedInstanceState.getString("InputHigh");
            if (high != null) {
                mEditTextHigh.setText(high);
            }
            String Mileage = savedInstanceState.getString("InputMileage");
            if (high != null) {
                mEditTextMileage.setText(Mileage);
            }
        }

        builder.setView(view);
        CustomAlertNewDialog dialog = (CustomAlertNewDialog) builder.create();
        // The positive button can only be fetched once the dialog is built, so its first enabled
        // state is set here. With identifier 1, only the name is prefilled, so the button starts
        // disabled.
        dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
            @Override
            public void onCreateComplete(Dialog dialog) {
                mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);

                if ((mEditTextNorth.getText().toString().length() > 0) && (mEditTextEast.getText().toString().length() > 0)) {
                    mButtonPositive.setEnabled(true);
                } else {
                    mButtonPositive.setEnabled(false);
                }
            }
        });
        return dialog;
    }

    private void setupUI(View view) {
        if (view != null) {
            mEditTextPointName = (EditText) view.findViewById(R.id.textViewControlCollectValue_0);
            mEditTextNorth = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextEast = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
            mEditTextHigh = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);
            mEditTextMileage = (EditText) view.findViewById(R.id.textViewControlCollectValue_4);

            // Identifier 1 prefills only the name and places the cursor at its end.
            if (mUniqueIdentifier == 1) {
                String pointName = getArguments().getString("EditItemPointName");
                mEditTextPointName.setText(pointName);
                mEditTextPointName.setSelection(pointName.length());
            }

            if (mUniqueIdentifier == 2) {
                initData();
            }

            // Identifier 11 shows the mileage row empty; identifier 12 shows it and prefills every
            // field, mileage included.
            if (mUniqueIdentifier == 11) {
                initView(view);
            }

            if (mUniqueIdentifier == 12) {
                initView(view);
                initData();

                String Mileage = String.format(Locale.ENGLISH, CommonFunction.stringFormat, getArguments().getDouble("EditItemMileage"));
                mEditTextMileage.setText(Mileage);
            }

            // Watchers are added after the prefill setText calls, so those calls never reach them;
            // the button state for prefilled values comes from onCreateComplete instead.
            mEditTextNorth.addTextChangedListener(editWatcher);
            mEditTextEast.addTextChangedListener(editWatcher);
        }
    }

    /**
     * Shows the mileage row and swaps backgrounds so the height row is drawn as a middle item and
     * the mileage row as the last item.
     */
    private void initView(View view) {
        View layoutHight = view.findViewById(R.id.layoutHight);
        View layoutMileage = view.findViewById(R.id.layoutMileage);

        layoutHight.setBackgroundResource(R.drawable.preference_item);
        layoutMileage.setVisibility(View.VISIBLE);
        layoutMileage.setBackgroundResource(R.drawable.preference_last_item);

    }

    /**
     * Locale.ENGLISH makes the decimal separator '.', so Double.valueOf in the confirm handler can
     * parse the prefilled text on any device locale. North and east use stringFormat_4; height
     * uses stringFormat.
     */
    private void initData() {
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

    protected TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is checked, not content, so text such as "abc" in both fields still
            // enables confirm.
            if ((mEditTextNorth.getText().toString().length() > 0) && (mEditTextEast.getText().toString().length() > 0)) {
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

    private onStakeoutNewPointListener mOnListener;

    public interface onStakeoutNewPointListener {
        void onStakeoutNewPoint(int uniqueIdentifier, String name, double north, double east, double high, double Mileage);
    }

    /**
     * The host activity must implement onStakeoutNewPointListener; otherwise the dialog dismisses
     * itself and mOnListener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mOnListener = (onStakeoutNewPointListener) activity;
        } catch (ClassCastException e) {
            dismiss();
        }
    }
}
