// Stand-in for com.pos.sdk.card.PosCardManager of the smart-POS SDK: card slots with no card present.
package com.pos.sdk.card;

import android.os.Bundle;

public class PosCardManager {
    private static PosCardManager instance;

    public static synchronized PosCardManager getDefault() {
        if (instance == null) instance = new PosCardManager();
        return instance;
    }

    /** Nothing to eject or remove. */
    public int removeCard(Bundle bundle) {
        return 0;
    }

    public int close() {
        return 0;
    }
    /** No card: the info record is left as it is and the call answers no card. */
    public int getCardInfo(int slot, PosCardInfo info) {
        return -1;
    }

    public int transmitApduToCard(byte[] apdu, int len, com.pos.sdk.utils.PosByteArray rsp,
                                  com.pos.sdk.utils.PosByteArray sw) {
        return -1;
    }

}
