/*
 * ViewPager for use inside scrolling parents. Once a drag has gone past the touch slop and farther
 * sideways than up or down, it asks the parents to stop intercepting, so the pager keeps the
 * gesture. The point recorded on ACTION_DOWN is the reference for every later move. All events
 * still pass on to the normal ViewPager dispatch.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滚动容器里的 ViewPager：横向拖动不让父容器拦截
 */
public class ChildViewPager extends ViewPager {

	private float mDownX = 0;
	private float mDownY = 0;
	private int mTouchSlop = 0;

	public ChildViewPager(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A mostly horizontal drag belongs to this pager; vertical ones stay with the parent.
			float dx = Math.abs(ev.getX() - mDownX);
			// Example with a slop of 16 px: dx 30 and dy 10 claims the gesture; dx 30 and dy 40
			// leaves it to the parent.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
