// Stand-in for the Newland N-series SDK's CipherResult: output data and, for DUKPT, the KSN.
package com.newland.sdk.module.pin;

public class CipherResult {
    private final byte[] data;
    private final byte[] ksn;

    public CipherResult(byte[] data, byte[] ksn) {
        this.data = data;
        this.ksn = ksn;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
