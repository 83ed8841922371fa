/*
 * Shows the signed-in user's profile header (avatar, greeting, description) above a menu that
 * opens the profile and settings screens. configUI fills the header from the cached user-info
 * JSON. A pull-down or the "ACIION_REFRESH_USERINFO" broadcast posts a new request, and once the
 * reply parses it replaces both the header and the cache. The "ACTION_REFRESH_USER_HEADER"
 * broadcast reloads only the avatar, and onResume closes the screen when no user is logged in.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.NoSwipeUniversalTitleActivity;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.net.ExDefaultHttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: PersonalCenterActivity
 * @Description: 个人中心相关页面
 *
 */
public class PersonalCenterActivity extends NoSwipeUniversalTitleActivity
		implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@RTFind(ID = R.id.img_header)
	protected ImageView img_header = null;

	/**
	 * Shows the greeting built in fillInfoWithUserInfo from the user's role and nickname.
	 */
	@RTFind(ID = R.id.textview_welcome_$_introduce)
	protected TextView textview_welcome_$_introduce = null;

	@RTFind(ID = R.id.textview_class)
	protected TextView textview_class = null;

	@RTFind(ID = R.id.textview_login_details)
	protected TextView textview_login_details = null;

	/**
	 * The click = true views below each open one screen in onClickMyView.
	 */
	@RTFind(ID = R.id.layout_manage_header, click = true)
	protected View layout_manage_header = null;

	@RTFind(ID = R.id.layout_update_userinfo, click = true)
	protected View layout_update_userinfo = null;

	@RTFind(ID = R.id.layout_manage_conversation, click = true)
	protected View layout_manage_conversation = null;

	@RTFind(ID = R.id.layout_update_pwd, click = true)
	protected View layout_update_pwd = null;

	@RTFind(ID = R.id.layout_setting, click = true)
	protected View layout_setting = null;

	@RTFind(ID = R.id.layout_personal_header_container)
	protected View layout_personal_header_container = null;

	private final boolean DEBUG = true;
	private final String TAG = "PersonalCenterActivity";
	/**
	 * The only request this screen sends; onSuccess does not check the tag and parses every reply
	 * as user info.
	 */
	private final int REQUEST_USER_INFO = 0;

	@RTFind(ID = R.id.scrollview)
	protected PullToRefreshScrollView scrollview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_student_personal);
		super.onCreate(savedInstanceState);

		configUI();
	}

	@Override
	public String[] getActions() {

		// revMyBroadcast compares the action against these exact strings, including the "ACIION"
		// spelling, so a sender must use the same text for the handler to match.
		return new String[] { "ACIION_REFRESH_USERINFO",
				"ACTION_REFRESH_USER_HEADER" };
	}

	@Override
	public void revMyBroadcast(String action, Intent intent) {
		super.revMyBroadcast(action, intent);

		if (action.equals("ACIION_REFRESH_USERINFO")) {

			getUserInfo();
		} else if (action.equals("ACTION_REFRESH_USER_HEADER")) {

			GlobalImageFunction.loalLocalImg(img_header,
					GlobalUserInfoFunction.getUserHeaderURL());
		}
	}

	/**
	 * configure ui
	 */
	private void configUI() {

		scrollview.setOnRefreshListener(this);
		// Only pull-down is enabled, and onPullUpToRefresh does nothing.
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// 设置个人中心背景色
		if (isTeacherMode()) {
			layout_personal_header_container
					.setBackgroundColor(getResources().getColor(
							R.color.teacher_theme_color));
		} else {
			layout_personal_header_container
					.setBackgroundColor(getResources().getColor(
							R.color.student_theme_color));
		}

		try {

			// Draws the header from the cached reply without waiting for the network; a missing or
			// malformed cache is caught below and leaves the header as laid out.
			String result = GlobalCacheConfigFunction.getUserInfoCache();

			if (DEBUG) {
				Log.e(TAG, "PersonalCenterActivity , result : " + result);
			}

			fillInfoWithUserInfo(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * fill the header with the user info json
	 * 
	 * @param result
	 * @throws JSONException
	 */
	private void fillInfoWithUserInfo(String result) throws JSONException {

		// Expects {"data":{"nickname":...,"description":...}}; a missing key throws JSONException,
		// and earlier setText calls may already have run.
		JSONObject json = new JSONObject(result).getJSONObject("data");

		// set user header
		GlobalImageFunction.loalLocalImg(img_header,
				GlobalUserInfoFunction.getUserHeaderURL());

		// For example, in teacher mode with nickname "abc" the text becomes "欢迎回来 ！ 尊敬的abc老师", and
		// in student mode "欢迎回来 ！ 亲爱的abc同学".
		textview_welcome_$_introduce
				.setText("欢迎回来 ！ "
						+ (isTeacherMode() ? "尊敬的"
								: "亲爱的")
						+ json.getString("nickname")
						+ (isTeacherMode() ? "老师"
								: "同学"));
		textview_class.setText(json.getString("description"));
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);

		Class<?> activityClass = null;

		switch (id) {

		// 更改头像
		case R.id.layout_manage_header:
			// Each case opens its screen through SmartRunActivity; ids not listed fall to default
			// and open nothing.
			activityClass = UpdateHeaderActivity.class;
			SmartRunActivity.startActivity(this, activityClass);
			break;

		// 更改资料
		case R.id.layout_update_userinfo:
			activityClass = UpdateInfoActivity.class;
			SmartRunActivity.startActivity(this, activityClass);
			break;

		// 我的会话
		case R.id.layout_manage_conversation:
			activityClass = ChatSessionListActivity.class;
			SmartRunActivity.startActivity(this, activityClass);
			break;

		// 更改密码
		case R.id.layout_update_pwd:
			activityClass = UpdatePwdActivity.class;
			SmartRunActivity.startActivity(this, activityClass);
			break;

		// 系统设置
		case R.id.layout_setting:
			activityClass = SysSettingActivity.class;
			SmartRunActivity.startActivity(this, activityClass);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo() {

		ExDefaultHttpParams params = new ExDefaultHttpParams();
		// The request is keyed by the stored user id.
		params.addParamPair("uid", GlobalUserInfoFunction.getUserID());

		httpPost(REQUEST_USER_INFO, URLConstant.URL_GET_USER_INFO, params, null);
	}

	@Override
	public Activity contextInstance() {
		return PersonalCenterActivity.this;
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);

	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);
		// The spinner is stopped before parsing, so it ends even when the reply is malformed.
		scrollview.onRefreshComplete();

		try {
			// The reply is cached only after it fills the header, so a body that fails to parse
			// never replaces the good cache read by configUI.
			fillInfoWithUserInfo(result);
			// 缓存当前数据（解析成功后才缓存）
			GlobalCacheConfigFunction.saveUserInfoCache(result);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);
		// A failed refresh only stops the spinner; the header keeps whatever it last showed.
		scrollview.onRefreshComplete();
	}

	@Override
	public void onInitLeftView(View view) {
		super.onInitLeftView(view);
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// 如果没有登录，结束该页面
		if (!GlobalCacheConfigFunction.userIsLogin()) {
			// Checked on each resume, so a logout done on another screen closes this one when the
			// user comes back.
			finish();
		}

	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("个人中心");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase
	 * )
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down sends the same request as the user-info broadcast, and onSuccess or onFailed
		// ends the spinner.
		getUserInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
	 * #onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

}
