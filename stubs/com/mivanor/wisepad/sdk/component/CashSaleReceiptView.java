// Stand-in for the WisePad SDK's cash-sale receipt view: it holds the sale it is given and takes the
// customer's signature. No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.component;

import android.content.Context;
import android.util.AttributeSet;

import com.mivanor.wisepad.sdk.data.CashSaleResponseData;

public class CashSaleReceiptView extends SignatureLayout {
    private CashSaleResponseData sale;
    private String receiptSettings;

    public CashSaleReceiptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCashSaleResponseData(CashSaleResponseData sale, String receiptSettings) {
        this.sale = sale;
        this.receiptSettings = receiptSettings;
    }

    public void clearSignature() {
        clearStrokes();
    }
}
