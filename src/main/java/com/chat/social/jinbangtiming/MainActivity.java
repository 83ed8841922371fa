/*
 * Main screen: a TabHost runs three activities as tabs (message center, find, personal center),
 * and three bottom-bar views switch between them. The tabs are added in a fixed order, and
 * onClickMyView and selectTab use the indices 0, 1 and 2 by that order, so reordering the addTab
 * calls means changing both. selectTab switches the tab and also swaps each bottom icon between
 * its selected and unselected drawable. A tab change made without selectTab leaves the icons as
 * they were. Tab 0 is selected at startup.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.draranor.module.anotations.RTFind;

/**
 * 
 * @ClassName: MainActivity
 * @Description: 主页面，底部栏切换信息中心、查找、个人中心
 *
 */
public class MainActivity extends UniversalTabActivity {

	@RTFind(ID = R.id.layout_msg_center, click = true)
	protected View layout_msg_center = null;

	@RTFind(ID = R.id.layout_find, click = true)
	protected View layout_find = null;

	@RTFind(ID = R.id.layout_peronal, click = true)
	protected View layout_peronal = null;

	@RTFind(ID = R.id.img_msg_center)
	protected ImageView img_msg_center = null;

	@RTFind(ID = R.id.img_find)
	protected ImageView img_find = null;

	@RTFind(ID = R.id.img_personal)
	protected ImageView img_personal = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// As in the other screens, the layout is set before the base onCreate, and the RTFind
		// views are only used after it.
		setContentView(R.layout.activity_main_tab);
		super.onCreate(savedInstanceState);

		// 信息中心须作为独立的 Activity 运行（MsgCenterFragment 把宿主转为 MsgCenterActivity）
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("msg_center").setIndicator("信息中心")
				.setContent(new Intent(this, MsgCenterActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("find").setIndicator("查找")
				.setContent(new Intent(this, FindPersonActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("personal").setIndicator("个人中心")
				.setContent(new Intent(this, PersonalCenterActivity.class)));
		// Going through selectTab rather than setCurrentTab also sets the starting icons.
		selectTab(0);
	}

	@Override
	public Activity contextInstance() {
		return this;
	}

	@Override
	public void onClickMyView(View view, int viewId) {
		super.onClickMyView(view, viewId);
		switch (viewId) {
		case R.id.layout_msg_center:
			selectTab(0);
			break;
		case R.id.layout_find:
			selectTab(1);
			break;
		case R.id.layout_peronal:
			selectTab(2);
			break;
		}
	}

	/**
	 * 切换页面并标记底部栏选中项
	 */
	private void selectTab(int index) {
		// Example: selectTab(1) shows FindPersonActivity, gives img_find its selected drawable and
		// gives the other two their unselected ones.
		getTabHost().setCurrentTab(index);
		img_msg_center.setImageResource(index == 0 ? R.drawable.main_tab_msg_slected
				: R.drawable.main_tab_msg_unselected);
		img_find.setImageResource(index == 1 ? R.drawable.main_tab_find_selected
				: R.drawable.main_tab_find_unselected);
		img_personal.setImageResource(index == 2 ? R.drawable.main_tab_personal_selected
				: R.drawable.main_tab_personal_unselected);
	}
}
