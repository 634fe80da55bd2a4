/*
 * Builds a vertical list of editable title/value rows showing one record of a shape layer's DBF
 * attribute table. setEntifyIndexAndRecordIndex stores a position in the LayerConfigManage shape
 * list and a record number, then InitUI rebuilds the rows. InitUI looks up the layer by the name
 * at that position, reads each field's name and typed value, and wraps each row in an
 * AttributeText. Those rows are kept in mChildsInfo so setEnable can toggle them together. The
 * constructors add no rows, so nothing shows until setEnable's sibling
 * setEntifyIndexAndRecordIndex has been called.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.ShapeLayer;
import com.garnovex.southshapelib.CDbfReader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CustomSurfaceItemShapeInfoAttributeControl extends LinearLayout
{
	/**
	 * Contract for one attribute row: its title, its value text, its enabled state and its root
	 * view, which the parent adds to itself.
	 */
	public interface OnAttributeItemInfo
	{
		public void setValue(String cString);
		public String getValue();
		public void setItemEnable(boolean isEnable);
		public boolean getItemEnable();
		public View getRootView();
		public void setTitle(String cTitle);
		public void setIndexInParent(int igIndex);
	}
	
	/**
	 * Row backed by an inflated layout; if the inflater or any view lookup yields null, the
	 * matching calls become no-ops, getValue returns null and getItemEnable returns true.
	 */
	public class AttributeText implements OnAttributeItemInfo
	{
		private Context mContext = null;
		private View mRootView = null;
		private EditText mEditText = null;
		private TextView mTitle = null;
		private View mLayoutParent = null;
		private int mIndex = 0;
		
		public AttributeText(Context cContext)
		{
			mContext = cContext;                        
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(inflater != null)
			{
				// Inflated without a parent so the root can be attached later through addView in
				// InitUI.
				mRootView = inflater.inflate(R.layout.layout_surface_feature_info_item_attr_item, null);
				if(mRootView != null)
				{
					mEditText = (EditText)mRootView.findViewById(R.id.editTextValue);
					mTitle = (TextView)mRootView.findViewById(R.id.textViewTitle);
					mLayoutParent = mRootView.findViewById(R.id.layoutValue);
				}
			}
		}
		
		@Override
		public void setValue(String data)
		{
			// A null value leaves the previous text in place, while an empty string clears it.
			if(data != null)
			{
				if(mEditText != null)
				{
					mEditText.setText(data);
				}
			}
		}
		@Override
		public void setItemEnable(boolean is) {
			if(mEditText != null)
			{
				mEditText.setEnabled(is);
				// The surrounding value layout is toggled only when the edit text was found.
				if(mLayoutParent != null)
				{
					mLayoutParent.setEnabled(is);
				}
			}
			
		}
		@Override
		public boolean getItemEnable() {
			if(mEditText != null)
			{
				return mEditText.isEnabled();
			}		
			return true;
		}
		@Override
		public View getRootView() {
			return mRootView;
		}
		@Override
		public void setTitle(String cTitle) {
			if(mTitle != null)
			{
				mTitle.setText(cTitle);
			}
		}
		@Override
		public void setIndexInParent(int igIndex) {
			 mIndex = igIndex;
		}
		@Override
		public String getValue() {
			if(mEditText != null)
			{
				return mEditText.getText().toString();
			}
			return null;
		}		
	}
	//属性值每一项
	private ArrayList<OnAttributeItemInfo> mChildsInfo = null;
	
	/**
	 * Both indices stay -1 until set; InitUI uses mEntityIndex directly as a list position, so it
	 * must be a valid index into getShapeList before the rebuild runs.
	 */
	private int mEntityIndex = -1;
	private int mRecordIndex = -1;
	private Context mContext = null;
	private Activity mActivity = null;
	
	public CustomSurfaceItemShapeInfoAttributeControl(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
		mContext = context;
	}
	
	public CustomSurfaceItemShapeInfoAttributeControl(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		mContext = context;
	}
	
	public CustomSurfaceItemShapeInfoAttributeControl(Context context)
	{
		super(context);
		mContext = context;
	}
	
	/**
	 * The indices must be stored before InitUI runs, because InitUI reads them; each call discards
	 * the old rows and builds new ones.
	 */
	public void setEntifyIndexAndRecordIndex(int igEntifyIndex,int igRecordIndex,Activity cActivity)
	{
		mEntityIndex = igEntifyIndex;
		mRecordIndex = igRecordIndex;
		mActivity = cActivity;
		InitUI();
	}
	
	/**
	 * Acts only on the rows from the last rebuild and does nothing before the first one.
	 */
	public void setEnable(boolean isEnable)
	{
		if(mChildsInfo != null)
		{
			for(OnAttributeItemInfo iterater : mChildsInfo)
			{
				if(iterater != null)
				{
					iterater.setItemEnable(isEnable);
				}
			}
		}
	}
	
	public int getEntityIndex()
	{
		return mEntityIndex;
	}
	
	public int getRecordIndex()
	{
		return mRecordIndex;
	}
	
	private void InitUI()
	{
		// Old row views and their wrappers are dropped first, so repeated rebuilds do not stack
		// rows.
		removeAllViews();
		if(mChildsInfo != null)
		{
			mChildsInfo.clear();
		}
		
		setOrientation(LinearLayout.VERTICAL);		
		
		List<String> temList = LayerConfigManage.GetInstance().getShapeList();
		CDbfReader temDbfReader = null;
		ShapeLayer temShapeLayer = null;
		// The name at position mEntityIndex selects the layer; an index outside the list makes get
		// throw.
		temShapeLayer = LayerConfigManage.GetInstance().getShapeLayer(temList.get(mEntityIndex));
		if(temShapeLayer != null)
		{
			temDbfReader = temShapeLayer.getDbfReader();
		}
		
		// Without a layer or reader no rows are built, and mChildsInfo stays null or emptied.
		if(temDbfReader != null)
		{
			long nFieldCount = temDbfReader.GetFieldCount();
			mChildsInfo = new ArrayList<CustomSurfaceItemShapeInfoAttributeControl.OnAttributeItemInfo>();
			for(int igSelect = 0;igSelect<nFieldCount;igSelect ++)
			{
				OnAttributeItemInfo itemInfo = new AttributeText(mContext);
				
				// Starts empty, so a decoding failure shows an empty value. If the title decode
				// throws, the title also keeps its layout default.
				String strText = new String("");
				try {
					// Field names are stored as raw bytes and decoded as GB2312.
					itemInfo.setTitle(new String(temDbfReader.GetFieldName(igSelect),"gb2312"));
					
					// 1: integer field, 2: double field, otherwise string
					switch (temDbfReader.GetFieldType(igSelect)) 
					{
					case 1:
						strText = Integer.toString(temDbfReader.GetAttributeInteger(mRecordIndex, igSelect));
						break;
					case 2:
						strText = Double.toString(temDbfReader.GetAttributeDouble(mRecordIndex, igSelect));
						break;
					default:
						// String values are decoded as GB2312 bytes as well.
						strText = new String(temDbfReader.GetAttributeString(mRecordIndex, igSelect),"gb2312");
						break;
					}
				} catch (UnsupportedEncodingException e) {
				}
				
				itemInfo.setValue(strText);
				// Every rebuilt row starts enabled, whatever setEnable set before.
				itemInfo.setItemEnable(true);
				addView(itemInfo.getRootView());
				mChildsInfo.add(itemInfo);
			}			
		}		
	}
}
