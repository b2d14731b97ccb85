/*
 * Turns UI actions into event records for LogUploader. Each static method maps an action code to
 * an action name, then passes code, name and the current time to logEvent, which adds the record
 * to the pending batch. The singleton instance holds no state, and none of the tracking methods
 * uses it.
 */
package com.lanrimex.lepai.uploadlog;

import android.content.Context;

import com.lanrimex.lepai.util.TimeUtil;

public class EventTracker {

    private static EventTracker instance = null;
    // 构造方法
    private EventTracker() {}
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Logs the fixed action code 10042 with its name; the context only serves to reach the
     * uploader singleton.
     */
    public static void trackHomeFollowClick(Context context) {
        
        LogUploader.getInstance(context).logEvent(10042L, "home_photo_follow_click", TimeUtil.currentTimeMillis());
    }
    
    // 记录后退按钮操作日志
    public static void trackBackAction(Context context, int type) {
        // Codes 10101 to 10103 get a specific name. Any other code is still logged, with the
        // caller's code as the action ID and the default name.
        String actionName = "unknow";
        switch (type) {
        case 10101:
            actionName = "back_to_menu";
            break;
            
        case 10102:
            actionName = "fling_back_to_menu";
            break;
            
        case 10103:
            actionName = "respond_back";
            break;
        default:
            break;
        }
        LogUploader.getInstance(context).logEvent(type, actionName, TimeUtil.currentTimeMillis());
    }
    
    // 记录导航按钮操作日志
    public static void trackNavClick(Context context, int type) {
        // Codes 10002 to 10008 each map to one navigation name; for example, 10005 is logged as
        // nav_star_click. Other codes keep the default name but are still logged.
        String actionName = "unknow";
        switch (type) {
        case 10002:
            actionName = "nav_feedback_click";
            break;
            
        case 10003:
            actionName = "nav_hall_click";
            break;
            
        case 10004:
            actionName = "nav_topuser_click";
            break;
            
        case 10005:
            actionName = "nav_star_click";
            break;

        case 10006:
            actionName = "nav_rank_click";
            break;

        case 10007:
            actionName = "nav_setting_click";
            break;

        case 10008:
            actionName = "nav_third_app_click";
            break;

        default:
            break;
        }
        LogUploader.getInstance(context).logEvent(type, actionName, TimeUtil.currentTimeMillis());
    }
}
