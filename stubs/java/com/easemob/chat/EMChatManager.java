/*
 * Imitates the chat SDK's chat manager with in-memory state only. The library works through its
 * hosted service and keeps messages in a local database. This stub reaches just the HTTP server
 * named by jbtm.chat.url, so conversations last only from sign-in until reset or a change of user.
 */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the chat SDK's chat manager. It posts JSON to the chat server (stubs.ChatServer)
 * at the address in the system property jbtm.chat.url; network failures give -1001 (address not
 * set), -1002 (unknown host), -1003 (cannot connect) or -1004 (timeout). Sign-in, sign-out and
 * sending run in turn on one worker thread that also calls the EMCallBack. After sign-in a
 * receiving thread long-polls the server, adds each message to its EMConversation, raises
 * EventNewMessage to the listeners registered for it and, with the background notification on
 * and no screen of the app shown, posts a notification built from the options' listeners.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private static final int NOTIFICATION_ID = 0x3e3;
	private final EMChatOptions options = new EMChatOptions();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> daemon(r, "chat-worker"));
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final Set<String> notifiedFrom = new HashSet<String>();
	private int notifiedCount;
	volatile String user, token;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void login(final String user, final String pwd, final EMCallBack callback) {
		worker.execute(() -> {
			try {
				String old = take(token);
				if (old != null)
					try {
						post("logout", "token", old);
					} catch (EaseMobException gone) {
						// the old session's server may be gone; the new sign-in goes on
					}
				String fresh = post("login", "user", user, "pwd", pwd).getString("token");
				if (!user.equals(this.user))
					synchronized (conversations) {
						conversations.clear();
					}
				this.user = user;
				token = fresh;
				receive(fresh);
				callback.onSuccess();
			} catch (EaseMobException e) {
				callback.onError(e.getErrorCode(), e.getMessage());
			}
		});
	}

	public void logout(final EMCallBack callback) {
		worker.execute(() -> {
			try {
				String old = take(token);
				if (old != null)
					post("logout", "token", old);
				callback.onSuccess();
			} catch (EaseMobException e) {
				callback.onError(e.getErrorCode(), e.getMessage());
			}
		});
	}

	public void createAccountOnServer(String user, String pwd) throws EaseMobException {
		post("register", "user", user, "pwd", pwd);
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		worker.execute(() -> {
			try {
				JSONObject m = new JSONObject();
				m.put("to", message.to);
				// Only a text body's content is sent; an image body goes out as type img with no
				// image, whereas the library uploads the image file.
				m.put("type", message.body instanceof TextMessageBody ? "txt" : message.body instanceof ImageMessageBody ? "img" : "other");
				if (message.body instanceof TextMessageBody)
					m.put("text", ((TextMessageBody) message.body).getMessage());
				JSONObject sent = post("send", "token", token, "message", m);
				message.chatType = EMMessage.ChatType.valueOf(sent.getString("chatType"));
				message.time = sent.getLongValue("time");
				conversation(message.to).add(message);
				callback.onSuccess();
			} catch (EaseMobException e) {
				callback.onError(e.getErrorCode(), e.getMessage());
			}
		});
	}

	/** Conversations are kept in memory from sign-in on (a new account starts with none): nothing to load. */
	public void loadAllConversations() {
	}

	public EMConversation getConversation(String name) {
		return conversation(name);
	}

	public EMConversation getConversation(String name, boolean isGroup) {
		return conversation(name);
	}

	public void resetAllUnreadMsgCount() {
		synchronized (conversations) {
			for (EMConversation c : conversations.values())
				c.resetUnreadMsgCount();
		}
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Drops the session (its receiving thread ends), the listeners and the conversations of an earlier init. */
	void reset() {
		token = null;
		user = null;
		eventListeners.clear();
		connectionListeners.clear();
		synchronized (conversations) {
			conversations.clear();
		}
	}

	private EMConversation conversation(String name) {
		synchronized (conversations) {
			EMConversation c = conversations.get(name);
			if (c == null)
				conversations.put(name, c = new EMConversation());
			return c;
		}
	}

	/** Ends the session held now if it is the given one; returns it (null when none or replaced). */
	private synchronized String take(String mine) {
		if (mine == null || !mine.equals(token))
			return null;
		token = null;
		return mine;
	}

	private void receive(final String mine) {
		daemon(() -> {
			boolean connected = true;
			while (mine.equals(token)) {
				try {
					JSONArray list = post("poll", "token", mine).getJSONArray("messages");
					if (!connected)
						for (EMConnectionListener l : connectionListeners)
							l.onConnected();
					connected = true;
					for (int i = 0; i < list.size(); i++)
						deliver(list.getJSONObject(i));
				} catch (EaseMobException e) {
					int code = e.getErrorCode();
					boolean ended = (code == -1014 || code == -1021) && take(mine) != null;
					if (ended || connected && mine.equals(token))
						for (EMConnectionListener l : connectionListeners)
							l.onDisconnected(code);
					if (!mine.equals(token))
						return;
					connected = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException x) {
						return;
					}
				}
			}
		}, "chat-receiver").start();
	}

	private void deliver(JSONObject m) {
		EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE);
		message.from = m.getString("from");
		message.to = m.getString("to");
		message.time = m.getLongValue("time");
		message.chatType = EMMessage.ChatType.valueOf(m.getString("chatType"));
		String type = m.getString("type");
		message.body = "txt".equals(type) ? new TextMessageBody(m.getString("text"))
				: "img".equals(type) ? new ImageMessageBody() : new MessageBody();
		conversation(message.chatType == EMMessage.ChatType.GroupChat ? message.to : message.from).add(message);
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : eventListeners.entrySet())
			if (e.getValue().contains(EMNotifierEvent.Event.EventNewMessage))
				e.getKey().onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		notifyInBackground(message);
	}

	private void notifyInBackground(EMMessage message) {
		Context context = EMChat.getInstance().context;
		OnMessageNotifyListener texts = options.notifyListener;
		if (!options.notifyInBackground || context == null || EMChat.getInstance().shown > 0 || texts == null)
			return;
		int users, count;
		synchronized (notifiedFrom) {
			notifiedFrom.add(message.from);
			users = notifiedFrom.size();
			count = ++notifiedCount;
		}
		Notification.Builder b = new Notification.Builder(context).setSmallIcon(texts.onSetSmallIcon(message))
				.setContentTitle(texts.onSetNotificationTitle(message))
				.setContentText(texts.onLatestMessageNotify(message, users, count))
				.setTicker(texts.onNewMessageNotify(message)).setAutoCancel(true);
		if (options.noticeBySound)
			b.setDefaults(Notification.DEFAULT_SOUND);
		if (options.clickListener != null) {
			Intent intent = options.clickListener.onNotificationClick(message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			b.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, b.build());
	}

	/** A screen of the app was shown: the next background notification counts afresh. */
	void clearNotified() {
		synchronized (notifiedFrom) {
			notifiedFrom.clear();
			notifiedCount = 0;
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** One request to the chat server: pairs of name and value in, the answer out, or its error. */
	static JSONObject post(String op, Object... namesAndValues) throws EaseMobException {
		String base = System.getProperty("jbtm.chat.url");
		if (base == null || base.isEmpty())
			throw new EaseMobException(-1001, "chat server address (jbtm.chat.url) is not set");
		JSONObject req = new JSONObject();
		for (int i = 0; i < namesAndValues.length; i += 2)
			req.put((String) namesAndValues[i], namesAndValues[i + 1]);
		JSONObject answer;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(new URL(base), op).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(40000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(req.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				answer = JSON.parseObject(in, JSONObject.class);
			}
		} catch (UnknownHostException e) {
			throw new EaseMobException(-1002, "unknown chat server host: " + e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new EaseMobException(-1004, "chat server timed out");
		} catch (IOException e) {
			throw new EaseMobException(-1003, "cannot reach the chat server: " + e);
		}
		if (answer.getIntValue("code") != 0)
			throw new EaseMobException(answer.getIntValue("code"), answer.getString("msg"));
		return answer;
	}
}
