/*
 * Carries a contactless card's serial number bytes under "mserialno" and its card type int under
 * "cardType".
 */
package com.tormerix.define;

import android.content.Intent;

public class RfCardIntent extends IntentWrapper {

    public RfCardIntent(Intent intent) {
        super(intent);
    }

    public void setSERIALNO(byte[] serialNo) {
        intent.putExtra("mserialno", serialNo);
    }

    public void setRFCardType(int cardType) {
        intent.putExtra("cardType", cardType);
    }
}
