/*
 * Shows a message centre: an auto-playing advert header above three MsgCenterFragment lists in a
 * pager, all inside one pull-to-refresh scroll view. onCreate builds the three tabs, styles the
 * header pointers and posts the advert request. onSuccess fills the header from the reply and
 * caches it, and onFailed falls back to that cache. Tab buttons and page swipes both end in
 * selectTabHeader, which restyles the buttons and applies the pager height stored for that tab.
 * Fragments report their row height and row count through load, pull gestures are passed to the
 * fragment on the current page, and onResume posts an update check at most about once a day.
 */
package com.chat.social.jinbangtiming;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.NoSwipeUniversalTitleActivity;
import com.chat.social.jinbangtiming.commonui.pager.SmartKeepViewPager;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.fragment.MsgCenterFragment;
import com.draranor.module.anotations.RTFind;
import com.draranor.module.commonui.TabIndexHeaderPager;
import com.draranor.module.commonui.utils.SmartAppEnvironment;
import com.draranor.module.commonui.utils.UpdateManager;
import com.draranor.module.function.GlobalImageFunction;
import com.draranor.module.net.ExDefaultHttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MsgCenterActivity
 * @Description: 信息中心页面
 *
 */
public class MsgCenterActivity extends NoSwipeUniversalTitleActivity implements
		ViewPager.OnPageChangeListener, LoadPageListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * request tags
	 */
	private final int REQUEST_GET_NEWS_TYPE = 0;
	/**
	 * Tags passed to httpPost and handed back to onSuccess and onFailed to tell replies apart;
	 * REQUEST_CHECK_APP_UPDATE (10) is declared at the end of the class.
	 */
	private final int REQUEST_GET_ADVERTISE = 1;

	/**
	 * While true, onSuccess logs every raw reply body, whatever its tag.
	 */
	private final boolean DEBUG = true;
	private final String TAG = "MsgCenterActivity";

	/**
	 * Holds the three message pages in the order configUI adds them; its layout height is set by
	 * hand through setPagerHeight rather than by wrap_content.
	 */
	@RTFind(ID = R.id.viewPager)
	protected SmartKeepViewPager<MsgCenterFragment> viewPager = null;

	/**
	 * Advert carousel; configAdvUi fills it with one ImageView per advert and loads each image
	 * only when its page is shown.
	 */
	@RTFind(ID = R.id.tabHeaderPager)
	protected TabIndexHeaderPager tabHeaderPager = null;

	/**
	 * The three tab buttons; their ids are the cases in onClickMyView, and selectTabHeader swaps
	 * their background and text colour.
	 */
	@RTFind(ID = R.id.btn_common, click = true)
	protected Button btn_common = null;

	@RTFind(ID = R.id.btn_information, click = true)
	protected Button btn_information = null;

	@RTFind(ID = R.id.btn_dynmic, click = true)
	protected Button btn_dynmic = null;

	/**
	 * Outer scroll view that owns the pull gestures for all tabs; onRefreshComplete is called from
	 * load and loadFinish so the spinner stops after a fragment reports back.
	 */
	@RTFind(ID = R.id.scrollview2)
	protected PullToRefreshScrollView scrollview2 = null;

	// image url
	private ArrayList<String> mSrcList = new ArrayList<>();
	// view list
	private List<View> mGalleryViews = new ArrayList<View>();
	// fragment list
	private List<MsgCenterFragment> listFragment = new ArrayList<MsgCenterFragment>();

	/**
	 * Created only the first time a newer version is reported, then reused for later checks in the
	 * same activity.
	 */
	private UpdateManager mUpdateManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the config calls come after it because they
		// use the @RTFind view fields, which this class never assigns itself.
		setContentView(R.layout.activity_msg_center);
		super.onCreate(savedInstanceState);
		configUI();
		configHeaderAdvertise();
		requestAdvertiseList();
	}

	@Override
	public Activity contextInstance() {
		return MsgCenterActivity.this;
	}

	/**
	 * Sets the selected and unselected pointer drawables before any advert data arrives, so they
	 * are in place when fillData and makeUiRefresh run.
	 */
	private void configHeaderAdvertise() {
        tabHeaderPager.setSelectPointerDrawable(R.drawable.textview_pointer_selected_shape);
        tabHeaderPager.setUnSelectPointerDrawable(R.drawable.textview_pointer_unselected_shape);
	}

	private void configUI() {

		// The order of the three add calls fixes the page index: 0 common, 1 information, 2
		// dynamic, the same indices used by onClickMyView, selectTabHeader and load.
		MsgCenterFragment mCommonFragment = new MsgCenterFragment();
		Bundle bunlde = new Bundle();
		bunlde.putInt("MSG_TYPE", MsgCenterFragment.COMMON_MSG);
		// Only the first tab is created with NEED_LOAD true; the other two get false, and
		// onPageSelected calls viewPager.loadPage when their page is selected.
		bunlde.putBoolean("NEED_LOAD", true);
		mCommonFragment.setArguments(bunlde);
		listFragment.add(mCommonFragment);

		MsgCenterFragment mInformationFragment = new MsgCenterFragment();
		Bundle bunlde2 = new Bundle();
		bunlde2.putInt("MSG_TYPE", MsgCenterFragment.INFORMATION);
		bunlde2.putBoolean("NEED_LOAD", false);
		mInformationFragment.setArguments(bunlde2);
		listFragment.add(mInformationFragment);

		MsgCenterFragment mDynmicFragment = new MsgCenterFragment();
		Bundle bunlde3 = new Bundle();
		bunlde3.putInt("MSG_TYPE", MsgCenterFragment.MSG_DYNMIC);
		bunlde3.putBoolean("NEED_LOAD", false);
		mDynmicFragment.setArguments(bunlde3);
		listFragment.add(mDynmicFragment);

		viewPager.setFragmentDataResources(getSupportFragmentManager(),
				listFragment);
		viewPager.setOnPageChangeListener(this);
		tabHeaderPager.setVisibility(View.VISIBLE);

		scrollview2.setOnRefreshListener(this);
		// BOTH enables both directions: pulling down calls refreshList and pulling up calls
		// loadMoreData on the fragment of the current page.
		scrollview2.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * fill the header gallery with advertise data
	 * 
	 * @param advArray
	 * @throws JSONException
	 */
	private void configAdvUi(JSONArray advArray) throws JSONException {

		// Each advert object needs an "images" string; a missing key throws JSONException out of
		// this method after the earlier items were already added to both lists, and before
		// fillData runs.
		for (int i = 0, count = advArray.length(); i < count; i++) {

			String url = advArray.getJSONObject(i).getString("images");
			// strip the size suffix from the image url
			mSrcList.add(url.replaceAll("\\_1080x600", ""));

			// One inflated ImageView per advert, so mGalleryViews index i always matches mSrcList
			// index i.
			ImageView img = (ImageView) LayoutInflater.from(this).inflate(
					R.layout.layout_index_gallery_item, null);
			mGalleryViews.add(img);
		}

		// fill data
		tabHeaderPager.fillData(mGalleryViews);
		tabHeaderPager.makeUiRefresh();
		// the pager reports no page change for its first page, so the first advert loads here
		if (!mSrcList.isEmpty()) {
			GlobalImageFunction.loadUniversalImage((ImageView) mGalleryViews.get(0), mSrcList.get(0), -1);
		}
		
		if (tabHeaderPager != null) {
			tabHeaderPager.startPlay();
		}

		// Images after the first are loaded only when their page comes up; the size check skips
		// positions that have no URL.
		tabHeaderPager
				.setOnTabIndexChangeListener(new TabIndexHeaderPager.OnTabIndexChangeListener() {
					@Override
					public void onPageChanged(int position, View view) {
	                    // set image resource
	                    if (position < mSrcList.size()) {
	                        GlobalImageFunction.loadUniversalImage((ImageView) view,
	                                mSrcList.get(position), -1);
	                    }
					}
				});
	}

	/**
	 * request advertise list
	 */
	private void requestAdvertiseList() {

		ExDefaultHttpParams params = new ExDefaultHttpParams();
		// The "information_centre" type asks the advert endpoint for this screen's adverts; the
		// reply comes back to onSuccess or onFailed under REQUEST_GET_ADVERTISE.
		params.addParamPair("type", "information_centre");

		httpPost(REQUEST_GET_ADVERTISE, URLConstant.URL_ADVERTISE_LIST, params,
				null);
	}

	@Override
	public void onStartRequest(int tag, Object extra) {
		super.onStartRequest(tag, extra);

	}

	@Override
	public void onSuccess(int resultCode, int tag, String result, Object extra) {
		super.onSuccess(resultCode, tag, result, extra);

		if (DEBUG) {
			Log.e(TAG, "MsgCenterActivity , result : " + result);
		}

		switch (tag) {
		case REQUEST_GET_NEWS_TYPE:

			break;

		case REQUEST_GET_ADVERTISE:

			try {

				JSONObject json = new JSONObject(result);

				// The reply is used only when its "error" field is the string "1"; any other value
				// leaves the header empty and the old cache unchanged.
				if (json.getString("error").equals("1")) {

					configAdvUi(json.getJSONArray("data"));
					// The cache is written only after configAdvUi has parsed the data, so a reply
					// that fails to parse is never cached for onFailed to reuse.
					GlobalCacheConfigFunction.saveAdvertiseCache(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case REQUEST_CHECK_APP_UPDATE:

			try {
				JSONObject json = new JSONObject(result);

				if (json.getString("error").equals("1")) {

					// Compares the server's integer version with the installed version code; for
					// example, server 12 against installed 11 shows the toast and starts the
					// update, while 11 against 11 does nothing.
					if (json.getInt("version") > (SmartAppEnvironment
							.getAppVersionCode(this))) {
						showToast("有新版本可更新");
						if (mUpdateManager == null) {

							mUpdateManager = new UpdateManager(
									MsgCenterActivity.this,
									json.getString("url"),
									AppCacheConfig.DIR_UPDATE_APP, "jbtm.apk",
									json.getString("content"));
						}

						mUpdateManager.checkUpdate();
					}
				}
			} catch (Exception e) {

			}

			break;
		}
	}

	@Override
	public void onFailed(int resultCode, int tag, String errorMessage,
			Object extra) {
		super.onFailed(resultCode, tag, errorMessage, extra);

		switch (tag) {
		case REQUEST_GET_NEWS_TYPE:

			break;

		case REQUEST_GET_ADVERTISE:

			// On a failed advert request, the last successful reply saved by onSuccess is rendered
			// instead; an empty cache leaves the header without adverts.
			String advCache = GlobalCacheConfigFunction.getAdvertiseCache();
			if (!TextUtils.isEmpty(advCache)) {

				try {
					configAdvUi(new JSONObject(advCache).getJSONArray("data"));
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			break;

		case REQUEST_CHECK_APP_UPDATE:
			// 检查失败，下次恢复时重新检查
			GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(0);
			break;
		}
	}

	@Override
	public void onInitLeftView(View view) {
		super.onInitLeftView(view);
		// Hides the left title view, which keeps its space because INVISIBLE does not remove it
		// from layout.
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

			// Switches the page and restyles the buttons directly, so the header shows the choice
			// right after the tap.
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
		default:
			break;
		}
	}

	/**
	 * select tab header
	 * 
	 * @param action
	 */
	private void selectTabHeader(int index) {

		// Both drawables are fetched on each call, and one instance is set on two unselected
		// buttons.
		Drawable selectedDrawable = getResources().getDrawable(
				R.drawable.btn_green_selected);
		Drawable unselectedDrawable = getResources().getDrawable(
				R.drawable.btn_green_unselected);

		int selectedColor = Color.WHITE;
		int unselectedColor = getResources().getColor(R.color.c6f6f6f);

		switch (index) {
		case 0:

			btn_common.setBackgroundDrawable(selectedDrawable);
			btn_common.setTextColor(selectedColor);
			btn_information.setBackgroundDrawable(unselectedDrawable);
			btn_information.setTextColor(unselectedColor);
			btn_dynmic.setBackgroundDrawable(unselectedDrawable);
			btn_dynmic.setTextColor(unselectedColor);

			// Each tab height stays 0 until that tab's fragment has reported through load, so
			// choosing a tab before then sets the pager height to 0.
			setPagerHeight(tabFirstPageHeight);
			break;

		case 1:

			btn_common.setBackgroundDrawable(unselectedDrawable);
			btn_common.setTextColor(unselectedColor);
			btn_information.setBackgroundDrawable(selectedDrawable);
			btn_information.setTextColor(selectedColor);
			btn_dynmic.setBackgroundDrawable(unselectedDrawable);
			btn_dynmic.setTextColor(unselectedColor);

			setPagerHeight(tabSecondPageHeight);
			break;

		case 2:

			btn_common.setBackgroundDrawable(unselectedDrawable);
			btn_common.setTextColor(unselectedColor);
			btn_information.setBackgroundDrawable(unselectedDrawable);
			btn_information.setTextColor(unselectedColor);
			btn_dynmic.setBackgroundDrawable(selectedDrawable);
			btn_dynmic.setTextColor(selectedColor);

			setPagerHeight(tabThirdPageHeight);
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
	 * (int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int
	 * , float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(
	 * int)
	 */
	@Override
	public void onPageSelected(int position) {
		// Loads the chosen page's data before restyling the header, which also applies that tab's
		// stored pager height.
		viewPager.loadPage(position);
		selectTabHeader(position);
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
		// getCurrentItem indexes listFragment directly, which relies on the pager pages and the
		// list sharing one order.
		MsgCenterFragment msgFragment = listFragment.get(viewPager
				.getCurrentItem());
		msgFragment.refreshList();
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
		MsgCenterFragment msgFragment = listFragment.get(viewPager
				.getCurrentItem());
		msgFragment.loadMoreData();
	}

	/**
	 * Last height reported by each tab through load; selectTabHeader uses it to resize the pager
	 * when the user switches back.
	 */
	private int tabFirstPageHeight = 0;
	private int tabSecondPageHeight = 0;
	private int tabThirdPageHeight = 0;

	/**
	 * set pager height
	 */
	private void setPagerHeight(int prePageHeight) {

		// The cast requires the pager's parent to be a LinearLayout; any other parent type throws
		// ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		params.height = prePageHeight;
		viewPager.setLayoutParams(params);
	}

	@Override
	public void load(int tabIndex, int perHeight, int size) {
		// Every report from a fragment ends the pull-to-refresh spinner, whether it came from a
		// refresh or a load-more.
		scrollview2.onRefreshComplete();

		switch (tabIndex) {
		case 0:

			// The height is rows times row height; for example perHeight 120 and size 5 gives 600,
			// stored and applied at once.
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
	protected void onResume() {

		super.onResume();

		// 检查更新
		long time = System.currentTimeMillis()
				- GlobalUserInfoFunction.getCheckAppUpdateTimeStamp();

		// Integer division by 86,400,000 ms: 30 hours since the last check gives 1 and triggers a
		// check, while 23 hours gives 0 and skips it.
		long day = time / (1000 * 60 * 60 * 24);

		// 每隔一天做一次app 更新检查（checkUpdate）
		if (day >= 1) {

			// The timestamp is saved before the request is sent; onFailed sets it back to 0 when
			// the check fails.
			GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(System
					.currentTimeMillis());
			checkAppUpdate();
			Log.e(TAG, "MsgCenterActivity check update ....");
		}
	}

	/**
	 * request for checking update
	 */
	private void checkAppUpdate() {

		// Sent with no parameters; the reply is read in onSuccess under REQUEST_CHECK_APP_UPDATE.
		httpPost(REQUEST_CHECK_APP_UPDATE, URLConstant.URL_CHECK_UPDATE, null,
				null);
	}

	@Override
	public void loadFinish() {
		// Called by a fragment when it finishes without reporting new heights, so the spinner does
		// not keep running.
		scrollview2.onRefreshComplete();
	}

	/**
	 * A final field with a constant initializer is a constant variable, which is what lets it
	 * appear as a case label in the switches above.
	 */
	private final int REQUEST_CHECK_APP_UPDATE = 10;
}
