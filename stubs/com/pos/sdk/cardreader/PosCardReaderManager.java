// Stand-in for com.pos.sdk.cardreader.PosCardReaderManager of the smart-POS SDK: hands out the terminal's card readers
// (stand-ins with no card presented).
package com.pos.sdk.cardreader;

import android.content.Context;

public class PosCardReaderManager {
    private static PosCardReaderManager instance;
    private final PosIccCardReader icc = new PosIccCardReader();
    private final PosMagCardReader mag = new PosMagCardReader();
    private final PosPiccCardReader picc = new PosPiccCardReader();
    private final PosMifareCardReader mifare = new PosMifareCardReader();

    public static synchronized PosCardReaderManager getDefault(Context context) {
        if (instance == null) instance = new PosCardReaderManager();
        return instance;
    }

    public PosIccCardReader getIccCardReader() {
        return icc;
    }

    public PosMagCardReader getMagCardReader() {
        return mag;
    }

    public PosPiccCardReader getPiccCardReader() {
        return picc;
    }

    public PosMifareCardReader getMifareCardReader() {
        return mifare;
    }
}
