// Stand-in for com.pos.sdk.PosLog of the smart-POS SDK (com.pos.sdk), not served by any registry: logs to android.util.Log.
package com.pos.sdk;

public class PosLog {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
