/*
 * Lays out its children as a vertical column of full-height pages and scrolls between them with an
 * animated Scroller. moveOffsetY starts a 500 ms scroll from the current offset. computeScroll
 * applies each frame with scrollTo and re-enables moving once the scroller stops, so enabledMove
 * reads false while a move runs. The expanded flag is only stored and returned for callers.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

/**
 * Might change the position of any views<br>
 * For the purpose, this class was designed to meet this
 */
public class VerticalPageView extends ViewGroup {
	
	///////////// Const definition below ////////////////
	private final boolean DEBUG = true;
	
	private final String TAG = "VerticalPageView";
	
	///////////// Member variables below //////////////////////
	
	// view's width and height
	private int mParentWidth = 0;
	
	private int mParentHeight = 0;
	
	private int left = 0;
	private int top = 0;
	
	private Scroller mScroller = null;
	
	// current offset y
	private int mCurrentOffsetY = 0;
	
	private boolean isExpanded = false;
	
	private boolean enabledMove = true;
	
	public final synchronized boolean enabledMove()
	{
		return enabledMove;
	}
	
	/**
	 * Move offsetY from one position to antoher position
	 * @param offsetY
	 */
	public synchronized final void moveOffsetY(int offsetY)
	{
		// The scroller is created on the first move, which is why computeScroll checks for null:
		// it can run before any move.
		if(mScroller == null)
		{
			mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
		}
		
		enabledMove = false;
		
		// offsetY is relative to the current offset: from 0, a value equal to the view height
		// scrolls to show the second page, and a negative value scrolls back up.
		mScroller.startScroll(0, mCurrentOffsetY, 0, offsetY, 500);
		invalidate();
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public VerticalPageView(Context context) {
		super(context);
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public VerticalPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	////////////// reset status if current is opened ///////////////////
	public void setExpanded(boolean isExpanded)
	{
		this.isExpanded = isExpanded;
	}

	public boolean isExpanded()
	{
		return isExpanded;
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller != null) {
			if (mScroller.computeScrollOffset()) {
				mCurrentOffsetY = mScroller.getCurrY();
				scrollTo(0, mCurrentOffsetY);
				invalidate();
			} else {
				// Runs on any frame after the scroller has finished, which hands control back to
				// callers polling enabledMove.
				enabledMove = true;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(measureWidth, measureHeigth);
		
		for(int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			
			int width = 0;
			int height = 0;
			
			LayoutParams params = v.getLayoutParams();
			// Each child's spec follows its layout params: a positive size is exact, MATCH_PARENT
			// takes this view's size exactly, and WRAP_CONTENT is capped at it. Any other value
			// leaves the spec at 0, which is unspecified with size 0.
			if(params.width > 0)
			{
				width = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
			}
			else if(params.width == LayoutParams.MATCH_PARENT)
			{
				width = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
			}
			else if(params.width == LayoutParams.WRAP_CONTENT )
			{
				width = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.AT_MOST);
			}
			
			if(params.height > 0)
			{
				height =  MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			}else if(params.height == LayoutParams.MATCH_PARENT)
			{
				height = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.EXACTLY);
			}else if(params.height == LayoutParams.WRAP_CONTENT)
			{
				height = MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.AT_MOST);
			}
			
			v.measure(width, height);
		}
	}	
	
	@Override
	protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
		// Sizes are captured on the first layout, while mParentWidth is still 0, and again
		// whenever the bounds change.
		if (isChanged || mParentWidth == 0) {
			// init all of the widthes and heights, again after a resize
			mParentWidth = getMeasuredWidth();
			mParentHeight = getMeasuredHeight();
		}
		
		if(DEBUG)
		{
			Log.e(TAG, TAG + " , mParentWidth : " + mParentWidth + " , mParentHeight : " + mParentHeight);
			
			Log.e(TAG, TAG + " , child count : " + getChildCount());
		}
		
		for(int i = 0; i < getChildCount(); i++)
		{
			if(DEBUG)
			{
				View view = getChildAt(i);
				
				// Child i occupies mParentHeight*i to mParentHeight*(i+1); with a height of 1000,
				// the third child spans 2000 to 3000.
				Log.e(TAG, TAG + " left : " + left + " , top : " + top);

				// for the position located
				view.layout(left, mParentHeight * i , mParentWidth,
						mParentHeight * i + mParentHeight);
			}
			
			top += mParentHeight;
		}
	}
}
