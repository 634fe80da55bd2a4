/*
 * Collects a survey point's name, code and coordinates, either as grid north/east/height or as
 * latitude/longitude/height, and passes the parsed values back to the host activity. newInstance
 * packs a PointManagerAdd into the fragment arguments. onCreateDialog builds the dialog, setupUI
 * prefills the fields from those arguments and picks the input mode, and any saved text then
 * overrides that prefill. The shared mode flag mnRadioSelect decides which coordinate pair is
 * visible, which fields enable the confirm button and how onSure parses them. onSure reports only
 * through the listener captured in onAttach, and returns the record ID only when the identifier is
 * 2.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomAlertDialog;
import com.garnovex.customwidget.CustomEditTextForNumeral;
import com.garnovex.project.SurveyPointManage;

import java.util.Locale;

public class SurveyPointManagePageAddDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Value holder passed into and out of the dialog. dTemp0 and dTemp1 are grid north/east when
     * nRadioSelect is 0 and decimal-degree latitude/longitude when it is 1, with dTemp2 the height
     * in both cases.
     */
    public static class PointManagerAdd {
        public int nRadioSelect = 0;
        public int nRecordID = -1;
        public String strPointName = "";
        public String strPointCode = "";
        public double dTemp0 = 0.0;
        public double dTemp1 = 0.0;
        public double dTemp2 = 0.0;
    }

    /**
     * Implemented by the host activity; called once per confirm whose input parses and passes the
     * range check, with the dialog's identifier and a fresh PointManagerAdd.
     */
    public interface onSurveyPointManagePageAddListener {

        void onPointManagerPagePointAddListener(int uniqueIdentifier, PointManagerAdd pManagerAdd);
    }

    /**
     * Every value goes into the argument bundle, and setupUI rebuilds the prefill from it;
     * pManagerAdd must be non-null, and setupUI calls isEmpty on the stored name.
     */
    public static SurveyPointManagePageAddDialog newInstance(String title, int uniqueIdentifier, PointManagerAdd pManagerAdd) {
        SurveyPointManagePageAddDialog frag = new SurveyPointManagePageAddDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
        args.putString("PointName", pManagerAdd.strPointName);
        args.putString("PointCode", pManagerAdd.strPointCode);
        args.putInt("RadioSelect", pManagerAdd.nRadioSelect);
        args.putInt("RecordID", pManagerAdd.nRecordID);
        args.putDouble("Temp0", pManagerAdd.dTemp0);
        args.putDouble("Temp1", pManagerAdd.dTemp1);
        args.putDouble("Temp2", pManagerAdd.dTemp2);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Saves the raw text of all seven input fields, including the hidden mode's pair, which is
     * normally empty because switching modes clears it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("InputPointName", mEditTextPointName.getText().toString());
        outState.putString("InputPointCode", mEditTextPointCode.getText().toString());
        outState.putString("InputNorth", mEditTextNorth.getText().toString());
        outState.putString("InputEast", mEditTextEast.getText().toString());
        outState.putString("InputHigh", mEditTextHigh.getText().toString());
        outState.putString("InputNorthNEH", mEditTextNorthNEH.getText().toString());
        outState.putString("InputEastNEH", mEditTextEastNEH.getText().toString());
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
        CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(
                getActivity())
                .setTitle(title)
                .setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // onSure may return early on bad input, and then nothing reaches the
                        // listener.
                        onSure();
                    }
                })
                .setNegativeButton(R.string.global_cancel, null);
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_surface_page_point_add, null);
        setupUI(view);

        // Runs after setupUI, so saved text replaces the argument prefill; the null checks keep
        // the prefill for any key missing from the bundle.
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
            String strNorthNEH = saveInstanceState.getString("InputNorthNEH");
            if (strNorthNEH != null) {
                mEditTextNorthNEH.setText(strNorthNEH);
            }
            String strEastNEH = saveInstanceState.getString("InputEastNEH");
            if (strEastNEH != null) {
                mEditTextEastNEH.setText(strEastNEH);
            }
        }
        alertDialogBuilder.setView(view);
        CustomAlertDialog alertDialog = (CustomAlertDialog) alertDialogBuilder.create();
        // The positive button exists only once the dialog has been created, so it is fetched here
        // and its enabled state computed for the first time.
        alertDialog.SetSuperDelegated(new CustomAlertDialog.OnSuperDelegated() {
            public void onCreateComplete(Dialog dlg) {
                mButtonPositive = ((CustomAlertDialog) dlg).GetAlertControl().getButton(DialogInterface.BUTTON_POSITIVE);
                onEditTextInputLangth();
            }
        });
        return alertDialog;
    }

    /**
     * Binds the views, prefills them from the arguments and selects the input mode through
     * onCheckedChanged.
     */
    private void setupUI(View view) {
        if (view != null) {
            RadioGroup mRadioGroupSelect = (RadioGroup) view.findViewById(R.id.radioGroupSelect);
            mRadioGroupSelect.setOnCheckedChangeListener(this);

            mEditTextPointName = (EditText) view.findViewById(R.id.textViewPointName);
            mEditTextPointCode = (EditText) view.findViewById(R.id.textViewCode);

            mTxtNorthTitle = (TextView) view.findViewById(R.id.textViewTitle_1);
            mTxtEastTitle = (TextView) view.findViewById(R.id.textViewTitle_2);
            mTxtHighTitle = (TextView) view.findViewById(R.id.textViewTitle_3);

            mEditTextNorth = (CustomEditTextForNumeral) view.findViewById(R.id.textViewControlCollectValue_1);
            mEditTextEast = (CustomEditTextForNumeral) view.findViewById(R.id.textViewControlCollectValue_2);
            mEditTextHigh = (EditText) view.findViewById(R.id.textViewControlCollectValue_3);

            mEditTextNorthNEH = (EditText) view.findViewById(R.id.textViewNoth);
            mEditTextEastNEH = (EditText) view.findViewById(R.id.textViewEath);
            String strPtName = getArguments().getString("PointName");
            // An empty name from the caller is replaced by the next name from SurveyPointManage;
            // both branches put the cursor at the end of the name.
            if (strPtName.isEmpty()) {
                strPtName = SurveyPointManage.GetInstance().GetNextPtName();
                mEditTextPointName.setText(strPtName);
                mEditTextPointName.setSelection(mEditTextPointName.getText().toString().length());
            } else {
                mEditTextPointName.setText(strPtName);
                mEditTextPointName.setSelection(mEditTextPointName.getText().toString().length());
            }
            mEditTextPointCode.setText(getArguments().getString("PointCode"));

            // Any value other than 1, such as -1 or 2, falls back to grid mode 0.
            int nRadioSelect = getArguments().getInt("RadioSelect");
            if (nRadioSelect != 1) {
                nRadioSelect = 0;
            }
            if (nRadioSelect == 0) {
                // Calling the listener directly checks the radio button and also applies that
                // mode's titles, field visibility and mnRadioSelect.
                onCheckedChanged(mRadioGroupSelect, R.id.radioRourceNEH);
                // Values within 1e-10 of zero are left blank, so a default 0.0 shows as an empty
                // field; in this mode that keeps confirm disabled until the user types both
                // values.
                if (Math.abs(getArguments().getDouble("Temp0")) > 0.0000000001) {
                    mEditTextNorthNEH.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp0")));
                }
                if (Math.abs(getArguments().getDouble("Temp1")) > 0.0000000001) {
                    mEditTextEastNEH.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp1")));
                }

            } else if (nRadioSelect == 1) {
                // Unlike grid mode there is no zero check here, so both degree fields are always
                // written from Temp0 and Temp1.
                onCheckedChanged(mRadioGroupSelect, R.id.radioRourceBLH);
                String strN = CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("Temp0"), 8, true);
                mEditTextNorth.setText(strN);
                String strE = CommonFunction.getStrDegreeFromDecimalDegree(getArguments().getDouble("Temp1"), 8, true);
                mEditTextEast.setText(strE);
            }
            if (Math.abs(getArguments().getDouble("Temp2")) > 0.0000000001) {
                mEditTextHigh.setText(String.format(Locale.ENGLISH,CommonFunction.stringFormat, getArguments().getDouble("Temp2")));
            }
            // Watchers are attached last, so the prefill and the mode switch above do not trigger
            // them. Height gets no watcher because the confirm rule does not read it.
            mEditTextPointName.addTextChangedListener(editWatcher);
            mEditTextNorthNEH.addTextChangedListener(editWatcher);
            mEditTextEastNEH.addTextChangedListener(editWatcher);
            mEditTextNorth.addTextChangedListener(editWatcher);
            mEditTextEast.addTextChangedListener(editWatcher);
        }
    }

    /**
     * Enables confirm only when the active mode's coordinate pair is complete. In grid mode both
     * strings must be non-empty. In degree mode both must also parse to a value more than 1e-8
     * from zero, so a latitude or longitude of exactly 0 keeps the button disabled. Name and
     * height are not checked, and range limits are left to onSure.
     */
    private void onEditTextInputLangth() {
        boolean bBtnEnable = false;
        if (mnRadioSelect == 0) {
            if ((mEditTextNorthNEH.getText().toString().length() > 0) && (mEditTextEastNEH.getText().toString().length() > 0)) {
                bBtnEnable = true;
            }
        } else if (mnRadioSelect == 1) {
            if ((mEditTextNorth.getText().toString().length() > 0) && (mEditTextEast.getText().toString().length() > 0)) {
                double dTemp0 = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextNorth.getText().toString());
                double dTemp1 = CommonFunction.getDecimalDegreeFromStrDegree(mEditTextEast.getText().toString());
                if (Math.abs(dTemp1) > 0.00000001 && Math.abs(dTemp0) > 0.00000001)
                    bBtnEnable = true;
            }
        }
        // Null until onCreateComplete runs; the saved-state setText calls in onCreateDialog fire
        // the watcher before that point.
        if (mButtonPositive != null) {
            mButtonPositive.setEnabled(bBtnEnable);
        }
    }

    /**
     * Attached to the name and all four coordinate fields, so any edit, including the clearing
     * done by onCheckedChanged, re-evaluates the confirm button.
     */
    protected TextWatcher editWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count)  {}

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        public void afterTextChanged(Editable s) {
            onEditTextInputLangth();
        }
    };

    /**
     * A host that does not implement the listener causes an immediate dismiss and leaves
     * mOnListener null, so onSure has nowhere to report.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mOnListener = (onSurveyPointManagePageAddListener) activity;

        } catch (ClassCastException e) {
            dismiss();
        }
    }

    /**
     * Reads the fields of the active mode, parses and range-checks them, and only then builds a
     * PointManagerAdd for the listener. Any failure shows the ValueOverrange toast and returns
     * without reporting.
     */
    private void onSure() {
        String strName = mEditTextPointName.getText().toString().trim();
        // The code is kept untrimmed, while the name above is trimmed.
        String strCode = mEditTextPointCode.getText().toString();

        String strHigh = mEditTextHigh.getText().toString();

        double dTemp0 = 0.0;
        double dTemp1 = 0.0;
        double dTemp2 = 0.0;

        // A blank name falls back to the hint text of the name field.
        if (strName.isEmpty()) {
            strName = mEditTextPointName.getHint().toString().trim();
        }

        try {
            if (mnRadioSelect == 0) {
                String strNorthNEH = mEditTextNorthNEH.getText().toString();
                String strEastNEH = mEditTextEastNEH.getText().toString();
                if (strNorthNEH.isEmpty()) {
                    dTemp0 = 0.0;
                } else {
                    // Double.valueOf throws NumberFormatException on text such as "12a", which the
                    // catch below turns into the toast.
                    dTemp0 = Double.valueOf(strNorthNEH);
                }
                if (strEastNEH.isEmpty()) {
                    dTemp1 = 0.0;
                } else {
                    dTemp1 = Double.valueOf(strEastNEH);
                }
            } else if (mnRadioSelect == 1) {
                String strNorth = mEditTextNorth.getText().toString();
                String strEast = mEditTextEast.getText().toString();
                dTemp0 = CommonFunction.getDecimalDegreeFromStrDegree(strNorth);
                dTemp1 = CommonFunction.getDecimalDegreeFromStrDegree(strEast);

                // The bounds are exclusive: latitude 90.0 or longitude -180.0 is rejected, while
                // 89.999 and 179.999 pass.
                if (dTemp0 <= -90.0 || dTemp0 >= 90.0 || dTemp1 <= -180.0 || dTemp1 >= 180.0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.ValueOverrange), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (strHigh.isEmpty()) {
                dTemp2 = 0.0;
            } else {
                dTemp2 = Double.valueOf(strHigh);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.ValueOverrange), Toast.LENGTH_SHORT).show();
            return;
        }

        PointManagerAdd pManagerAdd = new PointManagerAdd();
        pManagerAdd.strPointName = strName;
        pManagerAdd.strPointCode = strCode;
        pManagerAdd.nRadioSelect = mnRadioSelect;
        pManagerAdd.dTemp0 = dTemp0;
        pManagerAdd.dTemp1 = dTemp1;
        pManagerAdd.dTemp2 = dTemp2;
        // Only identifier 2 carries the record ID from the arguments back; any other identifier
        // leaves nRecordID at -1.
        if (mUniqueIdentifier == 2) {
            pManagerAdd.nRecordID = getArguments().getInt("RecordID");
        }
        if (mOnListener != null) {
            mOnListener.onPointManagerPagePointAddListener(mUniqueIdentifier, pManagerAdd);
        }
    }

    /**
     * Switches the visible coordinate pair and the row titles. mnRadioSelect is set before the
     * hidden pair is cleared, so the watcher fired by those setText("") calls evaluates the new
     * mode. Text typed in the other mode is discarded.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When the angle unit setting is 0 the degree fields get an empty show string; any other
        // value gets the fixed degree template below.
        int nType0 = ProgramConfigWrapper.GetInstance(null).getUnitAngle();
        group.check(checkedId);
        if (checkedId == R.id.radioRourceNEH) {
            mnRadioSelect = 0;
            mTxtNorthTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
            mTxtEastTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
            mTxtHighTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));

            mEditTextNorthNEH.setVisibility(View.VISIBLE);
            mEditTextEastNEH.setVisibility(View.VISIBLE);
            mEditTextNorth.SetShowString("");
            mEditTextEast.SetShowString("");

            mEditTextNorth.setText("");
            mEditTextEast.setText("");
            mEditTextNorth.setVisibility(View.GONE);
            mEditTextEast.setVisibility(View.GONE);
        } else if (checkedId == R.id.radioRourceBLH) {
            mnRadioSelect = 1;
            // The north-row title takes Head1 and the east-row title Head0, the reverse of the
            // index order used for the grid titles.
            mTxtNorthTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head1));
            mTxtEastTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head0));
            mTxtHighTitle.setText(getString(R.string.SurfaceManagerIteInfoCoorType0Head2));

            mEditTextNorthNEH.setText("");
            mEditTextEastNEH.setText("");
            mEditTextNorthNEH.setVisibility(View.GONE);
            mEditTextEastNEH.setVisibility(View.GONE);
            mEditTextNorth.setVisibility(View.VISIBLE);
            mEditTextEast.setVisibility(View.VISIBLE);
            if (nType0 == 0) {
                mEditTextNorth.SetShowString("");
                mEditTextEast.SetShowString("");
            } else {
                mEditTextNorth.SetShowString("+000°00′00.0000″");
                mEditTextEast.SetShowString("+000°00′00.0000″");
            }
        }
    }

    /**
     * Null until onCreateComplete; every use checks for null first.
     */
    protected Button mButtonPositive;

    private EditText mEditTextPointName;
    private EditText mEditTextPointCode;
    private CustomEditTextForNumeral mEditTextNorth;
    private CustomEditTextForNumeral mEditTextEast;
    private EditText mEditTextHigh;
    private EditText mEditTextNorthNEH;
    private EditText mEditTextEastNEH;
    private TextView mTxtNorthTitle;
    private TextView mTxtEastTitle;
    private TextView mTxtHighTitle;

    private onSurveyPointManagePageAddListener mOnListener;

    /**
     * Set from the arguments in onCreateDialog; 2 is the only value for which onSure returns the
     * record ID.
     */
    private int mUniqueIdentifier = -1;
    // 0: NEH grid coordinates, 1: BLH geodetic coordinates
    private int mnRadioSelect = -1;
}
