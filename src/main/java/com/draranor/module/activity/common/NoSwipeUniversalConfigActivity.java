/*
 * Gives a FragmentActivity base whose subclasses override empty hook methods instead of wiring
 * receivers, clicks, background tasks and HTTP themselves. In onCreate a receiver is registered
 * for the actions that getActions returns, and each broadcast it receives is handed to
 * revMyBroadcast; the same receiver is also given this activity as its network-state listener.
 * Each setContentView(int) call binds annotated fields and ids of the activity that
 * contextInstance returns. Clicks on every view bound to this activity arrive at onClick and then
 * onClickMyView with the view id. executeAsync drives the three task hooks, and the HTTP helpers
 * share one lazily created request object that reports back through onStartRequest, onSuccess and
 * onFailed.
 */
package com.draranor.module.activity.common;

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

/**
 * 常用的但是又可能涉及不同的操作的页面<br>
 */
public class NoSwipeUniversalConfigActivity extends FragmentActivity implements View.OnClickListener,SmartNetStateListener,HTTPRequestListener {
	private final boolean DEBUG = true;
	private final String TAG = NoSwipeUniversalConfigActivity.class.getSimpleName();
	
	//网络请求 处理类
	private SmartExHttpRequest http = null;
	
	/**
	 * Set only when onCreate registered mReceiver, so onDestroy unregisters exactly what was
	 * registered.
	 */
	private boolean isRegisterReceiver = false;
	private InnerBroadcastReceiver mReceiver = null;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super has inflated the layout, so the injection's findViewById calls can
		// resolve the new views; a second setContentView call repeats the injection against the
		// new layout.
		initFiledAnotation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sizes are measured through the Application context and reach the onSetScreenPixels
		// hook before the receiver is set up.
		onSetScreenPixels(SmartScreenTool.getScreenWidth(getApplication()), SmartScreenTool.getScreenHeight(getApplication()));
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = getActions();
		// An empty array adds no actions but, being non-null, still leads to registration below.
		if (actions != null && actions.length > 0){
			for (String action : actions){
				mFilter.addAction(action);
			}
		}
		// A null from getActions, the default, skips registration, so revMyBroadcast is never
		// called.
		if(actions !=null){
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			//注册网络状态变化的监听
			mReceiver.setSmartNetStateListener(this);
		}
	}
	
    public View find(int id) {
		return    findViewById(id);
	}
    
    public View find(View parent,int id){
    	return parent.findViewById(id);
    }
	
	/**
	 * Override to return the broadcast actions this page listens for; return null to register no
	 * receiver at all.
	 */
	public  String[] getActions(){
		return null;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the flag set in onCreate; unregistering a receiver that was never registered
		// throws IllegalArgumentException.
		if(isRegisterReceiver){
			unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * Empty hook, called once from onCreate with the screen width and height in pixels.
	 */
	public void onSetScreenPixels(int mScreenHPixels,int mScreenVPixels){
			
	}
	
	public int getScreenWidth(){
		return  SmartScreenTool.getScreenWidth(this);
	}
	
	public  int getScreenHeight(){
		return  SmartScreenTool.getScreenHeight(this);
	}

	//读取 跳转到新页面的 Intent传过来的参数
	public final String getIntentKey(String key){
		// Expects the starting Intent to carry extras; a key not among them gives null.
		return getIntent().getExtras().getString(key);
	}

	
	/**
	 * Attaches this activity as a click listener, not a touch listener, so clicks reach
	 * onClickMyView; every id must exist under container.
	 */
	public void setViewOnTouchListener(View container,int... viewsId){
		if(viewsId.length>0){
			for(int i=0;i<viewsId.length;i++){
				View v = container.findViewById(viewsId[i]);
				v.setOnClickListener(this);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Single entry point for all views bound to this activity; subclasses tell them apart by
		// the id passed along.
		this.onClickMyView(v, v.getId());
	}
	
	
	public void onClickMyView(View view ,int id){
		
	}
	
	
	/**
	 * The same argument array reaches all three task hooks. Above SDK 8, all calls share
	 * AsyncTask's thread pool, so tasks from separate calls run in parallel.
	 */
	public  void executeAsync(int taskId,Object... args){
		if(SmartSDKVersion.getAndroidSDKVersion()>AppSDK.API_8){
			new ActivityAsynTask(this,taskId,args).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
		}else{
			new ActivityAsynTask(this,taskId,args).execute(new Void[]{});
		}
	}
	
	/**
	 * Called on the main thread before the background work starts, with the same task id and
	 * arguments given to executeAsync.
	 */
	public void onPreExecuteTask(int taskId,Object... args){
		
	}
	
	/**
	 * Called on the main thread after onExecuteTaskInBackGround returns.
	 */
	public void onExecuteCompleted(int taskId,Object result,Object... args){
		
	}
    
	
    /**
     * Runs off the main thread; the default returns null, so onExecuteCompleted then receives a
     * null result.
     */
    public Object onExecuteTaskInBackGround(int taskId,Object... args){
    	return null;
    	
    }
	
	
	/**
	 * 内部的广播接收者
	 */
    private static class InnerBroadcastReceiver extends SmartNetStateReceiver{
    	private NoSwipeUniversalConfigActivity mActivity = null;
		public InnerBroadcastReceiver(NoSwipeUniversalConfigActivity context) {
	    	super(context);
	    	mActivity = context;
	    }
	    @Override
	    public void onReceive(Context mContext, Intent intent) {
	    	// The superclass handles the intent first; then the action and the whole intent go to
	    	// the activity hook without filtering.
	    	super.onReceive(mContext, intent);
	    	mActivity.revMyBroadcast(intent.getAction(),intent);
	    }
    }
    
    
    //Activity 内部的异步处理类
    private static class ActivityAsynTask extends AsyncTask<Void,Void,Object>{
    	private Object[] args = null;
    	private NoSwipeUniversalConfigActivity activity = null;
    	private int taskId;
    	
    	public ActivityAsynTask(NoSwipeUniversalConfigActivity activity,int taskId,Object... args){
    		this.activity = activity;
    		this.taskId = taskId;
    		this.args = args;
    	}
    	
    	@Override
    	protected Object doInBackground(Void... params) {
    		// The returned value is passed unchanged to onExecuteCompleted as result.
    		return activity.onExecuteTaskInBackGround(taskId, args);
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		activity.onPreExecuteTask(taskId, args);
    	}
    	
    	@Override
    	protected void onPostExecute(Object result) {
    		super.onPostExecute(result);
    		activity.onExecuteCompleted(taskId, result, args);
    	}
    }
	
	
	
	/**
	 * Empty hook that receives each intent matching the actions from getActions.
	 */
	public  void revMyBroadcast(String action,Intent intent){
		
	}
	
	/**网络处理相关**/
	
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
	
	
	
	/******************************************************/
	/*******************	非UI  M方法    *****************/
	/******************************************************/
	
	
	public final boolean isNotEmpty(String contentText,String messageText){
		// Example: "" or null shows messageText as a short toast and returns false; "abc" returns
		// true with no toast.
		boolean isNotEmpty =false;
		if(TextUtils.isEmpty(contentText)){
			UITool.showToast(this,messageText, Toast.LENGTH_SHORT);
		}else{
			isNotEmpty=true;
		}
		return isNotEmpty;
	}
	
	
	public final void showToast(String msg){
		UITool.showSingleToast(this, msg,Toast.LENGTH_SHORT);
	}
	
	
	
	/******************************************************/
	/*******************	网络处理 方法    *****************/
	/******************************************************/
	
	
    private synchronized SmartExHttpRequest http(){
    	// Created on first use and then reused; because the listener is this activity, responses
    	// arrive at the callbacks below. The method is synchronized, so two threads cannot both
    	// create one.
    	if(http == null){
    		http = new SmartExHttpRequest();
    		http.setHTTPRequestListener(this);
    	}
    	return http;
    }
    
    
    
	@Override
	public void onStartRequest(int tag,Object extra) {
	}
	@Override
	public void onSuccess(int resultCode, int tag, String result,Object extra) {
	}
	@Override
	public void onFailed(int resultCode, int tag, String errMsg,Object extra) {
	}
	
	

    public final void httpPost(int action, String url,HttpParamsModel params,Object extra,boolean... enableCookie) {
		// When offline, no request is made and onFailed is called at once on the calling thread
		// with resultCode -1 and an empty message.
		if(NetWork.netIsAvilable(this)){
			 http().httpPost(this,action,url,params,extra,enableCookie);
		}else{
			onFailed(-1,action, "", extra);
		}
	}
    
    public final void debugHttpPost(int action, String url,HttpParamsModel params,Object extra,boolean... enableCookie) {
		if(NetWork.netIsAvilable(this)){
			 // Unlike httpPost, this variant passes no context to the request object.
			 http().debugHttpPost(action,url,params,extra,enableCookie);
		}else{
			onFailed(-1, action, "", extra);
		}
	}
    
    
	public final void httpGet(int action, String url,HttpParamsModel params,Object extra,boolean... enableCookie) {
		if(NetWork.netIsAvilable(this)){
			 http().httpGet(this,action,url,params,extra,enableCookie);
		}else{
			// The offline path here gives onFailed a readable message, where both POST helpers
			// pass an empty one.
			onFailed(-1, action, "请检查网络设置", extra);
		}
	}
    
    
    /**************************************************/
    /***********  常用 设定一个或者几个View    **********/
    /**************************************************/
    
    
    public final void setViewOnClickListener(View.OnClickListener o,View...views ){
		// Unlike the id-based overloads, this sets the given listener o instead of this activity.
		for (View mView : views) {
			mView.setOnClickListener(o);
		}
	}
    
	public final void setViewOnClickListener(View container,int... viewsId){
		if(viewsId.length>0){
			for(int i=0;i<viewsId.length;i++){
				View v =container.findViewById(viewsId[i]);
				v.setOnClickListener(this);
			}
		}
	}
    
	public final void setViewOnClickListener(int... viewsId){
		if(viewsId.length>0){
			for(int i=0;i<viewsId.length;i++){
				// Searches this activity's own content view; each id must be present there.
				findViewById(viewsId[i]).setOnClickListener(this);
			}
		}
	}
	
	
	public void sendMyBroadcast(String action){
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	
	
	/**********************************************************/
	/**********************************************************/
	/**********************************************************/
	
	
	//返回另外一个上下文
	public Activity contextInstance(){
		// Returning null, the default, turns off annotation injection; override to return the
		// activity whose annotated fields should be filled.
		return null;
	}
	
	/**
	 * 执行注解操作
	 */
	private void initFiledAnotation (){
		try {
			Activity mFillContextInsutance = contextInstance();
			if(mFillContextInsutance!=null){
				Class<?>clazz = mFillContextInsutance.getClass();
				// getDeclaredFields covers only that class, not its superclasses, and includes
				// private fields, which is why setAccessible is needed below.
				Field[] fields = clazz.getDeclaredFields();
				//处理变量
				for (Field field : fields) {
					if(field.isAnnotationPresent(RTFind.class)){
						RTFind inject = field.getAnnotation(RTFind.class);
						int id = inject.ID();
						// Ids of zero or less are skipped; for a positive id the field is assigned
						// even when no view matches, so it ends up null.
						if(id > 0){
							field.setAccessible(true);
							View mViewInstance = findViewById(id);
							field.set(mFillContextInsutance,mViewInstance);
							if(mViewInstance!=null&&inject.click()){
								mViewInstance.setOnClickListener(this);
							}
						}
					}
				}
				//处理方法
				Method[] methodArr =  clazz.getDeclaredMethods();
				for (Method method : methodArr) {
					RTMethod injectMethod =  method.getAnnotation(RTMethod.class);
					if(injectMethod!=null){
						int[] ids =  injectMethod.ids();
						for (int mId:ids) {
							// The annotated method is not invoked here; clicks on these ids go
							// through onClick to onClickMyView. An id absent from the layout is
							// skipped, so the remaining members are still bound.
							View mView = findViewById(mId);
							if(mView!=null){
								mView.setOnClickListener(this);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// A reflection failure is only logged, so setContentView still completes, but members
			// after the failing one stay unbound.
			e.printStackTrace();
		}
	}
	
	
}
