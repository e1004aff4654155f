// Stand-in for the bellevan smart-POS library's service binder (obfuscated name a_2). The stand-in
// printer and card reader (printer.b_2, magreader.a_2) run in the app, so binding succeeds at once.
package com.bellevan.library.smartpos.servicemanager;

import android.content.Context;

public class a_2 {

    public static void bindPosServer(Context context, OnServiceConnectCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
