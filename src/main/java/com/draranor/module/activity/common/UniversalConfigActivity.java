/*
 * Gives a swipe-back activity base whose subclasses override empty hook methods instead of wiring
 * receivers, clicks, background tasks, HTTP and file downloads themselves. onCreate registers a
 * receiver for the actions that getActions returns and forwards each broadcast to revMyBroadcast.
 * Each setContentView(int) call binds annotated fields and ids of the activity that
 * contextInstance returns. Clicks on views bound to this activity all go through onClick to
 * onClickMyView. executeAsync drives the three task hooks, the HTTP helpers share one lazily
 * created request object that calls back into this activity, and downloadFile saves a fetched
 * image as JPEG and reports progress, success or failure through three hooks.
 */
package com.draranor.module.activity.common;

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

/**
 * 常用的但是又可能涉及不同的操作的页面<br>
 */
public class UniversalConfigActivity extends SwipeBackActivity implements
		View.OnClickListener, SmartNetStateListener, HTTPRequestListener {
	private final boolean DEBUG = true;
	private final String TAG = UniversalConfigActivity.class.getSimpleName();

	// 网络请求 处理类
	private SmartExHttpRequest http = null;

	/**
	 * Builds a fresh params object on every call; nothing is kept between calls.
	 */
	public final ExDefaultHttpParams httpParams() {
		return new ExDefaultHttpParams();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection needs the views just inflated by super, so it runs only after that call; each
		// later setContentView repeats it against the new layout.
		initFiledAnotation();
	}

	/**
	 * True only after onCreate registered mReceiver; onDestroy reads it so that it unregisters
	 * only a registered receiver.
	 */
	private boolean isRegisterReceiver = false;
	private InnerBroadcastReceiver mReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onSetScreenPixels(
				SmartScreenTool.getScreenWidth(getApplication()),
				SmartScreenTool.getScreenHeight(getApplication()));
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = getActions();
		// An empty array adds no actions, yet it is non-null, so the receiver is still registered
		// below.
		if (actions != null && actions.length > 0) {
			for (String action : actions) {
				mFilter.addAction(action);
			}
		}
		// With the default null from getActions nothing is registered and revMyBroadcast is never
		// called.
		if (actions != null) {
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			// 注册网络状态变化的监听
			mReceiver.setSmartNetStateListener(this);
		}
	}

	@JavascriptInterface
	public final void callTelPhone(String phone) {
		// Null or empty numbers are ignored; this method is also callable from JavaScript in a
		// WebView that exposes this object.
		if (phone != null && !TextUtils.isEmpty(phone)) {
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// itself.
			intent.setAction(Intent.ACTION_DIAL);
			Uri data = Uri.fromParts("tel", phone, null);
			intent.setData(data);
			startActivity(intent);
		}
	}

	public final int getPXValueWith(int mValue) {
		float mScaleDensity = getResources().getDisplayMetrics().density;
		// Converts dp to px, rounding to the nearest value: at density 2.0, 10 dp gives 20.5,
		// truncated to 20.
		return (int) (mValue * mScaleDensity + 0.5f);
	}

	public final int getDPValueWith(int mValue) {
		float mScaleDensity = getResources().getDisplayMetrics().density;
		// Converts px to dp the same way: at density 1.5, 30 px gives 20 + 0.5 = 20.5, truncated
		// to 20.
		return (int) (mValue / mScaleDensity + 0.5f);
	}

	public View find(int id) {
		return findViewById(id);
	}

	public View find(View parent, int id) {
		return parent.findViewById(id);
	}

	/**
	 * Override to return the actions this page listens for; null means no receiver is registered.
	 */
	public String[] getActions() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterReceiver) {
			// Unregistering a receiver that was never registered throws, so the flag guards this
			// call.
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Empty hook called once from onCreate with the screen size in pixels.
	 */
	public void onSetScreenPixels(int mScreenHPixels, int mScreenVPixels) {

	}

	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}

	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	// 读取 跳转到新页面的 Intent传过来的参数
	public final String getIntentForString(String key) {
		// Expects the starting Intent to carry extras; an absent key yields null.
		return getIntent().getExtras().getString(key);
	}

	public void setViewOnTouchListener(View container, int... viewsId) {
		if (viewsId.length > 0) {
			for (int i = 0; i < viewsId.length; i++) {
				View v = container.findViewById(viewsId[i]);
				// Despite the method name, a click listener is set, so these views report to
				// onClickMyView; each id must exist under container.
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// All views bound to this activity share this entry; the id lets subclasses tell them
		// apart.
		this.onClickMyView(v, v.getId());
	}

	public void onClickMyView(View view, int id) {

	}

	/**
	 * The same argument array reaches all three hooks. Above SDK 8, all calls share AsyncTask's
	 * thread pool, so separate calls run in parallel.
	 */
	public void executeAsync(int taskId, Object... args) {
		if (SmartSDKVersion.getAndroidSDKVersion() > AppSDK.API_8) {
			new ActivityAsynTask(this, taskId, args).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		} else {
			new ActivityAsynTask(this, taskId, args).execute(new Void[] {});
		}
	}

	/**
	 * Called on the main thread just before the background step.
	 */
	public void onPreExecuteTask(int taskId, Object... args) {

	}

	/**
	 * Called on the main thread with whatever onExecuteTaskInBackGround returned.
	 */
	public void onExecuteCompleted(int taskId, Object result, Object... args) {

	}

	/**
	 * Runs off the main thread; the default null becomes the result given to onExecuteCompleted.
	 */
	public Object onExecuteTaskInBackGround(int taskId, Object... args) {
		return null;

	}

	/**
	 * 内部的广播接收者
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
			// After the superclass handles the intent, every action is forwarded unfiltered.
			mActivity.revMyBroadcast(intent.getAction(), intent);
		}
	}

	// Activity 内部的异步处理类
	private static class ActivityAsynTask extends
			AsyncTask<Void, Void, Object> {
		/**
		 * The array given to executeAsync, shared by all three hooks.
		 */
		private Object[] args = null;
		private UniversalConfigActivity activity = null;
		private int taskId;

		public ActivityAsynTask(UniversalConfigActivity activity, int taskId,
				Object... args) {
			this.activity = activity;
			this.taskId = taskId;
			this.args = args;
		}

		@Override
		protected Object doInBackground(Void... params) {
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
	 * Empty hook receiving every intent whose action came from getActions.
	 */
	public void revMyBroadcast(String action, Intent intent) {

	}

	/** 网络处理相关 **/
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
	/******************* 非UI M方法 *****************/
	/******************************************************/

	public final boolean isNotEmpty(String contentText, String messageText) {
		boolean isNotEmpty = false;
		// Example: null or "" shows messageText and returns false; "abc" returns true silently.
		if (TextUtils.isEmpty(contentText)) {
			UITool.showToast(this, messageText, Toast.LENGTH_SHORT);
		} else {
			isNotEmpty = true;
		}
		return isNotEmpty;
	}

	public final void showToast(String msg) {
		UITool.showSingleToast(this, msg, Toast.LENGTH_SHORT);
	}

	/******************************************************/
	/******************* 网络处理 方法 *****************/
	/******************************************************/

	private synchronized SmartExHttpRequest http() {
		// Created once and reused; its listener is this activity, so results come back through
		// onStartRequest, onSuccess and onFailed. The lock keeps two threads from both creating
		// one.
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
	}

	@Override
	public void onSuccess(int resultCode, int tag, String result,
			Object extra) {
	}

	@Override
	public void onFailed(int resultCode, int tag, String errMsg, Object extra) {
	}

	public final void httpPost(int action, String url, HttpParamsModel params,
			Object extra, boolean... enableCookie) {
		if (NetWork.netIsAvilable(this)) {
			// Offline, no request is made; onFailed runs at once on the calling thread with -1 and
			// an empty message.
			http().httpPost(this, action, url, params, extra, enableCookie);
		} else {
			onFailed(-1, action, "", extra);
		}
	}

	public final void debugHttpPost(int action, String url,
			HttpParamsModel params, Object extra, boolean... enableCookie) {
		if (NetWork.netIsAvilable(this)) {
			// This variant does not pass the context on to the request object.
			http().debugHttpPost(action, url, params, extra, enableCookie);
		} else {
			onFailed(-1, action, "", extra);
		}
	}

	public final void httpGet(int action, String url, HttpParamsModel params,
			Object extra, boolean... enableCookie) {
		if (NetWork.netIsAvilable(this)) {
			http().httpGet(this, action, url, params, extra, enableCookie);
		} else {
			// Unlike the POST helpers, the offline case passes a readable message to onFailed.
			onFailed(-1, action, "请检查网络设置", extra);
		}
	}

	/**************************************************/
	/*********** 常用 设定一个或者几个View **********/
	/**************************************************/

	public final void setViewOnClickListener(View.OnClickListener o, View... views) {
		// Uses the given listener o, where the id-based overloads use this activity.
		for (View mView : views) {
			mView.setOnClickListener(o);
		}
	}

	public final void setViewOnClickListener(View container, int... viewsId) {
		if (viewsId.length > 0) {
			for (int i = 0; i < viewsId.length; i++) {
				View v = container.findViewById(viewsId[i]);
				v.setOnClickListener(this);
			}
		}
	}

	public final void setViewOnClickListener(int... viewsId) {
		if (viewsId.length > 0) {
			for (int i = 0; i < viewsId.length; i++) {
				// Looks each id up in this activity's content view; all must be present.
				findViewById(viewsId[i]).setOnClickListener(this);
			}
		}
	}

	public void sendMyBroadcast(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**********************************************************/
	/**********************************************************/
	/**********************************************************/

	// 返回另外一个上下文
	public Activity contextInstance() {
		// Returning null, the default, disables injection; override to return the activity to
		// fill.
		return null;
	}

	/**
	 * 执行注解操作
	 */
	private void initFiledAnotation() {
		try {
			Activity mFillContextInsutance = contextInstance();
			if (mFillContextInsutance != null) {
				Class<?> clazz = mFillContextInsutance.getClass();
				// Only fields declared on that class itself are scanned, private ones included, so
				// setAccessible is needed.
				Field[] fields = clazz.getDeclaredFields();
				// 处理变量
				for (Field field : fields) {
					if (field.isAnnotationPresent(RTFind.class)) {
						RTFind inject = field.getAnnotation(RTFind.class);
						int id = inject.ID();
						// Non-positive ids are skipped; a positive id that matches no view still
						// sets the field to null.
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
				// 处理方法
				Method[] methodArr = clazz.getDeclaredMethods();
				for (Method method : methodArr) {
					RTMethod injectMethod = method
							.getAnnotation(RTMethod.class);
					if (injectMethod != null) {
						int[] ids = injectMethod.ids();
						for (int mId : ids) {
							// The annotated method is not invoked here; clicks go through onClick
							// to onClickMyView. An absent id is skipped, so the remaining members
							// are still bound.
							View mView = findViewById(mId);
							if (mView != null) {
								mView.setOnClickListener(this);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// Failures are only logged, so setContentView finishes, but later members stay
			// unbound.
			e.printStackTrace();
		}
	}

	/**
	 * Called once the image has been written to savePath.
	 */
	public void onDownloadFileSuccess(int taskFlag, String downloadUrl,
			String savePath) {

	}

	public void onDownloadFileFailed(int taskFlag, String downloadUrl,
			String savePath, String errMsg) {

	}

	/**
	 * Receives a fraction from 0 to 1 rather than a percentage.
	 */
	public void onDownloadFileProgress(int taskFlag, String downloadUrl,
			String savePath, float progress) {

	}

	public final void downloadFile(final int taskFlag, final String url,
			final String savePath) throws Exception {

		AsyncHttpClient client = new AsyncHttpClient();
		// The handler accepts only these content types; responses of other types are reported
		// through onFailure.
		String[] allowedTypes = new String[] { "image/png", "image/jpeg" };

		client.get(url, new BinaryHttpResponseHandler(allowedTypes) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				// 下载的图片统一以 JPEG 格式覆盖保存到 savePath
				Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);
				// Bytes that are no image are a failed download; the old file is kept.
				if (bmp == null) {
					onDownloadFileFailed(taskFlag, url, savePath,
							" download file failed ");
					return;
				}
				File file = new File(savePath);
				// Whatever the source format, the saved file is always re-encoded as JPEG at full
				// quality.
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				int quality = 100;
				try {
					// Any existing file at savePath is replaced.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();

					OutputStream stream = new FileOutputStream(file);
					boolean written = bmp.compress(format, quality, stream);
					// The stream is closed before the compress result is checked, so a failed
					// write still releases the file.
					stream.close();
					if (!written) {
						throw new IOException(" write file failed ");
					}
					onDownloadFileSuccess(taskFlag, url, savePath);
				} catch (IOException e) {
					// On a write error, the failure callback is called.
					e.printStackTrace();
					onDownloadFileFailed(taskFlag, url, savePath, e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				onDownloadFileFailed(taskFlag, url, savePath,
						error == null ? " download file failed "
								: error.getMessage());
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Example: 512 of 2048 bytes gives 0.25.
				float mProgress = bytesWritten * 1.0f / totalSize;
				onDownloadFileProgress(taskFlag, url, savePath, mProgress);
			}

			@Override
			public void onRetry(int retryNo) {
				super.onRetry(retryNo);
			}
		});
	}

}
