/*
 * Lets the user pick a length unit (extra "UnitType" 0) or an area unit (1), grouped under three
 * tabs shown by textViewMetric, textViewBritich and textViewMarkets. The stored unit is one
 * integer, the tab group times ten plus the index within that group. InitUI decodes it from
 * ProgramConfigWrapper, then selects the matching tab by calling onClick, which loads that group's
 * names into mStringList and refreshes ListAdapt. Picking a row or its check box re-encodes the
 * choice, writes it back, returns the unit name under "StringUnit" with RESULT_OK and closes the
 * activity.
 */
package com.garnovex.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;

public class SettingItemPageShowUnitSettingActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mtextViewMetric;
    private TextView mtextViewBritich;
    private TextView mtextViewMarkets;

    private ListAdapt mListAdapt;

    /**
     * 0 for length, 1 for area; any other value leaves the title unset and the list empty.
     */
    private int mnUnitType = 0;

    /**
     * Unit names of the current tab; null before any tab is shown, which the adapter treats as an
     * empty list.
     */
    private String []mStringList = null;
    /**
     * Position of the checked row in the current tab, -1 for none.
     */
    private int mSelectIndex = -1;
    /**
     * True only until the first tab selection, so the index decoded from the stored setting
     * survives the onClick made by InitUI; later tab changes clear the selection.
     */
    private boolean mSelectIndexShow = true;

    /**
     * Current tab group 0, 1 or 2, the tens digit of the stored unit code.
     */
    private int mnSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_show_unit_setting_dialog);

        // Without extras mnUnitType stays 0, so length units are shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mnUnitType = bundle.getInt("UnitType");
        }
        TextView textViewUnitTitle = (TextView) findViewById(R.id.textViewUnitTitle);
        if (mnUnitType == 0)
            textViewUnitTitle.setText(this.getString(R.string.SystemSettingShowUnitLength));
        else if (mnUnitType == 1)
            textViewUnitTitle.setText(this.getString(R.string.SystemSettingShowUnitArea));
        InitUI();
    }

    private void InitUI(){
        ListView listView = (ListView) findViewById(R.id.listViewUnit);
        // The adapter must exist before the tab onClick below, which calls notifyDataSetChanged on
        // it.
        mListAdapt = new ListAdapt(this);
        listView.setAdapter(mListAdapt);

        mtextViewMetric = (TextView)findViewById(R.id.textViewMetric);
        mtextViewMetric.setOnClickListener(this);
        mtextViewBritich = (TextView)findViewById(R.id.textViewBritich);
        mtextViewBritich.setOnClickListener(this);
        mtextViewMarkets = (TextView)findViewById(R.id.textViewMarkets);
        mtextViewMarkets.setOnClickListener(this);

        int nUnitTemp = 0;
        if (mnUnitType == 0){
            nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitLength();
            // Decodes group*10+index: 12 gives group 1, index 2, and 23 gives group 2, index 3
            // (23%20 is 3). A code of 30 or more matches no branch, so the first tab is shown with
            // nothing checked.
            if (nUnitTemp/10 == 0) {
                mnSelect = 0;
                mSelectIndex = nUnitTemp;
            } else if (nUnitTemp/10 == 1) {
                mnSelect = 1;
                mSelectIndex = nUnitTemp%10;
            } else if (nUnitTemp/10 == 2) {
                mnSelect = 2;
                mSelectIndex = nUnitTemp%20;
            }
        } else if (mnUnitType == 1){
            nUnitTemp = ProgramConfigWrapper.GetInstance(null).getUnitArea();
            if (nUnitTemp/10 == 0) {
                mnSelect = 0;
                mSelectIndex = nUnitTemp;
            } else if (nUnitTemp/10 == 1) {
                mnSelect = 1;
                mSelectIndex = nUnitTemp%10;
            } else if (nUnitTemp/10 == 2) {
                mnSelect = 2;
                mSelectIndex = nUnitTemp%20;
            }
        }

        // Selecting the tab through onClick reuses its colouring and list loading; since
        // mSelectIndexShow is still true here, the decoded index is kept.
        switch (mnSelect) {
            case 0:
                onClick(mtextViewMetric);
                break;
            case 1:
                onClick(mtextViewBritich);
                break;
            case 2:
                onClick(mtextViewMarkets);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs clears the checked row, because an index in one group names a different
        // unit in another.
        if(!mSelectIndexShow)
            mSelectIndex = -1;
        mSelectIndexShow = false;

        if(v.getId() == R.id.textViewMetric){
            // The chosen tab takes the title colour, the other two the tips colour.
            mtextViewMetric.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
            mtextViewBritich.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            mtextViewMarkets.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            if (mnUnitType == 0)
                mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMetric);
            else if (mnUnitType == 1)
                mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaMetric);
            mnSelect = 0;
            mListAdapt.notifyDataSetChanged();
        }
        else if(v.getId() == R.id.textViewBritich){
            mtextViewMetric.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            mtextViewBritich.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
            mtextViewMarkets.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            if (mnUnitType == 0)
                mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthBritich);
            else if (mnUnitType == 1)
                mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitAreaBritich);
            mnSelect = 1;
            mListAdapt.notifyDataSetChanged();
        }
        else if(v.getId() == R.id.textViewMarkets){
            mtextViewMetric.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            mtextViewBritich.setTextColor(getResources().getColor(R.color.ui_signal_perference_right_tips_text_color));
            mtextViewMarkets.setTextColor(getResources().getColor(R.color.title_bar_tab_text));
            if (mnUnitType == 0)
                mStringList = getResources().getStringArray(R.array.SystemSettingShowUnitLengthMarkets);
            else if (mnUnitType == 1) {
                // Area units under this tab are a single entry, the acre.
                mStringList = new String[1];
                mStringList[0] = getResources().getString(R.string.SystemSettingShowUnitMarketsAcre);
            }
            mnSelect = 2;
            mListAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Binds unit names to rows, each with a check box mirroring mSelectIndex; clicking a row or
     * checking a box saves the choice and closes the activity.
     */
    class ListAdapt extends BaseAdapter implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public ListAdapt(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mStringList == null ? 0 : mStringList.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position; getItem returns it and getItemId is a
            // constant.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = mLayoutInflater.inflate(R.layout.layout_selector_item3, null);
            } else {
                view = convertView;
            }

            TextView titleTextView = (TextView) view.findViewById(R.id.textViewMainTitle);
            CheckBox selectCheckBox = (CheckBox) view.findViewById(R.id.checkTemplateIsSelected);

            // The position goes into the tag of both the row and its check box, so the handlers
            // can recover it after views are recycled.
            view.setTag(position);
            view.setOnClickListener(this);
            //设置单位名称
            titleTextView.setText(mStringList[position]);
            //设置是否选中，当点击的时候，位置是发生变化的了，所以每次都要判断
            selectCheckBox.setTag(position);
            // The tag is set before setChecked, so a listener still attached from an earlier
            // binding reads the new position; as the box is checked only when that position equals
            // mSelectIndex, the listener's guard keeps it from saving or closing.
            selectCheckBox.setChecked(mSelectIndex == position);
            selectCheckBox.setOnCheckedChangeListener(this);

            return view;
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in getView.
            int position = (int) v.getTag();
            CheckBox isSelected = (CheckBox) v.findViewById(R.id.checkTemplateIsSelected);
            if (isSelected != null) {
                isSelected.setChecked(true);
            }

            mSelectIndex = position;

            mListAdapt.notifyDataSetChanged();
            // The saved code is group*10+index; the second row under the textViewBritich tab
            // (group 1, index 1) gives 11.
            if (mnUnitType == 0) {
                ProgramConfigWrapper.GetInstance(null).setUnitLength(mnSelect*10+mSelectIndex);
            } else if (mnUnitType == 1) {
                ProgramConfigWrapper.GetInstance(null).setUnitArea(mnSelect*10+mSelectIndex);
            }

            Intent intent = new Intent();
            intent.putExtra("StringUnit", mStringList[position]);
            setResult(Activity.RESULT_OK, intent);
            //关闭界面
            finish();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //当点击checkBox的时候,要同时让item的点击事件执行
            CheckBox isSelect = (CheckBox) buttonView;
            if (isSelect != null) {
                int position = (int) isSelect.getTag();
                // Only a newly checked, different row saves and closes; unchecking the selected
                // row is undone just below, so a selection cannot be cleared.
                if (isChecked && position != mSelectIndex) {
                    mSelectIndex = position;
                    if (mnUnitType == 0) {
                        ProgramConfigWrapper.GetInstance(null).setUnitLength(mnSelect*10+mSelectIndex);
                    } else if (mnUnitType == 1) {
                        ProgramConfigWrapper.GetInstance(null).setUnitArea(mnSelect*10+mSelectIndex);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("StringUnit", mStringList[position]);
                    setResult(Activity.RESULT_OK, intent);
                    //关闭界面
                    finish();
                }
                // Re-syncs the box with mSelectIndex and refreshes all rows so only the selected
                // one stays checked.
                if (isSelect != null)
                    isSelect.setChecked(mSelectIndex == position);
                notifyDataSetChanged();
            }
        }
    }
}
