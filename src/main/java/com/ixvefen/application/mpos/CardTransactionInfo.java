/*
 * Holds four card payment values that Gson fills from JSON by the serialized names. With no
 * setters or constructor arguments, Gson's field access is the only way they get set.
 */
package com.ixvefen.application.mpos;

import com.google.gson.annotations.SerializedName;

public class CardTransactionInfo {
    /**
     * A field missing from the JSON stays null, so each getter can return null.
     */
    @SerializedName("cardLastFourDigit")
    private String cardLastFourDigit;

    @SerializedName("cardType")
    private String cardType;

    @SerializedName("externalRefNumber")
    private String externalRefNumber;

    @SerializedName("txnId")
    private String txnId;

    public String getCardLastFourDigit() {
        return cardLastFourDigit;
    }

    public String getCardType() {
        return cardType;
    }

    public String getExternalRefNumber() {
        return externalRefNumber;
    }

    public String getTxnId() {
        return txnId;
    }
}
