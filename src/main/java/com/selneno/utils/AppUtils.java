package com.selneno.utils;

import android.content.Context;

/** The dialog, keyboard and e-mail helpers of the card screens; the work is OfflineTxnFileUtils'. */
public class AppUtils {

    public static void showMessageDialog(Context context, String message) {
        OfflineTxnFileUtils.showMessageDialog(context, message);
    }

    public static void hideKeyboard(Context context) {
        OfflineTxnFileUtils.hideKeyboard(context);
    }

    public static boolean isValid(String email) {
        return OfflineTxnFileUtils.isValid(email);
    }
}
