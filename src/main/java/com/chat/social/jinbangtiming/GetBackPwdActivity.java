/*
 * Runs the first step of password recovery: the user asks for an SMS code for a phone number, then
 * submits the code for checking. Both requests go through httpPost with a tag, and onStartRequest,
 * onSuccess and onFailed branch on it. A SmartTimeStampDetect countdown keeps the send button
 * disabled and shows the seconds left; it starts as soon as the screen opens and again after each
 * successful send. A verified code opens GetBackPwdUpdatePwdActivity with the phone and code, and
 * this screen finishes.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.draranor.module.commonui.utils.SmartTimeStampDetect;
import com.draranor.module.net.ExDefaultHttpParams;

import org.json.JSONObject;

/**
 * 
 * 忘记密码
 *
 */
public class GetBackPwdActivity extends UniversalTitleActivity {
	
	/** 获取验证码 */
	private final int REQUEST_SEND_SMS_CODE = 0;
	
	/** 验证验证码 */
	private final int REUQEST_VERIFY_SMS_CODE = 1;
	
	/** 常规调试开关 */
	private final boolean DEBUG = true;
	
	/**
	 * TAG标签
	 */
	private final String TAG = "GetBackPwdActivity";
	
	/** 获取验证码 */
	@RTFind(ID = R.id.button_get_sms_code , click = true)
	protected Button button_get_sms_code = null;
	
	/** 输入手机号 */
	@RTFind(ID = R.id.edittext_phone)
	protected EditText edittext_phone = null;
	
	/** 提交 */
	@RTFind(ID = R.id.button_submit , click = true)
	protected Button button_submit = null;
	
	/** 输入短信验证码 */
	@RTFind(ID = R.id.edittext_sms_code)
	protected EditText edittext_sms_code = null;
	
	/** 计时器管理 */
	private SmartTimeStampDetect mTimeDetect = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_get_back_pwd);
		super.onCreate(savedInstanceState);
		config();
	}
	
	/**
	 * 验证短信验证码
	 * @param phone   手机号
	 * @param sms_code 短信验证码
	 */
	private void verifySmsCode(String phone , String sms_code)
	{
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("phone", phone);
		params.addParamPair("sms_code", sms_code);
		httpPost(REUQEST_VERIFY_SMS_CODE, URLConstant.URL_VERIFY_SMS_CODE, params, null);
	}
	
	/**
	 * 发送短信验证码
	 * @param phone 手机号
	 */
	private void requestSMSCode(String phone)
	{
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("phone", phone);
		httpPost(REQUEST_SEND_SMS_CODE, URLConstant.URL_SEND_SMS_CODE, params, null);
	}
	
	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);
		switch(tag)
		{
			case REQUEST_SEND_SMS_CODE:
			{
				showProgress("获取验证码中...", false);
				break;
			}
			case REUQEST_VERIFY_SMS_CODE:
			{
				showProgress("验证码中...", false);
				break;
			}
		}
	}
	
	/**
	 * 配置初始化
	 */
	public void config()
	{
		mTimeDetect = new SmartTimeStampDetect(this);
		// The button starts disabled and the countdown starts right away, so even the first code
		// can only be requested once onFinishCountTime re-enables it.
		button_get_sms_code.setEnabled(false);
		mTimeDetect.setOnSendUpdateListener(new SmartTimeStampDetect.OnSendUpdateListener() {
			
			@Override
			public void onUpdateSeconds(int currentSecond) {
				button_get_sms_code.setEnabled(false);
				// Example: with 42 seconds left, the label shows 42 followed by the resend text.
				button_get_sms_code.setText(String.valueOf(currentSecond).concat("s后重发"));
			}
			
			@Override
			public void onFinishCountTime() {
				button_get_sms_code.setEnabled(true);
				button_get_sms_code.setText("获取验证码");
			}
		});
		mTimeDetect.startCountTime();
	}
	
	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		Log.e(TAG , TAG + " , result : " + result);
		dimissProgressDialog();
		switch(tag)
		{
			case REQUEST_SEND_SMS_CODE:
			{
				try 
				{
					JSONObject json = new JSONObject(result);
					// The reply counts as a success when "error" equals "1"; any other value shows
					// the server's "content" text. A missing key or a body that is not JSON throws
					// and lands in the catch.
					if(json.getString("error").equals("1"))
					{
						// After each successful send the countdown restarts from the beginning,
						// which locks the button again.
						mTimeDetect.reCountTheCurrentTime();
						mTimeDetect.startCountTime();
						showToast("验证码获取成功，请等待接收");
					}else
					{
						showToast(json.getString("content"));
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
					// A reply that cannot be read stops the countdown.
					mTimeDetect.stopCountTime();
				}
				break;
			}
			case REUQEST_VERIFY_SMS_CODE:
			{
				try 
				{
					JSONObject json = new JSONObject(result);
					if(json.getString("error").equals("1"))
					{
						/* 开始进入更新密码活动 */
						Intent intent = new Intent(this , GetBackPwdUpdatePwdActivity.class);
						// The trimmed phone and code go to the next screen under KEY_PHONE and
						// KEY_SMS_CODE; finish takes this step off the back stack.
						intent.putExtra("KEY_PHONE", edittext_phone.getText().toString().trim());
						intent.putExtra("KEY_SMS_CODE", edittext_sms_code.getText().toString().trim());
						SmartRunActivity.startActivity(this, intent);
						finish();
					}else
					{
						showToast(json.getString("content"));
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
					mTimeDetect.stopCountTime();
				}
				break;
			}
		}
	}
	
	@Override
	public void onFailed(int resultCode, int tag, String errorMessage, Object extra) {
		// Network failures only show a toast; the countdown keeps running.
		super.onFailed(resultCode, tag, errorMessage, extra);
		dimissProgressDialog();
		switch(tag)
		{
			case REQUEST_SEND_SMS_CODE:
			{
				showToast("验证码获取超时，请重试");
				break;
			}
			case REUQEST_VERIFY_SMS_CODE:
			{
				showToast("验证超时，请重试");
				break;
			}
		}
	}

	@Override
	public Activity contextInstance() {
		return this;
	}
	
	@Override
	public void onInitRightTextView(TextView textview) {
		super.onInitRightTextView(textview);
		textview.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onInitTitltView(TextView v_title) {
		super.onInitTitltView(v_title);
		v_title.setText("找回密码");
	}
	
	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		finish();
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view , id);
		// isNotEmpty is given the prompt for an empty field. The phone text is checked as typed
		// but sent trimmed.
		switch(id)
		{
			case R.id.button_get_sms_code:
			{
				/* 判断 */
				if(isNotEmpty(edittext_phone.getText().toString(), "请输入手机号码"))
				{
					requestSMSCode(edittext_phone.getText().toString().trim());
				}else /* 自身晃动 */
				{
					shakeView(edittext_phone);
				}
				break;
			}
			case R.id.button_submit:
			{
				/* 判断 */
				if(isNotEmpty(edittext_phone.getText().toString(), "请输入手机号码"))
				{
					// Submitting needs both fields; the first empty field is shaken and nothing is
					// sent.
					if(isNotEmpty(edittext_sms_code.getText().toString(), "请输入短信验证码"))
					{
						verifySmsCode(edittext_phone.getText().toString().trim(), edittext_sms_code.getText().toString().trim());
					}else
					{
						shakeView(edittext_sms_code);
					}
				}else /* 自身晃动 */
				{
					shakeView(edittext_phone);
				}
				break;
			}
		}
	}
	
}
