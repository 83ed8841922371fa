package com.chat.social.jinbangtiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.social.jinbangtiming.application.MyApplication;
import com.chat.social.jinbangtiming.config.GlobalCacheConfigFunction;
import com.chat.social.jinbangtiming.service.JBTMService;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.ChatServer;
import stubs.SchoolServer;

/**
 * Starts the school and chat replacements on loopback ports and points the app at them; the steps
 * the job tests share.
 */
public final class TestServers {

	public static ChatServer chat = null;

	/**
	 * Reloads the school server's seed (starting it on first use) and starts a fresh chat server.
	 * Call it before the app's code first reads URLConstant, e.g. in a @Before. The chat client and
	 * MyApplication's database handle live once per JVM: a sign-in and a handle left by an earlier
	 * test are dropped.
	 */
	public static void start() throws Exception {
		System.setProperty("jbtm.school.url", SchoolServer.start(0));
		if (chat != null) {
			chat.stop();
		}
		chat = ChatServer.start(0);
		System.setProperty("jbtm.chat.url", chat.url());
		MyApplication.getDBManager().close();
		signOutChat();
	}

	/** Signs in through the login screen and runs the JBTMService it starts until the chat sign-in is done. */
	public static ServiceController<JBTMService> signIn(String phone, String password) throws Exception {
		ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class).setup();
		type(login.get(), R.id.edittext_name, phone);
		type(login.get(), R.id.edittext_pwd, password);
		login.get().findViewById(R.id.button_login).performClick();
		waitFor(() -> GlobalCacheConfigFunction.userIsLogin());
		login.pause().stop().destroy();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(JBTMService.class.getName(), started.getComponent().getClassName());
		ServiceController<JBTMService> service = Robolectric.buildService(JBTMService.class, started).create().startCommand(0, 1);
		waitFor(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if ("VALUE_LOG_IN_SUCCESS".equals(i.getStringExtra("KEY_LOGIN_STATE"))) return true;
			return false;
		});
		return service;
	}

	/** Stops the service's chat listening and signs the chat client out. */
	public static void signOut(ServiceController<JBTMService> service) throws InterruptedException {
		EMChatManager.getInstance().unregisterEventListener(service.get());
		signOutChat();
		service.destroy();
	}

	private static void signOutChat() throws InterruptedException {
		final CountDownLatch out = new CountDownLatch(1);
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override public void onSuccess() { out.countDown(); }
			@Override public void onError(int code, String message) { out.countDown(); }
			@Override public void onProgress(int progress, String status) {}
		});
		out.await(10, TimeUnit.SECONDS);
	}

	/** One request to the chat server, as another device of an account would make it. */
	public static JSONObject chat(String op, Object... namesAndValues) throws IOException {
		JSONObject req = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2)
			req.put((String) namesAndValues[i], namesAndValues[i + 1]);
		HttpURLConnection c = (HttpURLConnection) new URL(chat.url() + op).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(req.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject answer = JSON.parseObject(in, JSONObject.class);
			assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
			return answer;
		}
	}

	/** Another device, signed in with token, sends a text. */
	public static void sendFrom(String token, String to, String text) throws IOException {
		JSONObject message = new JSONObject();
		message.put("to", to);
		message.put("type", "txt");
		message.put("text", text);
		chat("send", "token", token, "message", message);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Runs the main looper until done, or fails after 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private TestServers() {
	}
}
