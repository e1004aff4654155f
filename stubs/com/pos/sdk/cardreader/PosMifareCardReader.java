// Stand-in for com.pos.sdk.cardreader.PosMifareCardReader of the smart-POS SDK: an M1 reader with no card in the field.
package com.pos.sdk.cardreader;

public class PosMifareCardReader {
    public static final int NO_CARD = -1;
    private boolean opened;

    public int open() {
        opened = true;
        return 0;
    }

    public int detect() {
        return NO_CARD;
    }

    /** No card: an info record with no serial number. */
    public PosCardReaderInfo getCardReaderInfo() {
        return new PosCardReaderInfo();
    }

    public int close() {
        opened = false;
        return 0;
    }
}
