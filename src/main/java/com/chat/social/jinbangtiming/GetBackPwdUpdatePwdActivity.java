/*
 * Last step of password recovery: the user types the new password twice. When the two match, they
 * are posted to the reset URL together with the phone number and SMS code from the KEY_PHONE and
 * KEY_SMS_CODE extras. The submit button reaches updatePassWord through onClickMyView. Starting
 * the request shows a progress dialog, and both onSuccess and onFailed dismiss it. A JSON reply
 * whose "error" field is the string "1" counts as success and closes the screen; any other value
 * shows the reply's "content" text.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.net.ExDefaultHttpParams;

import org.json.JSONObject;

/**
 * 
 * 找回密码：用验证过的手机号和验证码设置新密码
 *
 */
public class GetBackPwdUpdatePwdActivity extends UniversalTitleActivity {

	@RTFind(ID = R.id.edittext_new_pwd)
	protected EditText edittext_new_pwd = null;

	@RTFind(ID = R.id.edittext_new_pwd2)
	protected EditText edittext_new_pwd2 = null;

	@RTFind(ID = R.id.button_sumbit, click = true)
	protected Button button_sumbit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_getback_update_pwd);
		super.onCreate(savedInstanceState);
	}

	private void updatePassWord() {
		if (!isNotEmpty(edittext_new_pwd.getText().toString(), "请输入新密码")) {
			shakeView(edittext_new_pwd);
			return;
		}
		// Both fields are compared after trimming, so "abc " and "abc" count as equal. The trimmed
		// values are also what gets sent.
		if (!edittext_new_pwd2.getText().toString().trim().equals(edittext_new_pwd.getText().toString().trim())) {
			showToast("两次输入的密码不一致");
			shakeView(edittext_new_pwd2);
			shakeView(edittext_new_pwd);
			return;
		}
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("phone", getIntentForString("KEY_PHONE"));
		params.addParamPair("sms_code", getIntentForString("KEY_SMS_CODE"));
		params.addParamPair("password_new", edittext_new_pwd.getText().toString().trim());
		params.addParamPair("password_conn", edittext_new_pwd2.getText().toString().trim());
		// Tag 0 with no extra. The callbacks below do not branch on the tag, since this screen
		// sends only this one request.
		httpPost(0, URLConstant.URL_UPDATE_PWD_GET_BACK, params, null);
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		showProgress("更新中...", true);
	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		// The dialog is closed before parsing, so it also goes away when the reply cannot be
		// parsed.
		dimissProgressDialog();
		try {
			JSONObject json = new JSONObject(result);
			// Success is signalled by error equal to "1". If the reply is not JSON or lacks a
			// field, getString throws and the catch only logs, leaving the screen open with no
			// toast.
			if (json.getString("error").equals("1")) {
				showToast("密码已重置");
				finish();
			} else {
				showToast(json.getString("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage, Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		dimissProgressDialog();
		// Every failure shows the same timeout text, whatever resultCode is.
		showToast("更新密码超时，请重试");
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("设置新密码");
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch (id) {
		case R.id.button_sumbit:
			updatePassWord();
			break;
		}
	}

}
