// Stand-in for com.evretec.smartposapi.icc.Icc of the evretec smart-POS SDK (not served by any registry): the chip and contactless card slots, with no card present.
package com.evretec.smartposapi.icc;

import com.evretec.exception.SDKException;

public class Icc {
    /** checkCardOn answer: no card in the slot. */
    public static final byte NO_CARD = 0;
    private static final Icc INSTANCE = new Icc();

    public static Icc getInstance() {
        return INSTANCE;
    }

    public byte checkCardOn(byte slot) {
        return NO_CARD;
    }

    /** Powers the card up and returns its ATR: with no card there is none (null). */
    public byte[] init(byte slot) throws SDKException {
        return null;
    }

    public boolean close(byte slot) throws SDKException {
        return true;
    }

    /** No card to answer the APDU. */
    public byte[] IsoCommand(byte slot, byte[] apdu) throws SDKException {
        throw new SDKException(SDKException.COMMUNICATE_ERR_RESULT_NULL);
    }
}
