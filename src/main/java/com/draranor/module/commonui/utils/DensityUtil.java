/*
 * Unit conversions that round to the nearest int by adding 0.5 and then truncating.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;

public class DensityUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		// Example: 11 dp at density 1.5 is 16.5, and adding 0.5 gives 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** px 转 sp，fontScale 为字体缩放比例 */
	public static int px2sp(float pxValue, float fontScale) {
		return (int) (pxValue / fontScale + 0.5f);
	}
}
