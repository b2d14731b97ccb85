package com.lanrimex.lepai;

import android.app.Activity;

import com.baidu.vslib.app.BaseApplication;
import com.lanrimex.lepai.util.DeviceInfo;

/**
 * Application object that keeps a static handle to itself and starts background initialisation on
 * creation.
 */
public class BeautyApplication extends BaseApplication {

    private static BeautyApplication app = null;
    private Activity currentActivity;
    private Thread initThread;
    Thread backgroundThread;

    public BeautyApplication() {
        this.currentActivity = null;
        // Threads are only created here; initThread starts in onCreate, and backgroundThread is
        // not started in this class.
        this.initThread = new ApplicationInitThread(this);
        this.backgroundThread = new CacheCleanupThread(this);
    }

    // Returns the text after "pid=" for http links that have one, otherwise the input unchanged.
    static String extractPid(String url) {
        // Everything after the first "pid=" is returned.
        return url.startsWith("http") && url.contains("pid=") ? "" + url.substring(url.indexOf("pid=") + 4, url.length()) : url;
    }

    public static BeautyApplication getApp() {
        return BeautyApplication.app;
    }

    @Override
    public final String getChannelName() {
        return "lepai";
    }

    public final void waitForInitThread() {
        try {
            // Waits at most 8 seconds, so callers continue even if initialisation has not
            // finished; an interrupt also just returns.
            this.initThread.join(8000L);
            return;
        } catch (InterruptedException e) {
            return;
        }
    }

    public void onCreate() {
        super.onCreate();
        // Set before the init thread starts so that code running on it can reach getApp().
        BeautyApplication.app = this;
        this.initThread.start();
        // Reads or makes the device uuid once, before the first request needs it.
        DeviceInfo.getUuid(this);
        IdentityManager.getInstance(this).logoutIfProfileIncomplete(this);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
