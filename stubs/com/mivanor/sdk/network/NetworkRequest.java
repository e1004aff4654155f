// Stand-in for the WisePad SDK's NetworkRequest, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to onResponse. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class NetworkRequest extends Thread {
    protected String url;
    protected boolean isPostRequest;
    protected boolean isEncryptedRequest;
    protected String requestData;
    protected boolean requestReady;
    protected boolean requestActive;
    protected String requestBody;

    public NetworkRequest(Context context) {
    }

    @Override
    public void run() {
        onResponse("", "the gateway could not be reached", "803");
    }

    /** The request's outcome; by default it goes to handleFailure, as no response ever arrives. */
    public void onResponse(String response, String errorMessage, String errorNo) {
        handleFailure(response, errorMessage, errorNo);
    }

    public void handleFailure(String response, String errorMessage, String errorNo) {
    }
}
