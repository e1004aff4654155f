// Stand-in for the WisePad SDK's NetworkClient, the base of its certificate fetcher (which makes its own HTTPS
// call and uses nothing of this base). No registry serves this SDK; members are only those the sources use.
package com.mivanor.sdk.network;

import android.content.Context;

public class NetworkClient {
    public NetworkClient(Context context) {
    }
}
