// Stand-in for the WisePad SDK's card-sale receipt view: it holds the sale it is given and takes the
// customer's signature. No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.component;

import android.content.Context;
import android.util.AttributeSet;

import com.mivanor.wisepad.sdk.data.CardSaleResponseData;

public class CardSaleReceiptView extends SignatureLayout {
    private CardSaleResponseData sale;
    private String currency;

    public CardSaleReceiptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSaleResponseData(CardSaleResponseData sale, String currency) {
        this.sale = sale;
        this.currency = currency;
    }
}
