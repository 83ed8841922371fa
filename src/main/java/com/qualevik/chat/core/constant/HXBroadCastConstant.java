/*
 * Names the broadcast actions and Intent extras that HXCoreService and its senders share. One
 * action asks the service to log in using the name and password extras, one reports login state
 * and tip, and one announces that the service has started. The three VALUE_ strings are the states
 * placed under KEY_LOGIN_STATE.
 */
package com.qualevik.chat.core.constant;

/**
 * Holds only constants, and each value equals its field name.
 */
public class HXBroadCastConstant {
	
	/**
	 * 请求即将登陆的广播
	 */
	public static final String ACTION_FORWARD_HX_LOGIN	= "ACTION_FORWARD_HX_LOGIN";
	
	/**
	 * 通知登陆状态的广播
	 */
	public static final String ACTION_NOTIFICATION_HX_LOGIN	= "ACTION_NOTIFICATION_HX_LOGIN";
	
	/**
	 * 汇信服务在运行中的广播
	 */
	public static final String ACTION_SERVICE_ALREADY	= "ACTION_SERVICE_ALREADY";
	
	// 即将登陆的广播KEY
		
		/**
		 * 登陆的用户名
		 */
		public static final String KEY_HX_NAME		= "KEY_HX_NAME";
		
		/**
		 * 登陆的用户名密码
		 */
		public static final String KEY_HX_PWD	  = "KEY_HX_PWD";
		
		
		/**
		 * 登陆状态的结果
		 */
		public static final String KEY_LOGIN_STATE		="KEY_LOGIN_STATE";
		
		/**
		 * 登陆状态显示的提示 ,如果登陆失败的话显示失败原因
		 */
		public static final String KEY_LOGIN_STATE_TIP		="KEY_LOGIN_STATE_TIP";
		
	//===================================================================
	
	
	//登陆状态的KEY-VALUE
	
		/**
		 * 登陆开始
		 */
		public static final String VALUE_LOG_IN_START		= "VALUE_LOG_IN_START";
		
		/**
		 * 登陆成功
		 */
		public static final String VALUE_LOG_IN_SUCCESS		= "VALUE_LOG_IN_SUCCESS";
		
		/**
		 * 登陆失败
		 */
		public static final String VALUE_LOG_IN_FAILED		= "VALUE_LOG_IN_FAILED";
	
		
}
