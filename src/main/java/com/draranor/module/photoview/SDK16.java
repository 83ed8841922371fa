/*
 * Posts a runnable to run on the view's next animation frame, using an API level 16 call.
 */
package com.draranor.module.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value = 16)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
