/*
 * Runs in the background to keep the chat client signed in, react to incoming one-to-one messages
 * and fill in missing friend profiles. Each incoming private message updates the local session
 * table (unread count and last-message text), is rebroadcast to the app, and can raise a vibration
 * and a notification. Profiles are fetched one at a time: loadNextBasicInfo posts a request for
 * the first incomplete session row, and both onSuccess and onFailed mark that row complete and
 * call loadNextBasicInfo again. The chain ends when no incomplete row is left or the network check
 * fails.
 */
package com.chat.social.jinbangtiming.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.HolderViewActivity;
import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.application.MyApplication;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.TableConstant;
import com.chat.social.jinbangtiming.constant.TableFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.dataset.UserInfo;
import com.chat.social.jinbangtiming.utils.NotificationUtils;
import com.chat.social.jinbangtiming.utils.SmartVibratorTool;
import com.draranor.module.commonui.utils.JSONParseObject;
import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.net.HTTPRequestListener;
import com.draranor.module.net.HttpParamsModel;
import com.draranor.module.net.SmartExHttpRequest;
import com.draranor.module.net.SmartNetSettings;
import com.draranor.module.net.SmartNetStateListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.qualevik.chat.core.service.HXCoreService;

import org.json.JSONException;

/**
 * Acts as its own chat event listener, HTTP callback and network-state listener, so every callback
 * runs against this one service instance.
 */
public class JBTMService extends HXCoreService implements EMEventListener,
		HTTPRequestListener, SmartNetStateListener {
	private final boolean DEBUG = true;
	private final String TAG = "JBTMService";

	/**
	 * Sender of the latest private message; onEvent overwrites it on each event and reads it back
	 * for the rest of that event.
	 */
	private String username = "";
	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that constructs the
	 * service. Each message carries an Intent whose action decides the work; the message's what
	 * value is never read.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent reloadIntent = (Intent) msg.obj;
			if (DEBUG) {
				Log.e(TAG, TAG + " ====== getAction : "
						+ reloadIntent.getAction());
			}

			// A session-list reload also starts the profile chain, so a newly added sender's row
			// can be filled in.
			if (reloadIntent.getAction()
					.equals("ACTION_RELOAD_SESSION_LIST")) {
				// 获取用户基本信息
				loadNextBasicInfo();
			}

			// Limiting the broadcast to this package keeps every relayed intent inside the app.
			reloadIntent.setPackage(getPackageName());
			sendBroadcast(reloadIntent);
		};

	};

	public JBTMService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Three event types are registered, but onEvent handles only new messages; delivery and
		// read acks fall through to the default branch.
		EMChatManager
				.getInstance()
				.registerEventListener(
						this,
						new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
								EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the chat manager from calling back into a destroyed service.
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported: the service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DEBUG)
			Log.e(TAG, TAG + " , onStartCommand .. ");

		// Credentials come from the stored user settings and are passed to the inherited login on
		// every start command, then the profile chain is kicked off.
		String huanxinName = GlobalUserInfoFunction.getHuanXinUserName();
		String huanxinPWD = GlobalUserInfoFunction.getHuanXinUserPWD();
		login(huanxinName, huanxinPWD);

		// 获取用户基本信息
		loadNextBasicInfo();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			// Group messages are ignored entirely: no table update, broadcast or notification.
			if (message.getChatType() != EMMessage.ChatType.GroupChat) {
				username = message.getFrom();

				int mNoReadMsgCount = 0;
				EMConversation conversation = EMChatManager.getInstance()
						.getConversation(username, false);
				mNoReadMsgCount = conversation.getUnreadMsgCount();

				// An unknown sender gets a new session row with the sender's name in two text
				// fields and the rest empty or 0. Two handler messages follow: a list reload,
				// which also starts the profile chain, and an unread refresh.
				if (!TableFunction.isExistHuanXinUser(username)) {
					// 不存在此好友 , 添加进聊天列表 , 同时异步去拉取该好友的用户信息
					TableFunction.addOneSession(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, "", "", username, "", 0);

					TableFunction.updateNoReadMsgCount(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, mNoReadMsgCount);

					handler.sendMessage(handler.obtainMessage(
							0,
							new Intent(
									"ACTION_RELOAD_SESSION_LIST")));
					// This refresh intent carries no extras, unlike the one for a known session
					// below.
					handler.sendMessage(handler.obtainMessage(
							1,
							new Intent(
									"ACTION_REFRESH_NO_READ_MSG")));
				} else {
					// 界面上刷新未接收到的信息数目
					TableFunction.updateNoReadMsgCount(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, mNoReadMsgCount);

					// For a known session the receiver gets the sender name and the new unread
					// count as extras.
					Intent refreshHuanXinInfo = new Intent(
							"ACTION_REFRESH_NO_READ_MSG");
					refreshHuanXinInfo.putExtra(
							"KEY_TO_HUANXIN_NAME", username);
					refreshHuanXinInfo.putExtra(
							"KEY_NO_READ_COUNT",
							mNoReadMsgCount);
					handler.sendMessage(handler.obtainMessage(
							0,
							refreshHuanXinInfo
							));
				}

				MessageBody messageBody = message.getBody();

				// Text shows the message itself and images a fixed label. Any other body type, not
				// only voice, gets the voice label.
				String describe = "";
				if (messageBody instanceof TextMessageBody) {
					describe = ((TextMessageBody) messageBody).getMessage();

					TableFunction.updateSessionDescribe(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, describe);

				} else if (messageBody instanceof ImageMessageBody) {
					describe = "[图片]";

					TableFunction.updateSessionDescribe(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, describe);

				} else {
					describe = "[语音]";

					TableFunction.updateSessionDescribe(
							GlobalUserInfoFunction.getHuanXinUserName(),
							username, describe);
				}

				Intent describeIntent = new Intent(
						"ACTION_UPDATE_DESCRIBE");
				describeIntent.putExtra("KEY_TO_HUANXIN_NAME",
						username);
				describeIntent.putExtra("KEY_DESCRIBE_VALUE",
						describe);

				describeIntent.setPackage(getPackageName());
				sendBroadcast(describeIntent);

				// When notifications are on, the service vibrates, caches the sender as the
				// current session and builds the notification title from the session row.
				if (GlobalUserInfoFunction.isOpenNotificationBar()) {
					// 如果开启了提醒 , 会进行震动等一系列操作
					SmartVibratorTool.startVibrator(this, -1, new long[] { 50,
							100, 150, 200 });

					if (DEBUG)
						Log.e(TAG,
								TAG + " username : " + username + " , to : "
										+ message.getTo());

					Cursor currentCursor = TableFunction
							.getSessionListOfOne(
									GlobalUserInfoFunction.getHuanXinUserName(),
									username);
					// 记录上一次消息提醒的用户名称 , 用于用户在获取到信息后点开消息提醒能直接进入聊天界面
					GlobalCacheConfigFunction
							.saveCurrentSessionName(username);
					// With no cursor, the title falls back to the message's recipient and the
					// header is cleared.
					if (null == currentCursor) {
						GlobalCacheConfigFunction
								.saveCurrentSessionTitle(message.getTo());
						GlobalCacheConfigFunction
								.saveCurrentSessionHeader("");
					} else {
						try {
							// Only the first matching row is read. An empty result stores the
							// sender name as the title.
							if (currentCursor.getCount() > 0
									&& currentCursor.moveToNext()) {
								GlobalCacheConfigFunction
										.saveCurrentSessionTitle(currentCursor.getString(currentCursor
												.getColumnIndex(TableConstant.TF_SESSION_BELONG_NAME)));
								GlobalCacheConfigFunction
										.saveCurrentSessionHeader(currentCursor.getString(currentCursor
												.getColumnIndex(TableConstant.TF_SESSION_HEADER)));
							} else {
								GlobalCacheConfigFunction
										.saveCurrentSessionTitle(username);
								GlobalCacheConfigFunction
										.saveCurrentSessionHeader("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The close sits after the try, so the cursor is closed even when reading
						// it threw.
						currentCursor.close();
					}

					// Request code 0 and flags 0, so repeated notifications reuse the same
					// PendingIntent, which opens HolderViewActivity.
					PendingIntent pendingIntent = PendingIntent
							.getActivity(
									MyApplication.getApplication()
											.getApplicationContext(),
									0,
									new Intent(this,
											HolderViewActivity.class), 0);
					// Example: cached title "Tom" and an unread count of 3 give "Tom给你发送了3条消息  ，
					// 点击查看". An empty cached title falls back to the message's recipient.
					NotificationUtils
							.showNormalNotification(
									R.drawable.app_icon,
									-1,
									"",
									"提示",
									(TextUtils
											.isEmpty(GlobalCacheConfigFunction
													.getCurrentSessionTitle()) ? message
											.getTo()
											: GlobalCacheConfigFunction
													.getCurrentSessionTitle())
													+ "给你发送了"
													+ mNoReadMsgCount
													+ "条消息"
													+ "  ，"
													+ " 点击查看",
									pendingIntent);

				}

				if (DEBUG)
					Log.e(TAG,
							TAG + " thread id onEvent : "
									+ Thread.currentThread().getId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The what code for profile requests. Callbacks here do not branch on it.
	 */
	private final int REQUEST_USERINFO_WITH_HXNAME = 0;

	/**
	 * The friend's name is passed as the request tag. It comes back as paramsModel, so onSuccess
	 * and onFailed know which row to mark complete.
	 */
	private void requestBasicInfoWithHuanxinName(String huanxinName) {
		ExDefaultHttpParams params = new ExDefaultHttpParams();

		params.addParamPair("huanxin_name", huanxinName);

		httpPost(REQUEST_USERINFO_WITH_HXNAME,
				URLConstant.URL_GET_USERINFO_WITH_HXNAME, params, huanxinName);
	}

	private SmartExHttpRequest http = null;

	/**
	 * Lazily creates the single request object and wires this service as its listener.
	 * Synchronized so that concurrent callers share one instance.
	 */
	private synchronized SmartExHttpRequest http() {
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}

		return http;
	}

	/**
	 * When offline, onFailed is called immediately on the caller's thread with error -1. That
	 * marks the row complete, and the following loadNextBasicInfo does nothing when its own
	 * network check also fails.
	 */
	public final void httpPost(int what, String easyURI,
			HttpParamsModel params, Object tag, boolean... enabledSaveCookie) {
		if (NetWork.netIsAvilable(JBTMService.this)) {
			http().httpPost(JBTMService.this, what, easyURI, params, tag, enabledSaveCookie);
		} else {
			onFailed(-1, what, "", tag);
		}
	}

	@Override
	public void onStartRequest(int tag, Object paramsModel) {

	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object paramsModel) {
		// Recovers the friend name from the tag. The row is marked complete before parsing,
		// whatever the response holds.
		String huanxinName = String.valueOf(paramsModel);
		// 标明用户信息已加载
		TableFunction.setHuanxinNameInfoComplete(
				GlobalUserInfoFunction.getHuanXinUserName(), huanxinName);

		JSONObject result_json = JSONObject.parseObject(result);
		// An "error" value of "1" is treated as success. Any other value only leaves the row
		// marked complete, with no table update or broadcast.
		if (result_json.getString("error").equals("1")) {
			UserInfo userInfo = new JSONParseObject<UserInfo>(
					UserInfo.class, result_json.getJSONObject("data"))
					.instance();

			TableFunction.updateHuanXinInfoWith(
					GlobalUserInfoFunction.getHuanXinUserName(), huanxinName,
					userInfo.nickname, userInfo.face, userInfo.description,
					userInfo.class_name);

			// 通知界面刷新用户的信息
			Intent hxInfoIntnet = new Intent(
					"ACTION_UPDATE_HX_USERINFO");
			// The extra is the JSON text built by createHuanXinUserInfo.
			hxInfoIntnet.putExtra(
					"KEY_MIX_INFO",
					createHuanXinUserInfo(huanxinName, userInfo.nickname,
							userInfo.face, userInfo.description,
							userInfo.class_address).toString());

			hxInfoIntnet.setPackage(getPackageName());
			sendBroadcast(hxInfoIntnet);
		}

		// 继续判断是否有需要请求好友信息的
		loadNextBasicInfo();
	}

	/**
	 * Packs the profile fields into an org.json object under fixed keys; returns null if any put
	 * throws.
	 */
	private org.json.JSONObject createHuanXinUserInfo(String hx_username,
			String nick_name, String header, String describe, String basicInfo) {
		org.json.JSONObject mixInfo = new org.json.JSONObject();

		try {
			mixInfo.put("hx_username", hx_username);
			mixInfo.put("nick_name", nick_name);
			mixInfo.put("header", header);
			mixInfo.put("use_describe", describe);
			mixInfo.put("basic_info", basicInfo);
		} catch (JSONException e) {
			e.printStackTrace();

			mixInfo = null;
		}

		return mixInfo;
	}

	@Override
	public void onFailed(int errorCode, int tag, String errorMsg,
			Object paramsModel) {
		// The failed row is marked like an answered one, then the chain moves on to the next
		// pending row. If the network is down, loadNextBasicInfo does nothing and the chain stops.
		TableFunction.setHuanxinNameInfoComplete(
				GlobalUserInfoFunction.getHuanXinUserName(), String.valueOf(paramsModel));
		loadNextBasicInfo();
	}

	/**
	 * Synchronized so that overlapping triggers read the table one at a time. Each call requests
	 * just the first incomplete row, and the next row waits for that request's callback.
	 */
	private synchronized void loadNextBasicInfo() {
		if (SmartNetSettings.netIsAviliable(this)) {
			Cursor cursor = TableFunction.getNoCompletedBasicInfoDataSet();
			if (DEBUG) {
				Log.e(TAG, TAG + " , cursor : "
						+ (null == cursor ? "" : cursor.getCount()));
			}

			// An empty or null cursor means every profile is complete, so the chain stops here.
			if (null != cursor && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					// 拉取好友信息
					requestBasicInfoWithHuanxinName(cursor.getString(cursor
							.getColumnIndex(TableConstant.TF_SESSION_HUANXIN_NAME)));
				}
			}
			// Closed in both branches, because the request only needs the name string copied out
			// of it.
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	@Override
	public void onNetInvaliable() {

	}

	@Override
	public void onWifiClosed() {

	}

	@Override
	public void onWifiConnected() {

	}

	@Override
	public void onMobileDataConnected() {
		// Regaining mobile data resumes a chain that stopped while offline.
		loadNextBasicInfo();
	}

	@Override
	public void onMobileDataClosed() {
		// Also retries when mobile data closes. The network check inside loadNextBasicInfo decides
		// whether anything is sent.
		loadNextBasicInfo();
	}

}
