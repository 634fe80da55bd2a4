/*
 * Runs a repeating callback on a single background thread at a fixed delay, and can stop on its
 * own after a total duration. start schedules a task that calls onTick and adds interval to
 * elapsedTime. Once elapsedTime reaches a positive duration, the task pauses the timer and calls
 * onFinish. pause shuts the executor down but keeps elapsedTime, so resume continues the count,
 * while cancel also zeroes it. The listener is held weakly, and the tick body and cancel lock on
 * the timer, so the count and the finish check change together.
 */
package com.zallerel.util;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class XJTimer {

	/** 方法描述: 持续时间无限 */
	public static final int DURATION_INFINITY = -1;

	/** 是否正在执行 */
	private volatile boolean isRunning = false;

	/** 计划线程池 */
	private ScheduledExecutorService execService = Executors.newSingleThreadScheduledExecutor();
	/** 定时任务的远程代理 */
	private Future<?> future = null;

	/** 定时任务间隔执行时间 毫秒为单位（默认为1000ms） */
	private long interval;
	/** 定时任务持续执行的时间（默认无限） */
	private long duration;

	private volatile long elapsedTime;

	private WeakReference<OnXJTimerListener> mOnListenerReference;

	/* ------------------定时监听器------------------- */

	/** 方法描述: 定时器监听器 */
	public interface OnXJTimerListener {
		// 方法描述：定时任务相应接口
		void onTick();

		// 方法描述：定时任务重执行结束时相应的接口
		void onFinish();
	}

	/* ------------------定义构造函数------------------- */

	/**
	 * 方法描述:定义 duration时间（以毫秒为单位）后执行 interval（以毫秒为单位）间隔的任务
	 * 
	 * @param interval
	 *            表示间隔的毫秒数
	 * @param duration
	 *            定时任务的执行持续时间
	 */
	public XJTimer(long interval, long duration) {
		this.interval = interval;
		this.duration = duration;
		elapsedTime = 0;
	}

	/**
	 * 方法描述:定义每1000毫秒执行一次、持续时间无限的任务
	 */
	public XJTimer() {
		this(1000, DURATION_INFINITY);
	}

	/* ------------------功能函数------------------- */
	/**
	 * 方法描述：设置定时器参数
	 * 
	 * @param interval
	 *            表示间隔的毫秒数
	 * @param duration
	 *            定时任务的执行持续时间
	 */
	public void setTimerParam(long interval, long duration) {
		// Ignored while running, so the interval and duration of an already scheduled task never
		// change underneath it.
		if (!isRunning()) {
			this.interval = interval;
			this.duration = duration;
			elapsedTime = 0;
		}
	}

	/**
	 * 方法描述：设置Timer事件监听器
	 */
	public void setTimerListener(OnXJTimerListener listener) {
		if (mOnListenerReference != null) {
			mOnListenerReference.clear();
		}
		mOnListenerReference = new WeakReference<OnXJTimerListener>(listener);
	}

	/**
	 * 方法描述：开始执行定时任务
	 */
	public void start() {
		if (!isRunning) {
			// pause shuts the executor down, and a shut-down executor rejects new tasks, so each
			// restart after a pause needs a fresh one.
			if (execService.isShutdown()) {
				execService = Executors.newSingleThreadScheduledExecutor();
			}
			isRunning = true;
			// A tick of an earlier run, still under way when that run was cancelled, sees its own
			// executor shut down and stops there.
			final ScheduledExecutorService service = execService;
			future = execService.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					// With no listener set, or after it has been collected, a tick does nothing
					// and elapsedTime does not advance.
					if (mOnListenerReference != null) {
						OnXJTimerListener listener = mOnListenerReference.get();
						if (listener != null) {
							listener.onTick();
							// With interval 1000 and duration 3000, the third tick brings
							// elapsedTime to 3000, so onTick runs, the timer pauses, then onFinish
							// runs; a duration of -1 or 0 never finishes.
							boolean finished;
							synchronized (XJTimer.this) {
								if (service.isShutdown()) {
									return;
								}
								//对定时任务持续的时间进行累积
								elapsedTime += interval;
								//当已经执行完设定的持续时间后
								finished = (duration > 0) && (elapsedTime >= duration);
								if (finished) {
									// 取消当前定时任务
									pause();
								}
							}
							// onFinish runs after the lock is released and after isRunning is
							// already false.
							if (finished) {
								listener.onFinish();
							}
						}
					}
				}
			}, interval, // 初始延时为一个间隔
			interval, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * 方法描述：暂停定时任务的执行，可以接着之前的执行时间继续执行
	 */
	public void pause() {
		if (isRunning) {
			// 中断当前定时任务
			future.cancel(false);
			execService.shutdown();
			isRunning = false;
		}
	}
	
	public void resume(){
		start();
	}

	/**
	 * 方法描述：停止定时任务的执行，会重置已经执行的时间，相当于完全中断
	 */
	public synchronized void cancel() {
		pause();
		// Zeroing after pause means the next start counts the full duration again.
		elapsedTime = 0;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public long getRemainingTime() {
		if (duration < 0) {
			// -1 marks a timer with no duration limit.
			return -1;
		}
		// For example, duration 3000 and elapsedTime 1000 give 2000 ms remaining.
		return duration - elapsedTime;
	}

	public boolean isRunning() {
		return isRunning;
	}
}
