/*
 * Performs one API call on a background thread. It configures an Apache HttpClient, builds the
 * request through ApiClient.buildRequest and, on HTTP 200, parses the body with Gson into the type
 * ApiClient.responseTypes gives for the id. Results go to the CallbackHandler as code 0 with the
 * parsed object. Any non-200 status or any exception sends code 2 instead.
 */
package com.lanrimex.lepai.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

final class ApiRequestRunnable implements Runnable
{
    
    private final Context context;
    private final int apiId;
    private final List queryParams;
    private final List formParams;
    private final CallbackHandler handler;
    
    ApiRequestRunnable(Context context, int apiId, List queryParams, List formParams,
            CallbackHandler handler)
    {
        super();
        this.context = context;
        this.apiId = apiId;
        this.queryParams = queryParams;
        this.formParams = formParams;
        this.handler = handler;
    }
    
    public final void run()
    {
        /** connection parameters */
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // Both timeouts are a fixed 100000 ms (100 seconds) whatever the network type, unlike the
        // per-network values in RequestTask.
        HttpConnectionParams.setConnectionTimeout(params, 100000);
        HttpConnectionParams.setSoTimeout(params, 100000);
        
        // Runs after the fixed settings and before the client is built, so anything QueryBuilder
        // sets on params takes effect.
        QueryBuilder.applyNetworkSettings(context, params);
        
        DefaultHttpClient client = new DefaultHttpClient(params);
        HttpResponse response;
        final HttpUriRequest request = ApiClient.buildRequest(apiId, queryParams, formParams);
        try
        {
            /** do connect */
            response = client.execute(request);
            // The body is read before the status check, so a read failure on an error response
            // still ends as code 2 through the catch.
            final String respStr = EntityUtils.toString(response.getEntity());
            
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                handler.sendEmptyMessage(2); // server error
            else
            {
                /** parse result */
                Object result = null;
                
                // An API with a null response type reports success with a null result. Malformed
                // JSON makes Gson throw, which turns the call into a server error.
                if (ApiClient.responseTypes[apiId] != null)
                    result = (new Gson()).fromJson(respStr,
                            ApiClient.responseTypes[apiId]);
                
                // Code 0 carries the parsed object to onSuccess on the handler's looper thread.
                handler.sendMessage(handler.obtainMessage(0, result));
            }
        }
        catch (Exception e)
        {
            Log.e(ApiClient.TAG, "callServerApi-yifei-", e);
            
            handler.sendEmptyMessage(2); // server error
        }
    }
    
}
