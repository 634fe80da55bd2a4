/*
 * Bubble-level view that draws a background bitmap and a ball at ballX/ballY. onChangeXY maps tilt
 * angles to a ball position, clamping angles beyond SENSITIVITY to the edges. It keeps a new
 * position only if the ball's centre falls inside the circle. The ball switches to its centred
 * bitmap when within 5 pixels of centre on both axes.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;

public class LevelView extends View{
	//原点坐标（此处假定背景为正方形）
	int cx;
	int cy;
	int backCx;
	int backCy;
	
	int ballX;
	int ballY;
	int SENSITIVITY = 30; //灵敏度（参考值，根据实际需求调整）
	
	Bitmap compass = BitmapFactory.decodeResource(getResources(), R.drawable.level_background);
	Bitmap mBall = BitmapFactory.decodeResource(getResources(), R.drawable.level_ball);
	Bitmap mCenterBall = BitmapFactory.decodeResource(getResources(), R.drawable.level_ball_change);
	
	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Top-left of the ball when centred, e.g. a 300 background and a 40 ball give cx = 130.
		cx = (compass.getWidth() - mBall.getWidth()) / 2;
		cy = (compass.getHeight() - mBall.getHeight()) /2;
		
		// Centre of the background, used as the circle centre in isContain.
		backCx = compass.getWidth() / 2;
		backCy = compass.getWidth() / 2;
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(compass, 0, 0, null);
		// Within 5 pixels of centre on both axes the centred ball image is drawn.
		if (Math.abs(ballX - cx) <= 5 && Math.abs(ballY - cy) <= 5) {
			canvas.drawBitmap(mCenterBall, ballX, ballY, null);	
		}else {
			canvas.drawBitmap(mBall, ballX, ballY, null);	
		}
		
	}

	/**
	 * 改变小球的状态，传送angle, 改变小球的坐标
	 * @param zAngle
	 * @param yAngle
	 * @param xAngle
	 */
	public void onChangeXY(int zAngle, int yAngle, int xAngle) {
		int x = cx;
		int y = cy;
		
		if (Math.abs(xAngle) <= SENSITIVITY) {
			// Linear map: with cx 130, xAngle 15 gives x = 130 - 65 = 65; x falls as xAngle rises,
			// while y below rises with yAngle.
			x = cx - cx * xAngle / SENSITIVITY;
		}else if (xAngle > SENSITIVITY) {
			// Angles past SENSITIVITY pin the ball at 0 or 2*cx.
			x = cx * 2;
		}else {
			x = 0;
		}
		
		if (Math.abs(yAngle) <= SENSITIVITY) {
			y = cy + cy * yAngle / SENSITIVITY;
		}else if (yAngle > SENSITIVITY) {
			y = cy * 2;
		}else {
			y = 0;
		}
		
		//判断是否在圆内
		if (isContain(x, y)) {
			ballX = x;
			ballY = y;
		}
		
		invalidate();
	}

	/**
	 * Uses cx as the radius for the ball centre, e.g. x = y = 0 with a 40 ball gives centre
	 * (20,20), about 184 from (150,150), which exceeds 130 and is rejected.
	 */
	private boolean isContain(int x, int y) {
		int ballCx = x + mBall.getWidth() / 2;
		int ballCy = y + mBall.getWidth() / 2;
		
		double distance = Math.sqrt((ballCx - backCx) * (ballCx - backCx) + (ballCy - backCy) * (ballCy - backCy));
		
		return (distance < cx) ? true : false;
	}
	
	
}
