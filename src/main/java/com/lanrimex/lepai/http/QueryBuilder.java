package com.lanrimex.lepai.http;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpParams;

/**
 * Static helpers only.
 */
public final class QueryBuilder {

	/**
	 * "k1=v1&k2=v2" with the values URL-encoded as UTF-8; no leading '?' (the callers add it).
	 */
	public static String build(List<? extends NameValuePair> params) {
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * Sends the request through the proxy of the access point, when it has one (WAP APNs).
	 */
	public static void applyNetworkSettings(Context context, HttpParams params) {
		// These static getters report the system proxy. When none is set, the host is null or the
		// port is -1.
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// Both parts must be valid; otherwise the params keep a direct route.
		if (host != null && port > 0) {
			ConnRouteParams.setDefaultProxy(params, new HttpHost(host, port));
		}
	}
}
