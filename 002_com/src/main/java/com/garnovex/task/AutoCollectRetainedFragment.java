/*
 * Runs automatic point collection in a background loop owned by a retained fragment, so the loop
 * survives activity recreation. About every 990 ms the loop calls the listener's OnCollectFilter.
 * A nonzero result is reported as an error; otherwise the current location is read and passed to
 * AutoCollectPointIsMeetConditions along with the last accepted point, and accepted points are
 * published to the UI thread. The volatile fields mCollectAutoAsynTask and mAsynBackAutoRunning
 * are shared by the UI thread and the loop: a loop continues only while the flag is set and it is
 * still the installed task, with RunTask starting or reattaching a run and StopTask ending it.
 */
package com.garnovex.task;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.location.SouthLocation;
import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

import java.lang.ref.WeakReference;

public class AutoCollectRetainedFragment extends Fragment {
    /**
     * OnCollectFilter returns 0 to let a pass read a point; any other value is an error code
     * handed to OnCollectAutoAsynRunningError. The Running, Error and Complete callbacks arrive on
     * the UI thread.
     */
    public static interface OnAutoCollectAsynTaskListener {
        int OnCollectFilter();
        boolean AutoCollectPointIsMeetConditions(SVGCoordinate iStartPoint, SVGCoordinate iEndPoint);
        void OnCollectAutoAsynRunning(SVGCoordinate iCurrentCoordinate, int index);
        void OnCollectAutoAsynRunningError(int error, int index);
        void OnCollectAutoAsynComplete();
    }

    /**
     * Replacing or clearing this reference makes the old loop exit at its next check.
     */
    private volatile LoopCollectAuto mCollectAutoAsynTask;
    private volatile boolean mAsynBackAutoRunning = false;
    /**
     * One progress item: either an accepted coordinate, or an error code with iCoordinate left
     * null.
     */
    public class TaskData {
        SVGCoordinate iCoordinate = null;
        int error = 0;
    }
    private class LoopCollectAuto extends AsyncTask<Void, TaskData, Void> {
        /**
         * Held weakly so the retained task does not keep a destroyed activity alive; while the
         * reference is cleared, passes do nothing but the loop keeps running.
         */
        private WeakReference<OnAutoCollectAsynTaskListener> mOnListener;
        /**
         * Last accepted point, null until the first acceptance; rejected points do not replace it.
         */
        private SVGCoordinate mPreCollectPoint;
        private long mStartMillTime = 0;
        /**
         * Number of accepted points, raised before publishing so the first point is reported with
         * index 1.
         */
        private int mCurrentIndex = 0;
        public void SetAutoCollectAsynTaskListener(OnAutoCollectAsynTaskListener iOnListener) {
            mOnListener = null;
            mOnListener = new WeakReference<OnAutoCollectAsynTaskListener>(iOnListener);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // nCurrentLoopIndex drives the pass schedule; nCount counts consecutive filter errors.
            int nCurrentLoopIndex = 0;
            int nCount = 0;
            while (mAsynBackAutoRunning && mCollectAutoAsynTask == LoopCollectAuto.this) {
                if (mStartMillTime == 0) {
                    mStartMillTime = SystemClock.elapsedRealtime();
                }
                // The schedule is absolute: pass n starts no earlier than 990*n ms after the first
                // pass, so pass 3 waits until 2970 ms. A late pass is not delayed, which lets the
                // loop catch up without drift.
                long havePassTime = SystemClock.elapsedRealtime() - mStartMillTime;
                if (havePassTime < 990*nCurrentLoopIndex) {
                    try {
                        Thread.sleep(990*nCurrentLoopIndex-havePassTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                nCurrentLoopIndex++;
                Log.e("AutoCollect", String.valueOf(SystemClock.elapsedRealtime()));
                OnAutoCollectAsynTaskListener listener = mOnListener.get();
                if (listener != null){
                    int error = listener.OnCollectFilter();
                    if(error != 0){
                        nCount++;
                        // Only the 1st, 5th, 9th and later such errors of a failing run are
                        // published, one report per four passes; continue skips reading a
                        // location.
                        if(nCount % 4 == 1) {
                            TaskData temData = new TaskData();
                            temData.error = error;
                            publishProgress(temData);
                        }
                        continue;
                    }
                    // A passing filter resets the count, so the next failure is reported at once.
                    nCount = 0;
                    // Checked again because a stop may have arrived during the listener call.
                    if (mAsynBackAutoRunning && mCollectAutoAsynTask == LoopCollectAuto.this) {
                        SVGCoordinate curCoordinate = CommonFunction.getSvgCoordinate(SouthLocation.GetInstance());
                        curCoordinate.setTypeOfSave((short)3); /*自动存点*/
                        if(listener.AutoCollectPointIsMeetConditions(mPreCollectPoint, curCoordinate)) {
                            mCurrentIndex++;
                            TaskData temData = new TaskData();
                            temData.iCoordinate = curCoordinate;
                            publishProgress(temData);
                            mPreCollectPoint = curCoordinate;
                        }
                    }
                }
            }
            // A loop that was replaced must not clear the flag that now belongs to the newer run.
            if (mCollectAutoAsynTask == LoopCollectAuto.this) {
                mAsynBackAutoRunning = false;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(TaskData... values) {
            // Runs on the UI thread and dispatches either the coordinate or the error code to the
            // current listener.
            if(values[0].iCoordinate != null){
                SVGCoordinate curCoordinate = values[0].iCoordinate;
                if (mOnListener.get() != null){
                    mOnListener.get().OnCollectAutoAsynRunning(curCoordinate, mCurrentIndex);
                }
            }else {
                if (mOnListener.get() != null){
                    mOnListener.get().OnCollectAutoAsynRunningError(values[0].error, mCurrentIndex);
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // A loop that a newer run replaced reports nothing, so the newer run is not shown as stopped.
            if (mCollectAutoAsynTask != null && mCollectAutoAsynTask != LoopCollectAuto.this) {
                return;
            }
            if (mOnListener.get() != null){
                mOnListener.get().OnCollectAutoAsynComplete();
            }
        }
    }

    /**
     * Drops a finished task. If a task is still running, only the new listener is swapped in, as
     * after activity recreation; otherwise a new loop is started.
     */
    public void RunTask(OnAutoCollectAsynTaskListener iOnListener)
    {
        if (mCollectAutoAsynTask != null && mAsynBackAutoRunning == false) {
            mCollectAutoAsynTask = null;
        }

        if (mCollectAutoAsynTask != null && mAsynBackAutoRunning == true) {
            mCollectAutoAsynTask.SetAutoCollectAsynTaskListener(iOnListener);
        } else {
            mCollectAutoAsynTask = new LoopCollectAuto();
            mCollectAutoAsynTask.SetAutoCollectAsynTaskListener(iOnListener);
            mAsynBackAutoRunning = true;
            // Each start runs on the shared AsyncTask thread pool.
            mCollectAutoAsynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Swaps the listener without starting anything.
     */
    public void UpdateListener(OnAutoCollectAsynTaskListener iOnListener) {
        if(mCollectAutoAsynTask != null){
            mCollectAutoAsynTask.SetAutoCollectAsynTaskListener(iOnListener);
        }
    }

    /**
     * Clearing both fields ends the loop at its next check. Because no task is then installed, its
     * onPostExecute still calls OnCollectAutoAsynComplete.
     */
    public void StopTask()
    {
        mAsynBackAutoRunning = false;
        mCollectAutoAsynTask = null;
    }

    public boolean GetTaskStatus() {
        return mAsynBackAutoRunning;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Retained so that the loop and its fields survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // Ends the loop when the fragment is finally destroyed.
        StopTask();
        super.onDestroy();
    }

}
