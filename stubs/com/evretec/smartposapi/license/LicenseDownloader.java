// Stand-in for com.evretec.smartposapi.license.LicenseDownloader of the evretec smart-POS SDK (not served by any registry): the licence check, which stays in force: no licence verifies and no download is served (result code -1).
package com.evretec.smartposapi.license;

import android.content.Context;

public class LicenseDownloader {
    public static final int RESULT_REFUSED = -1;

    public static boolean isAuthorized(Context context, AuthType type) {
        return false;
    }

    public static void verifyLicense(Context context, AuthType type, AuthResultListener listener) {
        if (listener != null) listener.onVerified(RESULT_REFUSED);
    }

    public static void requestDownload(Context context, AuthType type, DownloadCallback callback) {
        if (callback != null) callback.onResult(RESULT_REFUSED, "");
    }
}
