/*
 * Lazily holds one shared RequestQueue under the class lock, and replaces it with a new queue when
 * the current one reports itself unavailable.
 */
package com.lanrimex.lepai.http;

import android.content.Context;

public class HttpClientManager
{
    private static final String tag = HttpClientManager.class.getSimpleName();
    private static RequestQueue instance = null;
    
    public static synchronized RequestQueue getInstance(Context ctx)
    {
	if (instance == null)
	{
	    instance = new RequestQueue(ctx);
	}
	else
	{
	    if (!instance.isAvailable())
	    {
		instance = new RequestQueue(ctx);
	    }
	}
	return instance;
    }
}
