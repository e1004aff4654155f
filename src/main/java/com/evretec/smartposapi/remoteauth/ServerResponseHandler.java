/*
 * Handles the server's reply to an authorization request. Code "00" with license data saves the
 * file and verifies it through LicenseFileResultHandler; every other outcome is reported to the
 * listener as a failure.
 */
package com.evretec.smartposapi.remoteauth;

import com.evretec.smartposapi.license.LicenseDownloader;
import com.evretec.smartposapi.license.LicenseFileManager;

class ServerResponseHandler implements ServerClient.ResponseCallback {
    final RequestThread thread;

    ServerResponseHandler(RequestThread thread) {
        this.thread = thread;
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        if ("00".equals(response.getCode())) {
            if (response.getLicenseData() != null) {
                // Verification runs only after saveLicense returns true; a false return is
                // reported as "A3".
                if (LicenseFileManager.getInstance().saveLicense(thread.callback.context, thread.callback.type, response.getLicenseData())) {
                    LicenseDownloader.verifyLicense(thread.callback.context, thread.callback.type, new LicenseFileResultHandler(ServerResponseHandler.this));
                } else {
                    if (thread.callback.listener != null) {
                        thread.callback.listener.onFailure("A3", "授权文件写入失败");
                    }
                }
            } else {
                if (thread.callback.listener != null) {
                    thread.callback.listener.onFailure("A4", "授权文件为空");
                }
            }
        } else {
            // Any server code other than "00" is passed on unchanged, together with the server's
            // message.
            if (thread.callback.listener != null) {
                thread.callback.listener.onFailure(response.getCode(), response.getMessage());
            }
        }
    }
}
