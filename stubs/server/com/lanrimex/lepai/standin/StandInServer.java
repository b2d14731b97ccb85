/*
 * Stand-in backend (tests and the start example only; never part of the app): a small working
 * replacement of the app's own HTTP servers. stubs/hosts points the app's host names at 127.0.0.1,
 * where this answers on port 80 and, for the https:// URLs of www.photoshare.example, on 443 (key store target/keystore.jks,
 * made by the build with keytool). It keeps its state in memory and computes every reply from the
 * request and that state; the endpoints and their fields follow the first commit's callers.
 * ensureStarted() starts it once per JVM; loadSeed(path) adds users and photos from a JSON file.
 */
package com.lanrimex.lepai.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	static final String HOST = "http://www.photoshare.example";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static boolean started;

	/** A user, made by Register.php (or the seed) and found again by Login.php. */
	static final class User {
		String uid, nick, sex = "1", abs = "", from, appid, token, birth = "";
		boolean pmClosed;
		final List<String> blocked = new ArrayList<>();
	}

	/** A photo (doc_id, mid) made by an AddAvatar.php upload or the seed, with its voice/video. */
	static final class Photo {
		long doc;
		String mid, uid, abs = "", tags = "";
		long time;
		int clicks;
		byte[] image, media;
		final List<String> kisses = new ArrayList<>();
	}

	/** A comment on a photo, or a reply to another comment (touid, torid). */
	static final class Reply {
		long rid, doc, time;
		String mid, uid, text, touid = "", torid = "";
		boolean deleted;
	}

	/** A private message; hidden lists whoever deleted it from their side. */
	static final class Pm {
		long rid, time;
		String uid, touid, text;
		final List<String> hidden = new ArrayList<>();
	}

	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<Long, Photo> photos = new LinkedHashMap<>();
	static final List<Reply> replies = new ArrayList<>();
	static final List<Pm> pms = new ArrayList<>();
	/** follow edges {follower, followed} and profile visits {visitor, host}, oldest first */
	static final List<String[]> follows = new ArrayList<>(), visits = new ArrayList<>();
	static final List<Map<String, String>> feedback = new ArrayList<>(), reports = new ArrayList<>();
	static final List<JsonElement> logs = new ArrayList<>();
	/** Host and path of each request that carried a token over plain HTTP. */
	static final List<String> plainTokens = new ArrayList<>();
	static long nextDoc = 1001, nextRid = 1;
	/** what get_force_voice.php and GetDefaultMsgTag.php hand out */
	static int forceVoice, defaultTag;

	// the version Getversion.php offers; buildId 0 means none
	static int buildId = 1;
	static String versionName = "1.0", versionNote = "", forceFlag = "0";
	static final Map<Integer, byte[]> apks = new HashMap<>();

	/** Starts the server once per JVM; fails with a clear message when port 80 or 443 is taken. */
	public static void ensureStarted() {
		call("start");
	}

	/**
	 * Adds the users and photos of a seed file (default stubs/server/seed.json): {"users": [{nickname,
	 * sex, abs, loginfrom, appid, token}], "photos": [{uid (the owner's nickname), abs, tags, hours_ago}]}.
	 */
	public static void loadSeed(String path) {
		call("seed", path == null ? "stubs/server/seed.json" : path);
	}

	/** Sets the version that Getversion.php offers (buildId 0: no version on offer). */
	public static void holdVersion(int buildId, String name, String note, boolean force) {
		call("version", buildId, name, note, force);
	}

	/**
	 * Runs an operation on the one server of the JVM. Robolectric loads test classes again in each
	 * sandbox, so calls from there go to this class as the system class loader holds it.
	 */
	public static Object call(String op, Object... a) {
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		if (StandInServer.class.getClassLoader() != sys) {
			try {
				return Class.forName(StandInServer.class.getName(), true, sys)
						.getMethod("call", String.class, Object[].class).invoke(null, op, a);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
						: new IllegalStateException(e.getCause());
			} catch (ClassNotFoundException e) {
				// not on the system class path: this class loader's copy is the server
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		synchronized (StandInServer.class) {
			switch (op) {
			case "start":
				start();
				break;
			case "seed":
				seed((String) a[0]);
				break;
			case "forceVoice": // what get_force_voice.php hands out
				forceVoice = (Integer) a[0];
				break;
			case "defaultTag": // what GetDefaultMsgTag.php hands out
				defaultTag = (Integer) a[0];
				break;
			case "logs": // the log uploads received so far, as a JSON array
				return GSON.toJson(logs);
			case "plainTokens": // host and path of each request that carried a token over plain HTTP
				return GSON.toJson(plainTokens);
			case "user": // a user's nickname, sex and sign-in account as JSON, or null
				User u = users.get((String) a[0]);
				return u == null ? null : GSON.toJson(m("nickname", u.nick, "sex", u.sex, "loginfrom", u.from, "appid", u.appid));
			case "feedback": // the feedback received so far, as a JSON array
				return GSON.toJson(feedback);
			case "photos": // a user's photos as a JSON array: text, image and voice sizes
				List<Map<String, Object>> own = new ArrayList<>();
				photos.values().stream().filter(ph -> ph.uid.equals(a[0])).forEach(ph -> own.add(m("abs", ph.abs,
						"image", ph.image == null ? 0 : ph.image.length, "media", ph.media == null ? 0 : ph.media.length)));
				return GSON.toJson(own);
			case "version":
				buildId = (Integer) a[0];
				versionName = (String) a[1];
				versionNote = (String) a[2];
				forceFlag = (Boolean) a[3] ? "1" : "0";
				apks.clear();
				break;
			default:
				throw new IllegalArgumentException(op);
			}
		}
		return null;
	}

	private static void start() {
		if (started) {
			return;
		}
		HttpServer http = null;
		int port = 80;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			port = 443;
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StandInServer::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stand-in server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			started = true;
		} catch (BindException e) {
			if (http != null) {
				http.stop(0);
			}
			throw new IllegalStateException("Stand-in server: port " + port + " on 127.0.0.1 is taken, most"
					+ " likely by another test run's stand-in server. Only one process can bind 80/443 at a"
					+ " time: wait for that run to end (or stop it) and run again.", e);
		} catch (Exception e) {
			if (http != null) {
				http.stop(0);
			}
			throw new IllegalStateException("Stand-in server could not start: " + e, e);
		}
	}

	private static void seed(String path) {
		JsonObject root;
		try {
			root = JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Stand-in server: cannot read seed " + path, e);
		}
		for (JsonElement e : root.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(str(o, "nickname"), str(o, "loginfrom"), str(o, "appid"), str(o, "token"));
			u.sex = str(o, "sex");
			u.abs = str(o, "abs");
		}
		for (JsonElement e : root.getAsJsonArray("photos")) {
			JsonObject o = e.getAsJsonObject();
			Photo ph = newPhoto(str(o, "uid"), str(o, "abs"), null, null);
			ph.tags = str(o, "tags");
			ph.time -= o.get("hours_ago").getAsLong() * 3600;
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** A user keyed by the name it registered with: the app reads the user field as both id and name. */
	static User newUser(String name, String from, String appid, String token) {
		User u = new User();
		u.uid = name;
		u.from = from;
		u.appid = appid;
		u.token = token;
		u.nick = name;
		users.put(u.uid, u);
		return u;
	}

	static Photo newPhoto(String uid, String abs, byte[] image, byte[] media) {
		Photo ph = new Photo();
		ph.doc = nextDoc++;
		ph.mid = "m" + ph.doc;
		ph.uid = uid;
		ph.abs = abs;
		ph.time = now();
		ph.image = image;
		ph.media = media;
		photos.put(ph.doc, ph);
		return ph;
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/keystore.jks");
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** One request: query, form and multipart text fields in p, multipart files in files. */
	static final class Req {
		final String path;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		byte[] body;
		String product;

		Req(String path) {
			this.path = path;
		}

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		void parse(String text) {
			if (text == null) {
				return;
			}
			for (String pair : text.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				if (!v.isEmpty() || !p.containsKey(k)) {
					p.put(k, v);
				}
			}
		}

		void multipart(String type) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
				if (head < 0 || !m.find() || m.start() > head) {
					continue;
				}
				String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, head).contains("filename=")) {
					files.put(m.group(1), bytes);
				} else {
					p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}
	}

	/** A reply that is not JSON. */
	record Raw(int code, String type, byte[] bytes) {
	}

	/** A failed check: answered as {status, desc}. */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String desc) {
			super(desc);
			this.status = status;
		}
	}

	private static void handle(HttpExchange x) throws IOException {
		Object out;
		try {
			Req r = new Req(x.getRequestURI().getPath());
			r.body = x.getRequestBody().readAllBytes();
			r.product = x.getRequestHeaders().getFirst("product");
			r.parse(x.getRequestURI().getRawQuery());
			String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (type.contains("urlencoded")) {
				r.parse(new String(r.body, StandardCharsets.UTF_8));
			} else if (type.contains("multipart/")) {
				r.multipart(type);
			}
			synchronized (StandInServer.class) {
				if (!(x instanceof HttpsExchange) && !r.get("token").isEmpty()) {
					plainTokens.add(x.getRequestHeaders().getFirst("Host") + r.path);
				}
				try {
					out = route(r);
				} catch (Fail f) {
					out = status(f.status, f.getMessage());
				}
			}
		} catch (Exception e) {
			out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (out == null) {
			out = new Raw(404, "application/json; charset=utf-8",
					GSON.toJson(status(-1, "no such endpoint")).getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof String) {
			out = new Raw(200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
		} else if (!(out instanceof Raw)) {
			out = new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		}
		Raw raw = (Raw) out;
		x.getResponseHeaders().set("Content-Type", raw.type());
		x.sendResponseHeaders(raw.code(), raw.bytes().length == 0 ? -1 : raw.bytes().length);
		x.getResponseBody().write(raw.bytes());
		x.close();
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	static Map<String, Object> status(int status, String desc) {
		return m("status", status, "desc", desc);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static Object route(Req r) throws Exception {
		String path = r.path.startsWith("/mv_app/") ? r.path.substring(7) : r.path;
		if (path.startsWith("/apk/")) {
			return apk(path);
		}
		if (path.startsWith("/img/") || path.startsWith("/timg") || path.startsWith("/it/")) {
			return image(r);
		}
		switch (path) {
		case "/time.php":
			return String.valueOf(now());
		case "/Getversion.php":
			return version(r);
		case "/message/get_force_voice.php":
			return m("status", 0, "force", forceVoice);
		case "/GetDefaultMsgTag.php":
			return m("status", 0, "tagid", defaultTag);
		case "/log":
			return log(r);
		case "/Login.php":
			return login(r);
		case "/Register.php":
			return register(r);
		case "/user/update.php":
			return updateUser(r);
		case "/Search.php":
			return search(r);
		case "/IncAttri.php":
			return incAttri(r);
		case "/add_kiss.php":
			return kiss(auth(r, "uid"), photoByMid(r.get("mid")), -30);
		case "/GuanZhu.php":
			return follow(auth(r, "user"), r.get("touser"), r.num("type", 0) == 0);
		case "/photos/LOGIC/follow/add.php":
			return follow(auth(r, "uid"), r.get("tuid"), true);
		case "/AddComment.php":
			return comment(r);
		case "/reply/delete.php":
			return deleteReply(r);
		case "/notification/get.php":
			return notifications(r);
		case "/AddAvatar.php":
			return upload(r);
		case "/message/delete.php":
			return deletePhoto(r);
		case "/PlayMv.php":
			return play(r);
		case "/Shake.php":
			return shake(r);
		case "/toplist/get2.php":
			return topList(r);
		case "/star/get.php":
			return stars(r);
		case "/AddPrivateMsg.php":
			return sendPm(r);
		case "/privatemessage/get_talker.php":
			return talkers(r);
		case "/privatemessage/get_pm.php":
			return messages(r);
		case "/privatemessage/deleteall.php":
		case "/privatemessage/del_pms.php":
			return deletePms(r);
		case "/privatemessage/enable.php":
		case "/privatemessage/disable.php":
			auth(r, "uid").pmClosed = path.endsWith("disable.php");
			return status(0, "");
		case "/misc/report.php":
			return report(r);
		case "/feedback.php":
			return feedback(r);
		default:
			return null;
		}
	}

	// ---- helpers ----

	/** The user named by the key whose token the request carries: -22 without one, -5 on a mismatch. */
	static User auth(Req r, String key) {
		User u = users.get(r.get(key));
		if (r.get(key).isEmpty() || r.get("token").isEmpty()) {
			throw new Fail(-22, "login required");
		}
		if (u == null || !r.get("token").equals(u.token)) {
			throw new Fail(-5, "invalid token");
		}
		return u;
	}

	static User userByToken(String token) {
		for (User u : users.values()) {
			if (!token.isEmpty() && token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	static Photo photoByMid(String mid) {
		for (Photo ph : photos.values()) {
			if (ph.mid.equals(mid)) {
				return ph;
			}
		}
		return null;
	}

	static String nick(String uid) {
		User u = users.get(uid);
		return u == null ? "" : u.nick;
	}

	static String head(String uid) {
		return HOST + "/img/head/" + uid;
	}

	static boolean edge(List<String[]> list, String a, String b) {
		return list.stream().anyMatch(e -> e[0].equals(a) && e[1].equals(b));
	}

	/** The other ends of the edges that end (end 1) or start (end 0) at uid, newest first. */
	static List<String> ends(List<String[]> list, String uid, int at) {
		List<String> out = new ArrayList<>();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i)[at].equals(uid) && !out.contains(list.get(i)[1 - at])) {
				out.add(list.get(i)[1 - at]);
			}
		}
		return out;
	}

	/** Photos of one user (or all with null), newest first. */
	static List<Photo> photosOf(String uid) {
		List<Photo> out = new ArrayList<>();
		for (Photo ph : photos.values()) {
			if (uid == null || ph.uid.equals(uid)) {
				out.add(ph);
			}
		}
		out.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Long.compare(b.doc, a.doc));
		return out;
	}

	static int kissesOf(String uid, long since) {
		return photosOf(uid).stream().filter(ph -> ph.time >= since).mapToInt(ph -> ph.kisses.size()).sum();
	}

	/** Live comments, newest first, that the filter keeps. */
	static List<Reply> comments(java.util.function.Predicate<Reply> keep) {
		List<Reply> out = new ArrayList<>();
		for (Reply c : replies) {
			if (!c.deleted && photos.containsKey(c.doc) && keep.test(c)) {
				out.add(0, c);
			}
		}
		return out;
	}

	/** start_num / startid as an offset: "-1" (first page) or junk is 0. */
	static int offset(String s) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static <T> List<T> page(List<T> all, int start, int n) {
		return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(0, n))));
	}

	/** The page after the item whose id is the cursor ("-1": from the top; an unknown id: nothing). */
	static <T> List<T> after(List<T> all, java.util.function.Function<T, String> id, String cursor, int n) {
		int start = "-1".equals(cursor) || cursor.isEmpty() ? 0 : all.size();
		for (int i = 0; i < all.size() && start == all.size(); i++) {
			if (id.apply(all.get(i)).equals(cursor)) {
				start = i + 1;
			}
		}
		return page(all, start, n);
	}

	static Map<String, Object> list(List<?> rows, int reqNum, int total) {
		return m("status", 0, "desc", "", "req_num", reqNum, "res_num", rows.size(), "return_num", rows.size(),
				"total_num", total, "data", rows);
	}

	static Map<String, Object> row(Photo ph) {
		return m("doc_id", ph.doc, "mid", ph.mid, "uid", ph.uid, "user", ph.uid, "avatar", head(ph.uid),
				"screen", HOST + "/img/" + ph.mid, "url", ph.media == null ? "" : "http://www.photoapp.example/mv_app/PlayMv.php?pid=" + ph.doc,
				"abs", ph.abs, "tags", ph.tags, "time", ph.time, "click_num", ph.clicks, "like_num", ph.kisses.size(),
				"comment_num", comments(c -> c.doc == ph.doc).size());
	}

	/** A user row: user and uid are the uid, its registered name; res_num the photo count. */
	static Map<String, Object> row(User u, int kisses) {
		List<Photo> own = photosOf(u.uid);
		Photo last = own.isEmpty() ? null : own.get(0);
		return m("uid", u.uid, "user", u.uid, "nickname", u.nick, "nick_name", u.nick, "sex", u.sex, "abs", u.abs,
				"signature", u.abs, "birth", u.birth, "avatar", head(u.uid), "head", head(u.uid), "res_num", own.size(),
				"like_num", kisses, "click_num", own.stream().mapToInt(ph -> ph.clicks).sum(),
				"screen", last == null ? head(u.uid) : HOST + "/img/" + last.mid, "doc_id", last == null ? 0 : last.doc,
				"time", last == null ? 0 : last.time, "url", "", "tags", "");
	}

	static Map<String, Object> row(Reply c) {
		return m("rid", c.rid, "uid", c.uid, "user", c.uid, "avatar", head(c.uid), "comment", c.text, "time", c.time,
				"mid", c.mid, "doc_id", c.doc, "touid", c.touid, "torid", c.torid, "image_contsign", c.mid);
	}

	static Map<String, Object> row(Pm pm) {
		return m("rid", pm.rid, "uid", pm.uid, "touid", pm.touid, "content", pm.text, "del_flag", "0",
				"create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(pm.time * 1000)));
	}

	// ---- accounts ----

	private static Object login(Req r) {
		if (r.get("appid").isEmpty() || r.get("loginfrom").isEmpty()) {
			return status(-29, "appid and loginfrom are required");
		}
		if (r.get("token").isEmpty()) {
			return status(-5, "invalid token");
		}
		for (User u : users.values()) {
			if (r.get("appid").equals(u.appid) && r.get("loginfrom").equals(u.from)) {
				u.token = r.get("token");
				return m("status", 0, "user", u.uid, "avatar", head(u.uid), "sex", u.sex);
			}
		}
		return status(-20, "profile incomplete: register first");
	}

	private static Object register(Req r) {
		String name = r.get("user_name").trim();
		if (r.get("appid").isEmpty() || r.get("token").isEmpty() || name.isEmpty()) {
			return status(1, "appid, token and user_name are required");
		}
		User u = null;
		for (User o : users.values()) {
			if (r.get("appid").equals(o.appid) && r.get("loginfrom").equals(o.from)) {
				u = o;
			} else if (o.nick.equals(name) || o.uid.equals(name)) {
				return status(3, "name taken");
			}
		}
		if (u == null) {
			u = newUser(name, r.get("loginfrom"), r.get("appid"), r.get("token"));
		}
		u.token = r.get("token");
		u.nick = name;
		u.sex = "0".equals(r.get("sex")) ? "0" : "1";
		return m("status", 0, "user", u.uid, "avatar", head(u.uid), "sex", u.sex);
	}

	private static Object updateUser(Req r) {
		User u = auth(r, r.p.containsKey("uid") ? "uid" : "user");
		String name = r.get("nickname").isEmpty() ? r.get("user_name") : r.get("nickname");
		for (User o : users.values()) {
			if (o != u && !name.isEmpty() && (o.nick.equals(name) || o.uid.equals(name))) {
				return status(-23, "name taken");
			}
		}
		u.nick = name.isEmpty() ? u.nick : name;
		u.sex = r.get("sex").isEmpty() ? u.sex : r.get("sex");
		u.abs = r.p.containsKey("abs") ? r.get("abs") : r.p.containsKey("signature") ? r.get("signature") : u.abs;
		u.birth = r.get("birth").isEmpty() ? u.birth : r.get("birth");
		return status(0, "");
	}

	// ---- Search.php: lists (req_type 0), photo detail (2), user profile (4) ----

	private static Object search(Req r) {
		int n = r.num("req_num", 20), start = offset(r.get("start_num"));
		String q = r.get("query");
		switch (r.num("req_type", 0)) {
		case 2: {
			// by mid: PhotoDetailTask sends doc_id 0 for the first photo and for one opened from a reply
			Photo ph = photoByMid(r.get("mid"));
			return ph == null ? m("status", -30, "desc", "photo not found", "res_num", 0, "data", List.of())
					: m("status", 0, "desc", "", "res_num", 1, "data", List.of(row(ph)));
		}
		case 4: {
			User u = users.get(r.get("user")), viewer = userByToken(r.get("token"));
			if (u == null) {
				return m("status", -1, "desc", "no such user", "data", List.of());
			}
			if (viewer != null && viewer != u) {
				visits.removeIf(e -> e[0].equals(viewer.uid) && e[1].equals(u.uid));
				visits.add(new String[] { viewer.uid, u.uid });
			}
			Map<String, Object> row = row(u, kissesOf(u.uid, 0));
			row.put("followed", viewer != null && edge(follows, viewer.uid, u.uid) ? 1 : 0);
			row.put("fans_num", ends(follows, u.uid, 1).size());
			row.put("follow_num", ends(follows, u.uid, 0).size());
			row.put("visit_num", ends(visits, u.uid, 1).size());
			return list(List.of(row), 1, 1);
		}
		case 0:
			break;
		default:
			return status(-1, "unknown req_type");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		int total;
		switch (r.num("doc_type", 1)) {
		case 1: { // photos: the hall ([all]_, order 1 most kissed first, else newest) or one user's
			List<Photo> all = photosOf(q.equals("[all]_") ? null : q);
			if (q.equals("[all]_") && r.num("order", 0) == 1) {
				all.sort((a, b) -> b.kisses.size() - a.kisses.size());
			}
			page(all, start, n).forEach(ph -> rows.add(row(ph)));
			total = all.size();
			break;
		}
		case 2: { // comments of the photo whose doc_id is the query
			List<Reply> all = comments(c -> String.valueOf(c.doc).equals(q));
			page(all, start, n).forEach(c -> rows.add(row(c)));
			total = all.size();
			break;
		}
		case 3: // fans of the query uid
		case 4: // visitors of the query uid
		case 5: { // the users the query uid follows
			int type = r.num("doc_type", 1);
			List<String> all = type == 5 ? ends(follows, q, 0) : ends(type == 3 ? follows : visits, q, 1);
			page(all, start, n).forEach(uid -> rows.add(row(users.get(uid), kissesOf(uid, 0))));
			total = all.size();
			break;
		}
		default:
			return status(-1, "unknown doc_type");
		}
		return list(rows, n, total);
	}

	// ---- kisses, clicks, follows ----

	private static Object incAttri(Req r) {
		Photo ph = photos.get((long) r.num("doc_id", -1));
		if (ph == null) {
			ph = photoByMid(r.get("mid"));
		}
		switch (r.get("attri_name")) {
		case "click_num":
			if (ph == null) {
				return status(-30, "photo not found");
			}
			ph.clicks++;
			return m("status", 0, "desc", "", "click_num", ph.clicks);
		case "like_num":
			return kiss(auth(r, "uid"), ph, -50);
		default:
			return status(-1, "unknown attri_name");
		}
	}

	/** A kiss; a second kiss of the same photo is refused with the caller's code (-50 or -30). */
	private static Object kiss(User u, Photo ph, int twice) {
		if (ph == null) {
			return status(-30, "photo not found");
		}
		if (ph.kisses.contains(u.uid)) {
			return status(twice, "already kissed");
		}
		ph.kisses.add(u.uid);
		return m("status", 0, "desc", "", "like_num", ph.kisses.size());
	}

	private static Object follow(User u, String target, boolean add) {
		if (!users.containsKey(target)) {
			return status(-1, "no such user");
		}
		if (target.equals(u.uid)) {
			return status(-28, "cannot follow yourself");
		}
		if (!add) {
			follows.removeIf(e -> e[0].equals(u.uid) && e[1].equals(target));
		} else if (edge(follows, u.uid, target)) {
			return status(-60, "already followed");
		} else {
			follows.add(new String[] { u.uid, target });
		}
		return status(0, "");
	}

	// ---- comments and replies ----

	private static Object comment(Req r) {
		User u = auth(r, "user");
		Photo ph = photoByMid(r.get("mid"));
		if (ph == null) {
			return status(-30, "photo not found");
		}
		if (r.get("comment").trim().isEmpty()) {
			return status(-1, "empty comment");
		}
		for (Reply o : replies) {
			if (String.valueOf(o.rid).equals(r.get("torid")) && o.deleted) {
				return status(-40, "reply deleted");
			}
		}
		Reply c = new Reply();
		c.rid = nextRid++;
		c.doc = ph.doc;
		c.mid = ph.mid;
		c.uid = u.uid;
		c.text = r.get("comment");
		c.touid = r.get("touid");
		c.torid = r.get("torid");
		c.time = now();
		replies.add(c);
		return m("status", 0, "desc", "", "rid", c.rid);
	}

	private static Object deleteReply(Req r) {
		User u = auth(r, "uid");
		for (Reply c : replies) {
			if (String.valueOf(c.rid).equals(r.get("rid"))) {
				Photo ph = photos.get(c.doc);
				if (c.deleted || ph == null) {
					break;
				}
				if (!c.uid.equals(u.uid) && !ph.uid.equals(u.uid)) {
					return status(-28, "not your reply");
				}
				c.deleted = true;
				return status(0, "");
			}
		}
		return status(-40, "reply deleted");
	}

	/** Replies to me: comments on my photos and answers to my comments, not my own. */
	private static Object notifications(Req r) {
		User u = auth(r, "uid");
		List<Map<String, Object>> rows = new ArrayList<>();
		page(comments(c -> !c.uid.equals(u.uid) && (c.touid.equals(u.uid) || photos.get(c.doc).uid.equals(u.uid))),
				offset(r.get("start_num")), r.num("req_num", 20)).forEach(c -> rows.add(row(c)));
		return m("status", 0, "desc", "", "return_num", String.valueOf(rows.size()), "data", rows);
	}

	// ---- photos: upload, delete, voice/video, images ----

	private static Object upload(Req r) {
		User u = auth(r, "user");
		if (!r.files.containsKey("photo_file") && !r.files.containsKey("mv_file")) {
			return status(-1, "no photo");
		}
		Photo ph = newPhoto(u.uid, r.get("content"), r.files.get("photo_file"), r.files.get("mv_file"));
		return m("status", 0, "desc", "", "mid", ph.mid, "doc_id", ph.doc);
	}

	private static Object deletePhoto(Req r) {
		User u = auth(r, "uid");
		Photo ph = photoByMid(r.get("mid"));
		if (ph == null) {
			return status(-30, "photo not found");
		}
		if (!ph.uid.equals(u.uid)) {
			return status(-28, "not your photo");
		}
		photos.remove(ph.doc);
		return status(0, "");
	}

	/** The voice/video of a photo, or for a plain photo its picture (PhotoDownloader keeps it in the image dir). */
	private static Object play(Req r) throws IOException {
		Photo ph = photos.get((long) r.num("pid", -1));
		return ph == null ? null : ph.media == null ? image(new Req("/img/" + ph.mid)) : new Raw(200, "application/octet-stream", ph.media);
	}

	/**
	 * Images for every picture URL handed out: /img/<mid> (the uploaded photo, or a drawn one),
	 * /img/head/<uid>, and the signed /timg?size=..&src=../it/u=<contsign> form; others are drawn too.
	 */
	private static Object image(Req r) throws IOException {
		String key = r.path;
		int w = 480, h = 0;
		if (r.path.startsWith("/timg")) {
			String src = r.get("src");
			key = src.replaceAll(".*u=([^&]*).*", "$1");
			String size = r.get("size");
			String[] wh = size.substring(Math.min(1, size.length())).split("_");
			w = offset(wh[0]);
			h = wh.length > 1 ? offset(wh[1]) : 0;
		} else if (r.path.startsWith("/it/")) {
			key = r.path.replaceAll(".*u=([^&]*).*", "$1");
		}
		key = key.substring(key.lastIndexOf('/') + 1);
		Photo ph = photoByMid(key);
		if (ph != null && ph.image != null) {
			return new Raw(200, "image/jpeg", ph.image);
		}
		boolean head = r.path.startsWith("/img/head/");
		w = Math.min(w <= 0 ? head ? 120 : 480 : w, 1024);
		h = Math.min(h > 0 ? h : head ? w : w * (4 + Math.abs(key.hashCode()) % 3) / 4, 1024);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((key.hashCode() * 37 & 0xff) / 255f, 0.45f, 0.9f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Raw(200, "image/png", out.toByteArray());
	}

	/** A random photo of someone else; click_num carries the owner's photo count, like_num their replies. */
	private static Object shake(Req r) {
		List<Photo> others = new ArrayList<>(photos.values());
		others.removeIf(ph -> ph.uid.equals(r.get("uid")));
		if (others.isEmpty()) {
			return status(-30, "no photo yet");
		}
		Photo ph = others.get(new java.util.Random().nextInt(others.size()));
		Map<String, Object> row = row(ph);
		row.put("status", 0);
		row.put("nickname", nick(ph.uid));
		row.put("click_num", photosOf(ph.uid).size());
		row.put("like_num", comments(c -> photos.get(c.doc).uid.equals(ph.uid)).size());
		return row;
	}

	// ---- rankings: most kissed photos and users of the last week, stars of all time ----

	private static Object topList(Req r) {
		long since = now() - 7 * 86400;
		List<Map<String, Object>> rows = new ArrayList<>();
		int n = r.num("req_num", 20);
		if (r.get("req_type").equals("latest_pic")) {
			List<Photo> all = photosOf(null);
			all.removeIf(ph -> ph.time < since);
			all.sort((a, b) -> b.kisses.size() - a.kisses.size());
			after(all, ph -> ph.mid, r.get("startid"), n).forEach(ph -> rows.add(row(ph)));
		} else {
			rankUsers(since, r.get("startid"), n).forEach(u -> rows.add(row(u, kissesOf(u.uid, since))));
		}
		return m("status", "0", "desc", "", "return_num", String.valueOf(rows.size()), "data", rows);
	}

	private static Object stars(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		rankUsers(0, r.get("startid"), r.num("req_num", 21)).forEach(u -> rows.add(row(u, kissesOf(u.uid, 0))));
		return m("status", "0", "desc", "", "return_num", String.valueOf(rows.size()), "data", rows);
	}

	/** Users with photos since the time, most kissed first, then most photos. */
	static List<User> rankUsers(long since, String cursor, int n) {
		List<User> all = new ArrayList<>(users.values());
		all.removeIf(u -> photosOf(u.uid).isEmpty());
		all.sort((a, b) -> kissesOf(b.uid, since) != kissesOf(a.uid, since) ? kissesOf(b.uid, since) - kissesOf(a.uid, since)
				: photosOf(b.uid).size() - photosOf(a.uid).size());
		return after(all, u -> u.uid, cursor, n);
	}

	// ---- private messages ----

	private static Object sendPm(Req r) {
		User u = auth(r, "user");
		User to = users.get(r.get("touser"));
		if (to == null) {
			return status(-1, "no such user");
		}
		if (to == u) {
			return status(-28, "cannot write to yourself");
		}
		if (r.get("content").trim().isEmpty()) {
			return status(-1, "empty message");
		}
		if (to.pmClosed) {
			return status(-76, "private messages closed");
		}
		if (to.blocked.contains(u.uid)) {
			return status(-77, "on the black list");
		}
		Pm pm = new Pm();
		pm.rid = nextRid++;
		pm.uid = u.uid;
		pm.touid = to.uid;
		pm.text = r.get("content");
		pm.time = now();
		pms.add(pm);
		return m("status", 0, "desc", "", "rid", pm.rid);
	}

	/** The messages between two users that one of them still sees, newest first. */
	static List<Pm> between(String me, String other) {
		List<Pm> out = new ArrayList<>();
		for (Pm pm : pms) {
			if (!pm.hidden.contains(me) && (other == null ? pm.uid.equals(me) || pm.touid.equals(me)
					: pm.uid.equals(me) && pm.touid.equals(other) || pm.uid.equals(other) && pm.touid.equals(me))) {
				out.add(0, pm);
			}
		}
		return out;
	}

	private static Object talkers(Req r) {
		User u = auth(r, "uid");
		List<String> seen = new ArrayList<>();
		List<Map<String, Object>> all = new ArrayList<>();
		for (Pm pm : between(u.uid, null)) {
			String other = pm.uid.equals(u.uid) ? pm.touid : pm.uid;
			if (!seen.contains(other)) {
				seen.add(other);
				all.add(m("last_pm", row(pm), "user", row(users.get(other), kissesOf(other, 0))));
			}
		}
		List<Map<String, Object>> rows = page(all, offset(r.get("startid")), r.num("reqno", 20));
		return m("status", 0, "desc", "", "res_num", rows.size(), "total_num", all.size(), "data", rows);
	}

	private static Object messages(Req r) {
		User u = auth(r, "uid");
		User other = users.get(r.get("tuid"));
		if (other == null) {
			return status(-30, "no such user");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		page(between(u.uid, other.uid), offset(r.get("startid")), r.num("reqno", 20)).forEach(pm -> rows.add(row(pm)));
		return m("status", 0, "desc", "", "return_num", rows.size(), "update_count", 0, "data", rows,
				"user", List.of(row(u, kissesOf(u.uid, 0)), row(other, kissesOf(other.uid, 0))));
	}

	/** deleteall.php hides a whole conversation from the caller; del_pms.php the listed message ids. */
	private static Object deletePms(Req r) {
		User u = auth(r, "uid");
		List<String> ids = List.of(r.get("data").split(","));
		for (Pm pm : between(u.uid, r.get("tuid"))) {
			if (!r.path.endsWith("del_pms.php") || ids.contains(String.valueOf(pm.rid))) {
				pm.hidden.add(u.uid);
			}
		}
		return status(0, "");
	}

	// ---- reports, feedback, logs ----

	/** A report; reporting a user also puts them on the reporter's black list. */
	private static Object report(Req r) {
		User u = auth(r, "uid");
		reports.add(Map.of("uid", u.uid, "type", r.get("type"), "tid", r.get("tid")));
		if (users.containsKey(r.get("tid")) && !u.blocked.contains(r.get("tid"))) {
			u.blocked.add(r.get("tid"));
		}
		return status(0, "");
	}

	private static Object feedback(Req r) {
		if (r.get("content").trim().isEmpty()) {
			return status(-1, "empty feedback");
		}
		Map<String, String> f = new HashMap<>();
		for (String k : new String[] { "appname", "content", "contact", "appversion", "uuid", "os", "dev" }) {
			f.put(k, r.get(k));
		}
		feedback.add(f);
		return status(0, "");
	}

	/** The log upload: a JSON object with a logdata array from product lepai; 400 otherwise. */
	private static Object log(Req r) {
		try {
			JsonObject o = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
			if ("lepai".equals(r.product) && o.get("logdata").isJsonArray()) {
				logs.add(o);
				return status(0, "");
			}
		} catch (RuntimeException e) {
			// falls through to 400
		}
		return new Raw(400, "text/plain", "bad log".getBytes(StandardCharsets.UTF_8));
	}

	// ---- version check (com.baidu.vslib.net.RemoteApi.fetchVersion) and the APK it offers ----

	private static Object version(Req r) {
		// RemoteApi reads a bare "0" as "nothing on offer"
		if (buildId <= 0 || r.get("appname").isEmpty()) {
			return "0";
		}
		return m("buildid", String.valueOf(buildId), "version", versionName, "note", versionNote,
				"isforce", forceFlag, "period", "48", "appurl", "http://www.appserver.example/apk/lepai-" + buildId + ".apk");
	}

	/** An APK of the offered version: its manifest packed by aapt, as the build packs the app's. */
	private static Object apk(String path) throws Exception {
		if (!path.equals("/apk/lepai-" + buildId + ".apk")) {
			return null;
		}
		byte[] bytes = apks.get(buildId);
		if (bytes == null) {
			Path dir = Files.createTempDirectory("standin-apk");
			Path manifest = dir.resolve("AndroidManifest.xml");
			Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
					+ " package=\"com.lanrimex.lepai\" android:versionCode=\"" + buildId + "\" android:versionName=\""
					+ versionName + "\"><application android:label=\"Lepai\"/></manifest>");
			// an asset of random bytes gives the APK a size the update dialog shows in MB (0.29 MB)
			byte[] payload = new byte[300_000];
			new Random(buildId).nextBytes(payload);
			Path assets = Files.createDirectories(dir.resolve("assets"));
			Files.write(assets.resolve("payload.bin"), payload);
			Path out = dir.resolve("lepai.apk");
			Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-A", assets.toString(), "-I",
					"/usr/share/android-framework-res/framework-res.apk", "-F", out.toString())
					.redirectErrorStream(true).start();
			String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IOException("aapt: " + log);
			}
			bytes = Files.readAllBytes(out);
			apks.put(buildId, bytes);
		}
		return new Raw(200, "application/vnd.android.package-archive", bytes);
	}
}
