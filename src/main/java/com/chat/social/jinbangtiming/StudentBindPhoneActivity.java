/*
 * Shows the phone-binding layout titled "绑定手机号码", hides the right title view, and closes the
 * screen when the left title view is tapped; other taps reach only the base handler.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalTitleActivity;

/**
 * 
 * @ClassName: StudentBindPhoneActivity
 * @Description:绑定手机号
 *
 */
public class StudentBindPhoneActivity extends UniversalTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_student_bind_phone);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Activity contextInstance() {
		return StudentBindPhoneActivity.this;
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("绑定手机号码");
	}

	@Override
	public void onClickLeftView(View view) {
		super.onClickLeftView(view);
		// The base handler runs first, then the screen closes.
		finish();
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
	}

	@Override
	public void onInitRightView(View view) {
		super.onInitRightView(view);
		view.setVisibility(View.INVISIBLE);
	}

}
