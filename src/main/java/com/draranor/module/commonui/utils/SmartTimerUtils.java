/*
 * Lazily creates one Handler on the main Looper that every countdown shares; recycle removes all
 * of its pending callbacks, which halts every countdown without calling onFinishCountTime.
 */
package com.draranor.module.commonui.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 计时共用的主线程 Handler
 */
public class SmartTimerUtils {

	private static Handler mHandler = null;

	static synchronized Handler handler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	/** 停止所有仍在进行的计时 */
	public static synchronized void recycle() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
