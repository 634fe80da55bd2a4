/*
 * Plain holder for one track's type, name, visibility flag, drawn polyline and remark list; the
 * defaults are -1, empty, hidden and null.
 */
package com.garnovex.track;

import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.southcxxlib.utility.TrackRemarkNode;

import java.util.List;

public class TrackFileNode {

	public TrackFileNode()
	{
		
	}
	
	public int nTrackType = -1;
	public String strTrackName = "";
	public boolean bDisplay = false;
	public DrawPolylineObject mPolyline = null;
	public List<TrackRemarkNode> mRemarkNodeList = null;
}
