/*
 * Copies text to the system clipboard and reads text from it, choosing the clipboard class by API
 * level.
 */
package com.qualevik.chat.core.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.draranor.module.commonui.utils.SmartSDKVersion;

/**
 * 剪切板的处理类
 * 
 *
 */
public class SmartClipBoard {
	
	/**
	 * 将文本复制到系统的剪切板
	 * @param mContext
	 * @param txt 剪切板内容
	 */
	@SuppressLint("NewApi")
	public static void tranferToSysClipBoard(Context mContext , String txt){
		
		// API 11 added android.content.ClipboardManager with ClipData; older systems have only the
		// android.text variant.
		if(SmartSDKVersion.getAndroidSDKVersion() >= 11){
			//API LEVEL大于等于11
			
			ClipboardManager clipboardManager 	= (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// Replaces the primary clip with one plain-text item labelled "data".
			clipboardManager.setPrimaryClip(ClipData.newPlainText("data", txt));

		}else{
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(txt);
		}
	}
	
	/**
	 * 获取系统剪切板的内容
	 * @param mContext
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getTransferSysClipBoard(Context mContext){
		// Returned unchanged when the clipboard holds no text.
		String sText	= "";
		
		if(SmartSDKVersion.getAndroidSDKVersion() >= 11){
			//API LEVEL大于等于11
			
			ClipboardManager clipboardManager 	= (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData	= clipboardManager.getPrimaryClip();
			// Only the first item is read, and a non-text item whose getText is null leaves the
			// default value.
			if(clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null
					&& clipData.getItemAt(0).getText() != null){
				sText		= clipData.getItemAt(0).getText().toString();
			}
		}else{
			android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// getText is checked first so that an empty clipboard does not cause a
			// NullPointerException on toString.
			if(clipboardManager.getText() != null){
				sText		= clipboardManager.getText().toString();
			}
		}
		
		return sText;
		
	}
	

	
}
