/*
 * Converts the result of verifying a newly saved license into the caller's outcome: 0 means
 * success, and any other value becomes failure "A2" with the result appended. The listener is
 * reached through handler.thread.callback.
 */
package com.evretec.smartposapi.remoteauth;

import com.evretec.smartposapi.license.AuthResultListener;

class LicenseFileResultHandler implements AuthResultListener {
    final ServerResponseHandler handler;

    LicenseFileResultHandler(ServerResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onVerified(final int result) {
        if (result == 0) {
            if (handler.thread.callback.listener != null) {
                handler.thread.callback.listener.onSuccess();
            }
        } else {
            if (handler.thread.callback.listener != null) {
                handler.thread.callback.listener.onFailure("A2", "授权文件校验失败:" + result);
            }
        }
    }
}
