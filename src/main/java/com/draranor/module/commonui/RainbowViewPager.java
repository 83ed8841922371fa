/*
 * ViewPager subclass that keeps the standard touch and paging behavior.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class RainbowViewPager extends ViewPager {
	private final boolean DEBUG = true;
	private final String TAG = "RainbowViewPager";
	private VelocityTracker vt;
	
	public RainbowViewPager(Context context) {
		super(context);
	}
	
	public RainbowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	private float mLastPostionX = 0;
	private float mLastPositionY = 0;
	private boolean isMoveInterrupt = false;
	
	
	
	/**
	 * Interception is passed straight to ViewPager, so swipes are caught exactly as in the base
	 * class.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	
}
