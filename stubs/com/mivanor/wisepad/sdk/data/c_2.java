// Stand-in for the WisePad SDK's obfuscated settings reader c_2: the gateway's base and pre-auth addresses and
// the terminal id, as AppPreferences holds them. No registry serves this SDK; members are only those the
// sources call.
package com.mivanor.wisepad.sdk.data;

public class c_2 {
    public static String F() {
        return AppPreferences.getBaseUrl();
    }

    public static String m() {
        return AppPreferences.getPreAuthUrl();
    }

    public static String G() {
        return AppPreferences.getTerminalId();
    }
}
