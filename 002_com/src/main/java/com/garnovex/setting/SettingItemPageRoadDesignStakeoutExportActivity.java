/*
 * Lets the user export road stakeout results to a file, choosing a file name, an output format, a
 * height-difference method, a distance bound and two switches. Settings are read from and written
 * back to the ExportRoadResultManage singleton. The two switches write on every toggle, while the
 * distance bound and the difference method are written only when the export button runs. Format
 * and method choices go through CustomSelectTemplateDialog, whose callback tells the two lists
 * apart by the identifier passed when each dialog was opened. After an export attempt a toast
 * reports the outcome and the activity closes.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.customwidget.UISwitch;
import com.garnovex.export.ExportRoadResultManage;
import com.garnovex.project.ProjectManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingItemPageRoadDesignStakeoutExportActivity extends CustomActivity implements View.OnClickListener, CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{
    protected TextView mTextViewDifferenceWay;
    protected TextView mTextViewResultFormate;

    protected EditText mExportFileName;
    protected EditText mExportDistanceRange;
    /**
     * Index into mArrayListResultFormate and into the manager's format table; it starts at the
     * first format.
     */
    protected int mExportResultFormateIndex = 0;
    /**
     * Either 0 or 1, indexing mArrayListDifferenceWay. It is loaded from the manager and saved
     * back only on export.
     */
    protected int mExportDifferenceWayIndex = 0;


    protected ArrayList<String> mArrayListResultFormate = new ArrayList<String>();
    protected ArrayList<String> mArrayListDifferenceWay = new ArrayList<String>();

    protected UISwitch mUseSort;
    protected UISwitch mOffsetUseAbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_page_road_stakeout_export);

        getActionBar().setTitle(getString(R.string.SurveyPointManagerExportAll));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        InitUI();
    }

    protected void InitUI() {
        mExportFileName = (EditText) findViewById(R.id.editTextFileName);

        if (mExportFileName != null) {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String strTemString = simpleDateFormat.format(date);

            // The hint is ExportDefaultName followed by an underscore and a 14-digit
            // year-to-second timestamp. onClick falls back to this hint when the field is left
            // empty.
            String defaultName = getString(R.string.ExportDefaultName) + "_" + strTemString;
            mExportFileName.setHint(defaultName);

            mExportFileName.addTextChangedListener(
                    new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The text is run through stringFilter with a limit of 50. When the
                            // filter changes it, the field is replaced and the cursor is placed
                            // after the inserted text, moved back by the number of characters
                            // removed.
                            String string = ControlDataSourceGlobalUtil.stringFilter(s.toString(), 50);
                            if (string.compareTo(s.toString()) != 0) {
                                // Example: inserting 3 characters at start 5 into a 10-character
                                // text that filters down to 9 gives 5 + 3 - 1 = 7, which is then
                                // clamped to the range 0..9.
                                int cursor = start + count - (s.length() - string.length());
                                mExportFileName.setText(string);
                                mExportFileName.setSelection(Math.max(0, Math.min(cursor, string.length())));
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    }
            );
        }

        // The returned value indexes the two-entry list built below, so it must be 0 or 1.
        mExportDifferenceWayIndex = ExportRoadResultManage.GetInstance().GetHeightDiffType();

        int formateCount = ExportRoadResultManage.GetInstance().getFormatSize();
        for (int i = 0; i < formateCount; i++)
            mArrayListResultFormate.add(ExportRoadResultManage.GetInstance().getFormatName(i));

        mTextViewResultFormate = (TextView) findViewById(R.id.textViewResultFormate);
        // The label is left empty when the manager offers no formats.
        mTextViewResultFormate.setText(mArrayListResultFormate.size() > 0 ? mArrayListResultFormate.get(mExportResultFormateIndex) : "");


        mArrayListDifferenceWay.add(getString(R.string.TitleComparedWithFormer));
        mArrayListDifferenceWay.add(getString(R.string.TitleComparedWithMiddle));

        mTextViewDifferenceWay = (TextView) findViewById(R.id.textViewDifferenceWay);
        mTextViewDifferenceWay.setText(mArrayListDifferenceWay.get(mExportDifferenceWayIndex));

        Button buttonExport=(Button) findViewById(R.id.buttonExport);
        if (buttonExport != null)
            buttonExport.setOnClickListener(this);

        View viewExportResultFormate = findViewById(R.id.layoutExportResultFormate);
        View viewExportDifferenceWay = findViewById(R.id.layoutExportDifferenceWay);
        if (viewExportResultFormate != null)
            viewExportResultFormate.setOnClickListener(this);

        if (viewExportDifferenceWay != null)
            viewExportDifferenceWay.setOnClickListener(this);

        mExportDistanceRange=(EditText) findViewById(R.id.editTextDistanceRange);
        // Locale.ENGLISH keeps a dot as the decimal separator, so Double.valueOf in onClick can
        // parse the text back. A bound of 0.1 shows as "0.10".
        mExportDistanceRange.setText(String.format(Locale.ENGLISH, "%.2f", ExportRoadResultManage.GetInstance().GetMiddlePegOffsetBound()));

        mUseSort = (UISwitch)findViewById(R.id.uiSwitchUseSort);
        mUseSort.setChecked(ExportRoadResultManage.GetInstance().GetIsUseSort());
        // Each toggle writes straight to the manager, even if no export follows.
        mUseSort.setOnChangedListener(new UISwitch.OnChangedListener(){
            @Override
            public void onChanged(boolean CheckState) {
                ExportRoadResultManage.GetInstance().SetIsUseSort(CheckState);
            }
        });

        mOffsetUseAbs = (UISwitch)findViewById(R.id.uiSwitchUseOffsetAbs);
        mOffsetUseAbs.setChecked(ExportRoadResultManage.GetInstance().GetIsUseOffsetAbs());
        mOffsetUseAbs.setOnChangedListener(new UISwitch.OnChangedListener(){
            @Override
            public void onChanged(boolean CheckState) {
                ExportRoadResultManage.GetInstance().SetIsUseOffsetAbs(CheckState);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every item, not only for home.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonExport) {
            String exportName = mExportFileName.getText().toString();
            if (mExportResultFormateIndex >= 0) {
                if (exportName.isEmpty()) {
                    // An empty field falls back to the timestamped hint. The export stops only if
                    // the hint is empty too.
                    exportName = mExportFileName.getHint().toString();
                    if (exportName.isEmpty())
                        return;
                }

                // Replaced by the parsed text. Text that fails to parse, for example "1,5", is
                // marked on the field and aborts the export. An empty field aborts with no message.
                double dbMiddlePegOffsetBound = 0.1f;
                String strTemString = mExportDistanceRange.getText().toString();
                if (strTemString == null || strTemString.isEmpty())
                    return;

                try {
                    dbMiddlePegOffsetBound = Double.valueOf(strTemString).doubleValue();
                } catch (NumberFormatException e) {
                    mExportDistanceRange.setError(getString(R.string.InputValueIsUnvalid));
                    mExportDistanceRange.requestFocus();
                    return;
                }

                // The bound and the method are stored in the manager just before ExportFile, so
                // the export runs with the values on screen.
                ExportRoadResultManage.GetInstance().SetMiddlePegOffsetBound(dbMiddlePegOffsetBound);

                ExportRoadResultManage.GetInstance().SetHeightDiffType(mExportDifferenceWayIndex);

                // A result of 0 means success. The success message then shows the directory, a
                // slash, the name, a dot and the format's suffix; for example, a name of road1
                // gives the directory followed by /road1 and the suffix.
                int result = ExportRoadResultManage.GetInstance().ExportFile(mExportResultFormateIndex, exportName, 0, null);
                Toast tips = Toast.makeText(this, "", Toast.LENGTH_LONG);
                if (result == 0) {
                    String strFilePathString = ProjectManage.GetInstance().GetExportDataDirectory() + "/" + exportName + "." + ExportRoadResultManage.GetInstance().getExportFormat(mExportResultFormateIndex).strSuffixNameString;
                    tips.setText(getString(R.string.setting_item_trajectory_manager_export_success) + strFilePathString);
                } else
                    tips.setText(getString(R.string.setting_item_trajectory_manager_export_fail));

                tips.show();
                // The activity closes after both success and failure.
                finish();
            }
        } else if (v.getId() == R.id.layoutExportResultFormate) {
            // Identifier 1 marks the format dialog and 2 the difference-method dialog.
            // onNewCustomDialogSingleSelectedListener branches on these two values.
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleResultFormate), mArrayListResultFormate, mExportResultFormateIndex, 1);
            dialog.show(getFragmentManager(), "ResultFormateDialog");
        } else if (v.getId() == R.id.layoutExportDifferenceWay) {
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleDifferenceWay), mArrayListDifferenceWay, mExportDifferenceWayIndex, 2);
            dialog.show(getFragmentManager(), "DifferenceWayDialog");
        }
    }

    /**
     * Needs at least three flags from getFunctionEnable: flag 0 shows or hides the
     * difference-method row, flag 1 enables the sort switch and flag 2 enables the absolute-offset
     * switch. A null or shorter array leaves the screen unchanged. Both switches are then
     * re-checked from the manager's stored values.
     */
    private void UpdateUIforFormat(int nFormat) {
        boolean[]  func = ExportRoadResultManage.GetInstance().getFunctionEnable(nFormat);
        if(  func == null || func.length < 3)
            return;

        View viewExportDifferenceWay = findViewById(R.id.layoutExportDifferenceWay);
        if(func[0])
            viewExportDifferenceWay.setVisibility(View.VISIBLE);
        else
            viewExportDifferenceWay.setVisibility(View.GONE);

        mUseSort.setEnabled(func[1]);
        mUseSort.setChecked(ExportRoadResultManage.GetInstance().GetIsUseSort());

        mOffsetUseAbs.setEnabled(func[2]);
        mOffsetUseAbs.setChecked(ExportRoadResultManage.GetInstance().GetIsUseOffsetAbs());
    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex,
                                                        ArrayList<String> data) {
        if (uniqueIdentifier == 1) {
            mExportResultFormateIndex = selectIndex;
            mTextViewResultFormate.setText(data.get(selectIndex));

            // Only a format choice runs UpdateUIforFormat. InitUI does not apply the starting
            // format's flags.
            UpdateUIforFormat(mExportResultFormateIndex);
        } else if (uniqueIdentifier == 2) {
            // The chosen method is kept locally and reaches the manager only when the export
            // button runs.
            mExportDifferenceWayIndex = selectIndex;
            mTextViewDifferenceWay.setText(data.get(selectIndex));
        }
    }
}
