/*
 * Gives tab screens a shared base. On creation it injects views into RTFind fields and binds
 * clicks that route to onClickMyView by view id. It also registers a broadcast receiver for the
 * actions a subclass returns and listens for chat connection drops. HTTP calls go through one
 * lazily built request object whose callbacks return to this activity, and without a network they
 * are skipped with an immediate onFailed. Horizontal flings become onFillLeft or onFillRight, and
 * contextInstance must return a non-null activity for any injection to happen.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.social.jinbangtiming.constant.CommonFunction;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.anotations.RTMethod;
import com.draranor.module.commonui.LoadingProgressDialog;
import com.draranor.module.commonui.utils.NetWork;
import com.draranor.module.commonui.utils.SmartScreenTool;
import com.draranor.module.commonui.utils.UITool;
import com.draranor.module.net.ExDefaultHttpParams;
import com.draranor.module.net.HTTPRequestListener;
import com.draranor.module.net.HttpParamsModel;
import com.draranor.module.net.SmartExHttpRequest;
import com.draranor.module.net.SmartNetStateListener;
import com.draranor.module.net.SmartNetStateReceiver;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UniversalTabActivity extends TabActivity implements View.OnClickListener,
		HTTPRequestListener, SmartNetStateListener {

	/**
	 * Fling threshold in pixels per second, because onTouchEvent computes velocity in 1000 ms
	 * units.
	 */
	private static final int VELOCITY = 800;

	private LoadingProgressDialog mProgressDialog = null;

	private boolean isRegisterReceiver = false;

	private InnerBroadcastReceiver mReceiver = null;

	private View layout_back = null;

	private TextView tv_title_right = null;

	private TextView tv_title = null;

	private SmartExHttpRequest http = null;

	private VelocityTracker velocityTracker = null;

	private float lastMotionX = 0.0f;

	private final MyConnectionListener mConnectionListener = new MyConnectionListener();

	public final void shakeView(View view) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		view.startAnimation(shake);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs first so the later setup sees filled fields. It calls findViewById, so a
		// subclass must set its content view before calling super.onCreate or every injected field
		// ends up null.
		initFiledAnotation();
		initMyUi();
		configMyUI();
		configSetting();

		// Each instance adds its own connection listener and removes it in onDestroy.
		EMChatManager.getInstance().addConnectionListener(mConnectionListener);
	}

	public void sendMyBroadcast(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	public final synchronized void showProgress(int stringID, boolean isCancelabled) {
		showProgress(getString(stringID), isCancelabled);
	}

	public final synchronized void showProgress(String txtMsg, boolean isCancelabled) {
		// The dialog is built once and reused. Each call updates the message and cancelability and
		// shows the dialog only if it is not already visible, so repeated calls never stack
		// dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = UIUtils.createSafeProgressDialog2(this, txtMsg);
		}
		mProgressDialog.setMessage(txtMsg);
		mProgressDialog.setCancelable(isCancelabled);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public final void dimissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void configSetting() {
		mReceiver = new InnerBroadcastReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		String[] actions = getActions();
		if (actions != null && actions.length > 0) {
			for (String action : actions) {
				mFilter.addAction(action);
			}
		}
		// The receiver is registered whenever getActions is non-null, even for an empty array. The
		// flag records this so onDestroy unregisters only what was registered, since unregistering
		// a receiver that was never registered throws.
		if (actions != null) {
			isRegisterReceiver = true;
			registerReceiver(mReceiver, mFilter);
			mReceiver.setSmartNetStateListener(this);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}
		// Removes the listener added in onCreate so a destroyed screen no longer gets disconnect
		// callbacks.
		EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
	}

	public String[] getActions() {
		return null;
	}

	public String getRightLabel() {
		return null;
	}

	public String getMyTitle() {
		return null;
	}

	/**
	 * The default null turns off annotation injection; subclasses return this to enable it.
	 */
	public Activity contextInstance() {
		return null;
	}

	/**
	 * Static class holding an explicit activity reference; it runs the base receiver handling
	 * first, then forwards the action and intent to revMyBroadcast.
	 */
	private static class InnerBroadcastReceiver extends SmartNetStateReceiver {

		private UniversalTabActivity mActivity = null;

		public InnerBroadcastReceiver(UniversalTabActivity context) {
			super(context);
			mActivity = context;
		}

		@Override
		public void onReceive(Context mContext, Intent intent) {
			super.onReceive(mContext, intent);
			mActivity.revMyBroadcast(intent.getAction(), intent);
		}

	}

	/**
	 * Called for every broadcast received for the actions returned by getActions.
	 * 
	 * @param action
	 * @param intent
	 */
	public void revMyBroadcast(String action, Intent intent) {

	}

	public void onClickBack(View view) {
	}

	public void onClickRight(View view) {
	}

	public void onInitBackUI(View view) {
	}

	public void onInitRightUI(TextView view) {
	}

	public void onInitTitleUI(TextView view) {
	}

	public void onClickTitleUI(View view) {
	}

	private void initMyUi() {
	}

	public int getScreenWidth() {
		return SmartScreenTool.getScreenWidth(this);
	}

	public int getScreenHeight() {
		return SmartScreenTool.getScreenHeight(this);
	}

	public final void httpPost(int action, String requestUrl, HttpParamsModel paramModel,
			Object extra, boolean... enabledSaveCookie) {

		// Only a non-null model gets the token pair, and the model must really be an
		// ExDefaultHttpParams or the cast throws ClassCastException.
		if (paramModel != null) {
			ExDefaultHttpParams mHttpParams = (ExDefaultHttpParams) paramModel;
			mHttpParams.addParamPair("token", "SUNSHING");
		}

		if (NetWork.netIsAvilable(this)) {
			http().httpPost(this, action, requestUrl, paramModel, extra, enabledSaveCookie);
		} else {
			// Without a network no request is sent; onFailed gets state code -1 and an empty
			// message, while httpGet passes a text message instead.
			onFailed(-1, action, "", extra);
		}
	}

	/**
	 * Returns true only for non-empty text. For null or empty text it returns false and shows
	 * errorTip as a toast unless errorTip is itself empty. Example: checkEmpty("", "x") toasts x
	 * and returns false.
	 */
	public final boolean checkEmpty(String text, String errorTip) {
		boolean isCorrected = false;
		if (TextUtils.isEmpty(text)) {
			if (!TextUtils.isEmpty(errorTip)) {
				UITool.showToast(this, errorTip, Toast.LENGTH_SHORT);
			}
		} else {
			isCorrected = true;
		}
		return isCorrected;
	}

	public final void showToast(String message) {
		UITool.showSingleToast(this, message, Toast.LENGTH_SHORT);
	}

	public final void showToast(int stringId) {
		UITool.showSingleToast(this, getString(stringId), Toast.LENGTH_SHORT);
	}

	/**
	 * Creates the request object on first use and makes this activity its listener, so
	 * onStartRequest, onSuccess and onFailed receive the results of httpGet and httpPost.
	 */
	private synchronized SmartExHttpRequest http() {
		if (http == null) {
			http = new SmartExHttpRequest();
			http.setHTTPRequestListener(this);
		}
		return http;
	}

	private void configMyUI() {

		if (layout_back != null) {
			layout_back.setOnClickListener(this);
		}

		if (tv_title_right != null) {
			tv_title_right.setOnClickListener(this);
		}

		if (tv_title_right != null && getRightLabel() != null) {
			tv_title_right.setText(getRightLabel());
		}

		if (tv_title != null) {
			tv_title.setOnClickListener(this);
		}

		if (tv_title != null && getMyTitle() != null) {
			tv_title.setText(getMyTitle());
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks bound to this activity, whether by injection, configMyUI or the id-based
		// setViewOnClickListener overloads, arrive at this one method keyed by view id.
		onClickMyView(view, view.getId());
	}

	public void onClickMyView(View view, int viewId) {
	}

	public final void httpGet(int action, String requestUrl, HttpParamsModel httpParamsModel,
			Object extra, boolean... enabledSaveCookie) {

		if (NetWork.netIsAvilable(this)) {
			http().httpGet(this, action, requestUrl, httpParamsModel, extra, enabledSaveCookie);
		} else {
			onFailed(-1, action, "请检查网络设置", extra);
		}
	}

	@Override
	public void onStartRequest(int action, Object extra) {
	}

	@Override
	public void onSuccess(int stateCode, int action, String result, Object extra) {
	}

	@Override
	public void onFailed(int stateCode, int tag, String failedMessage, Object extra) {
	}

	public final void setViewOnClickListener(View.OnClickListener clickListener, View... views) {
		for (View view : views) {
			view.setOnClickListener(clickListener);
		}
	}

	/**
	 * Every id must exist under the given view; a missing one makes findViewById return null, and
	 * the loop throws before binding the rest.
	 */
	public final void setViewOnClickListener(View view, int... viewIDs) {

		if (viewIDs.length > 0) {
			for (int viewID : viewIDs) {
				View curView = view.findViewById(viewID);
				curView.setOnClickListener(this);
			}
		}

	}

	public final void setViewOnClickListener(int... viewIDs) {

		if (viewIDs.length > 0) {
			for (int viewID : viewIDs) {
				View curView = findViewById(viewID);
				curView.setOnClickListener(this);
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

	}

	@Override
	public void onMobileDataClosed() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// A tracker is obtained only on the first down. The matching up recycles it and resets
			// the field, so each gesture starts fresh.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				// Velocity is in pixels per second. Example: a right swipe at 1200 px/s exceeds
				// 800 and calls onFillLeft, -1200 calls onFillRight, and 500 in either direction
				// calls neither.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}
			if (velocityX > VELOCITY) {
				onFillLeft();
			} else if (velocityX < -VELOCITY) {
				onFillRight();
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Returning true consumes every touch event that reaches the activity.
		return true;
	}

	public void onFillLeft() {

	}

	public void onFillRight() {

	}

	/** Injects views into fields annotated with RTFind and binds clicks for RTFind/RTMethod ids. */
	private void initFiledAnotation() {
		try {
			Activity mFillContextInsutance = contextInstance();
			if (mFillContextInsutance != null) {
				Class<?> clazz = mFillContextInsutance.getClass();
				// getDeclaredFields sees only fields declared on the runtime class itself, so
				// RTFind fields declared in a superclass are not injected.
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					if (field.isAnnotationPresent(RTFind.class)) {
						RTFind inject = field.getAnnotation(RTFind.class);
						int id = inject.ID();
						// Ids of zero or less are skipped. A valid id that is not in the layout
						// still sets the field to null, and only non-null views with click enabled
						// get this listener.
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

				Method[] methods = clazz.getDeclaredMethods();
				for (Method method : methods) {
					RTMethod mMethod = method.getAnnotation(RTMethod.class);
					if (mMethod != null) {
						int[] ids = mMethod.ids();
						for (int id : ids) {
							// A missing id throws here; the outer catch prints the exception and
							// skips all remaining method bindings.
							findViewById(id).setOnClickListener(this);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			// The disconnect handling is posted to the UI thread before it touches the activity.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1023 is ignored; -1014 clears the login state and closes the screen
					if (error != -1023) {
						if (error == -1014) {
							CommonFunction.clearLoginStateAndFinish(UniversalTabActivity.this);
						} else {
							NetUtils.hasNetwork(UniversalTabActivity.this);
						}
					}
				}
			});
		}
	}
}
