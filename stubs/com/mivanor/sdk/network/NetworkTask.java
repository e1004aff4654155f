// Stand-in for the WisePad SDK's NetworkTask, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to onRequestComplete. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class NetworkTask extends Thread {
    public enum ContentType { OCTET_STREAM }

    protected String url;
    protected boolean isPostRequest;
    protected boolean hasRequestBody;
    protected ContentType contentType;
    protected byte[] requestBody;

    public NetworkTask(Context context) {
    }

    @Override
    public void run() {
        onRequestComplete("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void onRequestComplete(String response, String errorMessage, String errorNo) {
    }
}
