package com.draranor.module.commonui.utils;

import android.app.Dialog;

/**
 * 选照片事件源
 */
public interface PhotoSelectListener { 
	/**
	 * Each callback receives the dialog that raised it and the caller's action code.
	 */
	public void onSelectPhotoByCamera(Dialog mDialog, int action);
	public void onSelectPhotoFromAlbum(Dialog mDialog, int action);
	public void onSelectCancel(Dialog mDialog, int action);
}
