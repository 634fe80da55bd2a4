/*
 * Contract for a pull-to-refresh header that is told of state changes, draws itself into given
 * bounds, and reports its height and current state. The STATE_ constants name the refresh states.
 */
package com.zallerel.listview;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {

	public final static int STATE_REST = 0;
	public final static int STATE_LOADING = 1;
	public final static int STATE_SUCCESS = 2;
	public final static int STATE_FAIL = 3;
	public final static int STATE_PULL = 4;
	public final static int STATE_RELEASE = 5;
	
	// 方法描述：当刷新状态改变时调用的方法
	void stateChange(int state,String param);

	// 方法描述：画上去
	// 返回值：true：需要继续 false：不需要再画listview其他内容
	boolean draw(Canvas c,int l, int t, int r, int b);
	
	// 方法描述：获取当前控件的高度
	int getHeight();
	
	// 方法描述：获取当前的状态
	int getState();
	
	// 方法描述：刷新结果时另外的方式表现
	void toastResultInOtherWay(Context ctx,int pullToRefreshState);
}
