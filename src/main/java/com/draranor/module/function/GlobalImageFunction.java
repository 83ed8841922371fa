/*
 * Hands images to the shared ImageLoader. loadUniversalImage builds fresh options with memory and
 * disk caching and an optional placeholder, while loalLocalImg uses the loader's configured
 * defaults.
 */
package com.draranor.module.function;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 通过 Universal Image Loader（由 Application 配置）异步加载图片
 */
public class GlobalImageFunction {

	/** defaultResId 为加载中、空地址和失败时显示的图片，-1 表示不显示 */
	public static void loadUniversalImage(ImageView imageView, String uri, int defaultResId) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		// With -1, the loading, empty and failure images are all left unset in these options.
		if (defaultResId != -1) {
			options.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options.build());
	}

	/** 本地（file://）或网络地址，用配置的默认选项 */
	public static void loalLocalImg(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}
}
