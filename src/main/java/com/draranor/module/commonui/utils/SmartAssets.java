package com.draranor.module.commonui.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 目录访问工具
 */
public class SmartAssets
{
	
	private AssetManager manager = null;

	private Context mContext;

	public SmartAssets(Context context)
	{
		this.mContext = context;
	}

	private AssetManager getAssetsManager()
	{
		// The AssetManager is fetched on first use and reused afterwards.
		if (null == manager)
		{
			manager = mContext.getAssets();
		}
		return manager;
	}

	public InputStream getInputStream(String relPath) throws IOException
	{
		return getAssetsManager().open(relPath);
	}

	public String[] getFileList(String relPath) throws IOException
	{
		return getAssetsManager().list(relPath);
	}

	public int getAssetFileCount(String relPath) throws IOException
	{
		return getFileList(relPath).length;
	}

	/**
	 * 从 assets 目录下读取文本文件（GB2312 编码）
	 * @param mContext
	 * @param filePath
	 * @return null when the file is missing or cannot be read
	 */
	public static String getAssertText (Context mContext , String filePath){
		String s  = "";
		try {
			InputStream is = mContext.getAssets().open(filePath) ;
			// The buffer is sized by available() and filled in one read, then decoded as GB2312.
			int size = is.available() ;
			byte [] buffer = new byte [size] ; 
			is.read(buffer) ;
			is.close() ;
			s = new String ( buffer , "GB2312") ;
		} catch (Exception e) { s = null ; } 
		return s;
	}

}
