/*
 * Base class for the app's fragments that gives subclasses hook methods in place of plumbing:
 * background tasks through FragmentAsynTask, HTTP calls through one lazily built request object
 * that reports to this fragment's listener methods, a broadcast receiver for the actions a
 * subclass returns, title-bar setup and annotation-driven view binding. onCreateView binds title
 * views and annotated fields from instanceView() and then defers to the superclass.
 * onActivityCreated registers the receiver on the host activity, and onDestroyView unregisters it.
 * Clicks on every bound view reach onClick and are forwarded to onClickMyView with the view id.
 */
package com.chat.social.jinbangtiming.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.application.MyApplication;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.anotations.RTMethod;
import com.draranor.module.commonui.utils.AppSDK;
import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.commonui.utils.SmartSDKVersion;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.net.HTTPRequestListener;
import com.draranor.module.net.HttpParamsModel;
import com.draranor.module.net.SmartExHttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFragment extends Fragment implements HTTPRequestListener, View.OnClickListener {
	
	/**
	 * Built on first use by http() and then shared by httpPost and httpGet.
	 */
	private SmartExHttpRequest http = null ;
	/**
	 * Non-null only when getActions returned actions; onDestroyView relies on that to decide
	 * whether to unregister.
	 */
	private MyBroadcastReceiver mBroadcastRecv = null ;
	private final boolean DEBUG = true;
	private final String TAG = "BaseFragment";
	
	/**
	 * Returns a new params object on every call, so nothing is shared between requests.
	 */
	public final ExDefaultHttpParams httpParams(){
		return new ExDefaultHttpParams();
	}
	
	
	/**
	 * Runs on the UI thread with the values a task passed to updateTaksUI.
	 */
	public void onTaskUpdateUi(int id,Object... obj) {}
	/**
	 * Above SDK 8 all calls share AsyncTask's thread pool; otherwise it uses
	 * plain execute().
	 */
	public void executeAsync(int id , Object... obj){
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			// obj is both stored in the task and passed as execute params; doInBackground uses the
			// stored array.
			new FragmentAsynTask(this,id , obj).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,obj );
		} else {
			new FragmentAsynTask(this, id , obj).execute(obj);
		}
	}
	
	/**
	 * Called on the UI thread before the background work starts.
	 */
	public void onPreExecuteTask(int id ,Object... obj){}
	
	/**
	 * Called on the UI thread after onExecuteTaskInBackGround returns; it gets the original
	 * arguments, not a result.
	 */
	public void onExecuteCompleted(int id ,Object... obj){}
	
	/**
	 * Runs on a worker thread; call aysn.updateTaksUI to hand values to onTaskUpdateUi on the UI
	 * thread.
	 */
	public void onExecuteTaskInBackGround(int id ,FragmentAsynTask aysn,Object... obj){}
	
	/**
	 * Routes each AsyncTask stage back to the fragment it was given, tagged with taskId, so one
	 * fragment can tell several running tasks apart.
	 */
	public static class FragmentAsynTask extends AsyncTask<Object, Object, Object>{
		private Object[] obj = null ;
		private BaseFragment fragment = null ;
		private int taskId ;
		
		public FragmentAsynTask(BaseFragment fragment,int taskId,Object... obj){
			this.fragment = fragment ;
			this.taskId = taskId ;
			this.obj = obj ;
		}

		@Override
		protected Object doInBackground(Object... params) {
			fragment.onExecuteTaskInBackGround(taskId ,this, obj);
			// No result is produced; onPostExecute ignores it and passes obj on instead.
			return null;
		}
		
		public void updateTaksUI(Object... values){
			this.publishProgress(values);
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.onPreExecuteTask(taskId ,obj) ;
		};
		
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			fragment.onExecuteCompleted(taskId ,obj) ;
		};
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			fragment.onTaskUpdateUi(taskId ,values) ;
		};
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null or empty array means no receiver is registered. getActions is called more than
		// once, so overrides should return the same actions each time.
		if(getActions() != null && getActions().length > 0){
			mBroadcastRecv = new MyBroadcastReceiver() ;
			String[] actions = getActions() ;
			IntentFilter filter = new IntentFilter() ;
			for(String action : actions){
				filter.addAction(action) ;
			}
			// Registered on the host activity, which is why onDestroyView unregisters through
			// getActivity() as well.
			getActivity().registerReceiver(mBroadcastRecv, filter) ;
		}
	}
	
	@Override
	public void onDestroyView() {
		if(mBroadcastRecv != null){
			getActivity().unregisterReceiver(mBroadcastRecv) ;
		}
		super.onDestroyView();
	}
	
	public final void httpPost(int action , String requestUrl,
			HttpParamsModel params , Object extra,boolean... enabledSaveCookie){
		// Without a network, onFailed is called at once with status -1, an empty result and the
		// same action and extra, and no request is started.
		if(NetWork.netIsAvilable(MyApplication.getApplication())){
			http().httpPost(getActivity(), action, requestUrl, params, extra, enabledSaveCookie);
		}else{
			onFailed(-1, action, "", extra) ;
		}
	}
	
	public final void httpGet(int action , String requestUrl,
			HttpParamsModel params , Object extra,boolean... enabledSaveCookie){
		// Works like httpPost, but the network check uses the activity as its context.
		if(NetWork.netIsAvilable(getActivity())){
			http().httpGet(getActivity(), action, requestUrl, params, extra, enabledSaveCookie);
		}else{
			onFailed(-1, action, "", extra) ;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context mContext, Intent intent) {
			recvMyBroadcast(intent.getAction(), intent) ;
		}
		
	}
	
	/**
	 * Subclasses return the broadcast actions to listen for; null means none.
	 */
	public String[] getActions(){
		return null ;
	}
	
	public void recvMyBroadcast(String action,Intent intent){}
	
	/**
	 * Each id must exist in container, because the result of findViewById is used without a null
	 * check.
	 */
	public final void setViewOnClickListener(View container,int... ids){
		if(ids.length > 0){
			for(int id : ids){
				container.findViewById(id).setOnClickListener(this);
			}
		}
	}
	/**
	 * Lazy creation under a lock; the request object reports to this fragment's onStartRequest,
	 * onSuccess and onFailed.
	 */
	private synchronized SmartExHttpRequest http(){
		if(http == null){
			http = new SmartExHttpRequest() ;
			http.setHTTPRequestListener(this);
		}
		return http ;
	}
	
	/**
	 * The listener callbacks below are empty defaults for subclasses to override.
	 */
	@Override
	public void onStartRequest(int action, Object extra) {
		
	}

	@Override
	public void onSuccess(int statusCode, int action, String result,
			Object extra) {
		
	}

	@Override
	public void onFailed(int statusCode, int action, String result,
			Object extra) {
		
	}

	@Override
	public void onClick(View view) {
		onClickMyView(view, view.getId()) ;
	}

	public void onClickMyView(View view,int id){}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Title-bar views looked up in instanceView() by configInitTitle; any of them is null if the
	 * layout lacks it.
	 */
	private View mLeftView = null ;
	private TextView textview_title = null ;
	private View mRightView = null ; 
	private TextView textview_right = null ;
	private ImageView img_right = null ;
	private ProgressBar progressBar = null ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Both steps look up views in instanceView(); if it returns null at this point, nothing is
		// bound.
		configInitTitle() ;
		initFiledAnotation() ;
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void configInitTitle(){
		View view = instanceView() ;
		Log.e("BaseFragment", "BaseFragment , view : "+view) ;
		if(view != null){
			mLeftView = view.findViewById(R.id.layout_title_back) ;
			textview_title = (TextView) view.findViewById(R.id.textview_title) ;
			mRightView = view.findViewById(R.id.layout_title_right) ; 
			textview_right = (TextView) view.findViewById(R.id.textview_right) ;
			img_right = (ImageView) view.findViewById(R.id.img_right) ;
			progressBar = (ProgressBar) view.findViewById(R.id.progressbar) ;
			// The title hooks run only when the back area is found. The other views passed to them
			// can still be null.
			if(mLeftView != null){
				onInitLeftView(mLeftView) ;
				onInitRightImageView(img_right) ;
				onInitRightTextView(textview_right) ;
				onInitRightView(mRightView) ;
				onInitTitltView(textview_title) ;
				onInitTitleProgressBar(progressBar) ;
			}
		}
	}
	public void onInitLeftView(View mLeftView) {}

	public void onInitRightImageView(ImageView img_right) {}

	public void onInitRightTextView(TextView textview_right){}

	public void onInitRightView(View mRightView) {}

	public void onInitTitltView(TextView textview_title) {}
	
	public void onInitTitleProgressBar(ProgressBar progressBar){}

	/**
	 * Subclasses return the fragment whose fields and methods are scanned for annotations; null
	 * turns binding off.
	 */
	public Fragment contextInstance(){
		return null ;
	}
	
	/**
	 * Fields marked RTFind with a positive ID get the view with that id, or null if it is absent,
	 * and when click() is true that view gets this fragment as its click listener. Methods marked
	 * RTMethod only make their ids' views send clicks to onClick; the methods are not invoked
	 * here. getDeclared* covers the class's own members, not inherited ones, and any reflection
	 * exception is printed and ends the rest of the binding.
	 */
	private void initFiledAnotation(){
		try {
		View view = instanceView() ;
		Log.e("BaseFragment", "BaseFragment , view : "+view) ;
		if(view != null){
			Fragment mFillContextInsutance = contextInstance();
			if(mFillContextInsutance != null){
				Class<?> clazz = mFillContextInsutance.getClass() ;
				Field[] fields =  clazz.getDeclaredFields();
				for(Field field : fields){
					if(field.isAnnotationPresent(RTFind.class)){
						RTFind inject = field.getAnnotation(RTFind.class) ;
						int id = inject.ID() ;
						if(id > 0){
							field.setAccessible(true);
							View mViewInstance = view.findViewById(id) ;
							field.set(mFillContextInsutance, mViewInstance) ;
							if(mViewInstance != null && inject.click()){
								mViewInstance.setOnClickListener(this);
							}
						}
					}
				}
				
				Method[] methods = clazz.getDeclaredMethods() ;
				for(Method method :methods){
					RTMethod injectEvent = method.getAnnotation(RTMethod.class) ;
					if(injectEvent != null ){
						int[] ids = injectEvent.ids() ;
						for(int id : ids){
							// An id absent from the layout is skipped, so the rest are still bound.
							View mView = view.findViewById(id) ;
							if(mView != null){
								mView.setOnClickListener(this);
							}
						}
					}
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace() ;
		}
	}
	
	public abstract View instanceView() ;
	
	
	/**
	 * Resolves a color resource through the host activity, so the fragment must be attached.
	 */
	public int getColor(int color) {
		return getActivity().getResources().getColor(color) ;
	}
}
