/*
 * Maps between survey coordinates (north N, east E) and screen pixels through one view state: a
 * centre point, two scales in survey units per pixel, and the screen rectangle. setSurveyRect,
 * Zoom, Move and MovetoCenter change that state and then call LayerConfigManage.SetChange; the
 * SurveyToScreen and ScreenToSurvey methods only read it. When the project has no projection and
 * this instance isn't plane, the stored scales are per degree, and the scale getters and setScale
 * multiply or divide by 103000.0. The conversion methods read mScreenRect without a null check, so
 * setScreenRect must be called before them.
 */
package com.garnovex.location;

import android.graphics.Rect;

import com.garnovex.coordtransform.ProjectType;
import com.garnovex.draw.LayerConfigManage;
import com.garnovex.project.ProjectManage;

public class ScreenCoordConvert {
	/**
	 * Shared instance, created lazily by GetInstance; objects made with the constructors are
	 * separate and keep their own view state.
	 */
	private static ScreenCoordConvert mScreenCoordConvert = null;
	
	
	private double mdCenterCoordN = 10.0;		//中心点坐标N
	private double mdCenterCoordE = 10.0;		//中心点坐标E
	/**
	 * mdVScale turns screen x offsets into E and mdHScale turns screen y offsets into N. Every
	 * path that sets one sets the other to the same value, except setSurveyRect with bGoogleMap.
	 */
	private double mdVScale = 1.5;			//垂直方向缩放比例
	private double mdHScale = 1.5;			//水平方向缩放比例
	private Rect mScreenRect = null;		//画面矩形
	
	private double mScreenScale = 1.0; //屏幕像素/毫米
	private boolean mbPlane = false;	//plane coordinates, whatever the project's projection

	public ScreenCoordConvert() {
	}

	/** With bPlane, survey coordinates are plane (a road file's) even in a project without projection. */
	public ScreenCoordConvert(boolean bPlane) {
		mbPlane = bPlane;
	}

	/** Survey coordinates in degrees: a project without projection (PT_NULL), unless this instance is plane. */
	private boolean isDegree() {
		// Reads the project's current transform on every call, so a project change alters the
		// result without resetting this object.
		return !mbPlane && ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL;
	}

	public static ScreenCoordConvert GetInstance() {
		if(mScreenCoordConvert == null) {
			mScreenCoordConvert = new ScreenCoordConvert();
		}
		return mScreenCoordConvert;
	}
	
	/**
	 * When the width changes, the view is shifted by a quarter of the width and height differences
	 * before the new rectangle is stored. E.g. width 1000 to 800 and height 600 to 800 gives
	 * Move(50, 50). The differences are ints, so the quarter truncates. The first call only stores
	 * the rectangle.
	 */
	public void setScreenRect(Rect rectValue){
		if(mScreenRect != null) {
			if(mScreenRect.width() != rectValue.width()) {
				Move((mScreenRect.width()-rectValue.width())/4,(rectValue.height()-mScreenRect.height())/4);
			}
		}
		mScreenRect = rectValue;
	}
	
	public Rect getScreenRect(){
		return mScreenRect;
	}
	
	/**
	 * 设置像素密度
	 */
	public void setScreenScale(double dScale) {
		mScreenScale = dScale;
	}
	
	/**
	 * 屏幕中心点设置为指定的工程坐标范围，并确定适当的缩放比例
	 */
	public boolean setSurveyRect(double dminN, double dmaxN,double dminE,double dmaxE,boolean bGoogleMap) {
		return setSurveyRect(dminN,dmaxN,dminE,dmaxE, mScreenScale, bGoogleMap);
	}
	
	public boolean setSurveyRect(double dminN, double dmaxN,double dminE,double dmaxE, double dScreenScale,boolean bGoogleMap) {
		// Returns false and leaves the scale unchanged when a range is empty or inverted or no
		// screen is set. If a range is within 1e-8 of zero width, the view still recentres on
		// (dminN, dminE).
		if(dmaxN <= dminN || dmaxE <= dminE || mScreenRect == null) {
			if(Math.abs(dmaxN - dminN)<1e-8 || Math.abs(dmaxE - dminE)<1e-8)
				MovetoCenter(dminN,dminE,true);
			return false;
		}
		// Scale is the range over the pixel count times dScreenScale. E.g. E from 0 to 200 on a
		// 1000-pixel width with dScreenScale 1.0 gives 0.2 per pixel.
		mdVScale = (dmaxE - dminE)/(mScreenRect.width() * dScreenScale);
		mdHScale = (dmaxN - dminN)/(mScreenRect.height() * dScreenScale);
		// Outside bGoogleMap mode both scales take the larger value, so the whole range fits on
		// screen. They are then clamped to 0.001..5000 per pixel, with the bounds divided by
		// 103000.0 in degree mode. E.g. 0.001/103000.0 gives 9.70873786407767e-09, so the clamp
		// holds in the units getScale reports.
		if(!bGoogleMap){
			//保证水平和垂直方向的比例一致，取两者中较大的比例
			
			if(mdHScale  > mdVScale) {
				mdVScale = mdHScale;
			} else {
				mdHScale = mdVScale;
			}
			if(isDegree()) {
				if(mdHScale * 103000.0 < 0.001) {
					mdHScale = 9.70873786407767e-09;
					mdVScale = 9.70873786407767e-09;
				} else if(mdHScale * 103000.0 > 5000.0) {
					mdHScale = 0.04854368932038835;
					mdVScale = 0.04854368932038835;
				}
			} else {
				if(mdHScale < 0.001) {
					mdHScale = 0.001;
					mdVScale = 0.001;
				} else if(mdHScale > 5000.0){
					mdHScale = 5000.0;
					mdVScale = 5000.0;
				}
			}
		}
		
		mdCenterCoordE = (dminE + dmaxE) / 2.0;
		mdCenterCoordN = (dminN + dmaxN) / 2.0;
		LayerConfigManage.GetInstance().SetChange();
		return true;
	}
	
	/*
	 * 缩放
	 * x：缩放的中心位置x坐标
	 * y：缩放的中心位置y坐标
	 * scale：缩放的比例
	 */
	public void Zoom(float fx,float fy,double dScale) {
		// Factors within 0.01 of 1 are ignored, and both coordinates <= 0 means zoom about the
		// screen centre. The survey point under (fx, fy) is computed first, and the centre is
		// rebuilt after rescaling so that this point stays under the same pixel. dScale 2 halves
		// the units per pixel.
		if(Math.abs(dScale - 1.0) < 0.01 || mScreenRect == null)
			return;
		if(fx <= 0 && fy <= 0) {
			fx = (mScreenRect.left + mScreenRect.right)/2;
			fy = (mScreenRect.top + mScreenRect.bottom)/2;
		}
		double dtemN = mdCenterCoordN + ((mScreenRect.top + mScreenRect.bottom)/2.0 - fy) * mdHScale;
		double dtemE = mdCenterCoordE + (fx - (mScreenRect.left + mScreenRect.right)/2.0) * mdVScale; 
		mdHScale /= dScale;
		mdVScale /= dScale;
		
		// Here the larger scale wins in every mode, and the same clamps as in setSurveyRect
		// follow.
		if(mdHScale  > mdVScale) {
			mdVScale = mdHScale;
		} else {
			mdHScale = mdVScale;
		}
		
		if(isDegree()) {
			if(mdHScale * 103000.0 < 0.001) {
				mdHScale = 9.70873786407767e-09;
				mdVScale = 9.70873786407767e-09;
			} else if(mdHScale * 103000.0 > 5000.0) {
				mdHScale = 0.04854368932038835;
				mdVScale = 0.04854368932038835;
			}
		} else {
			if(mdHScale < 0.001) {
				mdHScale = 0.001;
				mdVScale = 0.001;
			} else if(mdHScale > 5000.0){
				mdHScale = 5000.0;
				mdVScale = 5000.0;
			}
		}

		mdCenterCoordN = dtemN - mdHScale * ((mScreenRect.top + mScreenRect.bottom)/2.0 - fy);
		mdCenterCoordE = dtemE - mdVScale * (fx - (mScreenRect.left + mScreenRect.right)/2.0);
		
		LayerConfigManage.GetInstance().SetChange();
	}
	
	/**
	 * Positive fy raises the centre N and positive fx lowers the centre E, so content follows a
	 * drag. Moves under one pixel on both axes are ignored.
	 */
	public void Move(float fx,float fy){
		if(Math.abs(fx) < 1 && Math.abs(fy) < 1)
			return;
		if(mScreenRect == null)
			return;
		mdCenterCoordN += mdHScale * fy;
		mdCenterCoordE -= mdVScale * fx;
		LayerConfigManage.GetInstance().SetChange();
	}
	
	/**
	 * 如果给定点超出当前显示范围（或bAlways为真），屏幕中心点移动到目标点位置；比例大于5时先限制为5
	 */
	public boolean MovetoCenter(double dN, double dE, boolean bAlways) {
		if(mScreenRect == null)
			return false;
		// A view with getScale above 5, in reported units, is first reset to 5 per pixel.
		if(getScale() > 5) {
			setScale(5);
			LayerConfigManage.GetInstance().SetChange();
		}
		
		if(!bAlways) {
			// The visible box is asymmetric, running from 1/40 of the screen left of and below the
			// centre to 19/40 right of and above it. Width/40 and height/40 are int divisions.
			double dmaxE = mdCenterCoordE + mScreenRect.width() * 19.0/40.0* mdVScale;
			double dmaxN = mdCenterCoordN + mScreenRect.height() * 19.0/40.0* mdHScale;
			double dminE = mdCenterCoordE - mScreenRect.width() /40 * mdVScale;
			double dminN = mdCenterCoordN - mScreenRect.height() /40 * mdHScale;
			// 目标点仍在范围内时不移动
			if(!(dminE > dE || dmaxE < dE || dminN > dN || dmaxN < dN)) {
				return false;
			}

		}
		mdCenterCoordE = dE;
		mdCenterCoordN = dN;
		LayerConfigManage.GetInstance().SetChange();
		return true;
	}
	
	public float getScreenVLength(double dSurveyLength){
		// The scale is brought to survey units in degree mode. A scale under 1e-10 yields 0 rather
		// than a huge or infinite length.
		double dScale = mdVScale;
		if(isDegree()) {
			dScale *= 103000.0;
		}
		if(dScale < 1e-10) {
			return 0.0f;
		}
		return (float)(dSurveyLength/dScale);
	}
	/**
	 * Same as getScreenVLength, but along N with mdHScale.
	 */
	public float getScreenHLength(double dSurveyLength){
		double dScale = mdHScale;
		if(isDegree()) {
			dScale *= 103000.0;
		}
		if(dScale < 1e-10) {
			return 0.0f;
		}
		return (float)(dSurveyLength/dScale);
	}
	
	public double getSurveyLength(float fScreenLength) {
		// Always uses mdHScale, so when the scales differ (bGoogleMap) the result holds only for
		// the N direction.
		double dLength = fScreenLength*mdHScale;
		if(isDegree()) {
			dLength *= 103000.0;
		} 
		return dLength;
	}
	
	public void SurveyToScreen(double dSurveyN,double dSurveyE,float[] fScreenx, float[] fScreeny) {
		// Results go into element 0 of each array, and screen y grows downward. E.g. centre N 100
		// E 50, scale 0.5, rect 0..800 by 0..600: N 110, E 60 gives x 420, y 280.
		if(mdHScale > 1e-14)
			fScreenx[0] = (float)((mScreenRect.left + mScreenRect.right)/2.0 + (dSurveyE - mdCenterCoordE)/mdVScale);
		else 
			fScreenx[0] = 0.0f;
		if(mdVScale > 1e-14)
			fScreeny[0] = (float)((mScreenRect.top + mScreenRect.bottom)/2.0 - (dSurveyN - mdCenterCoordN)/mdHScale);
		else
			fScreeny[0] = 0.0f;
	}
	
	/**
	 * Takes interleaved N,E pairs and returns x,y pairs in an array of the same length, where an
	 * odd last slot stays 0. If either scale is below 1e-14 the result is all zeros.
	 */
	public float[] SurveyToScreen(double[] SurveyCoord) {
		float[] temReturn = new float[SurveyCoord.length]; 
		if(mdHScale < 1e-14) return temReturn;
		if(mdVScale < 1e-14) return temReturn;
	       for(int i = 0 ; i < SurveyCoord.length-1;i++) {
	    	   
	  	       double dtemN = SurveyCoord[i];
	  	       double dtemE = SurveyCoord[i+1];
	  	       temReturn[i] = (float)((mScreenRect.left + mScreenRect.right)/2.0 + (dtemE - mdCenterCoordE)/mdVScale);
	  	       i++;
	  	       temReturn[i] = (float)((mScreenRect.top + mScreenRect.bottom)/2.0 - (dtemN - mdCenterCoordN)/mdHScale);
	  	      
	  	}	
		return temReturn;
	}
	
	public void ScreenToSurvey(float fScreenx,float fScreeny,double[] dSurveyN, double[] dSurveyE) {
		// Inverse of the single-point SurveyToScreen, writing into element 0 of dSurveyN and
		// dSurveyE.
		dSurveyN[0] = mdCenterCoordN + ((mScreenRect.top + mScreenRect.bottom)/2.0 - fScreeny) * mdHScale;
		dSurveyE[0] = mdCenterCoordE + (fScreenx - (mScreenRect.left + mScreenRect.right)/2.0) * mdVScale;
	}
	
	/**
	 * Takes interleaved x,y pairs and returns them as N,E pairs, so the order within each pair is
	 * swapped.
	 */
	public double[] ScreenToSurvey(float[] ScreenCoord) {
		double[] temReturn = new double[ScreenCoord.length]; 
		
		 for(int i = 0 ; i < ScreenCoord.length-1;i++) {
			       double dtemx = ScreenCoord[i]; 
			       double dtemy = ScreenCoord[i+1];
			           
			       temReturn[i] = mdCenterCoordN + ((mScreenRect.top + mScreenRect.bottom)/2.0 - dtemy) * mdHScale;
			    	i++;
			    	   temReturn[i] = mdCenterCoordE + (dtemx - (mScreenRect.left + mScreenRect.right)/2.0) * mdVScale;
			         
			     }	
		return temReturn;
	}
	
	/**
	 * Converts the bottom-left and top-right corners, giving N and E of the low corner followed by
	 * N and E of the high corner.
	 */
	public double[] getSurveyRect(Rect temScreen){
		float[] temScreenPt = new float[4];
		temScreenPt[0] = temScreen.left;
		temScreenPt[1] = temScreen.bottom;
		temScreenPt[2] = temScreen.right;
		temScreenPt[3] = temScreen.top;
		return ScreenToSurvey(temScreenPt);
	}
	
	/**
	 * Expects four values in the order getSurveyRect returns, so its output round-trips to a
	 * rectangle up to float-to-int truncation.
	 */
	public Rect getScreenRect(double[] dSurveyCoord) {
		float[] temScreenPt = SurveyToScreen(dSurveyCoord);
		Rect temScreen = new Rect();
		temScreen.left = (int)temScreenPt[0];
		temScreen.bottom = (int)temScreenPt[1];
		temScreen.right = (int)temScreenPt[2];
		temScreen.top = (int)temScreenPt[3];
		return temScreen;
 	}
	
	public double getScale(){
		// Reports mdVScale only, in survey units per pixel even in degree mode.
		double dScale = mdVScale;
		if(isDegree()) {
			dScale *= 103000.0;
		} 
		return dScale;
	}
	
	public double getCenterCoordN() {
		return mdCenterCoordN;
	}
	
	public double getCenterCoordE() {
		return mdCenterCoordE;
	}
	
	public void setScale(double dScale) {
		// Takes survey units per pixel and stores per-degree values in degree mode. It doesn't
		// call SetChange, so callers flag the change themselves, as MovetoCenter does.
		if(isDegree()) {
			dScale = dScale / 103000.0;
		} 
		mdHScale = dScale;
		mdVScale = dScale;
	}
	
	public void setCenterCoordN(double dCenterCoordN){
		mdCenterCoordN = dCenterCoordN;
	}
	public void setCenterCoordE(double dStartCoordE){
		mdCenterCoordE = dStartCoordE;
	}
}
