/*
 * Builds a list of north/east/height points and shows their arithmetic mean. Points come from a
 * manual entry dialog, from one coordinate taken from the external coordinate manager, or as a
 * batch from the survey point manager in onActivityResult. Each path appends to mItems (an edit
 * replaces its entry) and then calls the base class's onInitOrChange and setShowRemove(false). The
 * base class renders and removes rows through the adapter-style overrides, and onCaculate either
 * warns on an empty list or shows the averages.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.toolcalculate.ToolCalculateCoordinatePointAddDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolPageManageAverageCalculateActivity extends CustomListviewAdapterCaculateActivity implements View.OnClickListener, ToolCalculateCoordinatePointAddDialog.onCoordinatePointAddListener,CustomSelectTemplateDialog.onNewCustomDialogSelectedListener{
	
	/**
	 * Holds a row's four text views in the row's tag so reused rows need no lookups.
	 */
	public class ViewHolder {
		TextView textViewNumber;
		TextView textViewCoordrN;
		TextView textViewCoordrE;
		TextView textViewCoordrH;
	}
	
	/**
	 * The points in list order; row positions and the edit index mnSeclectItem both refer to this
	 * list.
	 */
	protected ArrayList<StakeoutItem> mItems = new ArrayList<StakeoutItem>();
	
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so both already hold these values while the base class's
		// onCreate runs.
		nRoomView = R.layout.layout_tool_manage_calculate_average_calculate;
		mstrNodataShow = getResources().getString(R.string.ToolCalculateAverageNoTip);
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.ToolCalculateAverageCaculateTitle);
		
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		// Turns on selection of more than one point before any add menu opens from onAdd.
		mExternalCoordinateManage.setSelectMorePoint(true);
	}
	
	@Override
	protected void setCommonStatue() {
		findViewById(R.id.barSave).setVisibility(View.GONE);
    	// Hides the save bar and the apply button.
    	findViewById(R.id.btApply).setVisibility(View.GONE);
	}

	class ItemStatus
	{
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
	}
	
	
	@Override
	public View getListviewAdapterView(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		View linearlayout = null;
		ViewHolder holder;
		// A new row is inflated and its holder stored in the tag; a recycled row is reused and its
		// holder read back.
		if (convertView == null) {
			linearlayout = (LinearLayout) layoutInflater
					.inflate(R.layout.layout_tool_calculate_average_calculate_item, null);

			holder = new ViewHolder();

			holder.textViewNumber = (TextView) linearlayout
					.findViewById(R.id.textViewNumber);
			holder.textViewCoordrN = (TextView) linearlayout
					.findViewById(R.id.textViewTransformParameterGroundX);
			holder.textViewCoordrE = (TextView) linearlayout
					.findViewById(R.id.textViewTransformParameterPlaneX);
			holder.textViewCoordrH = (TextView) linearlayout
					.findViewById(R.id.textViewTransformParameterHRMS);

			linearlayout.setTag(holder);

		} else {
			linearlayout = convertView;
			holder = (ViewHolder) linearlayout.getTag();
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
			// Row numbers start at 1 for position 0.
			holder.textViewNumber.setText(String.valueOf(position + 1));
			holder.textViewNumber.setVisibility(View.VISIBLE);
		}

		holder.textViewCoordrN.setText(strResultCoordrN);
		holder.textViewCoordrE.setText(strResultCoordrE);
		holder.textViewCoordrH.setText(strResultCoordrH);

		return linearlayout;
	}


	@Override
	public CheckBox getCheckBoxView(View convertView) {
		CheckBox isSelectedCheckBox = (CheckBox)convertView.findViewById(R.id.checkTemplateIsSelected);
		return isSelectedCheckBox;
	}


	@Override
	public int getListViewCount() {
		// A null list counts as 0 rows.
		return mItems != null?mItems.size():0;
	}


	@Override
	public void setListviewRemove(int index) {
		if(mItems != null)
		{
			// Index-based removal; an out-of-range index throws IndexOutOfBoundsException.
			mItems.remove(index);
		}
	}

	@Override
	public void setListviewSeclectItem() {
		StakeoutItem TempItem = new StakeoutItem();
		// Opens the edit dialog for the point at mnSeclectItem; the result returns with identifier
		// 2 and replaces that index.
		TempItem = mItems.get(mnSeclectItem);
		setListViewEditData(TempItem);
	}
	
	
	/**
	 * Sums each axis and then divides by the point count. For example, (10, 20, 5) and (30, 40, 7)
	 * sum to 40, 60 and 12, which gives 20, 30 and 6.
	 */
	private void AverageCalculate()
	{
		 double dNoth = 0;
		 double dEath = 0;
		 double dHigh = 0;
		
		for(StakeoutItem tempItem : mItems)
		{
			dNoth += tempItem.north;
			dEath += tempItem.east;
			dHigh += tempItem.high;
		}
		
		// The failure path depends on the sums, not the points: (1, 0, 0) and (-1, 0, 0) sum to
		// zero on every axis and show the failure tip.
		if((dNoth == 0) && (dEath == 0) && (dHigh == 0))
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
		}else{
			showResultUI(true);

			TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
			
			// The list holds at least one item here, because onCaculate only calls this method for
			// a non-empty list.
			String strShowResult = getResources().getString(R.string.RoadDesignStakeoutItemInfoNorth) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat,dNoth/mItems.size()) + "\n" +
					getResources().getString(R.string.RoadDesignStakeoutItemInfoEast) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat,dEath/mItems.size()) + "\n" +
					getResources().getString(R.string.setting_coordinate_system_height) + ":" + String.format(Locale.ENGLISH, CommonFunction.stringFormat,dHigh/mItems.size()) + "\n";
			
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
		// Identifier 1 marks a new point, and the dialog starts with zeros.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint), 1, 0, 0, 0);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}
	
	
	private void setListViewEditData(StakeoutItem dataItem)
	{
		// Identifier 2 marks an edit, and the dialog starts with the selected values.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutEditPoint), 2, 
				dataItem.north, dataItem.east, dataItem.high);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}
	

	@Override
	public void onCoordinatePointAddListener(int uniqueIdentifier,double dNoth, double dEast, double dhigh) {
		
		// 1: new point, 2: edit of the selected point
		if(uniqueIdentifier==1)
		{
			StakeoutItem item = new StakeoutItem();
			item.north = dNoth;
			item.east = dEast;
			item.high = dhigh;
			mItems.add(item);
		}
		if(uniqueIdentifier==2)
		{
			StakeoutItem saveItem = new StakeoutItem();
			saveItem.north = dNoth;
			saveItem.east = dEast;
			saveItem.high =dhigh;
			
			// A fresh item replaces the old one, so that entry's pointName goes back to "".
			mItems.set(mnSeclectItem, saveItem);
		}
		// Every change to mItems is followed by onInitOrChange and then setShowRemove(false).
		super.onInitOrChange();
		super.setShowRemove(false);
	}
	
	/**
	 * writeToParcel and the Parcel constructor must keep the same field order: pointName, north,
	 * east, high.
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
		// An empty list shows a tip and hides the result panel instead of dividing by zero.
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
		// Menu identifier 100 must match the check in onNewCustomDialogSingleSelectedListener.
		mExternalCoordinateManage.onCustomDialogSelected2(-1, 100);
	}

	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,
			int selectIndex, ArrayList<String> data) {
		// Choice 0 opens manual entry, 1 takes the manager's current coordinate, and 2 opens the
		// survey point manager with request code 111.
		if(uniqueIdentifier == 100)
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

	        		// Added only when exactly three values arrive, read as north, east and height.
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
	    // A null Intent is ignored entirely, and super.onActivityResult is skipped for it.
	    if(dataReceive != null)
	    {
	        Bundle bundleReceive = dataReceive.getExtras();
	        
	        // 111: points picked from the survey point manager
	        if(requestCode == 111)
	        {
	        	String strNoth = bundleReceive.getString("ItemNorth");
	        	String strEath = bundleReceive.getString("ItemEast");
	        	String strHigh = bundleReceive.getString("ItemHigh");
	        	
	        	// The three strings become parallel arrays indexed together by i. The north array
	        	// sets the loop length, so shorter east or height arrays, or non-numeric text,
	        	// throw.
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
	        
	        // Request codes other than 111 are passed only to the base class, and only when data
	        // is non-null.
	        super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}

}
