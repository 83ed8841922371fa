/*
 * Bitmap helpers: save as JPEG, scale down to fit a box, and turn a gallery Uri into a file path.
 */
package com.draranor.module.commonui.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdvancedImageUtils {

	/** 以 JPEG 保存到 dirPath + fileName，目录不存在时创建 */
	public static void saveBitmap(String dirPath, String fileName, Bitmap bmp) throws FileNotFoundException {
		// If the folder cannot be made, the FileOutputStream below throws FileNotFoundException to
		// the caller.
		new File(dirPath).mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dirPath, fileName));
		try {
			// Quality 100, and the stream is closed in finally even when compress throws.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 按比例缩小到不超过 reqWidth x reqHeight */
	public static Bitmap getImage(Context context, Bitmap src, int reqWidth, int reqHeight) {
		// Example: 4000x3000 into 1000x1000 gives scale min(0.25, 0.333) = 0.25, so the result is
		// 1000x750. The cap of 1 keeps small images from being enlarged, and max(1) keeps each
		// side at least 1 px.
		float scale = Math.min(1f, Math.min((float) reqWidth / src.getWidth(), (float) reqHeight / src.getHeight()));
		return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
				Math.max(1, Math.round(src.getHeight() * scale)), true);
	}

	/** 相册返回的 Uri 对应的文件路径 */
	public static String getAbsolutePathFromAblum(Context context, Uri uri) {
		// A file Uri already holds the path. Otherwise the MediaStore DATA column is queried, and
		// uri.getPath() stays as the result when the query returns no cursor, no row or a null
		// value.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
