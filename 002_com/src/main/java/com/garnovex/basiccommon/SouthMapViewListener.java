/*
 * Turns raw touch events into map gestures through a small mode state machine and forwards them to
 * a MapEventListener. It recognises taps, double taps within 300 ms, one-finger drags and
 * two-finger pinch zoom. It shares static flags with other code: UIStatePar.mMapCurrentIsCentral
 * for centering, and LayerConfigManage.mb_MAP_ACTION_MOVE, which is set while a finger is down.
 * Helper methods recenter the osmdroid map on a point or on the current location, or zoom to one
 * record's extent.
 */
package com.garnovex.basiccommon;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.garnovex.draw.DrawObject;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.draw.SouthMapView;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;
import com.garnovex.project.ProjectFileManage;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

public class SouthMapViewListener implements View.OnTouchListener {

    /**
     * When null, gestures are still tracked but nothing is reported.
     */
    MapEventListener mEventListener = null;
    
    /**
     * Last pointer position; each move reports its delta from here and then moves it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Finger spacing at the previous zoom step, so each zoom callback gets the ratio since the
     * last move.
     */
    private float mDistance; 
    /**
     * Time of a first tap still waiting for a second one; 0 means none is pending.
     */
    private long mFirstClickTime;
    private long mLastClickTime;
    private PointF mCenterPointF;
    
    private map_view_mode mMode = map_view_mode.Mode_None;
	/**
	 * Down means one finger is down and has not moved yet; Mul_Down means a second finger has just
	 * landed.
	 */
	private enum map_view_mode {
		Mode_None,
		Mode_Down,
		Mode_Mul_Down,
		Mode_Drag,
		Mode_Zoom
	};
	
	public void setMapEventListener(MapEventListener eventListener) {
		mEventListener = eventListener;
	}
	
	public void OnMapCancelCentral() {
		UIStatePar.mMapCurrentIsCentral = false;
    	if (mEventListener != null)
    		mEventListener.OnMapCentral(UIStatePar.mMapCurrentIsCentral);
	}
	
	/**
	 * When the location is valid, both the map (latitude/longitude) and ScreenCoordConvert
	 * (north/east) are moved to it.
	 */
	public void OnMapToCentral(SouthMapView mapView) {
		UIStatePar.mMapCurrentIsCentral = true;
    	if (mEventListener != null)
    		mEventListener.OnMapCentral(UIStatePar.mMapCurrentIsCentral);
    	
    	SouthLocation currenLocation=SouthLocation.GetInstance();
    	if(currenLocation.isVaild()){
    		MovetoCentral(mapView,currenLocation.getLatitude(),currenLocation.getLongitude(),true);
			ScreenCoordConvert.GetInstance().MovetoCenter(currenLocation.getNorth(), currenLocation.getEast(), true);
    	}
	}
	
	/**
	 * When bAlways is false, the map recenters only if the point lies outside the view or within
	 * its outer 1/20 margin. For example, with visible latitudes 30.0 to 30.2 the margin is 0.01,
	 * so 30.195 recenters and 30.1 returns false.
	 */
	public boolean MovetoCentral(SouthMapView mapView,double dLatitude, double dLongitude,boolean bAlways) {
		if(mapView == null)
			return false;

		if(!bAlways){
			IGeoPoint pointNorthEast = mapView.getProjection().getNorthEast();
			IGeoPoint pointSouthWest = mapView.getProjection().getSouthWest();
			double dLat =(pointNorthEast.getLatitude() - pointSouthWest.getLatitude()) / 20.0;
			double dLong =(pointNorthEast.getLongitude() - pointSouthWest.getLongitude()) / 20.0;
			if(pointSouthWest.getLatitude() + dLat > dLatitude
					|| pointNorthEast.getLatitude() - dLat < dLatitude
					|| pointSouthWest.getLongitude() + dLong > dLongitude
					|| pointNorthEast.getLongitude() - dLong < dLongitude)
				{ // do nothing
				}
			else
				return false;
		}
		
    	mapView.getController().setCenter(new GeoPoint(dLatitude, dLongitude));
    	
        // The zoom is raised to at least 15 and never lowered.
        if(mapView.getZoomLevel() < 15)
        	mapView.getController().setZoom(15);
        
    	return true;
	}
	
	public void OnMapHighlightRecordOne(SouthMapView mapView, int idOfEntity, int idOfRecord) {
		if(mapView == null)
			return;
		
		ProjectFileManage pFileManage = ProjectFileManage.GetInstance();
		DrawObject pObject = pFileManage.getDrawObject(idOfEntity, idOfRecord);
		if(pObject == null)
			return;
		
		// One-element arrays act as out-parameters for GetRange.
		double[] dTemMinN = new double[1];
		double[] dTemMaxN = new double[1];
		double[] dTemMinE = new double[1];
		double[] dTemMaxE = new double[1];
		pObject.GetRange(dTemMinN, dTemMaxN, dTemMinE, dTemMaxE, false);
		
		// Central mode is cleared before zooming to the record's extent.
		OnMapCancelCentral();
		mapView.ZoomTo(dTemMinN[0], dTemMaxN[0], dTemMinE[0], dTemMaxE[0]);

		mapView.invalidate();
	}
    
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
    	
        switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN: 
        	{
        		LayerConfigManage.mb_MAP_ACTION_MOVE = true;
            		
        		// A DOWN is a first tap unless another first tap is pending within 300 ms. Taps at
        		// 0 and 250 ms give a double click; taps at 0 and 400 ms make the second a new
        		// first tap.
        		boolean theClickIsFirst=false;
        		if(mFirstClickTime==0&&mLastClickTime==0){
        			//将第一次点击时间记录下来
        			theClickIsFirst=true;
        		}
        		//  再300毫秒之后没有双击，将第一次按下的时间初始化
        		if( mFirstClickTime!=0 && (System.currentTimeMillis()-mFirstClickTime>300) ){
        			mLastClickTime=0;
        			theClickIsFirst=true;
        		}
        		if(theClickIsFirst){
        			mFirstClickTime = System.currentTimeMillis();
        		}
        		//UI界面认为是双击事件
        		else{
    	            if (mEventListener != null)
    	            {
    	            	mEventListener.OnMapViewDoubleClick(event.getX(), event.getY());
    	            }

        			// Both times are reset so a third tap starts a new pair.
        			mLastClickTime=0;
        			mFirstClickTime=0;
        		}
        	    mMode = map_view_mode.Mode_Down;
	            mDownX = event.getX();
	            mDownY = event.getY();
        	}
            break;
        	case MotionEvent.ACTION_UP:
        	// getAction carries the pointer index, so ACTION_POINTER_UP matches the first pointer
        	// lifting and ACTION_POINTER_2_UP the second.
        	case MotionEvent.ACTION_POINTER_UP: 
        	case MotionEvent.ACTION_POINTER_2_UP: 
        	{
        		LayerConfigManage.mb_MAP_ACTION_MOVE = false;
        		
        		System.out.print(mMode.ordinal());
        		
        		long nCurrentTime = System.currentTimeMillis();
        		// The lift counts as a click if the finger never moved, or if it comes within 200
        		// ms of the pending first-tap time; otherwise OnMapViewUp is sent.
        		if ((mMode==map_view_mode.Mode_Down) || (nCurrentTime - mFirstClickTime<200)){
    	            if (mEventListener != null)
    	            {
    	            	mEventListener.OnMapViewClick(event.getX(), event.getY());
    	            }
    			}
                else if (mEventListener != null) {
                	mEventListener.OnMapViewUp();
                }
    			
    			mMode = map_view_mode.Mode_None;
    			// When one of two fingers lifts, the other one goes on dragging the map.
    			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
    				// With two fingers this picks the one still down and resets the drag origin to
    				// it, so the next move does not jump.
    				int nIndex = (event.getActionIndex() == 0) ? 1 : 0;
    				mDownX = event.getX(nIndex);
    				mDownY = event.getY(nIndex);
    				mMode = map_view_mode.Mode_Drag;
    			}
        	}
            break;
        	case MotionEvent.ACTION_POINTER_2_DOWN: 
        	{
        	    mMode = map_view_mode.Mode_Mul_Down;
	            // The midpoint is fixed here and used for the whole pinch.
	            mDistance = GetDistance(event); // 获取两点的距离
	            mCenterPointF = GetMidPoint(event);
        	}
            break;
        	case MotionEvent.ACTION_MOVE: 
        	{
            	if (mMode == map_view_mode.Mode_Zoom || mMode == map_view_mode.Mode_Mul_Down)
            	{
            		// GetDistance is 0 with one pointer; skipping that case keeps the scale
            		// finite.
            		if (GetDistance(event) != 0)
            		{
            			// For example, fingers 100 px apart moving to 150 give 1.5; a next move to
            			// 120 gives 0.8, because mDistance is updated each time.
            			float fScale = GetDistance(event) / mDistance;

    		            if (mEventListener != null)
    		            {
    		            	mEventListener.OnMapViewZoom(mCenterPointF.x, mCenterPointF.y, fScale);
    		            }
            			
            			mDistance = GetDistance(event);
            			
            			mMode = map_view_mode.Mode_Zoom;
            		}
            	}
            	else if (mMode == map_view_mode.Mode_Drag || mMode == map_view_mode.Mode_Down)
            	{
		            // For example, a press at (10,10) then a move to (15,8) sends (5,-2).
		            float deltalX = event.getX() - mDownX;	
		            float deltalY = event.getY() - mDownY;
		            
		            mDownX = event.getX();
		            mDownY = event.getY();
		            
		            if (mEventListener != null)
		            {
		            	mEventListener.OnMapViewDrag(deltalX, deltalY);
		            }
		            
		            mMode = map_view_mode.Mode_Drag;
            	}
        	}
            break;
        }
		// Returning false lets the view's own touch handling run too.
		return false;
    }

    /**
     * Euclidean spacing of pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     */
    private float GetDistance(MotionEvent event) {
        float distance = 0;
        if (event.getPointerCount() == 1)
        	return distance;

        float deltalX = event.getX(0) - event.getX(1);
        float deltalY = event.getY(0) - event.getY(1);
        distance = FloatMath.sqrt(deltalX * deltalX + deltalY * deltalY);
        return distance;
    }   
    
    /**
     * Needs two pointers; it is only called when the second pointer goes down.
     */
    private PointF GetMidPoint(MotionEvent event)
    {
    	float X = event.getX(0) + event.getX(1);
    	float Y = event.getY(0) + event.getY(1);
    	return new PointF(X / 2, Y / 2);
    }
}
