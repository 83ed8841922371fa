/*
 * Serves a ViewPager's pages straight from a fragment list; getCount follows the list's current
 * size.
 */
package com.chat.social.jinbangtiming.commonui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 第 i 页为列表第 i 项，页面保持不销毁
 */
public class ViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> mFragments = null;

	public ViewPagerAdapter(FragmentManager fm, ViewPager pager, List<T> fragments) {
		super(fm);
		// The list is kept by reference, not copied. Callers that change it afterwards must call
		// notifyDataSetChanged on this adapter.
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
