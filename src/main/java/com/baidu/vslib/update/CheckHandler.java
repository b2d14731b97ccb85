/*
 * Runs for each delayed message that UpdateChecker.scheduleCheck posts, and decides whether a
 * daily check is due. If the last fetch time saved in VersionPrefs is under a day old, it
 * reschedules for the remaining time and returns. Otherwise message 0 calls scheduleDailyCheck,
 * which queues the next message and starts a check.
 */
package com.baidu.vslib.update;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.util.Date;

import com.baidu.vslib.util.VersionPrefs;

final class CheckHandler extends Handler {
    final UpdateChecker checker;
    CheckHandler(UpdateChecker checker){
        this.checker=checker;
    }
    @Override
    public final void handleMessage(Message msg) {
        Date date = VersionPrefs.getInstance(checker.context).getLastCheckedUpdateTime();

        if (date != null) {
            // 距上次检查不足一天时，推迟到满一天后再检查
            long timeSpan = System.currentTimeMillis() - date.getTime();
            if (timeSpan < DateUtils.DAY_IN_MILLIS) {
                // Example: last check 20 hours ago gives a delay of 24 h - 20 h + 1 s = 4 h 1 s.
                // The extra second puts the next run past the one-day mark, so it does not defer
                // again.
                checker.scheduleCheck(DateUtils.DAY_IN_MILLIS - timeSpan + 1000);
                return;
            }
        }

        switch (msg.what) {
            case 0:
                checker.scheduleDailyCheck();
                break;
            default:
                break;
        }
    }
}
