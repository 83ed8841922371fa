/*
 * Wraps the activity's window content in a SwipeBackLayout. The layout is built in onCreate and
 * attached in onPostCreate, after the subclass has set its content. The enable and finish methods
 * forward to it, so they can be called only after onCreate.
 */
package com.draranor.module.swipe.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * 可从屏幕左边缘滑动关闭的 Activity。子类在 super.onCreate 之前或之后 setContentView 均可：
 * 窗口内容在 onPostCreate 时才移入 SwipeBackLayout。
 */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
