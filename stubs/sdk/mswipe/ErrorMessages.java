// Stand-in for the WisePad SDK's error message table. The SDK's texts are not known: a message by code reads
// "message <code>". No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;

public class ErrorMessages {
    public static String getMessage(Context context, int code) {
        return "message " + code;
    }
}
