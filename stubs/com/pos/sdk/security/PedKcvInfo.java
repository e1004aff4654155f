// Stand-in for com.pos.sdk.security.PedKcvInfo of the smart-POS SDK: key check value mode and bytes, kept as given.
package com.pos.sdk.security;

public class PedKcvInfo {
    public int checkMode;
    public byte[] checkBuf;

    public PedKcvInfo() {
    }

    public PedKcvInfo(int checkMode, byte[] checkBuf) {
        this.checkMode = checkMode;
        this.checkBuf = checkBuf;
    }
}
