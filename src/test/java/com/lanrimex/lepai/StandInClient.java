package com.lanrimex.lepai;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sets up server state as other users would: posts to the stand-in server as the app does. */
public final class StandInClient {

	/** Posts the fields as multipart form data (byte[] values as files); returns the JSON reply. */
	public static JsonObject post(String path, Object... kv) throws IOException {
		// The body is built in memory with boundary "b". No value may contain a line starting
		// "--b".
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// kv alternates name and value; an odd length throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			// Only byte[] values get a filename, so the server takes them as file uploads.
			body.write(("--b\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\""
					+ (kv[i + 1] instanceof byte[] ? "; filename=\"f\"" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(kv[i + 1] instanceof byte[] ? (byte[]) kv[i + 1] : String.valueOf(kv[i + 1]).getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write("--b--\r\n".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.photoshare.example" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		try (OutputStream out = c.getOutputStream()) {
			body.writeTo(out);
		}
		// An HTTP error status throws IOException here. A reply that is not a JSON object throws
		// from Gson.
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A new user (token "t" + name); returns the uid. */
	public static String register(String name) throws IOException {
		// appid "a" + name and token "t" + name are what callers use later to sign in as this
		// user.
		return post("/Register.php", "appid", "a" + name, "token", "t" + name, "user_name", name, "loginfrom", "qq",
				"sex", "0").get("user").getAsString();
	}
}
