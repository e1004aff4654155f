// Stand-in for the private com.utils.LogUtils logging helper (not served): hands on to android.util.Log.
package com.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
