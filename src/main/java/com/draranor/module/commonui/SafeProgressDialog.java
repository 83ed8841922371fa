/*
 * Loading dialog that shows a message in a centered, untitled window with a transparent background
 * and no dimming behind it, built from the same style and layout as LoadingProgressDialog.
 */
package com.draranor.module.commonui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.draranor.module.R;

public class SafeProgressDialog extends Dialog {

	private TextView tvMsg = null;

	/**
	 * 加载圈
	 * 
	 * @param mContext
	 * @param strMessage
	 */
	public SafeProgressDialog(Context mContext, String strMessage) {
		super(mContext, R.style.progress_dialog);
		// Window features must be requested before the content view is set.
		configGlobal();
		setContentView(R.layout.progress_dialog_layout);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().getAttributes().dimAmount = 0F;
		tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		setMessage(strMessage);
	}

	private void configGlobal() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 描述信息
	 * 
	 * @param strMessage
	 */
	public void setMessage(String strMessage) {
		// Does nothing when the layout lacks the message view.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}

}
