/*
 * Carries an electronic-cash balance as "currency" and "balance" extras, starting from an empty
 * intent in the no-argument constructor; setECBalance returns this so calls can be chained.
 */
package com.tormerix.define;

import android.content.Intent;

public class ECBalanceIntent extends IntentWrapper {

    public ECBalanceIntent() {
        super(new Intent());
    }

    public ECBalanceIntent(Intent intent) {
        super(intent);
    }

    public ECBalanceIntent setECBalance(String currencyCode, int ecBalance) {
        intent.putExtra("currency", currencyCode);
        intent.putExtra("balance", ecBalance);
        return this;
    }
}
