/*
 * The entry point for update checks from an Activity. startCheck runs a CheckTask, which calls the
 * static parseVersion and, for a newer version, opens the dialog through showUpdateDialog.
 * scheduleDailyCheck arms CheckHandler to fire again in a day and starts a check; the handler
 * defers while the last fetch is under a day old. The static currentDialog is shared by all
 * checkers, so at most one update dialog shows at a time. The task and the dialog listeners read
 * and write the package-private instance fields.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.baidu.vslib.dialog.CustomDialog;
import com.baidu.vslib.dialog.DialogBuilder;
import com.baidu.vslib.download.DownloadInfo;
import com.baidu.vslib.net.RemoteApi;
import com.baidu.vslib.util.AppConstants;
import com.baidu.vslib.util.StringUtils;
import com.baidu.vslib.util.VersionPrefs;

public class UpdateChecker{

    public static final String TAG = StringUtils.getClassName(UpdateChecker.class);

    /**
     * The label for the no-remind check box; it is static, so one value applies to every checker.
     */
    public static String noRemindText;
    static CustomDialog currentDialog;
    public static Map<Integer, Boolean> shownStates = new HashMap<Integer, Boolean>();


    /** 上下文Activity */
    final Context context;
    final TextProvider textProvider;
    final UpdateResources resources;

    /** 是否静默 update */
    boolean silent = false;
    /** 更新的apk路径*/
    String appUrl = "";

    /**
     * When true, the update dialog adds the no-remind check box, whose state goes into
     * noRemindChecked.
     */
    boolean showNoRemind = false;
    boolean noRemindChecked = false;
    DownloadInfo noRemindDownload;

    private final int periodHours = 48;
    /**
     * One day, the delay scheduleDailyCheck waits between checks.
     */
    private final long periodMillis = DateUtils.DAY_IN_MILLIS;  // 1天的时间

    /** 检查版本 依赖的handler*/
    private final Handler handler = new CheckHandler(this);
    /**
     * The most recently started task; startCheck cancels it if it is still running before starting
     * another.
     */
    private CheckTask checkTask;

    private final int flags = 0;

    /**
     * constructor
     *
     * @param context - current activity
     */
    public UpdateChecker(Activity context, TextProvider textProvider,
                         UpdateResources resources) {
        this(context, textProvider, resources, false);
    }

    /**
     * constructor, quiet updateService
     *
     * @param context - current activity
     */
    public UpdateChecker(Activity context, TextProvider textProvider,
                         UpdateResources resources, boolean quiet) {
        this.context = context;
        this.textProvider = textProvider;
        this.resources = resources;
        this.silent = quiet;
    }

    /**
     * download the version file and parse it
     */
    public static final CheckResult parseVersion(Context context,
                                                 String appName, VersionCallback callback) {

        // Every exception, whether from the fetch, a missing field or a non-numeric buildid or
        // isforce, ends up as ERROR_CHECK_VERSION.
        CheckResult result = CheckResult.ERROR_CHECK_VERSION;
        try {

            JSONObject version = RemoteApi.fetchVersion(appName);

            /** update the last check update time */
            if (version != null) {
                // Recorded as soon as any response arrives, before it is validated; CheckHandler
                // uses this time to space checks a day apart.
                VersionPrefs.getInstance(context).setLastCheckedUpdateTime(new Date());
            }

            int buildId = Integer.parseInt(version.getString("buildid"));
            int forceFlag = Integer.parseInt(version.getString("isforce"));

            // Example: buildid 57 against versionCode 56 counts as newer; 56 or lower counts as up
            // to date.
            if (buildId > AppConstants.versionCode) {

                if (callback != null) {
                    // The callback runs before appurl is checked, so CheckTask builds its message
                    // even for a version with no URL.
                    callback.onVersionInfo(version);
                }

                // A newer version without a download URL is reported as up to date.
                if (TextUtils.isEmpty(version.getString("appurl"))) {
                    result = CheckResult.ALREADY_UP_TO_DATE;
                } else {
                    // An isforce of exactly 1 means forced; any other number means major.
                    if (1 == forceFlag) {
                        result = CheckResult.NEWER_VERSION_FOUND_FORCE;
                    } else {
                        result = CheckResult.NEWER_VERSION_FOUND_MAJOR;
                    }
                }

            } else {
                result = CheckResult.ALREADY_UP_TO_DATE;
            }
        } catch (Exception e) {
            result = CheckResult.ERROR_CHECK_VERSION;
        }

        return result;
    }

    final void scheduleCheck(long delay) {

        // Clearing pending message 0 first keeps at most one check scheduled.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay/* 每隔吗周期检查一次 */);
    }

    /**
     * 显示更新对话框，已有对话框显示时不再重复显示
     */
    static void showUpdateDialog(UpdateChecker checker, int buildId, String message, String appUrl, boolean mandatory) {
        // A dialog already on screen takes priority; the new result is dropped, not queued.
        if(currentDialog == null || !currentDialog.isShowing()){
            DialogBuilder dialogBuilder = new DialogBuilder(new CustomDialog(checker.context),checker.context,checker.resources);
            dialogBuilder.setMessage(message);
            dialogBuilder.setTitle(checker.resources.getUpdateTitle());


            dialogBuilder.setPositiveButton(checker.resources.getPositiveText(), new DownloadClickListener(checker,buildId,appUrl));


            // Optional updates get an ignore button; mandatory ones get a button that sends the
            // app to the background.
            if (!mandatory) {
                dialogBuilder.setNegativeButton(checker.resources.getNegativeText(false),
                        new IgnoreClickListener(checker,buildId));
            }else {
                dialogBuilder.setNegativeButton(checker.resources.getNegativeText(true), new BackClickListener(checker));
            }
            if( checker.showNoRemind ){  dialogBuilder.setCheckBox(noRemindText, new CheckedChangeListener(checker) );}
            currentDialog = dialogBuilder.create();
            if (mandatory) {
                // Mandatory dialogs cannot be dismissed with back or by tapping outside.
                currentDialog.setCancelable(false);
                currentDialog.setCanceledOnTouchOutside(false);
            }
            currentDialog.show();
        }
    }

    /**
     * 自定义加载
     */
    public final void startCheck() {
        // No check runs without resources, because CheckTask reads all of its texts from them.
        // Each call restarts any running task.
        if (resources != null) {
            if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
                checkTask.cancel(true);
            }
            checkTask = new CheckTask(this);
            checkTask.execute();
        }
    }


    /*********************** public methods ***********************/
    public final void scheduleDailyCheck() {

        if (resources != null) {
            // The next check is scheduled before this one runs, so the cycle continues even if
            // this check fails.
            scheduleCheck(periodMillis);
            startCheck();
        }
    }

    public final void stopCheck() {

        if (handler != null) {
            handler.removeMessages(0);
        }
        // A finished task is left in checkTask; only a running one is cancelled and cleared.
        if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    public final boolean hasNewVersion() {
        return VersionPrefs.getInstance(context).hasNewVersion();
    }



}
