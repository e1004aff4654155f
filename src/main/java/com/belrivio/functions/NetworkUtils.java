package com.belrivio.functions;

import android.content.Context;

/** Whether the terminal is online; CommonUtils2 does the check. */
public class NetworkUtils {

    public static boolean isInternetAvailable(Context context) {
        return CommonUtils2.isInternetAvailable(context);
    }
}
