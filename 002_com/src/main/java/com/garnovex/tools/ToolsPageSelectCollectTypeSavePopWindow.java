/*
 * Shows a popup with three collect-type rows and marks the chosen one by giving its row the title
 * background color, while the previously marked row goes back to transparent. InitData stores the
 * rows in the order Screen, Imme, Smooth, and that position is the index used by SetCheckIndex,
 * onClick, SetItemEnable and the status methods. Selection runs through OnClickItem, which tracks
 * the marked row in mPreSelectIndex and dismisses the popup after a change.
 */
package com.garnovex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil.collect_type;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class ToolsPageSelectCollectTypeSavePopWindow extends PopupWindow implements OnClickListener {

    public ToolsPageSelectCollectTypeSavePopWindow(Activity context)
	{
		super(context);
		
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = mInflater.inflate(R.layout.layout_popwindow_main_select_collect_save, null);
		setContentView(mRootView);

		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		InitData();
		InitUI();
	}
	
	private void InitData()
	{
		// The add order fixes the indices: 0 Screen, 1 Imme, 2 Smooth.
		mArrayCollectTypeView = new ArrayList<View>();

		if(mArrayCollectTypeView == null)
		{
			return;
		}
		mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeScreen));
		mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeImme));
		mArrayCollectTypeView.add(mRootView.findViewById(R.id.layoutCollectTypeSmooth));
	}
	
	private void InitUI()
	{
		setTouchable(true);  
        setOutsideTouchable(true);  
        setFocusable(true); 
        setBackgroundDrawable(new BitmapDrawable(mRootView.getContext().getResources(), (Bitmap) null));
        update();
        setAnimationStyle(R.style.Animations_PopDownMenu_Right);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
	}

	/**
	 * Only the screen, immediately and smooth types select a row; any other type leaves the
	 * current mark untouched.
	 */
	public void SetCheckIndex(collect_type eType)
	{
		if(eType == collect_type.collect_type_screen)
		{
			OnClickItem(0);
			mPreSelectIndex = 0;
		}
		else if(eType == collect_type.collect_type_immediately)
		{
			OnClickItem(1);
			mPreSelectIndex = 1;
		}
		else if(eType == collect_type.collect_type_smooth)
		{
			OnClickItem(2);
			mPreSelectIndex = 2;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layoutCollectTypeScreen)
		{
			OnClickItem(0);
		}
		else if(v.getId() == R.id.layoutCollectTypeImme)
		{
			OnClickItem(1);
		}
		else if(v.getId() == R.id.layoutCollectTypeSmooth)
		{
			OnClickItem(2);
		}
	}
	
	/**
	 * Hides a row with GONE or shows it again; only indices 0 to 2 match a row, and the mark is
	 * not changed.
	 */
	public void SetItemEnable(int nIndex, boolean bEnable)
	{
		View viewItem = null;
		switch (nIndex) {
		case 0:
			viewItem = mRootView.findViewById(R.id.layoutCollectTypeScreen);
			break;
		case 1:
			viewItem = mRootView.findViewById(R.id.layoutCollectTypeImme);
			break;
		case 2:
			viewItem = mRootView.findViewById(R.id.layoutCollectTypeSmooth);
			break;
		}
		if(viewItem != null)
		{
			viewItem.setVisibility(bEnable ? View.VISIBLE : View.GONE);
		}
	}
	
	public void ResetAllItemsEnable()
	{
		// The array has six slots but only three are filled; the other slots stay null and the
		// null check in the loop skips them.
		View[] views = new View[6];
		
		views[0] = mRootView.findViewById(R.id.layoutCollectTypeScreen);
		views[1] = mRootView.findViewById(R.id.layoutCollectTypeImme);
		views[2] = mRootView.findViewById(R.id.layoutCollectTypeSmooth);
		
		for(int i = 0; i < views.length; ++i)
		{
			if(views[i] != null)
			views[i].setVisibility(View.VISIBLE);
		}
	}
	
	private void ResetItemStatus(int i)
	{
		if(i < 0 || i >= mArrayCollectTypeView.size())
		{
			return;
		}

		// Every case sets the same transparent color, so the result depends only on which row sits
		// at index i.
		switch (i) {
		case 0:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.transparent));
			break;
		case 1:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.transparent));
			break;
		case 2:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.transparent));
			break;
		}
	}
	
	private void SetItemStatus(int i)
	{
		if(i < 0 || i >= mArrayCollectTypeView.size())
		{
			return;
		}

		// Every case uses the same title background color; the index alone decides which row is
		// marked.
		switch (i) {
		case 0:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.main_title_backgroung_color));
			break;
		case 1:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.main_title_backgroung_color));
			break;
		case 2:
			mArrayCollectTypeView.get(i).setBackgroundColor(mRootView.getContext().getResources().getColor(R.color.main_title_backgroung_color));
			break;
		}
	}
	
	/**
	 * Does nothing for an index outside the three rows or for the row already marked. Otherwise it
	 * clears the old row, which is a no-op for the initial -1, colors the new row, stores its
	 * index and closes the popup.
	 */
	private void OnClickItem(int i)
	{
		if(i < 0 || i >= mArrayCollectTypeView.size())
		{
			return;
		}
		if(mPreSelectIndex == i)
		{
			return;
		}
		
		ResetItemStatus(mPreSelectIndex);
		SetItemStatus(i);
		
		mPreSelectIndex = i;
		dismiss();
	}
	
	LayoutInflater mInflater;
	private View mRootView;

	private ArrayList<View> mArrayCollectTypeView;
	/**
	 * A value of -1 means no row is marked yet.
	 */
	private int mPreSelectIndex = -1;
}
