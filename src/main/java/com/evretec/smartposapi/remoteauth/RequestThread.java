/*
 * Background thread for one authorization. It builds the server request from the download request
 * string, with null treated as empty, and sends it with a handler bound to this thread.
 */
package com.evretec.smartposapi.remoteauth;

class RequestThread extends Thread {
    final LicenseRequestCallback callback;
    final String base64;

    RequestThread(LicenseRequestCallback callback, String base64) {
        this.callback = callback;
        this.base64 = base64;
    }

    @Override
    public void run() {
        String content = (base64 == null ? "" : base64);
        AuthRequest request = RemoteAuthManager.buildRequest(content, callback.context, callback.type);
        ServerClient.getInstance().send(request, new ServerResponseHandler(this));
    }
}
