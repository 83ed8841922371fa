/*
 * Unlike the hosted chat service, this server listens only on the loopback address, so only
 * programs on the same machine can reach it. Registered accounts, sessions, queued messages and
 * groups live only in its memory and are gone after stop or a restart.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the chat SDK's cloud service: accounts, sign-in sessions, one-to-one and group
 * messages (queued per recipient until its next poll), and groups with an owner. The client in
 * com.easemob.* posts JSON to http://127.0.0.1:PORT/&lt;op&gt; and gets {"code":0,...} or
 * {"code":&lt;negative&gt;,"msg":...}. Accounts are those of the seed file (system property
 * jbtm.chat.seed, default stubs/data/seed.json from the working directory) plus registered ones.
 * Run alone: java stubs.ChatServer [port].
 */
public class ChatServer {
	public static final int INVALID_PASSWORD = -1005, CONFLICT = -1014, USER_EXISTS = -1015,
			NOT_SIGNED_IN = -1021, NO_SUCH_USER = -1030, NO_SUCH_GROUP = -1031, NOT_OWNER = -1032,
			NOT_MEMBER = -1033;
	private static final long POLL_MILLIS = 20000;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>(); // token -> user
	private final Map<String, String> current = new HashMap<String, String>(); // user -> token
	private final Set<String> replaced = new HashSet<String>(); // tokens signed in elsewhere
	private final Map<String, List<JSONObject>> queues = new HashMap<String, List<JSONObject>>();
	private final Map<String, Group> groups = new HashMap<String, Group>();
	private long nextId = 1000;

	private static class Group {
		String name, desc, owner;
		Set<String> members = new LinkedHashSet<String>();
	}

	private static class Refused extends Exception {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private ChatServer(int port) throws IOException {
		String seed = System.getProperty("jbtm.chat.seed", "stubs/data/seed.json");
		JSONObject data;
		try (InputStream in = Files.newInputStream(Paths.get(seed))) {
			data = JSON.parseObject(in, JSONObject.class);
		}
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			JSONObject u = users.getJSONObject(i);
			passwords.put(u.getString("huanxin_username"), u.getString("huanxin_password"));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on a loopback port (0 = any free one). */
	public static ChatServer start(int port) throws IOException {
		return new ChatServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to put in the client's system property jbtm.chat.url. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("chat server at " + server.url() + " (set -Djbtm.chat.url=" + server.url() + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject out;
		try (InputStream in = ex.getRequestBody()) {
			JSONObject req = JSON.parseObject(in, JSONObject.class);
			out = answer(ex.getRequestURI().getPath().substring(1), req);
			out.put("code", 0);
		} catch (Refused r) {
			out = new JSONObject();
			out.put("code", r.code);
			out.put("msg", r.getMessage());
		} catch (InterruptedException e) {
			out = new JSONObject();
			out.put("code", NOT_SIGNED_IN);
			out.put("msg", "server stopping");
		}
		byte[] body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private synchronized JSONObject answer(String op, JSONObject req) throws Refused, InterruptedException {
		JSONObject out = new JSONObject();
		String user = req.getString("user"), pwd = req.getString("pwd");
		switch (op) {
		case "register":
			if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty())
				throw new Refused(INVALID_PASSWORD, "user name and password are required");
			if (passwords.containsKey(user))
				throw new Refused(USER_EXISTS, "user " + user + " already exists");
			passwords.put(user, pwd);
			return out;
		case "login":
			if (pwd == null || !pwd.equals(passwords.get(user)))
				throw new Refused(INVALID_PASSWORD, "invalid user name or password");
			String old = current.remove(user);
			if (old != null && sessions.remove(old) != null)
				replaced.add(old);
			String token = UUID.randomUUID().toString();
			sessions.put(token, user);
			current.put(user, token);
			notifyAll();
			out.put("token", token);
			return out;
		}
		String token = req.getString("token");
		if (replaced.remove(token))
			throw new Refused(CONFLICT, "signed in on another device");
		String me = sessions.get(token);
		if (me == null)
			throw new Refused(NOT_SIGNED_IN, "not signed in");
		String groupId = req.getString("group");
		Group g = groups.get(groupId);
		switch (op) {
		case "logout":
			sessions.remove(token);
			current.remove(me);
			notifyAll();
			return out;
		case "poll":
			long end = System.currentTimeMillis() + POLL_MILLIS;
			while (queue(me).isEmpty() && token.equals(current.get(me)) && System.currentTimeMillis() < end)
				wait(Math.max(1, end - System.currentTimeMillis()));
			if (!token.equals(current.get(me)))
				return answer(op, req); // signed out or replaced meanwhile
			out.put("messages", new JSONArray(new ArrayList<Object>(queue(me))));
			queue(me).clear();
			return out;
		case "send":
			JSONObject msg = req.getJSONObject("message");
			String to = msg.getString("to");
			msg.put("from", me);
			msg.put("time", System.currentTimeMillis());
			Group target = groups.get(to);
			if (target != null) {
				if (!target.members.contains(me))
					throw new Refused(NOT_MEMBER, "not a member of group " + to);
				// Here the server picks group or one-to-one by whether the recipient id names a
				// group. With the chat SDK, the sender marks a group message itself by setting its
				// chat type to GroupChat.
				msg.put("chatType", "GroupChat");
				for (String m : target.members)
					if (!m.equals(me))
						queue(m).add(msg);
			} else {
				if (!passwords.containsKey(to))
					throw new Refused(NO_SUCH_USER, "no user " + to);
				msg.put("chatType", "Chat");
				queue(to).add(msg);
			}
			notifyAll();
			out.put("chatType", msg.getString("chatType"));
			out.put("time", msg.getLongValue("time"));
			return out;
		case "createGroup":
			g = new Group();
			g.name = req.getString("name");
			g.desc = req.getString("desc");
			g.owner = me;
			g.members.add(me);
			if (req.getJSONArray("members") != null)
				for (Object m : req.getJSONArray("members"))
					g.members.add(m.toString());
			groupId = String.valueOf(++nextId);
			groups.put(groupId, g);
			out.put("group", groupId);
			return out;
		}
		if (g == null)
			throw new Refused(NO_SUCH_GROUP, "no group " + groupId);
		switch (op) {
		case "joinGroup":
			g.members.add(me);
			return out;
		case "exitGroup":
			if (me.equals(g.owner))
				throw new Refused(NOT_OWNER, "the owner cannot leave, only delete group " + groupId);
			if (!g.members.remove(me))
				throw new Refused(NOT_MEMBER, "not a member of group " + groupId);
			return out;
		}
		if (!me.equals(g.owner))
			throw new Refused(NOT_OWNER, "only the owner may do this in group " + groupId);
		switch (op) {
		case "removeMember":
			if (user == null || user.equals(me) || !g.members.remove(user))
				throw new Refused(NOT_MEMBER, user + " is not a removable member of group " + groupId);
			return out;
		case "deleteGroup":
			groups.remove(groupId);
			return out;
		}
		throw new Refused(NOT_SIGNED_IN, "unknown operation " + op);
	}

	private List<JSONObject> queue(String user) {
		List<JSONObject> q = queues.get(user);
		if (q == null)
			queues.put(user, q = new ArrayList<JSONObject>());
		return q;
	}
}
