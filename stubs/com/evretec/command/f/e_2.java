// Stand-in for com.evretec.command.f.e_2 of the evretec smart-POS SDK (not served by any registry): the contactless
// (NFC CPU and Ultralight) commands of the RF command layer, sent to the terminal's secure processor. No secure
// processor is attached here, so every command fails with a communication error, as Transfer's do.
package com.evretec.command.f;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.card.RFSearchResult;
import com.evretec.smartposapi.card.rf.NfcCommInfo;
import com.evretec.smartposapi.card.rf.RFSearchResultInfo;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    private static SDKException noDevice() {
        return new SDKException(SDKException.COMMUNICATE_ERROR_IO_ERROR);
    }

    /** Searches for a contactless card of the given type. */
    public RFSearchResult a_6(byte cardType) throws SDKException {
        throw noDevice();
    }

    /** Searches for a card, reporting its state. */
    public RFSearchResultInfo a(byte mode, byte cardKind, boolean detail) throws SDKException {
        throw noDevice();
    }

    /** Whether a card of the given type is in the field. */
    public boolean c(byte cardType) throws SDKException {
        throw noDevice();
    }

    /** Exchanges data with the card. */
    public NfcCommInfo a(byte cardType, byte[] data) throws SDKException {
        throw noDevice();
    }

    /** Powers the card on. */
    public boolean a(byte cardType) throws SDKException {
        throw noDevice();
    }

    /** Powers the card off. */
    public boolean b(byte cardType) throws SDKException {
        throw noDevice();
    }

    /** Activates the card found by the last search. */
    public void a_10() throws SDKException {
        throw noDevice();
    }

    /** Sends an APDU to the card and returns its answer. */
    public byte[] a_9(byte cardType, byte[] apdu) throws SDKException {
        throw noDevice();
    }

    /** Checks a counter's tearing event. */
    public byte[] e(byte counterNo) throws SDKException {
        throw noDevice();
    }

    /** Writes a page in compatibility mode. */
    public boolean b(byte pageOffset, byte[] data) throws SDKException {
        throw noDevice();
    }

    /** Reads the pages from startPage to endPage. */
    public byte[] a(byte startPage, byte endPage) throws SDKException {
        throw noDevice();
    }

    /** Increments a counter. */
    public byte[] c_5(byte counterNo) throws SDKException {
        throw noDevice();
    }

    /** Authenticates with a password. */
    public boolean a(byte[] password) throws SDKException {
        throw noDevice();
    }

    /** Reads one page. */
    public byte[] a_7(byte pageOffset) throws SDKException {
        throw noDevice();
    }

    /** Reads a counter. */
    public byte[] b_4(byte counterNo) throws SDKException {
        throw noDevice();
    }

    /** Reads the card's signature. */
    public byte[] d(byte mode) throws SDKException {
        throw noDevice();
    }

    /** Selects an emulated card. */
    public byte[] a(byte[] selRes, byte[] cardId) throws SDKException {
        throw noDevice();
    }

    /** Writes one page. */
    public boolean a_8(byte pageOffset, byte[] data) throws SDKException {
        throw noDevice();
    }
}
