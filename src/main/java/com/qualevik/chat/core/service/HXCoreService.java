/*
 * Runs a login when a broadcast asks for one, and reports its progress by broadcast. onCreate
 * registers a receiver for the forward-login action and announces that the service is running. A
 * received request passes through recevMyBroadcast into login, which registers a listener on the
 * HuanXinChatManager singleton before calling its login. The listener callbacks turn start,
 * success and selected failures into state broadcasts, and onDestroy must unregister the receiver.
 */
package com.qualevik.chat.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.draranor.module.net.SmartNetStateReceiver;
import com.qualevik.chat.chatlistener.OnPreLogInListener;
import com.qualevik.chat.core.HuanXinChatManager;
import com.qualevik.chat.core.constant.HXBroadCastConstant;

/**
 * 汇信核心服务,处理登陆请求并广播登陆状态
 * 
 *
 */
public class HXCoreService extends Service{
	
	private final boolean DEBUG = true;
	private final String TAG = "HXCoreService";
	
	//广播
	private HXCoreBroadcastReceiver mHxCoreBroadcast = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DEBUG){
			Log.e(TAG, "HXCoreService onStartCommand ...");
		}
		
		// The start Intent is ignored; login requests arrive only through the registered receiver.
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 登陆
	 */
	public void login(String name , String pwd){
		
		// The listener is registered before login is called, so it is in place when the login
		// begins.
		HuanXinChatManager.getInstance(HXCoreService.this).registerPreLogInListener(new OnPreLogInListener() {
			
			@Override
			public void onStartLogin(String userName, String pw) {
				if(DEBUG){
					Log.e(TAG, "HXCoreService , onStartLogin , userName : "+userName);
				}
				sendLoginStateBroadcast(HXBroadCastConstant.VALUE_LOG_IN_START, "");
			}
			
			@Override
			public void onRequestProgressLogin(String userName, String pw) {
				
			}
			
			@Override
			public void onLoginSuccess(String userName, String pw) {
				if(DEBUG){
					Log.e(TAG, "HXCoreService , onLoginSuccess ... userName : "+userName);
				}
				// The manager is marked connected before the success state is broadcast.
				HuanXinChatManager.setConnected(HXCoreService.this);
				sendLoginStateBroadcast(HXBroadCastConstant.VALUE_LOG_IN_SUCCESS, "");
			}
			
			@Override
			public void onLoginFailed(int errCode, String userName, String pw, String failedMsg) {
				if(DEBUG){
					Log.e(TAG, "HXCoreService , onLoginFailed , userName : "+userName+" , errCode："+errCode);
				}
				// Only these four codes produce a failed-state broadcast; any other code is only
				// logged, so receivers get no failed state for it.
				if(errCode == -1003 || errCode == -1004 || errCode == -1002 || errCode == -1001){
					//仅这些错误码通知登陆失败
					sendLoginStateBroadcast(HXBroadCastConstant.VALUE_LOG_IN_FAILED, "");
				}
			}
			
			@Override
			public void onLoadUserContactException() {
				if(DEBUG){
					Log.e(TAG, "HXCoreService , onLoadUserContactException  ..");
				}
			}
		});
		
		HuanXinChatManager.getInstance(HXCoreService.this).login(name, pwd);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		if(DEBUG){
			Log.e(TAG, "HXCoreService onCreate ...");
		}
		
		// The service itself must be passed, because the receiver casts its context back to
		// HXCoreService.
		mHxCoreBroadcast = new HXCoreBroadcastReceiver(HXCoreService.this);

		IntentFilter intentFilter=new IntentFilter();
		// getActions returns a single action, so the filter matches only login requests.
		String[] actions=getActions();
		
		//注册相关自定义广播
		if(actions!=null&&actions.length>0){
			for(String item:actions){
				intentFilter.addAction(item);
			}
		}
	    	
		// Only apps signed like this one (holding the permission) may send these broadcasts.
		registerReceiver(mHxCoreBroadcast, intentFilter, getPackageName() + ".permission.HX_CORE", null);
		
		//发送HXCoreService启动的广播
		sendBroadcast(new Intent(HXBroadCastConstant.ACTION_SERVICE_ALREADY));
		
	}


	/**
	 * Returns a new array on each call; an action added here also needs a matching branch in
	 * recevMyBroadcast.
	 */
	private final String[] getActions(){
		
		return new String[]{
				HXBroadCastConstant.ACTION_FORWARD_HX_LOGIN
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		
		if(DEBUG){
			Log.e(TAG, "HXCoreService , onDestroy ...");
		}
		
		// The field is null only if onCreate never ran; unregistering a receiver that was never
		// registered would throw.
		if(mHxCoreBroadcast != null){
			unregisterReceiver(mHxCoreBroadcast);
		}
	}
	
	/**
	 * The class is static, so it holds no hidden reference to the outer class; the service is kept
	 * in a field instead.
	 */
	private static class HXCoreBroadcastReceiver extends SmartNetStateReceiver{

		private HXCoreService service = null;
		
		public HXCoreBroadcastReceiver(Context context) {
			super(context);
			// The context must be an HXCoreService, or this cast throws ClassCastException.
			this.service	= (HXCoreService)context;
		}

		@Override
		public void onReceive(Context mContext, Intent intent) {
			super.onReceive(mContext, intent);
			
			// Runs after the base receiver's own handling and passes the action so the service can
			// branch on it.
			service.recevMyBroadcast(intent.getAction(), intent);
			
		}
		
	}
	
	/**
	 * 处理接收到的自定义广播
	 * @param action
	 * @param intent
	 */
	private void recevMyBroadcast(String action , Intent intent){
		
		if(action.equals(HXBroadCastConstant.ACTION_FORWARD_HX_LOGIN)){
			Log.w(TAG, "HXCoreService , recevMyBroadcast ， start login ");
			// If an extra is missing, login receives null for that name or password.
			login(intent.getStringExtra(HXBroadCastConstant.KEY_HX_NAME), intent.getStringExtra(HXBroadCastConstant.KEY_HX_PWD));
		}
	}
	
	//=======================================================================================
	
	
	/**
	 * 发送登陆状态的广播
	 * @param state
	 * @param tip
	 */
	private void sendLoginStateBroadcast(String state , String tip){
		
		//通知登录状态
		Intent intent	= new Intent(HXBroadCastConstant.ACTION_NOTIFICATION_HX_LOGIN);
		// Receivers read one of the VALUE_LOG_IN_ constants from this key.
		intent.putExtra(HXBroadCastConstant.KEY_LOGIN_STATE, state);
		
		intent.putExtra(HXBroadCastConstant.KEY_LOGIN_STATE_TIP, tip);
		
		sendBroadcast(intent);
	}
	
}
