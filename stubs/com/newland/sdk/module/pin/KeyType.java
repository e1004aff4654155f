// Stand-in for the Newland N-series SDK's KeyType.
package com.newland.sdk.module.pin;

public enum KeyType {
    MASTER_KEY(0x01), PIN_KEY(0x02), MAC_KEY(0x03), TRACK_KEY(0x04);

    private final int overseaIndex;

    KeyType(int overseaIndex) {
        this.overseaIndex = overseaIndex;
    }

    /** The key slot type code of the overseas pin pad protocol. */
    public int getOverseaIndex() {
        return overseaIndex;
    }
}
