// Stand-in for the Newland N-series SDK's AlgorithmMode: the key algorithm.
package com.newland.sdk.module.pin;

public enum AlgorithmMode {
    DES(0x00), SM4(0x01), AES(0x02);

    private final int overseaIndex;

    AlgorithmMode(int overseaIndex) {
        this.overseaIndex = overseaIndex;
    }

    /** The algorithm code of the overseas pin pad protocol (-1: not supported there). */
    public int getOverseaIndex() {
        return overseaIndex;
    }
}
