// Stand-in for the WisePad SDK's gateway trace: trace lines go to the Android log.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.util.Log;

public class GatewayTrace {
    public static void log(String message, boolean debug, boolean write) {
        Log.d("GatewayTrace", String.valueOf(message));
    }
}
