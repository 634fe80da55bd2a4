/*
 * Edits one stakeout point file as a paged list. The file is named by the "StakeoutFileName" extra
 * and lives in the project's stakeout data directory; it is loaded into mPointManage, and each row
 * shows a point's name, north, east and height. Points can be added in several ways: typed into a
 * dialog, taken from the external coordinate manager's current coordinate, returned from the
 * survey point manager under request code 111, or imported from an .spd file in the input
 * directory. Rows can also be edited or removed. The paging overrides map page positions to record
 * indices in mPointManage. Completing the screen or a state save clears stake flags, writes the
 * file, registers it with SurveyStakeManage and uploads it.
 */
package com.garnovex.basic.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.CustomExternalCoordinateManageNew;
import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basiccommon.SynServerFileManager;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.curvelib.CStakePointManage;
import com.garnovex.curvelib.tagCurveNode;
import com.garnovex.customtemplete.CommonManagerPageListActivity;
import com.garnovex.customwidget.CustomAlertNewDialog;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.project.ProjectManage;
import com.garnovex.stakeout.SurveyStakeManage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class UserItemPageStakeoutManagerNewPointFileActivity extends CommonManagerPageListActivity implements CustomSelectTemplateDialog.onNewCustomDialogSelectedListener, UserItemPageStakeoutManagerNewPointDialog.onStakeoutNewPointListener
{
	/**
	 * Holds the only in-memory copy of the points. Rows, edits and deletes all address it by
	 * record index, and it reaches disk only through saveFile.
	 */
	CStakePointManage mPointManage = new CStakePointManage();
	private String mFileName = "";
	/**
	 * Record index, not list position, of the last clicked row. It is -1 until the first click.
	 * listItemClick and the edit callback (uniqueIdentifier 2) read it.
	 */
	private int mnSeclectItem = -1;
	
	private CustomExternalCoordinateManageNew mExternalCoordinateManage = null;
	
	/**
	 * Cached result of the most recent getPrePointName call.
	 */
	private String mStrNextName = "";
	
	// entries of the per-item action dialog (edit, remove)
	private ArrayList<String> mItemArrayList = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The tip is assigned before super.onCreate, so it is already set while the base class
		// runs its own setup.
		mstrNoDataTip = getResources().getString(R.string.PointFileOperationDenyForNoData);
		
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String fileName = intent.getStringExtra("StakeoutFileName");
		// A missing or empty extra leaves mFileName as "", so the path built below ends in the
		// directory followed by "/".
		if(fileName != null && !fileName.isEmpty())
		{
			mFileName = fileName;
		}
		
		getActionBar().setTitle(getString(R.string.TitleSettingStakeoutPointFile) + " - " + mFileName);
		
		mExternalCoordinateManage = CustomExternalCoordinateManageNew.GetInstance(this);
		// Configures the shared coordinate manager before onAdd and the add branches use it.
		mExternalCoordinateManage.setSelectMorePoint(true);

		String strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), mFileName);
		mPointManage.OpenPointFile(strFilePath);
		// Fills the list from the file that was just opened.
		refreshUI(true);

		mItemArrayList.clear();
		mItemArrayList.add(getString(R.string.menu_edit));
		mItemArrayList.add(getString(R.string.menu_remove));
		
		// Import is reached through the add menu's fourth choice (selectIndex 3), so these buttons
		// are hidden.
		findViewById(R.id.btImport).setVisibility(View.GONE);
		findViewById(R.id.btExport).setVisibility(View.GONE);
	}

	// suggests the name following the last point's name
	private String getPrePointName()
	{
		// Reads the last point (index count - 1) and derives the next name from its name with step
		// 1. The result is also stored in mStrNextName.
		tagCurveNode tempCurveNode = new tagCurveNode();
		mPointManage.GetStakeNodeItem(mPointManage.GetStakeNodeCount()-1, tempCurveNode);
		mStrNextName = CommonFunction.GetNextName(tempCurveNode.getName(), 1);
		if(mStrNextName.isEmpty())
			mStrNextName = "Pt1";
		return mStrNextName;
	}

	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);	
		// Besides the file name, the points are written, registered and uploaded whenever the
		// system saves state.
		outState.putString("FileName", mFileName);
		saveFile();
	}
	
	private void saveFile()
	{
		// Uses the same path rule as onCreate. The save happens before addStakeFile and the
		// upload, so both see the new contents.
		String strFilePath = String.format("%s/%s", ProjectManage.GetInstance().GetStakeoutDataDirectory(), mFileName);
		// clear the "already staked" flags before saving
		for(int i=0;i<mPointManage.GetStakeNodeCount();i++)
		{
			// Every point is stored with its already-staked flag cleared.
			mPointManage.SetAlreadyStakeMask(i, false);
		}
		mPointManage.SavePointFile(strFilePath);
		SurveyStakeManage.GetInstance().addStakeFile(strFilePath);
		SynServerFileManager.GetInstance(this).uploadSingleFile(strFilePath);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);	
		mFileName = savedInstanceState.getString("FileName");
	}
	
	//完成
	private void onComplete()
	{
		// An empty file is never saved from here; the user only sees a tip.
		if(mPointManage.GetStakeNodeCount() == 0)
		{
			ShowTipsInfo(getString(R.string.TitleSettingStakeoutNoDataCanNotDoIt));
		}
		else
		{
			saveFile();
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
	        // Calls super.finish directly, which skips the overridden finish's status check and
	        // its transition animation.
	        super.finish();
		}
	}

	@Override
	public int getItemsCount() 
	{
		// Returns 0 when mPointManage is null.
		return mPointManage==null ? 0 : mPointManage.GetStakeNodeCount();
	}
	
	
	@Override
	public ArrayList<String> readListHeadItemsFromWhere() 
	{
		// These four headers match the four columns built in getIndexDataArray.
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.TitleSettingStakeoutPointName));
		list.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head0));
		list.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head1));
		list.add(getString(R.string.SurfaceManagerIteInfoCoorType1Head2));
		return list;
	}

	@Override
	public void ResetEveryPageOffestArray() 
	{
		// Records each page's first record index. For example, if GetCountSpecialPage gives 10, 10
		// and 5 for 25 records, the offsets are 0, 10 and 20.
		int nRecordIndex = 0;
		int nValidItemNums = 0;
		mEveryPageOffestArray.clear();
		for(int i=0;i<mPagesCount;i++)
		{
			for(int j=0;j<GetCountSpecialPage(i)&&nRecordIndex< mRecordCount;j++)
			{
				// isValidData is always true, so no record is filtered and nValidItemNums ends
				// equal to the records visited.
				boolean isValidData = true;
				
				if(isValidData && j==0)
				{
					mEveryPageOffestArray.add(nRecordIndex);
				}
										
				nRecordIndex++;
				
				if(isValidData)
					nValidItemNums++;
			}
		}
		
		if(nValidItemNums != mRecordCount)
		{
			mRecordCount = nValidItemNums;
			// Ceiling division. For example, 25 records at 10 per page gives 2 + 1 = 3 pages.
			mPagesCount = mRecordCount / mMaxShowLinesPage + (mRecordCount % mMaxShowLinesPage==0 ? 0 : 1);
		}
	}

	@Override
	public void ResetPageItemsIndex(int pageIndex) 
	{
		// A page index past the offsets leaves mPageItemsIndex unchanged.
		if(pageIndex < mEveryPageOffestArray.size())
		{
			int pageItemsCount = GetCountSpecialPage(pageIndex);
			int nRecordIndex = mEveryPageOffestArray.get(pageIndex);
			mPageItemsIndex.clear();

			// Page rows map to consecutive record indices starting at that page's offset.
			for(int i=0;i<pageItemsCount;i++,nRecordIndex++)
			{
				boolean isValidData = true;
				
				if(isValidData)
				{
					mPageItemsIndex.add(nRecordIndex);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        MenuInflater inflater = getMenuInflater();
        
        // style the menu item views created by the inflater
        if(getLayoutInflater().getFactory() == null)
        {
        	getLayoutInflater().setFactory(new LayoutInflater.Factory() 
        	{
				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) 
				{
					// Only these two menu item view classes are restyled. Returning null for any
					// other view, or after an inflation error, lets the inflater create it
					// normally.
					if(name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") || 
							name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView"))
					{
						final LayoutInflater layoutInflater = getLayoutInflater();
						try 
						{
							View view = layoutInflater.createView(name,null, attrs);
							if (view instanceof TextView) 
							{
								((TextView) view).setTextColor(getResources().getColor(R.color.action_bar_menu_text_color));
								((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.menu_text_size));
								((TextView) view).setTypeface(Typeface.DEFAULT);
							}
							
							return view;
						} 
						catch (InflateException e) 
						{
							e.printStackTrace();
						} 
						catch (ClassNotFoundException e) 
						{
							e.printStackTrace();
						}
					}
					
					return null;
				}
			});
        }
        
        // The complete item is inflated only in list status 0. In other statuses the menu stays
        // empty.
        if(mCurrentListViewStatus == 0)
        	inflater.inflate(R.menu.template_title_menu_complete, menu);

        return true;
     }
	    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	 {
		final int itemId = item.getItemId();
		if (android.R.id.home == itemId) 
		{
            // The home button goes through the overridden finish, so it may only leave the current
            // mode instead of closing.
            finish();
    	} 
		else if (R.id.itemComplete == itemId) 
		{
    		onComplete();
    	}

		return true;
	}
	    
	@Override
	public void finish() 
	{
		// In a non-zero status, back first returns the list to status 0. Only a second call closes
		// the screen with RESULT_OK, and that path does not call saveFile.
		if(mCurrentListViewStatus != 0)
		{
			SetActionBarStatus(0);
			ShowUITips(false);						
		}
		else
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			super.finish();					
			overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);
		}
	}
	
	protected void onAdd()
	{
		// Identifier 100 is the value onNewCustomDialogSingleSelectedListener handles as the
		// choice of how to add a point.
		mExternalCoordinateManage.onCustomDialogSelected3(-1, 100);
	}
		
	@Override
	public ArrayList<String> getIndexDataArray(int recordIndex) 
	{
		// Only the upper bound is checked here.
		if(recordIndex>=mPointManage.GetStakeNodeCount())
			throw new IndexOutOfBoundsException();
		
		tagCurveNode tempCurveNode = new tagCurveNode();
		mPointManage.GetStakeNodeItem(recordIndex, tempCurveNode);
		ArrayList<String> itemsData = new ArrayList<String>();
		itemsData.add(tempCurveNode.getName());
		// Locale.ENGLISH keeps a dot as the decimal separator on any device locale. North and east
		// use stringFormat_4, height uses stringFormat.
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getNorth()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat_4, tempCurveNode.getEast()));
		itemsData.add(String.format(Locale.ENGLISH, CommonFunction.stringFormat, tempCurveNode.getHeight()));		
		return itemsData;
	}
	
	private void OnImport()
	{
		// Lists the .spd files in the input directory.
		File []temFiles = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetInputDataDirectory(), "spd");
		if(temFiles!=null && temFiles.length>0)
		{
			ArrayList<String> selectString = new ArrayList<String>();
			for(int i=0;i<temFiles.length;i++)
				selectString.add(temFiles[i].getName());
			// The file names become the selection data. The uniqueIdentifier 0 branch later opens
			// data.get(selectIndex) from the same directory.
			CustomSelectTemplateDialog singleDialog = CustomSelectTemplateDialog.newInstance(getString(R.string.TitleSettingStakeoutImportData), selectString, -1, 0);
			singleDialog.show(getFragmentManager(), "singleDialog");
		}
		else
		{
			String strFormatString = getString(R.string.StakePointFileImportNoData);
			String showTxtString = String.format(strFormatString,
					ProjectManage.GetInstance().GetInputDataDirectory());
			Toast.makeText(this, showTxtString, Toast.LENGTH_SHORT).show();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataReceive)
	{
		// A null result intent is ignored entirely, including the super call.
		if(dataReceive != null)
		{
			Bundle bundleReceive = dataReceive.getExtras();
			// 111 is the request code sent by the selectIndex 2 branch. Each extra is split into a
			// parallel array, and index i across the four arrays forms one point.
			if(requestCode == 111)
			{
				String strName = bundleReceive.getString("ItemName");
				String strNoth = bundleReceive.getString("ItemNorth");
				String strEath = bundleReceive.getString("ItemEast");
				String strHigh = bundleReceive.getString("ItemHigh");
				String []Name = getStringSpilt(strName);
				String []Noth = getStringSpilt(strNoth);
				String []Eath = getStringSpilt(strEath);
				String []High = getStringSpilt(strHigh);
				// The north array sets the count, and every value must parse as a double.
				for(int i=0;i<Noth.length;i++)
				{
					tagCurveNode tempCurveNode = new tagCurveNode();
					tempCurveNode.setName(Name[i]);
					tempCurveNode.setNorth(Double.valueOf(Noth[i]));
					tempCurveNode.setEast(Double.valueOf(Eath[i]));
					tempCurveNode.setHeight(Double.valueOf(High[i]));
					mPointManage.AddStakeNodeItem(tempCurveNode);	
				}
				
				super.refreshUI(false);
			}
			
			super.onActivityResult(requestCode, resultCode, dataReceive);
		}
	}
	
	@Override
	public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier,int selectIndex, ArrayList<String> data) 
	{
		if(uniqueIdentifier == 0)
		{
			// import "name,north,east,height" lines, skipping malformed ones
			File temReadData = new File(ProjectManage.GetInstance().GetInputDataDirectory(),data.get(selectIndex));
			String strLine;
			try{
				// Reads the file as GB2312 and expects "name,north,east,height" per line, ignoring
				// any extra fields. For example, "P1,100.5,200.25,10" adds P1 with N 100.5, E
				// 200.25 and H 10. An I/O error is shown as a toast; points read before it stay,
				// and the list still refreshes.
				InputStreamReader reader=new InputStreamReader(new FileInputStream(temReadData),"GB2312");
				BufferedReader inStreamReader = new BufferedReader(reader);
				strLine = inStreamReader.readLine();
				while (strLine != null)
				{
					// String.split drops trailing empty fields, so "P1,1,2," yields three fields
					// and the line is skipped.
					String []strings = strLine.split(",");
					if (strings.length < 4)
					{
						strLine = inStreamReader.readLine();
						continue;
					}
					
					tagCurveNode tempCurveNode = new tagCurveNode();
					tempCurveNode.setName(strings[0]);
					try
					{
						tempCurveNode.setNorth(Double.valueOf(strings[1]));
						tempCurveNode.setEast(Double.valueOf(strings[2]));
						tempCurveNode.setHeight(Double.valueOf(strings[3]));
					}
					catch(Exception e)
					{
						strLine = inStreamReader.readLine();
						continue;
					}
					
					mPointManage.AddStakeNodeItem(tempCurveNode);
					strLine = inStreamReader.readLine();
				}
	            inStreamReader.close();
	            reader.close();
			}
			catch(Exception e){Toast.makeText(this, String.valueOf(e.getLocalizedMessage()), Toast.LENGTH_SHORT).show();}
			
			super.refreshUI(false);
		}
		else if(uniqueIdentifier == 100)
		{
			if(selectIndex == 0)
			{
				// Mode 1 opens the dialog as an add, with the suggested name and zero values. The
				// result arrives in onStakeoutNewPoint.
				UserItemPageStakeoutManagerNewPointDialog dialog = UserItemPageStakeoutManagerNewPointDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),1,getPrePointName(),0.0,0.0,0.0,0.0);
				dialog.show(getFragmentManager(), "StakeoutNewPoint");
			}
			else if(selectIndex == 1)
			{
				// The point is added only when exactly three values come back. Element 0 is stored
				// as north, 1 as east and 2 as height.
				double []srcExtentGet = mExternalCoordinateManage.getENHCoor();
				if(srcExtentGet.length == 3)
				{					
					tagCurveNode tempCurveNode = new tagCurveNode();
					tempCurveNode.setName(getPrePointName());
					tempCurveNode.setNorth(srcExtentGet[0]);
					tempCurveNode.setEast(srcExtentGet[1]);
					tempCurveNode.setHeight(srcExtentGet[2]);
					mPointManage.AddStakeNodeItem(tempCurveNode);
					
					super.refreshUI(false);					
				}
			}
			else if(selectIndex == 2)
			{
				// The result returns to onActivityResult under request code 111.
				mExternalCoordinateManage.onIntentSurveyPointManager(111);
			}
			else if(selectIndex == 3)
			{		
				OnImport();				
			}
		}
	}
	
	@Override
	protected void setEditRemoveStatue()
	{
		// Hides the export bar while the list is in edit or remove mode.
		findViewById(R.id.barExport).setVisibility(View.GONE);
	}

	@Override
	public void deleteItem(int nIndex) 
	{
		// nIndex is a position on the current page. It is translated to a record index before
		// deleting.
		int recordIndex = mPageItemsIndex.get(nIndex);
		mPointManage.DeleteStakeNodeItem(recordIndex);
	}
	
	@Override
	public void onListItemClick(View view, int position) 
	{
		// Converts the row position to a record index and keeps it for the action chosen in the
		// dialog.
		mnSeclectItem = mPageItemsIndex.get(position);
		tagCurveNode tempCurveNode = new tagCurveNode();
		mPointManage.GetStakeNodeItem(mnSeclectItem, tempCurveNode);
		String strPointName = new StringBuilder(getString(R.string.SurveyPointFieldName)).append("-").append(tempCurveNode.getName()).toString();
		// -1 preselects nothing. Picking an entry runs listItemClick and closes the dialog.
		CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this).setTitle(strPointName).setSingleChoiceItems(mItemArrayList.toArray(new CharSequence[mItemArrayList.size()]),-1, 
				new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int select) 
			{
				listItemClick(select);
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.ProgramItemDialogTipCancel), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1) {}
		});	
		builder.show();
	}

	// 0: edit the selected point, 1: remove it
	private void listItemClick(int select)
	{
		if(select == 0)
		{
			tagCurveNode tempCurveNode = new tagCurveNode();
			mPointManage.GetStakeNodeItem(mnSeclectItem, tempCurveNode);
			// Mode 2 opens the dialog as an edit of the clicked point, passing -1.0 as the last
			// value. The result comes back to onStakeoutNewPoint with uniqueIdentifier 2.
			UserItemPageStakeoutManagerNewPointDialog dialog = UserItemPageStakeoutManagerNewPointDialog.newInstance(getString(R.string.TitleSettingStakeoutNewPoint),2,tempCurveNode.getName(),tempCurveNode.getNorth(),tempCurveNode.getEast(),tempCurveNode.getHeight(),-1.0);
			dialog.show(getFragmentManager(), "StakeoutNewPoint");
		}
		else if(select == 1)
		{	
			mPointManage.DeleteStakeNodeItem(mnSeclectItem);
			refreshUI(true);
		}
	}

	@Override
	public void onStakeoutNewPoint(int uniqueIdentifier, String strName,double dNoth, double dEath, double dHigth, double dMileage)
	{
		// Identifier 1 appends the point and identifier 2 replaces the clicked one. For any other
		// value the built node is dropped.
		tagCurveNode tempCurveNode = new tagCurveNode();
		tempCurveNode.setName(strName);
		tempCurveNode.setNorth(dNoth);
		tempCurveNode.setEast(dEath);
		tempCurveNode.setHeight(dHigth);
		if(uniqueIdentifier == 1)
		{
			mPointManage.AddStakeNodeItem(tempCurveNode);
			super.refreshUI(false);
		}
		else if(uniqueIdentifier == 2)
		{
			// mnSeclectItem holds the record index of the most recent list click.
			mPointManage.SetStakeNodeItem(mnSeclectItem, tempCurveNode);
			super.refreshUI(true);
		}
	}

	@Override
	protected int getImageInFront(int indext, int drawableId) 
	{
		// Every row gets the same point icon; both arguments are ignored.
		mndrawableId = R.drawable.ic_point_img;
		return mndrawableId;
	}
}
