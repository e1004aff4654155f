// Stand-in for com.pos.sdk.cardreader.PosIccCardReader of the smart-POS SDK: a chip-card slot with no card inserted.
package com.pos.sdk.cardreader;

import com.pos.sdk.utils.PosByteArray;

public class PosIccCardReader {
    /** Result of detect() and transmitApdu() when no card is present. */
    public static final int NO_CARD = -1;
    private boolean opened;

    public int open() {
        opened = true;
        return 0;
    }

    public int detect() {
        return NO_CARD;
    }

    public int transmitApdu(byte[] apdu, PosByteArray rsp, PosByteArray sw) {
        return NO_CARD;
    }

    public int close() {
        opened = false;
        return 0;
    }
}
