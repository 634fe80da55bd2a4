/*
 * Draws the survey content layers on an osmdroid map and reports their combined extent. In each
 * non-shadow pass, draw first passes the map's screen rectangle to ScreenCoordConvert. When map
 * display is on, it also projects the view's north-east and south-west corners into survey
 * coordinates, so the managers draw with this frame's mapping. Unless the map is animating, the
 * managers then draw in a fixed stacking order. getRange merges the bounding boxes from the same
 * sources into one box.
 */
package com.garnovex.draw;

import android.content.Context;
import android.graphics.Canvas;

import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.project.SurveyPointManage;
import com.garnovex.stakeout.EPLineStakeManage;
import com.garnovex.stakeout.RoadStakeManage;
import com.garnovex.stakeout.SurveyStakeManage;
import com.garnovex.track.TrackManage;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class GisOverlay extends Overlay{
	Context mContext = null;
	/**
	 * Shared instance created on the first GetInstance call.
	 */
	static GisOverlay mGisOverlay = null;
	/**
	 * Optional extra source, included in both drawing and the range; null skips it.
	 */
	DrawListener mOtherDrawListener = null;

	//构造函数
	public GisOverlay(Context ctx) {
		super(new DefaultResourceProxyImpl(ctx));
		mContext = ctx;
    }
	
	public static GisOverlay GetInstance(final Context ctx) {
		
		if (mGisOverlay == null) {
			mGisOverlay = new GisOverlay(ctx);
		}
		return mGisOverlay;
	}

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    public void setOtherDrawListener(DrawListener drawListener) {
		mOtherDrawListener = drawListener;
	}
	
	//获取范围
	public boolean getRange(double[] dMinN, double[] dMaxN, double[] dMinE, double[] dMaxE) {

		// Scratch boxes that each source fills before being merged into the outputs.
		double [] dtemMinN = new double[1];
		double [] dtemMaxN = new double[1];
		double [] dtemMinE = new double[1];
		double [] dtemMaxE = new double[1];
		
		boolean bSucceed = false;
		boolean bGetRange = false;
		// Outputs start at ±1e15, so the first real box replaces them through the min/max merge;
		// if no source reports, the method returns false with these values left in place.
		dMinE[0] = 1000000000000000.0;
		dMinN[0] = 1000000000000000.0;
		dMaxE[0] = -1000000000000000.0;
		dMaxN[0] = -1000000000000000.0;
		
		// The road stake box is written straight into the outputs, with arguments ordered min N,
		// min E, max N, max E.
		if (RoadStakeManage.GetInstance().IsValid()) {
			bGetRange = RoadStakeManage.GetInstance().GetMapRange(dMinN, dMinE, dMaxN, dMaxE, false);
		}
		
		bSucceed = LayerConfigManage.GetInstance().getRange(dtemMinN, dtemMaxN, dtemMinE, dtemMaxE);
		if (bSucceed) {
			bGetRange = true;
			// Widens the outputs to cover this box, e.g. N 100..200 merged with 150..250 gives
			// 100..250.
			dMinN[0] = dtemMinN[0] < dMinN[0] ? dtemMinN[0] : dMinN[0];
			dMaxN[0] = dtemMaxN[0] > dMaxN[0] ? dtemMaxN[0] : dMaxN[0];
			dMinE[0] = dtemMinE[0] < dMinE[0] ? dtemMinE[0] : dMinE[0];
			dMaxE[0] = dtemMaxE[0] > dMaxE[0] ? dtemMaxE[0] : dMaxE[0];
		}
		
		DrawEntityLayer pEntityLayer = SurveyPointManage.GetInstance().GetDrawEntityLayer();
		if (pEntityLayer != null) {
			bSucceed = pEntityLayer.GetRange(dtemMinN, dtemMaxN, dtemMinE, dtemMaxE, false);
		}
		if (bSucceed) {
			bGetRange = true;
			dMinN[0] = dtemMinN[0] < dMinN[0] ? dtemMinN[0] : dMinN[0];
			dMaxN[0] = dtemMaxN[0] > dMaxN[0] ? dtemMaxN[0] : dMaxN[0];
			dMinE[0] = dtemMinE[0] < dMinE[0] ? dtemMinE[0] : dMinE[0];
			dMaxE[0] = dtemMaxE[0] > dMaxE[0] ? dtemMaxE[0] : dMaxE[0];
		}
		
		bSucceed = SurveyStakeManage.GetInstance().GetRange(dtemMinN, dtemMaxN, dtemMinE, dtemMaxE);
		if (bSucceed) {
			bGetRange = true;
			dMinN[0] = dtemMinN[0] < dMinN[0] ? dtemMinN[0] : dMinN[0];
			dMaxN[0] = dtemMaxN[0] > dMaxN[0] ? dtemMaxN[0] : dMaxN[0];
			dMinE[0] = dtemMinE[0] < dMinE[0] ? dtemMinE[0] : dMinE[0];
			dMaxE[0] = dtemMaxE[0] > dMaxE[0] ? dtemMaxE[0] : dMaxE[0];
		}
		
		// This source also takes its box as min N, min E, max N, max E.
		bSucceed = EPLineStakeManage.GetInstance().GetMapRange(dtemMinN, dtemMinE, dtemMaxN, dtemMaxE, false);
		if (bSucceed) {
			bGetRange = true;
			dMinN[0] = dtemMinN[0] < dMinN[0] ? dtemMinN[0] : dMinN[0];
			dMaxN[0] = dtemMaxN[0] > dMaxN[0] ? dtemMaxN[0] : dMaxN[0];
			dMinE[0] = dtemMinE[0] < dMinE[0] ? dtemMinE[0] : dMinE[0];
			dMaxE[0] = dtemMaxE[0] > dMaxE[0] ? dtemMaxE[0] : dMaxE[0];
		}

		if (mOtherDrawListener != null) {
			bSucceed = mOtherDrawListener.GetRange(dtemMinN, dtemMaxN, dtemMinE, dtemMaxE);
			if (bSucceed) {
				bGetRange = true;
				dMinN[0] = dtemMinN[0] < dMinN[0] ? dtemMinN[0] : dMinN[0];
				dMaxN[0] = dtemMaxN[0] > dMaxN[0] ? dtemMaxN[0] : dMaxN[0];
				dMinE[0] = dtemMinE[0] < dMinE[0] ? dtemMinE[0] : dMinE[0];
				dMaxE[0] = dtemMaxE[0] > dMaxE[0] ? dtemMaxE[0] : dMaxE[0];
			}
		}

		// True when at least one source supplied a box.
		return bGetRange;
	}
	
	@Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow) {
        	// The screen rectangle must be set before any manager draws, because they convert
        	// coordinates through ScreenCoordConvert.
        	ScreenCoordConvert.GetInstance().setScreenRect(mapView.getProjection().getScreenRect());
        	final IGeoPoint pointNorthEast = mapView.getProjection().getNorthEast();
        	final IGeoPoint pointSouthWest = mapView.getProjection().getSouthWest();

			if (LayerConfigManage.GetInstance().getMagGoogleDisplay())  {
				double [] dN = new double[1];
				double [] dE = new double[1];
				double [] dH = new double[1];
				
				// North-east corner gives the north and east survey bounds; height is fixed at 0
				// and dH is only a scratch output.
				ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(pointNorthEast.getLatitude(), pointNorthEast.getLongitude(), 0,
						dN, dE, dH );
				
				double [] dS = new double[1];
				double [] dW = new double[1];
				ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(pointSouthWest.getLatitude(), pointSouthWest.getLongitude(), 0,
						dS, dW, dH );
				
				// Passes south, north, west and east from the two projected corners.
				ScreenCoordConvert.GetInstance().setSurveyRect(dS[0], dN[0], dW[0], dE[0], true);
			}
        	
        	//正在放大缩放的时候不进行绘制
        	if (!mapView.isAnimating()) {
	        	//地图上各个对象的绘制
				LayerConfigManage.GetInstance().onDraw(canvas);

				// Later calls paint over earlier ones, so the layer content lies at the bottom.
				RoadStakeManage.GetInstance().OnDraw(canvas);
	 				
	 			TrackManage.GetInstance().OnDraw(canvas);
	 			
	 			SurveyStakeManage.GetInstance().OnDraw(canvas);
	 			
	 			SurveyStakeManage.GetInstance().OnDraw(canvas);

	 			EPLineStakeManage.GetInstance().OnDraw(canvas);

				if (mOtherDrawListener != null)
					mOtherDrawListener.OnDraw(canvas);
	 			
	 			// ScreenSurvey draws last and so appears above all other content.
	 			ScreenSurvey.GetInstance().onDraw(canvas);
        	}
        }
    }

}
