/*
 * Shows the symbol library as a list whose rows come from the SymbolManage singleton, one symbol
 * type at a time. The current type lives in mCurrentSymbolType. Both the action-bar list
 * navigation and the custom spinner adapter overwrite it and then call notifyDataSetChanged on the
 * row adapter, which reads counts and symbols for that type on each call. onCreate sets the
 * content view before InitUI, which builds the navigation and binds the row adapter to the list.
 * Leaving the screen plays a slide animation, and a click handler opens the symbol import screen.
 */
package com.garnovex.setting;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSymbolViewDelegate;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;

public class SettingItemPageSymbolLibraryActivity extends CustomActivity implements View.OnClickListener, ActionBar.OnNavigationListener {

	private ListView mListViewSymbolLibrary;
	private LinkedList<ItemStatus> mItemsExtendData;
	private SymbolItemAdapter mSymbolItemAdapter;
	//symbol menu
	private SymbolMenuItemAdapter mMenuItemAdapter;
	private Spinner mSpinner;
	private boolean mIsShowAshBin = false;
	private ArrayList<String> mSymbolItemStringsList = new ArrayList<String>();
	private TextView mTitleMenu = null;
	
	/**
	 * Declaration order matters: ordinals 0, 1 and 2 map a navigation or menu position back to a
	 * type through values()[position], and they are also the type code handed to
	 * CustomSymbolViewDelegate.
	 */
	private enum symbol_type{
		type_point,
		type_line,
		type_polygon
	}
	/**
	 * Shared by both adapters and starting on points; the row adapter reads it in every getCount
	 * and getView call, so changing it and calling notifyDataSetChanged switches the whole list.
	 */
	private symbol_type mCurrentSymbolType = symbol_type.type_point;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before InitData and InitUI, whose findViewById calls look up views in this
		// layout.
		setContentView(R.layout.layout_setting_symbol_library);
		
		//1、显示返回按钮
		getActionBar().setDisplayHomeAsUpEnabled(true);
		//2、显示标题
		this.getActionBar().setTitle(R.string.titleProgramSymbolLibrary);
        
		mListViewSymbolLibrary = (ListView)findViewById(R.id.listViewSymbolLibrary);
		InitData();
		InitUI();
	}
	
	
	private void InitActionBarMenu()
	{
		LayoutInflater  inflater = getLayoutInflater();
        View customBarview = inflater.inflate(R.layout.layout_layer_manager_custom_action_bar2, null);
        mSpinner = (Spinner)customBarview.findViewById(R.id.spinnerMenu);
        mTitleMenu = (TextView)customBarview.findViewById(R.id.textViewTitle);
        // The first menu label is set as the title and the title is then hidden only when labels
        // exist; with an empty list the title view is left untouched.
        if(mSymbolItemStringsList.size() > 0)
        {
        	mTitleMenu.setText(mSymbolItemStringsList.get(0));
        	mTitleMenu.setVisibility(View.GONE);
        }
        
        mMenuItemAdapter = new SymbolMenuItemAdapter(customBarview.getContext());
        mSpinner.setAdapter(mMenuItemAdapter);
        
        // The action bar's list navigation is fed from the symbol_array resource, and each choice
        // reaches onNavigationItemSelected, where its position becomes the symbol type, so the
        // array's entries must follow the enum order point, line, polygon.
        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource( this, R.array.symbol_array, R.layout.custom_action_spinner_item);
        list.setDropDownViewResource(R.layout.custom_action_spinner_dropdown_item);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getActionBar().setListNavigationCallbacks(list, this);
	}
	
	private void InitData()
	{
	}
	
	private void InitUI()
	{
		// Runs before the row adapter is built so that mSpinner and mTitleMenu exist before any
		// menu row or click uses them.
		InitActionBarMenu();
		//List View
		ListView symbolListView = (ListView)findViewById(R.id.listViewSymbolLibrary);
		mSymbolItemAdapter = new SymbolItemAdapter(symbolListView.getContext()); 
		if (symbolListView != null)
		{			
			symbolListView.setAdapter(mSymbolItemAdapter);						
		}
	}
	
	/**
	 * Picks the SymbolManage size getter for the given type; a type that matches no branch yields
	 * 0, which leaves the list empty.
	 */
	private int GetSymbolCount(symbol_type type){
		int nSymbolCount = 0;
		if(type == symbol_type.type_point){
			nSymbolCount = SymbolManage.GetInstance().getSymbolPointSize();
		}
		else if(type == symbol_type.type_line){
			nSymbolCount = SymbolManage.GetInstance().getSymbolLineSize();
		}
		else if(type == symbol_type.type_polygon){
			nSymbolCount = SymbolManage.GetInstance().getSymbolPolygonSize();
		}
		
		return nSymbolCount;
	}
	
	/**
	 * Returns the symbol at index in the list for the given type, or null when no branch matches;
	 * the index is expected to be below GetSymbolCount for the same type.
	 */
	private SymbolBase GetSymbolBase(symbol_type type, int index){
		SymbolBase base = null;
		if(type == symbol_type.type_point){
			base = SymbolManage.GetInstance().getSymbolPoint(index);
		}
		else if(type == symbol_type.type_line){
			base = SymbolManage.GetInstance().getSymbolLine(index);
		}
		else if(type == symbol_type.type_polygon){
			base = SymbolManage.GetInstance().getSymbolPolygon(index);
		}
		
		return base;
	}
	
	private String GetSymbolTypeDescribute(symbol_type type){
		return new String();
	}
	
	
	@Override  
    public void finish() {  
		super.finish();
        // Runs right after super.finish so the slide animation replaces the default closing
        // transition; both the up arrow and the default back key pass through here.
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
        {
        // The up arrow closes the screen, and the event still falls through to the superclass
        // afterwards.
        case android.R.id.home:
            {
            	finish();
            }
            break;
        }
		
		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu is enabled but empty.
		return true;
	}


	@Override
	public void onClick(View v) {
		//到导入页面
		Intent newIntent = new Intent(this,SettingItemPageSymbolLibraryImportSelectActivity.class);
		// Opens the import-selection screen on any click, whichever view was tapped.
		startActivity(newIntent);
	}

	class ItemStatus
	{
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
		
		public ItemStatus()
		{
		}
	}
	
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Positions 0, 1 and 2 select point, line and polygon; a position of 3 or more would throw
		// ArrayIndexOutOfBoundsException. Returning true marks the event as handled.
		mCurrentSymbolType = symbol_type.values()[itemPosition];
		mSymbolItemAdapter.notifyDataSetChanged();
		return true;
	}
	
	
	private class SymbolItemAdapter extends BaseAdapter implements View.OnClickListener{
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		
		public SymbolItemAdapter(Context context) {
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// The row count follows the current type, so it changes whenever mCurrentSymbolType
			// does.
			return GetSymbolCount(mCurrentSymbolType);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one and inflates a new row otherwise.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.layout_setting_symbol_library_item, null);
			}
			
		
			
			TextView titleView = (TextView)convertView.findViewById(R.id.textViewInfo);
        	if (titleView != null)
        	{
        		// The tag is rewritten on every bind because a recycled view may still carry the
        		// position of an earlier row.
        		titleView.setTag(position);
        		titleView.setText(GetSymbolBase(mCurrentSymbolType, position).mstrName);
        	}
		
			
			CustomSymbolViewDelegate customSymbolDelgate = (CustomSymbolViewDelegate)convertView.findViewById(R.id.customSymbolViewDelegate);
        	if (customSymbolDelgate != null)
        	{
        		// The ordinal tells the delegate which kind of symbol it draws; for example, a
        		// line symbol passes 1.
        		customSymbolDelgate.SetSymbolBase(GetSymbolBase(mCurrentSymbolType, position), mCurrentSymbolType.ordinal());
        	}
        	
        	return convertView;
		}

		@Override
		public void onClick(View v) {
		}

	}
	
	private class SymbolMenuItemAdapter extends BaseAdapter implements View.OnClickListener{
		
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		
		public SymbolMenuItemAdapter(Context context) {
			super();
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// Counts the menu labels rather than the symbol types, so the spinner shows as many
			// rows as mSymbolItemStringsList holds.
			return mSymbolItemStringsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.layout_layer_manager_menu_item, null);
			}
			
			TextView infoTextView = (TextView)convertView.findViewById(R.id.textViewInfo);
			if(infoTextView != null){
				String strInfoString = mSymbolItemStringsList.get(position);
				infoTextView.setText(strInfoString);
				// Each row handles its own click instead of relying on the spinner's selection
				// callback, and the tag carries the row's position to onClick.
				infoTextView.setOnClickListener(this);
				infoTextView.setTag(position);
				// Sizes each row to the spinner's width as measured at bind time.
				infoTextView.setWidth(mSpinner.getWidth());
			}
        	return convertView;
		}

		@Override
		public void onClick(View v) {
			int position = (Integer)v.getTag();
			// The bounds check covers only the label list, and the same position then serves as an
			// enum index; position 1 shows the second label and switches the rows to line symbols.
			if(position >= 0 && position < mSymbolItemStringsList.size())
			{					
				mTitleMenu.setText(mSymbolItemStringsList.get(position));
				mCurrentSymbolType = symbol_type.values()[position];
				mSymbolItemAdapter.notifyDataSetChanged();
			}
			
			// Close the spinner's dropdown by invoking its hidden onDetachedFromWindow
			try
			{
				// Looks up the method on the spinner's runtime class and opens it with
				// setAccessible; any exception from the lookup or the call is swallowed, leaving
				// the type change above in place.
				@SuppressWarnings("unchecked")
				Class<? extends Spinner> sp = (Class<? extends Spinner>) mSpinner.getClass();
				Method method = sp.getDeclaredMethod("onDetachedFromWindow");
				method.setAccessible(true);
				method.invoke(mSpinner);
			}catch(Exception ex)
			{
				
			}
		}
	}
}
