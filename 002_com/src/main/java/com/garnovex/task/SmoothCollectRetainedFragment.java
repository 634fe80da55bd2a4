/*
 * Samples the current location about once per second on a background task until the requested
 * number of accepted fixes is collected, and gives up after twice that many ticks. On each tick
 * the listener's OnCollectFilter accepts the fix by returning 0 or rejects it with an error code;
 * progress and the final point list go back to a weakly held listener. The volatile flag and task
 * field are shared with the background thread, so StopTask, or a newer task taking the field, ends
 * the loop at its next check. The fragment is retained so a recreated activity can reattach
 * through UpdateListener.
 */
package com.garnovex.task;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.location.SouthLocation;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SmoothCollectRetainedFragment extends Fragment{


	public boolean GetTaskStatus() {
		return mAsynBackSmoothRunning;
	}

	// 异步平滑采集任务
	private volatile LoopCollectSmooth mCollectSmoothAsynTask;
	// 异步处理任务正在进行标志
	private volatile boolean mAsynBackSmoothRunning = false;

	
	//执行异步自动任务
	public void RunTask(int smoothNums, OnSmoothCollectAsynTaskListener listener) {

		// A finished task is dropped so a new run can start below.
		if (mCollectSmoothAsynTask != null && (mAsynBackSmoothRunning == false)) {
			mCollectSmoothAsynTask  = null;
		}

		// A run is active, so only its listener is replaced.
		if (mCollectSmoothAsynTask != null && mAsynBackSmoothRunning) {
			mCollectSmoothAsynTask.SetSmoothCollectAsynTaskListener(listener);
		} 
		else if (smoothNums > 0)
		{
			mCollectSmoothAsynTask = new LoopCollectSmooth();
			mCollectSmoothAsynTask.SetSmoothCollectAsynTaskListener(listener);
			mAsynBackSmoothRunning = true;

			//采用多线程方式
			LoopCollectSmooth tmpTask = mCollectSmoothAsynTask;
			// Runs on the shared AsyncTask pool; the sample count is passed as the task parameter.
			tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, smoothNums);
		}
	}
	
	//更新回调函数      
	public void UpdateListener(OnSmoothCollectAsynTaskListener listener){
		if(mCollectSmoothAsynTask != null){
			mCollectSmoothAsynTask.SetSmoothCollectAsynTaskListener(listener);
		}
	}
	
	/**
	 * The task is not cancelled; its loop sees the cleared flag and null field at the next check,
	 * which may come after a sleep of up to a second, and then returns its points.
	 */
	public void StopTask(){
		
		mAsynBackSmoothRunning = false;
	
		mCollectSmoothAsynTask = null;
	}

	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroy() {
		StopTask();
		super.onDestroy();
	}
	
	//回调闭包
		public interface OnSmoothCollectAsynTaskListener {
			
			public void OnCollectSmoothAsynRunning(int currentLoopIndex, int needLoopNums);
			public void OnCollectSmoothAsynComplete(ArrayList<SVGCoordinate> points);
			public void OnCollectSmoothAsynHalfStop(ArrayList<SVGCoordinate> points);				
			public void OnCollectSmoothAsynNotComplete(ArrayList<SVGCoordinate> points);
			public int OnCollectFilter();
			
		}
		
		//平滑采集异步任务
		public class LoopCollectSmooth extends AsyncTask<Integer, Integer, ArrayList<SVGCoordinate> > {
			
			/**
			 * Requested number of accepted points, set from the task parameter.
			 */
			private int mNeedLoopNums = -1;
			private ArrayList<SVGCoordinate> mCollectPointsInfoArray = new ArrayList<SVGCoordinate>();
			
			/**
			 * Time of the first tick; later ticks are scheduled from it so the delays do not add
			 * up.
			 */
			private long mStartMillTime = 0;		
			//回调函数
			private WeakReference<OnSmoothCollectAsynTaskListener> mOnListener;
			
			//为异步自动化处理任务设置回调函数
			public void SetSmoothCollectAsynTaskListener(OnSmoothCollectAsynTaskListener listener) {
				mOnListener = null;
				mOnListener = new WeakReference<OnSmoothCollectAsynTaskListener>(listener);
			}
			
			@Override
			protected ArrayList<SVGCoordinate> doInBackground(Integer... nums) {
				
				mNeedLoopNums = nums[0];
				int nCurrentLoopIndex = 0;					
				int nCount = 0;
				
				// With a request of 5 the loop runs at most 10 ticks and stops as soon as 5 points
				// are held, or when the run is stopped or replaced.
				while(nCurrentLoopIndex < mNeedLoopNums*2 && mAsynBackSmoothRunning && mCollectSmoothAsynTask == this && (mCollectPointsInfoArray.size() < mNeedLoopNums))
				{	
					
					if(mStartMillTime == 0)
					{
						mStartMillTime = SystemClock.elapsedRealtime();
					}
					
					// Tick n is held until n seconds after the start: tick 0 runs at once and tick
					// 3 waits until 3000 ms; if work has fallen behind there is no sleep.
					long havePassTime = SystemClock.elapsedRealtime() - mStartMillTime;
					if(havePassTime < (nCurrentLoopIndex*1000) )
					{
						try {

							Thread.sleep((nCurrentLoopIndex*1000) - havePassTime);

						} catch (InterruptedException e) {

							// An interrupt is only logged and the loop goes on.
							e.printStackTrace();
						}
					}
					
					nCurrentLoopIndex++;
					
					// Without a listener the tick is used up but no fix is checked or taken.
					OnSmoothCollectAsynTaskListener listener = mOnListener.get();
					if(listener != null)
					{
						int error = listener.OnCollectFilter();
						if(error != 0)
						{
							// Counts rejections in a row and reports only the 1st, 5th, 9th and so
							// on, as (-1, code) so the listener can tell errors from progress.
							nCount = nCount + 1;
							if((nCount % 4) == 1){
								publishProgress(-1, error);
							}
						}
						else
						{
							// An accepted fix resets the rejection run.
							nCount = 0;
							
							// Checked again because the run may have been stopped or replaced
							// during the filter call.
							if(mAsynBackSmoothRunning && mCollectSmoothAsynTask == this)
							{
								mCollectPointsInfoArray.add(CommonFunction.getSvgCoordinate(SouthLocation.GetInstance()));
								publishProgress(mCollectPointsInfoArray.size(), mNeedLoopNums);
							}	
						}
					}
				}		
				
				// Only the current task clears the flag, so a newer run's flag is left as it is.
				if(mCollectSmoothAsynTask == this)
				{
					mAsynBackSmoothRunning = false;
				}

				return mCollectPointsInfoArray;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				
				//回调函数内容
				int nCurrentLoopIndex = values[0];
				// Either (points held, points needed) or (-1, error code) from doInBackground.
				int nNeedLoopNums = values[1];
								
				//从新Show
				if(mOnListener.get() != null){					
					mOnListener.get().OnCollectSmoothAsynRunning(nCurrentLoopIndex, nNeedLoopNums);					
				}
			}
			
			@Override
			protected void onPostExecute(ArrayList<SVGCoordinate> value) {
				// A task that a newer run replaced reports nothing, so the newer run is not shown as stopped.
				if(mCollectSmoothAsynTask != null && mCollectSmoothAsynTask != this)
				{
					return;
				}
				if(mOnListener.get() != null){
					// Fewer points than requested means the tick limit or a stop ended the loop,
					// e.g. 3 of 5 after 10 ticks.
					if(value.size() < mNeedLoopNums){
						mOnListener.get().OnCollectSmoothAsynNotComplete(value);
					} else {
						mOnListener.get().OnCollectSmoothAsynComplete(value);
					}
				}
			}
			
		}
}
