/*
 * Draws a circular outline centered in the view, stroked 3dp wide and filled by a vertical linear
 * gradient, anti-aliased.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.draranor.module.commonui.utils.DensityUtil;

public class GradientCircle extends View {

	private final boolean DEBUG = true;
	private final String TAG = "CanvasView";
	private Paint paint = new Paint();
	private Shader mShader = null;
	public GradientCircle(Context context) {
		super(context);
	}
	
	public GradientCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e(TAG, TAG + " , width : " + getWidth());
		// The shader is built only on the first draw, from the size the view has then, and is kept
		// for every later draw.
		if(mShader == null) {
			// Both x coordinates equal the width, so the gradient runs straight down from
			// (height/2 - width/10) to the bottom; CLAMP keeps the end colors beyond that range.
			mShader =  new LinearGradient( getWidth(), (getHeight() >> 1) - (getWidth() / 10) , getWidth() , getHeight() , new int[] { 0xFFFFA8B2 , 0xFFEEFBD2 , 0xFFFFA8B2} , null , Shader.TileMode.CLAMP);
		}  
		
		paint.setStrokeWidth(DensityUtil.dip2px(getContext(),3));
		paint.setShader(mShader); 
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true); 
        // Radius is half the width minus 5dp; for example, with a width of 200px and 5dp = 10px,
        // the radius is 90px.
        canvas.drawCircle( getWidth() >> 1 , getHeight() >> 1, (getWidth() >> 1) - DensityUtil.dip2px(getContext(), 5), paint);
		
        
	}
	 
}
