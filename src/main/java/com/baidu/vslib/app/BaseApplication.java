/*
 * Application base that keeps a weakly held static reference to itself and installs CrashHandler
 * as the default uncaught exception handler at startup. restartApp relaunches an activity by
 * scheduling it through AlarmManager and then ending the process. CrashHandler reads
 * restartActivity and minCrashInterval from this instance to decide whether to restart.
 */
package com.baidu.vslib.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.vslib.util.StringUtils;

import java.lang.ref.WeakReference;

public class BaseApplication extends Application {
    public BaseApplication() {
        instance = new WeakReference<BaseApplication>(this);
    }

    /**
     * Returns null until an instance is constructed, and null again if that instance has been
     * collected.
     */
    public static BaseApplication getInstance() {
        if (instance == null) {
            return null;
        } else {
            return instance.get();
        }
    }

    public String getChannelName() {
        return null;
    }

    /**
     * Needs getInstance() to be non-null. The alarm is set 100 ms ahead and the process then exits
     * with status 2, so the activity starts in a new process.
     */
    public static void restartApp(Class<? extends Activity> activity) {
        BaseApplication app = getInstance();
        Intent intent = new Intent(app.getApplicationContext(), activity);
        PendingIntent restartIntent = PendingIntent.getActivity(app.getBaseContext(), 0, intent, 0);
        AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int delay = 100;
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        System.exit(2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // new CrashHandler() is evaluated before this call, so its defaultHandler field captures
        // the previously installed handler as the fallback.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    long minCrashInterval = 0;
    /**
     * A null restartActivity disables restart on crash. minCrashInterval is the number of
     * milliseconds that must pass after the last recorded restart.
     */
    Class<? extends Activity> restartActivity = null;

    private static final String TAG = StringUtils.getClassName(BaseApplication.class);
    private static WeakReference<BaseApplication> instance;
}
