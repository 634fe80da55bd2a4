/*
 * Abstract base for a list screen that switches between a browse mode (0) and a multi-select
 * removal mode (1). Subclasses supply the row count, row views, each row's checkbox, tap handling
 * and removal of a single index. This class keeps a parallel list of ItemStatus entries, one per
 * row, that onInitOrChange must rebuild whenever the data size changes. The Edit text flips the
 * mode through SetActionBarStatus and setShowRemove together, which swap the bottom bars and show
 * the counter and select-all box. The remove bar first asks for confirmation, then removes the
 * checked indexes, returns to browse mode and rebuilds the state.
 */
package com.garnovex.customtemplete;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;

import java.util.ArrayList;
import java.util.LinkedList;

abstract public class CustomListviewAdapterActivity extends CustomActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Row views come from getListviewAdapterView. Checkbox state is read from and written back to
     * the ItemStatus at the same position.
     */
    protected class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SelectorItemAdapter(Context _c) {
            mContext = _c;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The count comes from the subclass, so the status list must be at least this long before
         * rows are drawn; InitListViewExtendData keeps the two equal.
         */
        public int getCount() {
            return getListViewCount();
        }

        /**
         * getItem returns the position itself, and getItemId returns 0 for every row.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The subclass may return null, in which case null is handed back unchanged.
            View view = getListviewAdapterView(position, convertView, parent, mLayoutInflater);
            if (view != null) {
                CheckBox isSelectedCheckBox = getCheckBoxView(view);
                // An empty status list means the state was never built, so the row is shown
                // without checkbox wiring.
                if (GetItemsExtendData().size() == 0) {
                    return view;
                }

                ItemStatus itemStatus = GetItemsExtendData().get(position);
                if (itemStatus == null) {
                    return view;
                }

                if (isSelectedCheckBox != null) {
                    // The tag carries the row position to onCheckedChanged. Recycled views get a
                    // fresh tag and listener each time they are bound.
                    isSelectedCheckBox.setTag(new Integer(position));
                    isSelectedCheckBox.setOnCheckedChangeListener(this);
                    isSelectedCheckBox.setVisibility(itemStatus.mIsCheckBoxVisible ? View.VISIBLE : View.GONE);
                    // The listener is attached before setChecked, so a state change here also runs
                    // onCheckedChanged and refreshes the counter.
                    isSelectedCheckBox.setChecked(itemStatus.mIsCheckBoxSelected);
                }
            }
            return view;
        }

        /**
         * The selection count is recomputed over all entries instead of being adjusted by one.
         * Example: with 5 rows and 2 checked, the counter shows 2, the ash-bin flag is true and
         * select-all is unchecked; checking the other 3 gives 5 == getListViewCount, so select-all
         * becomes checked.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Integer nPosition = (Integer) buttonView.getTag();
            ItemStatus itemStatus = GetItemsExtendData().get(nPosition.intValue());
            itemStatus.mIsCheckBoxSelected = isChecked;

            int nSelectCount = 0;
            for (ItemStatus ItemData : GetItemsExtendData()) {
                if (ItemData.mIsCheckBoxSelected) {
                    nSelectCount++;
                }
            }
            if (nSelectCount > 0) {
                mIsShowAshBin = true;
            } else {
                mIsShowAshBin = false;
            }
            // Rebuilds the options menu so it can reflect mIsShowAshBin.
            supportInvalidateOptionsMenu();

            String showTxtString = String.format(getResources().getString(R.string.LayerManagerMenuTitleFormate), nSelectCount);
            mtextViewNumber.setText(showTxtString);
            // Assigned before select-all is changed below, because the activity's select-all
            // handler reads it. With a partial count the uncheck then leaves the other selections
            // in place.
            mnSelectCount = nSelectCount;
            if (nSelectCount == getListViewCount()) {
                mCheckBoxAllBox.setChecked(true);
            } else if (nSelectCount < getListViewCount()) {
                mCheckBoxAllBox.setChecked(false);
            }
        }
    }

    abstract public int getListViewCount();

    abstract public void setListviewSeclectItem();

    abstract public void setListviewRemove(int nCount);

    abstract public View getListviewAdapterView(int position, View convertView, ViewGroup parent, LayoutInflater mInflater);

    abstract public CheckBox getCheckBoxView(View view);

    /**
     * UI state of one row, stored in mItemsExtendData at the row's own index.
     */
    public class ItemStatus {
        public boolean mIsCheckBoxVisible = false;
        public boolean mIsCheckBoxSelected = false;

        protected ItemStatus() {
        }
    }

    protected LinkedList<ItemStatus> mItemsExtendData;

    /**
     * Created lazily so callers never receive null.
     */
    protected LinkedList<ItemStatus> GetItemsExtendData() {
        if (mItemsExtendData == null) {
            mItemsExtendData = new LinkedList<ItemStatus>();
        }
        return mItemsExtendData;
    }

    protected CheckBox mCheckBoxAllBox;
    protected SelectorItemAdapter mSelectorItemAdapter;
    protected ListView mlistViewList;
    protected TextView mtextViewNumber;
    protected TextView mTextViewEdit;
    protected View mbarRemove;
    protected View mbarNewFile;
    /**
     * 0 is browse mode and 1 is multi-select mode; SetActionBarStatus is the only method here that
     * changes it.
     */
    protected int mCurrentListViewStatus = 0;
    protected boolean mIsShowAshBin = false;
    /**
     * Position of the last row tapped in browse mode, set just before setListviewSeclectItem runs.
     */
    protected int mnSeclectItem = -1;

    protected String mstrNodataShow = "";
    protected String mstrSureRemove = "";

    /**
     * Layout inflated in onCreate. It must contain every view id looked up in onCreateInit and
     * setShowRemove.
     */
    protected int nRoomView = R.layout.layout_user_manage_template_common_page_manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both strings are loaded before onCreateInit, because onInitOrChange already shows
        // mstrNodataShow when the list is empty.
        mstrNodataShow = getResources().getString(R.string.NowOperationDenyForNoData);
        mstrSureRemove = getResources().getString(R.string.CustomRemoveTipContent);
        setContentView(nRoomView);
        // Must follow setContentView, since every view lookup in onCreateInit depends on it.
        onCreateInit();
    }

    protected void onCreateInit() {
        mlistViewList = (ListView) findViewById(R.id.listViewtrajectorymanager);
        mSelectorItemAdapter = new SelectorItemAdapter(getApplicationContext());
        mlistViewList.setAdapter(mSelectorItemAdapter);

        mlistViewList.setOnItemClickListener(this);
        mlistViewList.setOnItemLongClickListener(this);

        mtextViewNumber = (TextView) findViewById(R.id.textViewNumber);
        mbarRemove = findViewById(R.id.barRemove);
        mbarNewFile = findViewById(R.id.barNewFile);
        mbarRemove.setOnClickListener(this);
        mbarNewFile.setOnClickListener(this);

        mCheckBoxAllBox = (CheckBox) findViewById(R.id.checkBoxAll);
        mCheckBoxAllBox.setOnCheckedChangeListener(this);

        mTextViewEdit = (TextView) findViewById(R.id.textViewEdit);
        mTextViewEdit.setOnClickListener(this);

        onInitOrChange();
        setShowRemove(false);
    }

    private int mnSelectCount = 0;

    /**
     * Order: empty-data tip, status list rebuilt to the current count, normal bars, list height
     * recomputed, then redraw. Every row comes back hidden and unselected, but
     * mCurrentListViewStatus is left as it was.
     */
    protected void onInitOrChange() {
        OnListSizeChangeForUI();
        InitListViewExtendData();
        setShowRemove(false);
        ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
        if (mSelectorItemAdapter != null) {
            mSelectorItemAdapter.notifyDataSetChanged();
        }
    }

    protected void OnListSizeChangeForUI() {
        View layoutNoDataTips = findViewById(R.id.layoutDataTips);
        if (layoutNoDataTips != null) {
            if (getListViewCount() == 0) {
                layoutNoDataTips.setVisibility(View.VISIBLE);
                TextView txt = (TextView) layoutNoDataTips.findViewById(R.id.textViewNoDataTips);
                txt.setText(mstrNodataShow);
            } else {
                layoutNoDataTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds from scratch. Example: a count of 3 yields three new entries with both flags false,
     * so any earlier selection is lost.
     */
    protected void InitListViewExtendData() {
        int nItemCount = getListViewCount();
        GetItemsExtendData().clear();
        for (int i = 0; i < nItemCount; i++) {
            ItemStatus itemData = new ItemStatus();
            GetItemsExtendData().add(itemData);
        }
    }

    /**
     * Returns early when already in the requested mode, so repeated calls don't wipe selections.
     * Mode 0 hides and clears every checkbox. Mode 1 shows them all unchecked, resets the counter
     * to 0 and turns the Edit text into a cancel label. Any other value only redraws.
     */
    protected void SetActionBarStatus(int nStatus) {
        if (mCurrentListViewStatus == nStatus) {
            return;
        }
        if (nStatus == 0) {
            mCurrentListViewStatus = 0;
            invalidateOptionsMenu();
            for (ItemStatus ItemData : GetItemsExtendData()) {
                ItemData.mIsCheckBoxSelected = false;
                ItemData.mIsCheckBoxVisible = false;
            }
            mTextViewEdit.setText(getString(R.string.SurveyMangerMoreSelect));
        } else if (1 == nStatus) {
            mCurrentListViewStatus = 1;
            invalidateOptionsMenu();

            for (ItemStatus ItemData : GetItemsExtendData()) {
                ItemData.mIsCheckBoxSelected = false;
                ItemData.mIsCheckBoxVisible = true;
            }

            String showTxtString = String.format(getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
            mtextViewNumber.setText(showTxtString);
            // Unchecking select-all runs the activity handler, which clears rows only when
            // mnSelectCount is 0 or equals the row count.
            mCheckBoxAllBox.setChecked(false);
            mTextViewEdit.setText(getString(R.string.global_cancel));
        }
        mSelectorItemAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // The home button goes through finish, which in select mode only leaves select mode. Every
        // item is reported as handled.
        if (android.R.id.home == itemId) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Installs a factory once that restyles the menu item views named below. An inflater
        // accepts only one factory, which is why the null check comes first.
        if (getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
                            || name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
                        LayoutInflater layoutInflater = getLayoutInflater();
                        try {
                            // A null prefix works because the name is already fully qualified.
                            View view = layoutInflater.createView(name, null, attrs);
                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
                                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.menu_text_size));
                                ((TextView) view).setTypeface(Typeface.DEFAULT);
                            }
                            return view;
                        } catch (InflateException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning null makes the inflater fall back to its default creation, both
                    // for other names and after a failure.
                    return null;
                }
            });
        }
        return true;

    }

    @Override
    public void finish() {
        // In select mode, finishing (including back and home) leaves the mode instead of closing
        // the activity.
        if (mCurrentListViewStatus != 0) {
            SetActionBarStatus(0);
            setShowRemove(false);
        } else {
            super.finish();
        }

    }

    /**
     * Formats the number of checked rows into the confirmation text and shows the dialog. Removal
     * happens only in the positive callback, and the return value is always true.
     */
    protected boolean setSureRemoveItem() {

        ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
        String showTxtString = String.format(mstrSureRemove, needRemoveItemsIndexArray.size());

        NotifyIsOperateSure(getResources().getString(R.string.SettingItemCoordinateSystemDialogTip), showTxtString,
                getResources().getString(R.string.SettingItemCoordinateSystemDialogTipSure),
                getResources().getString(R.string.SettingItemCoordinateSystemDialogTipCancel));

        return true;
    }

    /**
     * Positive runs the removal; negative calls OnAlertDialogCancel, which does nothing.
     */
    protected void NotifyIsOperateSure(String title, String content, String sureTxt, String cancelTxt) {
        CustomAlertNewDialog.Builder isExit = new CustomAlertNewDialog.Builder(this);
        isExit.setTitle(title);
        isExit.setMessage(content);
        isExit.setPositiveButton(sureTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                onAlertDialogRemoveCoordinateSystemItemsSure();
            }
        });
        isExit.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                OnAlertDialogCancel();
            }
        });
        isExit.show();
    }

    private void OnAlertDialogCancel() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language and keep-screen-on settings after the configuration
        // change.
        ControlDataSourceGlobalUtil.setApplicationLauguageType(this, ProgramConfigWrapper.GetInstance(this).getLanguageMode());
        ControlDataSourceGlobalUtil.setScreenKeepOn(this, ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());
    }

    /**
     * The selection is read again at confirm time. Indexes are removed from highest to lowest so
     * earlier removals don't shift pending ones: selected [1,3] removes 3 and then 1. The mode is
     * then reset and the state rebuilt for the new size.
     */
    protected void onAlertDialogRemoveCoordinateSystemItemsSure() {

        ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();

        if (needRemoveItemsIndexArray.size() == 0) {
            return;
        }

        for (int i = needRemoveItemsIndexArray.size() - 1; i >= 0; i--) {
            setListviewRemove(needRemoveItemsIndexArray.get(i));
        }
        SetActionBarStatus(0);
        onInitOrChange();
        setShowRemove(false);
    }

    /**
     * Returns the indexes of checked rows in ascending order, not a count. Example: flags
     * [F,T,F,T] give [1,3].
     */
    protected ArrayList<Integer> getRemoveCount() {
        ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
        for (int i = 0; i < GetItemsExtendData().size(); i++) {
            ItemStatus itemData = GetItemsExtendData().get(i);
            if (itemData.mIsCheckBoxSelected) {
                needRemoveItemsIndexArray.add(new Integer(i));
            }
        }
        return needRemoveItemsIndexArray;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode a tap toggles the row's flag. Setting the row checkbox then runs the
        // adapter listener, which updates the counter.
        if (mCurrentListViewStatus != 0) {
            CheckBox isSelectedCheckBox = getCheckBoxView(view);

            ItemStatus itemData = GetItemsExtendData().get(position);
            if (itemData != null) {
                itemData.mIsCheckBoxSelected = !itemData.mIsCheckBoxSelected;
                if (isSelectedCheckBox != null) {
                    isSelectedCheckBox.setChecked(itemData.mIsCheckBoxSelected);
                }
            }
        } else {
            // In browse mode the position is stored before the subclass is told of the selection.
            mnSeclectItem = position;
            setListviewSeclectItem();
        }
    }

    @Override
    protected String[] getStringSpilt(String _cString) {
        // Splits on commas and turns each literal "null" into an empty string; null input gives
        // null. Example: "a,null,b" gives ["a","","b"]. String.split drops trailing empty pieces,
        // so "a,," gives ["a"].
        if (_cString == null) {
            return null;
        }
        String[] cString = _cString.split(",");
        for (int i = 0; i < cString.length; i++) {
            if (cString[i].equals("null")) {
                cString[i] = "";
            }
        }
        return cString;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Long presses are left unconsumed.
        return false;
    }

    /**
     * true shows the remove bar, select-all and counter, hides the new-file bar and path, and
     * greys the bar surface. false reverses this; with no rows it also makes the list and Edit
     * text INVISIBLE, which keeps their space. Each branch ends with its subclass hook.
     */
    protected void setShowRemove(boolean isRemove) {

        if (isRemove) {
            mbarRemove.setVisibility(View.VISIBLE);
            mbarNewFile.setVisibility(View.GONE);
            findViewById(R.id.layoutPath).setVisibility(View.GONE);
            mCheckBoxAllBox.setVisibility(View.VISIBLE);
            mtextViewNumber.setVisibility(View.VISIBLE);
            findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));

            setRemoveStatue();
        } else {
            mbarRemove.setVisibility(View.GONE);
            mbarNewFile.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutPath).setVisibility(View.VISIBLE);
            mCheckBoxAllBox.setVisibility(View.GONE);
            mtextViewNumber.setVisibility(View.GONE);
            findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.white_alpha));

            if (getListViewCount() == 0) {
                findViewById(R.id.layoutlistview).setVisibility(View.INVISIBLE);
                mTextViewEdit.setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.layoutlistview).setVisibility(View.VISIBLE);
                mTextViewEdit.setVisibility(View.VISIBLE);
            }

            setCommonStatue();
        }
    }

    /**
     * Hook for subclasses, run after the removal-mode layout is applied.
     */
    protected void setRemoveStatue() {

    }

    /**
     * Hook for subclasses, run after the normal layout is applied.
     */
    protected void setCommonStatue() {

    }

    /**
     * Converts dp to pixels, rounding to nearest. Example: 3dp at density 1.5 gives 4.5 + 0.5 =
     * 5.0, so 5 px.
     */
    protected int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Edit toggles between modes 0 and 1, always calling SetActionBarStatus together with
        // setShowRemove so the checkbox state and bars stay in step.
        if (v.getId() == R.id.barRemove) {
            setSureRemoveItem();

        } else if (v.getId() == R.id.barNewFile) {
            onNew();
        } else if (v.getId() == R.id.textViewEdit) {

            if (mCurrentListViewStatus == 0) {
                SetActionBarStatus(1);
                setShowRemove(true);
            } else if (mCurrentListViewStatus == 1) {
                SetActionBarStatus(0);
                setShowRemove(false);
            }
        }
    }

    /**
     * Hook for the new-file bar; empty here.
     */
    public void onNew() {

    }

    /**
     * Checking select-all marks every row, and the redraw's setChecked calls let the adapter
     * listener recount. Unchecking clears only when all rows or none were selected, so an uncheck
     * caused by deselecting one row keeps the rest selected.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.checkBoxAll) {
            if (isChecked) {
                for (ItemStatus ItemData : GetItemsExtendData()) {
                    ItemData.mIsCheckBoxSelected = true;
                }
                if (mSelectorItemAdapter != null) {
                    mSelectorItemAdapter.notifyDataSetChanged();
                }
            } else if (!isChecked && mnSelectCount == getListViewCount() || (!isChecked && mnSelectCount == 0)) {
                for (ItemStatus ItemData : GetItemsExtendData()) {
                    ItemData.mIsCheckBoxSelected = false;
                }
                if (mSelectorItemAdapter != null) {
                    mSelectorItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
