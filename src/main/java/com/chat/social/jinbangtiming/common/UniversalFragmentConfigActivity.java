/*
 * Base FragmentActivity that gives subclasses overridable hooks for screen size, broadcasts,
 * network-state callbacks, clicks, background tasks and HTTP results. In onCreate it reports the
 * screen size to onSetScreenPixels. If getActions returns a non-null array, it registers
 * InnerBroadcastReceiver for those actions, and onDestroy unregisters it. Each received broadcast
 * reaches revMyBroadcast, and the receiver gets this activity as its SmartNetStateListener.
 * executeAsync drives ActivityAsynTask through the three task hooks. httpGet and httpPost share
 * one lazily built SmartExHttpRequest whose listener is this activity; when there is no network
 * they call onFailed with code -1 at once.
 */
package com.chat.social.jinbangtiming.common;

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


/**
 * @描述：原生的Fragment基类
 */
public class UniversalFragmentConfigActivity extends FragmentActivity
		implements View.OnClickListener, SmartNetStateListener, HTTPRequestListener {
	private final boolean DEBUG = true;
	private final String TAG = "UniversalConfigActivity";
	/**
	 * Created on first use by http() and shared by httpGet and httpPost.
	 */
	private SmartExHttpRequest http = null;
	/**
	 * True only once registerReceiver has run, so onDestroy never unregisters a receiver that was
	 * never registered; Android throws IllegalArgumentException for that.
	 */
	private boolean isRegisterReceiver = false;
	private InnerBroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 监测屏幕分辨率
		onSetScreenPixels(SmartScreenTool.getScreenWidth(getApplication()),
				SmartScreenTool.getScreenHeight(getApplication()));
		// The receiver is built on every create, but registered only when getActions returns
		// non-null.
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = getActions();
		if (actions != null) {
			if(actions.length > 0){
				for (String mAction : actions) {
					mFilter.addAction(mAction);
				}
			}
		}
		// A non-null but empty array still registers the receiver; its filter then has no actions,
		// so it matches no broadcasts.
		if (actions != null) {
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			mReceiver.setSmartNetStateListener(this);
		}
	}

	/**
	 * The default null means no receiver is registered; subclasses return the actions they want
	 * delivered to revMyBroadcast.
	 */
	public String[] getActions() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}
	}

	/************** 监测屏幕大小的操作放在最前面 *************************/
	@SuppressWarnings("unused")
	public void onSetScreenPixels(int mScreenHPixels, int mScreenVPixels) {

	}

	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}

	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	/**
	 * 获取Intent集合中key的值
	 */
	public final String getIntentKey(String key) {
		// Null when the starting intent carries no such extra, or no extras at all.
		return getIntent().getStringExtra(key);
	}

	/**
	 * 给View的集合设置OnClickListener事件
	 * 
	 * @param contentView
	 * @param ids
	 */
	public void setViewOnTouchListener(View contentView, int... ids) {
		// Each id must resolve to a view inside contentView; a missing id makes findViewById
		// return null, and the next call throws.
		if (ids.length <= 0) {
			return;
		}
		for (int id : ids) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Every registered click, whatever its view, reaches subclasses through onClickMyView with
		// the view's id.
		onClickMyView(v, v.getId());
	}

	public void onClickMyView(View v, int id) {

	}

	/**
	 * onPreExecuteTask runs on the UI thread, then onExecuteTaskInBackGround on a worker.
	 * onExecuteCompleted gets its result back on the UI thread, together with the same objects.
	 * Above SDK 8 the calls share AsyncTask's thread pool; otherwise it uses AsyncTask's default
	 * executor.
	 */
	public void executeAsync(int taskId, Object... objects) {
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			new ActivityAsynTask(this, taskId, objects).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ActivityAsynTask(this, taskId, objects).execute();
		}
	}

	/**
	 * Static, so it holds the activity only through its own field, and only until the task
	 * completes.
	 */
	private static class ActivityAsynTask extends AsyncTask<Void, Void, Object> {
		private Object[] obj = null;
		private UniversalFragmentConfigActivity activity = null;
		private int taskId = 0;

		public ActivityAsynTask(UniversalFragmentConfigActivity activity, int taskId, Object... objects) {
			this.activity = activity;
			this.taskId = taskId;
			this.obj = objects;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Runs on a worker thread, so overrides of onExecuteTaskInBackGround must not touch
			// views.
			return activity.onExecuteTaskInBackGround(taskId, obj);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.onPreExecuteTask(taskId, obj);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// result is whatever onExecuteTaskInBackGround returned; that is null unless a
			// subclass overrides it.
			activity.onExecuteCompleted(taskId, result, obj);
		}
	};

	public void onPreExecuteTask(int taskId, Object... objects) {

	}

	public void onExecuteCompleted(int taskId, Object result, Object... objects) {

	}

	public Object onExecuteTaskInBackGround(int taskId, Object... objects) {
		return null;
	}

	public void revMyBroadcast(String action, Intent intent) {
	}

	private static class InnerBroadcastReceiver extends SmartNetStateReceiver {
		private UniversalFragmentConfigActivity mActivity = null;

		public InnerBroadcastReceiver(UniversalFragmentConfigActivity activity) {
			super(activity);
			this.mActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			super.onReceive(context, intent);
			// The superclass handles the intent first, then the action and intent go to the
			// activity's hook.
			mActivity.revMyBroadcast(intent.getAction(), intent);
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
	}

	@Override
	public void onMobileDataClosed() {
	}

	/**
	 * Returns false and shows toastMsg when the input is null or empty; for example,
	 * checkEmpty("", "msg") toasts "msg" and returns false.
	 */
	public final boolean checkEmpty(String inputString, String toastMsg) {
		boolean notEmpty = true;
		if (TextUtils.isEmpty(inputString)) {
			UITool.showToast(this, toastMsg, Toast.LENGTH_SHORT);
			notEmpty = false;
		}
		return notEmpty;
	}

	public final void showToast(String msg) {
		UITool.showSingleToast(this, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * synchronized so concurrent first calls build a single request object, with its listener set
	 * once.
	 */
	private synchronized SmartExHttpRequest http() {
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	@Override
	public void onStartRequest(int action, Object extraObj) {
	}

	@Override
	public void onSuccess(int code, int action, String data, Object extraObj) {

	}

	@Override
	public void onFailed(int code, int action, String data, Object extraObj) {
	}

	/**
	 * Passed as data to onFailed when httpGet finds no network.
	 */
	private final static String networkSettings = "请检查网络设置";

	public final void httpPost(int action, String url, HttpParamsModel params, Object extraObj,
			boolean... enabledSaveCookie) {
		// When offline, no request is made and onFailed runs at once on the caller's thread with
		// code -1 and empty data.
		if (NetWork.netIsAvilable(this)) {
			http().httpPost(this, action, url, params, extraObj, enabledSaveCookie);
		} else {
			onFailed(-1, action, "", extraObj);
		}
	}

	public final void httpGet(int action, String url, HttpParamsModel params, Object extraObj,
			boolean... enabledSaveCookie) {
		if (NetWork.netIsAvilable(this)) {
			http().httpGet(this, action, url, params, extraObj, enabledSaveCookie);
		} else {
			// Offline, same as httpPost, except that data carries the network-settings message.
			onFailed(-1, action, networkSettings, extraObj);
		}
	}

	/**
	 * 批量设置OnClickListener监听
	 */
	public final void setViewOnClickListener(View.OnClickListener listener, View... views) {
		// Every view passed must be non-null.
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * 批量设置OnClickListener监听
	 * 
	 * @param contentView
	 * @param ids
	 */
	public final void setViewOnClickListener(View contentView, int... ids) {
		if (ids.length <= 0) {
			return;
		}
		for (int id : ids) {
			// Each id must exist in contentView, or findViewById returns null and the call throws.
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 批量设置OnClickListener监听
	 * 
	 * @param ids
	 */
	public final void setViewOnClickListener(int... ids) {
		if (ids.length <= 0) {
			return;
		}
		for (int id : ids) {
			// Looks the ids up in this activity's content view, so call it after setContentView.
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 发送广播
	 * @param strAction
	 */
	public void sendMyBroadcast(String strAction) {
		// The intent has only an action and no extras; activities whose getActions lists it
		// receive it in revMyBroadcast.
		Intent mIntent = new Intent(strAction);
		sendBroadcast(mIntent);
	}
}
