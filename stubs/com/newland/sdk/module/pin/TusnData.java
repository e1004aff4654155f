// Stand-in for the Newland N-series SDK's TusnData: terminal unique serial number data.
package com.newland.sdk.module.pin;

public class TusnData {
    private final String version;
    private final String tusn;
    private final String encryptedData;

    public TusnData(String version, String tusn, String encryptedData) {
        this.version = version;
        this.tusn = tusn;
        this.encryptedData = encryptedData;
    }

    public String getVersion() {
        return version;
    }
}
