// Stand-in for the WisePad SDK's BaseNetworkRequest, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to onNetworkResponse. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class BaseNetworkRequest extends Thread {
    protected String requestUrl;
    protected boolean useSignature;
    protected boolean useHttps;
    protected String requestBody;

    public BaseNetworkRequest(Context context) {
    }

    @Override
    public void run() {
        onNetworkResponse("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void onNetworkResponse(String response, String errorMessage, String errorNo) {
    }
}
