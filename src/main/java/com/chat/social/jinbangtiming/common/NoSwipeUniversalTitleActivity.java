/*
 * Adds a common title bar, touch gestures, a progress dialog and view animation helpers on top of
 * the config activity. setContentView removes the window title, inflates the layout, finds the
 * back, title, right text, right image and progress bar views, passes them to the onInit hooks,
 * and binds their clicks. The final onClick routes title bar clicks to onClickLeftView,
 * onClickRightView or onClickTitle after the base class has passed every click to onClickMyView. A
 * gesture detector receives every touch through dispatchTouchEvent and turns long, nearly
 * horizontal flings into onFillLeft or onFillRight. The progress dialog is created once, reused,
 * and cancelled in onDestroy.
 */
package com.chat.social.jinbangtiming.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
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
import com.chat.social.jinbangtiming.utils.UIUtils;
import com.draranor.module.commonui.LoadingProgressDialog;
import com.draranor.module.commonui.SmoothScrollView;
import com.draranor.module.commonui.utils.SmartTimerUtils;

public abstract  class NoSwipeUniversalTitleActivity extends NoSwipeUniversalConfigActivity implements
		View.OnTouchListener {

	@SuppressWarnings("unused")
	private final boolean DEBUG = true;
	private final String TAG = "UniversalTitleActivity";
	
	
	protected static final int LOGIN_TIMEOUT_CODE = 404;
	protected static final int REQUEST_TIME_OUT = 500;
	
	private int horizontalMinDistance = 300;// 左右滑动的最短距离

	private GestureDetector mGestureDetector = null;
	private View mRightView = null;
	private View mLeftView = null;

	private TextView textview_right = null, textview_title = null;
	private ImageView img_right = null;
	private LoadingProgressDialog mProgressDialog = null;
	private static final int VELOCITY = 800;
	
	private VelocityTracker velocityTracker = null;
	private ProgressBar progressBar = null;
	private float lastMotionX = 0.0f;
	
	
	public final boolean isTeacherMode() {
		return GlobalCacheConfigFunction.isTeacherMode();
	}

	protected final boolean isLogin() {
		return false;
	}

	protected final void toLoginUI(){
	}

	
	/**
	 * Returns true only on the not-logged-in path, after toLoginUI has run. Because isLogin
	 * returns false, every call takes that path.
	 */
	protected final boolean checkUserLogin(){
		boolean loginFlag = false;
		if(isLogin()){
		}else{
			toLoginUI();
			loginFlag = true;
		}
		return loginFlag;
	}
	
	
	/**
	 * Spins the view about its own centre from startDegree to endDegree at constant speed. Each
	 * turn takes 7000 ms, and it repeats until stopAnimationView clears it.
	 */
	public final void rorateAnimationView(View view, int startDegree,
			int endDegree) {
		RotateAnimation rorate = new RotateAnimation(startDegree, endDegree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rorate.setInterpolator(new LinearInterpolator());
		rorate.setRepeatCount(Animation.INFINITE);
		rorate.setDuration(7000);
		view.startAnimation(rorate);
	}
	
	public final void stopAnimationView(View view){
		view.clearAnimation();
	}
	
	/** 手指按下会触发该方法 **/
	public void onActionDown() {

	}

	/** 手指抬起来会触发该方法 **/
	public void onActionUp() {

	}
	
	public final void translateView(final View view, int fromXDelta,
			int fromYDelta, int toXDelta, int toYDelta) {
		// Any running animation is cleared first, so a new translation does not stack on one that
		// has not finished.
		view.clearAnimation();
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onViewTranlateAnimationEnd(view);
			}
		});
		// Offsets are in pixels relative to the view's laid-out position. Fill-after keeps the
		// view drawn at the end offset, but its layout position does not move.
		// onViewTranlateAnimationEnd is called after 1000 ms.
		animation.setFillAfter(true);
		animation.setDuration(1000);
		view.startAnimation(animation);
	}
	
	public void onViewTranlateAnimationEnd(View view){
		
	}
	
	/**
	 * These setters need the layout to contain textview_right. Otherwise the field is null and the
	 * call fails.
	 */
	public final void setRightTextView(String text) {
		textview_right.setText(text);
	}

	public final void setRightTextView(Spanned spanned){
		textview_right.setText(spanned);
	}
	
	public final void setRightTextViewColor(int color) {
		textview_right.setTextColor(color);
	}

	public final void setRightTextViewVisibility(boolean isVisibility) {
		if (isVisibility) {
			textview_right.setVisibility(View.VISIBLE);
		} else {
			// The right text keeps its space when hidden, while the right image below collapses
			// with GONE.
			textview_right.setVisibility(View.INVISIBLE);
		}
	}

	public final void setRightImageViewVisibility(boolean isVisibility) {
		if (isVisibility){
			img_right.setVisibility(View.VISIBLE);
		}else{
			img_right.setVisibility(View.GONE);
		}
	}
	@Override
	public void setContentView(int layoutResID) {
		Log.e(TAG, "UniversalTitleActivity , super setContentView ... ");
		// The window feature has to be requested before the content is added to the window. The
		// base call then does annotation binding, and initUI and configUI can then find the title
		// bar views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
		initUI();
		configUI();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "UniversalTitleActivity , super onCreate ... ");
		super.onCreate(savedInstanceState);
		// The detector is created here, after super.onCreate, and dispatchTouchEvent relies on it
		// being present.
		initGesture();
	}
	
	
	public final void scrollToSpecifyViewPositionY(final View view,
			final SmoothScrollView scrollview, final int distanceY) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		// Passes the view's screen y and distanceY to smoothScrollToY.
		scrollview.smoothScrollToY(position[1], distanceY);
	}

	public final void setTitle(String title){
		if(textview_title != null)
			textview_title.setText(title);
	}
	
	public final void scrollToSpecifyViewPositionY(final View view,
			final ScrollView scrollview) {
		int[] position = new int[2];
		view.getLocationOnScreen(position);
		// The view's screen y, less the scroll view's own, plus the current scroll: its place in the content.
		int[] origin = new int[2];
		scrollview.getLocationOnScreen(origin);
		// Example: a view at screen y 900, a scroll view whose top is at 200, and a current scroll
		// of 300 give 300 + 900 - 200 = 1000. That brings the view to the scroll view's top edge.
		scrollview.smoothScrollTo(0, scrollview.getScrollY() + position[1] - origin[1]);
	}

	public final void scrollToSpecifyViewPositionY(final ScrollView scrollview,
			final int yValue) {
		scrollview.smoothScrollTo(0, yValue);
	}

	public final void shakeView(View view) {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		view.startAnimation(shake);
	}

	public final void setMyViewOnTouchListener(View... viewList) {
		for (View view : viewList) {
			// Each listed view sends its touches to onTouch, which feeds the gesture detector and
			// calls the down and up hooks.
			view.setOnTouchListener(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onActionDown();
			break;
		case MotionEvent.ACTION_UP:
			onActionUp();
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}

	private void initGesture() {
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// A fling counts only when horizontal travel exceeds horizontalMinDistance
						// (300 px) and the path lies within 15 degrees of horizontal, i.e.
						// |dy|/|dx| < tan 15° ≈ 0.268. Example: dx 400 and dy 100 give 0.25, which
						// counts. The distance test runs first, so the division never sees zero.
						if (Math.abs(e1.getX() - e2.getX()) > horizontalMinDistance
								&& e2.getX() > e1.getX()
								&& Math.abs(e2.getY() - e1.getY()) / Math.abs(e2.getX() - e1.getX()) < Math.tan(Math.toRadians(15.0))) {
							// A rightward fling, where the end x is greater than the start x,
							// calls onFillLeft.
							onFillLeft();
						} else if (Math.abs(e1.getX() - e2.getX()) > horizontalMinDistance
								&& e2.getX() < e1.getX()
								&& Math.abs(e2.getY() - e1.getY()) / Math.abs(e2.getX() - e1.getX()) < Math.tan(Math.toRadians(15.0))) {
							// A leftward fling calls onFillRight.
							onFillRight();
						}

						// Returning false means the fling is never consumed by the detector.
						return false;
					}
				});

		
	}

	private void initUI() {

		mLeftView = findViewById(R.id.layout_title_back);
		textview_title = (TextView) findViewById(R.id.textview_title);
		mRightView = findViewById(R.id.layout_title_right);
		textview_right = (TextView) findViewById(R.id.textview_right);
		img_right = (ImageView) findViewById(R.id.img_right);
		progressBar = (ProgressBar) find(R.id.progressbar);
		// All the init hooks run only when the layout has a back view. The other views they
		// receive may still be null.
		if (mLeftView != null) {
			onInitLeftView(mLeftView);
			onInitRightImageView(img_right);
			onInitRightTextView(textview_right);
			onInitRightView(mRightView);
			onInitTitltView(textview_title);
			onInitTitleProgressBar(progressBar);
			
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
		
		View titleView = find(R.id.universalTitleLayout);
		if(titleView != null){
			Resources res = getResources();
			// The title bar background follows the mode: the teacher colour in teacher mode,
			// otherwise the student colour.
			titleView.setBackgroundColor(GlobalCacheConfigFunction.isTeacherMode() ?  res.getColor(R.color.teacher_theme_color) : res.getColor(R.color.student_theme_color));
		}

	}

	/**
	 * Does nothing once the activity is finishing. The single dialog is built on first use and
	 * then reused, with the new message and cancelability applied each time. show() is called only
	 * if the dialog is not already showing.
	 */
	public final synchronized void showProgress(String mTxtMsg,
			boolean isCancelabled) {
		if(isFinishing()){
			return;
		}
		if (mProgressDialog == null){
			mProgressDialog = UIUtils.createSafeProgressDialog2(this, mTxtMsg);
		}
		mProgressDialog.setMessage(mTxtMsg);
		mProgressDialog.setCancelable(isCancelabled);
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	public final void dimissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			// The dialog is left alone while the activity is finishing. onDestroy cancels it
			// instead.
			if(isFinishing()){
				return;
			}
			mProgressDialog.dismiss();
		}
	}

	@Override
	public Resources getResources() {
		// Every call applies a default Configuration through setToDefaults to these resources.
		// That resets values such as font scale to 1, so the user's font size setting does not
		// scale text here.
		Resources res =  super.getResources();  
		Configuration config = new Configuration();  
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics() );  
		return res;
	}


	/**
	 * This hook and the onInit hooks below are called from initUI, once per setContentView.
	 */
	public void onInitLeftView(View view) {
	}

	public void onInitRightView(View view) {

	}

	public void onInitTitltView(TextView tv_title) {
	}


	public void onClickLeftView(View view) {

	}

	public void onClickRightView(View view) {

	}

	public void onInitRightImageView(ImageView img) {

	}

	public void onInitRightTextView(TextView textview) {

	}

	/**
	 * Called from the fling detector for leftward and rightward flings respectively.
	 */
	public void onFillLeft() {
		
	}
	public void onFillRight() {
		
	}
	
	public void onInitTitleProgressBar(ProgressBar progressBar){
		
	}
	
	public void setTitleProgressBarVisibility(boolean isVibility){
		// Does nothing when the layout has no progressbar view.
		if(progressBar != null){
			if(isVibility){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	public void onClickTitle(View view){
		
	}

	/**
	 * Final, so subclasses handle clicks through onClickMyView and the title bar hooks.
	 * super.onClick runs first, so onClickMyView also sees title bar clicks.
	 */
	@Override
	public final void onClick(View v) {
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

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the dialog whether or not it is showing.
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		SmartTimerUtils.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch in the activity reaches the detector before normal dispatch, so flings are
		// picked up anywhere on screen. The event itself is dispatched unchanged.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

}
