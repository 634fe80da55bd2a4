/*
 * Edits a point's name, code and north/east/height values as plain decimal numbers and returns
 * them to the host activity through a listener. newInstance stores a PointManager in the
 * arguments. onCreateDialog reads the identifier first and builds the dialog; setupUI prefills the
 * fields when the identifier is 2, and any saved text is then restored over that prefill. The
 * confirm button is enabled only while the name is non-empty. That is checked once when the dialog
 * finishes creating and again on each name edit.
 */
package com.garnovex.surface;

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
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;

import java.util.Locale;

public class SurveyPointManagePageEditDialog extends DialogFragment {

    /**
     * Value holder for one point. bInitSign false makes setupUI lock the coordinate fields, and
     * nRecordID is carried back only when the identifier is 2.
     */
    public static class PointManager {
        public boolean bInitSign = true;
        public int nRecordID = -1;
        public String strPointName = "";
        public String strPointCode = "";
        public double dNorth = 0.0;
        public double dEast = 0.0;
        public double dHigh = 0.0;

    }
    /**
     * Implemented by the host activity; called once per confirm whose numbers parse.
     */
    public interface onSurveyPointManagePageEditListener {

        void onPointManagerPagePointEditListener(int uniqueIdentifier, PointManager pManager);
    }

    /**
     * Stores every field in the argument bundle, which setupUI reads back for the prefill;
     * pManager must be non-null.
     */
    public static SurveyPointManagePageEditDialog newInstance(String title, int uniqueIdentifier, PointManager pManager) {
        SurveyPointManagePageEditDialog frag = new SurveyPointManagePageEditDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        args.putInt("RecordID", pManager.nRecordID);
        args.putBoolean("EditItemInitSign", pManager.bInitSign);
        args.putString("EditItemPointName", pManager.strPointName);
        args.putString("EditItemPointCode", pManager.strPointCode);
        args.putDouble("EditItemNorth", pManager.dNorth);
        args.putDouble("EditItemEast", pManager.dEast);
        args.putDouble("EditItemHigh", pManager.dHigh);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Saves the five text fields so user edits survive recreation; onCreateDialog restores them
     * after the argument prefill.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("InputPointName", mEditTextPointName.getText().toString());
        outState.putString("InputPointCode", mEditTextPointCode.getText().toString());
        outState.putString("InputNorth", mEditTextNorth.getText().toString());
        outState.putString("InputEast", mEditTextEast.getText().toString());
        outState.putString("InputHigh", mEditTextHigh.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        // Must be read before setupUI, which prefills only when this value is 2.
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
        CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(
                getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is taken as typed, with no trimming or hint fallback; the
                        // button rule only guarantees it is non-empty.
                        String strName = mEditTextPointName.getText().toString();
                        String strCode = mEditTextPointCode.getText().toString();
                        String strNoth = mEditTextNorth.getText().toString();
                        String strEath = mEditTextEast.getText().toString();
                        String strHigh = mEditTextHigh.getText().toString();

                        double dNoth;
                        double dEath;
                        double dHigh;
                        // Empty fields count as 0.0. Text that fails to parse, such as "1,5",
                        // shows the ValueOverrange toast and returns before the listener is
                        // called.
                        try {
                        if (strNoth.isEmpty()) {
                            dNoth = 0.0;
                        } else {
                            dNoth = Double.valueOf(strNoth);
                        }
                        if (strEath.isEmpty()) {
                            dEath = 0.0;
                        } else {
                            dEath = Double.valueOf(strEath);
                        }
                        if (strHigh.isEmpty()) {
                            dHigh = 0.0;
                        } else {
                            dHigh = Double.valueOf(strHigh);
                        }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.ValueOverrange), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PointManager opManager = new PointManager();
                        opManager.strPointName = strName;
                        opManager.strPointCode = strCode;
                        opManager.dNorth = dNoth;
                        opManager.dEast = dEath;
                        opManager.dHigh = dHigh;
                        // Only identifier 2 returns the record ID from the arguments; otherwise
                        // nRecordID stays -1.
                        if (mUniqueIdentifier == 2) {
                            opManager.nRecordID = getArguments().getInt("RecordID");
                        }
                        if (mOnListener != null) {
                            mOnListener.onPointManagerPagePointEditListener(mUniqueIdentifier, opManager);
                        }
                    }
                })
                .setNegativeButton(R.string.global_cancel, null);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_surface_page_point_edit, null);
        setupUI(view);

        // Runs after setupUI, so saved text wins over the prefill; keys missing from the bundle
        // leave the prefill in place.
        if (saveInstanceState != null) {
            String strName = saveInstanceState.getString("InputPointName");
            if (strName != null) {
                mEditTextPointName.setText(strName);
            }
            String strCode = saveInstanceState.getString("InputPointCode");
            if (strCode != null) {
                mEditTextPointCode.setText(strCode);
            }
            String strNorth = saveInstanceState.getString("InputNorth");
            if (strNorth != null) {
                mEditTextNorth.setText(strNorth);
            }
            String strEast = saveInstanceState.getString("InputEast");
            if (strEast != null) {
                mEditTextEast.setText(strEast);
            }
            String strHigh = saveInstanceState.getString("InputHigh");
            if (strHigh != null) {
                mEditTextHigh.setText(strHigh);
            }
        }

        alertDialogBuilder.setView(view);
        CustomAlertDialog alertDialog = (CustomAlertDialog) alertDialogBuilder.create();
        // The positive button only exists after creation, so it is fetched here and its initial
        // state set from the name. A prefilled name enables it at once; an empty name leaves it
        // disabled.
        alertDialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
            public void onCreateComplete(Dialog dlg) {
                mButtonPositive = ((CustomAlertDialog) dlg).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
                if (mEditTextPointName.getText().toString().length() > 0) {
                    mButtonPositive.setEnabled(true);
                } else {
                    mButtonPositive.setEnabled(false);
                }
            }
        });
        return alertDialog;
    }

    /**
     * For identifiers other than 2 the fields keep whatever the layout provides. North and east
     * are formatted with stringFormat_4, and height with stringFormat.
     */
    private void setupUI(View view) {
        if (view != null) {
            mEditTextPointName = (EditText) view.findViewById(R.id.textViewPointName);
            mEditTextPointCode = (EditText) view.findViewById(R.id.textViewCode);
            mEditTextNorth = (EditText) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextEast = (EditText) view.findViewById(R.id.textViewControlCollectValue_2);
            mEditTextHigh = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);
            if (mUniqueIdentifier == 2) {
                String strName = getArguments().getString("EditItemPointName");
                mEditTextPointName.setText(strName);
                mEditTextPointName.setSelection(mEditTextPointName.getText().length());
                String strCode = getArguments().getString("EditItemPointCode");
                mEditTextPointCode.setText(strCode);
                String strNoth = String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, getArguments().getDouble("EditItemNorth"));
                mEditTextNorth.setText(strNoth);
                String strEath = String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, getArguments().getDouble("EditItemEast"));
                mEditTextEast.setText(strEath);
                String strHigh = String.format(Locale.ENGLISH, CommonFunction.stringFormat, getArguments().getDouble("EditItemHigh"));
                mEditTextHigh.setText(strHigh);
                boolean bInitSign = getArguments().getBoolean("EditItemInitSign");
                // Locked coordinates are still shown and returned but cannot be edited; name and
                // code stay editable.
                if (!bInitSign) {
                    mEditTextNorth.setEnabled(false);
                    mEditTextEast.setEnabled(false);
                    mEditTextHigh.setEnabled(false);
                }
            }
            // Only the name is watched because the button depends on it alone. The watcher is
            // attached after the prefill, so those setText calls do not trigger it.
            mEditTextPointName.addTextChangedListener(editWatcher);
        }
    }

    protected TextWatcher editWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Enables confirm for any non-empty name, including one made only of spaces. The null
        // check covers edits, such as the saved-state restore, that happen before onCreateComplete
        // fetches the button.
        public void afterTextChanged(Editable s) {
            if (mEditTextPointName.getText().toString().length() > 0) {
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
     * A host that does not implement the listener causes a dismiss and leaves mOnListener null, so
     * confirming reports nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnListener = (onSurveyPointManagePageEditListener) activity;

        } catch (ClassCastException e) {
            dismiss();
        }
    }

    /**
     * Null until onCreateComplete runs.
     */
    protected Button mButtonPositive;

    private EditText mEditTextPointName;
    private EditText mEditTextPointCode;
    private EditText mEditTextNorth;
    private EditText mEditTextEast;
    private EditText mEditTextHigh;

    private onSurveyPointManagePageEditListener mOnListener;

    /**
     * Stays -1 until onCreateDialog reads it from the arguments.
     */
    private int mUniqueIdentifier = -1;
}
