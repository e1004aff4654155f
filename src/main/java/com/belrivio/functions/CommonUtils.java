package com.belrivio.functions;

import android.content.Context;

/** The card screens' network check and response texts; CommonUtils2 does the work. */
public class CommonUtils {

    public static boolean isInternetAvailable(Context context) {
        return CommonUtils2.isInternetAvailable(context);
    }

    /** The text for a host response code, from the response_messages table; the default text when none matches. */
    public static String getResponseString(Context context, String respCode) {
        return CommonUtils2.getResponseString(context, respCode);
    }
}
