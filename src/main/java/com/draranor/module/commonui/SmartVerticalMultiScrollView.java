/*
 * Slides two stacked children vertically as one unit: the first child sits on top, the second
 * directly below it, and both move up by moveLen pixels. The two start methods animate moveLen
 * between 0 and the view height with a Scroller. computeScroll copies each frame's value into
 * moveLen and requests a layout, and onLayout repositions the children from that value. When an
 * animation ends, the listener gets the child now in view.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SmartVerticalMultiScrollView extends RelativeLayout {
	
	//////////// Const Definition blow /////////////////////////////
	
	private final boolean DEBUG = true;
	
	//////////// Data Types member variables  ///////////////////////
	private String TAG = "SmartRainbowMultiView";

	private boolean isMeasured = false;

	private View topView = null;
	
	private View bottomView = null;
	
	private Scroller scroller = null;
	
	private int mViewWidth = 0;
	
	private int mViewHeight = 0;

	private int moveLen = 0;
	
	private OnScrollViewChangeTabListener listener = null;
	
	 // notify UI that two views to do this
    public interface OnScrollViewChangeTabListener
    {
		// reached to the position
        void onFixedToPosition(View view,int state);
    }
	
	public SmartVerticalMultiScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAll();
	}

	public SmartVerticalMultiScrollView(Context context) {
		super(context);
		initAll();
	}
	
	public void setOnScrollViewChangeTabListener(OnScrollViewChangeTabListener changeTabListener)
	{
		this.listener = changeTabListener;
	}
	
	private void initAll()
	{
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
	}
	
	/**
	 * from first item to next item
	 */
	public void startToNextView()
	{
		// Animates moveLen from 0 to the full height in 300 ms, so the bottom child ends where the
		// top child started.
		scroller.startScroll(0, 0, 0, getHeight(), 300);
		invalidate();
	}
	
	public void startToPreView()
	{
		// Runs the reverse path, from the full height back to 0, over 500 ms.
		scroller.startScroll(0, getHeight(), 0, -getHeight(), 500);
		invalidate();
	}
	
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			moveLen = scroller.getCurrY();
			postInvalidate();
			requestLayout();
			// The scroller reports finished on its last frame, so the listener fires once per
			// animation; with height 800, an end value of 800 reports bottomView and 1, and an end
			// value of 0 reports topView and 0.
			if (scroller.isFinished() && listener != null) {
				listener.onFixedToPosition(moveLen >= getHeight() ? bottomView
						: topView,moveLen >= getHeight() ? 1 : 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With moveLen 400 and an 800-pixel top child, the top spans -400 to 400 and the bottom
		// starts at 400.
		topView.layout(0, -moveLen, mViewWidth, topView.getMeasuredHeight()
				- moveLen);
		bottomView.layout(0, topView.getMeasuredHeight() - moveLen, mViewWidth,
				topView.getMeasuredHeight() - moveLen
						+ bottomView.getMeasuredHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		// Children are looked up on the first measure only, so at least two must already be
		// attached by then for layout to find them.
		if (!isMeasured) {
			isMeasured = true;
			topView = getChildAt(0);
			bottomView = getChildAt(1);
		}
	}
}
