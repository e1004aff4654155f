/*
 * Wraps an intent carrying chip-transaction output: field 55 IC data, TC and reversal data, the AA
 * result, a card sequence number and a PAN.
 */
package com.tormerix.define;

import android.content.Intent;

public class IccDataIntent extends IntentWrapper {

    public IccDataIntent() {
        super(new Intent());
    }

    public IccDataIntent(Intent intent) {
        super(intent);
    }

    /**
     * Delegates to set55Field, so both names write the same "icData" key that get55Field reads.
     */
    public void setICData(String icData) {
        set55Field(icData);
    }

    public void setTCData(String tcData) {
        intent.putExtra("tcData", tcData);
    }

    /**
     * Stores under "PAN", not "maskedPAN"; getMaskedPan reads that same key.
     */
    public void setMaskedPAN(String maskedPAN) {
        intent.putExtra("PAN", maskedPAN);
    }

    public String getMaskedPan() {
        return intent.getStringExtra("PAN");
    }

    public void setReversalData(String reversalData) {
        intent.putExtra("reversalData", reversalData);
    }

    public void setAAResult(int aaResult) {
        intent.putExtra("AA_result", aaResult);
    }

    public void set55Field(String value) {
        intent.putExtra("icData", value);
    }

    public String get55Field() {
        return intent.getStringExtra("icData");
    }

    public void setCardSeqNum(String cardSeqNum) {
        intent.putExtra("cardSeqNum", cardSeqNum);
    }
}
