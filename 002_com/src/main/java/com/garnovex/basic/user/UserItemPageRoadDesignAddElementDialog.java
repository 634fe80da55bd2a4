/*
 * Collects one road-design element of type line, circle or ease in a dialog and hands it to the
 * host activity. newInstance packs the caller's values into arguments. onCreateDialog inflates the
 * layout, wires the radio groups, check boxes and text watcher through setupUI, and restores typed
 * text; for identifier 2 it then prefills the form from the arguments in intUIEdit. The
 * checked-change callbacks keep the selected type and the left/right choice in fields. The
 * positive button combines those fields with the three parsed text values into a tagElementItem,
 * and stays disabled while the length text is not a number.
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
import android.widget.RadioGroup;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.tagElementItem;
import com.garnovex.customwidget.CustomAlertNewDialog;

/**
 * Serves as listener for both radio groups and both check boxes; the two onCheckedChanged
 * overloads tell the sources apart by view id.
 */
public class UserItemPageRoadDesignAddElementDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    // Use this instance of the interface to deliver action events
    private onRoadDesignAddElementListener mOnListener;

    private RadioGroup mradioGroupElementItemInfoType;
    private RadioGroup mradioGroupPrejudicedType;
    /**
     * Element type sent with the result: set to line in setupUI, replaced from the arguments when
     * editing, and changed by the type radio group.
     */
    private tagElementItem.eElementType melementType;
    private EditText mEditTextLine;
    private EditText mEditTextStart;
    private EditText mEditTextEnd;
    /**
     * Null until the dialog's creation completes, so the text watcher checks it before use.
     */
    protected Button mButtonPositive;

    /**
     * Caller-chosen identifier: 1 and 11 preselect line and left, and 2 prefills the form for
     * editing; it is returned unchanged to the listener.
     */
    private int mUniqueIdentifier = -1;

    /**
     * Direction passed to setDirectionR: false for left, true for right; it stays false unless the
     * right radio is chosen.
     */
    private boolean mbPrejudicedItemSeclect = false;
    // Set to 1 once the dialog has been filled in for editing an existing element
    private int mnEditFlag = -1;

    /**
     * Stores every input in the argument bundle so the values survive fragment re-creation; a
     * radius of -1 makes intUIEdit check the matching box.
     */
    public static UserItemPageRoadDesignAddElementDialog newInstance(String title, int uniqueIdentifier, int nType, double dLength, double dStartRadius, double dEndRadius, boolean bDirection) {

        UserItemPageRoadDesignAddElementDialog fragment = new UserItemPageRoadDesignAddElementDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        args.putInt("SelectTemplateType", nType);
        args.putDouble("SelectTemplateLength", dLength);
        args.putDouble("SelectTemplateStartRadius", dStartRadius);
        args.putDouble("SelectTemplateEndRadius", dEndRadius);
        args.putBoolean("SelectTemplateDirection", bDirection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the three typed texts so onCreateDialog can put them back after re-creation.
        outState.putString("InputLine", mEditTextLine.getText().toString());
        outState.putString("InputStart", mEditTextStart.getText().toString());
        outState.putString("InputEnd", mEditTextEnd.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState){

        final String title = getArguments().getString("SelectTemplateTitle");

        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");

        // The click handler runs only when the user confirms, so it reads the fields, type and
        // direction as they are at that moment.
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Unparsable or empty text becomes 0.0 through StringToDouble, while a
                        // checked radius box yields -1.
                        double dLineLength =  StringToDouble(mEditTextLine.getText().toString());
                        double dStartRadius =  StringToDouble(mEditTextStart.getText().toString());
                        double dEndRadius =  StringToDouble(mEditTextEnd.getText().toString());

                        tagElementItem elementItem = new tagElementItem();
                        elementItem.setType(melementType);
                        elementItem.setLength(dLineLength);
                        elementItem.setStartRadius(dStartRadius);
                        elementItem.setEndRadius(dEndRadius);
                        elementItem.setDirectionR(mbPrejudicedItemSeclect);

                        // Null when the host activity did not implement the interface.
                        if (mOnListener != null) {
                            mOnListener.onRoadDesignAddElementListener(mUniqueIdentifier, elementItem);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, null);

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_user_manage_template_road_design_add_element, null);
        // Must run before the restore and intUIEdit, because it assigns the EditText fields they
        // use.
        setupUI(view);
        if (saveInstanceState != null) {
            String strLine = saveInstanceState.getString("InputLine");
            if (strLine != null) {
                mEditTextLine.setText(strLine);
            }

            String strStart = saveInstanceState.getString("InputStart");
            if (strStart != null) {
                mEditTextStart.setText(strStart);
            }

            String strEnd = saveInstanceState.getString("InputEnd");
            if (strEnd != null) {
                mEditTextEnd.setText(strEnd);
            }
        }

        // Runs after the restore, so for identifier 2 the argument values replace any restored
        // text.
        intUIEdit(view);

        builder.setView(view);

        CustomAlertNewDialog dialog = (CustomAlertNewDialog)builder.create();
        // The positive button exists only once the dialog has been created, so it is fetched in
        // this callback and given its first enabled state from the length text; an empty length,
        // for example, leaves it disabled.
        dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
            @Override
            public void onCreateComplete(Dialog dialog) {
                mButtonPositive = ((CustomAlertNewDialog) dialog).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);

                if (CommonFunction.isNumber(mEditTextLine.getText().toString())) {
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
            //elementItemInfoType
            mradioGroupElementItemInfoType = (RadioGroup)view.findViewById(R.id.radioGroupElementItemInfoType);
            mradioGroupPrejudicedType = (RadioGroup)view.findViewById(R.id.radioGroupPrejudicedType);

            CheckBox checkBoxStart = (CheckBox)view.findViewById(R.id.checkBoxStart);
            CheckBox checkBoxEnd = (CheckBox)view.findViewById(R.id.checkBoxEnd);
            // These checks happen before the listeners are attached below, so they do not reach
            // onCheckedChanged.
            if (mUniqueIdentifier == 1 || mUniqueIdentifier == 11) {
                mradioGroupElementItemInfoType.check(R.id.radioLine);
                mradioGroupPrejudicedType.check(R.id.radioPrejudicedLeft);
            }

            if (mradioGroupElementItemInfoType != null) {
                mradioGroupElementItemInfoType.setOnCheckedChangeListener(this);
            }
            if (mradioGroupPrejudicedType != null) {
                mradioGroupPrejudicedType.setOnCheckedChangeListener(this);
            }
            if (checkBoxStart != null) {
                checkBoxStart.setOnCheckedChangeListener(this);
            }
            if (checkBoxEnd != null) {
                checkBoxEnd.setOnCheckedChangeListener(this);
            }

            // Default type matching the preselected line radio; the direction keeps its false
            // default.
            melementType = tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE;

            mEditTextLine = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextStart = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
            mEditTextEnd = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);

            // The end field has no watcher; an edit to length or start re-runs the length check.
            mEditTextLine.addTextChangedListener(editWatcher);
            mEditTextStart.addTextChangedListener(editWatcher);

        }
    }

    private void intUIEdit(View view){
        if(mUniqueIdentifier == 2){
            // Converts the stored int back to the enum with swigToEnum.
            melementType = tagElementItem.eElementType.swigToEnum(getArguments().getInt("SelectTemplateType"));

            switch (melementType){
                case CURVE_ELEMENT_TYPE_LINE:
                    // Called directly while the identifier is 2 and mnEditFlag is still -1, so
                    // onCheckedChanged sets the type but skips its visibility branch, which needs
                    // getDialog() and so the created dialog; visibility is set here on the
                    // inflated view instead.
                    onCheckedChanged(mradioGroupElementItemInfoType,R.id.radioLine);
                    view.findViewById(R.id.layoutStartAll).setVisibility(View.GONE);
                    view.findViewById(R.id.layoutEndAll).setVisibility(View.GONE);
                    view.findViewById(R.id.layoutPrejudiced).setVisibility(View.GONE);
                    break;
                case CURVE_ELEMENT_TYPE_CIRCLE:
                    onCheckedChanged(mradioGroupElementItemInfoType,R.id.radioCurve);
                    boolean bPrejudiced1 =  getArguments().getBoolean("SelectTemplateDirection");
                    if (bPrejudiced1) mradioGroupPrejudicedType.check(R.id.radioPrejudicedRight);
                    else mradioGroupPrejudicedType.check(R.id.radioPrejudicedLeft);
                    view.findViewById(R.id.layoutStartAll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layoutStart).setVisibility(View.GONE);
                    view.findViewById(R.id.layoutEndAll).setVisibility(View.GONE);
                    view.findViewById(R.id.layoutPrejudiced).setVisibility(View.VISIBLE);
                    break;
                case CURVE_ELEMENT_TYPE_EASE:
                    onCheckedChanged(mradioGroupElementItemInfoType,R.id.radioBufferCurve);
                    boolean bPrejudiced2 =  getArguments().getBoolean("SelectTemplateDirection");
                    if (bPrejudiced2) mradioGroupPrejudicedType.check(R.id.radioPrejudicedRight);
                    else mradioGroupPrejudicedType.check(R.id.radioPrejudicedLeft);
                    view.findViewById(R.id.layoutStart).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layoutStartAll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layoutEndAll).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layoutPrejudiced).setVisibility(View.VISIBLE);
                    CheckBox checkBoxStart = (CheckBox)view.findViewById(R.id.checkBoxStart);
                    CheckBox checkBoxEnd = (CheckBox)view.findViewById(R.id.checkBoxEnd);
                    // -1.0 marks a radius to be taken as unspecified; checking the box fires the
                    // check-box callback, which disables the field, and the text set below then
                    // shows -1.0.
                    if(getArguments().getDouble("SelectTemplateStartRadius") == -1.0){
                        checkBoxStart.setChecked(true);
                    }
                    if(getArguments().getDouble("SelectTemplateEndRadius") == -1.0){
                        checkBoxEnd.setChecked(true);
                    }
                    break;
                default:break;
            }

            // String.valueOf prints doubles with a decimal point, so 25 becomes 25.0, which still
            // passes the number check.
            String length = String.valueOf(getArguments().getDouble("SelectTemplateLength"));
            if (length != null) {
                mEditTextLine.setText(length);
            }

            String start = String.valueOf(getArguments().getDouble("SelectTemplateStartRadius"));
            if (start != null) {
                mEditTextStart.setText(start);
            }
            String end = String.valueOf(getArguments().getDouble("SelectTemplateEndRadius"));
            if (end != null) {
                mEditTextEnd.setText(end);
            }
            // Puts the cursor after the prefilled length text.
            mEditTextLine.setSelection(mEditTextLine.getText().length());
            // From here on the type radio group may change section visibility through
            // onCheckedChanged.
            mnEditFlag = 1;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A failed cast leads to dismiss and leaves mOnListener null, which the positive button
        // tolerates.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as listener so we can send events to it
            mOnListener = (onRoadDesignAddElementListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, close the dialog
            dismiss();
        }
    }

    /**
     * Implemented by the host activity to receive the identifier given to newInstance together
     * with the built element.
     */
    public interface onRoadDesignAddElementListener {
        void onRoadDesignAddElementListener(int uniqueIdentifier, tagElementItem elementItem);
    }

    /**
     * Enables the positive button only while the length text passes CommonFunction.isNumber,
     * whichever watched field changed.
     */
    protected TextWatcher editWatcher = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (CommonFunction.isNumber(mEditTextLine.getText().toString())){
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
     * Double.valueOf accepts surrounding whitespace and forms like 1e3; empty text, null or other
     * text throws and gives 0.0, so "abc" yields 0.0 and "12.5" yields 12.5.
     */
    private double StringToDouble(String value) {
        Double resultValue = 0.0;

        try {
            resultValue = Double.valueOf(value);
        } catch (Exception e) {
            resultValue = 0.0;
        }

        return resultValue;
    }

    /**
     * Handles both radio groups. For the type group it records the element type and, in add mode
     * (identifier 1 or 11) or after the edit prefill, shows only the sections the type needs. Line
     * hides start, end and direction; circle shows the outer start block without its inner start
     * part, plus direction; ease shows start, end and direction.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroupElementItemInfoType) {
            // Keeps the group's checked button in step with checkedId when intUIEdit calls this
            // method directly rather than through a click.
            group.check(checkedId);
            if(checkedId == R.id.radioLine) {
                melementType = tagElementItem.eElementType.CURVE_ELEMENT_TYPE_LINE;
                if (mUniqueIdentifier == 1 || mnEditFlag == 1 || mUniqueIdentifier == 11) {
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutStartAll).setVisibility(View.GONE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutEndAll).setVisibility(View.GONE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutPrejudiced).setVisibility(View.GONE);

                }
            } else if (checkedId == R.id.radioCurve) {
                melementType = tagElementItem.eElementType.CURVE_ELEMENT_TYPE_CIRCLE;
                if (mUniqueIdentifier == 1 || mnEditFlag == 1 || mUniqueIdentifier == 11) {
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutStartAll).setVisibility(View.VISIBLE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutStart).setVisibility(View.GONE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutEndAll).setVisibility(View.GONE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutPrejudiced).setVisibility(View.VISIBLE);
                }
            } else if (checkedId == R.id.radioBufferCurve) {
                melementType = tagElementItem.eElementType.CURVE_ELEMENT_TYPE_EASE;
                if (mUniqueIdentifier == 1 || mnEditFlag == 1 || mUniqueIdentifier == 11) {
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutStart).setVisibility(View.VISIBLE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutStartAll).setVisibility(View.VISIBLE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutEndAll).setVisibility(View.VISIBLE);
                    ((CustomAlertNewDialog)this.getDialog()).findViewById(R.id.layoutPrejudiced).setVisibility(View.VISIBLE);

                }
            }
        } else if (group.getId() == R.id.radioGroupPrejudicedType) {
            // Any other id leaves the direction unchanged.
            if (checkedId == R.id.radioPrejudicedLeft) {
                mbPrejudicedItemSeclect = false;
            } else if (checkedId == R.id.radioPrejudicedRight) {
                mbPrejudicedItemSeclect = true;
            }
        }
    }

    /**
     * Checking a radius box writes -1 and locks the field, so the positive button sends -1 for
     * that radius; unchecking clears and unlocks it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBoxStart) {
            if (isChecked) {
                mEditTextStart.setText("-1");
                mEditTextStart.setEnabled(false);
            } else {
                mEditTextStart.setText("");
                mEditTextStart.setEnabled(true);
            }
        } else if (buttonView.getId() == R.id.checkBoxEnd) {
            if (isChecked) {
                mEditTextEnd.setText("-1");
                mEditTextEnd.setEnabled(false);
            } else {
                mEditTextEnd.setText("");
                mEditTextEnd.setEnabled(true);
            }
        }
    }
}
