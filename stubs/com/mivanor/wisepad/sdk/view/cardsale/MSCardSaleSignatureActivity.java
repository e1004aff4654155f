// Stand-in for the WisePad SDK's card-sale signature screen, which takes the customer's signature for the sale handed
// in ("Title", "cardSaleResponseData") and uploads it to the gateway. No gateway is reachable from here, so the upload
// is refused: the screen ends at once with RESULT_CANCELED, status false and the refusal as statusMessage/errMsg.
// No registry serves this SDK; members are only those the sources use.
package com.mivanor.wisepad.sdk.view.cardsale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MSCardSaleSignatureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "signature upload refused: gateway not reachable";
        Intent result = new Intent();
        result.putExtra("Title", getIntent().getStringExtra("Title"));
        result.putExtra("status", false);
        result.putExtra("statusMessage", message);
        result.putExtra("errMsg", message);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
