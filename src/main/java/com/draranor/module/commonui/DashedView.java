/*
 * Draws a vertical dashed light-gray line down the horizontal center of the view, from the top
 * edge to the bottom edge, with a stroke 1dp wide.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.draranor.module.commonui.utils.DensityUtil;

public class DashedView extends View{

	private Paint paint = new Paint() ;
	private Path path = new Path() ;
	
	public DashedView(Context context) {
		super(context);
	}
	
	public DashedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void onDraw(Canvas mcanvas) {
		super.onDraw(mcanvas);
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		// Shifting the width right by one halves it, so a 101px view puts the line at x = 50.
		path.moveTo( getMeasuredWidth() >> 1 , 0);
		path.lineTo( getMeasuredWidth() >> 1 , getMeasuredHeight());
		// Intervals alternate between drawn and skipped lengths: 1 on, 2 off, 4 on, 8 off,
		// repeating every 15px, with the pattern starting 1px in.
		PathEffect effects =new DashPathEffect(new float[]{1,2,4,8},1);
		paint.setPathEffect(effects);
		mcanvas.drawPath(path, paint);
	}
}
