// Stand-in for the WisePad SDK's logger: messages go to the Android log under the given tag.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.util.Log;

public class SdkLogger {
    public static void log(String tag, String message, boolean debug, boolean write) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, Exception e, boolean debug, boolean write) {
        Log.e(tag, String.valueOf(e), e);
    }
}
