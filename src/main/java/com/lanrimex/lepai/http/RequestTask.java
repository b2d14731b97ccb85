/*
 * Describes one queued HTTP request: the request itself, the callback for its result, and the
 * connect and socket timeouts that WorkerThread applies. request starts null and must be set by a
 * subclass or same-package code, because enqueue rejects a task without one.
 */
package com.lanrimex.lepai.http;

import com.lanrimex.lepai.network.NetworkType;

import org.apache.http.client.methods.HttpUriRequest;

public class RequestTask
{
    public RequestTask()
    {
    }
    
    public RequestTask(RequestCallback cb, NetworkType networkType)
    {
	callback = cb;
	// Timeouts are 100 s for Wifi, 150 s for ThreeG and 300 s for TwoG; any other type, including
	// null, gets 10 s.
	if (networkType == NetworkType.Wifi)
	{
	    connectTimeout = 100000;
	    socketTimeout = 100000;
	}
	else
	    if (networkType == NetworkType.ThreeG)
	    {
		connectTimeout = 150000;
		socketTimeout = 150000;
	    }
	    else
		if (networkType == NetworkType.TwoG)
		{
		    connectTimeout = 300000;
		    socketTimeout = 300000;
		}
		else
		{
		    connectTimeout = 10000;
		    socketTimeout = 10000;
		}
    }
    
    public final RequestCallback getCallback()
    {
	return callback;
    }
    
    public final HttpUriRequest getRequest()
    {
	return request;
    }
    
    public final int getConnectTimeout()
    {
	return connectTimeout;
    }
    
    public final int getSocketTimeout()
    {
	return socketTimeout;
    }

    protected HttpUriRequest request = null;
    protected int connectTimeout = 100000;
    protected int socketTimeout = 100000;
    protected RequestCallback callback = null;
}
