package com.chat.social.jinbangtiming;

import static com.chat.social.jinbangtiming.TestServers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.common.TestWebCommonActivity;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.fragment.MsgCenterFragment;
import com.chat.social.jinbangtiming.fragment.TabFragmentMessageCenter;
import com.chat.social.jinbangtiming.service.JBTMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.SchoolServer;

/** J7 message centre and J8 update check, on the message centre tab after a student's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterJobsTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private ServiceController<JBTMService> service;
	private ActivityController<MsgCenterActivity> open;

	@Before
	public void signIn() throws Exception {
		TestServers.start();
		service = TestServers.signIn("13800000001", "123456");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void signOut() throws Exception {
		if (open != null) open.get().tabHeaderPager.stopPlay();
		TestServers.signOut(service);
	}

	/** J7: adverts with dots, images and cache; three paged news lists; a row opens its page; offline: cached adverts. */
	@Test
	public void messageCentreShowsAdvertsAndPagedNewsAndOpensRows() throws Exception {
		GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(System.currentTimeMillis()); // today's update check done (J8)
		MsgCenterActivity msg = open();
		ViewPager ads = (ViewPager) msg.tabHeaderPager.getChildAt(0);
		LinearLayout dots = (LinearLayout) msg.tabHeaderPager.getChildAt(1);
		waitFor(() -> ads.getAdapter() != null);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertDot(dots, ads.getCurrentItem());
		// the first advert shows its image before the carousel moves
		waitFor(() -> imagesLoaded(ads) > 0 || ads.getCurrentItem() > 0);
		assertEquals(0, ads.getCurrentItem());
		assertEquals(1, imagesLoaded(ads));
		// the carousel turns to the next advert, marks its dot and loads its image
		waitFor(() -> ads.getCurrentItem() > 0 && imagesLoaded(ads) == 2);
		assertDot(dots, ads.getCurrentItem());

		// first list loaded on open, the others not yet
		ListView common = list(msg, 0);
		waitFor(() -> common.getCount() == 5);
		assertRow(common, 0, "心理咨询室开放", "2024-09-07", "每周二、四下午可预约咨询。");
		assertFalse(fragment(msg, 1).hasLoaded());
		assertFalse(fragment(msg, 2).hasLoaded());

		msg.findViewById(R.id.btn_information).performClick();
		ListView notices = list(msg, 1);
		waitFor(() -> notices.getCount() == 5);
		assertRow(notices, 0, "国庆节放假通知", "2024-09-16", "国庆节放假七天，10月8日上课。");
		// pull down: page 1 again, rows replaced; pull up: page 2 appended and the end told
		drag(msg, 300);
		TextView header = (TextView) msg.scrollview2.getChildAt(0);
		assertEquals("正在加载...", header.getText().toString());
		waitFor(() -> header.getVisibility() == View.GONE);
		assertEquals(5, notices.getCount());
		// pull up with the network off: the refresh ends and the next pull up asks page 2 again
		ConnectivityManager cm = (ConnectivityManager) msg.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		drag(msg, -300);
		waitFor(() -> msg.scrollview2.getChildAt(2).getVisibility() == View.GONE);
		shadowOf(cm).setActiveNetworkInfo(online);
		drag(msg, -300);
		waitFor(() -> notices.getCount() == 7);
		assertRow(notices, 6, "教师节放假通知", "2024-09-10", "9月10日下午学生放假半天。");
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

		msg.findViewById(R.id.btn_dynmic).performClick();
		ListView news = list(msg, 2);
		waitFor(() -> news.getCount() == 5);
		assertRow(news, 0, "志愿服务活动", "2024-09-26", "学生志愿者走进社区敬老院。");

		// a row opens the web page with its title
		shadowOf(msg).clearNextStartedActivities();
		news.performItemClick(news.getAdapter().getView(1, null, news), 1, 1);
		Intent web = shadowOf(msg).getNextStartedActivity();
		TestWebCommonActivity page = Robolectric.buildActivity(TestWebCommonActivity.class, web).setup().get();
		assertEquals("数学竞赛喜报", ((TextView) page.findViewById(R.id.textview_title)).getText().toString());
		assertEquals(URLConstant.DOMAIN + "files/news/306.html", shadowOf((WebView) page.findViewById(R.id.webview_gooddetails)).getLastLoadedUrl());
		// the page's script bridge opens the dialer (the user places the call); a cancelled file pick answers the page with nothing
		page.callTelPhone("10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
		List<Uri> picked = new ArrayList<Uri>();
		shadowOf((WebView) page.findViewById(R.id.webview_gooddetails)).getWebChromeClient().openFileChooser(picked::add, "image/*", "");
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(Collections.singletonList(null), picked);

		// server down: the advert request fails and the cached adverts are shown
		open.pause().stop().destroy();
		msg.tabHeaderPager.stopPlay();
		SchoolServer.stop();
		MsgCenterActivity offline = open();
		ViewPager cached = (ViewPager) offline.tabHeaderPager.getChildAt(0);
		waitFor(() -> cached.getAdapter() != null && cached.getAdapter().getCount() == 3);
		assertEquals(3, ((LinearLayout) offline.tabHeaderPager.getChildAt(1)).getChildCount());
		SchoolServer.start(new URL(URLConstant.DOMAIN).getPort());
	}

	/** J7: the advert header filled again with a new list of views shows that list's pages and dots. */
	@Test
	public void advertHeaderTakesANewListOfViews() throws Exception {
		GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(System.currentTimeMillis());
		MsgCenterActivity msg = open();
		ViewPager ads = (ViewPager) msg.tabHeaderPager.getChildAt(0);
		waitFor(() -> ads.getAdapter() != null);
		msg.tabHeaderPager.fillData(java.util.Arrays.<View>asList(new ImageView(msg), new ImageView(msg)));
		msg.tabHeaderPager.makeUiRefresh();
		assertEquals(2, ads.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) msg.tabHeaderPager.getChildAt(1)).getChildCount());
	}

	/** J8: once a day on resume; a newer version is announced, downloaded and handed to the installer; the same version: nothing. */
	@Test
	public void updateCheckOnceADayDownloadsNewerVersion() throws Exception {
		JSONObject served;
		try (InputStream in = new URL(URLConstant.URL_CHECK_UPDATE).openStream()) {
			served = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		MsgCenterActivity msg = open();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("有新版本可更新", ShadowToast.getTextOfLatestToast());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(served.getString("content"), shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(msg).peekNextStartedActivity() != null);
		Intent install = shadowOf(msg).getNextStartedActivity();
		File apk = new File(AppCacheConfig.DIR_UPDATE_APP, "jbtm.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		try (InputStream in = new URL(served.getString("url")).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}

		// resumed again the same day: no check (the stamp stays)
		long stamp = GlobalUserInfoFunction.getCheckAppUpdateTimeStamp();
		int toasts = ShadowToast.shownToastCount();
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		Thread.sleep(5);
		open.pause().resume();
		assertEquals(stamp, GlobalUserInfoFunction.getCheckAppUpdateTimeStamp());

		// a day later, the installed app at the served version: checked, nothing shown
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = served.getIntValue("version");
		long dayAgo = System.currentTimeMillis() - DAY;
		GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(dayAgo);
		open.pause().resume();
		assertTrue(GlobalUserInfoFunction.getCheckAppUpdateTimeStamp() > dayAgo);
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The tab fragment form: its view made again (detached, attached) keeps three news pages. */
	@Test
	public void tabFragmentViewMadeAgainKeepsThreePages() {
		GlobalUserInfoFunction.saveCheckAppUpdateTimeStamp(System.currentTimeMillis());
		FragmentManager fm = open().getSupportFragmentManager();
		TabFragmentMessageCenter tab = new TabFragmentMessageCenter();
		fm.beginTransaction().add(tab, "tab").commit();
		fm.executePendingTransactions();
		fm.beginTransaction().detach(tab).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(tab).commit();
		fm.executePendingTransactions();
		assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
	}

	private MsgCenterActivity open() {
		open = Robolectric.buildActivity(MsgCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class)).setup();
		return open.get();
	}

	private static MsgCenterFragment fragment(MsgCenterActivity msg, int i) {
		return (MsgCenterFragment) ((android.support.v4.app.FragmentPagerAdapter) msg.viewPager.getAdapter()).getItem(i);
	}

	private static ListView list(MsgCenterActivity msg, int i) {
		return (ListView) fragment(msg, i).instanceView();
	}

	/** How many adverts show a loaded image instead of the placeholder. */
	private static int imagesLoaded(ViewPager ads) {
		int loaded = 0;
		for (int i = 0; i < ads.getChildCount(); i++)
			if (shadowOf(((ImageView) ads.getChildAt(i)).getDrawable()).getCreatedFromResId() != R.drawable.default_img) loaded++;
		return loaded;
	}

	private static void assertDot(LinearLayout dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++)
			assertEquals("dot " + i, i == selected ? R.drawable.textview_pointer_selected_shape : R.drawable.textview_pointer_unselected_shape,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
	}

	private static void assertRow(ListView list, int i, String title, String date, String describe) {
		View row = list.getAdapter().getView(i, null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
		assertEquals(date, ((TextView) row.findViewById(R.id.textview_date)).getText().toString());
		assertEquals(describe, ((TextView) row.findViewById(R.id.textview_describe)).getText().toString());
	}

	/** A finger drag of dy pixels on the message centre's pull-to-refresh view, from its top (dy > 0) or bottom. */
	private static void drag(MsgCenterActivity msg, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pagers' page turns end first
		ScrollView scroll = (ScrollView) msg.scrollview2.getChildAt(1);
		scroll.scrollTo(0, dy > 0 ? 0 : scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		float y = scroll.getHeight() / 2f;
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {y, y + dy / 3, y + dy, y + dy};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			msg.scrollview2.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
