// Stand-in for the WisePad SDK's string table and network check. The SDK's texts are not known: a string by
// code reads "message <code>". No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ResourceStrings {
    public static String getString(Context context, int code) {
        return "message " + code;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
