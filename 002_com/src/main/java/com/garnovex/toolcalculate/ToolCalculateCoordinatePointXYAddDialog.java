/*
 * Shows a dialog where the user enters a north and an east coordinate, then hands the parsed pair
 * to the host activity, which must implement the nested listener interface. A caller builds it
 * with newInstance. Its arguments set the title, an identifier echoed back in each callback, and
 * the starting values. Both text fields share one watcher that keeps the positive button enabled
 * only while both fields are non-empty. The button reference is captured only once the custom
 * dialog reports creation complete, so the watcher must tolerate it being null. Typed text
 * survives recreation through the saved-instance state, which overrides the argument values.
 */
package com.garnovex.toolcalculate;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertNewDialog;

public class ToolCalculateCoordinatePointXYAddDialog extends DialogFragment {
    /**
     * Copied from the arguments in onCreateDialog and passed back unchanged to both listener
     * methods; values 201 through 299 also select the title with the GPS control.
     */
    protected int mUniqueIdentifier = -1;
    protected int mDataIndex = -1;
    protected EditText mEditTextNorth;
    protected EditText mEditTextEast;
    /**
     * Stays null until onCreateComplete fires, so any code that touches it earlier must check for
     * null.
     */
    protected Button mButtonPositive;
    /**
     * Set from the host activity in onAttach; it stays null if the host does not implement the
     * interface, and then no callback is made.
     */
    protected onCoordinatePointXYAddListener mOnListener;
    public interface onCoordinatePointXYAddListener {
        void onCoordinatePointXYAddListener(int uniqueIdentifier, double north, double east);
        void onExternalCoordinatePointXYListener(int uniqueIdentifier,Boolean north);
    }

    /**
     * The values go into fragment arguments rather than fields because arguments survive
     * recreation; onCreateDialog and setupUI read them back by the same keys.
     */
    public static ToolCalculateCoordinatePointXYAddDialog newInstance(String title, int uniqueIdentifier, double itemNorth, double itemEast) {
        ToolCalculateCoordinatePointXYAddDialog dialog = new ToolCalculateCoordinatePointXYAddDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        args.putDouble("EditItemNorth",itemNorth);
        args.putDouble("EditItemEast",itemEast);

        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw text rather than parsed numbers, so partial or unparsable input is
        // restored exactly as typed.
        outState.putString("InputNorth", mEditTextNorth.getText().toString());
        outState.putString("InputEast", mEditTextEast.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString("SelectTemplateTitle");
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty text counts as 0.0. Text that Double.valueOf cannot parse ends the
                        // handler with no callback: "12.5" gives 12.5, while "12,5" is rejected.
                        String newTitle = mEditTextNorth.getText().toString();
                        String deslipTitle = mEditTextEast.getText().toString();
                        double dNoth;
                        double dEast;
                        try {
                            if (newTitle.isEmpty())
                                dNoth = 0.0;
                            else
                                dNoth = Double.valueOf(newTitle);

                            if (deslipTitle.isEmpty())
                                dEast = 0.0;
                            else
                                dEast = Double.valueOf(deslipTitle);
                        } catch (NumberFormatException e) {
                            return;
                        }

                        if (mOnListener != null) {
                            mOnListener.onCoordinatePointXYAddListener(mUniqueIdentifier, dNoth, dEast);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, null);

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_tool_calculate_coordinate_pointxy_add, null);

        setupUI(view);

        // Only identifiers 201 to 299 get a title with a GPS control. Tapping it dismisses the
        // dialog and asks the host for an external position through
        // onExternalCoordinatePointXYListener with true, instead of returning the typed values.
        if (mUniqueIdentifier > 200 && mUniqueIdentifier < 300) {
            LayoutInflater factory = getActivity().getLayoutInflater();
            View customTitle = factory.inflate(R.layout.custom_alert_title_with_gps, null);
            if (customTitle != null) {
                TextView textViewTitle = (TextView) customTitle.findViewById(R.id.alertTitle);
                textViewTitle.setText(title);
                View currentGps = customTitle.findViewById(R.id.gps);
                currentGps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       dismiss();
                        if (mOnListener != null) {
                            mOnListener.onExternalCoordinatePointXYListener(mUniqueIdentifier,true);
                        }
                    }
                });
            }
            builder.setCustomTitle(customTitle);
        }

        // Runs after setupUI has filled the fields from the arguments, so saved text wins over the
        // values given to newInstance. These setText calls already fire the watcher, which skips
        // the button while it is still null.
        if (savedInstanceState != null) {
            String itemNorth = savedInstanceState.getString("InputNorth");
            if (itemNorth != null) {
                mEditTextNorth.setText(itemNorth);
            }

            String itemEast = savedInstanceState.getString("InputEast");
            if (itemEast != null) {
                mEditTextEast.setText(itemEast);
            }
        }
        builder.setView(view);
        CustomAlertNewDialog dialog = (CustomAlertNewDialog)builder.create();

        // Buttons exist only after the dialog is built, so the positive button is fetched here.
        // Its initial enabled state comes from the current field contents, using the same rule as
        // editWatcher.
        dialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
            @Override
            public void onCreateComplete(Dialog dialog) {
                mButtonPositive = ((CustomAlertNewDialog)dialog).GetAlertControl().getButton(AlertDialog.BUTTON_POSITIVE);
                if (mEditTextNorth.getText().toString().length() > 0 && mEditTextEast.getText().toString().length() > 0) {
                    mButtonPositive.setEnabled(true);
                }else{
                    mButtonPositive.setEnabled(false);
                }
            }
        });
        return dialog;
    }

    private void setupUI(View view) {
        if (view != null) {
            mEditTextNorth = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextEast = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
            // Values with magnitude at or below 1e-10 count as unset and show as blank: 0.0 gives
            // "" and 12.5 gives "12.5". A blank field keeps the positive button disabled until the
            // user fills it.
            double ItemNorth = getArguments().getDouble("EditItemNorth");
            double ItemEast = getArguments().getDouble("EditItemEast");
            mEditTextNorth.setText(Math.abs(ItemNorth) <= 0.0000000001 ? "" : String.valueOf(ItemNorth));
            mEditTextEast.setText(Math.abs(ItemEast) <= 0.0000000001 ? "" : String.valueOf(ItemEast));
            // Moves the cursor to the end of the north text. The watchers are attached after the
            // initial setText calls, so seeding the fields does not trigger them.
            mEditTextNorth.setSelection(mEditTextNorth.getText().length());
            mEditTextNorth.addTextChangedListener(editWatcher);
            mEditTextEast.addTextChangedListener(editWatcher);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the listener interface, the cast fails and the dialog
        // dismisses itself.
        try {
            mOnListener = (onCoordinatePointXYAddListener) activity;
        } catch (ClassCastException e) {
            dismiss();
        }
    }

    protected TextWatcher editWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        // Both fields are checked on every edit of either one, because the one watcher instance is
        // shared between them.
        public void afterTextChanged(Editable s) {
            if (mEditTextNorth.getText().toString().length() > 0 &&
                    mEditTextEast.getText().toString().length() > 0) {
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
}
