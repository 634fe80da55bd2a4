/*
 * Base list screen with two modes: normal, where tapping a row reports it as the selection, and
 * multi-select, where rows show checkboxes for bulk removal. Subclasses supply the row views, the
 * row count, removal by index, the checkbox lookup and selection handling. The inner adapter draws
 * rows through those hooks. A parallel list of ItemStatus records holds each row's checkbox
 * visibility and checked state by position, and onInitOrChange rebuilds it whenever the data
 * changes. A long press or the edit text enters multi-select. The remove bar opens a confirmation
 * dialog and then deletes the checked rows, and finish() leaves multi-select before it really
 * closes the screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class CustomListviewAdapterActivity extends CustomActivity 
	implements AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,
               View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * Builds or recycles the view for one row; a null return skips checkbox binding.
	 */
	public abstract View getListviewAdapterView(int position, View convertView,ViewGroup parent,LayoutInflater inflater);
	/**
	 * Called once per checked index, from the highest index down, so indices still to be removed
	 * stay valid.
	 */
	public abstract void setListviewRemove(int position);
	public abstract int getListViewCount();
	
	public abstract CheckBox getCheckBoxView(View listItemView);
	/**
	 * Called on a tap in normal mode, after mnSeclectItem holds the tapped position.
	 */
	public abstract void setListviewSeclectItem();
	protected ListView mlistViewList;
		
	protected  SelectorItemAdapter mSelectorItemAdapter;
	
	/**
	 * Controls checkbox visibility and what a row tap does; only 0 and 1 are acted on.
	 */
	protected int mCurrentListViewStatus = 0;      // 0 - 不显示checkbox，1 - 显示checkbox

	protected View mbarRemove;
	protected View mbarNewFile;
	protected  TextView mtextViewNumber;
	protected  CheckBox mCheckBoxAllBox;
	protected  TextView  mTextViewEdit;
	
	/**
	 * Set true whenever at least one row is checked, followed by an options-menu refresh.
	 */
	protected boolean  mIsShowAshBin  = false;
	protected int  mnSeclectItem      = -1;
	/**
	 * Indexed like the list rows; it must be as long as getListViewCount() or get(position) fails.
	 */
	protected LinkedList<ItemStatus> mItemsExtendData;
	
	
	protected String        mstrNodataShow = "";
	protected String        mstrSureRemove = "";
	
	/**
	 * Created lazily so that subclass code reaching it before onCreateInit never sees null.
	 */
	protected LinkedList<ItemStatus> GetItemsExtendData(){
		if(mItemsExtendData == null){
			mItemsExtendData = new LinkedList<ItemStatus>();
		}
		
		return mItemsExtendData;
	}
	
	public class ItemStatus{
		public boolean mIsCheckBoxVisible;	  // checkbox 的可见性
		public boolean mIsCheckBoxSelected;
		
		protected ItemStatus(){
			mIsCheckBoxVisible = false;
			mIsCheckBoxSelected = false;
		}
	}
	
	/**
	 * A subclass may assign another layout before super.onCreate, but it must contain every id
	 * that onCreateInit and setShowRemove look up.
	 */
	protected int nRoomView = R.layout.layout_setting_trajectory_manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The strings are loaded before onCreateInit because OnListSizeChangeForUI shows
	    // mstrNodataShow.
	    mstrNodataShow  = getResources().getString(R.string.NowOperationDenyForNoData);
		mstrSureRemove  = getResources().getString(R.string.CustomRemoveTipContent);
		setContentView(nRoomView);
		onCreateInit();
	}
	
	protected void onCreateInit(){
	//  初始化
		mlistViewList = (ListView) findViewById(R.id.listViewtrajectorymanager);
		mSelectorItemAdapter = new SelectorItemAdapter(getApplicationContext());
		mlistViewList.setAdapter(mSelectorItemAdapter);
		mlistViewList.setOnItemClickListener(this);
		mlistViewList.setOnItemLongClickListener(this);
		mtextViewNumber = (TextView) findViewById(R.id.textViewNumber);

		mbarRemove =  findViewById(R.id.barRemove);
		mbarNewFile = findViewById(R.id.barNewFile);
		mbarRemove.setOnClickListener(this);
		mbarNewFile.setOnClickListener(this);
		
		mCheckBoxAllBox = (CheckBox)findViewById(R.id.checkBoxAll);
		mCheckBoxAllBox.setOnCheckedChangeListener(this);
		mTextViewEdit = (TextView)findViewById(R.id.textViewEdit);
		mTextViewEdit.setOnClickListener(this);
		
		onInitOrChange();
		
		setShowRemove(false);
	}
	
	/**
	 * Call after any change to the underlying data: it refreshes the empty-data tip, resets every
	 * selection, recalculates the list height and redraws.
	 */
	protected  void onInitOrChange(){
		// 根据列表大小显示无数据提示
		OnListSizeChangeForUI();
		// 初始化扩展数据结构
		InitListViewExtendData();
		
		setShowRemove(false);
		ControlDataSourceGlobalUtil.ReCalListViewHeightBasedOnChildren(mlistViewList);
		if (mSelectorItemAdapter != null) {
			mSelectorItemAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 得到列表的大小，从而显示控件的不同
	 */
	protected void OnListSizeChangeForUI() {
		View layoutNoDataTips = findViewById(R.id.layoutDataTips);
		if (layoutNoDataTips != null) {
			// The tip only appears when the layout has layoutDataTips; otherwise nothing changes.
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
	 * 初始化ListView数据扩展内容 *
	 */
	protected void InitListViewExtendData() {
		// 删除可能的list中的item
		int nItemCount = getListViewCount();
		// Rebuilding drops every previous checkbox state, so selections never carry over to a
		// changed list.
		GetItemsExtendData().clear();
		for (int i = 0; i < nItemCount; i++) {
			ItemStatus itemData = new ItemStatus();
			GetItemsExtendData().add(itemData);
		}
	}
	
	/**
	 * 提供外部调用，设置listview状态 *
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
				String showTxtString = String.format(getResources().getString(
						R.string.LayerManagerMenuTitleFormate), 0);
				mtextViewNumber.setText(showTxtString);
				mCheckBoxAllBox.setChecked(false);
				
				mTextViewEdit.setText(getString(R.string.global_cancel));
			}

			mSelectorItemAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Every menu item is reported as handled; the home item routes through finish(), so in
		// multi-select it only leaves that mode.
		if (android.R.id.home == itemId) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 自定义菜单项文字的颜色、大小和字体
		if (getLayoutInflater().getFactory() == null) {
			getLayoutInflater().setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")
							|| name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
						LayoutInflater inflater = getLayoutInflater();
						try {
							View view = inflater.createView(name, null, attrs);
							if (view instanceof TextView) {
								TextView textView = (TextView) view;
								textView.setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
								textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										getResources().getDimensionPixelSize(R.dimen.menu_text_size));
								textView.setTypeface(Typeface.DEFAULT);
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
		return true;
	}

	/**
	 * 自定义ListView的Adapter *
	 */
	protected class SelectorItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
		private Context mContext;
		private LayoutInflater mLayoutInflater;

		/**
		 * 构造函数 *
		 * 
		 * @param context
		 */
		public SelectorItemAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return getListViewCount();
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified only by position, so the item is the position itself and ids are
			// all 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			
			View listItemView = getListviewAdapterView(position, convertView,parent,mLayoutInflater);
			
			if(listItemView != null) {
				
				CheckBox isSelectedCheckBox = getCheckBoxView(listItemView);
			
				// An empty status list means it was not built yet, and the checkbox is left as
				// inflated.
				if(GetItemsExtendData().size() != 0) {
					
					ItemStatus itemStatus = GetItemsExtendData().get(position);
					
					if(itemStatus != null && isSelectedCheckBox != null) {
						
						// The tag carries the row position back to onCheckedChanged, which matters
						// because recycled views are rebound to different rows.
						isSelectedCheckBox.setTag(Integer.valueOf(position));
						isSelectedCheckBox.setOnCheckedChangeListener(this);
						isSelectedCheckBox.setVisibility(itemStatus.mIsCheckBoxVisible ? View.VISIBLE : View.GONE);
						// setChecked fires the listener above when the state differs; it writes
						// the same value back and recounts, which keeps the counter text in sync.
						isSelectedCheckBox.setChecked(itemStatus.mIsCheckBoxSelected);
					}
				}
			}
			
			return listItemView;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			// Recounts every row instead of adjusting a running total, so the count stays right
			// after bulk changes from the select-all box.
			Integer nPosition = (Integer) buttonView.getTag();
			
			GetItemsExtendData().get(nPosition).mIsCheckBoxSelected = isChecked;
			int nSelectCount = 0;
			for (ItemStatus ItemData : GetItemsExtendData()) {
				if (ItemData.mIsCheckBoxSelected) {
					nSelectCount = nSelectCount + 1;
				}
			}

			if (nSelectCount > 0) {
				mIsShowAshBin = true;
			} else {
				mIsShowAshBin = false;
			}
			supportInvalidateOptionsMenu();

			String showTxtString = String.format(getResources().getString(R.string.LayerManagerMenuTitleFormate),
					nSelectCount);
			mtextViewNumber.setText(showTxtString);
			// Stored before the select-all box is changed below, because the outer
			// onCheckedChanged reads it to decide whether unchecking should clear the rows.
			mnSelectCount = nSelectCount;
			
			// With 5 rows, 5 checked sets the select-all box; 4 checked clears it without clearing
			// the other rows (see the outer handler).
			if (nSelectCount == getListViewCount()) {
				mCheckBoxAllBox.setChecked(true);
			} else if (nSelectCount < getListViewCount()) {
				mCheckBoxAllBox.setChecked(false);
			}
		}
	}
	
	@Override
	public void finish(){
		if(mCurrentListViewStatus != 0){
			SetActionBarStatus(0);
			setShowRemove(false);
		}else{
			super.finish();
		}
	}
	
	/**
	 * 按逗号拆分字符串，值为"null"的项置为空串 *
	 * */
	@Override
	protected String[] getStringSpilt(String string) {
		 if (string == null) {
	            return null;
	        }
	    
	    String[] result = string.split(",");
	    for(int i = 0; i < result.length;i++){
	    	if(result[i].equals("null")){
	    		result[i] = "";
	    	}
	    }
	    
	    return result;
	}

	/**
	 ** 长按进入多选删除状态
	 * 
	 * */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		SetActionBarStatus(1);
		
		setShowRemove(true);

		return true;
	}
	
	/**
	 **设置显示
	 * 
	 * */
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
     * Hooks run at the end of setShowRemove so subclasses can adjust extra views for each mode.
     */
    protected void setRemoveStatue(){
  
    }
    
    protected void setCommonStatue(){
    	
    }
	
	/**
	 * dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param dpValue
	 *            dp值
	 * @return px值
	 */
	protected int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.barRemove) {
			setSureRemoveItem();
		} else if (v.getId() == R.id.barNewFile) {
			onNew();
		}else if(v.getId() == R.id.textViewEdit){
			if(mCurrentListViewStatus == 0){
				SetActionBarStatus(1);
				setShowRemove(true);
			}else if(mCurrentListViewStatus == 1){
				SetActionBarStatus(0);
				setShowRemove(false);
			}
		} 
	}
	
	public void onNew(){
	
	}

	/**
	 * Checked-row count as of the last per-row checkbox change, read only by the select-all
	 * handler.
	 */
	private int mnSelectCount = 0;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (buttonView.getId() == R.id.checkBoxAll) {
			if (isChecked) {
				for (ItemStatus itemData : GetItemsExtendData()) {
					itemData.mIsCheckBoxSelected = true;
				}

				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
			} else if (!isChecked && mnSelectCount == getListViewCount()) {
				for (ItemStatus itemData : GetItemsExtendData()) {
					itemData.mIsCheckBoxSelected = false;
				}

				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
			}else if(!isChecked && mnSelectCount == 0){
				for (ItemStatus itemData : GetItemsExtendData()) {
					itemData.mIsCheckBoxSelected = false;
				}

				if (mSelectorItemAdapter != null) {
					mSelectorItemAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 弹出删除所选项的确认对话框*
	 * */
	protected boolean setSureRemoveItem(){
		ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();

		String showTxtString = String.format(mstrSureRemove, needRemoveItemsIndexArray.size());
		NotifyIsOperateSure(
				getResources().getString(R.string.SettingItemCoordinateSystemDialogTip),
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
		// The language and keep-screen-on settings are applied again after each configuration
		// change.
		super.onConfigurationChanged(newConfig);
		ControlDataSourceGlobalUtil.setApplicationLauguageType(this,
				ProgramConfigWrapper.GetInstance(this).getLanguageMode());
		ControlDataSourceGlobalUtil.setScreenKeepOn(this,ProgramConfigWrapper.GetInstance(this).getScreenKeepOn());
	}
	
	/**
	 * With rows 1 and 3 checked, row 3 is removed first and then row 1; ascending order would
	 * shift row 3 to index 2 before its removal.
	 */
	protected void onAlertDialogRemoveCoordinateSystemItemsSure() {
		ArrayList<Integer> needRemoveItemsIndexArray = getRemoveCount();
		if (needRemoveItemsIndexArray.size() == 0) {
			return;
		}

		for (int i = needRemoveItemsIndexArray.size() - 1; i >= 0; i--) {
			setListviewRemove(needRemoveItemsIndexArray.get(i));
		}
		
		// Leaving multi-select first, and only then rebuilding the status list from the new count,
		// keeps the status list the same length as the remaining rows.
		SetActionBarStatus(0);
		
		onInitOrChange();
		
		setShowRemove(false);
	}
	
	/**
	 * Returns the checked row positions in ascending order, which the removal loop walks
	 * backwards.
	 */
	protected ArrayList<Integer> getRemoveCount(){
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mCurrentListViewStatus != 0){
			CheckBox isSelectedCheckBox = getCheckBoxView(view);
			ItemStatus itemData = GetItemsExtendData().get(position);
			if (itemData != null) {
				itemData.mIsCheckBoxSelected = !itemData.mIsCheckBoxSelected;

				if (isSelectedCheckBox != null) {
					isSelectedCheckBox.setChecked(itemData.mIsCheckBoxSelected);
				}
			}
		}else{
			mnSeclectItem = position;
			setListviewSeclectItem();
		}
	}
}
