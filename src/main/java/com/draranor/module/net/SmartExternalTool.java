/*
 * Reads primary external storage through Environment: the root path with a trailing separator,
 * whether its state is MEDIA_MOUNTED, and the number of bytes StatFs reports as available.
 */
package com.draranor.module.net;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储（SD 卡）
 */
public class SmartExternalTool {

	/** 外部存储根目录，以分隔符结尾 */
	public static String getExternalPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/** SD 卡是否已挂载 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD 卡剩余空间（字节） */
	public static long getFreeSize() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}
}
