// Stand-in for the WisePad SDK's c_2, the SDK's obfuscated name for a gateway request, run on its own thread once its
// fields are set. No host is reachable through the stand-in: a started request ends as a connection failure
// (error 803) reported to a. No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class c_2 extends Thread {
    protected String j;
    protected boolean a;
    protected boolean c;
    protected String k;

    public c_2(Context context) {
    }

    @Override
    public void run() {
        a("", "the gateway could not be reached", "803");
    }

    /** The request's outcome: the response text, the error message ("" when none) and the error number. */
    public void a(String response, String errorMessage, String errorNo) {
    }
}
