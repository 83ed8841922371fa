/*
 * Base activity that adds, on top of UniversalConfigActivity, a themed title bar, horizontal fling
 * detection, view animations, a progress dialog and chat-connection handling. The overridden
 * setContentView binds the title-bar views by id and runs the onInit hooks, then wires clicks.
 * Subclasses must therefore set any state those hooks read before calling it. Clicks on the back
 * area, the right area and the title are routed by id to onClickLeftView, onClickRightView and
 * onClickTitle. Flings seen by the gesture detector call onFillLeft or onFillRight. onCreate adds
 * an EMChatManager connection listener and onDestroy removes it; a "FINISH_ACTIVITY" broadcast
 * finishes the activity.
 */
package com.chat.social.jinbangtiming.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.constant.CommonFunction;
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.commonui.LoadingProgressDialog;
import com.draranor.module.commonui.SmoothScrollView;
import com.draranor.module.commonui.utils.SmartTimerUtils;
import com.draranor.module.net.SmartExternalTool;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

/**
 * 抽取Activity的公共部分
 */
public abstract class UniversalTitleActivity extends UniversalConfigActivity implements View.OnTouchListener {
	private final boolean DEBUG = true;
	private final String TAG = "UniversalTitleActivity";
	/**
	 * The minimum horizontal travel, in pixels, for a fling to count.
	 */
	private int horizontalMinDistance = 300;

	// 登录超时码
	protected final static int LOGIN_TIMEOUT_CODE = 404;
	// 请求超时码
	protected final static int REQUEST_TIME_OUT = 500;

	// 滑动手势检测
	private GestureDetector mGestureDetector = null;

	// 右侧标题栏
	private View mRightView = null;
	// 左侧标题栏
	private View mLeftView = null;

	// 右侧内容
	private TextView textview_right = null;
	private TextView textview_title = null;

	// 右侧图片
	private ImageView img_right = null;
	// 进度条
	private LoadingProgressDialog mProgressDialog = null;

	/**
	 * isTeacherMode and isEnterpriseUser both return GlobalCacheConfigFunction.isTeacherMode().
	 */
	public final boolean isTeacherMode() {
		return GlobalCacheConfigFunction.isTeacherMode();
	}

	/**
	 * Views registered here feed their touches to onTouch, which passes them to the gesture
	 * detector and the down/up hooks.
	 */
	public final void setMyViewOnTouchListener(View... views) {
		for (View view : views) {
			view.setOnTouchListener(this);
		}
	}

	private void initGesture() {
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts when horizontal travel exceeds horizontalMinDistance and the path
				// stays within 15 degrees of horizontal. tan(15°) ≈ 0.268, so 400 px across allows
				// under about 107 px of vertical drift. The distance test guarantees a non-zero
				// divisor. A rightward fling calls onFillLeft, a leftward one onFillRight.
				if (Math.abs(e1.getX() - e2.getX()) > horizontalMinDistance
						&& e2.getX() > e1.getX() && (Math.abs(e2.getY() - e1.getY())
								/ Math.abs(e2.getX() - e1.getX())) < Math.tan(Math.toRadians(15))) {
					onFillLeft();
				} else if (Math.abs(e1.getX() - e2.getX()) > horizontalMinDistance
						&& e2.getX() < e1.getX() && (Math.abs(e2.getY() - e1.getY())
								/ Math.abs(e2.getX() - e1.getX())) < Math.tan(Math.toRadians(15))) {
					onFillRight();
				}
				// Returning false does not affect dispatch, since dispatchTouchEvent ignores the
				// detector's result.
				return false;
			}
		});
	}

	protected final boolean checkedExternalAndSpace() {
		// True only when SmartExternalTool reports an SD card and a free size above 1024000.
		return SmartExternalTool.checkSDCard() && SmartExternalTool.getFreeSize() > 1024000;
	}

	@Override
	public String[] getActions() {
		super.getActions();
		// Replaces the superclass's actions with this single one, which revMyBroadcast answers by
		// finishing.
		return new String[] { "FINISH_ACTIVITY" };
	}

	@Override
	public void revMyBroadcast(String action, Intent intent) {
		super.revMyBroadcast(action, intent);
		// 处理广播
		if (action.equals("FINISH_ACTIVITY")) {
			finish();
		}
	}

	protected final boolean isLogin() {
		return false;
	}

	public final boolean isEnterpriseUser() {
		return GlobalCacheConfigFunction.isTeacherMode();
	}

	protected final void toLoginUI() {
	}

	/**
	 * Spins the view about its own center at a steady rate, one turn per 7000 ms and repeating
	 * forever, until stopAnimationView clears it.
	 */
	public final void rorateAnimationView(View mView, int fromDegrees, int toDegrees) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(7000);
		mView.startAnimation(animation);
	}

	public final void stopAnimationView(View animationView) {
		animationView.clearAnimation();
	}

	/**
	 * 滑动监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch goes to the gesture detector before the down/up hooks run.
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onActionDown();
			break;
		case MotionEvent.ACTION_UP:
			onActionUp();
			break;
		default:
			break;
		}
		// Returning false lets the view's own touch handling continue.
		return false;// 返回true时该onTouch事件处理完毕。也就是screen事件到此结束。
	}

	public void onActionDown() {

	}

	public void onActionUp() {

	}

	private static final int VELOCITY = 800;
	private VelocityTracker velocityTracker = null;

	/**
	 * @param animationView
	 * @param fromXDelta
	 *            开始坐标
	 * @param fromYDelta
	 * @param toXDelta
	 *            结束坐标
	 * @param toYDelta
	 */
	public final void translateView(final View animationView, final int fromXDelta, final int fromYDelta, int toXDelta, final int toYDelta) {
		// Cancels any running animation so the new one starts from fromXDelta, fromYDelta.
		animationView.clearAnimation();
		// TranslateAnimation takes both x values before the y values. All are offsets from the
		// view's laid-out position.
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onViewTranlateAnimationEnd(animationView);
			}
		});
		// fillAfter keeps the view drawn at the end offset. Like any TranslateAnimation, it moves
		// only the drawing, not the layout position or the touch area.
		animation.setFillAfter(true);
		animation.setDuration(1000);
		animationView.startAnimation(animation);
	};

	public void onViewTranlateAnimationEnd(View animationView) {

	}

	/**
	 * 设置右边文字
	 */
	public final void setRightTextView(String msg) {
		// textview_right is set only by setContentView, and only when the layout has it; call
		// these setters after that.
		textview_right.setText(msg);
	}

	public final void setRightTextView(Spanned sp) {
		textview_right.setText(sp);
	}

	/**
	 * 设置右边文字颜色
	 */
	public final void setRightTextViewColor(int color) {
		textview_right.setTextColor(color);
	}

	/**
	 * 设置右边文字是否可见
	 */
	public final void setRightTextViewVisibility(boolean mVisibility) {
		if (mVisibility) {
			textview_right.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the text's space in the title bar, while the image setter below uses
			// GONE and frees it.
			textview_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置右边图片显示
	 */
	public final void setRightImageViewVisibility(boolean drawbaleVisibility) {
		if (drawbaleVisibility) {
			img_right.setVisibility(View.VISIBLE);
		} else {
			img_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Logs at error level on every call.
		Log.e(TAG, TAG + " , super setContentView ... ");
		super.setContentView(layoutResID);
		// Binding happens on every setContentView, so a second call rebinds the title bar from the
		// new layout and reruns all hooks.
		initUI();
		configUI();
	}

	private ProgressBar progressBar = null;
	private View universalTitleLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, TAG + " , super onCreate ... ");
		super.onCreate(savedInstanceState);
		// A listener is added on each create and removed at destroy. Disconnections are handled on
		// the UI thread.
		EMChatManager.getInstance().addConnectionListener(mConnectionListener);
		// The detector must exist before any touch, because dispatchTouchEvent and onTouch use it
		// without a null check.
		initGesture();
	}

	private final MyConnectionListener mConnectionListener = new MyConnectionListener();

	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			// The callback may arrive off the UI thread, so the handling is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Error -1023 is ignored. -1014 clears the login state and finishes this
					// activity. Any other error only calls NetUtils.hasNetwork.
					if (error != -1023) {
						if (error == -1014) {
							CommonFunction.clearLoginStateAndFinish(UniversalTitleActivity.this);
						} else {
							NetUtils.hasNetwork(UniversalTitleActivity.this);
						}
					}
				}
			});
		}
	}

	/**
	 * 滚动SmoothScrollView到指定View
	 */
	public final void scrollToSpecifyViewPositionY(View view, SmoothScrollView scrollview,
			int offset) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int y = location[1];
		// Passes the view's absolute screen y, not its y inside the scroll content, to
		// smoothScrollToY along with the offset.
		scrollview.smoothScrollToY(y, offset);
	}

	public final void setTitle(String title) {
		// Null-safe, unlike the right-text setters, because it may run before the title view is
		// bound.
		if (textview_title != null) {
			textview_title.setText(title);
		}
	}

	/**
	 * 滚动svScrollView到指定的view
	 */
	public final void scrollToSpecifyViewPositionY(View view, ScrollView scrollview) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int y = location[1];
		// The view's screen y, less the scroll view's own, plus the current scroll: its place in the content.
		int[] origin = new int[2];
		scrollview.getLocationOnScreen(origin);
		scrollview.smoothScrollTo(0, scrollview.getScrollY() + y - origin[1]);
	}

	public final void scrollToSpecifyViewPositionY(ScrollView scrollview, int offset) {
		// Scrolls to offset as an absolute y in the content, from the top.
		scrollview.smoothScrollTo(0, offset);
	}

	/**
	 * 控件抖动
	 * 
	 * @param view
	 */
	public final void shakeView(View view) {
		Animation shake = AnimationUtils.loadAnimation(UniversalTitleActivity.this, R.anim.shake);
		view.startAnimation(shake);
	}

	/**
	 * 初始化View
	 */
	private void initUI() {
		mLeftView = findViewById(R.id.layout_title_back);
		textview_title = (TextView) findViewById(R.id.textview_title);
		mRightView = findViewById(R.id.layout_title_right);
		textview_right = (TextView) findViewById(R.id.textview_right);
		img_right = (ImageView) findViewById(R.id.img_right);
		progressBar = (ProgressBar) find(R.id.progressbar);
		universalTitleLayout = find(R.id.universalTitleLayout);
		// Hooks run only when the layout has the back area. The other views may still be null when
		// passed to them.
		if (mLeftView != null) {

			onInitLeftView(mLeftView);
			onInitRightImageView(img_right);
			onInitRightTextView(textview_right);
			onInitRightView(mRightView);
			onInitTitltView(textview_title);
			onInitTitleProgressBar(progressBar);
		}

	}

	/**
	 * 初始化TitleBar 左侧标题栏
	 */
	public void onInitLeftView(View view) {

	}

	/**
	 * 初始化TitleBar 右侧标题栏
	 */
	public void onInitRightView(View view) {

	}

	/**
	 * 初始化TitleBar中间文字
	 */
	public void onInitTitltView(TextView tv_title) {

	}


	/**
	 * 点击titleBar左侧按钮
	 */
	public void onClickLeftView(View view) {

	}

	/**
	 * 点击标题栏的右边按钮
	 */
	public void onClickRightView(View view) {
	}


	public void onInitRightImageView(ImageView img_right) {
	}

	public void onInitRightTextView(TextView textview_right) {

	}

	public void onFillLeft() {

	}

	public void onFillRight() {
	}

	public void onInitTitleProgressBar(ProgressBar proBar) {

	}

	/**
	 * 设置进度条是否可见
	 */
	public void setTitleProgressBarVisibility(boolean isVisibility) {
		if (progressBar == null) {
			return;
		}
		if (isVisibility) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void configUI() {
		if (mLeftView != null) {
			mLeftView.setOnClickListener(this);
		}
		if (mRightView != null) {
			mRightView.setOnClickListener(this);
		}
		if (textview_title != null) {
			textview_title.setOnClickListener(this);
		}
		if (universalTitleLayout != null) {
			// The hook runs before the theme color is set, so any background it sets is
			// overwritten by the next step.
			onInitTitleContainer(universalTitleLayout);
		}
		if (universalTitleLayout != null) {
			Resources resources = getResources();
			// The bar color follows the teacher or student theme each time the content view is
			// set.
			int color = GlobalCacheConfigFunction.isTeacherMode() ? resources.getColor(R.color.teacher_theme_color)
					: resources.getColor(R.color.student_theme_color);
			universalTitleLayout.setBackgroundColor(color);
		}
	}

	public void onInitTitleContainer(View view) {

	}

	public final void setTitleContainerVisibility(boolean isVisable) {
		if (DEBUG) {
			Log.e(TAG, TAG + " , universalTitleLayout : " + universalTitleLayout);
		}
		if (universalTitleLayout != null) {
			if (isVisable) {
				universalTitleLayout.setVisibility(View.VISIBLE);
			} else {
				universalTitleLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onCreate, so the chat manager keeps no reference to this
		// activity.
		EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		SmartTimerUtils.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch in the window reaches the detector here, before views handle it. Views
		// registered with setMyViewOnTouchListener also pass their touches to it again through
		// onTouch.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public synchronized final void showProgress(String hint, boolean cancel) {
		// A finishing activity shows no dialog. The single dialog is reused, and only its message
		// and cancelability are updated.
		if (isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = UIUtils.createSafeProgressDialog2(this, hint);
		}
		mProgressDialog.setMessage(hint);
		mProgressDialog.setCancelable(cancel);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public final void dimissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// While the activity is finishing, the dialog is not dismissed here; onDestroy cancels
			// it instead.
			if (isFinishing()) {
				return;
			}
			mProgressDialog.dismiss();
		}
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		// Every call resets the shared Resources to a default Configuration; for example, the
		// system font scale goes back to 1 before any lookup.
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	public void onClickTitle(View view) {

	}

	@Override
	public final void onClick(View v) {
		// The superclass's click handling runs first, and then the title-bar ids are routed to
		// their hooks.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_title_right:
			onClickRightView(v);
			break;
		case R.id.textview_title:
			onClickTitle(v);
			break;
		case R.id.layout_title_back:
			onClickLeftView(v);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 未登录时跳转登录界面，返回是否需要登录
	 */
	protected final boolean checkUserLogin() {
		boolean needLogin;
		// The result means "login needed": true after calling toLoginUI, false when isLogin
		// reports a login.
		if (isLogin()) {
			needLogin = false;
		} else {
			toLoginUI();
			needLogin = true;
		}
		return needLogin;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
