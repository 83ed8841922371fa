/*
 * Shows toasts: showToast makes a new one on each call, while showSingleToast keeps one static
 * Toast built on the application context and rewrites its text and duration for each later
 * message.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;
import android.widget.Toast;

public class UITool {

	private static Toast mSingleToast = null;

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 只保留一个 Toast，新的消息替换旧的文字
	 */
	public static void showSingleToast(Context context, String msg, int duration) {
		if (mSingleToast == null) {
			mSingleToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			mSingleToast.setText(msg);
			mSingleToast.setDuration(duration);
		}
		mSingleToast.show();
	}
}
