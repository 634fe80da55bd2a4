/*
 * Holds one analysis result. Points are kept in one flat list and split into polygons by stored
 * start indices, and string field values are read back by position.
 */
package com.garnovex.gcvlayer;

import com.garnovex.draw.DrawNode;

import java.util.ArrayList;
import java.util.List;

public class AnalyzedResultItem {
	
	private List<DrawNode> mPolygonArray = new ArrayList<DrawNode>();
	/**
	 * Each entry is the point index where a polygon starts, so polygon i runs from entry i up to
	 * entry i+1, or to the end of the point list.
	 */
	private List<Integer> mPolygonFirstPtArray  = new ArrayList<Integer>();
	private List<String>  mValueArray = new ArrayList<String>();
	
	public AnalyzedResultItem() {
		super();
	}
	
	public void Clear() {
		mPolygonArray.clear();
	    mPolygonFirstPtArray.clear();
	    mValueArray.clear();
	}
	
	public void AddFieldValue(String strValue) {
		mValueArray.add(strValue);
	}
	
	public String GetFieldValue(int nIndex) {
		if (nIndex >= 0 && nIndex < mValueArray.size()) {
			return mValueArray.get(nIndex);
		}
		return "";
	}
	
	public int GetPolygonCount() {
		return mPolygonFirstPtArray.size();
	}
	

    public int GetPolygonFirstPtIndex(int nIndex) {
		if (nIndex >= 0 && nIndex < mPolygonFirstPtArray.size()) {
			return mPolygonFirstPtArray.get(nIndex);
		}
		return  -1;
	}
    
  	public int GetPointCount() {
        return mPolygonArray.size();
    }
  	
  	public void AddPoint(DrawNode node,Boolean bNewPolygon) {
        
  	  if (bNewPolygon) {
  		  // Recording the size before the add makes the entry point at this node; with 4 points
  		  // already stored, the new polygon starts at index 4.
  		  mPolygonFirstPtArray.add(mPolygonArray.size());
  	  }
  	  mPolygonArray.add(node);
    }
  	
    public DrawNode GetPoint(int nIndex) {
          // Unlike the other getters, an out-of-range index throws here instead of returning a
          // default.
          return mPolygonArray.get(nIndex);
   }
}
