/*
 * Collects a list of plane points and computes the area and length of the polygon they form.
 * Points arrive by three routes picked through identifier 10 after onAdd: manual entry in
 * ToolCalculateCoordinatePointAddDialog, a single coordinate from CustomExternalCoordinateManage,
 * or several points returned under request code 111 in onActivityResult. Each route changes mItems
 * and then calls onInitOrChange and setShowRemove(false) on the base class, which reads the list
 * through the adapter overrides here. onCaculate rejects an empty list; otherwise AverageCalculate
 * feeds the north and east values into a DrawPolygonObject and shows its length and area.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomExternalCoordinateManage;
import com.garnovex.customwidget.CustomListviewAdapterCaculateActivity;
import com.garnovex.customwidget.SelectTemplateDialog;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawPolygonObject;

import java.util.ArrayList;
import java.util.Locale;

public class ToolCalculateAreaCalculateActivity extends CustomListviewAdapterCaculateActivity
	implements View.OnClickListener,
	ToolCalculateCoordinatePointAddDialog.onCoordinatePointAddListener,
	SelectTemplateDialog.onCustomDialogSelectedListener
	{
	/**
	 * One list entry; only north and east feed the calculation, while high is listed and passed to
	 * the edit dialog but has no effect on the area.
	 */
	protected static class StakeoutItem implements Parcelable{
		public String pointName="";
		public double north;
		public double east;
		public double high;	
		public StakeoutItem(){
		}
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * The write order here must match the read order in the Parcel constructor below, or
		 * values land in the wrong fields.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(pointName);
			dest.writeDouble(north);
			dest.writeDouble(east);
			dest.writeDouble(high);
		}
		public StakeoutItem(Parcel in){
			pointName = in.readString();
			north = in.readDouble();
			east = in.readDouble();
			high = in.readDouble();
		}
		public static final Parcelable.Creator<StakeoutItem> CREATOR = new Parcelable.Creator<StakeoutItem>() {
			public StakeoutItem createFromParcel(Parcel source) {
				return new StakeoutItem(source);
			}
			public StakeoutItem[] newArray(int size) {
				return new StakeoutItem[size];
			}
		};
	}
	
	/**
	 * Backing list for the adapter; positions here are the list positions shown on screen and the
	 * ones mnSeclectItem refers to.
	 */
	protected ArrayList<StakeoutItem> mItems = new ArrayList<StakeoutItem>();
	/**
	 * Reused across calculations, so AverageCalculate clears it before refilling.
	 */
	DrawPolygonObject mListObject = new DrawPolygonObject(-1);
	
	private CustomExternalCoordinateManage mExternalCoordinateManage = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Both fields are set before super.onCreate, so they already hold their values while the
		// base class's onCreate runs.
		nRoomView = R.layout.layout_tool_calculate_average_calculate;
		mstrNodataShow = getResources().getString(R.string.ToolCalculateAreaNoTip);
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.ToolCalculateAreaTitle);	
		mExternalCoordinateManage = CustomExternalCoordinateManage.GetInstance(this);
		// Turns on picking more than one point, which matches the multi-value strings parsed in
		// onActivityResult.
		mExternalCoordinateManage.setSelectMorePoint(true);
	}
	
	public static class ViewHolder {
		TextView textViewNumber;
		TextView textViewCoordrN;
		TextView textViewCoordrE;
		TextView textViewCoordrH;
	}
	@Override
	public View getListviewAdapterView(int position, View convertView,ViewGroup parent, LayoutInflater mInflater) {
		View view;
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; otherwise the holder cached
		// in the view's tag is reused.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.layout_tool_calculate_average_calculate_item, null);
			holder = new ViewHolder();
			holder.textViewNumber=(TextView) view.findViewById(R.id.textViewNumber);
			holder.textViewCoordrN =(TextView) view.findViewById(R.id.textViewTransformParameterGroundX);
			holder.textViewCoordrE =(TextView) view.findViewById(R.id.textViewTransformParameterPlaneX);
			holder.textViewCoordrH =(TextView) view.findViewById(R.id.textViewTransformParameterHRMS);			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		StakeoutItem TempItem = new StakeoutItem();
		TempItem = mItems.get(position);
		String strResultCoordrN=String.format(Locale.ENGLISH,CommonFunction.stringFormat,TempItem.north);
		String strResultCoordrE=String.format(Locale.ENGLISH,CommonFunction.stringFormat, TempItem.east);
		String strResultCoordrH=String.format(Locale.ENGLISH,CommonFunction.stringFormat, TempItem.high);
		// In list status 1 the sequence number is hidden but keeps its space (INVISIBLE, not
		// GONE), so the columns stay aligned.
		if(mCurrentListViewStatus == 1)
		{
			holder.textViewNumber.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.textViewNumber.setText(String.valueOf((position+1)));
			holder.textViewNumber.setVisibility(View.VISIBLE);
		}
		holder.textViewCoordrN.setText(strResultCoordrN);
		holder.textViewCoordrE.setText(strResultCoordrE);
		holder.textViewCoordrH.setText(strResultCoordrH);
		return view;
	}
	@Override
	public CheckBox getCheckBoxView(View convertView) {
		return (CheckBox) convertView.findViewById(R.id.checkTemplateIsSelected);
	}	
	@Override
	public int getListViewCount() {
		// A null list counts as empty.
		return mItems!=null?mItems.size():0;
	}
	@Override
	public void setListviewRemove(int position) {
		if(mItems != null){
			mItems.remove(position);
		}
	}
	@Override
	public void setListviewSeclectItem(){
		StakeoutItem TempItem = new StakeoutItem();
		// Edits the item at mnSeclectItem; the dialog reply in onCoordinatePointAddListener writes
		// back to the same index, so that index must not change while the dialog is open.
		TempItem = mItems.get(mnSeclectItem);		
		setListViewEditData(TempItem);
	}
	private void AverageCalculate()
	{
		// One-element arrays act as out parameters that GetLengthAndArea fills.
		double dLength[] = new double[1];
		double dArea[] = new double[1];
		mListObject.ClearPt();
		for(int i = 0;i<mItems.size();i++)
		{
			StakeoutItem TempItem = new ToolCalculateAreaCalculateActivity.StakeoutItem();
			TempItem = mItems.get(i);
			DrawNode CoordPt = new DrawNode();
			CoordPt.dCoordN = TempItem.north;
			CoordPt.dCoordE = TempItem.east;	
			mListObject.AddPoint(CoordPt);
		}
		// Height is never passed on, so the result depends only on north and east.
		mListObject.GetLengthAndArea(dLength, dArea);		
		// If both values are zero the calculation is treated as failed and any earlier result is
		// hidden; one nonzero value is enough to show the panel.
		if(dArea[0] == 0 && dLength[0] == 0)
		{
			ShowTipsInfo(getString(R.string.CustomCaculateFaileResultZero));
			showResultUI(false);
			return;
		}
		else
		{
			showResultUI(true);
		}
		TextView textViewCaculateResult = (TextView)findViewById(R.id.textViewCaculateResult);
		String strShowResult = "";
		// Area and length each go through their unit helper, are followed by their unit string,
		// and each line ends with a newline.
		strShowResult= getResources().getString(R.string.ToolCalculateResultArea)+":"+
				String.format(Locale.ENGLISH,CommonFunction.stringFormat,CommonFunction.getAreaFromSqMeter(dArea[0]))+
                CommonFunction.getUnitAreaString()+"\n"+
                getResources().getString(R.string.ToolCalculateResultLength)+":"+
                String.format(Locale.ENGLISH,CommonFunction.stringFormat,CommonFunction.getLengthFromMeter(dLength[0]))+
                CommonFunction.getUnitLengthString()+"\n";
		textViewCaculateResult.setText(strShowResult);
		ScrollView scrollViewTramformParameter = (ScrollView)findViewById(R.id.scrollViewResult);
        if(scrollViewTramformParameter != null)
        {
      	  // Scrolls to the bottom so the new result is in view.
      	  scrollViewTramformParameter.fullScroll(ScrollView.FOCUS_DOWN);
        }
	}
	private void showResultUI(boolean bShow){
		View resultShowView = findViewById(R.id.layoutResult);
		if(resultShowView!= null){
			resultShowView.setVisibility(bShow ? View.VISIBLE : View.GONE);
		}
	}

	
	//增加点
	private void onAddCoordinate()
	{
		// Mode 1 with zero coordinates opens the dialog empty for a new point; the reply comes
		// back in onCoordinatePointAddListener with identifier 1.
		ToolCalculateCoordinatePointAddDialog dialogCoordinatePointAdd = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint), 1,0,0,0);	
		dialogCoordinatePointAdd.show(getFragmentManager(), "CoordinatePointAdd");
	}
	//编辑点
	private void setListViewEditData(StakeoutItem DataItem)
	{
		// Mode 2 fills the dialog with the coordinates of the point being edited.
		ToolCalculateCoordinatePointAddDialog dialogCoordinatePointAdd = ToolCalculateCoordinatePointAddDialog.newInstance(getString(R.string.TitleSettingStakeoutEditPoint), 2,DataItem.north,DataItem.east,DataItem.high);	
		dialogCoordinatePointAdd.show(getFragmentManager(), "CoordinatePointAdd");
		
	}	
	@Override
	public void onCoordinatePointAddListener(int uniqueIdentifier, double dNoth,
			double dEast, double dhigh) {
		StakeoutItem mTemp = new StakeoutItem();
		mTemp.north = dNoth;
		mTemp.east = dEast;
		mTemp.high = dhigh;
		// Identifier 1 appends and 2 replaces the selected item; the new item always has an empty
		// name, and any other identifier leaves the list unchanged but still refreshes it.
		if(uniqueIdentifier == 1)
		{
			mItems.add(mTemp);
		}
		if(uniqueIdentifier ==2 )
		{
			mItems.set(mnSeclectItem, mTemp);
		}
		super.onInitOrChange();
		super.setShowRemove(false);
	}
	@Override
	public void onCustomDialogSingleSelectedListener(int uniqueIdentifier,int nSelectIndex, ArrayList<String> arrayList) 
	{		
		if(uniqueIdentifier == 10)
		{
			switch(nSelectIndex)
			{
			case 0:
				onAddCoordinate();							
				break;
			case 1:
			{
				// Index 0 is taken as north, 1 as east and 2 as height; an array of any other
				// length is ignored and nothing is added.
				double[] srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if (srcExtentGet.length == 3) {
					StakeoutItem mTemp = new StakeoutItem();
					mTemp.north = srcExtentGet[0];
					mTemp.east = srcExtentGet[1];
					mTemp.high = srcExtentGet[2];
					mItems.add(mTemp);

					super.onInitOrChange();
					super.setShowRemove(false);
				}
			}
				break;
			case 2:
				// Request code 111 must match the branch in onActivityResult that reads the
				// returned points.
				mExternalCoordinateManage.onIntentSurveyPointManager(111);
				break;
			}
		}
		
	}
	@Override
	public void onExternalCoordinatePointListener(int uniqueIdentifier,
			Boolean bExternal) {

		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataReceive) {
		// A null Intent returns at once, before super.onActivityResult is reached.
		if(dataReceive == null )
		{
			return;
		}
		else
		{
			Bundle bundleReceive = dataReceive.getExtras();
			if(requestCode == 111)
			{
				String strNoth = bundleReceive.getString("ItemNorth");
				String strEath = bundleReceive.getString("ItemEast");
				String strHigh = bundleReceive.getString("ItemHigh");
				// The three strings are split in parallel, and entry i of each array makes up one
				// point.
				String Noth[] = getStringSpilt(strNoth);
				String East[] = getStringSpilt(strEath);
				String High[] = getStringSpilt(strHigh);
				// The north array sets the loop count, so the east and high arrays need at least
				// as many entries; a non-numeric entry makes Double.valueOf throw
				// NumberFormatException.
				for(int i =0;i<Noth.length;i++)
				{
					StakeoutItem mTemp = new StakeoutItem();
					mTemp.north  = Double.valueOf(Noth[i]);
					mTemp.east = Double.valueOf(East[i]);
					mTemp.high = Double.valueOf(High[i]);
					mItems.add(mTemp);
				}
		        // The list is refreshed once, after all returned points are appended.
		        super.onInitOrChange();
		        super.setShowRemove(false);

			}			
		}
		super.onActivityResult(requestCode, resultCode, dataReceive);
	}
	@Override
	protected void onCaculate() {
		// An empty list is rejected before any polygon work, with its own message and the result
		// panel hidden.
		if(mItems.size() == 0)
		{
			ShowTipsInfo(getString(R.string.SurfaceManagerOperationDenyForNoData));
			showResultUI(false);
			return;
		}
		else
		{
			AverageCalculate();
		}
	}
	@Override
	protected void onAdd() {
		 // Passes identifier 10 to the coordinate manager, the value
		 // onCustomDialogSingleSelectedListener checks; reply indices 0, 1 and 2 select manual
		 // entry, external coordinate and survey point manager.
		 mExternalCoordinateManage.onCustomDialogSelected2(-1,10);
	}
	@Override
	protected void setCommonStatue(){
		// The save bar is hidden on this screen.
		findViewById(R.id.barSave).setVisibility(View.GONE);
	}
}
