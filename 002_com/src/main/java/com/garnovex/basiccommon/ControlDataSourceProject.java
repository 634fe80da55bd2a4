/*
 * Holds a list of project records, a current project and a selected dictionary name, and tells
 * registered listeners when these change. Items are made through NewProjectItem and kept in a list
 * that is created on first use. Setting a non-null current item fires the current-item event, and
 * deleting by index fires the count event. The content event is sent only when a caller invokes
 * UpdateProjectItemsContentChanged. Each event walks the listener list in registration order and
 * calls the matching callback.
 */
package com.garnovex.basiccommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ControlDataSourceProject {
	//ProjectItem
	public class ControlDataSourceProjectItem {
		private String mProjectNameString = null;
		private String mProjectCreatePersonNameString = null;
		private String mProjectCreateTime = null;
		private String mProjectRemark = "";
		private String mProjectCoverageNameString = null;
		private String mProjectCoordinateSystemNameString = null;
		private String mProjectThumbPath = null;
		
		public String GetProjectName() {
			if(mProjectNameString == null) {
				mProjectNameString = new String();
			}
			return mProjectNameString;
		}
		/**
		 * A null name is ignored and the old value kept, whereas the other setters store null as
		 * given.
		 */
		public void SetProjectName(String strProjectName) {
			if(strProjectName != null) {
				mProjectNameString = strProjectName;
			}
		}
		public String GetProjectCreatePersonName() {
			if(mProjectCreatePersonNameString == null) {
				mProjectCreatePersonNameString = new String();
			}
			return mProjectCreatePersonNameString;		
		}
		public void SetProjectCreatePersionName(String strProjectCreatePersonName) {
			mProjectCreatePersonNameString = strProjectCreatePersonName;
		}
		public String GetProjectCreateTime() {
			if(mProjectCreateTime == null) {
				mProjectCreateTime = new String();
			}
			return mProjectCreateTime;	
		}		
		public void SetProjectCreateTime(String time) {
			if(mProjectCreateTime == null) {
				mProjectCreateTime = new String();
			}
			mProjectCreateTime = time;
		}		
		public String GetProjectRemark() {
			return mProjectRemark;
		}
		public void SetProjectRemark(String remark) {
			mProjectRemark = remark;
		}	
		public void SetProjectCoverageName(String strProjectCoverageName){
			mProjectCoverageNameString = strProjectCoverageName;
		}
		public String GetProjectCoverageName() {
			if(mProjectCoverageNameString == null) {
				mProjectCoverageNameString = new String();
			}
			return mProjectCoverageNameString;
		}
		public void SetProjectCoordinateSystemName(String strProjectCoordinateSystemName) {
			if(mProjectCoordinateSystemNameString == null) {
				mProjectCoordinateSystemNameString = new String();
			}
			mProjectCoordinateSystemNameString = strProjectCoordinateSystemName;
		}
		public String GetProjectCoordinateSystemName() {
			if(mProjectCoordinateSystemNameString == null) {
				mProjectCoordinateSystemNameString = new String();
			}
			return mProjectCoordinateSystemNameString;
		}
		public void SetProjectThumbPath(String path) {
			mProjectThumbPath = path;
		}
		public String GetProjectThumbPath() {
			if(mProjectThumbPath == null) {
				mProjectThumbPath = new String();
			}
			return mProjectThumbPath;
		}		
	}
	private ControlDataSourceProjectItem mCurrentProjectItem = null;
	private LinkedList<ControlDataSourceProjectItem> mProjectItemsList;
	
	private String   mCurrentSelecyDictionaryNameString;
	 
	private LinkedList<OnControlDataSourceProjectObservable> mObserveList =
			new LinkedList<OnControlDataSourceProjectObservable>();
	public void AddObservable(OnControlDataSourceProjectObservable obervable) {
		if(obervable != null) {
			mObserveList.add(obervable);
		}
	}
	public void RemoveObservable(OnControlDataSourceProjectObservable obervable) {
		if(obervable != null) {
			mObserveList.remove(obervable);
		}
	}
	/**
	 * Listeners are notified inside the for-each loop, and null entries are swept only afterwards,
	 * because removing from the list while iterating it this way would throw
	 * ConcurrentModificationException.
	 */
	public void UpdateProjectCurrentItemChanged() {
		boolean IsNeedRemoveSomeData = false;
		for(OnControlDataSourceProjectObservable obervable: this.mObserveList) {
			if(obervable != null) {
				obervable.OnProjectCurrentItemChanged();
			}
			else {
				IsNeedRemoveSomeData = true;
			}
		}
		
		if(IsNeedRemoveSomeData) {
			RemoveObserveListUnVilidData();
		}
	}
	public void UpdateProjectItemsContentChanged() {
		boolean IsNeedRemoveSomeData = false;
		for(OnControlDataSourceProjectObservable obervable: this.mObserveList) {
			if(obervable != null) {
				obervable.OnProjectItemsContentChanged();
			}
			else {
				IsNeedRemoveSomeData = true;
			}
		}

		if(IsNeedRemoveSomeData) {
			RemoveObserveListUnVilidData();
		}
	}
	public void UpdateProjectItemsCountChanged() {
		boolean IsNeedRemoveSomeData = false;
		for(OnControlDataSourceProjectObservable obervable: this.mObserveList) {
			if(obervable != null) {
				obervable.OnProjectItemsCountChanged();
			}
			else {
				IsNeedRemoveSomeData = true;
			}
		}

		if(IsNeedRemoveSomeData) {
			RemoveObserveListUnVilidData();
		}
	}
	/**
	 * The iterator's own remove is used because it can drop elements during the walk without a
	 * concurrent modification failure.
	 */
	private void RemoveObserveListUnVilidData() {
		for (Iterator<OnControlDataSourceProjectObservable> e = this.mObserveList.iterator(); e.hasNext(); ) {
			OnControlDataSourceProjectObservable item = e.next();
			if(item == null) {
				e.remove();
			}
		}			
	}	
	//Create Project Item Information
	public ControlDataSourceProjectItem NewProjectItem(){
		return new ControlDataSourceProjectItem();
	}	
	/**
	 * The list is created on first use, so callers always get a live list they can change
	 * directly. Changes made that way send no event.
	 */
	public LinkedList<ControlDataSourceProjectItem> GetProjectItemsList() {
		if(mProjectItemsList == null) {
			mProjectItemsList = new LinkedList<ControlDataSourceProjectItem>();
		}
		return mProjectItemsList;
	}
	public ControlDataSourceProjectItem GetCurrentProjectItem() {
		return mCurrentProjectItem;
	}
	//Delete Some Item
	public void DeleteSomeProjectItems(ArrayList<Integer> indexArray){
		// Expects indices sorted ascending, without duplicates, in terms of the original list.
		// Each earlier removal shifts later items one place left, so the i-th index is reduced by
		// i. For indices [1, 3] on five items, index 1 is removed first, then 3 - 1 = 2, which is
		// the item that was first at 3. Indices at or past the shrinking size are skipped, and the
		// count event fires once if anything was removed.
		boolean isRemoveSomeData = false;
		for(int i=0;i<indexArray.size();i++){
			if((indexArray.get(i) - i) < GetProjectItemsList().size()){
				GetProjectItemsList().remove(indexArray.get(i)-i);
				isRemoveSomeData = true;
			}
		}
		
		if(isRemoveSomeData) {
			UpdateProjectItemsCountChanged();
		}
	}
	/**
	 * A null item is ignored and sends no event. A non-null item fires the event even when it is
	 * the same item as before.
	 */
	public void SetCurrentProjectItem(ControlDataSourceProjectItem item) {	
		if(item != null) {
			mCurrentProjectItem = item;
			UpdateProjectCurrentItemChanged();
		}
	}
	/**
	 * Stores the argument as given, null included, and the getter later turns null into an empty
	 * string.
	 */
	public void SetCurrentSelectDictionaryName(String dictionaryName){
		if (mCurrentSelecyDictionaryNameString == null){
			mCurrentSelecyDictionaryNameString = new String();
		}
		mCurrentSelecyDictionaryNameString = dictionaryName;
	}
	public String GetCurrentSelectDictionaryName(){
		if (mCurrentSelecyDictionaryNameString == null){
			mCurrentSelecyDictionaryNameString = new String();
		}
		return mCurrentSelecyDictionaryNameString;
	}
}
