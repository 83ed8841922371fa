/*
 * Changes the look of a SafeProgressDialog by finding views in its content by id: the message text
 * id_tv_loadingmsg, whose parent must be a LinearLayout for setViewOrientation, and the spinner
 * loadingImageView. Each setter needs the dialog's content to contain these ids.
 */
package com.draranor.module.commonui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranor.module.R;

/**
 * SafeProgressDialog 的可调整外观版本：进度圈与消息的排列、大小、颜色
 */
public class SmartProgressDialog extends SafeProgressDialog {

	public SmartProgressDialog(Context mContext) {
		super(mContext, null);
	}

	/** @param orientation LinearLayout.HORIZONTAL / VERTICAL */
	public void setViewOrientation(int orientation) {
		((LinearLayout) findViewById(R.id.id_tv_loadingmsg).getParent()).setOrientation(orientation);
	}

	/** 进度圈大小(px) */
	public void setProgressSize(int width, int height) {
		// The params are assigned back through setLayoutParams, so the view lays out again at the
		// new size.
		ViewGroup.LayoutParams params = findViewById(R.id.loadingImageView).getLayoutParams();
		params.width = width;
		params.height = height;
		findViewById(R.id.loadingImageView).setLayoutParams(params);
	}

	/** 消息字号(sp) */
	public void setMsgTextSize(float size) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setTextSize(size);
	}

	public void setMsgTextColor(int color) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setTextColor(color);
	}

	/** 去掉背后的变暗 */
	public void clearBackDim() {
		// With FLAG_DIM_BEHIND cleared, the window behind the dialog is no longer darkened.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
