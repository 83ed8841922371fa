/*
 * Counts down 60 seconds on the main-thread Handler that SmartTimerUtils shares. startCountTime
 * runs a tick that reports the seconds left and reposts itself every second until none remain,
 * then reports the finish. The time left is always worked out from mStartTime, so
 * reCountTheCurrentTime takes effect on the next tick.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * 重发倒计时（60 秒），从创建或 reCountTheCurrentTime 时算起，每秒在主线程回调剩余秒数。
 */
public class SmartTimeStampDetect {

	public interface OnSendUpdateListener {
		void onUpdateSeconds(int currentSecond);

		void onFinishCountTime();
	}

	private static final int COUNT_SECONDS = 60;

	private long mStartTime = SystemClock.elapsedRealtime();
	private OnSendUpdateListener mListener = null;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Worked out from elapsed time rather than counted ticks, so late ticks don't add up
			// to drift: 2500 ms after the start gives 60 - 2 = 58.
			int left = COUNT_SECONDS - (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
			if (left > 0) {
				if (mListener != null) mListener.onUpdateSeconds(left);
				SmartTimerUtils.handler().postDelayed(this, 1000);
			} else if (mListener != null) {
				mListener.onFinishCountTime();
			}
		}
	};

	public SmartTimeStampDetect(Context context) {
	}

	public void setOnSendUpdateListener(OnSendUpdateListener listener) {
		mListener = listener;
	}

	public void startCountTime() {
		// Drops any pending tick so that two chains never run at once; the first tick then runs at
		// once on the calling thread.
		SmartTimerUtils.handler().removeCallbacks(mTick);
		mTick.run();
	}

	/** 从现在起重新计时 */
	public void reCountTheCurrentTime() {
		mStartTime = SystemClock.elapsedRealtime();
	}

	/** 停止计时并回调 onFinishCountTime */
	public void stopCountTime() {
		SmartTimerUtils.handler().removeCallbacks(mTick);
		if (mListener != null) mListener.onFinishCountTime();
	}
}
