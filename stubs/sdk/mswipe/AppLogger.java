// Stand-in for the WisePad SDK's HSM-client logger: messages (and failures with their exception) go to the Android log.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
