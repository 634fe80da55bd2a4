/*
 * Draws a polar sky plot of satellites. It shows a filled disc with two dashed inner rings, dashed
 * diameters with azimuth labels every 30 degrees, and one coloured dot per satellite placed by
 * azimuth and elevation. setGpsSatellitesList keeps the given list object itself, and onDraw reads
 * it on every pass. The four setSateDisplay flags filter which systems are plotted, and every
 * setter calls invalidate to redraw. Each of the three constructors builds the paints through
 * initGpsView.
 */
package com.garnovex.southgnssserver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateStatus;
import com.garnovex.gnssparse.GnssSateSysType;

import java.util.List;

public class GnssSatelliteInfoView extends View {
	
	private List<GnssSateInfo> mgpsSatsList = null;

	private Paint m_markerPaint;

	private Paint m_circlePaint;

	private Paint m_textPaint;

	private int m_textHeight;
	
	/**
	 * Per-system visibility flags. Satellites of any other type, such as SBAS or QZSS, are never
	 * filtered out.
	 */
	private boolean mbDisplayGps = true;
	private boolean mbDisplayBd = true;
	private boolean mbDisplayGlonass = true;
	private boolean mbDisplayGalileo = true;


    public GnssSatelliteInfoView(Context context) {    
        super(context);  
        initGpsView();
    }   
   
    public GnssSatelliteInfoView(Context context, AttributeSet attrs,   
            int defStyle) {   
        super(context, attrs, defStyle);  
        initGpsView();
    }   
    
    //设置Gps卫星显示
    public void setSateDisplayGps(boolean bDisplayGps){
    	mbDisplayGps = bDisplayGps;
    	invalidate();
    }
    //设置Bd卫星显示
    public void setSateDisplayBd(boolean bDisplayBd){
    	mbDisplayBd = bDisplayBd;
    	invalidate();
    }
    //设置Glonass卫星显示
    public void setSateDisplayGlonass(boolean bDisplayGlonass){
    	mbDisplayGlonass = bDisplayGlonass;
    	invalidate();
    }
    //设置Galileo卫星显示
    public void setSateDisplayGalileo(boolean bDisplayGalileo){
    	mbDisplayGalileo = bDisplayGalileo;
    	invalidate();
    }
   
    public GnssSatelliteInfoView(Context context, AttributeSet attrs) {   
        super(context, attrs);  
        initGpsView();
    }

	private void onDrawCircle(Canvas canvas, float x, float y, float radius) {
		// The radius is split into thirds: with scale 3 the loop runs twice and draws dashed rings
		// at radius/3 and 2·radius/3, for example 100 and 200 for a radius of 300.
		final float scale = 3.0f;
		
		canvas.drawCircle(x, y, radius, m_circlePaint);

		float radius_insideCircle = radius / scale;

		for (int j = 0; j < (scale -1); j++) {
			canvas.drawCircle(x, y, radius_insideCircle, m_markerPaint);
			radius_insideCircle *= 2;
		}

			// Steps round the circle in 24 turns of 15 degrees. Every other step, that is every 30
			// degrees, draws a label 0, 30 … 330 near the top and a dashed diameter inset by
			// m_textHeight at both ends. The rotate call sits outside save/restore, so the turns
			// build up, and the 24 of them add up to a full 360 degrees.
			for (int i = 0; i < 24; i++) {
				canvas.save();
				if (i % 2 == 0) {
					String angle = String.valueOf(i * 15);
					float angleTextWidth = m_textPaint.measureText(angle);
					float angle_x_textend = x - angleTextWidth / 2;
					float angle_y_textend = y - radius + m_textHeight;

					canvas.drawText(angle, angle_x_textend, angle_y_textend,
							m_textPaint);

					Path path = new Path();
					path.moveTo(x, y - radius + m_textHeight);
					path.lineTo(x, y + radius - m_textHeight);
					canvas.drawPath(path, m_markerPaint);
				}
				canvas.restore();
				canvas.rotate(15, x, y);
			}
	}
    
	/**
	 * Draw the gps compass circle, text, and markers.
	 */
	@Override
	protected void onDraw(Canvas canvas) {    
        float iCenterX = getMeasuredWidth()/2;
        float iCenterY = getMeasuredHeight()/2;
        
        // Fits the plot into the smaller half-dimension, leaving a 10 dp margin.
        float radius = Math.min(iCenterX, iCenterY)-ControlDataSourceGlobalUtil.dip2px(getContext(), 10);

        onDrawCircle(canvas, iCenterX, iCenterY, radius);

        if(mgpsSatsList != null){
        	float fPrnSize = radius/10.0f;
    		
    		Paint temPaint = new Paint();
    		for (int i = 0; i < mgpsSatsList.size(); i++) {
    			GnssSateInfo temSatellite = mgpsSatsList.get(i);
    			if(!mbDisplayGps&&GnssSateSysType.SATSYS_GPS==temSatellite.getType()){
    				continue;
    			}
    			if(!mbDisplayBd&&GnssSateSysType.SATSYS_BD==temSatellite.getType()){
    				continue;
    			}
    			if(!mbDisplayGlonass&&GnssSateSysType.SATSYS_GLONASS==temSatellite.getType()){
    				continue;
    			}
    			if(!mbDisplayGalileo&&GnssSateSysType.SATSYS_GALILEO==temSatellite.getType()){
    				continue;
    			}
    			
    			// The distance from the centre is radius·(1 − elevation/90), and the direction is
    			// the azimuth clockwise from up, since x uses sin and y uses cos, with y
    			// subtracted when drawing. Example: azimuth 90 and elevation 30 give dRate 1/3, so
    			// the dot sits 2/3·radius right of centre. Elevation 90 puts a dot at the centre
    			// and 0 puts it on the rim; the int casts drop the fractional pixels.
    			double dRate = temSatellite.getElevation()/90.0;
    			float xdown = (int) (radius * Math.sin(temSatellite.getAzimuth() * Math.PI/ 180)*(1 - dRate));
    			float ydown = (int) (radius * Math.cos(temSatellite.getAzimuth() * Math.PI/ 180)*(1 - dRate));
    			
    			if(temSatellite.getStatus() == GnssSateStatus.SATSTA_RESOLVE)
    				temPaint.setColor(Color.GREEN);
    			else
    				temPaint.setColor(Color.RED);
    			temPaint.setAntiAlias(true);
    			// The dot radius is radius/10; green marks SATSTA_RESOLVE and red every other
    			// status.
    			canvas.drawCircle(iCenterX+xdown, iCenterY-ydown, fPrnSize, temPaint);
    			
    			temPaint.setColor(Color.BLACK);
    			 float textSize = (float) (fPrnSize*1.0);
    			 temPaint.setTextSize(textSize);
    			 
    			 String strText = String.valueOf(temSatellite.getPrn());
    			 // The PRN text, sized to the dot radius, is centred horizontally on the dot with
    			 // its baseline 10 px below the dot centre.
    			 canvas.drawText(strText, iCenterX + xdown - temPaint.measureText(strText) / 2, iCenterY - ydown + 10, temPaint);
    		}
        }
	}

	protected void initGpsView()   
	{   
        setFocusable(true);
        m_circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_circlePaint.setColor(getResources().getColor(R.color.background_color));
        m_circlePaint.setStrokeWidth(1.0f);
        m_circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_textPaint.setTextSize(18);
        m_textPaint.setColor(getResources().getColor(R.color.text_color));
        // m_textHeight is taken from the width of "yY" at size 18 and serves as the inset that
        // keeps the angle labels and diameter ends inside the rim.
        m_textHeight = (int) m_textPaint.measureText("yY");

        m_markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_markerPaint.setColor(getResources().getColor(R.color.marker_color));
        m_markerPaint.setAntiAlias(true);
        m_markerPaint.setStyle(Paint.Style.STROKE);
        // Dashes of 5 on and 5 off, used for the rings and diameters.
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        m_markerPaint.setPathEffect(effects);
    }   
   
    //设置卫星列表信息
    public void setGpsSatellitesList(List<GnssSateInfo> list){  
    	mgpsSatsList = list;
    	invalidate();
    }   
}
