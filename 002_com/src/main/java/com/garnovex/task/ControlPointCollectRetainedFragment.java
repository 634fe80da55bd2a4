/*
 * Runs a timed control-point observation in a retained fragment. RunTask's three counts give the
 * outer rounds, the middle rounds per outer round and the samples per middle round, and the
 * background task collects that many coordinates in total while the GNSS state is fixed. Each
 * outer round starts with a 15 s countdown and each later middle round with a 3 s countdown, and
 * samples are about one second apart. Between outer rounds the listener's mask angle is set to 90
 * for 3 s and then restored. Progress reaches the UI as seven integers, and onPostExecute reports
 * complete or not complete by comparing the point count with the product of the counts.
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

public class ControlPointCollectRetainedFragment extends Fragment {
    /**
     * OnCollectControlPointAsynRunning receives the outer index and total, the middle index and
     * total, the sample index and total, and the seconds left. All seven are -1 while the fix is
     * missing and -2 between outer rounds; the last is -1 when a sample was just stored.
     */
    public static interface OnControlPointCollectAsynTaskListener {
        void OnCollectControlPointAsynRunning(int mIndex, int mNum, int nIndex, int nNum, int lIndex, int lNum, int nLastTime);
        void OnCollectControlPointAsynComplete(ArrayList<SVGCoordinate> iCollectPointsInfoArray);
        void OnCollectControlPointAsynNotComplete(ArrayList<SVGCoordinate> iCollectPointsInfoArray);
        void OnCollectControlPointAsynHalfStop(ArrayList<SVGCoordinate> iCollectPointsInfoArray);
        int getMaskAngle();
        void setMaskAngle(int iValue);
    }

    /**
     * A run continues only while this field holds it and mAsynBackRunning is set; see
     * isCurrentRun.
     */
    private volatile LoopCollectControlPoint mCollectControlPointAsynTask;
    private volatile boolean mAsynBackRunning = false;
    public class LoopCollectControlPoint extends AsyncTask<Integer, Integer, ArrayList<SVGCoordinate>> {
        private WeakReference<OnControlPointCollectAsynTaskListener> mOnListener;
        /**
         * Expected point count: counts 2, 3 and 5 give 30. Set at the start of doInBackground.
         */
        private int mNeedLoopNums = -1;
        /**
         * Filled on the background thread and handed to the listener in onPostExecute.
         */
        private ArrayList<SVGCoordinate> mCollectPointsInfoArray = new ArrayList<SVGCoordinate>();
        /**
         * Base time for every countdown; reset after each sample, after a lost fix at round start
         * and after each round change.
         */
        private long mStartMillTime = 0;
        public void SetControlPointCollectAsynTaskListener(OnControlPointCollectAsynTaskListener iOnListener) {
            mOnListener = null;
            mOnListener = new WeakReference<OnControlPointCollectAsynTaskListener>(iOnListener);
        }

        /**
         * Tested at every loop head and before storing a sample, so StopTask or a newer run ends
         * this one.
         */
        private boolean isCurrentRun() {
            return mAsynBackRunning == true && mCollectControlPointAsynTask == this;
        }

        @Override
        protected ArrayList<SVGCoordinate> doInBackground(Integer... params)
        {
            // The params are in the order outer, middle, inner; RunTask starts a task only when
            // all three are positive.
            mNeedLoopNums = params[0] * params[1] * params[2];
            // Counters are advanced inside the bodies, so a pass that only waits and continues
            // does not use up a round.
            for (int nMCount=0; isCurrentRun() && nMCount < params[0]; ) {/*外层循环*/
                if (mStartMillTime == 0) {
                    mStartMillTime = SystemClock.elapsedRealtime();
                }

                long havePassTime = SystemClock.elapsedRealtime() - mStartMillTime;
                // Without a fix the outer countdown does not run. The loop waits out the rest of
                // one second and restarts the base time, so the full 15 s countdown begins again
                // once the fix returns.
                if (SouthLocation.GetInstance().isGnssStateFix() == false) {
                    publishProgress(-1,-1,-1,-1,-1,-1,-1);/*搜星提示*/
                    if(havePassTime < 1000){
                        try {
                            Thread.sleep(1000-havePassTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mStartMillTime = SystemClock.elapsedRealtime();/*失锁重新记时*/
                    continue;
                }
                // The countdown ticks once per second with truncated seconds: 2300 ms passed gives
                // (15000-2300)/1000 = 12. The round is shown as nMCount+1 because the counter is
                // not yet advanced.
                if(havePassTime < 15*1000){
                    int time = (int) (15*1000 - havePassTime)/1000;
                    publishProgress(nMCount+1,params[0],0,params[1],0,params[2],time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Advanced before the middle loop, so the progress calls below report 1-based
                // round numbers.
                nMCount++;
                for(int nNCount=0; isCurrentRun() && nNCount < params[1]; ){ /*中层循环*/
                    // The first middle round starts at once, since on the same base the 15 s
                    // countdown already exceeds 3 s. Later middle rounds follow a base reset by
                    // the last sample, so they wait 3 s.
                    havePassTime = SystemClock.elapsedRealtime() - mStartMillTime;
                    if(havePassTime < 3*1000){
                        int time = (int) (3*1000 - havePassTime)/1000;
                        publishProgress(nMCount,params[0],nNCount+1,params[1],0,params[2],time);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    nNCount++;
                    // A sample needs at least 1 s since the base time, which is reset after every
                    // sample, so samples come about one second apart.
                    for (int nLCount=0; isCurrentRun() && nLCount < params[2]; ) { /*内层循环*/
                        havePassTime = SystemClock.elapsedRealtime() - mStartMillTime;
                        if(havePassTime < 1000){
                            try {
                                Thread.sleep(1000-havePassTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // A lost fix pauses sampling one second at a time, without counting a
                        // sample or resetting the base, so sampling resumes immediately once the
                        // fix returns.
                        if (SouthLocation.GetInstance().isGnssStateFix() == false) {
                            publishProgress(-1,-1,-1,-1,-1,-1,-1);/*搜星提示*/
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        // The waits above can outlast a stop; this test makes sure a stopped run
                        // adds no point.
                        if (isCurrentRun()) { /*重新判断一次任务是否结束*/
                            nLCount++;
                            mCollectPointsInfoArray.add(CommonFunction.getSvgCoordinate(SouthLocation.GetInstance()));/*保存数据*/
                            publishProgress(nMCount,params[0],nNCount,params[1],nLCount,params[2],-1);/*提示存点完成*/
                        }
                        // Starts the one-second spacing before the next sample.
                        mStartMillTime = SystemClock.elapsedRealtime(); /*重新记时*/
                    }
                }

                // Runs only between outer rounds, not after the last round or after a stop.
                if(isCurrentRun() && nMCount != params[0]){
                    OnControlPointCollectAsynTaskListener iListener = mOnListener.get();
                    // With no listener the angle is neither changed nor restored; otherwise the
                    // saved value is put back after the 3 s pause.
                    int nAngle = iListener != null ? iListener.getMaskAngle() : 0;
                    if (iListener != null) {
                        iListener.setMaskAngle(90); /* 高度角临时设为90，之后恢复*/
                    }
                    publishProgress(-2,-2,-2,-2,-2,-2,-2);/* -2提示迁站*/
                    try {
                        Thread.sleep(3*1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (iListener != null) {
                        iListener.setMaskAngle(nAngle);
                    }
                    mStartMillTime = SystemClock.elapsedRealtime(); /*重新记时*/
                }
            }
            // A run that was replaced must not clear the flag that now belongs to the newer run.
            if (mCollectControlPointAsynTask == this) {
                mAsynBackRunning = false;
            }
            return mCollectPointsInfoArray;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Every publishProgress call in this task passes seven values.
            if (mOnListener.get() != null && values.length >= 7){
                mOnListener.get().OnCollectControlPointAsynRunning(values[0],values[1],values[2],values[3],values[4],values[5],values[6]);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<SVGCoordinate> temCollectArray) {
            // A run that a newer one replaced reports nothing, so the newer run is not shown as stopped.
            if (mCollectControlPointAsynTask != null && mCollectControlPointAsynTask != this) {
                return;
            }
            // Fewer points than expected, as when StopTask ends a 30-point run after 12, is
            // reported as not complete; the collected points are passed in either case.
            if (mOnListener.get() != null)
            {
                if (temCollectArray.size() < mNeedLoopNums) {
                    mOnListener.get().OnCollectControlPointAsynNotComplete(temCollectArray);
                } else {
                    mOnListener.get().OnCollectControlPointAsynComplete(temCollectArray);
                }
            }
        }
    }

    /**
     * If a run is active, the call only installs the new listener and the counts are ignored. If
     * any count is zero or less, nothing starts and no callback follows.
     */
    public void RunTask(int nMCount, int nNCount, int nLCount, OnControlPointCollectAsynTaskListener iOnListener)
    {
        if (mCollectControlPointAsynTask != null && mAsynBackRunning == false) {
            mCollectControlPointAsynTask = null;
        }
        if (mCollectControlPointAsynTask != null && mAsynBackRunning == true) {
            mCollectControlPointAsynTask.SetControlPointCollectAsynTaskListener(iOnListener);
        } else {
            if( nMCount>0  && nNCount > 0 && nLCount >0 )//保证输入的数据有效
            {
                mCollectControlPointAsynTask = new LoopCollectControlPoint();
                mCollectControlPointAsynTask.SetControlPointCollectAsynTaskListener(iOnListener);
                mAsynBackRunning = true;
                mCollectControlPointAsynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nMCount,nNCount,nLCount);
            }
        }
    }

    /**
     * Swaps the listener without starting anything.
     */
    public void UpdateListener(OnControlPointCollectAsynTaskListener iOnListener) {
        if(mCollectControlPointAsynTask != null){
            mCollectControlPointAsynTask.SetControlPointCollectAsynTaskListener(iOnListener);
        }
    }

    /**
     * Clearing both fields ends the loop at its next isCurrentRun check. Because no task is then
     * installed, its onPostExecute still reports the result.
     */
    public void StopTask()
    {
        mAsynBackRunning = false;
        mCollectControlPointAsynTask = null;
    }

    public boolean GetTaskStatus() {
        return mAsynBackRunning;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Retained so that the run and its collected points survive configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        // Ends the run when the fragment is finally destroyed.
        StopTask();
        super.onDestroy();
    }
}
