/*
 * Receives each token a registration obtains; PushManager posts it to the app.
 */
package com.baidu.android.push;

public interface TokenListener {

	public void onToken(String token);

}
