/*
 * Gathers event records in memory and uploads them in batches through LogUploadTask, driven by
 * network changes. Records are appended under the instance lock, and at batchSize (100) records or
 * on flush the batch becomes a task. Tasks run on a single-thread executor created either by
 * submitTask (low-priority threads) or by ensureExecutor (priority 3), whichever runs first after
 * a shutdown. pendingTasks holds tasks queued through addTask. Losing the network shuts the
 * executor down; regaining it makes a new executor and resubmits every pending task.
 */
package com.lanrimex.lepai.uploadlog;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.network.NetworkMonitor;
import com.lanrimex.lepai.network.NetworkStateListener;
import com.lanrimex.lepai.network.NetworkType;
import com.lanrimex.lepai.prefs.PreferenceHelper;
import com.lanrimex.lepai.util.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader implements NetworkStateListener {

    public static final String TAG = LogUploader.class.getSimpleName();
    
    private static LogUploader instance = null;
    
    /**
     * The context from the first getInstance call, stored as given; tasks use it for device info,
     * preferences and the monitor.
     */
    Context context = null;
    
    // 用于批量上传的记录
    private JSONArray pendingArray;
    
    // 用于记录活跃用户的记录
    private JSONArray pendingActiveArray;

    // 等待执行的任务列表
    private List<Runnable> pendingTasks = new ArrayList<Runnable>();
    
    // 用于记录网络变化的状态类型
    private NetworkType networkState = NetworkType.NotReachable;

    // 使用单线程处理任务
    ExecutorService executor = null;

    // 缓存多少条数据再上传
    private int batchSize = 100;

    // 重试上传时间间隔
    long retryIntervalMillis = 10 * DateUtils.SECOND_IN_MILLIS;
    
    // 最多缓存的日志文件数目
    int maxLogFiles = 200;
    
    // 网络状态监听器
    NetworkMonitor connectivityMonitor = null;

    /**
     * Registers with the shared monitor and starts its broadcast listening, then records the
     * current type as the baseline for onNetworkChanged.
     */
    private LogUploader(Context context) {
        this.context = context;
        
        // 获取网络状态监听器并判断当前网络连接状态
        connectivityMonitor = ConnectivityMonitor.getInstance(this.context);
        connectivityMonitor.addListener(this);
        connectivityMonitor.startListening();
        networkState = connectivityMonitor.getNetworkType();
    }

    // 获取实例
    public static LogUploader getInstance(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever they
        // pass.
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader(context);
                }
            }
        }
        return instance;
    }
    
    // 添加提交任务到任务队列
    void addTask(Runnable runnable) {
        // Linear scan with equals. A runnable already listed is neither added nor submitted again,
        // while a new one is appended and submitted at once. LogUploadTask and LogDirectoryScanner
        // do not override equals, so each new scanner counts as new. Only LogUploadTask calls
        // removeTask.
        synchronized (pendingTasks) {
            int index = 0;
            for (index = 0; index < pendingTasks.size()
                    && !pendingTasks.get(index).equals(runnable); ++index)
                ; // 按照顺序遍历,找到相同的或不相同的
            if (index == pendingTasks.size()) {
                pendingTasks.add(runnable);
                ensureExecutor();
                executor.submit(runnable);
            }
        }
    }

    // An uploaded task is no longer pending, so the network coming back does not send it again.
    void removeTask(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.remove(runnable);
        }
    }

    // 记录普通操作到缓存
    private void appendLog(JSONObject jsonObj) {
        // Uses the same lock as flush, logActiveUser and submitTask, so each batch is handed off
        // once. For example, the 100th record submits the full array and clears the field, and
        // record 101 starts a new one.
        synchronized (this) {
            if (pendingArray == null) {
                pendingArray = new JSONArray();
            }
            pendingArray.put(jsonObj);
            if (pendingArray.length() >= batchSize) {
                // 异步提交任务
                submitTask(new LogUploadTask(this, pendingArray, false));
                pendingArray = null;
            }
        }
    }

    // 确定单线程处理任务
    final synchronized void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors
                    .newSingleThreadExecutor(new HighPriorityThreadFactory(this));
        }
    }

    // 记录活跃用户已上报
    static void markActiveReported(Context context) {
        // Stores the current time under "active", the key that logActiveUser reads.
        PreferenceHelper prefs = new PreferenceHelper(context);

        // 保存上报时间
        prefs.putLong("active", TimeUtil.currentTimeMillis());
        prefs.commit();
    }

    // 使执行器关闭
    final synchronized void shutdownExecutor() {
        // shutdownNow interrupts the running task, so a task sleeping in handleUploadFailure stops
        // without retrying, and queued tasks are discarded. Tasks that came through addTask stay
        // in pendingTasks.
        if (executor != null) {
            executor.shutdownNow();
        }
        // Clearing the field makes the next ensureExecutor or submitTask build a fresh executor.
        executor = null;
    }

    // 刷新缓存，缓存的数据上传
    public final void flush() {
        synchronized (this) {
            // Nothing is sent when the buffer is null or empty.
            if (pendingArray != null && pendingArray.length() > 0) {
                // 向服务器上传
                submitTask(new LogUploadTask(this, pendingArray, false));
                pendingArray = null;
            }
        }
    }

    // logDur接口
    public final void logDuration(long timeStamp, long duration) {
        JSONObject record = new JSONObject();
        try {
            // Duration record with action ID 2; reqType is the number 0 here, the duration is sent
            // as a string, and ts is formatted by TimeUtil.
            record.put("actionID", String.valueOf(2));
            record.put("reqType", 0);
            record.put("ts", TimeUtil.formatFileTimestamp(timeStamp));
            record.put("duration", String.valueOf(duration));
            appendLog(record);
        } catch (JSONException e) {
            // 忽略
        }
    }

    // logPhotoLike接口
    public final void logPhotoLike(long timeStamp, String contentSign) {
        JSONObject record = new JSONObject();
        try {
            // Like-click record with action ID 10030, the content sign and a fixed tag; here
            // reqType is sent as the string "0".
            record.put("actionID", String.valueOf(10030));
            record.put("actionName", "photo_like_click");
            record.put("reqType", String.valueOf(0));
            record.put("ts", TimeUtil.formatFileTimestamp(timeStamp));
            record.put("tag", "ALL");
            record.put("contsign", contentSign);
            appendLog(record);
        } catch (JSONException e) {
            // 忽略
        }
    }

    // logEvent接口
    public final void logEvent(long actionId, String actionName, long timeStamp) {
        // The ID is sent as a decimal string, so 10042 becomes "10042"; a JSON error drops the
        // record without logging.
        String actionID = String.valueOf(actionId);
        JSONObject record = new JSONObject();
        try {
            record.put("actionID", actionID);
            record.put("actionName", actionName);
            record.put("ts", TimeUtil.formatFileTimestamp(timeStamp));
            appendLog(record);
        } catch (JSONException e) {
            // 忽略
        }
    }

    // 尚未上报过活跃用户时，提交一次活跃用户记录
    public final void logActiveUser(Context context, long timeStamp) {
        // A report is sent only when the stored time equals -1 and no .uuid file exists in the log
        // directory.
        boolean active = true;
        PreferenceHelper prefs = new PreferenceHelper(context);
        long lastReportTime = prefs.getLong("active");
        File uuidFile = new File(AppPaths.logDir, ".uuid");
        active = ((lastReportTime == -1L)
                && !uuidFile.exists());
        
        if (active) {
            JSONObject activeUserRecord = new JSONObject();
            try {
                activeUserRecord.put("actionID", String.valueOf(1));
                activeUserRecord.put("actionName", "Active_app");
                activeUserRecord.put("ts", TimeUtil.formatFileTimestamp(timeStamp));
                // The active record goes out alone and at once, as a task with reportActive true,
                // instead of waiting for a batch; the field is cleared right after.
                synchronized (this) {
                    if (pendingActiveArray == null) {
                        pendingActiveArray = new JSONArray();
                    }
                    pendingActiveArray.put(activeUserRecord);
                    submitTask(new LogUploadTask(this, pendingActiveArray, true));
                    pendingActiveArray = null;
                }
            } catch (JSONException e) {
                // 忽略
            }
        }
    }

    // 提交上传任务
    private synchronized void submitTask(LogUploadTask task) {
        // Unlike ensureExecutor, a new executor made here uses LowPriorityThreadFactory. Tasks
        // submitted here are not added to pendingTasks, so a reconnection resubmits them only if a
        // failed attempt re-added them through addTask.
        if (executor == null || executor.isShutdown()) {
            executor = Executors
                    .newSingleThreadExecutor(new LowPriorityThreadFactory(this));
        }
        executor.submit(task);

    }

    // 网络状态改变
    @Override
    public final void onNetworkChanged(NetworkType newType) {
        
        // Losing the network shuts the executor down at once; a change between two connected
        // types, such as Wi-Fi to ThreeG, only updates networkState.
        if (newType == NetworkType.NotReachable) {
            // 1、网络不能使用，关闭执行器
            shutdownExecutor();
        } else if (networkState == NetworkType.NotReachable) {
            // 2、从网络不可用到可用，先重新启动执行器, 再执行等待的任务
           shutdownExecutor();
            // A fresh executor is made and every pending task is resubmitted in list order,
            // including scanners still in the list.
            ensureExecutor();
            // 确保网络正常时，将数据发送出去
            synchronized (pendingTasks) {
                for (int i = 0; i < pendingTasks.size(); ++i) {
                    executor.submit(pendingTasks.get(i));
                }
            }
        }
        // Stored in every case so the next call can tell whether the network has just come back.
        networkState = newType;
    }
}
