// Stand-in for the WisePad SDK's session store: the device id and root view the SDK's requests read. Nothing in
// the sources stores them, so the device id is "" and there is no root view. No registry serves this SDK;
// members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

import android.view.View;

public class SessionStore {
    private static String deviceId = "";
    private static View rootView;

    public static String getDeviceId() {
        return deviceId;
    }

    public static View getRootView() {
        return rootView;
    }
}
