/*
 * Draws a bar chart of satellite signal strength. It puts a baseline at five sixths of the height
 * and then draws a bar scaled by getSnr1 for each satellite whose system is shown. Each bar
 * carries its PRN below the baseline, its SNR value above the bar and a one-letter system code at
 * its foot. onDraw reads the list from setGpsSatellitesList and the four display flags on each
 * pass, and each setter calls invalidate.
 */
package com.garnovex.southgnssserver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.gnssparse.GnssSateInfo;
import com.garnovex.gnssparse.GnssSateStatus;
import com.garnovex.gnssparse.GnssSateSysType;

import java.util.List;
import java.util.Locale;

public class GnssSvrInfoView extends View {
	private List<GnssSateInfo> mgpsSatsList = null;
	
	private boolean mbDisplayGps = true;
	private boolean mbDisplayBd = true;
	private boolean mbDisplayGlonass = true;
	private boolean mbDisplayGalileo = true;

	public GnssSvrInfoView(Context context) {
		super(context);
	}

	public GnssSvrInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GnssSvrInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	/**
	 * Draw the baseline and the SNR bar of each displayed satellite.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int iWidth = this.getMeasuredWidth();
		int iHeight =  this.getMeasuredHeight();
		Paint temPaint = new Paint();
		temPaint.setAntiAlias(true);    
		temPaint.setStyle(Paint.Style.FILL);
		temPaint.setStrokeWidth(2f);
		temPaint.setColor(Color.BLUE);
		
		// Integer arithmetic: a height of 300 puts the baseline at y 250, leaving the bottom sixth
		// for the PRN text.
		float fY = iHeight*5/6;
		temPaint.setColor(getContext().getResources().getColor(R.color.ui_default_divier_color2));
		canvas.drawLine(0, fY, iWidth, fY, temPaint);
		
		if(mgpsSatsList != null){
			 float fX = 0;
			 float fInterval = 3.0f;
			 // A full bar, 2/3 of the view height, stands for an SNR of 60. The width fits 18 bars
			 // with 19 gaps of 3 px and is capped at 40 px; for example, a width of 600 gives (600
			 // − 57)/18 ≈ 30.2 px per bar.
			 float fSnrHight = iHeight*2/3;
			 float fSnrWidth = (iWidth - fInterval*19)/18.0f;
			 if(fSnrWidth > 40.0f)
				 fSnrWidth = 40.0f;
			 // The text height is one sixth of the view minus 1 px, so a PRN drawn below the
			 // baseline fits above the bottom edge.
			 float textSize = iHeight/6-1;
			 // k counts only drawn bars, so hidden systems leave no gap in the row.
			 int k=0;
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
					
					// Bar height is linear in SNR: 30 gives half of fSnrHight, and values above 60
					// rise past it.
					float fHeight = (temSatellite.getSnr1()-0)*fSnrHight/60.0f;
					fX = fInterval + k*(fSnrWidth+fInterval);
				
					//绘制矩形
					Path temPath = new Path(); 
					// The path has three sides; filling it closes it along the baseline into a
					// rectangle.
					temPath.moveTo(fX, fY);
					temPath.lineTo(fX, fY-fHeight);
					temPath.lineTo(fX+fSnrWidth, fY-fHeight);
					temPath.lineTo(fX+fSnrWidth, fY);
				
				
				
					if(temSatellite.getStatus() == GnssSateStatus.SATSTA_RESOLVE)
						temPaint.setColor(Color.GREEN);
					else
						temPaint.setColor(Color.RED);
					canvas.drawPath(temPath ,temPaint);
				 
					//绘制卫星编号
					temPaint.setColor(Color.BLACK);
					temPaint.setTextSize(textSize);
					
					String strText = String.valueOf(temSatellite.getPrn());
					
					 //绘制序号
					temPaint.setColor(getResources().getColor(R.color.back));   
					canvas.drawText(strText, fX ,fY + textSize , temPaint);
					
					//绘制Snr
					strText = String.format(Locale.ENGLISH,"%.0f", (temSatellite.getSnr1()));
					
					 //绘制Snr
					temPaint.setColor(getResources().getColor(R.color.title_bar_bk_color));   
					// The SNR label, rounded to a whole number, sits 4 dp above the top of the
					// bar.
					canvas.drawText(strText, fX ,fY - fHeight-ControlDataSourceGlobalUtil.dip2px(getContext(), 4) , temPaint); 
					
					// System letter for the foot of the bar; a type not in this chain draws an
					// empty string. It is painted 5 px in from the bar edge, just above the
					// baseline, in the colour set for the SNR label.
					strText = "";
					if(temSatellite.getType() == GnssSateSysType.SATSYS_GPS){
						strText="G";
					}
					else if(temSatellite.getType() == GnssSateSysType.SATSYS_GLONASS){
						strText="R";
					}
					else if(temSatellite.getType() == GnssSateSysType.SATSYS_BD){
						strText="C";
					}
					else if(temSatellite.getType() == GnssSateSysType.SATSYS_SBAS){
						strText="S";
					}
					else if(temSatellite.getType() == GnssSateSysType.SATSYS_GALILEO){
						strText="E";
					}
					else if(temSatellite.getType() == GnssSateSysType.SATSYS_QZSS){
						strText="J";
					}
					
					canvas.drawText(strText, 5+fX ,  fY - fInterval, temPaint);
					k++;
			}
		 }
	}
	//设置卫星列表信息
    public void setGpsSatellitesList(List<GnssSateInfo> list){  
    	mgpsSatsList = list;
    	invalidate();
    }   
}
