// Stand-in for the WisePad SDK's error logger: exceptions go to the Android log under the given tag.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.util.Log;

public class ErrorLogger {
    public static void log(String tag, Exception e, boolean debug, boolean write) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logException(String tag, Exception e, boolean debug, boolean write) {
        Log.e(tag, String.valueOf(e), e);
    }
}
