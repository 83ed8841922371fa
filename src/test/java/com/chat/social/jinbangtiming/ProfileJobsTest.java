/*
 * Drives three screens reached from the personal centre: profile edit, password change and
 * settings. They run against the test servers that TestServers starts, and each test signs in as
 * the 13800000001 account before and signs out after. Each test clicks a row and uses open to take
 * the intent that the click started from the shadow application, then builds the target screen
 * from that intent, so the started-activity queue has to be empty beforehand. Server-side effects
 * are read back with school, a direct form post, and work that finishes later is awaited with
 * waitFor. The pick, turn and confirm helpers drive the list picker, the date wheels and the
 * yes/no dialogs.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.type;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.common.UniversalListActivity;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.service.JBTMService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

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

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** J18 edit profile, J19 change password, J20 settings: each opened from the personal centre after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * The Robolectric application; its shadow records the started activities and broadcasts that
	 * open, pick and the tests read.
	 */
	private Application app;
	private ServiceController<JBTMService> service;
	/**
	 * Built after sign-in; its rows open each screen under test.
	 */
	private PersonalCenterActivity centre;

	@Before
	public void signIn() throws Exception {
		// The servers must be running before signIn, which talks to them.
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
		service = TestServers.signIn("13800000001", "123456");
		centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// Each call pops one started intent, so the empty loop drains whatever sign-in and the
		// centre's setup started; the first getNextStartedActivity in open then returns the
		// clicked row's intent.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@After
	public void signOut() throws Exception {
		// Uses whichever controller is current, including the one from the teacher sign-in.
		TestServers.signOut(service);
	}

	/** J18: fields from the server; sex, wheels and grade picker; a refusal shows its text; 更新 saves, refreshes the centre, closes. */
	@Test
	public void editProfileWithWheelsAndPicker() throws Exception {
		final UpdateInfoActivity info = open(centre, R.id.layout_update_userinfo, UpdateInfoActivity.class);
		// The fields are filled only after the profile arrives, so the name is awaited before the
		// other fields are read directly.
		waitFor(() -> "小明".equals(text(info, R.id.edittext_name)));
		assertEquals("xiaoming@school.test", text(info, R.id.edittext_email));
		assertEquals("男", text(info, R.id.textview_sex));
		assertEquals("喜欢数学和篮球", text(info, R.id.edittext_self_introduce));
		assertEquals("初一", text(info, R.id.textview_class_grade));
		// The student account hides the subject row; the teacher part below checks the opposite.
		assertEquals(View.GONE, info.findViewById(R.id.layout_lesson_subject).getVisibility());

		info.findViewById(R.id.textview_female).performClick();
		assertEquals("女", text(info, R.id.textview_sex));

		info.findViewById(R.id.layout_select_birthday).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		// turn reads parts 0, 1 and 2 of the dialog's "y-m-d" text, so the three calls set the
		// year, month and day; each call idles 400 ms so the text is current before the next call
		// reads it.
		turn(wheels, com.draranor.module.R.id.wheel_year, 0, 2010);
		turn(wheels, com.draranor.module.R.id.wheel_month, 1, 2);
		turn(wheels, com.draranor.module.R.id.wheel_day, 2, 28);
		// The month has no leading zero, and the screen's separate year, month and day fields
		// carry the same form.
		assertEquals("2010-2-28", ((TextView) wheels.findViewById(com.draranor.module.R.id.textview_date)).getText().toString());
		wheels.findViewById(com.draranor.module.R.id.btn_date_sure).performClick();
		assertFalse(wheels.isShowing());
		// Confirming closes the dialog; the three fields joined with "-" must equal the dialog's
		// text.
		assertEquals("2010-2-28", text(info, R.id.textview_year) + "-" + text(info, R.id.textview_month) + "-" + text(info, R.id.textview_day));

		// The test relies on item 1 of the grade list being 高中.
		pick(info, R.id.textview_class_grade, "选择年级", 1);
		assertEquals("高中", text(info, R.id.textview_class_grade));

		// An empty name is refused with a toast and the screen stays open; waitFor allows the
		// toast to come later.
		type(info, R.id.edittext_name, "");
		info.findViewById(R.id.button_update).performClick();
		waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(info.isFinishing());

		// With a valid name the screen finishes only once the save has gone through.
		type(info, R.id.edittext_name, "小明明");
		info.findViewById(R.id.button_update).performClick();
		waitFor(info::isFinishing);
		assertEquals("已更新", ShadowToast.getTextOfLatestToast());
		// The open centre is not rebuilt, yet its welcome line must come to show the new nickname.
		waitFor(() -> text(centre, R.id.textview_welcome_$_introduce).equals("欢迎回来 ！ 亲爱的小明明同学"));
		// The stored profile of uid 1 is read straight from the school server: sex is "2" after
		// the female choice above, the birthday sits under age_name and the grade under
		// grade_name.
		JSONObject saved = school("/user/userinfo/", "uid", "1").getJSONObject("data");
		assertEquals("2", saved.getString("sex"));
		assertEquals("2010-2-28", saved.getString("age_name"));
		assertEquals("高中", saved.getString("grade_name"));

		// A teacher edits the subject instead of the grade.
		GlobalCacheConfigFunction.saveUserLoginState(false);
		// The login flag is cleared and the service signed out first, and the shadow's broadcast
		// log is emptied so the student session's broadcasts are not left in it.
		TestServers.signOut(service);
		shadowOf(app).clearBroadcastIntents();
		// The teacher account, whose profile is read back below under uid 3.
		service = TestServers.signIn("13900000001", "123456");
		// Same drain as in signIn, so that open sees only the row's intent.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// A new centre is built for the teacher, since the existing one was set up for the
		// student.
		PersonalCenterActivity teachers = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		final UpdateInfoActivity teacher = open(teachers, R.id.layout_update_userinfo, UpdateInfoActivity.class);
		waitFor(() -> "数学".equals(text(teacher, R.id.textview_class_subject)));
		assertEquals(View.GONE, teacher.findViewById(R.id.layout_grade).getVisibility());
		// The test relies on item 2 of the subject list being 英语.
		pick(teacher, R.id.textview_class_subject, "选择学科", 2);
		assertEquals("英语", text(teacher, R.id.textview_class_subject));
		teacher.findViewById(R.id.button_update).performClick();
		waitFor(teacher::isFinishing);
		assertEquals("英语", school("/user/userinfo/", "uid", "3").getJSONObject("data").getString("xueke_name"));
	}

	/** J19: empty fields and a mismatch are caught on the screen, a wrong old password by the server; the new one then signs in. */
	@Test
	public void changePassword() throws Exception {
		final UpdatePwdActivity pwd = open(centre, R.id.layout_update_pwd, UpdatePwdActivity.class);
		// One submit view is reused for every attempt below.
		View submit = pwd.findViewById(R.id.button_sumbit);
		// The local checks come in order (old password empty, new one empty, the two new ones
		// differing); each shows its toast at once, with no wait, and the first two also put an
		// animation on the offending field.
		submit.performClick();
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		assertNotNull(pwd.findViewById(R.id.edittext_old_pwd).getAnimation());
		type(pwd, R.id.edittext_old_pwd, "654321");
		submit.performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		assertNotNull(pwd.findViewById(R.id.edittext_new_pwd).getAnimation());
		type(pwd, R.id.edittext_new_pwd, "abc123");
		type(pwd, R.id.edittext_new_pwd2, "abc124");
		submit.performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		// Once the pair matches, the request reaches the server, which refuses the old password
		// 654321; the toast arrives later and the screen stays open.
		type(pwd, R.id.edittext_new_pwd2, "abc123");
		submit.performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());

		// 123456 is the password that signIn used, so this time the save goes through and the
		// screen closes.
		type(pwd, R.id.edittext_old_pwd, "123456");
		submit.performClick();
		waitFor(pwd::isFinishing);
		assertEquals("已更新", ShadowToast.getTextOfLatestToast());
		// The test takes error "1" from a fresh login with abc123 as the new password being in
		// force.
		assertEquals("1", school("/reg/login.html", "keywords", "13800000001", "password", "abc123").getString("error"));
	}

	/** J20: the notification switch is stored and shown; bind-phone row; 否 does nothing; 是 empties the image cache, then signs out. */
	@Test
	public void settingsSwitchCacheBindPhoneAndSignOut() throws Exception {
		SysSettingActivity settings = open(centre, R.id.layout_setting, SysSettingActivity.class);
		CheckBox box = (CheckBox) settings.findViewById(R.id.checkbox_open_notification);
		// The box starts checked for this account.
		assertTrue(box.isChecked());
		// The click writes the setting at once; a second settings screen opened from the centre
		// shows it unchecked, so the screen reads the stored value when created.
		box.performClick();
		assertFalse(GlobalUserInfoFunction.isOpenNotificationBar());
		assertFalse(((CheckBox) open(centre, R.id.layout_setting, SysSettingActivity.class)
				.findViewById(R.id.checkbox_open_notification)).isChecked());

		// The bind-phone row opens StudentBindPhoneActivity, and the title is read from the screen
		// built with that intent.
		assertEquals("绑定手机号码", text(open(settings, R.id.layout_bind_phone, StudentBindPhoneActivity.class), R.id.textview_title));

		// A file is placed in the image cache directory and dated one minute back; its parent
		// directories are made first, and the assert covers both creating it and setting its date.
		File cached = new File(AppCacheConfig.IMG_CACHE_PATH, "avatar");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile() && cached.setLastModified(System.currentTimeMillis() - 60000));
		// Going by the outcomes, dialog_input_btn2 (否) leaves the file and dialog_input_btn1 (是)
		// deletes it.
		confirm(settings, R.id.layout_clear_app_cache, "清除缓存会增加网络流量，是否清除缓存？", R.id.dialog_input_btn2);
		assertTrue(cached.exists());
		confirm(settings, R.id.layout_clear_app_cache, "清除缓存会增加网络流量，是否清除缓存？", R.id.dialog_input_btn1);
		assertFalse(cached.exists());

		// The same two buttons on the sign-out dialog: btn2 keeps the session even after the main
		// looper has run its pending work.
		confirm(settings, R.id.btn_exit_login, "是否退出", R.id.dialog_input_btn2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GlobalCacheConfigFunction.userIsLogin());
		assertFalse(settings.isFinishing());
		// btn1 clears the login flag before the click returns; the screen finishes later.
		confirm(settings, R.id.btn_exit_login, "是否退出", R.id.dialog_input_btn1);
		assertFalse(GlobalCacheConfigFunction.userIsLogin());
		waitFor(settings::isFinishing);
		// sent starts at 1 to mean "no answer yet"; onSuccess stores 0 and onError stores the
		// error code, and the test expects -1021 because the chat session was signed out along
		// with the app.
		final AtomicInteger sent = new AtomicInteger(1);
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody("还在吗"));
		m.setReceipt("stu13800000002");
		EMChatManager.getInstance().sendMessage(m, new EMCallBack() {
			@Override public void onSuccess() { sent.set(0); }
			@Override public void onError(int code, String message) { sent.set(code); }
			@Override public void onProgress(int progress, String status) {}
		});
		waitFor(() -> sent.get() != 1);
		assertEquals("chat signed out", -1021, sent.get());
	}

	/** Clicks the row, takes the screen it starts and runs it with that intent. */
	private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		// getNextStartedActivity gives null if the click started nothing, and the next line then
		// throws a NullPointerException.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Building from the captured intent keeps its extras for the new screen.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Opens the picker from the field, taps item index and gives its result back to the screen. */
	private void pick(Activity screen, int field, String title, int index) throws Exception {
		screen.findViewById(field).performClick();
		// A one-element array lets the lambda keep the intent it polls for; waitFor retries until
		// the field's click has started the list screen.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		UniversalListActivity list = Robolectric.buildActivity(UniversalListActivity.class, next[0]).setup().get();
		assertEquals(title, text(list, R.id.textview_title));
		// Clicking an item makes the list screen set its result and finish.
		shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(index);
		assertTrue(list.isFinishing());
		// The two activities were built separately, so the list's result code and intent are
		// passed to the screen's onActivityResult by hand.
		shadowOf(screen).receiveResult(next[0], shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** Drags a wheel of the date dialog from the shown value (part of "y-m-d") to the wanted one. */
	private static void turn(Dialog dialog, int wheelId, int part, int to) {
		TextView date = (TextView) dialog.findViewById(com.draranor.module.R.id.textview_date);
		// The current value is read from the dialog's "y-m-d" text, e.g. part 1 of "2010-2-28" is
		// 2.
		int from = Integer.parseInt(date.getText().toString().split("-")[part]);
		View wheel = dialog.findViewById(wheelId);
		// dy = (from − to) × 36 × density; from 2000 to 2010 at density 1 gives −360, an upward
		// drag, and from 28 to 2 gives +936.
		float dy = (from - to) * 36 * wheel.getResources().getDisplayMetrics().density;
		// Down, move and up share time 0, and the move and the up both end at dy.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, dy, 0));
		// Runs the wheel's settling work for 400 ms on the main looper so that the date text is
		// updated before the next read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Clicks the view, checks the confirm dialog's question and presses one of its buttons. */
	private static void confirm(Activity screen, int id, String question, int button) {
		screen.findViewById(id).performClick();
		// The most recently shown dialog is the one that the click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(question, ((TextView) dialog.findViewById(R.id.dialog_input_content_tv)).getText().toString());
		dialog.findViewById(button).performClick();
		// Whichever button is pressed, the dialog must be closed afterwards.
		assertFalse(dialog.isShowing());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** One form post to the school server, as another client would make it. */
	private static JSONObject school(String path, String... namesAndValues) throws Exception {
		// Arguments come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// at i + 1. For example ("keywords", "13800000001", "password", "abc123") gives
		// "keywords=13800000001&password=abc123".
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2)
			form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		// The path's leading slash is cut, so the jbtm.school.url value has to end in "/" for
		// "/user/userinfo/" to join as "…/user/userinfo/".
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jbtm.school.url") + path.substring(1)).openConnection();
		// With output enabled, writing the body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// fastjson parses the reply body as one JSON object.
			return JSON.parseObject(in, JSONObject.class);
		}
	}
}
