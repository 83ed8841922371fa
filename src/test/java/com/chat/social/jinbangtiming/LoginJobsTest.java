/*
 * Tests the login screen as the launcher opens it: what the application set up at start, refused
 * and accepted logins, a relaunch when already signed in, and the account notice dialog. @Before
 * starts the servers and @After signs out through the JBTMService a test started, if any. launch
 * builds UserLoginActivity from the manifest's launcher intent; held reads private fields of the
 * chat SDK replacement by reflection.
 */
package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.chat.social.jinbangtiming.TestServers.type;
import static com.chat.social.jinbangtiming.TestServers.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.application.MyApplication;
import com.chat.social.jinbangtiming.common.ui.SmartMsgDialog;
import com.chat.social.jinbangtiming.config.AppCacheConfig;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.config.GlobalUserInfoFunction;
import com.chat.social.jinbangtiming.constant.URLConstant;
import com.chat.social.jinbangtiming.service.JBTMService;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualevik.chat.core.HuanXinChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SchoolServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.lang.reflect.Field;

/** J1 to J4: launch, log in, stay signed in, ask for one's account name; all from the launcher's intent. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	private Application app;
	/**
	 * Set only by tests that start JBTMService, so signOut knows whether there is a session to
	 * end.
	 */
	private ServiceController<JBTMService> service;

	@Before
	public void servers() throws Exception {
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void signOut() throws Exception {
		if (service != null) TestServers.signOut(service);
	}

	/** J1: the manifest's application set up the image loader and the chat SDK; the form shows the remembered phone. */
	@Test
	public void launchSetsUpAppAndShowsFormWithRememberedPhone() throws Exception {
		assertTrue(app instanceof MyApplication);
		assertEquals(new File(AppCacheConfig.IMG_CACHE_PATH), ImageLoader.getInstance().getDiskCache().getDirectory());
		assertTrue("size-limited disk cache", ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
		assertTrue(new File(AppCacheConfig.IMG_CACHE_PATH).isDirectory());
		// The chat SDK must hold the application object itself as its context.
		assertSame(app, held(EMChat.getInstance(), "context"));
		Object options = EMChatManager.getInstance().getChatOptions();
		// held returns a boxed value, so it is compared with true as an object.
		assertEquals(true, held(options, "notifyInBackground"));
		assertNotNull(held(options, "notifyListener"));
		assertNotNull(held(options, "clickListener"));

		// Saved before launch so the form can fill the phone field from it.
		GlobalCacheConfigFunction.saveLoginPhone("13900000001");
		UserLoginActivity login = launch().get();
		assertFalse(login.isFinishing());
		assertEquals("13900000001", text(login, R.id.edittext_name));
		// The underline is a span on the text, so exactly one UnderlineSpan is expected over the
		// whole label.
		Spanned forget = (Spanned) ((TextView) login.findViewById(R.id.textview_forget_pwd)).getText();
		assertEquals("忘记密码", forget.toString());
		assertEquals(1, forget.getSpans(0, forget.length(), UnderlineSpan.class).length);
	}

	/** J2: empty fields, wrong password and no answer keep the form; the right one saves the account, signs in to chat, opens the main screen. */
	@Test
	public void loginRefusesMistakesThenSavesAccountAndSignsInToChat() throws Exception {
		ActivityController<UserLoginActivity> controller = launch();
		UserLoginActivity login = controller.get();
		View name = login.findViewById(R.id.edittext_name), pwd = login.findViewById(R.id.edittext_pwd);
		// Both fields empty: only the name field shakes, and the password field gets no animation.
		login.findViewById(R.id.button_login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNotNull(name.getAnimation());
		assertNull(pwd.getAnimation());
		type(login, R.id.edittext_name, "13900000002");
		login.findViewById(R.id.button_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNotNull(pwd.getAnimation());

		type(login, R.id.edittext_pwd, "654321");
		login.findViewById(R.id.button_login).performClick();
		// The wrong password is refused only after the server answers, so the toast is waited for.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Server down, then back on the port the app's URLs name.
		SchoolServer.stop();
		login.findViewById(R.id.button_login).performClick();
		waitFor(() -> "登录超时，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// Restarted on the port URLConstant.DOMAIN names, so the app's later requests reach it
		// again.
		SchoolServer.start(new URL(URLConstant.DOMAIN).getPort());
		assertFalse(login.isFinishing());
		// None of the refused attempts marked the user signed in or started the service.
		assertFalse(GlobalCacheConfigFunction.userIsLogin());
		assertNull(shadowOf(app).getNextStartedService());

		type(login, R.id.edittext_pwd, "123456");
		login.findViewById(R.id.button_login).performClick();
		waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(GlobalCacheConfigFunction.userIsLogin());
		assertEquals("13900000002", GlobalCacheConfigFunction.getLoginPhone());
		// The stored chat name and password follow the server's answer for 13900000002: "tea" and
		// "hx" before the phone.
		assertEquals("tea13900000002", GlobalUserInfoFunction.getHuanXinUserName());
		assertEquals("hx13900000002", GlobalUserInfoFunction.getHuanXinUserPWD());
		assertEquals("4", GlobalUserInfoFunction.getUserID());
		assertEquals("李老师", GlobalUserInfoFunction.getUserName());
		assertTrue(GlobalUserInfoFunction.getUserHeaderURL().endsWith("files/face/u4.png"));
		assertEquals("111", GlobalUserInfoFunction.getClassID());
		assertTrue(GlobalCacheConfigFunction.isTeacherMode());
		assertEquals("李老师", JSONObject.parseObject(GlobalCacheConfigFunction.getUserInfoCache()).getJSONObject("data").getString("nickname"));

		// The service start is read only after the screen is torn down, so a start made at any
		// point from login to destroy is seen.
		controller.pause().stop().destroy();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(JBTMService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services itself; this builds one from the recorded
		// intent and delivers the start command with flags 0 and start id 1.
		service = Robolectric.buildService(JBTMService.class, started).create().startCommand(0, 1);
		// Passes once the service has signed the app in to chat.
		waitFor(() -> HuanXinChatManager.isConnected(app));
	}

	/** J3: launched again after a login, the screen starts the service and the main screen and closes without its form. */
	@Test
	public void relaunchAfterLoginOpensMainAtOnce() throws Exception {
		service = TestServers.signIn("13800000001", "123456");
		// Discards the activities signIn started, so the reads below see only what the relaunch
		// starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		UserLoginActivity again = launch().get();
		assertTrue(again.isFinishing());
		assertEquals(JBTMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// Exactly one activity is started on relaunch.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** J4: "获取该账号" shows the server's notice in a message dialog, which its button closes. */
	@Test
	public void accountNameQuestionShowsServerNotice() throws Exception {
		UserLoginActivity login = launch().get();
		login.findViewById(R.id.textview_get_acount).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SmartMsgDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示", text(dialog.findViewById(R.id.titleTV)));
		assertEquals("您的账号为在学校登记的手机号码，初始密码由班主任发放，如有疑问请联系学校教务处。", text(dialog.findViewById(R.id.msgTV)));
		// The dialog's own button closes it.
		dialog.findViewById(R.id.button).performClick();
		assertFalse(dialog.isShowing());

		// a server answering with an empty page: the form stays
		int port = new URL(URLConstant.DOMAIN).getPort();
		SchoolServer.stop();
		// A bare JDK server on the freed port; length -1 sends a 200 with no body.
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		login.findViewById(R.id.textview_get_acount).performClick();
		// Passes once the latest dialog is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		empty.stop(0);
		// The stub is back on the same port for later tests.
		SchoolServer.start(port);
		assertFalse(login.isFinishing());
	}

	/** The launcher's intent from the manifest, given to the activity it names. */
	private ActivityController<UserLoginActivity> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must name the login screen.
		assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserLoginActivity.class, intent).setup();
	}

	/** A value the chat SDK replacement holds for the app. */
	private static Object held(Object holder, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, not its superclasses; setAccessible
		// opens private fields.
		Field f = holder.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(holder);
	}

	private static String text(UserLoginActivity activity, int id) {
		return text(activity.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
