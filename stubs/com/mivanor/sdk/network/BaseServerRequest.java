// Stand-in for the WisePad SDK's BaseServerRequest, a request to the acquirer's host, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to onRequestComplete. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class BaseServerRequest extends Thread {
    protected android.view.View rootView;
    protected boolean requestReady;
    protected boolean awaitingResponse;
    protected String requestBody;

    public BaseServerRequest(Context context) {
    }

    @Override
    public void run() {
        onRequestComplete("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void onRequestComplete(String response, String errorMessage, String errorNo) {
    }
}
