/*
 * Consumer thread for a RequestQueue. It waits on the queue's monitor until a task is pending,
 * then removes the front task. If the shared network monitor reports a connection, it runs the
 * request with a new DefaultHttpClient built from the task's timeouts. Each outcome goes to the
 * task's callback on this thread, and the loop repeats until stopped is set.
 */
package com.lanrimex.lepai.http;

import android.util.Log;

import com.lanrimex.lepai.R;
import com.lanrimex.lepai.error.ErrorMessageException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class WorkerThread extends Thread
{
    public WorkerThread(RequestQueue queue, int id)
    {
	super();
	this.queue = queue;
	this.id = id;
    }
    
    @Override
    public final void run()
    {
	while (!stopped)
	{
	    synchronized (queue)
	    {
		// Looping on the size handles spurious wakeups, and also the case where another woken
		// worker took the task first. Interrupts are swallowed, so an interrupt does not end the
		// thread.
		while (queue.pendingRequests.size() == 0)
		{
		    try
		    {
			queue.wait();
		    }
		    catch (Exception e)
		    {
		    }
		}
		currentTask = queue.pendingRequests.remove(0);
	    }
	    final RequestCallback callback = currentTask.getCallback();
	    // A null monitor or no connection skips the request and reports NET_EXCEPTION with a
	    // message read from string resources.
	    if (RequestQueue.netChecker != null && RequestQueue.netChecker.isConnected())
	    {
		try
		{
		    RequestTask curTask = currentTask;
		    params = new BasicHttpParams();
		    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(params, "UTF-8");
		    HttpConnectionParams.setConnectionTimeout(params, curTask.getConnectTimeout());
		    HttpConnectionParams.setSoTimeout(params,  curTask.getSocketTimeout());
		    
		    QueryBuilder.applyNetworkSettings(queue.context, params);
		    
		    client = new DefaultHttpClient(params);
		    // Retries a failed request up to 2 more times, even after it has been sent.
		    DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(2, true);
		    client.setHttpRequestRetryHandler(retryhandler);
		    HttpResponse httpResponse = client.execute(curTask.getRequest());
		    Log.e("httpTask", "Response from: " + String.valueOf(curTask.getRequest().getURI()));
		    // Results are dropped once the worker is stopped. Any status other than 200, even
		    // another 2xx, is reported as UNKNOW_EXCEPTION.
		    if (callback != null && !stopped && !aborted)
		    {
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
			    callback.onSuccess(currentTask, httpResponse);
			}
			else
			{
			    callback.onError(currentTask, RequestErrorType.UNKNOW_EXCEPTION, new RuntimeException());
			}
		    }
		}
		catch (Exception e)
		{
		    if (callback != null && !stopped && !aborted)
		    {
			callback.onError(currentTask, RequestErrorType.UNKNOW_EXCEPTION, e);
		    }
		}
	    }
	    else
	    {
		if (callback != null)
		{
		    // Unlike the online paths, this error is reported even when the worker is stopped.
		    callback.onError(currentTask, RequestErrorType.NET_EXCEPTION, new ErrorMessageException(queue.context.getResources().getString(R.string.netork_no_conn)));
		}
		
	    }
	    aborted = false;
	    // Clears the finished task before the loop waits for the next one.
	    currentTask = null;
	}
    }
    
    private RequestTask currentTask = null;
    /**
     * Volatile because RequestQueue.enqueue reads it from another thread. It is checked only
     * between tasks and before callbacks, so a worker blocked in wait does not notice it.
     */
    volatile boolean stopped = false;
    private volatile boolean aborted = false;
    final RequestQueue queue;
    
    private DefaultHttpClient client = new DefaultHttpClient();
    private HttpParams params = new BasicHttpParams();
    private int id;
}
