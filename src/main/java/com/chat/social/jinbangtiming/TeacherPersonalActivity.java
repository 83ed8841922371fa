/*
 * Shows a personal-center screen with a fixed title and both side title views hidden; it adds no
 * click actions of its own and passes every click to the base class.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.NoSwipeUniversalTitleActivity;

public class TeacherPersonalActivity extends NoSwipeUniversalTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teacher_personal);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onInitLeftView(View view) {
		super.onInitLeftView(view);
		// Hiding uses INVISIBLE rather than GONE, so the hidden views still take their layout
		// space.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitRightView(View currentView) {
		super.onInitRightView(currentView);
		currentView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("个人中心");
	}

	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
	}
}
