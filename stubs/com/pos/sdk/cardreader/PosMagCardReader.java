// Stand-in for com.pos.sdk.cardreader.PosMagCardReader of the smart-POS SDK: a stripe reader that no card is swiped through.
package com.pos.sdk.cardreader;

public class PosMagCardReader {
    public static final int NO_CARD = -1;
    private boolean opened;

    public int open() {
        opened = true;
        return 0;
    }

    public int detect() {
        return NO_CARD;
    }

    /** No swipe: no track data. */
    public byte[] getTraceData(int timeout) {
        return null;
    }

    public int close() {
        opened = false;
        return 0;
    }
}
