/*
 * Changes the signed-in user's password. The submit button checks the three fields, then posts the
 * user id with the old and new passwords under tag 0. Each request shows a progress dialog. A
 * reply whose error field is "1" shows a toast and closes the screen, any other reply shows its
 * content text, and a failure shows a timeout message.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.net.ExDefaultHttpParams;

import org.json.JSONObject;

public class UpdatePwdActivity extends UniversalTitleActivity {

	@RTFind(ID = R.id.edittext_old_pwd)
	protected EditText edittext_old_pwd = null;

	@RTFind(ID = R.id.edittext_new_pwd)
	protected EditText edittext_new_pwd = null;

	@RTFind(ID = R.id.edittext_new_pwd2)
	protected EditText edittext_new_pwd2 = null;

	@RTFind(ID = R.id.button_sumbit, click = true)
	protected Button button_sumbit = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_student_update_pwd);
		super.onCreate(savedInstanceState);
	}
	
	private void updatePassWord(){
		// Checks stop at the first failing field and shake it. The two new entries are compared
		// after trimming, so surrounding spaces do not count as a mismatch.
		if(!isNotEmpty(edittext_old_pwd.getText().toString(), "请输入原密码")){
			shakeView(edittext_old_pwd);
			return;
		}
		if(!isNotEmpty(edittext_new_pwd.getText().toString(), "请输入新密码")){
			shakeView(edittext_new_pwd);
			return;
		}
		if(!edittext_new_pwd2.getText().toString().trim().equals(edittext_new_pwd.getText().toString().trim())){
			showToast("两次输入的密码不一致");
			shakeView(edittext_new_pwd2);
			shakeView(edittext_new_pwd);
			return;
		}
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("uid",GlobalUserInfoFunction.getUserID());
		params.addParamPair("password_old",edittext_old_pwd.getText().toString().trim());
		// Both new-password parameters take the confirmation entry, which by now equals the
		// trimmed new password.
		params.addParamPair("password_new",edittext_new_pwd2.getText().toString().trim());
		params.addParamPair("password_conn",edittext_new_pwd2.getText().toString().trim());
		httpPost(0, URLConstant.URL_UPDATE_PWD, params, null);
	}
	
	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		// Only one request is ever made here, so the tag is not checked.
		showProgress("更新中...", true);
	}
	
	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		dimissProgressDialog();
		try {
			JSONObject json = new JSONObject(result);
			// An error value of "1" means success in this API; any other value carries a message
			// in content.
			if (json.getString("error").equals("1")) {
				showToast("已更新");
				finish();
			} else {
				showToast(json.getString("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		dimissProgressDialog();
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
		tv_title.setText("修改密码");

	}
	
	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		// Only the submit button is registered for clicks, so only it is handled here.
		switch (id) {
		case R.id.button_sumbit:
			updatePassWord();
			break;
		}
	}

}
