/*
 * Shows the personal centre: a header coloured by teacher or student mode, a welcome line, and, in
 * teacher mode only, a profile line, all read from the cached user-info JSON. The header image
 * comes from the stored user header URL. Clickable rows open the screens for changing the header,
 * user info and password, and the settings screen. The content is filled once in onCreateView, so
 * a change to the cache shows only when the view is made again.
 */
package com.chat.social.jinbangtiming.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.SysSettingActivity;
import com.chat.social.jinbangtiming.UpdateHeaderActivity;
import com.chat.social.jinbangtiming.UpdateInfoActivity;
import com.chat.social.jinbangtiming.UpdatePwdActivity;
import com.chat.social.jinbangtiming.commonui.pager.ModelPagerFragment;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.utils.SmartRunActivity;
import com.draranor.module.function.GlobalImageFunction;

import org.json.JSONObject;

public class TabFragmentPersonalCenter extends ModelPagerFragment {

	@RTFind(ID = R.id.img_header)							protected ImageView img_header = null;
	@RTFind(ID = R.id.textview_welcome_$_introduce)			protected TextView  textview_welcome_$_introduce = null;
	
	@RTFind(ID = R.id.textview_class)						protected TextView  textview_class = null;
	@RTFind(ID = R.id.textview_login_details)				protected TextView  textview_login_details = null;
	
	@RTFind(ID = R.id.layout_manage_header, click = true)	protected View layout_manage_header = null;
	@RTFind(ID = R.id.layout_update_userinfo, click = true)	protected View layout_update_userinfo = null;
	@RTFind(ID = R.id.layout_manage_conversation, click = true) protected View layout_manage_conversation = null;
	@RTFind(ID = R.id.layout_update_pwd, click = true)		protected View layout_update_pwd = null;
	@RTFind(ID = R.id.layout_setting, click = true)			protected View layout_setting = null;
	@RTFind(ID = R.id.layout_personal_header_container)		protected View layout_personal_header_container = null;
	
	private final boolean		DEBUG = true;
	private final String		TAG = "PersonalCenterActivity";	
	
	private View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is stored before the superclass call because instanceView() returns this
		// field; configUI then reads the annotated view fields.
		view = inflater.inflate(R.layout.activity_student_personal, null);
		super.onCreateView(inflater, container, savedInstanceState);
		configUI();
		return view;
	}
	
	@Override
	public ModelPagerFragment getInstance() {
		return this;
	}

	@Override
	public void loadPage() {
		
	}

	@Override
	public View instanceView() {
		return view;
	}
	
	private void configUI() {
		if(isTeacherMode()) {
			layout_personal_header_container.setBackgroundColor(getResources().getColor(R.color.teacher_theme_color));
		} else {
			layout_personal_header_container.setBackgroundColor(getResources().getColor(R.color.student_theme_color));
		}
		
		try {
			if(DEBUG)Log.e(TAG, TAG + " , result : " + GlobalCacheConfigFunction.getUserInfoCache()); 
			// The whole fill sits in one try: a null or malformed cache, or a missing "data"
			// object or key, jumps to the catch, and any text or image already set before the
			// throw stays as set.
			JSONObject json = new JSONObject(GlobalCacheConfigFunction.getUserInfoCache()).getJSONObject("data");
			GlobalImageFunction.loalLocalImg(img_header, GlobalUserInfoFunction.getUserHeaderURL());
			// The greeting and the closing word are chosen by isTeacherMode(), so the same
			// nickname reads with the teacher form or the student form.
			textview_welcome_$_introduce.setText("欢迎回来 ！ "
								+ (isTeacherMode() ? "尊敬的" : "亲爱的")
								+ (json.getString("nickname")) 
								+ (isTeacherMode() ? "老师" : "同学"));
			if( isTeacherMode() ) {
				// Joins sex, age with its age suffix, teaching, grade and class into one
				// hyphen-separated line; in student mode this line is left untouched.
				textview_class.setText(json.getString("sex_name")
		    				.concat("-").concat(json.getString("age").concat("岁-")
		    				.concat(json.getString("teaching_name").concat("-")
		    				.concat(json.getString("grade_name").concat("-")
		    				.concat(json.getString("class_name"))))));
			}
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch(id) {
		case R.id.layout_manage_header:
			// Each row opens its own activity; a click id with no case here is handled only by the
			// superclass.
			SmartRunActivity.startActivity(getActivity(), UpdateHeaderActivity.class);
			break;
		case R.id.layout_update_userinfo:
			SmartRunActivity.startActivity(getActivity(), UpdateInfoActivity.class);
			break;
		case R.id.layout_update_pwd:
			SmartRunActivity.startActivity(getActivity(), UpdatePwdActivity.class);
			break;
		case R.id.layout_setting:
			SmartRunActivity.startActivity(getActivity(), SysSettingActivity.class);
			break;
		}
	}

	@Override
	public Fragment contextInstance() {
		return this;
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("个人中心");
	}
}
