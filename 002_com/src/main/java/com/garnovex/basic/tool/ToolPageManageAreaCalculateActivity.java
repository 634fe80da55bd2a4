/*
 * Builds a list of north/east/height points and reports the length and area of the polygon through
 * them. Points arrive from a manual entry dialog, from one coordinate read from the external
 * coordinate manager, or as a batch from the survey point manager in onActivityResult. Each path
 * appends to mItems (an edit replaces its entry) and then calls the base class's onInitOrChange
 * and setShowRemove(false). The base class drives the rows through the adapter-style overrides and
 * calls onCaculate, which copies mItems into mListObject and shows or hides the result panel.
 */
package com.garnovex.basic.tool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawPolygonObject;
import com.garnovex.toolcalculate.ToolCalculateCoordinatePointAddDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolPageManageAreaCalculateActivity extends CustomListviewAdapterCaculateActivity implements View.OnClickListener, ToolCalculateCoordinatePointAddDialog.onCoordinatePointAddListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{
	
	/**
	 * Caches a row's four text views in its tag, so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		TextView textViewNumber;
		TextView textViewCoordrN;
		TextView textViewCoordrE;
		TextView textViewCoordrH;
	}
	
	/**
	 * The points in list order: row positions, the edit index mnSeclectItem and the polygon vertex
	 * order all refer to this list.
	 */
	protected ArrayList<StakeoutItem> mItems = new ArrayList<StakeoutItem>();
	/**
	 * Reused for every calculation; AverageCalculate clears and refills it from mItems each time.
	 */
	DrawPolygonObject mListObject = new DrawPolygonObject(-1);
	
	/**
	 * Null until onCreate assigns the shared manager instance.
	 */
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so both already hold these values while the base class's
		// onCreate runs.
		nRoomView = R.layout.layout_tool_manage_calculate_average_calculate;
		mstrNodataShow = getResources().getString(R.string.ToolCalculateAreaNoTip);
		super.onCreate(savedInstanceState);
		 getActionBar().setTitle(R.string.ToolCalculateAreaTitle);
		 
		 mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		 // Turns on selection of more than one point before any add menu opens from onAdd.
		 mExternalCoordinateManage.setSelectMorePoint(true);
	}
	
	
	@Override
	public View getListviewAdapterView(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ToolPageManageAreaCalculateActivity.ViewHolder holder;
		// A new row is inflated and its holder stored in the tag; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {

			convertView = layoutInflater
					.inflate(R.layout.layout_tool_calculate_average_calculate_item, null);

			holder = new ToolPageManageAreaCalculateActivity.ViewHolder();

			holder.textViewNumber = (TextView) convertView
					.findViewById(R.id.textViewNumber);
			holder.textViewCoordrN = (TextView) convertView
					.findViewById(R.id.textViewTransformParameterGroundX);
			holder.textViewCoordrE = (TextView) convertView
					.findViewById(R.id.textViewTransformParameterPlaneX);
			holder.textViewCoordrH = (TextView) convertView
					.findViewById(R.id.textViewTransformParameterHRMS);

			convertView.setTag(holder);

		} else {

			holder = (ToolPageManageAreaCalculateActivity.ViewHolder) convertView.getTag();
		}
		
		StakeoutItem saveItem = new StakeoutItem();
		saveItem = mItems.get(position);
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is.
		String strResultCoordrN = String.format(Locale.ENGLISH, CommonFunction.stringFormat, saveItem.north);
		String strResultCoordrE = String.format(Locale.ENGLISH, CommonFunction.stringFormat, saveItem.east);
		String strResultCoordrH = String.format(Locale.ENGLISH, CommonFunction.stringFormat, saveItem.high);
		
		// status 1: list is in remove mode, number is hidden behind the check box
		if(mCurrentListViewStatus == 1)
		{
			holder.textViewNumber.setVisibility(View.INVISIBLE);
		}else{
			// Numbers are 1-based, so position 0 shows "1".
			holder.textViewNumber.setText(String.valueOf(position + 1));
			holder.textViewNumber.setVisibility(View.VISIBLE);
		}

		holder.textViewCoordrN.setText(strResultCoordrN);
		holder.textViewCoordrE.setText(strResultCoordrE);
		holder.textViewCoordrH.setText(strResultCoordrH);

		return convertView;
	}


	@Override
	public CheckBox getCheckBoxView(View convertView) {
		CheckBox isSelectedCheckBox = (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}


	@Override
	public int getListViewCount() {
		// An empty or null list gives 0 rows.
		return mItems != null?mItems.size():0;
	}


	@Override
	public void setListviewRemove(int index) {
		if(mItems != null)
		{
			// Removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException.
			mItems.remove(index);
		}
	}

	@Override
	public void setListviewSeclectItem() {
		StakeoutItem TempItem = new StakeoutItem();
		// The edit dialog is filled from the point at mnSeclectItem. Its answer comes back with
		// identifier 2, and onCoordinatePointAddListener writes it to that same index.
		TempItem = mItems.get(mnSeclectItem);
		setListViewEditData(TempItem);
	}
	
	
	/**
	 * Only north and east become polygon vertices; height plays no part in length or area. The
	 * one-element arrays are output parameters for GetLengthAndArea.
	 */
	private void AverageCalculate()
	{
		double[] dLength = new double[1];
		double[] dArea = new double[1];
		// Clearing first stops vertices from an earlier calculation from piling up in the reused
		// polygon.
		mListObject.ClearPt();
		
		for(int i = 0;i < mItems.size();i++)
		{
			StakeoutItem item = new StakeoutItem();
			item = mItems.get(i);
			
			DrawNode CoordPt = new DrawNode();

			CoordPt.dCoordN = item.north;
			CoordPt.dCoordE = item.east;
			
			mListObject.AddPoint(CoordPt);
			
		}
		mListObject.GetLengthAndArea(dLength, dArea);
		
		// A failure is reported only when both results are exactly zero; a nonzero length with
		// zero area still shows the panel.
		if((dArea[0] == 0) && (dLength[0] == 0))
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
		}else{
			showResultUI(true);

			TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
			
			// The area is converted from square metres and the length from metres into the user's
			// units, and each value is followed by its unit string on its own line.
			String strShowResult = getResources().getString(R.string.ToolCalculateResultArea) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat,CommonFunction.getAreaFromSqMeter((Double)dArea[0])) 
										+ CommonFunction.getUnitAreaString() + "\n" + getResources().getString(R.string.ToolCalculateResultLength) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat,CommonFunction.getLengthFromMeter((Double)dLength[0])) 
										+ CommonFunction.getUnitLengthString() + "\n";
		
			textViewCaculateResult.setText(strShowResult);
					
			ScrollView scrollViewTramformParameter = (ScrollView)findViewById(R.id.scrollViewResult);
			if(scrollViewTramformParameter != null)
			{
				// Scrolls the result area to its end so the new text is in view.
				scrollViewTramformParameter.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}
	}
	
	private void showResultUI(boolean show)
	{
		// GONE also frees the panel's space; the null check covers a layout without this id.
		View resultShowView = findViewById(R.id.layoutResult);
		if(resultShowView != null)
		{
			resultShowView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	private void onAddCoordinate()
	{
		// Identifier 1 marks a new point, and the dialog opens with all three coordinates at 0.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint), 1, 0, 0, 0);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}
	
	
	private void setListViewEditData(StakeoutItem dataItem)
	{
		// Identifier 2 marks an edit, and the dialog opens with the selected point's values.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutEditPoint), 2, 
				dataItem.north, dataItem.east, dataItem.high);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}
	

	@Override
	public void onCoordinatePointAddListener(int uniqueIdentifier,double dNoth, double dEast, double dhigh) {
		
		// A fresh item is built for adds and edits alike, so an edited entry's pointName goes back
		// to "".
		StakeoutItem item = new StakeoutItem();
		item.north = dNoth;
		item.east = dEast;
		item.high = dhigh;
		
		// 1: new point, 2: edit of the selected point
		if(uniqueIdentifier==1)
		{
			mItems.add(item);
		}
		if(uniqueIdentifier==2)
		{
			mItems.set(mnSeclectItem, item);
		}
		// Every change to mItems is followed by these two base calls: onInitOrChange, then
		// setShowRemove(false).
		super.onInitOrChange();
		super.setShowRemove(false);
	}
	
	/**
	 * Fields are written and read in the same order: pointName, north, east, high. Reordering only
	 * one side corrupts unparceled items.
	 */
	protected static class StakeoutItem implements Parcelable{

		public String pointName= "";
		public double north = 0;
		public double east = 0;
		public double high = 0;
		
		
		
	    public StakeoutItem() {
	    }

		@Override
		public int describeContents() {
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(pointName);
			dest.writeDouble(north);
			dest.writeDouble(east);
			dest.writeDouble(high);
		}
		
		/**
		 * Parcelable requires this static CREATOR to rebuild items and arrays from a Parcel.
		 */
		public static final Parcelable.Creator<StakeoutItem> CREATOR = new Parcelable.Creator<StakeoutItem>() {
			public StakeoutItem createFromParcel(Parcel in) {
				return new StakeoutItem(in);
			}

			public StakeoutItem[] newArray(int size) {
				return new StakeoutItem[size];
			}
		};
		
		public StakeoutItem(Parcel in) {
			pointName = in.readString();
			north = in.readDouble();
			east = in.readDouble();
			high = in.readDouble();
		}
	}

	@Override
	public void onExternalCoordinatePointListener(int uniqueIdentifier,
			Boolean bExternal) {
		
	}

	@Override
	protected void onCaculate() {
		// An empty list shows a tip and hides the result panel without calculating.
		if(mItems.size() == 0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
			showResultUI(false);
		}else{
			AverageCalculate();
		}
	}

	@Override
	protected void onAdd() {
		// Menu identifier 10 must match the check in onNewCustomDialogSingleSelectedListener, or
		// the choice is ignored.
		mExternalCoordinateManage.onCustomDialogSelected2(-1, 10);
	}

	@Override
	protected void setCommonStatue() {
		findViewById(R.id.barSave).setVisibility(View.GONE);
    	findViewById(R.id.btApply).setVisibility(View.GONE);
	}



	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		
		// Choice 0 opens manual entry, 1 takes the manager's current coordinate, and 2 opens the
		// survey point manager with request code 111.
		if(uniqueIdentifier == 10)
		{
			switch(selectIndex)
			{
			case 0:
			{
				onAddCoordinate();
			}
				break;
			case 1:
			{				
				  double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();

	        		// Added only when exactly three values come back, read as north, east and
	        		// height in that order.
	        		if(srcExtentGet.length == 3)
	        		{
	        			StakeoutItem item = new StakeoutItem();
	        			item.north = srcExtentGet[0];
	        			item.east = srcExtentGet[1];
	        			item.high = srcExtentGet[2];
	        			
	        			mItems.add(item);
	        			super.onInitOrChange();
	        			super.setShowRemove(false);
	        		}				
				
			}
				break;
			case 2:
			{
				mExternalCoordinateManage.onIntentSurveyPointManager(111);
			}
				break;
			}
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
	    // A null Intent is ignored completely, and super.onActivityResult is not called for it.
	    if(dataReceive != null)
	    {
	        Bundle bundleReceive = dataReceive.getExtras();
	        
	        // 111: points picked from the survey point manager
	        if(requestCode == 111)
	        {
	        	String strNoth = bundleReceive.getString("ItemNorth");
	        	String strEath = bundleReceive.getString("ItemEast");
	        	String strHigh = bundleReceive.getString("ItemHigh");
	        	
	        	// The three strings become parallel arrays indexed together by i. The loop length
	        	// follows the north array, so east and height need at least as many entries, and
	        	// non-numeric text makes Double.valueOf throw NumberFormatException.
	        	String Noth[] = getStringSpilt(strNoth);
	        	String Eath[] = getStringSpilt(strEath);
	        	String High[] = getStringSpilt(strHigh);
	        	
	        	for(int i = 0;i<Noth.length;i++)
	        	{
	    			StakeoutItem item = new StakeoutItem();
	    			item.north = Double.valueOf(Noth[i]);
	    			item.east = Double.valueOf(Eath[i]);
	    			item.high = Double.valueOf(High[i]);
	    			
	    			mItems.add(item);
	        	}
	        	
	        	super.onInitOrChange();
				super.setShowRemove(false);
	        }
	        
	        // Other request codes go only to the base class, and only when data is non-null.
	        super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}
}
