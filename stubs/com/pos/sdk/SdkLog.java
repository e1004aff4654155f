// Stand-in for com.pos.sdk.SdkLog of the smart-POS SDK (com.pos.sdk), not served by any registry: logs to android.util.Log.
package com.pos.sdk;

public class SdkLog {
    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
