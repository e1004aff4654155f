/*
 * Closes the business day through StorageFlusher.autoCloseDay when an alarm broadcast carries an
 * "oldTime" extra, read as epoch milliseconds, and the device clock has reached that time. A
 * broadcast without the extra, or one that arrives before that time, only logs.
 */
package com.ixvefen.application.mpos.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvefen.application.mpos.error.ErrorHelper;

public class AutoCloseAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorHelper.LogD("MyAlarm", "Alarm just fired");
        if (intent != null && intent.hasExtra("oldTime")) {
            long oldTime = intent.getLongExtra("oldTime", 0);
            if (System.currentTimeMillis() >= oldTime) {
                new StorageFlusher().autoCloseDay();
            }
        }
    }
}
