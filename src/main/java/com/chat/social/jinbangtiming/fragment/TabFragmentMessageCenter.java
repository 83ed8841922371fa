/*
 * Shows a message centre with three message-list pages in a pager, switched by three buttons or by
 * swiping, with the button highlight following the selected page. A banner header is filled from
 * an advertise list fetched by HTTP POST, and the last good response is cached and reused when the
 * request fails. The outer pull-to-refresh scroll view passes a pull down or up to the current
 * page. That page reports back through load(), which ends the refresh and sets the pager height
 * from row height times row count. The banner header is visible only in teacher mode.
 */
package com.chat.social.jinbangtiming.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.LoadPageListener;
import com.chat.social.jinbangtiming.R;
import com.chat.social.jinbangtiming.commonui.pager.ModelPagerFragment;
import com.chat.social.jinbangtiming.commonui.pager.SmartKeepViewPager;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.TabIndexHeaderPager;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.net.ExDefaultHttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragmentMessageCenter extends ModelPagerFragment implements ViewPager.OnPageChangeListener, LoadPageListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private final int REQUEST_GET_NEWS_TYPE = 0x0000;
	/**
	 * Request tag passed to httpPost and matched again in onSuccess and onFailed to route the
	 * advertise response.
	 */
	private final int REQUEST_GET_ADVERTISE = 0x0001;
	private final boolean		DEBUG = true;
	private final String		TAG = "MsgCenterActivity";	
	
	@RTFind(ID = R.id.viewPager)					protected SmartKeepViewPager<MsgCenterFragment> viewPager = null;
	@RTFind(ID = R.id.tabHeaderPager)				protected TabIndexHeaderPager						tabHeaderPager = null;
	
	@RTFind(ID = R.id.btn_common, click = true)			protected Button btn_common = null;
	@RTFind(ID = R.id.btn_information, click = true)	protected Button btn_information = null;
	@RTFind(ID = R.id.btn_dynmic, click = true)			protected Button btn_dynmic = null;
	
	@RTFind(ID = R.id.scrollview2)			protected PullToRefreshScrollView scrollview2 = null;
	/**
	 * Kept index-aligned with mGalleryViews: entry i of each comes from entry i of the same
	 * advertise array, so the banner page at position i loads mSrcList.get(i).
	 */
	private ArrayList<String> mSrcList = new ArrayList<String>();
	private List<View>		  mGalleryViews  = new ArrayList<View>();
	private List<MsgCenterFragment> listFragment = new ArrayList<MsgCenterFragment>();
	
	private View view = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// instanceView() returns this field, so the layout is stored before the superclass call;
		// the configuration steps run after it and read the annotated view fields.
		view = inflater.inflate(R.layout.activity_msg_center, null);
		super.onCreateView(inflater, container, savedInstanceState);
		configUI();
		configHeaderAdvertise();
		requestAdvertiseList();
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
	
	private void configHeaderAdvertise() {
		tabHeaderPager.setSelectPointerDrawable(R.drawable.textview_pointer_selected_shape);
		tabHeaderPager.setUnSelectPointerDrawable(R.drawable.textview_pointer_unselected_shape);
	}
	
	private void configUI() {
		// Page order is part of the contract: MSG_TYPE 0, 1 and 2 sit at listFragment index 0, 1
		// and 2. The button clicks, the pull handlers and load()'s tabIndex all rely on that
		// order. Only the first page has NEED_LOAD true. The others are loaded when
		// onPageSelected() reaches them. The pages are made once; a view made again reuses them.
		if (listFragment.isEmpty()) {
			MsgCenterFragment mCommonFragment = new MsgCenterFragment();
			Bundle bunlde = new Bundle();
			bunlde.putInt("MSG_TYPE", MsgCenterFragment.COMMON_MSG);
			bunlde.putBoolean("NEED_LOAD", true);
			mCommonFragment.setArguments(bunlde);
			listFragment.add(mCommonFragment);
		
			MsgCenterFragment mInformationFragment  = new MsgCenterFragment();
			Bundle bunlde2 = new Bundle();
			bunlde2.putInt("MSG_TYPE", MsgCenterFragment.INFORMATION);
			bunlde2.putBoolean("NEED_LOAD", false);
			mInformationFragment.setArguments(bunlde2);
			listFragment.add(mInformationFragment);
		
			MsgCenterFragment mDynmicFragment = new MsgCenterFragment();
			Bundle bunlde3 = new Bundle();
			bunlde3.putInt("MSG_TYPE", MsgCenterFragment.MSG_DYNMIC);
			bunlde3.putBoolean("NEED_LOAD",false);
			mDynmicFragment.setArguments(bunlde3);
			listFragment.add(mDynmicFragment);
		}
		
		viewPager.setFragmentDataResources(getChildFragmentManager(), listFragment);
		viewPager.setOnPageChangeListener(this);
		
		if( GlobalCacheConfigFunction.isTeacherMode() ) {
			tabHeaderPager.setVisibility(View.VISIBLE);
		} else {
			tabHeaderPager.setVisibility(View.GONE);
		}
		
		scrollview2.setOnRefreshListener(this);
		// BOTH lets a pull down reload the current page's list and a pull up load its next page.
		scrollview2.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	/**
	 * Adds one source URL and one ImageView per array entry. It clears mSrcList and mGalleryViews
	 * first, so every call replaces what is already there. An entry without "images" throws and
	 * ends the loop, and the entries before it stay added.
	 */
	private void configAdvUi(JSONArray arr) throws JSONException {
		mSrcList.clear();
		mGalleryViews.clear();
		// An empty array leaves both lists empty, and the header is still filled and started with
		// no pages.
		for( int i=0; i<arr.length(); i++ ) {
			final String url = arr.getJSONObject(i).getString("images");
			// Every "_1080x600" in the URL is removed before it is stored, so the image loaded is
			// the one at the shortened URL.
			mSrcList.add(url.replaceAll("\\_1080x600", ""));
			
			ImageView img = (ImageView)LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_gallery_item, null);
			mGalleryViews.add(img);
		}
		
		tabHeaderPager.fillData(mGalleryViews);
		tabHeaderPager.makeUiRefresh();
		
		if( tabHeaderPager != null ) {
			tabHeaderPager.startPlay();
		}
		
		// images are loaded lazily when their page is shown
		tabHeaderPager.setOnTabIndexChangeListener(new TabIndexHeaderPager.OnTabIndexChangeListener() {
			@Override
			public void onPageChanged(int position, View view) {
				// The bound check keeps a position past the stored URLs from throwing; such a page
				// simply gets no image.
				if( position < mSrcList.size() ) {
					GlobalImageFunction.loadUniversalImage((ImageView)view, mSrcList.get(position), -1);
				}
			}
		});
	}
	
	private void requestAdvertiseList() {
		ExDefaultHttpParams params = new ExDefaultHttpParams();
		params.addParamPair("type", "information_centre");
		// The response comes back asynchronously through onSuccess or onFailed with
		// REQUEST_GET_ADVERTISE as the tag.
		this.httpPost(REQUEST_GET_ADVERTISE, URLConstant.URL_ADVERTISE_LIST, params, null);
	}
	
	@Override
	public void onStartRequest(int tag, Object data) {
		super.onStartRequest(tag, data);
	}

	@Override
	public void onSuccess(int code, int tag, String result, Object data) {
		super.onSuccess(code, tag, result, data);
		if( DEBUG ) Log.e(TAG, TAG + " , result : " + result);
		switch (tag) {
		case REQUEST_GET_ADVERTISE:
			try {
				final JSONObject json = new JSONObject(result);
				// Only when "error" is the string "1" is the banner rebuilt and the whole raw
				// response cached; any other value leaves the banner as it was, and a parse
				// failure is printed and ignored.
				if( json.getString("error").equals("1") ) {
					configAdvUi(json.getJSONArray("data"));
					// The cache is written after configAdvUi succeeds, so a response whose "data"
					// fails to build is not saved for the failure fallback.
					GlobalCacheConfigFunction.saveAdvertiseCache(result);
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}break;
		}
	}

	@Override
	public void onFailed(int code, int tag, String error, Object data) {
		super.onFailed(code, tag, error, data);
		switch (tag) {
		case REQUEST_GET_ADVERTISE :
			// fall back to the last cached advertise list
			String advCache = GlobalCacheConfigFunction.getAdvertiseCache();
			if(!TextUtils.isEmpty(advCache)) {
				try {
					JSONObject json = new JSONObject(advCache);
					// The cached text is a full response saved by onSuccess, so "data" is read the
					// same way, without checking "error" again.
					configAdvUi(json.getJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}break;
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
	public void onInitTitltView(TextView tv_title) {
		super.onInitTitltView(tv_title);
		tv_title.setText("信息中心");
	}
	
	@Override
	public void onClickMyView(View view, int id) {
		super.onClickMyView(view, id);
		switch (id) {
		case R.id.btn_common:
			// Index 0, 1 and 2 match the page order built in configUI; the highlight is set
			// directly here as well as in onPageSelected.
			viewPager.setCurrentItem(0);
			selectTabHeader(0);
			break;
		case R.id.btn_information:
			viewPager.setCurrentItem(1);
			selectTabHeader(1);
			break;
		case R.id.btn_dynmic:
			viewPager.setCurrentItem(2);
			selectTabHeader(2);
			break;
		}
	}
	
	private void selectTabHeader(int index) {
		// Both drawables and colours are read on each call; an index outside 0 to 2 matches no
		// case and leaves the buttons unchanged.
		Drawable selectedDrawable = getResources().getDrawable(R.drawable.btn_green_selected);
		Drawable unselectedDrawable = getResources().getDrawable(R.drawable.btn_green_unselected);
		int selectedColor = Color.WHITE;
		int unselectedColor = getResources().getColor(R.color.c6f6f6f);
		switch(index) {
		case 0:
			btn_common.setBackgroundDrawable(selectedDrawable);
			btn_common.setTextColor(selectedColor);
			
			btn_information.setBackgroundDrawable(unselectedDrawable);
			btn_information.setTextColor(unselectedColor);
			
			btn_dynmic.setBackgroundDrawable(unselectedDrawable);
			btn_dynmic.setTextColor(unselectedColor);
			break;
		case 1:
			btn_common.setBackgroundDrawable(unselectedDrawable);
			btn_common.setTextColor(unselectedColor);
			
			btn_information.setBackgroundDrawable(selectedDrawable);
			btn_information.setTextColor(selectedColor);
			
			btn_dynmic.setBackgroundDrawable(unselectedDrawable);
			btn_dynmic.setTextColor(unselectedColor);
			break;
		case 2:
			btn_common.setBackgroundDrawable(unselectedDrawable);
			btn_common.setTextColor(unselectedColor);
			
			btn_information.setBackgroundDrawable(unselectedDrawable);
			btn_information.setTextColor(unselectedColor);
			
			btn_dynmic.setBackgroundDrawable(selectedDrawable);
			btn_dynmic.setTextColor(selectedColor);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Asks the pager to load the newly shown page, which is how pages created with NEED_LOAD
		// false get their first data.
		viewPager.loadPage(position);
		selectTabHeader(position);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// getCurrentItem() is used directly as a listFragment index, which holds because the pager
		// was given this same list in this order.
		MsgCenterFragment msgFragment = listFragment.get(viewPager.getCurrentItem());
		msgFragment.refreshList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		MsgCenterFragment msgFragment = listFragment.get(viewPager.getCurrentItem());
		msgFragment.loadMoreData();
	}
	
	private void setPagerHeight(int prePageHeight ) {
		// The cast assumes the pager sits in a LinearLayout; the height set here makes the pager
		// as tall as its current list inside the scroll view.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
			params.height = prePageHeight;
		viewPager.setLayoutParams(params);
	}
	
	private int tabFirstPageHeight  = 0;
	private int tabSecondPageHeight = 0;
	private int tabThirdPageHeight  = 0;
	@Override
	public void load(int tabIndex,int perHeight, int size) {
		// The pull animation is ended first, so it stops even when tabIndex is outside 0 to 2 and
		// no height is changed.
		scrollview2.onRefreshComplete();
		switch(tabIndex) {
		case 0:
			// For example perHeight 120 and size 5 give 600 pixels; a size of 0 gives a pager
			// height of 0.
			tabFirstPageHeight = perHeight * size;
			setPagerHeight(tabFirstPageHeight);
			break;
		case 1:
			tabSecondPageHeight = perHeight * size;
			setPagerHeight(tabSecondPageHeight);
			break;
		case 2:
			tabThirdPageHeight = perHeight * size;
			setPagerHeight(tabThirdPageHeight);
			break;
		}
	}

	@Override
	public void loadFinish() {
		
	}
}
