/*
 * Carries the outcome of a transaction on an intent: an int result plus TC, reversal and script
 * data strings, starting from an empty intent when built without one.
 */
package com.tormerix.define;

import android.content.Intent;

public class TransactionResultIntent extends IntentWrapper {

    public TransactionResultIntent() {
        super(new Intent());
    }

    public TransactionResultIntent(Intent intent) {
        super(intent);
    }

    /**
     * Stored under "result"; no getter in this class reads it back.
     */
    public void setResult(int result) {
        intent.putExtra("result", result);
    }

    public void setTCData(String tcData) {
        intent.putExtra("tcData", tcData);
    }

    public String getTCData() {
        return intent.getStringExtra("tcData");
    }

    public void setReversalData(String reversalData) {
        intent.putExtra("reversalData", reversalData);
    }

    public void setScriptData(String scriptData) {
        intent.putExtra("scriptData", scriptData);
    }
}
