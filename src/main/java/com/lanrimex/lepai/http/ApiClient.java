/*
 * Maps a numeric API id to a path, HTTP method and response type held in parallel arrays, and
 * builds the matching Apache HttpClient request. callApiAsync checks connectivity, then hands an
 * ApiRequestRunnable to its own single-thread executor. That runnable calls buildRequest and
 * reports through a CallbackHandler, where codes 0, 1 and 2 mean success, network error and server
 * error. An API id must index all three arrays at the same position, so a new API needs one entry
 * in each.
 */
package com.lanrimex.lepai.http;

import android.content.Context;
import android.util.Log;

import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.model.json.JSONRandomBeauty;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class ApiClient
{

    public static final String TAG = ApiClient.class.getSimpleName();
    // Method
    private static final int METHOD_GET = 1;
    private static final int METHOD_POST = 2;
    
    // null entries: the response is not parsed
    static final Type[] responseTypes = new Type[]
    {
        JSONRandomBeauty.class, JSONBase.class, null, null

    };
    // API PATH
    private static final String[] apiPaths =
    {
        "Shake.php", // API_SHAKE
        "user/update.php", // API_UPDATEUSERINFO
        "privatemessage/enable.php", // API_ENABLEPRIVATEMSG
        "privatemessage/disable.php", // API_DISABLEPRIVATEMSG

    };
    
    /**
     * Indexed by API id in step with apiPaths and responseTypes; of ids 0 to 3, only id 1 uses
     * POST.
     */
    private static final int[] httpMethods = new int[]
    {
            METHOD_GET, // API_SHAKE
            METHOD_POST, // API_UPDATEUSERINFO
            METHOD_GET, // API_ENABLEPRIVATEMSG
            METHOD_GET, // API_DISABLEPRIVATEMSG
    };
    
    /**
     * For example, apiId 0 with one query parameter gives a GET to the base URL plus "Shake.php?"
     * and the encoded pair. The form list becomes a UTF-8 body only for POST and is ignored for
     * GET. An id outside the arrays throws ArrayIndexOutOfBoundsException before the switch.
     */
    public static HttpUriRequest buildRequest(int apiId, List<? extends NameValuePair> reqParam, List<? extends NameValuePair> form)
    {
        String apiUri = "http://www.api-server.example/mv_app/";
        apiUri = apiUri + apiPaths[apiId];
        // A null or empty parameter list leaves the URI without a '?'.
        if (reqParam != null && !reqParam.isEmpty())
            apiUri = apiUri + "?" + QueryBuilder.build(reqParam);
        
        HttpUriRequest request;
        
        switch (httpMethods[apiId])
        {
            case METHOD_GET:
                request = new HttpGet(apiUri);
                break;
            
            case METHOD_POST:
                HttpPost post = new HttpPost(apiUri);
                // If encoding fails, the error is only logged and the POST goes out with no body.
                if (form != null && !form.isEmpty())
                    try
                    {
                        post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        Log.e(TAG, "getHttpRequestByApi-yifei-", e);
                    }
                request = post;
                break;
            
            default:
                // Reached only for a method code other than GET or POST, so the caller gets null
                // instead of a request.
                return null;
        }
        
        return request;
    }
    
    /**
     * Returns at once. The Handler is created here, so listener callbacks run on the calling
     * thread's looper, and that thread must have a Looper.
     */
    public static void callApiAsync(Context ctx, int apiId, List<? extends NameValuePair> param, List<? extends NameValuePair> form, ApiListener listener)
    {
        
        CallbackHandler handler = new CallbackHandler(listener);
        if (ConnectivityMonitor.getInstance(ctx).isConnected())
        {
            // Each call gets a new executor. Shutting it down right after submitting still lets
            // the request finish, after which its thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new ApiRequestRunnable(ctx, apiId, param, form, handler));
            executor.shutdown();
        }
        else
        {
            // Code 1 makes CallbackHandler call onNetworkError without building any request.
            handler.sendEmptyMessage(1); // network error
        }
    }
    
}
