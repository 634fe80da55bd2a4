/*
 * Turns a seek bar into a page picker: progress runs over a fixed range of 10000 and is mapped to
 * a page index from 0 to the page count minus one. While the user drags, an internal change
 * listener shows a QuickAction popup above the thumb and asks the page listener to fill its title;
 * on release it hides the popup and reports the chosen page.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovex.basicsouthgnssactivity.R;

public class CustomPageSeekBar extends SeekBar {
	
	private OnSeekBarPageChangeListener mBarPageChangeListener;
		
	public CustomPageSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The popup holds one action item whose title TextView is kept in mTipsTitle and handed to
		// the listener, so the listener, not this class, decides the tip text.
		mSeekBarTipsQuickAction = new QuickAction(context, 0);
		
        // add action items into QuickAction
        ActionItem nextItem 
                = new ActionItem(0, context.getResources().getString(R.string.SurfaceManagerEditMove), this.getResources().getDrawable(R.drawable.arrow_right));
        nextItem.setIcon(null);

        mSeekBarTipsQuickAction.addActionItem(nextItem);
        mTipsTitle = (TextView) mSeekBarTipsQuickAction.GetActionItemsGroup().getChildAt(0).findViewById(R.id.tv_title);
		
		// The bar registers its own change listener, and SeekBar keeps only one, so a caller that
		// sets another would stop the popup and the page callbacks.
		this.setOnSeekBarChangeListener(mSeekBarChangeListener);
		setMax(10000);
	}
	
	public interface OnSeekBarPageChangeListener{		
		public void OnSeekBarScrolling(TextView tipsTitle, int page);
		public void OnSeekBarPageChanged(TextView tipsTitle, int page);
		public int OnSeekBarPageCount();
	}	

	public void SetSeekBarPageChangeListener(OnSeekBarPageChangeListener listener){
		mBarPageChangeListener = listener;
	}
	
	public void SetPagesCount(int pages){
		mPageCount = pages;
	}
	
	public void HideSeekPopWindow(){
		mSeekBarTipsQuickAction.dismiss();
	}
	
	/**
	 * Rounds progress to the nearest page. With 5 pages each step is 10000/4 = 2500, so progress
	 * 3000 falls in page 2's step but below its midpoint 3750 and gives page 1, while 4000 gives
	 * page 2. With 4 pages the step is 3333, so progress 10000 passes every step and is clamped to
	 * page 3. Fewer than 2 pages yields 0 at zero progress and 1 otherwise.
	 */
	private int GetProgressIsPageIndex(int progress, int max){
		int page = 0;
		if(mPageCount < 2){
			if(progress!=0)
				page = 1;
		}
		else{
			if(progress==0){
				page = 0;
			}else{
				int progjressSizeEveryPage = getMax()/(mPageCount-1);
				for(page = 1; page < mPageCount; page++){
					if(progress <= page*progjressSizeEveryPage && progress > (page - 1) *progjressSizeEveryPage){
						if(progress <= (page*2-1)*progjressSizeEveryPage/2)
							page = page - 1;
						break;
					}
				}
				if(page >= mPageCount){
					page = mPageCount - 1;
				}
			}
		}
		
		return page;
	}
	
	/**
	 * Places the thumb at the start of the page's step, for example page 3 of 5 gives 7500. An
	 * out-of-range page leaves progress unchanged, and a count of 1 or less resets progress to 0
	 * without storing the count.
	 */
	public void SetProgressSpecialPage(int currentPage, int pageCount){
		if(pageCount <= 1){
			setProgress(0);
		}else{
			mPageCount = pageCount;
			if(currentPage >= 0 && currentPage < mPageCount){
				int progjressSizeEveryPage = getMax()/(mPageCount-1);
				setProgress(progjressSizeEveryPage*currentPage);
			}
		}
	}
	
	private void ShowSeekPopWindow(String str){
		if(mSeekBarTipsQuickAction != null) {
			// Assumes 22 px of inset on each side of the track. With width 1044 and max 10000, k
			// is 0.1, so progress 5000 puts the popup at 522 px plus the bar's screen x.
			float k = ((float)(this.getWidth() - 44))/((float)this.getMax());
			
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			
			int X = 0, Y = 0;    
			Log.e("Progress", String.valueOf(this.getProgress()));
			X = (int)(this.getProgress()*k) + 22;
			Log.e("X", String.valueOf(X));
			
			Y = location[1];
			
			Log.e("POSITION", "X: " + String.valueOf(X + location[0]) + "  Y:" + String.valueOf(Y));
			if(mBarPageChangeListener != null)
				mBarPageChangeListener.OnSeekBarScrolling(mTipsTitle, GetProgressIsPageIndex(this.getProgress(), this.getMax()));
			mSeekBarTipsQuickAction.show(this, X + location[0], Y);
		}		
	}	
	
	private int GetViewWidth(View view) {     
	    int w = View.MeasureSpec.makeMeasureSpec(0,      
	            View.MeasureSpec.UNSPECIFIED);      
	    int h = View.MeasureSpec.makeMeasureSpec(0,      
	            View.MeasureSpec.UNSPECIFIED);      
	    view.measure(w, h);      
	    return view.getMeasuredWidth();     
	}   
	
	private int GetViewHigh(View view) {     
	    int w = View.MeasureSpec.makeMeasureSpec(0,      
	            View.MeasureSpec.UNSPECIFIED);      
	    int h = View.MeasureSpec.makeMeasureSpec(0,      
	            View.MeasureSpec.UNSPECIFIED);      
	    view.measure(w, h);      
	    return view.getMeasuredHeight();     
	}  		
	
	private PopupWindow mPopupWindows;
	private int mPageCount = 0;
	private boolean mIsTouch = false;
	
	private QuickAction mSeekBarTipsQuickAction; 
	
	private View mPopupView;
	
	private TextView mTipsTitle;
	
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mIsTouch = false;
			HideSeekPopWindow();			
			if(mBarPageChangeListener != null)
				mBarPageChangeListener.OnSeekBarPageChanged(mTipsTitle, GetProgressIsPageIndex(CustomPageSeekBar.this.getProgress(),CustomPageSeekBar.this.getMax()));
			Log.e("onStopTrackingTouch", String.valueOf(0));
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The page count is read again from the listener at each drag start, so pages added
			// since the last drag are picked up before any mapping is done.
			mIsTouch = true;
			if(mBarPageChangeListener != null)
				mPageCount = mBarPageChangeListener.OnSeekBarPageCount();
			Log.e("onStartTrackingTouch", String.valueOf(0));
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			Log.e("onProgressChanged", String.valueOf(0));
			// Calls to setProgress from code, such as SetProgressSpecialPage, also land here, but
			// the popup only shows while mIsTouch marks a drag in progress.
			if(mIsTouch)
				ShowSeekPopWindow("");
		}
	};

}
