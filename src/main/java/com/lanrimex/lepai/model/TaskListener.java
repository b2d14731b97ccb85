/*
 * Receives the results of tasks queued by ModelMsgCenter and routes each one back to the model
 * stored for it in pendingModels. Errors go to the model's callback. Successes are read as text or
 * as a stream, depending on the model's request type, and any exception thrown while reading or
 * handling goes to the same callback. Once the model is found, the task is removed from
 * pendingModels at the end, which is what lets that model be sent again.
 */
package com.lanrimex.lepai.model;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;

import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestErrorType;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.StatCounters;
import com.lanrimex.lepai.util.TimeUtil;

final class TaskListener implements RequestCallback {
    final ModelMsgCenter center;

    TaskListener(ModelMsgCenter msgCenter) {
        this.center = msgCenter;
    }

    public final void onError(RequestTask httpTask, RequestErrorType errorType, Exception exception) {
        Log.e("ModelMsgCenter", "HttpTask onException", exception);
        // A task not in the map is logged and otherwise ignored.
        HttpModel model = center.pendingModels.get(httpTask);
        if (model != null) {
            ErrorCallback callback = model.getCallback();
            if (callback != null) {
                // exception is declared as Exception, so this holds for any non-null value. A null
                // exception is replaced by a new IOException after garbage collection is
                // requested.
                if ((exception instanceof Exception)) {
                    callback.onError(exception);
                } else {
                    System.gc();
                    callback.onError(new IOException());
                }
            }
            // 不区分错误类型
            switch (errorType) {
                default:
                    break;
            }
            // Removal comes after the callback, so during onError the model still counts as
            // pending.
            center.pendingModels.remove(httpTask);
        }
    }

    public final void onSuccess(RequestTask httpTask, HttpResponse httpResponse) {
        String logTag = "ModelMsgCenter";
        HttpModel model = center.pendingModels.get(httpTask);
        // For an unknown task nothing is handled and the map is left unchanged.
        if (model == null) {
            Log.e(logTag, "Controller not found in mModelMap, any unexpected happened.");
            return;
        }

        ErrorCallback callback = model.getCallback(); 
        int requestType = model.getRequestType();
        // The timing of response handling is recorded in StatCounters around the switch.
        StatCounters.responseStartMillis = TimeUtil.currentTimeMillis();
        Exception except = null;
        
        // Codes 101, 102 and 201 read the body as a string for handleResponse. 103 buffers the
        // entity before handleStream, and 202 streams it directly. Any other code handles nothing,
        // but the task is still removed.
        switch (requestType) {
            case 101: {
                try {
                    String result = AppUtil.readResponseBody(httpResponse);
                    model.handleResponse(result);
                } catch (Exception exception) {
                    except = exception;
                }
                
                break;
            }

            case 102: {
                try {
                    String result = AppUtil.readResponseBody(httpResponse);
                    model.handleResponse(result);
                } catch (Exception exception) {
                    except = exception;
                }
                
                break;
            }
            
            case 103: {
                try {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // Buffering reads the whole body into memory, so handleStream gets a
                    // repeatable stream.
                    httpEntity = new BufferedHttpEntity(httpEntity);
                    model.handleStream(httpEntity.getContent());
                 
                } catch (Exception exception) {
                    except = exception;
                }
                
                break;
            }
            
            case 201: {
                try {
                    model.handleResponse(AppUtil.readResponseBody(httpResponse));
                } catch (Exception exception) {
                    except = exception;
                }
                
                break;
            }

            case 202: {
                try {
                    model.handleStream(httpResponse.getEntity().getContent());
                } catch (Exception exception) {
                    except = exception;
                }
                
                break;
            }

            default:
                break;
        }

        // Only the one exception from the chosen case is reported, and without a callback it goes
        // unreported.
        if (except != null && callback != null) {
            callback.onError(except);
        }
        
        StatCounters.responseEndMillis = TimeUtil.currentTimeMillis();

        // Removal comes after handleResponse. A model that resends itself through sendRequest from
        // inside handleResponse is therefore still pending and is refused.
        center.pendingModels.remove(httpTask);
    }
}
