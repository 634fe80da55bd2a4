/*
 * An abstract base activity for a list screen with two modes: a normal mode, where tapping a row
 * opens an edit/remove choice dialog, and a multi-select mode, where rows show checkboxes for bulk
 * removal. Subclasses supply the row count, the row views, each row's checkbox, per-index removal
 * and the edit action. Per-row checkbox state lives in a LinkedList of ItemStatus kept
 * index-aligned with the rows and rebuilt from getListViewCount after every change. The adapter,
 * row taps, the select-all box and removal all read and write that list. mCurrentListViewStatus
 * holds the mode (0 normal, 1 multi-select); the edit label toggles it, and finish() in mode 1
 * returns to mode 0 instead of closing.
 */
package com.garnovex.basic.tool;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The activity registers itself as the list's click and long-click listener, the click listener
 * for the buttons and edit label, and the select-all checkbox's listener, so each of those events
 * arrives here.
 */
public abstract class CustomListviewAdapterCaculateActivity extends CustomActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the checked-row count last computed by the adapter's checkbox listener; the select-all
     * handler reads it to tell a user unticking the box apart from the adapter unticking it after
     * one row was cleared.
     */
    private int mnSelectCount = 0;

    /**
     * One instance per row at the same index; both flags start false and are applied to the row
     * checkbox in getView.
     */
    public class ItemStatus {
        public boolean mIsCheckBoxVisible = false;
        public boolean mIsCheckBoxSelected = false;

        protected ItemStatus() {
        }
    }

    /**
     * Drives the adapter count, the size of the status list, the record text and the select-all
     * comparison.
     */
    public abstract int getListViewCount();
    public abstract View getListviewAdapterView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);
    /**
     * May return null, in which case checkbox syncing for that row is skipped.
     */
    public abstract CheckBox getCheckBoxView(View view);
    /**
     * Bulk removal calls this once per checked index, highest first; the dialog's remove choice
     * calls it with the tapped position.
     */
    public abstract void setListviewRemove(int nFlag);
    /**
     * Called for the dialog's first choice; the tapped position is available in mnSeclectItem.
     */
    public abstract void setListviewSeclectItem();

    protected LinkedList<ItemStatus> mItemsExtendData;

    /**
     * Creates the list lazily, so callers never see null even before the first rebuild.
     */
    protected LinkedList<ItemStatus> GetItemsExtendData() {
        if(mItemsExtendData == null) {
            mItemsExtendData = new LinkedList<ItemStatus>();
        }
        return mItemsExtendData;
    }

    protected CheckBox mCheckBoxAllBox;
    protected TextView mTextViewEdit;
    protected TextView mtextViewNumber;
    protected TextView mTextViewRecord;
    protected ListView mlistViewList;
    protected SelectorItemAdapter mSelectorItemAdapter;
    
    protected ImageView mImageViewAdd;
    
    protected View mbarRemove;

    /**
     * 0 is normal mode and 1 is multi-select; SetActionBarStatus ignores any other value.
     */
    protected int mCurrentListViewStatus = 0;
    /**
     * True while at least one row is checked; invalidateOptionsMenu runs right after it changes so
     * menu preparation can read it.
     */
    protected boolean mIsShowAshBin = false;

    /**
     * Stays -1 until a row is tapped in normal mode; the choice dialog's callbacks read it later.
     */
    protected int mnSeclectItem = -1;
    protected String mstrNodataShow = "";
    protected String mstrSureRemove = "";
    /**
     * Read by onCreate, so a subclass must assign another layout before that; the layout must
     * contain every id looked up in onCreateInit and setShowRemove.
     */
    protected int nRoomView = R.layout.layout_tool_calculate_transform_parameter;
    
    /**
     * Order matters: index 0 must be edit and index 1 remove, matching the switch in the choice
     * dialog callback.
     */
    protected ArrayList<String> mCurrentOperation = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before the layout is built, so the no-data text and removal prompt are ready when
        // onCreateInit first runs.
        mstrNodataShow = getResources().getString(R.string.NowOperationDenyForNoData);
        mstrSureRemove = getResources().getString(R.string.CustomRemoveTipContent);
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(nRoomView);
        // Must come after setContentView because every lookup inside it uses findViewById.
        onCreateInit();
    }

    protected void onCreateInit() {
        mlistViewList = (ListView) findViewById(R.id.listViewTransformParameterList);
        mSelectorItemAdapter = new SelectorItemAdapter(this);
        mlistViewList.setAdapter(mSelectorItemAdapter);
        mlistViewList.setOnItemClickListener(this);
        mlistViewList.setOnItemLongClickListener(this);

        mtextViewNumber = (TextView) findViewById(R.id.textViewShowPageIndex);
        mbarRemove = findViewById(R.id.barRemove);
        mTextViewRecord = (TextView)findViewById(R.id.textViewShowNumsRecord);
        mbarRemove.setOnClickListener(this);
        
        this.findViewById(R.id.btCaculate).setOnClickListener(this);
        this.findViewById(R.id.btApply).setOnClickListener(this);
        this.findViewById(R.id.btAdd).setOnClickListener(this);
        
        
        mCheckBoxAllBox = (CheckBox) findViewById(R.id.checkBoxAll);
        mCheckBoxAllBox.setOnCheckedChangeListener(this);
        mTextViewEdit = (TextView)findViewById(R.id.textViewEdit);
        mTextViewEdit.setOnClickListener(this);
        
        // Clearing first keeps the two labels from being appended twice if this runs again.
        mCurrentOperation.clear();
        mCurrentOperation.add(getString(R.string.menu_edit));
        mCurrentOperation.add(getString(R.string.menu_remove));

        // Builds the status list and counts first, then setShowRemove(false) starts the screen in
        // normal mode and hides the edit label when there are no rows.
        onInitOrChange();
        setShowRemove(false);
    }

    /**
     * Call after any change to the row count; it rebuilds the status list, which drops all current
     * selections.
     */
    protected void onInitOrChange() {
        OnListSizeChangeForUI();
        InitListViewExtendData();
        ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
        mTextViewRecord.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip),
            getListViewCount()));
        if (mSelectorItemAdapter != null) {
            mSelectorItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips everything if the layout has no layoutDataTips view.
     */
    protected void OnListSizeChangeForUI() {
        final View layoutNoDataTips = findViewById(R.id.layoutDataTips);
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
     * Replaces every entry with a fresh all-false ItemStatus; with 3 rows the list ends up as 3
     * unchecked, hidden entries.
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
     * Does nothing when already in the requested mode. Entering mode 1 shows unchecked boxes,
     * resets the counter text to 0 and unticks select-all; entering mode 0 hides and clears every
     * box.
     */
    protected void SetActionBarStatus(int nStatus) {
        if (mCurrentListViewStatus != nStatus) {
            if (nStatus == 0) {
                // Update Menu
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
                final String showTxtString = String.format(
                    getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
                mtextViewNumber.setText(showTxtString);
                // Unticking select-all here fires onCheckedChanged; that handler clears all rows
                // only when mnSelectCount equals 0 or the row count, which at worst repeats the
                // clearing done above.
                mCheckBoxAllBox.setChecked(false);
                mTextViewEdit.setText(getString(R.string.global_cancel));
            }
            // Redraws the rows so getView applies the new flags to each checkbox.
            mSelectorItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (android.R.id.home == itemId) {
            // Goes through the overridden finish(), so in multi-select mode home only leaves that
            // mode.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Installed only when no factory exists, since a LayoutInflater accepts a factory just
        // once and throws if one is already set.
        if (getLayoutInflater().getFactory() == null) {
            getLayoutInflater().setFactory(new LayoutInflater.Factory() {
                
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Only these menu item view classes are restyled; returning null for any other
                    // name leaves inflation to the default path.
                    if( name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") 
                            || name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {

                        LayoutInflater layoutInflater = getLayoutInflater();
                        try {
                            final View view = layoutInflater.createView(name, null, attrs);
                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
                                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                                    getResources().getDimensionPixelSize(R.dimen.menu_text_size));
                                ((TextView) view).setTypeface(Typeface.DEFAULT);
                            }
                            return view;
                        } catch (InflateException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    return null;
                }
            });
        }
        // Returns true without inflating any items.
        return true;
    }

    @Override
    public void finish() {
        // In multi-select mode closing is turned into leaving that mode; only a second call from
        // normal mode really ends the activity.
        if (mCurrentListViewStatus != 0) {
            SetActionBarStatus(0);
            setShowRemove(false);
        } else {
            super.finish();
        }
    }

    /**
     * Inserts the number of checked rows into the confirmation text, e.g. 2 checked rows give the
     * prompt formatted with 2. The dialog appears even with none checked, and the confirm handler
     * then does nothing. Always returns true.
     */
    protected boolean setSureRemoveItem() {
        final ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
        final String showTxtString = String.format(mstrSureRemove, needRemoveItemsIndexArray.size());
        NotifyIsOperateSure(
        getResources().getString(R.string.SettingItemCoordinateSystemDialogTip),
                showTxtString,
                getResources().getString(R.string.SettingItemCoordinateSystemDialogTipSure),
                getResources().getString(R.string.SettingItemCoordinateSystemDialogTipCancel)
        );

        return true;
    }

    protected void NotifyIsOperateSure(final String title, final String content,
        final String sureTxt, final String cancelTxt) {
        // Confirming runs the bulk removal; cancelling calls a handler that does nothing.
        final CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(sureTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onAlertDialogRemoveCoordinateSystemItemsSure();
            }
        });
        builder.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OnAlertDialogCancel();
            }
        });
        builder.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language and keep-screen-on settings after any configuration change.
        ControlDataSourceGlobalUtil.setApplicationLauguageType(this, ProgramConfigWrapper.GetInstance(this).getLanguageMode());
        ControlDataSourceGlobalUtil.setScreenKeepOn(this, ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());
    }

    /**
     * With nothing checked it returns without changing the mode or the list.
     */
    protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
        final ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
        if (needRemoveItemsIndexArray.size() != 0) {
            // Removing from the highest index down keeps lower indices valid: for checked rows [1,
            // 3] it removes 3 and then 1, whereas removing 1 first would shift the row at 3 to 2.
            for (int i = needRemoveItemsIndexArray.size() - 1; i >= 0; i--) {
                setListviewRemove(needRemoveItemsIndexArray.get(i));
            }

            // The mode is reset on the old status list before onInitOrChange replaces it with one
            // sized to the new row count.
            SetActionBarStatus(0);
            onInitOrChange();
            setShowRemove(false);
            return;
        }
    }

    /**
     * Returns the positions of checked rows in ascending order; the bulk removal relies on that
     * order when it walks the list backwards.
     */
    protected ArrayList<Integer> getRemoveCount() {
        final ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
        for (int i = 0; i < GetItemsExtendData().size(); i++) {
            ItemStatus itemData = GetItemsExtendData().get(i);
            if (itemData.mIsCheckBoxSelected) {
                needRemoveItemsIndexArray.add(new Integer(i));
            }
        }
        return needRemoveItemsIndexArray;
    }

    private void OnAlertDialogCancel() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true marks every long press as handled without doing anything.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multi-select mode a tap flips the row's flag and mirrors it on the checkbox.
        // setChecked then fires the adapter listener, which stores the same value and refreshes
        // the counter and select-all box.
        if (mCurrentListViewStatus != 0) {
            final CheckBox isSelectedCheckBox = getCheckBoxView(view);
            ItemStatus itemData = GetItemsExtendData().get(position);
            if (itemData != null) {
                itemData.mIsCheckBoxSelected = !itemData.mIsCheckBoxSelected;
                if (isSelectedCheckBox != null) {
                    isSelectedCheckBox.setChecked(itemData.mIsCheckBoxSelected);
                }
            }
            
        } else {
            // Saved so the dialog callbacks, which run later, know which row was tapped.
            mnSeclectItem= position;
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this)
            .setTitle(getResources().getString(R.string.toolCalculateOperation))
                    .setSingleChoiceItems(mCurrentOperation.toArray(new CharSequence[mCurrentOperation.size()]), -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int select) {
                                switch(select) {
                                case 0:
                                    setListviewSeclectItem();
                                    break;
                                case 1:
                                    // Single-row removal skips the confirmation used for bulk
                                    // removal and rebuilds the list right away.
                                    setListviewRemove(mnSeclectItem);
                                    onInitOrChange();
                                    setShowRemove(false);
                                    break;
                                default:
                                    break;
                                }
                                dialog.dismiss();
                            };
                        });
            builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.show();
        }
    }

    @Override
    protected String[] getStringSpilt(String string) {
        // Splits on commas and turns each literal "null" piece into an empty string; "1,null,3"
        // gives ["1", "", "3"]. String.split drops trailing empty pieces, so "1,2," gives ["1",
        // "2"]. Null input returns null.
        if (string == null) {
            return null;
        }
        final String[] result = string.split(",");
        for (int i = 0; i < result.length; ++i) {
            if (result[i].equals("null")) {
                result[i] = "";
            }
        }

        return result;
    }

    /**
     * Delegates count and row views to the subclass and keeps each row checkbox in step with its
     * ItemStatus.
     */
    protected class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public SelectorItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return getListViewCount();
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position, and every id is 0.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View listviewAdapterView = getListviewAdapterView(position, convertView, parent, mLayoutInflater);
            if (listviewAdapterView != null) {
                CheckBox isSelectedCheckBox = getCheckBoxView(listviewAdapterView);
                // Skips checkbox syncing while the status list is still empty.
                if (GetItemsExtendData().size() != 0) {
                    ItemStatus itemStatus = GetItemsExtendData().get(position);
                    if (itemStatus != null && isSelectedCheckBox != null) {
                        // The tag carries the row index to onCheckedChanged, because a recycled
                        // view may be showing a different row.
                        isSelectedCheckBox.setTag(position);
                        // The listener is attached before setChecked, so restoring a recycled
                        // box's state fires it with the stored value; that only refreshes the
                        // counter.
                        isSelectedCheckBox.setOnCheckedChangeListener(this);
                        isSelectedCheckBox.setVisibility(itemStatus.mIsCheckBoxVisible ? View.VISIBLE : View.GONE);
                        isSelectedCheckBox.setChecked(itemStatus.mIsCheckBoxSelected);
                    }
                }
            }
            return listviewAdapterView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Recounts every checked row on each change. With 5 rows and 2 checked, the counter
            // shows 2 and select-all is unticked.
            final Integer nPosition = (Integer) buttonView.getTag();
            GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;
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
            invalidateOptionsMenu();
            final String showTxtString = String.format(getResources()
                    .getString(R.string.LayerManagerMenuTitleFormate), nSelectCount);
            mtextViewNumber.setText(showTxtString);
            // Stored before select-all is changed below, because that change triggers the
            // activity's handler, which reads this value.
            mnSelectCount = nSelectCount;
            if (nSelectCount == getListViewCount()) {
                // When every row is checked, ticking select-all fires the activity handler, which
                // marks all rows and redraws them.
                mCheckBoxAllBox.setChecked(true);
            } else if (nSelectCount < getListViewCount()) {
                mCheckBoxAllBox.setChecked(false);
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
     */
    protected int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btAdd) {
            onAdd();
        }
        else if(v.getId() == R.id.btCaculate) {
            onCaculate();
        }
        else if(v.getId() == R.id.btApply) {
            onSave();
        }
        else if(v.getId() == R.id.textViewEdit) {
            // The edit label toggles the two modes and shows or hides the removal bar along with
            // them.
            if(mCurrentListViewStatus == 0) {
                SetActionBarStatus(1);
                setShowRemove(true);
            }
            else if(mCurrentListViewStatus == 1) {
                SetActionBarStatus(0);
                setShowRemove(false);
            }
        }
        else if(v.getId() == R.id.barRemove) {
            setSureRemoveItem();
        }
    }

    /**
     * Empty hook run by the apply button.
     */
    protected void onSave() {
        
    }

    /**
     * Empty hook run by the calculate button.
     */
    protected void onCaculate() {
        
    }

    /**
     * Empty hook called at the end of setShowRemove(true).
     */
    protected void setRemoveStatue() {
        
    }

    /**
     * Empty hook called at the end of setShowRemove(false).
     */
    protected void setCommonStatue() {
        
    }
    
    /**
     * True shows the removal bar, select-all box and selection counter and hides the record text
     * and action buttons; false does the reverse and refreshes the record count.
     */
    protected void setShowRemove(boolean isRemove) {
        if(isRemove) {
            View barSurface = findViewById(R.id.barSurface);
            barSurface.setVisibility(View.VISIBLE);
            mbarRemove.setVisibility(View.VISIBLE);
            mCheckBoxAllBox.setVisibility(View.VISIBLE);
            mtextViewNumber.setVisibility(View.VISIBLE);
            mTextViewRecord.setVisibility(View.GONE);
            findViewById(R.id.barCaculate).setVisibility(View.GONE);
            findViewById(R.id.barSave).setVisibility(View.GONE);
            findViewById(R.id.btCaculate).setVisibility(View.GONE);
            findViewById(R.id.btApply).setVisibility(View.GONE);
            findViewById(R.id.btAdd).setVisibility(View.GONE);
            findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));
            setRemoveStatue();
        }
        else {
            View barSurface = findViewById(R.id.barSurface);
            barSurface.setVisibility(View.GONE);
            mTextViewRecord.setVisibility(View.VISIBLE);
            mTextViewRecord.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip),
                getListViewCount()));
            mbarRemove.setVisibility(View.GONE);
            mCheckBoxAllBox.setVisibility(View.GONE);
            mtextViewNumber.setVisibility(View.GONE);
            findViewById(R.id.barCaculate).setVisibility(View.VISIBLE);
            findViewById(R.id.barSave).setVisibility(View.VISIBLE);
            findViewById(R.id.btCaculate).setVisibility(View.VISIBLE);
            findViewById(R.id.btApply).setVisibility(View.VISIBLE);
            findViewById(R.id.btAdd).setVisibility(View.VISIBLE);
            if(getListViewCount() == 0) {
                // INVISIBLE keeps the label's space in the layout while hiding it when there are
                // no rows.
                mTextViewEdit.setVisibility(View.INVISIBLE);
            }
            else {
                mTextViewEdit.setVisibility(View.VISIBLE);
            }
            setCommonStatue();
        }
        
    }
    
    protected void onAdd() {
        
    }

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
            } else if ((!isChecked && mnSelectCount == getListViewCount()) || (!isChecked && mnSelectCount == 0)) {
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
