/*
 * Base activity for a list screen with a normal mode and a multi-select mode in which rows show
 * checkboxes and selected rows can be removed. Subclasses supply the row count, row views, each
 * row's checkbox and the removal of one item; this class keeps a parallel list of per-row checkbox
 * state that the adapter reads when binding and the click and checkbox listeners write. Entering
 * multi-select (long press or the edit button) shows the remove bar and select-all box; confirming
 * removal deletes the selected indices, then rebuilds state and returns to normal mode. Whenever
 * the item count changes, onInitOrChange must run so that the state list matches it again.
 */
package com.garnovex.customwidget;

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

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class CustomListviewAdapterCaculateActivity extends CustomActivity
		implements AdapterView.OnItemLongClickListener, android.widget.AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * 0 is normal mode and 1 is multi-select; SetActionBarStatus only switches between these two
	 * values.
	 */
	protected int mCurrentListViewStatus = 0;// 方便getActionBar使用，统一单选和多选状态
	/**
	 * Set to true by the row checkbox listener while at least one row is selected, false
	 * otherwise.
	 */
	protected boolean mIsShowAshBin = false;

	/**
	 * Position of the last row tapped in normal mode, stored just before setListviewSeclectItem is
	 * called; -1 until a row is tapped.
	 */
	protected int mnSeclectItem = -1;
	protected String mstrNodataShow = "";

	protected String mstrSureRemove = "";

	/**
	 * Layout passed to setContentView; a subclass can assign another one before onCreate runs,
	 * provided it holds every id looked up in onCreateInit and setShowRemove.
	 */
	protected int nRoomView = R.layout.layout_tool_calculate_transform_parameter;
	/**
	 * Selected-row count as of the last row checkbox change; the select-all handler compares it
	 * with the item count.
	 */
	private int mnSelectCount = 0;

	/**
	 * Checkbox state of one row; entry i of mItemsExtendData belongs to row i.
	 */
	protected class ItemStatus// 定义listviewitem所需的额外参数
	{
		public boolean mIsCheckBoxVisible = false;// 是否显示CheckBox
		public boolean mIsCheckBoxSelected = false;// 是否选中
	};

	protected class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return getListViewCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; row data lives in the subclass, not in the adapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getListviewAdapterView(position, convertView, parent, mLayoutInflater);
			if (view != null) {
				// A null checkbox, or an empty state list, leaves the row's checkbox as the
				// subclass built it.
				CheckBox checkBox = getCheckBoxView(view);
				if (GetItemsExtendData().size() != 0) {
					ItemStatus itemStatus = GetItemsExtendData().get(position);
					if (itemStatus != null && checkBox != null) {
						// The tag is set before the listener and setChecked, so a callback raised
						// by setChecked on a recycled view writes this row's own stored value back
						// to this row.
						checkBox.setTag(position);
						checkBox.setOnCheckedChangeListener(this);
						checkBox.setVisibility(itemStatus.mIsCheckBoxVisible ? View.VISIBLE : View.GONE);
						checkBox.setChecked(itemStatus.mIsCheckBoxSelected);
					}
				}
			}
			return view;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the row position from the tag set in getView; all row checkboxes share this
			// one listener.
			Integer nPosition = (Integer)buttonView.getTag();
			GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;
			int nSelectCount = 0;
			for (ItemStatus ItemData : GetItemsExtendData())// 遍历判断是否有选中对象，
			{
				if (ItemData.mIsCheckBoxSelected) {
					++nSelectCount;
				}
			}
			if (nSelectCount > 0) {
				mIsShowAshBin = true;
			} else {
				mIsShowAshBin = false;
			}
			// Rebuilds the options menu so it can reflect mIsShowAshBin.
			invalidateOptionsMenu();
			String showTxtString = String.format(getResources().getString(R.string.LayerManagerMenuTitleFormate),
					nSelectCount);
			mtextViewNumber.setText(showTxtString);
			// Stored before the select-all box is touched so its handler sees the new count. With
			// 3 rows all selected, unchecking one stores 2; setChecked(false) then reaches the
			// handler with 2, which is neither 3 nor 0, so the other two stay selected.
			mnSelectCount = nSelectCount;
			if (nSelectCount == getListViewCount()) {
				mCheckBoxAllBox.setChecked(true);
			} else if (nSelectCount < getListViewCount()) {
				mCheckBoxAllBox.setChecked(false);
			}
		}

	}

	/**
	 * Must hold exactly getListViewCount() entries, or getView and the click handlers index past
	 * its end; InitListViewExtendData restores that.
	 */
	protected LinkedList<ItemStatus> mItemsExtendData;// 每个listviewitem额外的状态值列表

	protected SelectorItemAdapter mSelectorItemAdapter;
	protected ListView mlistViewList;// 列表界面listview

	protected TextView mtextViewNumber;
	protected TextView mTextViewEdit;
	protected TextView mTextViewRecord;
	protected ImageView mImageViewAdd;
	protected CheckBox mCheckBoxAllBox;
	protected View mbarRemove;

	/**
	 * Creates the state list on first use, so callers never get null.
	 */
	protected LinkedList<ItemStatus> GetItemsExtendData() {
		if (null == mItemsExtendData) {
			mItemsExtendData = new LinkedList<ItemStatus>();
		}
		return mItemsExtendData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mstrNodataShow = getResources().getString(R.string.NowOperationDenyForNoData);
		mstrSureRemove = getResources().getString(R.string.CustomRemoveTipContent);
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(nRoomView);
		// Runs after setContentView because it looks up views in the inflated layout.
		onCreateInit();
	}

	protected void onCreateInit() {
		mlistViewList = (ListView)this.findViewById(R.id.listViewTransformParameterList);
		mSelectorItemAdapter = new SelectorItemAdapter(this);
		mlistViewList.setAdapter(mSelectorItemAdapter);
		mlistViewList.setOnItemClickListener(this);
		mlistViewList.setOnItemLongClickListener(this);

		mtextViewNumber = (TextView)this.findViewById(R.id.textViewShowPageIndex);

		mbarRemove = this.findViewById(R.id.barRemove);
		mTextViewRecord = (TextView)findViewById(R.id.textViewShowNumsRecord);

		mbarRemove.setOnClickListener(this);
		findViewById(R.id.barCaculate).setOnClickListener(this);
		findViewById(R.id.barSave).setOnClickListener(this);

		mCheckBoxAllBox = (CheckBox)this.findViewById(R.id.checkBoxAll);
		mCheckBoxAllBox.setOnCheckedChangeListener(this);
		mTextViewEdit = (TextView)this.findViewById(R.id.textViewEdit);
		mTextViewEdit.setOnClickListener(this);

		mImageViewAdd = (ImageView)this.findViewById(R.id.imageViewAdd);
		mImageViewAdd.setOnClickListener(this);

		onInitOrChange();
		// Starts in normal mode: remove bar and select-all hidden, calculate and save bars shown.
		setShowRemove(false);
	}

	/**
	 * Order matters: the no-data tip and the state list are updated from the current count before
	 * the height is recomputed and the adapter redraws. Rebuilding the state list clears every
	 * selection.
	 */
	protected void onInitOrChange() {
		OnListSizeChangeForUI();
		InitListViewExtendData();
		ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
		mTextViewRecord.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip), getListViewCount()));
		if (mSelectorItemAdapter != null) {
			mSelectorItemAdapter.notifyDataSetChanged();
		}
	}

	protected void OnListSizeChangeForUI() {
		View layoutNoDataTips = findViewById(R.id.layoutDataTips);
		if (layoutNoDataTips != null) {
			if (getListViewCount() == 0) {
				layoutNoDataTips.setVisibility(View.VISIBLE);
				TextView txt = (TextView)layoutNoDataTips.findViewById(R.id.textViewNoDataTips);
				txt.setText(mstrNodataShow);
			} else {
				layoutNoDataTips.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds one fresh ItemStatus per item, so every row starts hidden and unselected.
	 */
	protected void InitListViewExtendData()// 初始化每个item的状态对象数组
	{
		final int nItemCount = getListViewCount();
		GetItemsExtendData().clear();
		for (int i = 0; i < nItemCount; i++) {
			ItemStatus ItemData = new ItemStatus();
			GetItemsExtendData().add(ItemData);
		}
	}

	/**
	 * Does nothing when the mode is unchanged. Either switch clears every selection; entering mode
	 * 1 also shows all checkboxes, resets the counter label to 0 and unchecks select-all.
	 */
	protected void SetActionBarStatus(int nStatus) {
		if (mCurrentListViewStatus != nStatus) {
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
				String showTxtString = String
						.format(getResources().getString(R.string.LayerManagerMenuTitleFormate), 0);
				mtextViewNumber.setText(showTxtString);
				mCheckBoxAllBox.setChecked(false);
				mTextViewEdit.setText(getString(R.string.global_cancel));
			}
			// Redraws rows so their checkboxes take the new visibility and state.
			mSelectorItemAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();

		if (android.R.id.home == itemId) {
			// Up goes through finish(), which leaves multi-select mode first instead of closing
			// the screen.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// LayoutInflater refuses a second factory, so one is installed only while none is set.
		if (getLayoutInflater().getFactory() == null) {
			getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					// Only the two framework menu item view classes are restyled; returning null
					// for any other name lets the inflater build the view as usual.
					if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
							|| name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
						try {
							LayoutInflater li = getLayoutInflater();
							final View view = li.createView(name, null, attrs);

							if (view instanceof TextView) {
								((TextView)view).setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
								((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(R.dimen.menu_text_size));
								((TextView)view).setTypeface(Typeface.DEFAULT);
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

		// No items are inflated here; returning true still lets the menu be shown.
		return true;
	}

	@Override
	public void finish() {
		// In multi-select mode back and Up only return to normal mode; a second press closes the
		// screen.
		if (mCurrentListViewStatus != 0) {
			SetActionBarStatus(0);
			setShowRemove(false);
		} else {
			super.finish();
		}
	}

	protected boolean setSureRemoveItem() {
		ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
		// The confirmation text gets the number of selected rows; removal happens only if the
		// positive button is pressed.
		String showTxtString = String.format(mstrSureRemove, needRemoveItemsIndexArray.size());
		NotifyIsOperateSure(getResources().getString(R.string.SettingItemCoordinateSystemDialogTip),
				showTxtString,
				getResources().getString(R.string.SettingItemCoordinateSystemDialogTipSure),
				getResources().getString(R.string.SettingItemCoordinateSystemDialogTipCancel));
		return true;
	}

	protected void NotifyIsOperateSure(String title, String content, String sureTxt, String cancelTxt) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton(sureTxt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				onAlertDialogRemoveCoordinateSystemItemsSure();
			}
		});
		builder.setNegativeButton(cancelTxt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				OnAlertDialogCancel();
			}
		});
		builder.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the saved language and keep-screen-on setting after a configuration change.
		ControlDataSourceGlobalUtil.setApplicationLauguageType(this, ProgramConfigWrapper.GetInstance(this).getLanguageMode());
		ControlDataSourceGlobalUtil.setScreenKeepOn(this, ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());
	}

	protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
		ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
		// With nothing selected, the mode and list stay as they are.
		if (needRemoveItemsIndexArray.size() != 0) {
			// Removes from the highest index down so earlier removals do not shift indices still
			// to be removed: for selected [1, 3], index 3 goes first and index 1 still names the
			// same item.
			for (int i = needRemoveItemsIndexArray.size() - 1; i >= 0; --i) {
				setListviewRemove(needRemoveItemsIndexArray.get(i));
			}
			SetActionBarStatus(0);
			// Runs after removal so the state list shrinks to the new count.
			onInitOrChange();
			setShowRemove(false);
		}
	}

	/**
	 * Returns the indices of selected rows in ascending order, which the descending removal loop
	 * relies on.
	 */
	protected ArrayList<Integer> getRemoveCount() {
		ArrayList<Integer> needRemoveItemsIndexArray = new ArrayList<Integer>();
		for (int i = 0; i < GetItemsExtendData().size(); ++i) {
			ItemStatus itemData = GetItemsExtendData().get(i);
			if (itemData.mIsCheckBoxSelected) {
				needRemoveItemsIndexArray.add(new Integer(i));
			}
		}
		return needRemoveItemsIndexArray;
	}

	private void OnAlertDialogCancel() {
	}

	/**
	 * Called once per selected index, highest first, and must remove that item so
	 * getListViewCount() drops by one.
	 */
	public abstract void setListviewRemove(int position);

	public abstract void setListviewSeclectItem();

	public abstract View getListviewAdapterView(int position,
			View convertView,
			ViewGroup parent,
			LayoutInflater mLayoutInflater);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCurrentListViewStatus != 0) {
			// getCheckBoxView may return null, in which case only the stored state flips.
			CheckBox isSelectedCheckBox = getCheckBoxView(view);
			ItemStatus itemData = GetItemsExtendData().get(position);
			if (itemData != null) {
				itemData.mIsCheckBoxSelected = !itemData.mIsCheckBoxSelected;
				if (isSelectedCheckBox != null) {
					// Changing the checkbox fires the adapter's listener, which recounts the
					// selection and updates the counter and select-all box.
					isSelectedCheckBox.setChecked(itemData.mIsCheckBoxSelected);
				}
			}
		} else {
			mnSeclectItem = position;
			setListviewSeclectItem();
		}
	}

	public abstract int getListViewCount();

	@Override
	protected String[] getStringSpilt(String string) {
		if (string == null) {
			return null;
		}
		String[] result = string.split(",");
		for (int i = 0; i < result.length; i++) {
			if (result[i].equals("null")) {
				result[i] = "";
			}
		}
		return result;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Returning true consumes the long press so no item click follows it.
		SetActionBarStatus(1);
		setShowRemove(true);
		return true;
	}

	protected void setShowRemove(boolean isRemove) {
		if (isRemove) {
			mbarRemove.setVisibility(View.VISIBLE);
			mCheckBoxAllBox.setVisibility(View.VISIBLE);
			mtextViewNumber.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the add button's space in the bar, so the layout does not shift
			// between modes.
			mImageViewAdd.setVisibility(View.INVISIBLE);
			mTextViewRecord.setVisibility(View.GONE);
			findViewById(R.id.barCaculate).setVisibility(View.GONE);
			findViewById(R.id.barSave).setVisibility(View.GONE);
			findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.ui_gray_background_color));
			setRemoveStatue();
		} else {
			mTextViewRecord.setVisibility(View.VISIBLE);
			mTextViewRecord.setText(String.format(getResources().getString(R.string.SurfaceManagerNumsRecordTip),
					getListViewCount()));
			mbarRemove.setVisibility(View.GONE);
			mCheckBoxAllBox.setVisibility(View.GONE);
			mtextViewNumber.setVisibility(View.GONE);
			findViewById(R.id.barCaculate).setVisibility(View.VISIBLE);
			findViewById(R.id.barSave).setVisibility(View.VISIBLE);
			findViewById(R.id.barSurface).setBackgroundColor(getResources().getColor(R.color.white_alpha));
			// With no items there is nothing to select, so the edit button is hidden but keeps its
			// space.
			if (getListViewCount() == 0) {
				mTextViewEdit.setVisibility(View.INVISIBLE);
			} else {
				mTextViewEdit.setVisibility(View.VISIBLE);
			}
			mImageViewAdd.setVisibility(View.VISIBLE);
			setCommonStatue();
		}

	}

	/**
	 * Hook called at the end of entering remove mode; does nothing here.
	 */
	protected void setRemoveStatue() {

	}

	/**
	 * Hook called at the end of returning to normal mode; does nothing here.
	 */
	protected void setCommonStatue() {

	}

	protected int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
		// density 1.5 gives 15.5, which becomes 15.
		return (int)(dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.barRemove) {
			setSureRemoveItem();
		} else if (v.getId() == R.id.textViewEdit) {
			// The edit button toggles between the two modes, doing what a long press or back
			// would.
			if (mCurrentListViewStatus == 0) {
				SetActionBarStatus(1);
				setShowRemove(true);
			} else if (mCurrentListViewStatus == 1) {
				SetActionBarStatus(0);
				setShowRemove(false);
			}
		} else if (v.getId() == R.id.barCaculate) {
			onCaculate();
		} else if (v.getId() == R.id.barSave) {
			onSave();
		} else if (v.getId() == R.id.imageViewAdd) {
			onAdd();
		}
	}

	protected void onAdd() {

	}

	protected void onSave() {

	}

	protected void onCaculate() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.checkBoxAll) {
			// Selecting all only updates the state list; rebinding visible rows sets their
			// checkboxes, and each change reaches the adapter's listener, which recounts the
			// selection.
			if (isChecked) {
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = true;
				}
				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
			} else if ((!isChecked && mnSelectCount == getListViewCount())
					|| (!isChecked && mnSelectCount == 0)) {
				// only clear everything when all or none were selected, not after a single item was unchecked
				for (ItemStatus ItemData : GetItemsExtendData()) {
					ItemData.mIsCheckBoxSelected = false;
				}
				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public abstract CheckBox getCheckBoxView(View contentView);
}// end class
