// Stand-in for com.pos.sdk.security.PedKeyInfo of the smart-POS SDK: a key to write into the PIN pad, kept as given.
package com.pos.sdk.security;

public class PedKeyInfo {
    public int srcKeyType;
    public int srcKeyIndex;
    public int dstKeyType;
    public int dstKeyIndex;
    public int keyAlgorithm;
    public int keyLen;
    public byte[] keyData;

    public PedKeyInfo() {
    }

    public PedKeyInfo(int srcKeyType, int srcKeyIndex, int dstKeyType, int dstKeyIndex, int keyAlgorithm, int keyLen,
                      byte[] keyData) {
        this.srcKeyType = srcKeyType;
        this.srcKeyIndex = srcKeyIndex;
        this.dstKeyType = dstKeyType;
        this.dstKeyIndex = dstKeyIndex;
        this.keyAlgorithm = keyAlgorithm;
        this.keyLen = keyLen;
        this.keyData = keyData;
    }
}
