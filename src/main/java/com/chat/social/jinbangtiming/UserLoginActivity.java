/*
 * Runs the login screen: when a login state is already cached it starts JBTMService, opens
 * MainActivity and closes at once, otherwise it shows the form and may warn about a login on
 * another device. Clicks send two HTTP posts. The REQUEST_LOGIN and REQUEST_WARNING tags route
 * each one through onStartRequest, then onSuccess and doWorkForResult, or onFailed. A successful
 * login reply is spread into the global user and cache stores before MainActivity opens. An
 * ACTION_SERVICE_ALREADY broadcast makes the screen rebroadcast the stored chat name and password
 * inside this package as ACTION_FORWARD_HX_LOGIN.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.common.NoSwipeUniversalTitleActivity;
import com.chat.social.jinbangtiming.common.ui.SmartComfirmDialog;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.service.JBTMService;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.draranor.module.net.ExDefaultHttpParams;

public class UserLoginActivity extends NoSwipeUniversalTitleActivity{
	
	/**
	 * configUi prefills this with the last saved login phone. Its trimmed text is posted as
	 * "keywords" and saved again after a successful login.
	 */
	@RTFind(ID = R.id.edittext_name)
	protected EditText edittext_name = null;
	
	/**
	 * Its trimmed text is posted as the "password" parameter. It is never prefilled.
	 */
	@RTFind(ID = R.id.edittext_pwd)
	protected EditText edittext_pwd = null;
	
	/** 忘记密码*/
	@RTFind(ID = R.id.textview_forget_pwd, click = true)
	protected TextView textview_forget_pwd = null;
	
	/** 登录按钮*/
	@RTFind(ID = R.id.button_login, click = true)
	protected Button button_login = null;
	
	/** 获取该账号*/
	@RTFind(ID = R.id.textview_get_acount, click = true)
	protected View textview_get_acount = null;
	
	/**
	 * Gates the Log calls in this class.
	 */
	private final boolean DEBUG = true;
	private final String TAG = UserLoginActivity.class.getSimpleName() ;
	
	/**
	 * Request tags go to httpPost and come back to onStartRequest and doWorkForResult, so each
	 * reply reaches its own branch. The two values must stay distinct.
	 */
	private final int REQUEST_LOGIN= 0;
	private final int REQUEST_WARNING = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		configUi();
		// configUi runs before this check, so the form is filled even when the screen closes right
		// away.
		if (GlobalCacheConfigFunction.userIsLogin())
		{
			startService(new Intent(this, JBTMService.class));
			SmartRunActivity.startActivity(this, MainActivity.class);
			finish();
		} else
		{
			Intent intent = getIntent() ;
			if ( intent != null )
			{
				Bundle bundle = intent.getExtras() ;
				if  ( bundle != null )
				{
					// The default is true, so a launch whose extras lack this key still shows the
					// warning. A launch with no extras at all never does.
					boolean isShowDifferentDialog = bundle.getBoolean( "KEY_SHOW_DIALOG", true) ;
					if ( isShowDifferentDialog )
					{
						showDifferentDeviceLoginTip() ;
					}
				}
			}
		}
	}
	
	/**
	 * 提醒用户在别的设备上登录
	 */
	private void showDifferentDeviceLoginTip( )
	{
		UIUtils.showComfirmDialog(this, "提示", "您的账号在另一台设备上登录，是否重新重新登陆？", "是", "否", new SmartComfirmDialog.OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog, View view, int whichButton)
			{
				// Every button closes the dialog. Only button value 1 also finishes the activity,
				// and any other value leaves the form open.
				dialog.cancel() ;
				switch( whichButton )
				{
				case 1:
					{
						finish() ;
					}
					break;
				}
			}
		});
	}
	
	private void configUi()
	{
		// Rendering the label as HTML is what underlines it.
		textview_forget_pwd.setText(Html.fromHtml("<u>忘记密码</u>"));
		edittext_name.setText(GlobalCacheConfigFunction.getLoginPhone());
	}
	
	private void login()
	{
		// The fields are checked in order and only the first empty one is shaken, so an empty name
		// hides an empty password until the next tap.
		if (!isNotEmpty(edittext_name.getText().toString(), "请输入用户名"))
		{
			shakeView(edittext_name);
			return;
		}
		if (!isNotEmpty(edittext_pwd.getText().toString(), "请输入密码"))
		{
			shakeView(edittext_pwd);
			return;
		}
		// Both values are trimmed before sending, e.g. " abc " is posted as "abc".
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("keywords", edittext_name.getText().toString().trim());
		params.addParamPair("password", edittext_pwd.getText().toString().trim());
		httpPost(REQUEST_LOGIN, URLConstant.URL_USER_LOGIN, params, null);
	}
	
	private void requestWarningMsg()
	{
		// Posts with no parameters. The REQUEST_WARNING branch of doWorkForResult shows the reply.
		httpPost(REQUEST_WARNING, URLConstant.URL_GET_USER_NAME, null, null);
	}
	
	@Override
	public Activity contextInstance()
	{
		return this;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onClickMyView(View view, int id)
	{
		super.onClickMyView(view, id);
		// Handles the three views marked click = true above; any other id does nothing here.
		switch (id)
		{
		/** 忘记密码*/
		case R.id.textview_forget_pwd:
			SmartRunActivity.startActivity(this, GetBackPwdActivity.class);
			break;
		
		case R.id.button_login:
			login();
			break;
		
		case R.id.textview_get_acount:
			requestWarningMsg();
			break;
		}
	}
	
	@Override
	public void onStartRequest(int tag, Object extra)
	{
		super.onStartRequest(tag, extra);
		switch (tag)
		{
		case REQUEST_LOGIN:
			// Each tag gets its own progress text. doWorkForResult or onFailed dismisses it.
			showProgress("登录中", true);
			break;
		
		case REQUEST_WARNING:
			showProgress("获取信息中...", true);
			break;
		}
	}

	private void doWorkForResult(int resultCode, int tag, String result, Object extra)
	{
		// Dismissing first closes the progress dialog whichever branch runs, even if a later step
		// throws.
		dimissProgressDialog();
		JSONObject json = null ;
		switch (tag)
		{
		case REQUEST_LOGIN:
			// the response carries the account password, so only its size is logged
			if ( DEBUG ) Log.e(TAG, "UserLoginActivity" + "result length : " + (result == null ? 0 : result.length())) ;
			// A reply that fails to parse or lacks a field is caught below. Settings saved before
			// the throw remain, while the login state, the MainActivity launch and finish are
			// skipped.
			try {
				json = JSONObject.parseObject(result);
				// The reply's "content" is toasted whatever the outcome. Only "error" equal to "1"
				// takes the success path.
				showToast(json.getString("content"));
				if (json.getString("error").equals("1"))
				{
					GlobalCacheConfigFunction.saveLoginPhone(edittext_name.getText().toString().trim());
					json = json.getJSONObject("data");
					GlobalUserInfoFunction.saveHuanXinUserName(json.getString("huanxin_username"));
					GlobalUserInfoFunction.saveHuanXinUserPWD(json.getString("password"));
					startService(new Intent(this, JBTMService.class));
					// The whole raw reply, not just its "data" object, is cached.
					GlobalCacheConfigFunction.saveUserInfoCache(result);
					GlobalUserInfoFunction.saveUserID(json.getString("uid"));
					GlobalUserInfoFunction.saveUserName(json.getString("nickname"));
					GlobalCacheConfigFunction.saveLoginPhone(edittext_name.getText().toString().trim());
					GlobalUserInfoFunction.setUserHeaderURL(json.getString("face"));
					GlobalCacheConfigFunction.saveUserLoginState(true);
					// Teacher mode is on only when "type" is exactly "1"; e.g. "2" turns it off.
					GlobalCacheConfigFunction.setTeacherMode(json.getString("type").equals("1"));
					GlobalUserInfoFunction.saveClassID(json.getString("class_id"));
					SmartRunActivity.startActivity(this, MainActivity.class);
					finish();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		
		case REQUEST_WARNING:
			// A null result or a missing "error" field throws here; onSuccess's catch keeps the form
			// standing, as for the login reply.
			json = JSONObject.parseObject(result);
			if (json.getString("error").equals("1"))
			{
				// With "error" "1" the content appears in a centered message dialog whose button
				// just cancels it. Any other value shows the content as a toast instead.
				UIUtils.createMessageDialog(this, "提示", json.getString("content"), new UIUtils.OnMsgDialogListener()
				{
					@Override
					public void onDismissDialog()
					{
						
					}
					
					@Override
					public void onClickComfirmButton(Dialog dialog)
					{
						dialog.cancel();
					}
				}).showAt(Gravity.CENTER);
			} else
			{
				showToast(json.getString("content"));
			}
			break;
		}
		
	}
	
	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra)
	{
		super.onSuccess(resultCode, tag, result, extra);
		try {
			// doWorkForResult dismisses the progress dialog as its first step, so an exception
			// printed here leaves no spinner up.
			doWorkForResult(resultCode, tag, result, extra);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getActions() {
		// The single action that revMyBroadcast reacts to.
		return new String[] { "ACTION_SERVICE_ALREADY" };
	}

	@Override
	public void revMyBroadcast(String action, Intent receivedIntent) {
		super.revMyBroadcast(action, receivedIntent);
		if ( action.equals("ACTION_SERVICE_ALREADY"))
		{
			if ( DEBUG ) Log.i(TAG, "UserLoginActivity , revMyBroadcast ... start login ") ;
			// setPackage limits delivery to receivers in this app. The name and password are the
			// ones a successful login reply stored.
			Intent intent = new Intent( "ACTION_FORWARD_HX_LOGIN") ;
			intent.setPackage(getPackageName()) ;
			intent.putExtra("KEY_HX_NAME", GlobalUserInfoFunction.getHuanXinUserName()) ;
			intent.putExtra( "KEY_HX_PWD" , GlobalUserInfoFunction.getHuanXinUserPWD()) ;
			sendBroadcast(intent);
		}
	
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage, Object extra)
	{
		super.onFailed(resultCode, tag, errorMessage, extra);
		// Either request ends here with the same retry toast.
		dimissProgressDialog();
		showToast("登录超时，请重试");
	}

}
