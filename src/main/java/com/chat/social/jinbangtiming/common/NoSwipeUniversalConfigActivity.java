/*
 * Base activity that wires up layouts, broadcasts, background tasks and HTTP calls, and exposes an
 * empty hook method for each. setContentView fills fields marked @RTFind with views through
 * reflection and binds click listeners for @RTFind and @RTMethod ids. onCreate registers a
 * receiver for the actions returned by getActions and forwards each broadcast to revMyBroadcast.
 * executeAsync runs onPreExecuteTask, then onExecuteTaskInBackGround, then onExecuteCompleted. The
 * HTTP helpers share one lazily built request object whose results come back through
 * onStartRequest, onSuccess and onFailed, and they report a lost connection as onFailed with type
 * -1.
 */
package com.chat.social.jinbangtiming.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.draranor.module.anotations.RTFind;
import com.draranor.module.anotations.RTMethod;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NoSwipeUniversalConfigActivity extends FragmentActivity implements View.OnClickListener,
		SmartNetStateListener,HTTPRequestListener{

	@SuppressWarnings("unused")
	private final boolean DEBUG = true;
	@SuppressWarnings("unused")
	private final String TAG = NoSwipeUniversalConfigActivity.class.getSimpleName();
	
	/**
	 * Created on first use by http(). It stays null for activities that make no request.
	 */
	private SmartExHttpRequest http = null;
	
	
	/**
	 * Annotation binding runs right after the layout is inflated, so any findViewById it does can
	 * see the new views before the rest of onCreate runs.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initFiledAnotation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook receives the application's screen width and height once, before the receiver is
		// set up.
		onSetScreenPixels(SmartScreenTool.getScreenWidth(getApplication()), SmartScreenTool.getScreenHeight(getApplication()));
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = getActions();
		if (actions != null && actions.length > 0) {
			for (String action : actions) {
				mFilter.addAction(action);
			}
		}
			
		// Null skips registration, and the flag stays false so onDestroy does not unregister. An
		// empty array still registers the receiver, with a filter that has no actions.
		if (actions != null) {
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			mReceiver.setSmartNetStateListener(this);
		}
			
			
	}

	
	
	public View find(int id){
		return findViewById(id);
	}
	
	public View find(View parent ,int id){
		return parent.findViewById(id);
	}
	
	/**
	 * Subclasses return the broadcast actions they want delivered to revMyBroadcast. The default
	 * null registers no receiver at all.
	 */
	public String[] getActions() {
		return null;
	}

	private InnerBroadcastReceiver mReceiver = null;
	private boolean isRegisterReceiver = false;
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * Static nested class that holds an explicit activity reference. It lets the base receiver
	 * handle each intent first, then passes the action and intent on.
	 */
	private static class InnerBroadcastReceiver extends SmartNetStateReceiver {

		private NoSwipeUniversalConfigActivity mActivity = null;

		public InnerBroadcastReceiver(NoSwipeUniversalConfigActivity context) {
			super(context);
			mActivity = context;
		}

		@Override
		public void onReceive(Context mContext, Intent intent) {
			super.onReceive(mContext, intent);
			mActivity.revMyBroadcast(intent.getAction(), intent);
		}
	}


	public void onSetScreenPixels(int mScreenHPixels, int mScreenVPixels) {

	}

	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}

	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	/**
	 * The key is looked up in the intent that started this activity.
	 */
	public final String getIntentKey(String key) {
		// Null when the intent carries no such extra, or no extras at all.
		return getIntent().getStringExtra(key);
	}

	/**
	 * Despite its name, this sets this activity as the click listener of each id under container,
	 * so clicks reach onClickMyView. Every id must exist under container, because a missing one
	 * gives a null view.
	 */
	public void setViewOnTouchListener(View container, int... ids) {
		if (ids.length > 0) {
			for (int id : ids) {
				container.findViewById(id).setOnClickListener(this);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every click bound to this activity is routed here, together with the view's id.
		onClickMyView(v, v.getId());
	}

	public void onClickMyView(View view, int id) {

	}

	/**
	 * Runs one task through the activity's three hooks. onPreExecuteTask and onExecuteCompleted
	 * run on the main thread, and onExecuteTaskInBackGround runs on a worker thread. The same
	 * taskId and parameters go to all three, so one activity can tell concurrent tasks apart.
	 */
	private static class ActivityAsynTask extends
			AsyncTask<Void, Void, Object> {
		private Object[] obj = null;
		private NoSwipeUniversalConfigActivity activity = null;
		private int taskId;

		public ActivityAsynTask(NoSwipeUniversalConfigActivity activity, int task, Object... obj) {
			this.activity = activity;
			this.taskId = task;
			this.obj = obj;
		}

		@Override
		protected Object doInBackground(Void... params) {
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
			activity.onExecuteCompleted(taskId, result, obj);
		}
	}

	public void executeAsync(int taskId, Object... params) {
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			// Above SDK 8 the calls share AsyncTask's thread pool, so tasks do not queue behind
			// each other.
			new ActivityAsynTask(this, taskId, params)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// At SDK 8 and below, the plain execute() call is used.
			new ActivityAsynTask(this, taskId, params).execute();
		}
	}

	public void onPreExecuteTask(int taskId, Object... param) {

	}

	public void onExecuteCompleted(int taskId, Object result, Object... param) {

	}

	/**
	 * Runs off the main thread, so it must not touch views. Its return value is what
	 * onExecuteCompleted receives as result.
	 */
	public Object onExecuteTaskInBackGround(int taskId, Object... obj) {
		return null;
	}
	
	/**
	 * Receives broadcasts whose actions were listed by getActions.
	 */
	public void revMyBroadcast(String action, Intent intent) {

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
	 * Returns false and shows tip as a short toast when text is null or empty. Otherwise it
	 * returns true and shows nothing.
	 */
	public final boolean isNotEmpty(String text, String tip) {
		if (TextUtils.isEmpty(text)) {
			UITool.showToast(this, tip, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	public final void showToast(String tipText) {
		UITool.showSingleToast(this, tipText, Toast.LENGTH_SHORT);
	}
	
	
	/**
	 * Synchronized so that concurrent first calls still build a single request object. Its
	 * listener is set once, so all request callbacks arrive at this activity.
	 */
	private synchronized SmartExHttpRequest http(){
		if(http == null){
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	@Override
	public void onStartRequest(int action, Object extra) {
	}

	@Override
	public void onSuccess(int httpType, int action, String result, Object extra) {
	}

	@Override
	public void onFailed(int httpType, int action, String result, Object extra) {
	}
	
	
	
	
	public final void httpPost(final int action,final String url,final HttpParamsModel entity, final Object extra,final boolean...flag){
		// When the network is unavailable, no request is made and onFailed is called at once, with
		// httpType -1 and an empty message.
		if(NetWork.netIsAvilable(this)){
			http().httpPost(this, action, url, entity, extra,flag);
		}else{
			onFailed(-1, action, "", extra);
		}
	}
	
	public final void debugHttpPost(final int action,final String url,final HttpParamsModel entity, final Object extra,final boolean...flag){
		// The offline path is the same as in httpPost. Unlike httpPost, no context is passed to
		// the request object.
		if(NetWork.netIsAvilable(this)){
			http().debugHttpPost(action, url, entity, extra,flag);
		}else{
			onFailed(-1, action, "", extra);
		}
	}
	
	public final void httpGet(final int action,final String url,final HttpParamsModel entity, final Object extra,final boolean...flag){
		if(NetWork.netIsAvilable(this)){
			http().httpGet(this, action, url, entity, extra,flag);
		}else{
			// Offline here, onFailed receives a user-facing message instead of an empty string.
			onFailed(-1, action, "请检查网络设置", extra);
		}
	}


	/**
	 * Applies the given listener, not this activity, to each view that is passed in.
	 */
	public final void setViewOnClickListener(View.OnClickListener listener,View... v){
		for(View view : v){
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * Every id must be found under container, and each one found sends its clicks to onClick.
	 */
	public final void setViewOnClickListener(View container, int... ids) {
		if (ids.length > 0) {
			for (int id : ids) {
				container.findViewById(id).setOnClickListener(this);
			}
		}

	}
	
	
	/**
	 * Looks each id up in the activity's own layout, and every id must be present there.
	 */
	public final void setViewOnClickListener(int... ids) {
		if (ids.length > 0) {
			for (int id : ids) {
				findViewById(id).setOnClickListener(this);
			}
		}

	}
	
	public void sendMyBroadcast(String action){
		// The intent carries only the action, so an activity that lists the same action in
		// getActions receives it in revMyBroadcast.
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	
	/**
	 * 必须返回Activity的实例,
	 */
	public Activity contextInstance(){
		// The default null makes initFiledAnotation return at once, so no annotation binding
		// happens.
		return null;
	}
	
	/**
	 * Any exception thrown during reflection is caught below, and it stops the remaining bindings.
	 */
	private void initFiledAnotation() {
		try {
			Activity mFillContextInsutance = contextInstance();
			if (mFillContextInsutance == null)
				return;

			Class<?> clazz = mFillContextInsutance.getClass();
			// getDeclaredFields sees only fields declared on the runtime class itself, not
			// inherited ones.
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(RTFind.class)) {
					RTFind inject = field.getAnnotation(RTFind.class);
					int id = inject.ID();
					// Ids of 0 or below are skipped. A valid id is assigned to the field even when
					// the layout has no such view, which leaves the field null.
					if (id > 0) {
						field.setAccessible(true);
						View mViewInstance = findViewById(id);
						field.set(mFillContextInsutance, mViewInstance);
						if (mViewInstance != null && inject.click()) {
							mViewInstance.setOnClickListener(this);
						}
					}
				}
			}
			/**
			 * 初始化方法注解
			 */
			for(Method method : clazz.getDeclaredMethods()){
				// The annotated method is never invoked here. Only its listed ids get this
				// activity as click listener, so their clicks arrive through onClick.
				RTMethod methodAnnotation = method.getAnnotation(RTMethod.class);
				if(methodAnnotation != null){
					int []ids = methodAnnotation.ids();
					for(int id : ids){
						// An id absent from the layout is skipped, so the rest are still bound.
						View mView = findViewById(id);
						if(mView != null){
							mView.setOnClickListener(this);
						}
					}
				}
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
