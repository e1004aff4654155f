// Stand-in for the WisePad SDK's second message/encoding helper (the EMI requests use it); it answers as the
// MessageUtil stand-in does. No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;

import com.mivanor.wisepad.sdk.MSWisepadController;

public class SdkUtils {
    public static String getErrorMessage(Context context, int code) {
        return MessageUtil.getMessage(context, code);
    }

    public static void setNetworkSource(Context context, MSWisepadController.NETWORK_SOURCE source) {
        MessageUtil.setNetworkSource(context, source);
    }

    public static String encodeValue(String value) {
        return MessageUtil.encodeValue(value);
    }

    public static String encryptRequest(String value, Context context) {
        return MessageUtil.encrypt(value, context);
    }

    public static String decryptResponse(String value, Context context) {
        return MessageUtil.decrypt(value, context);
    }
}
