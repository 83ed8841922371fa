/*
 * Wraps the HuanXin chat SDK behind a lazily created singleton that logs users in and out, keeps
 * login and connection state in shared preferences, and runs group and account operations. Login
 * and logout use SDK callbacks that post TransferData messages to a static Handler. The Handler
 * calls back into the manager carried in each message, which dispatches to the one pre-login or
 * logout listener held in static fields. Group and registration calls are static and each start a
 * DoTimerTask holding an action code, a listener and positional arguments; the task reports a
 * SUCCESS or FAILED code plus extra values, which go to the listener only if it is of the matching
 * type. initHuanXinSDK initializes the SDK only in the process whose name equals the given package
 * name.
 */
package com.qualevik.chat.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draranor.module.net.SmartAsyncTask;
import com.draranor.module.sharedprefered.SmartSharePreference;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.qualevik.chat.chatlistener.CommonListener;
import com.qualevik.chat.chatlistener.OnAddToHuanXinGroupListener;
import com.qualevik.chat.chatlistener.OnCreateGroupListener;
import com.qualevik.chat.chatlistener.OnExitGroupListener;
import com.qualevik.chat.chatlistener.OnPreLogInListener;
import com.qualevik.chat.chatlistener.OnRegUserStateListener;
import com.qualevik.chat.chatlistener.OnReleaseGroupStateListener;
import com.qualevik.chat.chatlistener.OnRemoveUserStateListener;
import com.qualevik.chat.chatlistener.OnUserLogOutListener;

import java.util.Iterator;
import java.util.List;

/**
 * 环信SDK交互管理类
 */
public class HuanXinChatManager implements ChatModel {
	/**
	 * Single shared instance built by getInstance; the SDK callbacks in login and logOut put it
	 * into their messages, so those methods depend on the instance having been created through
	 * getInstance.
	 */
	private static HuanXinChatManager mHuanXinManager = null;

	/**
	 * Listeners are static, so one registration is shared by the whole process and a new
	 * registration replaces the previous one; unregistering sets them back to null, and every
	 * dispatch checks for null first.
	 */
	private static OnPreLogInListener mOnPreLogInListener = null;
	private static OnUserLogOutListener mLogOutListener = null;

	/**
	 * Message.what codes for the handler. They share the values 0 and 3 with the ACTION codes
	 * below without conflict, because the two sets are switched on in different places.
	 */
	private final static int NOTIFY_LOGIN_PROGRESS = 0;
	private final static int NOTIFY_LOGIN_SUCCESS = 1;
	private final static int NOTIFY_LOGIN_FAILED = 2;

	private final static int NOTIFY_LOGOUT_PROGRESS = 3;
	private final static int NOTIFY_LOGOUT_SUCCESS = 4;
	private final static int NOTIFY_LOGOUT_FAILED = 5;

	private final static int NOTIFY_START_LOGIN = 8;

	/**
	 * Action codes select the branch in both DoTimerTask.doInBackground and onProgressUpdate; the
	 * task keeps one action for its whole run, so both switches see the same value.
	 */
	private final static int ACTION_CREATE_PUBLIH_ROOM = 0;
	private final static int ACTION_RELEASE_GROUP = 3;
	private final static int ACTION_REMOVE_USER_FROM_GROUP = 6;
	private final static int ACTION_REG_USER = 9;
	private final static int ACTION_ADD_TO_HUANXIN_GROUP = 12;
	private final static int ACTION_EXIT_GROUP = 13;

	/**
	 * First element of every progress payload that DoTimerTask publishes; onProgressUpdate parses
	 * it back with Integer.parseInt.
	 */
	private final static int SUCCESS = 0;
	private final static int FAILED = 1;

	/**
	 * Context kept from the first getInstance call and used for the shared-preference write of the
	 * login user ID.
	 */
	private Context mContext = null;

	private final boolean DEBUG = true;
	private final String TAG = "HuanXinChatManager";

	/**
	 * 处理信息
	 */
	private static Handler mHandler = new Handler() {

		private final boolean DEBUG = true;
		private final String TAG = HuanXinChatManager.class.getSimpleName()
				+ ".Handler";

		// Moves SDK callback results onto this handler and then back into instance methods of the
		// manager carried in each message, so the static handler needs no reference of its own.
		@Override
		public void handleMessage(Message msg) {
			// Every message posted in this class carries a TransferData, so the cast holds; its
			// extra array keeps the positional values the sender chose, such as user name and
			// password for login events.
			TransferData transferData = (TransferData) msg.obj;
			switch (msg.what) {
			case NOTIFY_LOGIN_PROGRESS:
				transferData.mManager.notifyPreLoginWithAction(
						NOTIFY_LOGIN_PROGRESS, transferData.extra);
				break;
			case NOTIFY_LOGIN_SUCCESS:
				transferData.mManager.notifyPreLoginWithAction(
						NOTIFY_LOGIN_SUCCESS, transferData.extra);
				break;
			case NOTIFY_LOGIN_FAILED:
				transferData.mManager.notifyPreLoginWithAction(
						NOTIFY_LOGIN_FAILED, transferData.extra);
				break;
			case NOTIFY_LOGOUT_PROGRESS:
				transferData.mManager.notifyLogOutWithAction(
						NOTIFY_LOGOUT_PROGRESS, transferData.extra);
				break;
			case NOTIFY_LOGOUT_SUCCESS:
				if (DEBUG) {
					Log.e(TAG, TAG + " ,  NOTIFY_LOGOUT_SUCCESS ... ");
				}
				transferData.mManager.notifyLogOutWithAction(
						NOTIFY_LOGOUT_SUCCESS, transferData.extra);
				break;
			case NOTIFY_LOGOUT_FAILED:
				if (DEBUG) {
					Log.e(TAG, TAG + " ,  NOTIFY_LOGOUT_FAILED ... ");
				}
				transferData.mManager.notifyLogOutWithAction(
						NOTIFY_LOGOUT_FAILED, transferData.extra);
				break;
			// Posted by login before the SDK call starts, so onStartLogin reaches the listener
			// ahead of the callback results.
			case NOTIFY_START_LOGIN:
				transferData.mManager.notifyPreLoginWithAction(
						NOTIFY_START_LOGIN, transferData.extra);
				break;
			}
		}
	};

	/**
	 * 私有构造函数
	 */
	private HuanXinChatManager(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 注册用户退出登录监听器
	 * 
	 * @param listener
	 *            登录监听器
	 */
	public void setUserLogOutListener(OnUserLogOutListener listener) {
		mLogOutListener = listener;
	}

	/**
	 * 将用户退出监听器移除
	 */
	public void unRegisterLogOutListener() {
		mLogOutListener = null;
	}

	/**
	 * 将当前登录的用户退出登录 logout并不会推出app，而是断开了跟环信的连接
	 */
	public void logOut() {
		if (DEBUG) {
			Log.e(TAG, TAG + " ,  logOut ... ");
		}
		// Each SDK callback builds a TransferData and posts it, so the listener methods run from
		// the handler. Success and progress send no extras, while onError sends the message as
		// extra[0], which notifyLogOutWithAction passes to onLogOutFailed.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				TransferData data = new TransferData(mHuanXinManager);
				mHandler.obtainMessage(NOTIFY_LOGOUT_SUCCESS, data)
						.sendToTarget();
			}

			@Override
			public void onProgress(int progress, String status) {
				TransferData data = new TransferData(mHuanXinManager);
				mHandler.obtainMessage(NOTIFY_LOGOUT_PROGRESS, data)
						.sendToTarget();
			}

			@Override
			public void onError(int code, String message) {
				TransferData data = new TransferData(mHuanXinManager, message);
				mHandler.obtainMessage(NOTIFY_LOGOUT_FAILED, data)
						.sendToTarget();
			}
		});

	}

	/**
	 * 注册预登录监听器
	 * 
	 * @param listener
	 *            预登录监听
	 */
	public void registerPreLogInListener(OnPreLogInListener listener) {
		mOnPreLogInListener = listener;
	}

	/**
	 * 将预登录监听移除
	 */
	public void unRegisterPreLogInListener() {
		mOnPreLogInListener = null;
	}

	/**
	 * 将事件通知出去
	 * 
	 * @param action
	 *            某种事件
	 * @param extra
	 *            额外参数
	 */
	private void notifyPreLoginWithAction(int action, Object... extra) {
		// The extra layout comes from login: extra[0] is the user name, extra[1] the password, and
		// for failures extra[2] is the error message and extra[3] the error code.
		switch (action) {
		// 请求中
		case NOTIFY_LOGIN_PROGRESS:
			if (mOnPreLogInListener != null) {
				mOnPreLogInListener.onRequestProgressLogin(extra[0].toString(),
						extra[1].toString());
			}
			break;
		case NOTIFY_START_LOGIN:
			if (mOnPreLogInListener != null) {
				mOnPreLogInListener.onStartLogin(extra[0].toString(),
						extra[1].toString());
			}
			break;
		// 登录成功
		case NOTIFY_LOGIN_SUCCESS:
			// 将当前登录环信的user-name保存
			saveLoginUserID(extra[0].toString());

			// 刷新群信息
			EMGroupManager.getInstance().loadAllGroups();

			// 刷新聊天记录
			EMChatManager.getInstance().loadAllConversations();

			// The user ID is saved and SDK groups and conversations are loaded before this call,
			// so onLoginSuccess can already read getLoginUserID and the loaded data.
			if (mOnPreLogInListener != null) {
				mOnPreLogInListener.onLoginSuccess(extra[0].toString(),
						extra[1].toString());
			}
			break;
		// 登录失败
		case NOTIFY_LOGIN_FAILED:
			// Example: user "a" failing with code 7 and message "x" arrives as extra = {"a", pwd,
			// "x", 7}; extra[3] is parsed back to 7 and passed first, followed by user, password
			// and message.
			if (mOnPreLogInListener != null) {
				mOnPreLogInListener.onLoginFailed(
						Integer.parseInt(extra[3].toString()),
						extra[0].toString(), extra[1].toString(),
						extra[2].toString());
			}
			break;

		}
	}

	/**
	 * 退出登录事件分发
	 * 
	 * @param action
	 *            对应事件
	 * @param extra
	 *            额外参数
	 */
	private void notifyLogOutWithAction(int action, Object... extra) {
		// Only the failure case reads extra; success and progress ignore it, matching the empty
		// extras that logOut sends for them.
		switch (action) {
		case NOTIFY_LOGOUT_FAILED:
			if (mLogOutListener != null) {
				mLogOutListener.onLogOutFailed(extra[0].toString());
			}
			break;
		case NOTIFY_LOGOUT_PROGRESS:
			if (mLogOutListener != null) {
				mLogOutListener.onLogOutProgress();
			}
			break;
		case NOTIFY_LOGOUT_SUCCESS:
			if (mLogOutListener != null) {
				mLogOutListener.onLogOutSuccess();
			}
			break;
		case NOTIFY_LOGIN_SUCCESS:
			if (mLogOutListener != null) {
				mLogOutListener.onLogOutSuccess();
			}
			break;
		}
	}

	/**
	 * 进行环信登录
	 * 
	 * @param user_name
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	public void login(final String user_name, final String pwd) {
		// Goes through the same handler queue as the callback messages posted later, so the
		// listener sees the start notice before any progress, success or failure.
		TransferData data = new TransferData(mHuanXinManager, user_name, pwd);
		mHandler.obtainMessage(NOTIFY_START_LOGIN, data).sendToTarget();

		if (DEBUG) {
			Log.e(TAG, TAG + " , user_name :" + user_name);
		}

		// Every callback packs user name and password so the handler can forward them; onError
		// appends errMsg and then errCode, giving the four-element layout that NOTIFY_LOGIN_FAILED
		// reads.
		EMChatManager.getInstance().login(user_name, pwd, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						TransferData data = new TransferData(mHuanXinManager,
								user_name, pwd);
						mHandler.obtainMessage(NOTIFY_LOGIN_SUCCESS, data)
								.sendToTarget();
					}

					@Override
					public void onProgress(int progress, String status) {
						TransferData data = new TransferData(mHuanXinManager,
								user_name, pwd);
						mHandler.obtainMessage(NOTIFY_LOGIN_PROGRESS, data)
								.sendToTarget();
					}

					@Override
					public void onError(int errCode, String errMsg) {
						if (DEBUG) {
							Log.e(TAG, TAG + " , user_name :" + user_name);
						}
						TransferData data = new TransferData(mHuanXinManager,
								user_name, pwd, errMsg, errCode);
						mHandler.obtainMessage(NOTIFY_LOGIN_FAILED, data)
								.sendToTarget();
					}
				});
	}

	/**
	 * 获取单例
	 * 
	 * @return 返回环信聊天管理器
	 */
	public static synchronized HuanXinChatManager getInstance(Context mContext) {
		// Lazy singleton guarded by the synchronized method; the context is kept only from the
		// first call, and later calls return the same instance and ignore their argument.
		if (mHuanXinManager == null) {
			mHuanXinManager = new HuanXinChatManager(mContext);
		}
		return mHuanXinManager;
	}

	/**
	 * 保存当前登录人的ID
	 * 
	 * @param user_id
	 *            人的ID
	 */
	private void saveLoginUserID(String user_id) {
		// Written under file USER_LOGIN_CONFIG, key USER_ID_LOGIN, the same pair that
		// getLoginUserID and hasLogin read.
		SmartSharePreference.saveConfigStr(mContext, "USER_LOGIN_CONFIG",
				"USER_ID_LOGIN", user_id);
	}

	/**
	 * 保存当前登录的用户密码,或者说注册用户的密码
	 * 
	 * @param pwd
	 *            用户密码
	 */
	private void saveLogUserPWD(String pwd) {
		// Only clearUserLoginState calls this, and it passes an empty string.
		SmartSharePreference.saveConfigStr(mContext, "USER_LOGIN_CONFIG",
				"USER_PWD_LOGIN", pwd);
	}

	/**
	 * 获取当前登录的用户ID
	 * 
	 * @return 用户ID
	 */
	public static String getLoginUserID(Context mContext) {
		// Returns the empty string when nothing was saved or after clearUserLoginState, which
		// hasLogin treats as not logged in.
		return SmartSharePreference.getConfigStr(mContext, "USER_LOGIN_CONFIG",
				"USER_ID_LOGIN", "");
	}

	/**
	 * 获取当前登录用户的密码
	 * 
	 * @return "": the password is not kept after login
	 */
	public static String getUserPWD(Context mContext) {
		return SmartSharePreference.getConfigStr(mContext, "USER_LOGIN_CONFIG",
				"USER_PWD_LOGIN", "");
	}

	/**
	 * 是否登录过了
	 * 
	 * @return 登录过了返回true
	 */
	public boolean hasLogin(Context mContext) {
		// True once a login success has stored a non-empty ID; the value lives in preferences, so
		// it stays true across restarts until clearUserLoginState blanks it.
		return !getLoginUserID(mContext).equals("");
	}

	/**
	 * 设置当前程序已经失去了连接
	 */
	public static void setDisconnected(Context mContext) {
		// Both connection setters share the key CONNECT_INAVILABLE: false marks disconnected and
		// true marks connected. isConnected returns the stored value and gives false before either
		// setter has run.
		SmartSharePreference.saveConfigBool(mContext, "USER_LOGIN_CONFIG",
				"CONNECT_INAVILABLE", false);
	}

	/**
	 * 设置当前程序已经为连接状态
	 */
	public static void setConnected(Context mContext) {
		SmartSharePreference.saveConfigBool(mContext, "USER_LOGIN_CONFIG",
				"CONNECT_INAVILABLE", true);
	}

	/**
	 * 判断当前是否已经连接到服务器
	 * 
	 * @return 正确返回true.
	 */
	public static boolean isConnected(Context mContext) {
		return SmartSharePreference.getConfigBool(mContext, "USER_LOGIN_CONFIG",
				"CONNECT_INAVILABLE", false);
	}

	/**
	 * 将当前用户登录状态清除
	 */
	public void clearUserLoginState() {
		// Writes empty strings instead of removing keys, so getLoginUserID returns "" and hasLogin
		// becomes false.
		saveLoginUserID("");
		saveLogUserPWD("");
	}

	/**
	 * 将消息事件注册
	 */
	public void registerMsgEvent(EMEventListener mListener) {
		// Only new messages, delivery acks and read acks are requested for this listener.
		EMChatManager.getInstance().registerEventListener(
				mListener,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
	}

	/**
	 * 将消息监听移除
	 * 
	 * @param mListener
	 *            事件监听
	 */
	public void unRegisterMsgEvent(EMEventListener mListener) {
		EMChatManager.getInstance().unregisterEventListener(mListener);
	}

	@Override
	public void onEvent(EMNotifierEvent event) {

	}

	@Override
	public void sendSemaphoreToUser(String userName, String semaphoreContent,
			EMCallBack mCallback) {
		// Builds a text message whose body is the given content and whose recipient is userName;
		// the send result goes only to the caller's callback, not to any listener held here.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(semaphoreContent);
		message.addBody(txtBody);
		message.setReceipt(userName);
		EMChatManager.getInstance().sendMessage(message, mCallback);
	}

	@Override
	public void recevSemaphore(int semaphoreType, String fromUserName,
			String toUserName, String semphoreContent) {

	}

	/**
	 * 创建公共聊天室
	 * 
	 * @param groupName
	 *            群组名称
	 * @param groupDescribe
	 *            群组描述
	 * @param groupMemeber
	 *            群组初始成员
	 * @param listener
	 *            回调监听
	 */
	public static void createPublicRoom(String groupName, String groupDescribe,
			String[] groupMemeber, OnCreateGroupListener listener) {
		// Positional extras become extra[0] name, extra[1] description and extra[2] member array;
		// doInBackground casts extra[2] back to String[].
		new DoTimerTask(ACTION_CREATE_PUBLIH_ROOM, listener, groupName,
				groupDescribe, groupMemeber).execute();
	}

	/**
	 * 释放群主权，如果当前人是群的主人的话，其他的人离开，这个群将会显示已经解散了的状态
	 * 
	 * @param groupId
	 *            群组ID，必输
	 * @param listener
	 *            群组释放状态监听
	 */
	public static void releasePublicRooom(String groupId,
			OnReleaseGroupStateListener listener) {
		// extra[0] is the group ID; on failure it is sent back along with the SDK message and
		// code.
		new DoTimerTask(ACTION_RELEASE_GROUP, listener, groupId).execute();
	}

	/**
	 * 将指定用户userName踢出指定的groupId群组里面，注意，执行此操作时，当前的操作者必须为群主
	 * 
	 * @param groupId
	 *            群组ID
	 * @param userName
	 *            用户名字，即：环信user-name
	 * @param listener
	 *            监听
	 */
	public static void removeUserFromGroup(String groupId, String userName,
			OnRemoveUserStateListener listener) {
		// extra[0] is the group ID and extra[1] the user name; both are echoed in success and
		// failure payloads.
		new DoTimerTask(ACTION_REMOVE_USER_FROM_GROUP, listener, groupId,
				userName).execute();
	}

	/**
	 * 将当前的用户添加到环信群中，这个方法会进行网络连接，即：在线添加 而非 离线添加
	 * 
	 * @param groupID
	 *            服务器上的群ID
	 * @param listener
	 *            监听状态
	 */
	public static void addToHuanXinGroup(String groupID,
			OnAddToHuanXinGroupListener listener) {
		// extra[0] is the group ID; it is echoed back in both outcomes.
		new DoTimerTask(ACTION_ADD_TO_HUANXIN_GROUP, listener, groupID)
				.execute();
	}

	/**
	 * 注册在服务器上的用户 服务器完成的任务就是创建用户名、密码
	 * 
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	public static void registerUser(String userName, String pwd,
			OnRegUserStateListener listener) {
		// extra[0] is the user name and extra[1] the password; both are returned to the listener
		// on either outcome.
		new DoTimerTask(ACTION_REG_USER, listener, userName, pwd).execute();
	}

	/**
	 * 当前用户离开改群组
	 * 
	 * @param groupId
	 *            群组ID
	 * @param listener
	 *            监听群组状态
	 */
	public static void exitGroup(String groupId, OnExitGroupListener listener) {
		// extra[0] is the group ID; failure reports the code before the ID.
		new DoTimerTask(ACTION_EXIT_GROUP, listener, groupId).execute();
	}

	/**
	 * 清除指定的userNameOrGroupName没有读取的消息的数目
	 * 
	 * @param userNameOrGroupName
	 *            用户名或者是UserID
	 */
	public static void resetGroupNoReadMsgCount(String userNameOrGroupName) {
		// Same steps as clearNoReadMsg: fetch the conversation by name and reset its unread count.
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(userNameOrGroupName);
		conversation.resetUnreadMsgCount();
	}

	/**
	 * 初始化环信，只在包名与当前进程名一致的进程中执行
	 * 
	 * @param mContext
	 * @param packageName
	 *            包名
	 */
	public static void initHuanXinSDK(Context mContext, String packageName) {
		// Example: with packageName "com.app", a process named "com.app:push" fails the
		// case-insensitive match and returns without initializing, as does a pid missing from the
		// running list, which gives a null name.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(mContext, pid);

		if (processAppName == null
				|| !processAppName.equalsIgnoreCase(packageName)) {
			return;
		}

		// Initialization, turning debug mode off and enabling roster use run in this order, and
		// only after the process check passes.
		EMChat.getInstance().init(mContext);
		EMChat.getInstance().setDebugMode(false);// 关闭debug模式
		EMChatManager.getInstance().getChatOptions().setUseRoster(true);
	}

	/**
	 * 获取指定进程ID对应的进程名
	 * 
	 * @param mContext
	 *            上下文
	 * @param pID
	 *            Android系统进行ID
	 * @return 进程名，找不到时为null
	 */
	private static String getAppName(Context mContext, int pID) {
		// Scans the running app processes in order and returns the name of the first one whose pid
		// matches; null means no match was found.
		String processName = null;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<?> l = am.getRunningAppProcesses();
		Iterator<?> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	/**
	 * 获取指定组或者用户的未读消息数
	 * 
	 * @param groupIdOrUserName
	 *            用户名或者是用户ID
	 * @return 可能为0，1，2，3 ... ...
	 */
	public static int getNoReadMsgCount(String groupIdOrUserName) {
		// Reads the conversation's unread count directly; 0 means nothing is unread.
		return EMChatManager.getInstance()
				.getConversation(groupIdOrUserName).getUnreadMsgCount();
	}

	/**
	 * 清除指定群组和某个联系人的未读消息数量
	 * 
	 * @param groupOrUserName
	 *            用户名或者是用户ID
	 */
	public static void clearNoReadMsg(String groupOrUserName) {
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(groupOrUserName);
		conversation.resetUnreadMsgCount();
	}

	/**
	 * 清除所有会话的未读消息数
	 */
	public static void clearAllNoReadMsg() {
		// Resets counts for all conversations in one SDK call instead of one conversation at a
		// time.
		EMChatManager.getInstance().resetAllUnreadMsgCount();
	}

	/**
	 * Pairs the manager with the positional values a callback wants forwarded; extra is the
	 * varargs array the constructor received, so a call with no extras gives a zero-length array.
	 */
	public static class TransferData {
		private HuanXinChatManager mManager = null;
		private Object[] extra = null;

		public TransferData(HuanXinChatManager mManager, Object... extra) {
			this.mManager = mManager;
			this.extra = extra;
		}
	}

	/**
	 * Runs one group or account operation chosen by action and reports through publishProgress a
	 * payload whose first element is SUCCESS or FAILED. onProgressUpdate switches on the same
	 * action to pick the listener type and read the payload by position. A null listener, or one
	 * of another type, means the result is dropped.
	 */
	public static class DoTimerTask extends SmartAsyncTask<Void, Object, Void> {
		private int action = -1;
		private Object[] extra = null;
		private CommonListener listener = null;

		public DoTimerTask(int action, CommonListener listener,
				Object... extra) {
			this.action = action;
			this.extra = extra;
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each branch publishes one result: success after the SDK call returns, failure when
			// it throws EaseMobException.
			switch (action) {
			case ACTION_CREATE_PUBLIH_ROOM:
				try {
					EMGroup group = EMGroupManager.getInstance()
							.createPublicGroup(extra[0].toString(),
									extra[1].toString(), (String[]) extra[2],
									false);
					// The success payload is {SUCCESS, new group ID}; the failure payload is
					// {FAILED, message, code}, so onProgressUpdate reads the code at index 2.
					publishProgress(SUCCESS, group.getGroupId());
				} catch (EaseMobException e) {
					publishProgress(FAILED, e.getMessage(), e.getErrorCode());
					e.printStackTrace();
				}
				break;
			case ACTION_RELEASE_GROUP:
				try {
					EMGroupManager.getInstance().exitAndDeleteGroup(
							extra[0].toString());
					publishProgress(SUCCESS, extra[0].toString());
				} catch (EaseMobException e) {
					publishProgress(FAILED, extra[0].toString(),
							e.getMessage(), e.getErrorCode());
					e.printStackTrace();
				}
				break;

			case ACTION_REMOVE_USER_FROM_GROUP:
				try {
					EMGroupManager.getInstance().removeUserFromGroup(
							extra[0].toString(), extra[1].toString());
					publishProgress(SUCCESS, extra[0].toString(),
							extra[1].toString());
				} catch (EaseMobException e) {
					e.printStackTrace();
					publishProgress(FAILED, extra[0].toString(),
							extra[1].toString(), e.getMessage(),
							e.getErrorCode());
				}
				break;

			case ACTION_REG_USER:
				try {
					EMChatManager.getInstance().createAccountOnServer(
							extra[0].toString(), extra[1].toString());
					publishProgress(SUCCESS, extra[0].toString(),
							extra[1].toString());
				} catch (EaseMobException e) {
					// The failure payload is {FAILED, user name, password, code} with no exception
					// message, unlike the group branches.
					publishProgress(FAILED, extra[0].toString(),
							extra[1].toString(), e.getErrorCode());
				}
				break;

			case ACTION_ADD_TO_HUANXIN_GROUP:
				try {
					EMGroupManager.getInstance().joinGroup(extra[0].toString());
					publishProgress(SUCCESS, extra[0]);
				} catch (EaseMobException e) {
					// Here and in the exit branch the code comes second, {FAILED, code, group ID,
					// message}, which is why those listeners parse progress[1].
					publishProgress(FAILED, e.getErrorCode(), extra[0],
							e.getMessage());
					e.printStackTrace();
				}
				break;

			case ACTION_EXIT_GROUP:
				try {
					EMGroupManager.getInstance().exitFromGroup(
							extra[0].toString());
					publishProgress(SUCCESS, extra[0].toString());
				} catch (EaseMobException e) {
					e.printStackTrace();
					publishProgress(FAILED, e.getErrorCode(), extra[0].toString(),
							e.getMessage());
				}
				break;
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
			// The payload indexes below must mirror the publishProgress calls in doInBackground;
			// changing one side without the other makes parseInt read the wrong element.
			switch (action) {
			case ACTION_CREATE_PUBLIH_ROOM:
				// progress[0] is a boxed Integer; toString and parseInt turn it back into SUCCESS
				// or FAILED.
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnCreateGroupListener) {
						((OnCreateGroupListener) listener)
								.onCreateGroupSuccess(progress[1].toString());
					}
					break;

				// 执行失败
				case FAILED:
					// Example: the payload {1, "msg", 5} calls onCreateGroupFailed(5, "msg").
					if (listener != null
							&& listener instanceof OnCreateGroupListener) {
						((OnCreateGroupListener) listener)
								.onCreateGroupFailed(
										Integer.parseInt(progress[2]
												.toString()), progress[1]
												.toString());
					}
					break;
				}
				break;

			case ACTION_RELEASE_GROUP:
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnReleaseGroupStateListener) {
						((OnReleaseGroupStateListener) listener)
								.onReleaseGroupSuccess(progress[1].toString());
					}
					break;

				// 执行失败
				case FAILED:
					// Four-element payload: group ID, message, then the code at index 3.
					if (listener != null
							&& listener instanceof OnReleaseGroupStateListener) {
						((OnReleaseGroupStateListener) listener)
								.onReleaseGroupFailed(progress[1].toString(),
										progress[2].toString(),
										Integer.parseInt(progress[3].toString()));
					}
					break;
				}
				break;

			case ACTION_REMOVE_USER_FROM_GROUP:
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnRemoveUserStateListener) {
						((OnRemoveUserStateListener) listener)
								.onRemoveUserSuccess(progress[1].toString(),
										progress[2].toString());
					}
					break;

				// 执行失败
				case FAILED:
					// Five-element payload: group ID, user name, message, then the code at index
					// 4.
					if (listener != null
							&& listener instanceof OnRemoveUserStateListener) {
						((OnRemoveUserStateListener) listener)
								.onRemoveUserFailed(progress[1].toString(),
										progress[2].toString(),
										progress[3].toString(),
										Integer.parseInt(progress[4].toString()));
					}
					break;
				}
				break;

			case ACTION_REG_USER:
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnRegUserStateListener) {
						((OnRegUserStateListener) listener).onRegisterSuccess(
								progress[1].toString(), progress[2].toString());
					}
					break;
				// 执行失败
				case FAILED:
					// Reads user name and password, then the code at index 3, matching the
					// register branch in doInBackground.
					if (listener != null
							&& listener instanceof OnRegUserStateListener) {
						((OnRegUserStateListener) listener).onRegisterFailed(
								progress[1].toString(), progress[2].toString(),
								Integer.parseInt(progress[3].toString()));
					}
					break;
				}
				break;

			case ACTION_ADD_TO_HUANXIN_GROUP:
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnAddToHuanXinGroupListener) {
						((OnAddToHuanXinGroupListener) listener)
								.addSuccess(progress[1].toString());
					}
					break;

				// 执行失败
				case FAILED:
					// Code first at index 1, then group ID and message, in the order addFailed
					// takes them.
					if (listener != null
							&& listener instanceof OnAddToHuanXinGroupListener) {
						((OnAddToHuanXinGroupListener) listener).addFailed(
								Integer.parseInt(progress[1].toString()),
								progress[2].toString(), progress[3].toString());
					}
					break;
				}
				break;

			case ACTION_EXIT_GROUP:
				switch (Integer.parseInt(progress[0].toString())) {
				// 执行成功
				case SUCCESS:
					if (listener != null
							&& listener instanceof OnExitGroupListener) {
						((OnExitGroupListener) listener).onExitSuccess(progress[1]
								.toString());
					}
					break;

				// 执行失败
				case FAILED:
					// Same layout as the add-group failure: code, group ID, message.
					if (listener != null
							&& listener instanceof OnExitGroupListener) {
						((OnExitGroupListener) listener).onExitFailed(
								Integer.parseInt(progress[1].toString()),
								progress[2].toString(), progress[3].toString());
					}
					break;
				}
				break;
			}
		}
	}

}
