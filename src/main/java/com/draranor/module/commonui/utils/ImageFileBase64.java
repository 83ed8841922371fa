/*
 * Reads a whole file into memory and returns it as Base64 text.
 */
package com.draranor.module.commonui.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageFileBase64 {

	/** 文件内容的 Base64 文本，读取失败时为空串 */
	public static String base64(String filePath) {
		File file = new File(filePath);
		// A missing file has length 0; the FileInputStream below then throws, and "" is returned.
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// A single read may return fewer bytes than asked, so the loop repeats until the
				// buffer is full or the stream ends.
				int off = 0, n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// NO_WRAP keeps the output on one line without newline characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
