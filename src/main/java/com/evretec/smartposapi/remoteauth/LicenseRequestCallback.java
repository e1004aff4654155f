/*
 * Carries one authorization's context, type and listener through the license request; onResult
 * ignores resultCode and starts a RequestThread with the request string.
 */
package com.evretec.smartposapi.remoteauth;

import android.content.Context;

import com.evretec.smartposapi.license.AuthType;
import com.evretec.smartposapi.license.DownloadCallback;

final class LicenseRequestCallback implements DownloadCallback {
    final Context context;
    final AuthType type;
    final AuthListener listener;

    LicenseRequestCallback(Context context, AuthType type, AuthListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, String request) {
        new RequestThread(this, request).start();
    }
}
