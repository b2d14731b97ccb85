/*
 * Fetches version information for an app from a fixed server as JSON. fetchVersion builds a GET
 * query from the app name and AppConstants fields. requestJson opens the connection, reads the
 * whole body and parses it. Any failure in fetchVersion comes back as null.
 */
package com.baidu.vslib.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import com.baidu.vslib.util.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteApi {
    /**
     * The URL fields below are computed once from this value when the class loads, so changing
     * baseUrl later does not change them.
     */
    public static String baseUrl = "http://www.appserver.example";
    private static String feedbackUrl = baseUrl + "/feedback.php?";
    private static String versionUrl = baseUrl + "/mv_app/Getversion.php?";
    private static final String themeUrl = baseUrl + "/mv_app/DownloadTheme.php?";

    public static JSONObject fetchVersion(String appName) {
        JSONObject ret = null;
        try {
            StringBuilder url = new StringBuilder(versionUrl);
            // The one-argument URLEncoder.encode uses the platform default charset. buildid,
            // channel and the language code are appended without encoding.
            url.append("appname=" + URLEncoder.encode(appName));
            url.append("&version=" + URLEncoder.encode(AppConstants.versionName));
            url.append("&buildid=" + AppConstants.versionCode);
            url.append("&channel=" + AppConstants.channel);
            url.append("&extension=" + Locale.getDefault().getLanguage());
            ret = requestJson(url.toString());
        } catch (Exception e) {
        }
        return ret;
    }

    public static URLConnection openConnection(String url) throws IOException {
        URL thisURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) thisURL.openConnection();
        // A connect attempt gives up after 5 s and a stalled read after 30 s. Either throws an
        // IOException, which fetchVersion turns into null.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(30000);
        connection.setAllowUserInteraction(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("GET");
        return connection;
    }

    private static JSONObject requestJson(String url) throws IOException, JSONException {
        URLConnection conn = openConnection(url);
        conn.connect();
        InputStream stream = conn.getInputStream();

        int count;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Loops until read returns -1. A read of 0 bytes writes nothing and continues.
            while ((count = stream.read(buf)) >= 0) {
                out.write(buf, 0, count);
            }
        } finally {
            // Closing the stream and disconnecting happen even when reading throws.
            stream.close();
            ((HttpURLConnection) conn).disconnect();
        }
        // The body bytes are decoded with the platform default charset.
        String result = new String(out.toByteArray());
        String json = "{ 'retcode' : '0', 'detail' : '' }";
        // A body of exactly "0" becomes the fixed object with retcode "0" and an empty detail,
        // which org.json parses despite the single quotes. Any other body must itself be a JSON
        // object, or a JSONException is thrown.
        if (!result.equals("0")) {
            json = result;
        }
        return new JSONObject(json);
    }
}
