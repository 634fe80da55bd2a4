/*
 * Draws fixed screen decorations on top of an osmdroid map: a north-pointer image with an "N"
 * label, a scale bar with a rounded length label, and the current position as a rotated arrow. A
 * single instance comes from GetInstance. LoadMapDirectionBitmap must run before the pointer can
 * appear. Each non-shadow draw pass reads its switches from ProgramConfigWrapper, maps survey
 * lengths and coordinates through ScreenCoordConvert, and reads the position from SouthLocation.
 */
package com.garnovex.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.location.SouthLocation;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

//附加图层类
public class FixupOverlay extends Overlay {
	
	/**
	 * Shared instance built by the first GetInstance call; the context passed to any later call is
	 * ignored.
	 */
	static FixupOverlay mFixupOverlay = null;
	
	private Context mContext = null;
	/**
	 * North-pointer image, decoded once; while it is null DrawNorthPointer draws nothing.
	 */
	private Bitmap mMapDirection;
	
	public FixupOverlay(Context ctx) {
        super(new DefaultResourceProxyImpl(ctx));
        mContext = ctx;
        mMapDirection = null;
    }
	
	public static FixupOverlay GetInstance(final Context ctx) {
		if (mFixupOverlay == null) {
			mFixupOverlay = new FixupOverlay(ctx);
		}
		return mFixupOverlay;
	}
	
	@Override
    protected void finalize() {
        // Frees the bitmap's pixel memory when the overlay is collected; the check skips a bitmap
        // that is already recycled.
        if (mMapDirection != null && !mMapDirection.isRecycled()) {
        	mMapDirection.recycle();
        }
        mMapDirection = null;
    }
	
	@Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow) {
        	
        	// Decorations are drawn only when the clip is exactly as wide as the map view, so they
        	// keep a constant pixel size.
        	if (mapView.getWidth() == (canvas.getClipBounds().width())) {
	            //文字等不希望缩放的绘制操作
	            if (ProgramConfigWrapper.GetInstance(null).getShowPointer() && !ProgramConfigWrapper.GetInstance(null).getUserLevel()) {

	                // The pointer needs both the show-pointer switch on and getUserLevel returning
	                // false.
	                DrawNorthPointer(canvas);
	            }
	            if (ProgramConfigWrapper.GetInstance(null).getShowScale()) {
	                DrawScale(canvas);
	            }

	            // Always called; DrawLocation itself returns early when the position is not valid.
	            DrawLocation(canvas);
        	}
        }
    }
	
	public void LoadMapDirectionBitmap(Resources resources,int id)
	{
		// Only the first successful load sticks; later calls with another resource id keep the
		// existing bitmap.
		if (mMapDirection == null) {

			mMapDirection = BitmapFactory.decodeResource(resources, id);
		}
	}

	//添加指北针类
	private void DrawNorthPointer(final Canvas canvas) {
	    if (mMapDirection != null) {
	        // The pointer's top-left corner sits 10 dp from the left and 66 dp from the top,
	        // converted to pixels for this screen.
	        float dx = CommonFunction.dip2px(mContext, 10);
	        float dy = CommonFunction.dip2px(mContext, 66);

	        // For any app identifier other than 21 or 23 the pointer moves down to 88 dp.
	        if (21 != ControlDataSourceGlobalUtil.app_identifier && 23 != ControlDataSourceGlobalUtil.app_identifier) {

	            dy = CommonFunction.dip2px(mContext, 88);
	        }

	        Paint mtemPaint = new Paint();
	        mtemPaint.setStrokeWidth(2);
	        mtemPaint.setColor(Color.BLACK);
	        mtemPaint.setStyle(Paint.Style.STROKE);

	        // Pairs of x,y offsets relative to the pointer corner.
	        float CoordList[] = {0, -30, -15, 15, 0, 0, 15, 15, 0, -30, 0, 0};

	        Path temPath = new Path();
	        temPath.moveTo(CoordList[0] + dx, CoordList[1] + dy);

	        // Each pass reads x at j, bumps j inside the call to read y at j+1, then the loop bump
	        // moves to the next pair; with 12 values that gives pairs 2..10, five lineTo calls.
	        for (int j = 2; j < (CoordList.length - 1); j++) {
	            temPath.lineTo(CoordList[j++] + dx, CoordList[j] + dy);
	        }

	        canvas.drawBitmap(mMapDirection, dx, dy, mtemPaint);

	        //添加讲“N”显示去
	        mtemPaint.setStyle(Paint.Style.FILL);
	        mtemPaint.setTextSize(30);

	        Rect rect = new Rect();
	        // The glyph bounds are used to centre "N" under the image, e.g. a 40 px wide bitmap
	        // and 18 px wide text put it at dx+20-9.
	        mtemPaint.getTextBounds("N", 0, 1, rect);
	        canvas.drawText("N",
	                dx + mMapDirection.getWidth() / 2 - rect.width() / 2,
	                dy + mMapDirection.getHeight() + rect.height(), mtemPaint);
	    }
	}

	//添加比例尺
	private void DrawScale(final Canvas canvas) {
		// Nominal bar length of 120 px, 120 px from the left and 36 px above the clip's bottom
		// edge.
		float dScaleL = 120;
		float dx = 120;
		float dy = canvas.getClipBounds().bottom - 36;
		
		Paint mtemPaint = new Paint();
		mtemPaint.setStrokeWidth(1);
		mtemPaint.setColor(Color.BLACK);
		mtemPaint.setTextSize(20);
		
		// Starting value is the survey length spanned by 120 px; it is kept only when the scale is
		// 10000 or more.
		double dScale = ScreenCoordConvert.GetInstance().getSurveyLength(dScaleL);
		double dscale = ScreenCoordConvert.GetInstance().getScale();
		
		// Picks a round 1-2-5 length equal to 100 times the first threshold above the scale, e.g.
		// a scale of 0.3 falls under 0.5 and gives 50.
		if (dscale < 0.002) { dScale = 0.2; }
		else if (dscale < 0.005) { dScale = 0.5; }
		else if (dscale < 0.01) { dScale = 1.0; }
		else if (dscale < 0.02) { dScale = 2.0; }
		else if (dscale < 0.05) { dScale = 5.0; }
		else if (dscale < 0.1) { dScale = 10.0; }
		else if (dscale < 0.2) { dScale = 20.0; }
		else if (dscale < 0.5) { dScale = 50.0; }
		else if (dscale < 1.0) { dScale = 100.0; }
		else if (dscale < 2.0) { dScale = 200.0; }
		else if (dscale < 5.0) { dScale = 500.0; }
		
		else if (dscale < 1.0) { dScale = 100.0; }
		else if (dscale < 2.0) { dScale = 200.0; }
		else if (dscale < 5.0) { dScale = 500.0; }
		else if (dscale < 10.0) { dScale = 1000.0; }
		else if (dscale < 20.0) { dScale = 2000.0; }
		else if (dscale < 50.0) { dScale = 5000.0; }
		else if (dscale < 100.0) { dScale = 10000.0; }
		else if (dscale < 200.0) { dScale = 20000.0; }
		else if (dscale < 500.0) { dScale = 50000.0; }
		else if (dscale < 1000.0) { dScale = 100000.0; }
		else if (dscale < 2000.0) { dScale = 200000.0; }
		else if (dscale < 5000.0) { dScale = 500000.0; } // 500km
		else if (dscale < 10000.0) { dScale = 1000000.0; } // 1000km
		
		String strTextString;
		// Unit codes below 10 label in metres; the bar is redrawn to the screen length of the
		// rounded distance, e.g. 0.5 gives "0.5m", 50 gives "50m", 2000 gives "2km".
		if (ProgramConfigWrapper.GetInstance(null).getUnitLength() < 10) {
			dScaleL = ScreenCoordConvert.GetInstance().getScreenHLength(dScale);
			if (dScale < 1) {
				strTextString = String.format("%.1fm", dScale);
			} else if (dScale < 1000) {
				strTextString = String.format("%.0fm", dScale);
			} else {
				strTextString = String.format("%.0fkm", dScale / 1000);
			}
		} else {
			// Bar length is taken from the metre value before it is converted to the configured
			// display unit; the label keeps 4 decimals below 0.05, 2 below 1, none otherwise.
			dScaleL = ScreenCoordConvert.GetInstance().getScreenHLength(dScale);
			dScale = CommonFunction.getLengthFromMeter(dScale);
			if (dScale <0.05) {
				strTextString = String.format("%.4f%s", dScale, CommonFunction.getUnitLengthString());
			} else if (dScale < 1){
				strTextString = String.format("%.2f%s", dScale, CommonFunction.getUnitLengthString());
			} else {
				strTextString = String.format("%.0f%s", dScale, CommonFunction.getUnitLengthString());
			}
		}
		
		// Horizontal bar plus 10 px upward ticks at each end.
		canvas.drawLine(dx, dy, dx + dScaleL, dy, mtemPaint);
		canvas.drawLine(dx, dy, dx, dy - 10, mtemPaint);
		canvas.drawLine(dx + dScaleL, dy, dx + dScaleL, dy - 10, mtemPaint);
		// Centres the label over the bar, baseline 12 px above it.
		dx += dScaleL / 2;
		dx -= mtemPaint.measureText(strTextString) / 2;
		canvas.drawText(strTextString, dx, dy - 12, mtemPaint);
	}
	
	//绘制定位点
	private void DrawLocation(final Canvas canvas) {
		SouthLocation pLocation = SouthLocation.GetInstance();
		if (pLocation.isVaild()) {
			float[] dx = new float[1];
			float[] dy = new float[1];
			
			// The one-element arrays act as out parameters for the screen x and y.
			ScreenCoordConvert.GetInstance().SurveyToScreen(pLocation.getNorth(), pLocation.getEast(),  dx, dy);
			
			Paint mtemPaint = new Paint();
			// Rotating about the position point turns the upward-pointing arrow shape to the
			// bearing; the opposite rotation below restores the canvas for later drawing.
			canvas.rotate(pLocation.getBearing(), dx[0], dy[0]);
			
			mtemPaint.setStrokeWidth(2);
			mtemPaint.setColor(Color.BLACK);
			
			
			// 方向箭头
			mtemPaint.setStyle(Paint.Style.STROKE);
			// Arrow tip 30 px above the point, wings at ±15 px, notch at the point itself; the
			// last pair closes back to the tip, giving four lineTo calls.
			float CoordList[] = {0, -30, -15, 15, 0, 0, 15, 15, 0, -30};
			Path temPath = new Path();
			temPath.moveTo(CoordList[0] + dx[0], CoordList[1] + dy[0]);
			for (int j = 2; j < (CoordList.length - 1); j++) {
				temPath.lineTo(CoordList[j++] + dx[0], CoordList[j] + dy[0]);
			}
			canvas.drawPath(temPath, mtemPaint);
			
			canvas.rotate(-pLocation.getBearing(), dx[0], dy[0]);
			
			//绘制圆圈
			mtemPaint.setStrokeWidth(1);
			// A speed below 0.1 adds a translucent blue disc of radius 15 px.
			if (pLocation.getSpeed() < 0.1) {
				mtemPaint.setColor(Color.BLUE);
				mtemPaint.setStyle(Paint.Style.FILL);
				
				// Alpha is set after setColor because setColor also overwrites the alpha.
				mtemPaint.setAlpha(60); 
				canvas.drawCircle(dx[0], dy[0], 15, mtemPaint);
			} 
		}
	}

}
