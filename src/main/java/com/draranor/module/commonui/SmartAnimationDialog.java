package com.draranor.module.commonui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 带窗口动画的对话框，布局自带标题与背景
 */
public class SmartAnimationDialog extends Dialog {

	public SmartAnimationDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 窗口宽度(px)，在 setContentView 之前或之后调用都有效
	 */
	public void setWidth(int width) {
		// Installing the decor first keeps it from resetting the width to WRAP_CONTENT later.
		getWindow().getDecorView();
		getWindow().setLayout(width, getWindow().getAttributes().height);
	}

	/**
	 * 窗口进出动画
	 * @param styleResId windowEnterAnimation / windowExitAnimation 的样式
	 */
	public void setAnimation(int styleResId) {
		getWindow().setWindowAnimations(styleResId);
	}

	/**
	 * 在指定位置显示，经过 show()
	 */
	public void showAt(int gravity) {
		getWindow().setGravity(gravity);
		show();
	}
}
