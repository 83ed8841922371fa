/*
 * Base FragmentActivity that subclasses extend by overriding empty hooks for clicks, background
 * tasks, broadcasts, network-state changes and HTTP results. onCreate reports the screen size,
 * then registers an inner receiver for the actions that getActions returns, and onDestroy
 * unregisters it. executeAsync runs a task whose pre, background and completion steps call back
 * into the activity with the same methodId and params. httpGet and httpPost check connectivity
 * first and reuse one lazily created request object that reports to this activity's HTTP
 * callbacks.
 */
package com.draranor.module.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.draranor.module.commonui.utils.AppSDK;
import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.commonui.utils.SmartSDKVersion;
import com.draranor.module.commonui.utils.SmartScreenTool;
import com.draranor.module.commonui.utils.UITool;
import com.draranor.module.net.HTTPRequestListener;
import com.draranor.module.net.HttpParamsModel;
import com.draranor.module.net.SmartExHttpRequest;
import com.draranor.module.net.SmartNetStateListener;
import com.draranor.module.net.SmartNetStateReceiver;

public class UniversalFragmentConfigActivity extends FragmentActivity implements View.OnClickListener ,SmartNetStateListener ,HTTPRequestListener {

	private final boolean DEBUG = true;
	private final String TAG = "UniversalConfigActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 仅仅ScreenConfig
		onSetScreenPixels(SmartScreenTool.getScreenWidth(getApplication()), SmartScreenTool.getScreenHeight(getApplication()));

		// The receiver passes this activity to its superclass and also keeps it, so broadcasts and
		// network-state events both reach this activity's hooks.
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = this.getActions();
		if (null != actions && actions.length > 0) {
			for (String item : actions) {
				mFilter.addAction(item);
			}
		}

		// A null from getActions skips registration entirely, but an empty array still registers
		// the receiver, with a filter that has no actions added.
		if (null != actions) {
			// 标记已经注册过了
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			mReceiver.setSmartNetStateListener(this);
		}

	}

	public String[] getActions() {
		return null;
	}

	private SmartExHttpRequest http = null;

	protected void onDestroy() {
		super.onDestroy();
		// The flag set in onCreate keeps an activity that never registered from calling
		// unregisterReceiver.
		if (isRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}

	};

	public void onSetScreenPixels(int mScreenHPixels, int mScreenVPixels) {

	}

	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}

	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	/**
	 * Intent Key
	 */
	public final String getIntentKey(String key) {
		// Reads the string from the launching intent's extras, so the intent must carry extras, or
		// getExtras returns null before getString runs.
		return getIntent().getExtras().getString(key);
	}

	/**
	 * 设置OnClick
	 */

	public void setViewOnTouchListener(View container, int... viewid) {
		// Despite the method's name, each found view gets this activity as its click listener, so
		// its clicks arrive in onClickMyView.
		if (viewid.length > 0) {
			for (int item : viewid) {
				container.findViewById(item).setOnClickListener(this);
			}
		}
	}

	public void onClick(View v) {
		onClickMyView(v, v.getId());
	}

	/**
	 * onClickMyView() 无用的实现
	 */
	public void onClickMyView(View currentView, int viewId) {

	}

	/**
	 * 异步调用
	 */
	public void executeAsync(int methodId, Object... param) {
		// SDK versions above AppSDK.API_8 run the task on AsyncTask's pool executor; older
		// versions use plain execute().
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			// All calls share AsyncTask's thread pool.
			new ActivityAsynTask(this, methodId, param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new ActivityAsynTask(this, methodId, param).execute(new Void[0]);
		}

	}

	/**
	 * 异步调用后台执行中执行之前pre执行
	 */
	public void onPreExecuteTask(int methodId, Object... param) {
		// 子类实现
	}

	/**
	 * 异步调用后结果返回 Activity线程
	 */
	public void onExecuteCompleted(int methodId, Object returnData, Object... param) {
		// 子类重写
	}

	/**
	 * 后台线程执行
	 */
	public Object onExecuteTaskInBackGround(int methodId, Object... param) {
		// 子类重写
		return null;
	}

	/**
	 * Static nested class that holds the activity as a field, so every step calls back into the
	 * activity that started it.
	 */
	private static class ActivityAsynTask extends AsyncTask<Void, Void, Object> {

		private Object[] param = null;
		private UniversalFragmentConfigActivity activity = null;
		private int methodId;

		public ActivityAsynTask(UniversalFragmentConfigActivity activity, int methodId, Object... param) {
			this.activity = activity;
			this.methodId = methodId;
			this.param = param;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Runs on the background thread; whatever the hook returns becomes the result passed
			// to onPostExecute.
			return activity.onExecuteTaskInBackGround(methodId, param);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, with the same methodId and params.
			activity.onPreExecuteTask(methodId, param);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the background step, handing its return value to the
			// activity together with the original params.
			activity.onExecuteCompleted(methodId, result, param);
		}

	};

	private InnerBroadcastReceiver mReceiver = null;

	/**
	 * sub receiver
	 */
	private static class InnerBroadcastReceiver extends SmartNetStateReceiver {

		private UniversalFragmentConfigActivity mActivity = null;

		public InnerBroadcastReceiver(UniversalFragmentConfigActivity activity) {
			super(activity);
			this.mActivity = activity;
		}

		public void onReceive(Context mContext, android.content.Intent intent) {
			super.onReceive(mContext, intent);
			// Runs the superclass handling first, which feeds the network-state callbacks, then
			// passes every received action to revMyBroadcast.
			mActivity.revMyBroadcast(intent.getAction(), intent);
		};

	}

	private boolean isRegisterReceiver = false;

	public void revMyBroadcast(String action, Intent data) {
		// 子类来实现
	}

	@Override
	public void onNetInvaliable() {
		// 子类自己实现
	}

	@Override
	public void onWifiClosed() {
		// 子类自己实现

	}

	@Override
	public void onWifiConnected() {
		// 子类自己实现
	}

	@Override
	public void onMobileDataConnected() {
		// 子类自己实现
	}

	@Override
	public void onMobileDataClosed() {
		// 子类自己实现
	}

	/**
	 * Returns true only for non-empty text; for null or "" it shows errorMsg as a short toast and
	 * returns false.
	 */
	public final boolean checkEmpty(String text, String errorMsg) {
		boolean isNotEmpty = false;
		if (TextUtils.isEmpty(text)) {
			UITool.showToast(this, errorMsg, Toast.LENGTH_SHORT);
		} else {
			isNotEmpty = true;
		}
		return isNotEmpty;
	}

	public final void showToast(String text) {
		UITool.showSingleToast(this, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Creates the request object on the first call and reuses it afterwards; being synchronized
	 * keeps concurrent callers from creating two instances.
	 */
	private synchronized SmartExHttpRequest http() {
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	public void onStartRequest(int taskId, Object extraData) {

	}

	public void onSuccess(int resultCode, int taskId, String returnData, Object extraData) {

	}

	public void onFailed(int status, int taskId, String returnData, Object extraData) {

	}

	public final void httpPost(int taskId, String url, HttpParamsModel params, Object extraData, boolean... enableCookie) {
		// 网络可用
		if (NetWork.netIsAvilable(this)) {
			// Without a network the request is never sent, and onFailed gets status -1 with an
			// empty message, so subclasses can tell this case from a server failure.
			http().httpPost(this, taskId, url, params, extraData, enableCookie);
		} else {
			// 无网络
			onFailed(-1, taskId, "", extraData);
		}
	}

	public final void httpGet(int taskId, String url, HttpParamsModel params, Object extraData, boolean...enableCookie) {
		// 网络可用
		if (NetWork.netIsAvilable(this)) {
			// Same check as httpPost, but the offline onFailed call passes a fixed message instead
			// of an empty string.
			http().httpGet(this, taskId, url, params, extraData, enableCookie);
		} else {
			// 无网络
			onFailed(-1, taskId, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", extraData);
		}
	}

	/**
	 * Sets the given listener directly on each view passed in, rather than looking views up by id.
	 */
	public final void setViewOnClickListener(View.OnClickListener mClickListener, View ... viewid){
		for(View item : viewid) {
			item.setOnClickListener(mClickListener);
		}
	}
	
	/**
	 * Looks up each id inside the container and routes its clicks to this activity, the same way
	 * setViewOnTouchListener does.
	 */
	public final void setViewOnClickListener(View container , int ... viewid){
		if(viewid.length > 0) {
			for(int item : viewid) {
				container.findViewById(item).setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Looks up each id in the activity's own content view and routes its clicks to onClickMyView.
	 */
	public final void setViewOnClickListener( int ... viewid){
		if(viewid.length > 0) {
			for(int item : viewid) {
				findViewById(item).setOnClickListener(this);
			}
		}
	}
		
	/**
	 * Sends an intent with only an action set, which the inner receiver delivers to revMyBroadcast
	 * if the action is listed in getActions.
	 */
	public void sendMyBroadcast(String action) {
		Intent mIntent = new Intent(action);
		sendBroadcast(mIntent);
	}

}
