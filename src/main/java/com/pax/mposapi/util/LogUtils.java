/*
 * Thin wrappers around android.util.Log, one for each level, each checking its own public static
 * flag at call time, so callers can silence a level by setting that flag to false; every flag
 * starts as true. The method m shows a short Toast and ignores the flags.
 */
package com.pax.mposapi.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;

    public static void m(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void v(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }
}
