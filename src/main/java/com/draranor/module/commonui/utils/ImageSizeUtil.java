/*
 * Works out an ImageView's display size by trying sources in order, taking the first real value
 * for width and height separately.
 */
package com.draranor.module.commonui.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeUtil {

	public static class ImageSize {
		public int width;
		public int height;
	}

	/**
	 * ImageView 的显示尺寸（像素）：已测量的大小，否则布局参数、最大尺寸，最后屏幕尺寸
	 */
	public static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize size = new ImageSize();
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		size.width = pick(imageView.getWidth(), lp == null ? 0 : lp.width, imageView.getMaxWidth(),
				SmartScreenTool.getScreenWidth(imageView.getContext()));
		size.height = pick(imageView.getHeight(), lp == null ? 0 : lp.height, imageView.getMaxHeight(),
				SmartScreenTool.getScreenHeight(imageView.getContext()));
		return size;
	}

	private static int pick(int... values) {
		for (int v : values) {
			// MATCH_PARENT (−1), WRAP_CONTENT (−2), an unmeasured 0 and the unset maximum
			// Integer.MAX_VALUE are all skipped. Example: an unmeasured MATCH_PARENT view with no
			// maximum gets the screen width.
			if (v > 0 && v != Integer.MAX_VALUE) return v;
		}
		// The last value, the screen size, is returned even when it is not positive.
		return values[values.length - 1];
	}
}
