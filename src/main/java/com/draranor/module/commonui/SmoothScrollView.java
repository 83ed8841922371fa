/*
 * ScrollView that can smoothly bring content given in screen coordinates to a set distance below
 * its top.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothScrollView extends ScrollView {

	public SmoothScrollView(Context context) {
		super(context);
	}

	public SmoothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 平滑滚动，使屏幕坐标 y 处的内容停在本视图顶部下方 offset(px) 处
	 * @param y 屏幕坐标(getLocationOnScreen)
	 */
	public void smoothScrollToY(int y, int offset) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Example: view top at screen y 200, scrollY 100, target at screen y 900 and offset 50
		// gives 100 + 900 − 200 − 50 = 750. That leaves the target 50 px below the top.
		smoothScrollTo(0, getScrollY() + y - location[1] - offset);
	}
}
