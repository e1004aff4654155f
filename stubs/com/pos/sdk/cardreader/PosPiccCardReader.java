// Stand-in for com.pos.sdk.cardreader.PosPiccCardReader of the smart-POS SDK: a contactless reader with no card in the field.
package com.pos.sdk.cardreader;

import com.pos.sdk.utils.PosByteArray;

public class PosPiccCardReader {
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

    public int removeCard() {
        return 0;
    }

    public int close() {
        opened = false;
        return 0;
    }
}
