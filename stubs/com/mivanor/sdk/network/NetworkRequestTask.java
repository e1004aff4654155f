// Stand-in for the WisePad SDK's NetworkRequestTask, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to deliverResponse. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class NetworkRequestTask extends Thread {
    protected String url;
    protected boolean postRequest;
    protected boolean secureRequest;
    protected String requestBody;

    public NetworkRequestTask(Context context) {
    }

    @Override
    public void run() {
        deliverResponse("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void deliverResponse(String response, String errorMessage, String errorNo) {
    }
}
