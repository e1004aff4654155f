package com.selneno.utils;

import android.app.Activity;
import android.content.Context;

/** The loyalty screens' helpers: messages, keyboard, server port and the program request headers. */
public class Utils {

    /** A program is created and updated with the same request heads as on the value-program screen. */
    public static final String PROGRAM_CREATE_HEADER = OfflineTxnFileUtils.CREATE_PROGRAM_PREFIX;
    public static final String PROGRAM_UPDATE_HEADER = OfflineTxnFileUtils.UPDATE_PROGRAM_PREFIX;

    public static void showMessageDialog(Context context, String message) {
        OfflineTxnFileUtils.showMessageDialog(context, message);
    }

    public static void hideKeyboardDirect(Activity activity) {
        OfflineTxnFileUtils.hideKeyboardDirect(activity);
    }

    public static String funGetPortForRequest(Context context) {
        return OfflineTxnFileUtils.funGetPortForRequest(context);
    }
}
