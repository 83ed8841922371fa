/*
 * Covers one-to-one chat messages from account B to the signed-in account A: the session row kept
 * in the local table, notifications, the conversations list, behaviour when the school server is
 * down or the service is recreated, and the forced sign-out when A signs in elsewhere. Each test
 * signs A in through TestServers, logs B into the chat test server for a token, and sends as B
 * through sendFrom. Messages are handled asynchronously, so the assertions wait with waitFor on
 * the session row read by row, on the list adapter or on recorded broadcasts.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.chat;
import static com.chat.social.jinbangtiming.TestServers.sendFrom;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.TableConstant;
import com.chat.social.jinbangtiming.constant.TableFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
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

import stubs.SchoolServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** J13, J14, J15, J21: incoming one-to-one messages, the session table, conversations and a sign-in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {
	/**
	 * A and B are chat user names; B_FACE_END is the ending that B's stored avatar URL must have,
	 * checked without its host part.
	 */
	private static final String A = "stu13800000001", B = "stu13800000002", B_FACE_END = "files/face/u2.png";
	private Application app;
	private ServiceController<JBTMService> service;
	/**
	 * Every sendFromB call uses this token.
	 */
	private String bToken;

	@Before
	public void signIn() throws Exception {
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
		service = TestServers.signIn("13800000001", "123456");
		// B logs into the chat server with its own password just to get a token; A's session comes
		// from TestServers.signIn.
		bToken = chat("login", "user", B, "pwd", "hx13800000002").getString("token");
		// Clears the activities started by sign-in, so later getNextStartedActivity calls see only
		// the ones the test causes.
		drainStartedActivities();
	}

	@After
	public void signOut() throws Exception {
		TestServers.signOut(service);
	}

	/** J13 and J14: the row gets summary, unread count and the sender's profile; the notification opens that chat. */
	@Test
	public void messageAddsSessionWithProfileAndNotifies() throws Exception {
		sendFromB("你好");
		// The nickname appears only after the sender's profile fetch has finished, so it is
		// awaited before the other columns are read.
		waitFor(() -> "小红".equals(row(TableConstant.TF_SESSION_BELONG_NAME)));
		assertEquals("你好", row(TableConstant.TF_SESSION_DESCRIBE));
		assertEquals("1", row(TableConstant.TF_SESSION_NO_READ_COUNT));
		assertEquals("2班", row(TableConstant.TF_SESSION_BASIC_INFO));
		assertTrue(row(TableConstant.TF_SESSION_HEADER).endsWith(B_FACE_END));

		sendFromB("在吗");
		// The notification under id -1 is polled until its text carries the count 2, which shows
		// it follows the unread count.
		waitFor(() -> {
			Notification posted = shadowOf(notifications()).getNotification(-1);
			return posted != null && "小红给你发送了2条消息  ， 点击查看".equals(shadowOf(posted).getContentText().toString());
		});
		assertEquals("2", row(TableConstant.TF_SESSION_NO_READ_COUNT));
		Notification n = shadowOf(notifications()).getNotification(-1);

		// getSavedIntent gives the intent held in the PendingIntent; building HolderViewActivity
		// from it reproduces the tap, and that screen finishes at once after starting the chat.
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		Activity holder = Robolectric.buildActivity(HolderViewActivity.class, tapped).setup().get();
		assertTrue(holder.isFinishing());
		assertChatOpenedWithB();

		// Turned off in the settings screen: messages still count, but post no notification (messages
		// are handled one after another, so when the fourth is counted the third is done).
		notifications().cancelAll();
		// Clicking the checked box on a fresh settings screen turns notifications off, as in
		// ProfileJobsTest.
		Robolectric.buildActivity(SysSettingActivity.class).setup().get().findViewById(R.id.checkbox_open_notification).performClick();
		sendFromB("收到吗");
		sendFromB("好的");
		// Waiting for an unread count of 4 means both messages have been handled.
		waitFor(() -> "4".equals(row(TableConstant.TF_SESSION_NO_READ_COUNT)));
		assertNull(shadowOf(notifications()).getNotification(-1));
	}

	/** J15: opened from the personal centre, the list shows the new session, its badge follows, a tap opens the chat. */
	@Test
	public void conversationsListFollowsMessagesAndOpensChat() throws Exception {
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.layout_manage_conversation).performClick();
		// The conversations row queues the list screen's intent, and the screen is built from it.
		Intent open = shadowOf(app).getNextStartedActivity();
		ChatSessionListActivity screen = Robolectric.buildActivity(ChatSessionListActivity.class, open).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listview_chat_session);
		assertEquals(0, list.getCount());

		sendFromB("你好");
		// The open list must pick up the new session by itself; text reads row 0 through the
		// adapter.
		waitFor(() -> list.getCount() == 1 && "小红".equals(text(list, R.id.textview_name)));
		assertEquals("你好", text(list, R.id.textview_personality));
		assertEquals("1", text(list, R.id.textview_no_read_amount));

		sendFromB("在吗");
		waitFor(() -> "2".equals(text(list, R.id.textview_no_read_amount)));
		assertEquals("在吗", text(list, R.id.textview_personality));
		// The second message updates the existing row instead of adding one.
		assertEquals(1, list.getCount());

		shadowOf(list).performItemClick(0);
		assertChatOpenedWithB();
	}

	/** J13 with the school server down: the sender's profile fetch fails once and its row is done, not asked for again and again. */
	@Test
	public void failedProfileFetchMarksRowDone() throws Exception {
		// With the school server stopped, the sender's profile fetch fails; finally restarts it on
		// URLConstant.DOMAIN's port so that later tests find it.
		SchoolServer.stop();
		try {
			sendFromB("你好");
			// The info-complete column turns "1" even though the fetch failed.
			waitFor(() -> "1".equals(row(TableConstant.TF_SESSION_INFO_COMPLETE)));
		} finally {
			SchoolServer.start(new URL(URLConstant.DOMAIN).getPort());
		}
	}

	/** J13 with the service made anew: each message is handled once (messages are handled one after another). */
	@Test
	public void recreatedServiceHandlesEachMessageOnce() throws Exception {
		// The controller from signIn is destroyed and replaced, and the new one is kept so that
		// @After tears down the live service.
		service.destroy();
		service = Robolectric.buildService(JBTMService.class).create();
		sendFromB("一");
		sendFromB("二");
		// Once "二" has been described, "一" has been handled; exactly one broadcast for "一" shows
		// that it was not handled twice.
		waitFor(() -> described("二") > 0);
		assertEquals(1, described("一"));
	}

	/**
	 * Counts ACTION_UPDATE_DESCRIBE broadcasts whose KEY_DESCRIBE_VALUE equals text; the shadow
	 * keeps every broadcast sent during the test, so repeats are counted too.
	 */
	private int described(String text) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("ACTION_UPDATE_DESCRIBE".equals(i.getAction()) && text.equals(i.getStringExtra("KEY_DESCRIBE_VALUE"))) n++;
		return n;
	}

	/** J21: the same account signs in elsewhere; the login screen opens once, with its dialog, and both screens close. */
	@Test
	public void signInElsewhereOpensLoginOnceWithDialog() throws Exception {
		// screens already gone are no longer told
		Activity closedTabs = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		Activity closedTitled = Robolectric.buildActivity(UpdatePwdActivity.class).setup().destroy().get();
		// Two live screens of the same two kinds as the destroyed ones; both must finish.
		Activity first = Robolectric.buildActivity(ChatSessionListActivity.class).setup().get();
		Activity second = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		// A logs into the chat server again with its own credentials; this is the sign-in
		// elsewhere.
		chat("login", "user", A, "pwd", "hx13800000001");
		waitFor(() -> first.isFinishing() && second.isFinishing());
		assertFalse(closedTabs.isFinishing() || closedTitled.isFinishing());

		// Both live screens react, yet exactly one login screen is started.
		List<Intent> logins = drainStartedActivities();
		assertEquals(1, logins.size());
		assertEquals(UserLoginActivity.class.getName(), logins.get(0).getComponent().getClassName());
		assertFalse(GlobalCacheConfigFunction.userIsLogin());
		// The login flag is cleared but the phone number is kept.
		assertEquals("13800000001", GlobalCacheConfigFunction.getLoginPhone());

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, logins.get(0)).setup().get();
		// Running the main looper's pending work lets the login screen show its dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的账号在另一台设备上登录，是否重新重新登陆？",
				((TextView) dialog.findViewById(R.id.dialog_input_content_tv)).getText().toString());
	}

	private void assertChatOpenedWithB() {
		// The next started activity must be the chat screen, with B's user id, nickname and avatar
		// as extras.
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatCoreActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(B, chat.getStringExtra("userId"));
		assertEquals("小红", chat.getStringExtra("KEY_CHAT_NICKNAME"));
		assertTrue(chat.getStringExtra("KEY_CHAT_HEADER").endsWith(B_FACE_END));
	}

	private List<Intent> drainStartedActivities() {
		List<Intent> all = new ArrayList<Intent>();
		// Each call pops one intent, so looping until null returns all of them in start order and
		// leaves the queue empty.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			all.add(i);
		return all;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A column of the signed-in account's session with B, as text (null without a row). */
	private static String row(String column) {
		// The query uses A's chat user name and B; only the first row is read, and the finally
		// block closes the cursor on every path.
		Cursor c = TableFunction.getSessionListOfOne(GlobalUserInfoFunction.getHuanXinUserName(), B);
		try {
			return c.moveToNext() ? c.getString(c.getColumnIndex(column)) : null;
		} finally {
			c.close();
		}
	}

	private static String text(ListView list, int id) {
		// A fresh view for row 0 is built from the adapter, so it reflects the adapter's current
		// data; a text view that is not visible reads as null.
		View row = list.getAdapter().getView(0, null, list);
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private void sendFromB(String text) throws Exception {
		// Sends text to A with B's token.
		sendFrom(bToken, A, text);
	}
}
