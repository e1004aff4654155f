// Stand-in for com.pos.sdk.servicemanager.PosServiceManager of the smart-POS SDK.
package com.pos.sdk.servicemanager;

public class PosServiceManager {
    private static PosServiceManager instance;

    public static synchronized PosServiceManager getDefault() {
        if (instance == null) instance = new PosServiceManager();
        return instance;
    }

    /** One secure processor. */
    public int getNumberOfSp() {
        return 1;
    }
}
