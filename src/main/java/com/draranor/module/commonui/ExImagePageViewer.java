package com.draranor.module.commonui;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * ImagePageViewer 加上当前页与总页数
 */
public class ExImagePageViewer extends ImagePageViewer {

	public ExImagePageViewer(Context context) {
		super(context);
	}

	public int getCurrentItem() {
		return getPager().getCurrentItem();
	}

	/** 页数，setImageCount 之后有效 */
	public int getCount() {
		return getPager().getAdapter().getCount();
	}

	private ViewPager getPager() {
		// ImagePageViewer adds its pager as its only child.
		return (ViewPager) getChildAt(0);
	}
}
