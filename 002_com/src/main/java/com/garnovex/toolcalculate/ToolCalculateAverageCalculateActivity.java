/*
 * Keeps a list of north/east/height points and shows their arithmetic mean. Points enter the
 * shared list mItems in three ways: typed into a coordinate dialog, taken from the current
 * external coordinate, or chosen in the survey point manager and returned through
 * onActivityResult. Editing reuses the same dialog and writes back at the base class's selected
 * index mnSeclectItem. Every change to mItems is followed by onInitOrChange and
 * setShowRemove(false), and onCaculate checks that the list is non-empty before averaging.
 */
package com.garnovex.toolcalculate;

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
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomExternalCoordinateManage;
import com.garnovex.customwidget.CustomListviewAdapterCaculateActivity;
import com.garnovex.customwidget.SelectTemplateDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateAverageCalculateActivity extends
		CustomListviewAdapterCaculateActivity implements
		View.OnClickListener, ToolCalculateCoordinatePointAddDialog.onCoordinatePointAddListener, SelectTemplateDialog.onCustomDialogSelectedListener {
	
	class ItemStatus{
		public boolean mIsCheckBoxVisible = false;
		public boolean mIsCheckBoxSelected = false;
	};
	
	/**
	 * One point in the list, parcelable so it can travel in a Parcel; only the three coordinates
	 * are ever set here, so pointName stays "".
	 */
	protected static class StakeoutItem implements Parcelable{
		public String pointName = "";
		public double north;
		public double east;
		public double high;
		public StakeoutItem(){}
		// ////////////////////////////////////////////////////
		// Parcelable
		// /////////////////////////////////////////////////////
		public static final Parcelable.Creator<StakeoutItem> CREATOR = new Parcelable.Creator<StakeoutItem>() {
			@Override
			public StakeoutItem createFromParcel(Parcel source) {
				return new StakeoutItem(source);
			}

			@Override
			public StakeoutItem[] newArray(int size) {
				return new StakeoutItem[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Save the current object data to the Parcel object
		 * 
		 * @param dest
		 * 		  Parcel to be saved
		 * @param flags
		 *        Additional symbol (the value is either 0 or 1)
		 *        for the current object, if it needs to be implemented as a return value Parcelable.To type the object.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(pointName);
			dest.writeDouble(north);
			dest.writeDouble(east);
			dest.writeDouble(high);
		}
		/**
		 * Read back the object from the Parcel object
		 * 
		 * @param in
		 *            Save with writeToParcel Parcel
		 */
		public StakeoutItem(Parcel in) {
			// Fields must be read in the same order writeToParcel writes them (name, north, east,
			// high), or values land in the wrong fields.
			pointName = in.readString();
			north = in.readDouble();
			east = in.readDouble();
			high = in.readDouble();
		}
	};
	
	public class ViewHolder {
		/** Item number */
		TextView textViewNumber;
		/** North */
		TextView textViewCoordrN;
		/** East */
		TextView textViewCoordrE;
		/** Height */
		TextView textViewCoordrH;
	}
	/**
	 * Backs the list view; list order is display order and the base-class selection index points
	 * into it.
	 */
	protected ArrayList<StakeoutItem> mItems = new ArrayList<StakeoutItem>();
	private com.garnovex.customwidget.CustomExternalCoordinateManage mExternalCoordinateManage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate runs, so they already hold these values
		// while it executes.
		nRoomView = R.layout.layout_tool_calculate_average_calculate;
		// Text shown when there is no data
		mstrNodataShow = getResources().getString(R.string.ToolCalculateAverageNoTip);
		
		super.onCreate(savedInstanceState);
			
		getActionBar().setTitle(R.string.ToolCalculateAverageCaculateTitle);
		
		mExternalCoordinateManage = CustomExternalCoordinateManage.GetInstance(this);
		mExternalCoordinateManage.setSelectMorePoint(true);
	}

	@Override
	public View getListviewAdapterView(int position, View view,
			final ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder;
		// Reuses a recycled row when one is given; the holder cached in the view tag saves
		// repeated findViewById lookups.
		if (view == null) {
			view = (LinearLayout) inflater.inflate(
					R.layout.layout_tool_calculate_average_calculate_item, null);
			holder = new ViewHolder();
			
			holder.textViewNumber = (TextView) view.findViewById(R.id.textViewNumber);
			holder.textViewCoordrN = (TextView) view.findViewById(R.id.textViewTransformParameterGroundX);
			holder.textViewCoordrE = (TextView) view.findViewById(R.id.textViewTransformParameterPlaneX);
			holder.textViewCoordrH = (TextView) view.findViewById(R.id.textViewTransformParameterHRMS);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
 
		StakeoutItem TemptationItem = new StakeoutItem();
		// The row shows the list element at this position; the freshly built item is replaced at
		// once.
		TemptationItem = mItems.get(position);

		//format data
		String strNoth = String.format(Locale.ENGLISH,CommonFunction.stringFormat,TemptationItem.north);
		String strEath = String.format(Locale.ENGLISH,CommonFunction.stringFormat, TemptationItem.east);
		String strHigh = String.format(Locale.ENGLISH,CommonFunction.stringFormat,TemptationItem.high);
		
		// When the base-class status is 1 the row number is hidden; otherwise it shows the 1-based
		// index, so position 0 displays "1".
		if(mCurrentListViewStatus == 1)
		{
			holder.textViewNumber.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.textViewNumber.setText(String.valueOf(position+1));
			holder.textViewNumber.setVisibility(View.VISIBLE);
		}
		holder.textViewCoordrN.setText(strNoth);
		holder.textViewCoordrE.setText(strEath);
		holder.textViewCoordrH.setText(strHigh);
		
		return view;
	}

	@Override
	public CheckBox getCheckBoxView(View view) {
		return (CheckBox) view.findViewById(R.id.checkTemplateIsSelected);
	}

	@Override
	public int getListViewCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public void setListviewRemove(int position) {
		if (null != mItems) {
			// Removing shifts later points up one place, so their numbers change on the next
			// redraw.
			mItems.remove(position);
		}
	}

	@Override
	public void setListviewSeclectItem() {
		StakeoutItem TempItem = new StakeoutItem();
		// Opens the edit dialog prefilled with the selected point; the result comes back through
		// onCoordinatePointAddListener with identifier 2 and replaces the entry at that same
		// index.
		TempItem = mItems.get(mnSeclectItem);
		setListViewEditData(TempItem);
	}
	
	/**
	 * Sums each axis over all points, then divides each sum by the point count. Example: (10, 20,
	 * 5) and (12, 22, 7) give sums 22, 42, 12 and means 11, 21, 6. Needs a non-empty list, which
	 * onCaculate checks.
	 */
	private void AverageCalculate()
	{ 
		double dNoth = 0;
		double dEath = 0;
		double dHigh = 0;
		for(StakeoutItem tempItem:mItems)
		{
			dNoth += tempItem.north;
			dEath += tempItem.east;
			dHigh += tempItem.high;
		}
		// All three sums being zero is reported as a failure; this also happens for non-zero
		// points whose values cancel, such as north 5 and -5 with east and height cancelling too.
		if(dNoth == 0 && dEath == 0 && dHigh == 0)
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
		}
		else
		{
			showResultUI(true);
			String strShowResult;
			TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
			strShowResult = getResources().getString(R.string.RoadDesignStakeoutItemInfoNorth)
					+ ":"
					+ String.format(Locale.ENGLISH,CommonFunction.stringFormat,dNoth/mItems.size())
					+ "\n"
					+ getResources().getString(
							R.string.RoadDesignStakeoutItemInfoEast)
					+ ":"
					+ String.format(Locale.ENGLISH,CommonFunction.stringFormat,dEath /mItems.size())
					+ "\n"
					+ getResources().getString(R.string.setting_coordinate_system_height)
					+ ":"
					+ String.format(Locale.ENGLISH,CommonFunction.stringFormat,dHigh/mItems.size())
					+ "\n";
			textViewCaculateResult.setText(strShowResult);
			ScrollView scrollViewTramformParameter = (ScrollView)findViewById(R.id.scrollViewResult);
			if (scrollViewTramformParameter!= null)
			{
				// Scrolls to the bottom so the newly filled result is in view.
				scrollViewTramformParameter.fullScroll(View.FOCUS_DOWN);
			}
		}
	}
	
	private void showResultUI(boolean show)
	{
		View resultShowView = findViewById(R.id.layoutResult);
		if (resultShowView != null)
		{
			resultShowView.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	
	private void onAddCoordinate()
	{
		// Mode 1 with zero defaults is the value the callback treats as a new point.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint), 1, 0, 0, 0);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}
	
	private void setListViewEditData(StakeoutItem item)
	{
		// Mode 2 is the value the callback treats as an edit of the selected point.
		ToolCalculateCoordinatePointAddDialog dialog = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutEditPoint), 2, item.north, item.east, item.high);
		dialog.show(getFragmentManager(), "CoordinatePointAdd");
	}

	@Override
	public void onCoordinatePointAddListener(int uniqueIdentifier,
			double dNoth, double dEast, double dhigh) {
		// 1: new point, 2: edit the selected point
		if(uniqueIdentifier == 1)
		{
			StakeoutItem item = new StakeoutItem();
			item.north = dNoth;
			item.east = dEast;
			item.high = dhigh;
			mItems.add(item);
		}
		else if(uniqueIdentifier == 2)
		{
			StakeoutItem saveItem = new StakeoutItem();
			saveItem.north = dNoth;
			saveItem.east = dEast;
			saveItem.high = dhigh;
			// Replaces the entry with a new object instead of changing the old one in place.
			mItems.set(mnSeclectItem, saveItem);
		}
		super.onInitOrChange();
		super.setShowRemove(false);
	}

	@Override
	public void onExternalCoordinatePointListener(int uniqueIdentifier,Boolean bExternal) {
	}

	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data) {
        // 100 is the identifier passed in onAdd. Index 0 opens manual entry, 1 takes the current
        // external coordinate, and 2 opens the survey point manager with request code 111.
        if(uniqueIdentifier == 100)
        {
            switch (selectIndex)
            {
                case 0:
                    //Add points
                    onAddCoordinate();
                    break;
                case 1:
                {
                    double[] srcCoorGet;

                    srcCoorGet = mExternalCoordinateManage.getENHCoor();

                    // Only an array of exactly three values is taken, in north, east, height
                    // order; anything else adds nothing.
                    if (srcCoorGet.length == 3) {
                        StakeoutItem item = new StakeoutItem();
                        item.north = srcCoorGet[0];
                        item.east = srcCoorGet[1];
                        item.high = srcCoorGet[2];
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
                default:
                    break;
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// receive data
		if (null != data) {
			Bundle extras = data.getExtras();
			if (requestCode == 111) {
				String strNoth = extras.getString("ItemNorth");
				String strEath = extras.getString("ItemEast");
				String strHigh = extras.getString("ItemHigh");

				String[] Noth = getStringSpilt(strNoth);
				String[] Eath = getStringSpilt(strEath);
				String[] High = getStringSpilt(strHigh);

				// The three split arrays are paired by index and the north array sets the count,
				// so the east and height arrays need at least as many entries. Text that does not
				// parse makes Double.valueOf throw NumberFormatException.
				for (int i = 0; i < Noth.length; i++) {
					StakeoutItem item = new StakeoutItem();
					item.north = Double.valueOf(Noth[i]);
					item.east = Double.valueOf(Eath[i]);
					item.high = Double.valueOf(High[i]);
					mItems.add(item);
				}
				super.onInitOrChange();
				super.setShowRemove(false);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCaculate() {
		// An empty list is rejected here, because averaging it would divide by zero.
		if(mItems.size() == 0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
			showResultUI(false);
		}
		else
		{
			AverageCalculate();
		}
	}

	@Override
	protected void onAdd() {
		// The 100 passed here is the identifier checked in onCustomDialogSingleSelectedListener.
		mExternalCoordinateManage.onCustomDialogSelected2(-1,100);
	}

	@Override
	protected void setCommonStatue() {
		// The save bar is hidden for this screen.
		findViewById(R.id.barSave).setVisibility(View.GONE);
	}

}
