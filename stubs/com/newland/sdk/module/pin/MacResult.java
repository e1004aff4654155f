// Stand-in for the Newland N-series SDK's MacResult: the MAC and, for DUKPT, the KSN.
package com.newland.sdk.module.pin;

public class MacResult {
    private final byte[] mac;
    private final byte[] ksn;

    public MacResult(byte[] mac, byte[] ksn) {
        this.mac = mac;
        this.ksn = ksn;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
