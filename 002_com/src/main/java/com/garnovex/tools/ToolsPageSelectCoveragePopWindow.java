/*
 * Shows a popup list of layer names with a mark beside the selected one. The names live in the
 * adapter's linked list: refreshData clears it and fills it with the entity names of the project's
 * SVG file, and addShapeList appends the shape names from LayerConfigManage after them. Calling
 * refreshData first and addShapeList second therefore puts entity names at the low indices and
 * shape names after them. getSize and getLayerName read the same list, and taps on rows go to the
 * listener passed to the constructor.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.project.ProjectFileManage;

import java.util.LinkedList;
import java.util.List;

public class ToolsPageSelectCoveragePopWindow extends PopupWindow {

	/**
	 * Builds the content view from the activity's own context.
	 */
	public ToolsPageSelectCoveragePopWindow(Activity context, android.widget.AdapterView.OnItemClickListener onItemClickListener) 
	{
		super(context);

		InitData(context, onItemClickListener);
	}
	
	/**
	 * bFocusable is the focusable flag passed to PopupWindow. InitData later calls setFocusable(true)
	 * regardless of it.
	 */
	public ToolsPageSelectCoveragePopWindow(View vDropDown, int nWidth, int nHeight, boolean bFocusable, android.widget.AdapterView.OnItemClickListener onItemClickListener) 
	{
		super(vDropDown, nWidth, nHeight, bFocusable);

		InitData(vDropDown.getContext(), onItemClickListener);
	}
	
	/**
	 * Sets the position that getView marks; the initial -1 marks no row. The mark is applied in
	 * getView, so it shows on rows drawn after this call.
	 */
	public void SetSelectEntityIndex(int nIndex)
	{
		this.mSelectIndex = nIndex;
	}
	
	public void refreshData()
	{
		// Clearing first makes repeated calls replace the names instead of adding to them.
		// Example: with 3 entities, the list holds indices 0 to 2 afterward.
		mSelectorItemAdapter.getItemsInfoLinkedList().clear();
		int nCount = ProjectFileManage.GetInstance().GetSvgFile().GetCountOfEntity();
		for(int i = 0; i < nCount; ++i)
		{
			mSelectorItemAdapter.getItemsInfoLinkedList().add(ProjectFileManage.GetInstance().GetSvgFile().GetEntityName(i));
		}
	}
	
	/**
	 * Appends without clearing, so calling it twice lists the shapes twice. Example: after
	 * refreshData with 2 entities and a shape list of 3 names, getSize returns 5 and
	 * getLayerName(2) returns the first shape name.
	 */
	public void addShapeList(){
		List<String> temList = LayerConfigManage.GetInstance().getShapeList();
		for(int i = 0; i < temList.size(); i++){
			mSelectorItemAdapter.getItemsInfoLinkedList().add(temList.get(i));
		}
	}
	
	public int getSize(){
		return mSelectorItemAdapter.getItemsInfoLinkedList().size();
	}
	
	/**
	 * LinkedList.get throws IndexOutOfBoundsException for an index outside 0 to getSize() minus 1.
	 */
	public String getLayerName(int index){
		return mSelectorItemAdapter.getItemsInfoLinkedList().get(index);
	}
	
	private void InitData(Context context, android.widget.AdapterView.OnItemClickListener onItemClickListener)
	{
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(R.layout.layout_tools_surface_select_coverage, null);
		setContentView(mRootView);

		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		// The adapter is created only when the inflated layout contains this list view.
		ListView viewCoverageItemList = (ListView)mRootView.findViewById(R.id.listViewCoverageItems);
		if(viewCoverageItemList != null)
		{
			viewCoverageItemList.setTag(Integer.valueOf(3));
			viewCoverageItemList.setOnItemClickListener(onItemClickListener);
			
			mSelectorItemAdapter = new SelectorItemAdapter(context);
			viewCoverageItemList.setAdapter(mSelectorItemAdapter);
		}
		
		setTouchable(true);  
        setOutsideTouchable(true);  
        setFocusable(true); 
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        update();
        setAnimationStyle(R.style.Animations_PopUpMenu_Right);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        
        setAnimationStyle(R.style.AnimFade);
	}
	
	/**
	 * Adapter that turns the name list into one row per name.
	 */
	private class SelectorItemAdapter extends BaseAdapter {

		/**
		 * Creates the list on first use, so names can be added before the list view asks for any
		 * row.
		 */
		public LinkedList<String> getItemsInfoLinkedList()
		{
    		if(mItemInfoLinkedList == null)
    		{
    			mItemInfoLinkedList = new LinkedList<String>();
    		}
    		return mItemInfoLinkedList;
    	}
		
		public SelectorItemAdapter(Context context){
			this.mContext = context;
			this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }  
  
        @Override  
        public int getCount() {  
            return getItemsInfoLinkedList().size();  
        }  
  
        /**
         * Returns the position itself, not the name; getLayerName gives the name for a position.
         */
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
            if (convertView == null) {  
            	convertView = mLayoutInflater.inflate(R.layout.layout_selector_item2, null);  
            }  
            TextView textViewTitle = (TextView) convertView.findViewById(R.id.textViewMainTitle);  
            textViewTitle.setText(mItemInfoLinkedList.get(position));
            
            ImageView viewRight = (ImageView)convertView.findViewById(R.id.imageViewIsShowSelect);
            // Both branches set the visibility because convertView may be a reused row that still
            // shows the mark from another position.
            if(position == mSelectIndex)
            {
            	viewRight.setVisibility(View.VISIBLE);
            }
            else {
            	viewRight.setVisibility(View.INVISIBLE);
			}
            
            return convertView;  
        }
        
        private LinkedList<String> mItemInfoLinkedList;
        private LayoutInflater mLayoutInflater;
        private Context mContext;
	}
	
	LayoutInflater mInflater;
	private View mRootView;
	private SelectorItemAdapter mSelectorItemAdapter = null;
	private int mSelectIndex = -1;
}
