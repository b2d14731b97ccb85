/*
 * A single shared dispatcher that turns models into HTTP tasks and queues them on
 * HttpClientManager. Each queued task stays in pendingModels with its model until TaskListener
 * sees it succeed or fail, and that is how duplicate sends of one model are refused. sendRequest
 * and sendIfIdle skip a model that is still pending, while scheduleRequest always sends.
 */
package com.lanrimex.lepai.model;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import com.lanrimex.lepai.error.BaseException;
import com.lanrimex.lepai.http.HttpClientManager;
import com.lanrimex.lepai.http.RequestTask;

/**
 * Model的消息中心， 负责加入模型
 */
public final class ModelMsgCenter {
    private static ModelMsgCenter instance = null;

    private TaskListener listener = new TaskListener(this);

    /**
     * Entries are removed by TaskListener. containsValue scans every entry, so isPending takes
     * time linear in the number of tasks in flight.
     */
    ConcurrentHashMap<RequestTask, HttpModel> pendingModels = new ConcurrentHashMap<RequestTask, HttpModel>();

    private ModelMsgCenter() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ModelMsgCenter getInstance() {
        if (instance == null) {
            instance = new ModelMsgCenter();
        }

        return instance;
    }

    /**
     * 发送http请求
     */
    public final boolean sendRequest(Context context, HttpModel model) {
        // 不发送pending的model
        if (isPending(model)) {
            return false;
        }

        Context appContext = context.getApplicationContext();
        // The model's own timestamp is passed as the task time.
        RequestTask httpTask = model.createTask(listener, model.getTimestamp());

        if (httpTask != null) {
            // Registered before enqueueing, so TaskListener can find the model even if the task
            // finishes at once.
            pendingModels.put(httpTask, model);
            HttpClientManager.getInstance(appContext).enqueue(httpTask);
            return true;
        } else {
            // A null task, such as from a model lacking required state, is reported through the
            // model's callback and nothing is queued.
            model.getCallback().onError(new BaseException("httpTask is not valid!"));
        }
        return false;
    }

    public final boolean scheduleRequest(Context context, HttpModel model, long scheduledTime) {
       // Sends even when the model is already pending; callers that need that check use
       // sendIfIdle.
       RequestTask task = model.createTask(listener, scheduledTime);
       if (task != null) {
           Context appContext = context.getApplicationContext();
           pendingModels.put(task, model);
           HttpClientManager.getInstance(appContext).enqueue(task);
           return true;
       } else {
           model.getCallback().onError(new BaseException("httpTask is not valid!"));
           return false;
       }
    }
    
    public final boolean isPending(HttpModel model) {
        return pendingModels.containsValue(model);
    }
    
    public final boolean sendIfIdle(Context context, HttpModel model) {
        // Returns false without asking the model for a task while a task for it is still in
        // flight.
        return !isPending(model) ? scheduleRequest(context, model, model.getTimestamp()) : false;
    }
}
