/*
 * Intercepts a horizontal drag that starts within 20 dp of the left edge and moves the wrapped
 * content with the finger. On release it either slides the content out and finishes the activity,
 * or animates the content back.
 */
package com.draranor.module.swipe.app;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住整个窗口内容：从左边缘向右拖动时内容随手指移动，超过阈值松手则滑出并关闭 Activity
 */
public class SwipeBackLayout extends FrameLayout {

	/** Share of the width past which a released drag finishes the activity. */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private Activity mActivity = null;
	private View mContentView = null;
	private boolean mEnable = true;
	private boolean mTracking = false;
	private float mDownX = 0, mDownY = 0;
	private int mEdgeSize = 0;
	private int mTouchSlop = 0;

	public SwipeBackLayout(Context context) {
		super(context);
		// 20 dp converted to pixels: at density 3 this is 60.5, which truncates to 60.
		mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把 Activity 窗口的内容移入本布局
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		// Index 0 keeps this layout beneath any other decor children. This method must run after
		// the content is set, because it moves decor child 0 as the content.
		decor.addView(this, 0);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * 内容滑出屏幕后关闭 Activity
	 */
	public void scrollToFinishActivity() {
		mContentView.animate().translationX(getWidth()).withEndAction(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
				// Zero animations keep a second transition from playing over the slide.
				mActivity.overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTracking = mDownX < mEdgeSize;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Takes over only for an edge drag that is past the touch slop and more horizontal
			// than vertical; in every other case the children keep the events.
			return mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || !mTracking) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The content never moves left of its resting position.
			mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			// Past 30% of the width the activity finishes: on a layout 1080 px wide, a release
			// beyond 324 px slides the content out.
			if (mContentView.getTranslationX() > getWidth() * SCROLL_THRESHOLD) {
				scrollToFinishActivity();
			} else {
				mContentView.animate().translationX(0);
			}
			break;
		}
		return true;
	}
}
