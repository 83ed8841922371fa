package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.common.UniversalListActivity;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.dataset.UniversalListDataset;
import com.chat.social.jinbangtiming.service.JBTMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubs.SchoolServer;

/** J9, J10, J11: the 查找 tab as a student and as a teacher, and a chat started from a result. */
@RunWith(RobolectricTestRunner.class)
public class FindPersonJobsTest {
	private Application app;
	private ServiceController<JBTMService> service;

	@Before
	public void servers() throws Exception {
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void signOut() throws Exception {
		if (service != null)
			TestServers.signOut(service);
	}

	/** J9: 小明 (class 111) gets both teachers of his class; pulls reload page 1 and ask the next page. */
	@Test
	public void studentFindsTeachersOfTheClass() throws Exception {
		FindPersonActivity find = openFindTab("13800000001");
		assertEquals("查找老师", title(find));
		assertEquals(View.GONE, find.findViewById(R.id.layout_search_student).getVisibility());
		waitForRows(find, "王老师13900000001", "李老师13900000002");
		assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

		for (int dir : new int[] { 1, -1 }) { // pull down (page 1 again), then up (page 2, nothing more)
			ShadowToast.reset();
			pull(find, dir);
			waitFor(() -> "已加载全部".equals(ShadowToast.getTextOfLatestToast()));
			waitForRows(find, "王老师13900000001", "李老师13900000002");
		}
	}

	/** J10: the keyword, then grade → level → class pickers, each searching; level / class first: "请选择" + shake. */
	@Test
	public void teacherSearchesStudentsByPickersAndKeyword() throws Exception {
		FindPersonActivity find = openFindTab("13900000001");
		assertEquals("查找学生", title(find));
		assertEquals(View.VISIBLE, find.findViewById(R.id.layout_search_student).getVisibility());
		assertEquals(0, results(find).getCount());

		int[][] mistakes = { { R.id.textview_nianji, R.id.textview_grade }, { R.id.textview_class, R.id.textview_nianji } };
		for (int[] m : mistakes) {
			ShadowToast.reset();
			find.findViewById(m[0]).performClick();
			assertEquals("请选择", ShadowToast.getTextOfLatestToast());
			assertNotNull(find.findViewById(m[1]).getAnimation());
		}
		assertEquals(null, shadowOf(find).getNextStartedActivity());

		EditText keyword = (EditText) find.findViewById(R.id.edittext_keyword);
		keyword.setText("小明");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitForRows(find, "小明13800000001");
		// a search that fails on the network: the next pull-up asks its first page again
		SchoolServer.stop();
		keyword.setText("小红");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		SchoolServer.start(new URL(URLConstant.DOMAIN).getPort());
		pull(find, -1);
		waitForRows(find, "小红13800000002");
		keyword.setText("");

		pick(find, R.id.textview_grade, "选择年级", "初中 高中", 0);
		waitForRows(find, "小明13800000001", "小红13800000002");
		pick(find, R.id.textview_nianji, "选择年级", "初一 初二", 0);
		waitForRows(find, "小明13800000001", "小红13800000002");
		pick(find, R.id.textview_class, "选择班级", "1班 2班", 1);
		waitForRows(find, "小红13800000002");
		assertEquals("初中 初一 2班", ((TextView) find.findViewById(R.id.textview_grade)).getText() + " "
				+ ((TextView) find.findViewById(R.id.textview_nianji)).getText() + " "
				+ ((TextView) find.findViewById(R.id.textview_class)).getText());
	}

	/** J11: 小红 (class 112) finds only 王老师; tapping him opens the chat with his name and avatar and closes the search. */
	@Test
	public void tappingAResultOpensTheChat() throws Exception {
		FindPersonActivity find = openFindTab("13800000002");
		ListView list = waitForRows(find, "王老师13900000001");
		shadowOf(list).performItemClick(0);
		assertTrue(find.isFinishing());

		Intent chat = shadowOf(find).getNextStartedActivity();
		assertEquals(ChatCoreActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("tea13900000001", chat.getStringExtra("userId"));
		assertTrue(chat.getStringExtra("KEY_CHAT_HEADER").endsWith("files/face/u3.png"));
		Activity screen = Robolectric.buildActivity(ChatCoreActivity.class, chat).setup().get();
		assertEquals("王老师", title(screen));
		screen.finish();
	}

	/** Signs in through the login screen, opens the main screen it starts and the 查找 tab's screen it registers. */
	private FindPersonActivity openFindTab(String phone) throws Exception {
		service = TestServers.signIn(phone, "123456");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		while (shadowOf(main).getNextStartedActivityForResult() != null); // the same starts, kept apart for results
		main.findViewById(R.id.layout_find).performClick();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(FindPersonActivity.class, tab).setup().get();
	}

	/** Taps the label, waits for the picker it starts, checks its title and items, taps one and hands its result back. */
	private static void pick(FindPersonActivity find, int label, String title, String items, int index) throws Exception {
		find.findViewById(label).performClick();
		waitFor(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(find).getNextStartedActivityForResult().intent;
		assertEquals(UniversalListActivity.class.getName(), request.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(UniversalListActivity.class, request).setup().get();
		assertEquals(title, title(picker));
		ListView lv = (ListView) picker.findViewById(R.id.listview);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++)
			shown.append(i == 0 ? "" : " ").append(((UniversalListDataset) lv.getAdapter().getItem(i)).getData());
		assertEquals(items, shown.toString());
		shadowOf(lv).performItemClick(index);
		assertTrue(picker.isFinishing());
		shadowOf(find).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits until the result list shows exactly these names (nickname + phone, as the rows show them). */
	private static ListView waitForRows(Activity find, String... names) throws Exception {
		ListView list = results(find);
		waitFor(() -> {
			if (list.getCount() != names.length) return false;
			for (int i = 0; i < names.length; i++)
				if (!names[i].equals(row(list, i, R.id.textview_name))) return false;
			return true;
		});
		return list;
	}

	/** The ListView inside the pull-to-refresh container. */
	private static ListView results(Activity find) {
		return (ListView) ((ViewGroup) find.findViewById(R.id.listview_search_list)).getChildAt(1);
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.textview_title)).getText().toString();
	}

	/** A finger drag on the result list: dir 1 pulls down from the top, -1 pulls up from the end. */
	private static void pull(Activity find, int dir) {
		View view = find.findViewById(R.id.listview_search_list);
		long t = SystemClock.uptimeMillis();
		float from = dir > 0 ? 50 : 450;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, from + dir * Math.min(i, 2) * 150, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
