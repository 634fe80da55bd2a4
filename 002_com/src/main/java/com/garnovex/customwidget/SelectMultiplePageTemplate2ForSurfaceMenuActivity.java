/*
 * Fills the pages from a dictionary menu tree: each page lists the submenu of the item chosen on
 * the previous page, and the result is the chosen text of every page. Entity and field indices are
 * read before the base onCreate runs, because that onCreate already asks GetSpecialPageData for
 * the first page.
 */
package com.garnovex.customwidget;

import android.content.Intent;
import android.os.Bundle;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntity;
import com.garnovex.southcxxlib.dicsvg.CGisDicEntityAttributeMenu;
import com.garnovex.southcxxlib.dicsvg.CMenuItemData;

import java.util.ArrayList;

public class SelectMultiplePageTemplate2ForSurfaceMenuActivity extends SelectMultiplePageTemplate2Activity
{
	private int mEntity; 
	private int mRecord;
	private int mfield;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{			
		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		ArrayList<Integer> temList;
		try
		{
			// The list must hold at least three integers, in the order entity, record, field; if
			// reading or the cast fails, the method returns before super.onCreate.
			@SuppressWarnings("unchecked")
			ArrayList<Integer> temSerializable = (ArrayList<Integer>) b.getBundle("data").getSerializable(ControlDataSourceGlobalUtil.main_template_list_data);
			temList = temSerializable;
		}catch(Exception e)
		{
			return;
		}
		mEntity = temList.get(0);
		mRecord = temList.get(1);
		mfield = temList.get(2);
		
		super.onCreate(savedInstanceState);
	}

	/**
	 * An empty or null choice list gives the field's top-level menu texts. Otherwise the first
	 * index picks a top-level item and each later index a sub item beneath the previous one; [1,3]
	 * walks to top item 1, then its sub item 3, and lists that item's children. A leaf yields an
	 * empty list, which ends the chain.
	 */
	@Override
	public ArrayList<String> GetSpecialPageData(ArrayList<Integer> prePagesSelect) 
	{		
		
		ArrayList<String> temList = new ArrayList<String>();;
		CGisDicEntity temDicEntity = ProjectManage.GetInstance().GetGisDicManage().GetDicEntity(mEntity);	
		CGisDicEntityAttributeMenu temMenuAttribute = new CGisDicEntityAttributeMenu();
		temDicEntity.GetEntityAttribute(mfield,temMenuAttribute);
		if(prePagesSelect == null || prePagesSelect.size() == 0)
		{
			for (int nI = 0; nI < temMenuAttribute.GetMeunSize(); nI++)
			{	
				String sItemGuid = temMenuAttribute.GetMeunItem(nI).getStrItem();						
				temList.add(sItemGuid);
			}
		}		
		else{
			CMenuItemData itemLastSelect = temMenuAttribute.GetMeunItem(prePagesSelect.get(0));
			for(int nI = 1;nI<prePagesSelect.size();nI++)
			{
				itemLastSelect = itemLastSelect.GetSubMeunItem(prePagesSelect.get(nI));
			}
			for(int nI = 0;nI<itemLastSelect.GetSubMeunSize();nI++)
			{
				String sItemGuid = itemLastSelect.GetSubMeunItem(nI).getStrItem();						
				temList.add(sItemGuid);
			}				
		}		
		return temList;
	}
	
	/**
	 * Maps each page's index to its text: data [["A","B"],["C"]] with indices [1,0] gives
	 * ["B","C"], returned under the list-data key instead of the indices.
	 */
	@Override
	public void setActivityResultData(ArrayList<ArrayList<String>> data, ArrayList<Integer> selectIndex)
	{
		Intent updata_accept = new Intent();
		ArrayList<String> selectLastString = new ArrayList<String>();
		for(int nI = 0;nI<selectIndex.size();nI++)
		{
			selectLastString.add(data.get(nI).get(selectIndex.get(nI)));
		}
		updata_accept.putExtra(ControlDataSourceGlobalUtil.main_template_list_data, selectLastString);
		setResult(RESULT_OK, updata_accept);	
	}
}
