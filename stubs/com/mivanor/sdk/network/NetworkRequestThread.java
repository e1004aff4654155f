// Stand-in for the WisePad SDK's NetworkRequestThread, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to onRequestCompleted. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class NetworkRequestThread extends Thread {
    protected String serviceUrl;
    protected boolean usesSessionToken;
    protected boolean hasRequestBody;
    protected String requestBody;

    public NetworkRequestThread(Context context) {
    }

    @Override
    public void run() {
        onRequestCompleted("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void onRequestCompleted(String response, String errorMessage, String errorNo) {
    }
}
