/*
 * Base activity holding shared plumbing for screens. setContentView(int) inflates the layout, then
 * uses reflection on the class returned by contextInstance() to fill @RTFind fields and attach
 * this activity as click listener, so injected clicks funnel through onClick into onClickMyView.
 * onCreate registers a receiver for the actions from getActions(), onDestroy unregisters it, and
 * broadcasts reach revMyBroadcast. executeAsync, httpPost/httpGet and downloadFile each report
 * back through overridable hooks whose defaults do nothing, so a subclass overrides only the hooks
 * it needs.
 */
package com.chat.social.jinbangtiming.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.draranor.module.anotations.RTFind;
import com.draranor.module.anotations.RTMethod;
import com.draranor.module.commonui.utils.AppSDK;
import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.commonui.utils.SmartSDKVersion;
import com.draranor.module.commonui.utils.SmartScreenTool;
import com.draranor.module.commonui.utils.UITool;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.net.HTTPRequestListener;
import com.draranor.module.net.HttpParamsModel;
import com.draranor.module.net.SmartExHttpRequest;
import com.draranor.module.net.SmartNetStateListener;
import com.draranor.module.net.SmartNetStateReceiver;
import com.draranor.module.swipe.app.SwipeBackActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.Header;

public class UniversalConfigActivity extends SwipeBackActivity implements
		View.OnClickListener,SmartNetStateListener, HTTPRequestListener{

	private final boolean DEBUG = true;
	private final String TAG = "UniversalConfigActivity";

	
	/**
	 * Created lazily by http() and reused for every request, with this activity as listener, so
	 * results arrive in onSuccess and onFailed.
	 */
	private SmartExHttpRequest http = null;

	/**
	 * 获取HTTPparams
	 */
	public final ExDefaultHttpParams httpParams() {
		// Returns a new, separate params object on every call.
		return new ExDefaultHttpParams();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs right after inflation so that findViewById can see the layout's views;
		// setContentView(View) is not overridden, so only the layout-id form triggers it.
		initFiledAnotation();
	}

	
	/**
	 * True only after registerReceiver has run, so onDestroy never unregisters a receiver that was
	 * never registered, which Android would reject with an exception.
	 */
	private boolean isRegisterReceiver = false;
	private InnerBroadcastReceiver mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前设备分辨率
		this.onSetScreenPixels(
				SmartScreenTool.getScreenWidth(getApplication()),
				SmartScreenTool.getScreenHeight(getApplication()));
		
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		
		String[] actions = getActions();
		// A non-null but empty array still registers the receiver, with a filter matching no
		// action; only null skips registration.
		if(actions != null && actions.length > 0){
			for (String action : actions) {
				mFilter.addAction(action);
			}
		}
		
		if(actions != null){
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			// The net-state listener is attached only when the receiver is registered.
			mReceiver.setSmartNetStateListener(this);
		}
		
	
		
	}

	
	@JavascriptInterface
	public final void callTelPhone(String phone) {
		if(phone == null || TextUtils.isEmpty(phone)){
			return;
		}
		Intent intent = new Intent();
		// The dialer opens with the number; the user places the call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	public final int getPXValueWith(int dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 +
		// 0.5, giving 11 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public final int getDPValueWith(int pxValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Applies the same rounding the other way: 11 px at density 1.5 is 7.33 + 0.5, truncated
		// to 7 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public View find(int id) {
		return findViewById(id);
	}

	public View find(View parent, int id) {
		return parent.findViewById(id);
	}

	public String[] getActions(){
		// Null means onCreate registers no receiver; a subclass returns its actions to receive
		// them in revMyBroadcast.
		return null;
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isRegisterReceiver){
			unregisterReceiver(mReceiver);
		}
	}
	
	/**
	 * 传入屏幕像素
	 * @param mScreenHPixels
	 * @param mScreenVPixels
	 */
	public void onSetScreenPixels(int mScreenHPixels,int mScreenVPixels){};
	
	/**
	 * 获取屏幕的宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}
	

	/**
	 * 获取屏幕的高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	/**
	 * 获取Activity携带 String 类型参数
	 * 
	 * @param key
	 * @return
	 */
	public final String getIntentForString(String key) {
		return getIntent().getStringExtra(key);
	}

	/**
	 * 设置Clicklistener
	 * 
	 * @param container
	 * @param ids
	 */
	public void setViewOnTouchListener(View container, int... ids) {
		// Each id must resolve inside container, because the result of findViewById is used
		// without a null check.
		if (ids.length > 0) {
			for (int id : ids) {
				container.findViewById(id)
						.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the id along so a subclass can switch on it in one place.
		this.onClickMyView(v,v.getId());
	}

	/**
	 * 重写这个方法来处理点击事件
	 * @param v
	 * @param resId
	 */
	public void onClickMyView(View v, int resId){};
	
	/**
	 * 异步执行
	 * @param taskId
	 * @param params
	 */
	public void executeAsync(int taskId, Object... params) {
		// Above API 8 the task goes to the thread pool, so several executeAsync calls can run at
		// once instead of queuing.
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			new ActivityAsynTask(this, taskId, params)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new ActivityAsynTask(this, taskId, params).execute();
		}
	}

	/**
	 * Carries one call through three hooks on the activity, all with the same taskId and params.
	 * onPreExecuteTask runs before the work, onExecuteTaskInBackGround runs on a worker thread,
	 * and onExecuteCompleted then receives its return value. taskId lets one subclass tell
	 * concurrent tasks apart. The task keeps a reference to the activity until it ends.
	 */
	private static class ActivityAsynTask extends
			AsyncTask<Void, Void, Object> {
		private Object[] obj = null;
		private UniversalConfigActivity activity = null;
		private int taskId;

		public ActivityAsynTask(UniversalConfigActivity activity, int taskId,
				Object... obj) {
			this.activity = activity;
			this.taskId = taskId;
			this.obj = obj;
		}

		@Override
		protected Object doInBackground(Void... params) {
			return this.activity.onExecuteTaskInBackGround(taskId, obj);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.activity.onPreExecuteTask(taskId, obj);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			this.activity.onExecuteCompleted(taskId, result, obj);
		}
	}

	/**
	 * 重写这个方法来实现子线程请求网络数据库等操作
	 * 
	 * @param taskId
	 * @param params
	 * @return
	 */
	public Object onExecuteTaskInBackGround(int taskId, Object... params) {
		return null;
	};

	public void onPreExecuteTask(int taskId, Object... params) {};

	public void onExecuteCompleted(int taskId, Object result, Object... params) {};

	/**
	 * 重写对广播进行过滤和处理
	 * @param action
	 * @param intent
	 */
	public  void revMyBroadcast(String action, Intent intent) {};
	
	/**
	 * Lets the parent receiver handle the intent first, then forwards the action and the intent to
	 * revMyBroadcast.
	 */
	private static class InnerBroadcastReceiver extends SmartNetStateReceiver {

		private UniversalConfigActivity mActivity = null;

		public InnerBroadcastReceiver(UniversalConfigActivity context) {
			super(context);
			mActivity = context;
		}

		@Override
		public void onReceive(Context mContext, Intent intent) {
			super.onReceive(mContext, intent);
			this.mActivity.revMyBroadcast(intent.getAction(), intent);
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
	 * When value is null or empty, shows tip as a short toast and returns false; otherwise returns
	 * true with no toast.
	 */
	public final boolean isNotEmpty(String value,String tip){
		boolean notEmpty = false;
		if(TextUtils.isEmpty(value)){
			UITool.showToast(this, tip, Toast.LENGTH_SHORT);
		}else{
			notEmpty = true;
		}
		return notEmpty;
	}
	
	
	public final void showToast(String tip){
		UITool.showSingleToast(this, tip, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 获取SmartExHttpRequest 的实例
	 * @return
	 */
	private synchronized SmartExHttpRequest http() {
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	/**
	 * 开始HTTPRequest请求
	 */
	@Override
	public void onStartRequest(int action, Object extra) {
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(int status, int action, String content, Object extra) {

	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailed(int status, int action, String content, Object extra) {

	}

	/**
	 * 封装HttpPost
	 * 
	 * @param action
	 * @param fromPath
	 * @param params
	 */
	public final void httpPost(int action, String fromPath,
			HttpParamsModel params, Object extra,boolean ...enabledSaveCookie) {
		// When offline, no request is sent and onFailed gets status -1 with empty content; httpGet
		// does the same but passes a message for the user.
		if(NetWork.netIsAvilable(this)){
			http().httpPost(this, action, fromPath, params, extra,enabledSaveCookie);
		}else{
			onFailed(-1, action, "", extra);
		}
		
	}
	
	public final void debugHttpPost(int action , String requestUrl ,  HttpParamsModel params , Object extra , boolean ...enabledSaveCookie){
		if(NetWork.netIsAvilable(this)){
			http().debugHttpPost(action, requestUrl, params, extra,enabledSaveCookie);
		}else{
			onFailed(-1, action, "", extra);
		}
	
	}
	
	/**
	 * 封装HttpGet
	 * 
	 * @param action
	 * @param fromPath
	 * @param params
	 */
	public final void httpGet(int action, String fromPath,
			HttpParamsModel params, Object extra,boolean ...enabledSaveCookie) {
		if(NetWork.netIsAvilable(this)){
			http().httpGet(this, action, fromPath, params, extra,enabledSaveCookie);
		}else{
			onFailed(-1, action, "请检查网络设置", extra);
		}
	}
	
	
	/**
	 * The broadcast carries only the action, with no extras.
	 */
	public void sendMyBroadcast(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	};
	
	/**
	 * 重写此方法把当前的实例传出去
	 * 
	 * @return
	 */
	public Activity contextInstance() {
		// Null, the default, turns off injection in initFiledAnotation.
		return null;
	};
	
	private void initFiledAnotation() {
		try {
			Activity mFillContextInsutance = contextInstance();
			if (mFillContextInsutance != null) {

				Class<?> clazz = mFillContextInsutance.getClass();
				// getDeclaredFields covers only the runtime class itself, so annotated fields
				// declared in a superclass are not filled.
				Field[] fields = clazz.getDeclaredFields();
				View mViewInstance = null;
				for (Field field : fields) {
					if (field.isAnnotationPresent(RTFind.class)) {
						RTFind inject = field.getAnnotation(RTFind.class);
						int id = inject.ID();

						// Ids of 0 or below are skipped. The field is set even when the view is
						// missing, which leaves it null.
						if (id > 0) {
							field.setAccessible(true);
							mViewInstance = findViewById(id);
							field.set(mFillContextInsutance, mViewInstance);
							if (mViewInstance != null) {
								// With click set, the view's clicks go to this activity's onClick
								// and on to onClickMyView.
								if (inject.click()) {
									mViewInstance.setOnClickListener(this);
								}
							}
						}
					}
				}
				// The annotated methods are not called here; only their ids get this activity as
				// click listener, so those clicks also arrive in onClickMyView.
				Method[] methods = clazz.getDeclaredMethods();
				for (Method method : methods) {
					RTMethod injectEvent = method
							.getAnnotation(RTMethod.class);
					if (injectEvent != null) {
						int[] viewIds = injectEvent.ids();
						for (int viewId : viewIds) {
							// An id absent from the layout is skipped, so the rest are still bound.
							View mView = findViewById(viewId);
							if (mView != null) {
								mView.setOnClickListener(this);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// One try spans the whole scan, so the first reflection failure stops injection for
			// all remaining fields and methods.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 为传入的视图设置点击监听
	 * 
	 * @param listener
	 * @param view
	 */
	public final void setViewOnClickListener(
			View.OnClickListener listener,View ...view) {
		// Every given view gets the passed listener, which need not be this activity.
		for (View v : view) {
			v.setOnClickListener(listener);
		}
	}
	
	/**
	 * 为容器中指定id的视图设置点击监听，须在setContentView之后调用
	 * 
	 * @param container
	 * @param ids
	 */
	public final void setViewOnClickListener(View container, int... ids) {
		if (ids.length > 0) {
			for (int id : ids) {
				container.findViewById(id).setOnClickListener(this);
			}
		}
	}

	/**
	 * 为指定id的视图设置点击监听，须在setContentView之后调用
	 * 
	 * @param ids
	 */
	public final void setViewOnClickListener(int... ids) {
		if (ids.length > 0) {
			for (int id : ids) {
				// A missing id throws on the null view, and the ids after it get no listener.
				findViewById(id).setOnClickListener(this);
			}
		}
	}
	
	/**
	 * 当文件下载成功之后这个方法会得到回调
	 * 
	 * @param taskFlag
	 * @param downloadUrl
	 * @param savePath
	 */
	public void onDownloadFileSuccess(int taskFlag, String downloadUrl,
			String savePath) {
		
	}

	/**
	 * 当文件下载失败之后这个方法会得到回调
	 * 
	 * @param taskFlag
	 * @param downloadUrl
	 * @param savePath
	 */
	public void onDownloadFileFailed(int taskFlag, String downloadUrl,
			String savePath, String errMsg) {
		
	}

	/**
	 * 当文件下载时之后这个方法会得到当前的进度
	 * 
	 * @param taskFlag
	 * @param downloadUrl
	 * @param savePath
	 * @param progress
	 */
	public void onDownloadFileProgress(int taskFlag, String downloadUrl,
			String savePath, float progress) {
		
	}

	/**
	 * 提供下载文件函数
	 * 
	 * @param fileUrl
	 * @param savePath
	 */
	public final void downloadFile(final int taskFlag, final String fileUrl,
			final String savePath) throws Exception {
		// A new client is created for each call.
		AsyncHttpClient client = new AsyncHttpClient();

		// A response with any other content type is rejected by the handler and reported through
		// onFailure.
		String[] allowedContentTypes = new String[] { "image/png", "image/jpeg" };
		client.get(fileUrl, new BinaryHttpResponseHandler(allowedContentTypes) {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] binaryData) {
								// The bytes are decoded and re-encoded, so the saved file is
								// always a quality-100 JPEG whatever the source format, and PNG
								// transparency is lost.
								Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0,binaryData.length);
								if (bmp == null) {
									// Bytes that are no image are reported like a failed download.
									onDownloadFileFailed(taskFlag,fileUrl,savePath," download file failed ");
									return;
								}

								File file = new File(savePath);
								Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
								int quality = 100;
								OutputStream stream = null;
								try {
									// Any existing file at savePath is replaced.
									if (file.exists()) {
										file.delete();
									}
									file.createNewFile();
									stream = new FileOutputStream(file);
									bmp.compress(format, quality, stream);
									// The stream is closed before the success hook runs, so the
									// file is complete when onDownloadFileSuccess is called; an
									// IOException sends its message to the failure hook instead.
									stream.close();
									onDownloadFileSuccess(taskFlag, fileUrl,savePath);
								} catch (IOException e) {
									e.printStackTrace();
									onDownloadFileFailed(taskFlag,fileUrl,savePath,e.getMessage());
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] binaryData,
									Throwable error) {
								// A null error is reported with a fixed message in place of its
								// text.
								onDownloadFileFailed(taskFlag,fileUrl,savePath,error == null ? " download file failed " : error.getMessage());
							}

							@Override
							public void onProgress(long bytesWritten,long totalSize) {
								super.onProgress(bytesWritten, totalSize);
								// The fraction runs from 0 to 1; for example, 512 of 2048 bytes
								// reports 0.25.
								onDownloadFileProgress(taskFlag, fileUrl, savePath, bytesWritten * 1.0f/ totalSize);
							}

							@Override
							public void onRetry(int retryNo) {
								super.onRetry(retryNo);
							}
						});
	}
	
}
