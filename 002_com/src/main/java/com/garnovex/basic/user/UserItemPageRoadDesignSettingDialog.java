/*
 * Collects a start mileage, a mileage interval, a make type, a curve type and a subsection flag,
 * and passes them to the host activity when the user confirms. newInstance packs the initial
 * values into the fragment arguments. onCreateDialog builds a CustomAlertNewDialog around the
 * inflated layout, and setupUI wires the radio groups, the checkbox and the text watcher. The
 * option fields change only through the onCheckedChanged callbacks. The watcher and
 * onCreateComplete keep the confirm button enabled only while both text fields pass
 * CommonFunction.isNumber. onAttach takes the host activity as the callback that the confirm
 * handler calls.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

import java.util.Locale;

public class UserItemPageRoadDesignSettingDialog extends DialogFragment implements android.widget.RadioGroup.OnCheckedChangeListener, android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the arguments in onCreateDialog; only the value 1 makes setupUI prefill the fields
     * from the arguments. It is returned unchanged to the listener, so the host can tell which
     * request is being answered.
     */
    private int mUniqueIdentifier = -1;
    /**
     * Set in onAttach when the host implements the callback and left null otherwise, which is why
     * the confirm handler checks it.
     */
    private onRoadDesignSettingListener mOnListener;
    private EditText mEditTextStartMileage;
    private EditText mEditTextMileageGap;
    /**
     * Mirrors the subsection checkbox; it is changed only in onCheckedChanged(CompoundButton,
     * boolean).
     */
    private boolean mbSubsection = false;
    /**
     * 0 when radioNumber is checked and 1 when radioDistance is checked; it stays 0 until a
     * callback changes it.
     */
    private int mSettingTypeSelect = 0;
    /**
     * 0 for radioCircularCurve and 1 for radioParabola; it is never prefilled from the arguments.
     */
    private int mCircularTypeSelect = 0;
    /**
     * Null until onCreateComplete runs after the dialog is built, so the text watcher has to check
     * it before use.
     */
    protected Button mButtonPositive;

    /**
     * The host activity implements this; it receives the identifier given to newInstance together
     * with the entered values.
     */
    public interface onRoadDesignSettingListener {
        void onRoadDesignSettingListener(int nUniqueIdentifier, double dStartMileage, double dMileageInterval, int nMakeType, int nCurveType, boolean bSubsection);
    }

    /**
     * Stores the values in the argument bundle so they survive the framework recreating the
     * fragment. bDispart becomes the initial checkbox state. The values are applied only when
     * nUniqueIdentifier is 1.
     */
    public static UserItemPageRoadDesignSettingDialog newInstance(String strTitle, int nUniqueIdentifier, int nMakeType, double dStartMileage, double dMileageInterval, boolean bDispart) {
        UserItemPageRoadDesignSettingDialog dialogFragment = new UserItemPageRoadDesignSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", strTitle);
        bundle.putInt("MultipleTemplateIdentifier", nUniqueIdentifier);

        bundle.putInt("MakeType", nMakeType);
        bundle.putDouble("StartMileage", dStartMileage);
        bundle.putDouble("MileageInterval", dMileageInterval);
        bundle.putBoolean("Dispart", bDispart);

        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the typed text of both fields is kept. onCreateDialog restores it after setupUI, so
        // text typed before recreation replaces the prefilled argument values.
        outState.putString("InputStartMileage", mEditTextStartMileage.getText().toString());
        outState.putString("InputMileageGap", mEditTextMileageGap.getText().toString());
    }

    public Dialog onCreateDialog(Bundle saveInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button is enabled only while both fields hold numbers.
                        double dStartMileage = StringToDouble(mEditTextStartMileage.getText().toString());
                        double dMileageGap = StringToDouble(mEditTextMileageGap.getText().toString());

                        if (mOnListener != null) {
                            mOnListener.onRoadDesignSettingListener(mUniqueIdentifier, dStartMileage, dMileageGap,
                                    mSettingTypeSelect, mCircularTypeSelect, mbSubsection);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, null);

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_user_manage_template_road_design_element_setting, null);
        setupUI(view);

        // Runs after setupUI. mButtonPositive is still null here, so the watcher skips its enable
        // step and onCreateComplete sets the first button state.
        if (saveInstanceState != null) {
            String strStartMileage = saveInstanceState.getString("InputStartMileage");
            if (strStartMileage != null) {
                mEditTextStartMileage.setText(strStartMileage);
            }
            String strStart = saveInstanceState.getString("InputMileageGap");
            if (strStart != null) {
                mEditTextMileageGap.setText(strStart);
            }
        }
        builder.setView(view);
        CustomAlertNewDialog dlg = (CustomAlertNewDialog) builder.create();
        // The delegate runs after the dialog is created, the first point at which the positive
        // button exists. For example, "100.00" and an empty gap field leave the button disabled.
        dlg.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {

            @Override
            public void onCreateComplete(Dialog dialog) {
                mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
                if (CommonFunction.isNumber(mEditTextStartMileage.getText().toString()) && CommonFunction.isNumber(mEditTextMileageGap.getText().toString())) {
                    mButtonPositive.setEnabled(true);
                } else {
                    mButtonPositive.setEnabled(false);
                }
            }

        });
        return dlg;
    }

    private void setupUI(View view) {
        if (view != null) {
            RadioGroup rgSettingType = (RadioGroup) view.findViewById(R.id.radioGroupSettingType);
            RadioGroup rgCircularType = (RadioGroup) view.findViewById(R.id.radioGroupCircularType);
            CheckBox checkBoxSubsection = (CheckBox) view.findViewById(R.id.checkBoxSubsection);

            if (rgSettingType != null) {
                // The listeners are attached before the prefill below, so the setChecked calls
                // reach onCheckedChanged and the fields match the screen. For example, MakeType 1
                // checks radioDistance and sets mSettingTypeSelect to 1.
                rgSettingType.setOnCheckedChangeListener(this);
            }
            if (rgCircularType != null) {
                rgCircularType.setOnCheckedChangeListener(this);
            }
            if (checkBoxSubsection != null) {
                checkBoxSubsection.setOnCheckedChangeListener(this);
            }

            mEditTextStartMileage = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextMileageGap = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);


            if (mUniqueIdentifier == 1) {
                // A MakeType other than 0 or 1 leaves the radio group as the layout defines it.
                if (getArguments().getInt("MakeType") == 0) {
                    RadioButton rbNumber = (RadioButton) view.findViewById(R.id.radioNumber);
                    rbNumber.setChecked(true);
                } else if (getArguments().getInt("MakeType") == 1) {
                    RadioButton rbDistance = (RadioButton) view.findViewById(R.id.radioDistance);
                    rbDistance.setChecked(true);
                }
                // Locale.ENGLISH keeps a decimal point whatever the device locale is. For example,
                // 1234.5 becomes "1234.50", which both isNumber and Double.valueOf can read.
                mEditTextStartMileage.setText(String.format(Locale.ENGLISH, "%.2f", getArguments().getDouble("StartMileage")));
                mEditTextMileageGap.setText(String.format(Locale.ENGLISH, "%.2f", getArguments().getDouble("MileageInterval")));

                checkBoxSubsection.setChecked(getArguments().getBoolean("Dispart"));

                mEditTextStartMileage.setSelection(mEditTextStartMileage.getText().length());
            }

            // The watcher is added after the prefill, so the setText calls above do not trigger
            // it.
            mEditTextStartMileage.addTextChangedListener(editWatcher);
            mEditTextMileageGap.addTextChangedListener(editWatcher);

        }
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
            // Both fields are checked on every edit, because a change to either one can make the
            // pair valid or invalid.
            if (CommonFunction.isNumber(mEditTextStartMileage.getText().toString()) && CommonFunction.isNumber(mEditTextMileageGap.getText().toString())) {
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the callback, the dialog dismisses itself and
            // mOnListener stays null.
            mOnListener = (onRoadDesignSettingListener) activity;
        } catch (ClassCastException cast_exption) {
            dismiss();
        }
    }

    /**
     * Returns the parsed value, or 0.0 when parsing throws for any reason, null input included.
     * For example, "12.5" gives 12.5 and "" gives 0.0.
     */
    private double StringToDouble(String strValue) {
        Double resultValue = 0.0;
        try {
            resultValue = Double.valueOf(strValue);
        } catch (Exception e) {
        }
        return resultValue.doubleValue();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups, so the group id picks which field to update. Unknown
        // ids leave both fields as they are.
        if (group.getId() == R.id.radioGroupSettingType) {
            if (checkedId == R.id.radioNumber) {
                mSettingTypeSelect = 0;
            } else if (checkedId == R.id.radioDistance) {
                mSettingTypeSelect = 1;
            }
        } else if (group.getId() == R.id.radioGroupCircularType) {
            if (checkedId == R.id.radioCircularCurve) {
                mCircularTypeSelect = 0;
            } else if (checkedId == R.id.radioParabola) {
                mCircularTypeSelect = 1;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBoxSubsection) {
            if (isChecked) {
                mbSubsection = true;
            } else {
                mbSubsection = false;
            }
        }
    }
}
