/*
 * Drives the device vibrator in two ways: one pattern played at once, or a pattern replayed on a
 * timer a set number of times. The vibrator, task and timer are static and shared, so any start or
 * stop affects whatever is already running.
 */
package com.chat.social.jinbangtiming.utils;

import android.content.Context;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 震动覆盖
 * 
 * 
 */
public class SmartVibratorTool {
	private static Vibrator vibrator;// 震动
	private SmartVibratorTool() {
	
	}
	private static TimerTask timerTask;// 定时器
	private static Timer timer;// 运行timerTask的定时器

	/**
	 * 获取震动
	 * 
	 * @param context
	 * @return
	 */
	public static Vibrator getInstance(Context context) {
		if (vibrator == null) {
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vibrator;
	}

	/**
	 * 开始震动
	 * 
	 * @param context上下文
	 * @param repeat重复次数，-1表示不重复
	 * @param timeScope震动段,第一个值为停顿时间，第二个时长时间,以毫秒为单位
	 */
	public static void startVibrator(Context context, int repeat,
			long[] timeScope) {
		// Any pattern that is already playing is cancelled first. Vibrator reads repeat as the
		// pattern index to loop from, and -1 plays the pattern once.
		getInstance(context).cancel();
		getInstance(context).vibrate(timeScope, repeat);

	}

	/**
	 * 停止定时器
	 * 
	 * @param context
	 */
	public static void stopVibrator(Context context) {
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (timerTask != null) {
			timerTask.cancel();
			// The fields are cleared because a cancelled Timer or TimerTask cannot be scheduled
			// again.
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 延迟震动
	 * 
	 * @param context
	 * @param repeat总次数
	 * @param timeScope震动间隔 0,600,100,600
	 * @param delaySecond震动频率
	 */
	public static void delayVibrator(final Context context, final int repeat,
			final long[] timeScope, int delaySecond) {
		stopVibrator(context);
		// The local copy lets the task stop its own timer even after a later call replaces the
		// field.
		final Timer time = timer = new Timer();
		timerTask = new TimerTask() {
			int cycleCount = 0;

			@Override
			public void run() {
				cycleCount++;
				SmartVibratorTool.getInstance(context).vibrate(timeScope, -1);
				// With repeat 3 and delaySecond 1000, the pattern starts at 0, 1000 and 2000 ms,
				// and then the timer stops. A repeat of zero or less never matches, so the timer
				// runs until stopVibrator is called.
				if (cycleCount == repeat) {
					cancel();
					time.cancel();
				}
			}
		};
		time.schedule(timerTask, 0, delaySecond);
	}
}
