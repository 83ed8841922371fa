package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the school server under URLConstant.DOMAIN (login, profiles, grade and subject
 * lists, searches, news, adverts, update check, password recovery). It loads
 * stubs/data/seed.json, keeps changes in memory while it runs, and serves the files its answers
 * point to under /files/. SMS codes go to the console, as an SMS gateway would send them.
 */
public class SchoolServer implements HttpHandler {

	/** Rows per page of every paged list. */
	public static final int PAGE = 5;

	private static final String FIELDS = "uid huanxin_uid huanxin_username nickname face phone sex banji teaching age xueke "
			+ "xueke_name email type address state description reg_time android_nid apple_nid sex_name age_name class_name "
			+ "class_id grade_name grade_id teaching_name teaching_id class_address";
	private static final int[] COLORS = { 0x2E86DE, 0xE67E22, 0x27AE60, 0x8E44AD, 0xC0392B };

	private static SchoolServer running = null;

	private final HttpServer http;
	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, JSONObject> nodes = new HashMap<String, JSONObject>();
	private final Map<String, String> parents = new HashMap<String, String>();
	private JSONObject seed;
	private int uploads = 0;

	private SchoolServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/**
	 * Starts the server on a loopback port (0 = any) and returns its base URL. One server runs per
	 * JVM: a later call keeps it and its address, and reloads the seed data.
	 */
	public static synchronized String start(int port) throws IOException {
		if (running == null) running = new SchoolServer(port);
		running.load();
		return running.base;
	}

	/** Stops the server, as a server that is down; start(port) brings it back on the same port. */
	public static synchronized void stop() {
		if (running != null) running.http.stop(0);
		running = null;
	}

	/** The last SMS code sent to this phone, or null. */
	public static String lastSmsCode(String phone) {
		return running == null ? null : running.codes.get(phone);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("School server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
	}

	private synchronized void load() throws IOException {
		seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/seed.json")), StandardCharsets.UTF_8));
		codes.clear();
		files.clear();
		nodes.clear();
		parents.clear();
		index(seed.getJSONArray("grades"), null);
		int i = 0;
		for (JSONObject u : users()) {
			String name = "face/u" + u.getString("uid") + ".png";
			files.put(name, png(96, 96, COLORS[i++ % COLORS.length]));
			u.put("face", base + "files/" + name);
		}
		for (Object o : seed.getJSONArray("adverts")) {
			JSONObject a = (JSONObject) o;
			byte[] img = png(1080, 600, Integer.parseInt(a.getString("color"), 16));
			// the app strips the size suffix from the advert URL, so both names are served
			files.put("adv/" + a.getString("id") + "_1080x600.png", img);
			files.put("adv/" + a.getString("id") + ".png", img);
		}
		for (Object o : seed.getJSONArray("news")) {
			JSONObject n = (JSONObject) o;
			files.put("news/" + n.getString("id") + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + n.getString("title")
					+ "</title></head><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("date") + "</p><p>"
					+ n.getString("description") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		}
		JSONObject app = seed.getJSONObject("app");
		ByteArrayOutputStream apk = new ByteArrayOutputStream();
		// The update file served as an Android package is a zip holding only version.txt, with no
		// manifest or signature. Android will not install it, so an update flow can fetch it but
		// cannot finish the way it would with a real package.
		try (ZipOutputStream zip = new ZipOutputStream(apk)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(("version " + app.getString("version") + "\n" + app.getString("content")).getBytes(StandardCharsets.UTF_8));
		}
		files.put(app.getString("file"), apk.toByteArray());
	}

	private void index(JSONArray arr, String parent) {
		if (arr == null) return;
		for (Object o : arr) {
			JSONObject n = (JSONObject) o;
			nodes.put(n.getString("c_id"), n);
			if (parent != null) parents.put(n.getString("c_id"), parent);
			index(n.getJSONArray("children"), n.getString("c_id"));
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		// the app's URLs carry a doubled slash (DOMAIN ends with one, the paths start with one), which
		// java.net.URI would read as an authority, so the path is taken from the raw target
		String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/files/")) {
			body = files.get(path.substring(7));
			type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
					: path.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive";
		} else {
			JSONObject answer = answer(path.replaceAll("/$", ""), form(ex));
			body = answer == null ? null : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** Form fields from the query and the url-encoded body; an absent field reads as "". */
	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		String q = ex.getRequestURI().getRawQuery();
		for (String pair : ((q == null ? "" : q) + "&" + new String(b.toByteArray(), StandardCharsets.UTF_8)).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return f;
	}

	private JSONObject answer(String path, Map<String, String> f) {
		JSONObject u;
		String err;
		switch (path) {
		case "/reg/login.html":
			u = user("phone", f.get("keywords"));
			if (u == null) return msg(false, "账号不存在");
			if (!u.getString("password").equals(f.get("password"))) return msg(false, "密码错误");
			JSONObject data = view(u);
			data.put("password", u.getString("huanxin_password"));
			return msg(true, "登录成功").fluentPut("data", data);
		case "/user/userinfo":
			return info(user("uid", f.get("uid")));
		case "/user/huanxin_userinfo":
			return info(user("huanxin_username", f.get("huanxin_name")));
		case "/user/update_user_info":
			u = user("uid", f.get("uid"));
			if (u == null) return msg(false, "用户不存在");
			if (f.get("nickname").isEmpty()) return msg(false, "昵称不能为空");
			for (String k : new String[] { "nickname", "email", "description", "sex" })
				if (f.containsKey(k)) u.put(k, f.get(k));
			// "age" is the chosen birthday (epoch ms), "" when none was chosen; age_name is its date
			if (!f.get("age").isEmpty()) u.put("age_name", f.get("age_name"));
			// a grade or subject picked in the profile; "" when none was picked
			for (String k : new String[] { "grade_id", "xueke" })
				if (!f.get(k).isEmpty()) u.put(k, f.get(k));
			return msg(true, "资料已更新");
		case "/user/update_password":
			u = user("uid", f.get("uid"));
			if (u == null) return msg(false, "用户不存在");
			if (!u.getString("password").equals(f.get("password_old"))) return msg(false, "原密码错误");
			err = newPassword(u, f);
			return msg(err == null, err == null ? "密码已修改" : err);
		case "/user/update_info_face":
			u = user("uid", f.get("uid"));
			if (u == null) return msg(false, "用户不存在");
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(f.get("face_body"));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) return msg(false, "图片数据无效");
			boolean png = img.length > 4 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
			String name = "face/u" + u.getString("uid") + "_" + (++uploads) + (png ? ".png" : ".jpg");
			files.put(name, img);
			u.put("face", base + "files/" + name);
			return msg(true, "头像上传成功").fluentPut("url", u.getString("face"));
		case "/public_system/cat_list":
			return cats(f.get("c_id").isEmpty() ? seed.getJSONArray("grades")
					: nodes.containsKey(f.get("c_id")) ? nodes.get(f.get("c_id")).getJSONArray("children") : null);
		case "/public_system/xueke_list":
			return cats(seed.getJSONArray("subjects"));
		case "/student_search_teacher/index": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject t : users())
				if ("1".equals(t.getString("type")) && t.getJSONArray("classes").contains(f.get("class_id"))) rows.add(view(t));
			return page(rows, f.get("p"));
		}
		case "/teacher_search_student/index": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String key = f.get("keywords").trim();
			for (JSONObject s : users())
				if ("0".equals(s.getString("type")) && under(s.getString("class_id"), f.get("c_id"))
						&& (s.getString("nickname").contains(key) || s.getString("phone").contains(key))) rows.add(view(s));
			return page(rows, f.get("p"));
		}
		case "/news/search_list": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : seed.getJSONArray("news")) {
				JSONObject n = (JSONObject) o;
				if (!n.getString("c_id").equals(f.get("c_id"))) continue;
				rows.add(new JSONObject(true).fluentPut("id", n.getString("id")).fluentPut("title", n.getString("title"))
						.fluentPut("c_id", n.getString("c_id"))
						.fluentPut("add_time", String.valueOf(LocalDate.parse(n.getString("date")).atStartOfDay(ZoneId.of("Asia/Shanghai")).toEpochSecond()))
						.fluentPut("description", n.getString("description"))
						.fluentPut("cat_name", seed.getJSONObject("news_cats").getString(n.getString("c_id")))
						.fluentPut("url", base + "files/news/" + n.getString("id") + ".html").fluentPut("url2", "")
						.fluentPut("add_time_name", n.getString("date")));
			}
			rows.sort((a, b) -> b.getString("add_time_name").compareTo(a.getString("add_time_name")));
			return page(rows, f.get("p"));
		}
		case "/public_adv/advlist": {
			JSONArray rows = new JSONArray();
			for (Object o : seed.getJSONArray("adverts")) {
				JSONObject a = (JSONObject) o;
				if (a.getString("type").equals(f.get("type"))) rows.add(new JSONObject(true).fluentPut("id", a.getString("id"))
						.fluentPut("title", a.getString("title")).fluentPut("images", base + "files/adv/" + a.getString("id") + "_1080x600.png"));
			}
			return msg(true, "").fluentPut("data", rows);
		}
		case "/public/update.html": {
			JSONObject app = seed.getJSONObject("app");
			return msg(true, app.getString("content")).fluentPut("version", app.getIntValue("version"))
					.fluentPut("url", base + "files/" + app.getString("file"));
		}
		case "/reg/get_password_send_sms":
			if (user("phone", f.get("phone")) == null) return msg(false, "该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(f.get("phone"), code);
			System.out.println("[SMS] to " + f.get("phone") + ": 您的验证码是 " + code);
			return msg(true, "验证码已发送");
		case "/reg/check_password_sms":
			boolean ok = !f.get("sms_code").isEmpty() && f.get("sms_code").equals(codes.get(f.get("phone")));
			return msg(ok, ok ? "验证成功" : "验证码错误");
		case "/reg/set_password":
			u = user("phone", f.get("phone"));
			if (u == null) return msg(false, "该手机号未注册");
			if (f.get("sms_code").isEmpty() || !f.get("sms_code").equals(codes.get(f.get("phone")))) return msg(false, "验证码错误");
			err = newPassword(u, f);
			if (err == null) codes.remove(f.get("phone"));
			return msg(err == null, err == null ? "密码已重置，请用新密码登录" : err);
		case "/about/get_username":
			String notice = seed.getString("username_notice");
			return notice == null || notice.isEmpty() ? msg(false, "暂无信息") : msg(true, notice);
		}
		return null;
	}

	private static JSONObject msg(boolean ok, String content) {
		return new JSONObject(true).fluentPut("error", ok ? "1" : "0").fluentPut("content", content);
	}

	private List<JSONObject> users() {
		return seed.getJSONArray("users").toJavaList(JSONObject.class);
	}

	private JSONObject user(String key, String value) {
		for (JSONObject u : users())
			if (!value.isEmpty() && value.equals(u.getString(key))) return u;
		return null;
	}

	private JSONObject info(JSONObject u) {
		return u == null ? msg(false, "用户不存在") : msg(true, "").fluentPut("data", view(u));
	}

	/** Sets the password from password_new / password_conn; returns the refusal, or null. */
	private static String newPassword(JSONObject u, Map<String, String> f) {
		if (f.get("password_new").isEmpty()) return "新密码不能为空";
		if (!f.get("password_new").equals(f.get("password_conn"))) return "两次输入的密码不一致";
		u.put("password", f.get("password_new"));
		return null;
	}

	/** The UserInfo fields of a user; names of class, grade, school and subject come from the seed's lists. */
	private JSONObject view(JSONObject u) {
		JSONObject v = new JSONObject(true);
		for (String k : FIELDS.split(" "))
			v.put(k, u.getString(k) == null ? "" : u.getString(k));
		String cls = u.getString("class_id"), grade = parents.get(cls);
		v.put("banji", cls);
		v.put("class_name", name(cls));
		String shown = u.containsKey("grade_id") ? u.getString("grade_id") : grade; // a picked grade stands first
		v.put("grade_id", shown == null ? "" : shown);
		v.put("grade_name", name(shown));
		v.put("class_address", (name(parents.get(grade)) + " " + name(grade) + " " + name(cls)).trim());
		v.put("sex_name", "1".equals(u.getString("sex")) ? "男" : "2".equals(u.getString("sex")) ? "女" : "保密");
		String age = "";
		try {
			age = String.valueOf(Period.between(LocalDate.parse(v.getString("age_name"), DateTimeFormatter.ofPattern("y-M-d")),
					LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			// no birthday given
		}
		v.put("age", age);
		v.put("teaching", seed.getJSONObject("school").getString("id"));
		v.put("teaching_id", seed.getJSONObject("school").getString("id"));
		v.put("teaching_name", seed.getJSONObject("school").getString("name"));
		for (Object o : seed.getJSONArray("subjects"))
			if (((JSONObject) o).getString("c_id").equals(u.getString("xueke"))) v.put("xueke_name", ((JSONObject) o).getString("cat_name"));
		return v;
	}

	private String name(String id) {
		return id == null || !nodes.containsKey(id) ? "" : nodes.get(id).getString("cat_name");
	}

	/** True when the class lies in the subtree of node c ("" = everywhere). */
	private boolean under(String cls, String c) {
		for (String n = cls; n != null; n = parents.get(n))
			if (c.isEmpty() || n.equals(c)) return true;
		return false;
	}

	private static JSONObject cats(JSONArray arr) {
		JSONArray data = new JSONArray();
		if (arr != null) for (Object o : arr)
			data.add(new JSONObject(true).fluentPut("c_id", ((JSONObject) o).getString("c_id")).fluentPut("cat_name", ((JSONObject) o).getString("cat_name")));
		return msg(true, "").fluentPut("data", data);
	}

	/** Page p (from 1) of the rows, with the pager the app reads: downRow is the next page, capped at the last. */
	private static JSONObject page(List<JSONObject> rows, String p) {
		int now = 1;
		try {
			now = Math.max(1, Integer.parseInt(p.trim()));
		} catch (NumberFormatException e) {
			// first page
		}
		int count = rows.size(), total = (count + PAGE - 1) / PAGE, first = (now - 1) * PAGE;
		JSONArray list = new JSONArray();
		list.addAll(rows.subList(Math.min(first, count), Math.min(first + PAGE, count)));
		JSONObject pager = new JSONObject(true).fluentPut("nowPage", now).fluentPut("upRow", Math.max(now - 1, 1))
				.fluentPut("downRow", Math.min(now + 1, Math.max(total, 1))).fluentPut("totalPages", total)
				.fluentPut("count", count).fluentPut("listRow", PAGE).fluentPut("firstRow", first);
		return msg(true, "").fluentPut("datalist", list).fluentPut("pager", pager);
	}

	/** A plain image: the colour, with a lighter band across its lower third. */
	private static byte[] png(int w, int h, int rgb) throws IOException {
		int[] px = new int[w * h];
		Arrays.fill(px, rgb);
		Arrays.fill(px, w * h * 2 / 3, w * h, (rgb >> 1 & 0x7F7F7F) + 0x808080);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
