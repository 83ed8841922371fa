/*
 * Horizontal progress bar that animates a gradient line from its current end to the new target.
 * setProgress starts a linear Scroller, and each computeScroll pass copies the scroller's x into
 * mCurrentX and requests a redraw, which onDraw uses as the line's end. setNewProgress restarts
 * the animation from 0.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class LineProgressView extends View{

	
	private String TAG = "LineProgressView";
	private Paint paint = new Paint();
	private int mCurrentX = 0; 
	private Shader mShader = null;
	private Scroller mScroller = null;
	private int progress = 0;
	
	public LineProgressView(Context context) {
		super(context);
	}
	
	public LineProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		 paint.setAntiAlias(true);
		 paint.setColor(Color.BLUE);
		 paint.setStyle(Paint.Style.STROKE);
		 Log.e(TAG, TAG + " , getHeight() : " + getMeasuredHeight());
		 // The stroke is twice the height and centered on y = 0, so half of it lies above the view
		 // and the visible half fills the full height.
		 paint.setStrokeWidth(getMeasuredHeight() * 2 );
		 // The gradient spans 0 to the measured width and is built once, on the first draw.
		 if( mShader == null ) {
			 mShader =  new LinearGradient( 0  , 0 , getMeasuredWidth() , 0 , new int[] { 0xFFF1F1F1  , 0xFFe02828} , null , Shader.TileMode.CLAMP);
		 }
		 paint.setShader(mShader);
		 canvas.drawLine(0, 0, mCurrentX, 0, paint);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Until setProgress has been called there is no scroller, and the line stays at its
		// initial length of 0.
		if( mScroller == null ) {
			return;
		}
		
		if( mScroller.computeScrollOffset()) {
			mCurrentX = mScroller.getCurrX();
			postInvalidate();
		}
	}
	
	public void setProgress( int progress ) {
		this.progress = progress;
		mScroller = new Scroller(getContext(), new LinearInterpolator());
		// Target x is progress/100 of the width, and the duration in ms is 1000 times the moved
		// fraction of the width; for example, width 500, current 100, progress 60 gives target
		// 300, dx 200 and 400 ms.
		mScroller.startScroll(mCurrentX, 0 ,(int) ( (progress / 100F) * getMeasuredWidth() - mCurrentX) ,0,  Math.abs((int)(1000*((( (progress / 100F) * getMeasuredWidth() - mCurrentX ) / getMeasuredWidth()) * 1.0))));
		postInvalidate();
	}
	
	public void setNewProgress(int progress) {
		if(mScroller != null){
			mScroller.abortAnimation();
			mScroller = null;
		}
		// Resetting to 0 after aborting makes the new animation grow from the left edge, instead
		// of from wherever the previous one stopped.
		mCurrentX = 0 ;
		this.setProgress(progress);
	}
	
	/**
	 * Returns the last requested target, not the position currently drawn during the animation.
	 */
	public int getProgress() {
		return this.progress;
	}
	
	
}
