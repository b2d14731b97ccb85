/*
 * Stand-in backend (tests and the start example only; never part of the app): a small working
 * replacement of the app's own HTTP servers. stubs/hosts points the app's host names at 127.0.0.1,
 * where this answers on port 80 and, for the one https:// URL, on 443 (key store target/keystore.jks,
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
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	static final String HOST = "http://www.photoshare.example";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static boolean started;

	// the version Getversion.php offers; buildId 0 means none
	static int buildId = 1;
	static String versionName = "1.0", versionNote = "", forceFlag = "0";
	static final Map<Integer, byte[]> apks = new HashMap<>();

	/** Starts the server once per JVM; fails with a clear message when port 80 or 443 is taken. */
	public static void ensureStarted() {
		call("start");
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
		switch (path) {
		case "/time.php":
			return String.valueOf(now());
		case "/Getversion.php":
			return version(r);
		default:
			return null;
		}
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
			Path out = dir.resolve("lepai.apk");
			Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I",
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
