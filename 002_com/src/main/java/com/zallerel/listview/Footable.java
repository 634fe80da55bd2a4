/*
 * Contract for a footer that draws itself into given bounds and reports its height.
 */
package com.zallerel.listview;

import android.graphics.Canvas;

public interface Footable {

	// 方法描述：画上去
	// 返回值：true：需要继续 false：不需要再画listview其他内容
	boolean draw(Canvas c,int l, int t, int r, int b);
	
	int getHeight();
}
