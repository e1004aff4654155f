// Stand-in for the outside payment service that collects licence fees. No gateway is reachable here, so every
// purchase answers unpaid: the licence check stays in force (no key, no bypass).
package com.licencebilling;

import android.content.Context;

public class LicenceBillingClient {

    public interface PurchaseCallback {
        void onPurchaseResult(boolean paid, String message);
    }

    /** Answers unpaid for any order. */
    public static void purchase(Context context, String orderJson, PurchaseCallback callback) {
        callback.onPurchaseResult(false, "Payment was not completed");
    }
}
