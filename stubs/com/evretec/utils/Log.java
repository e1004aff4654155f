// Stand-in for com.evretec.utils.Log of the evretec smart-POS SDK (not served by any registry): logs to android.util.Log.
package com.evretec.utils;

public class Log {
    private static final String TAG = "SmartPosApi";

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
