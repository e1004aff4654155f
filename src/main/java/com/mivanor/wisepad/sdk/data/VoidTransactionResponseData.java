/*
 * Reports the result of voiding a transaction: date, card type, a stan id and receipt data, plus
 * the shared response fields.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class VoidTransactionResponseData extends MSDataStore implements Serializable {
    private String trxDate;
    private String cardType;
    private String stanId;
    private ReceiptData receiptData;

    public VoidTransactionResponseData() {
        trxDate = "";
        cardType = "";
        stanId = "";
        // A new ReceiptData is created here, so the field is never null on a fresh object.
        // setReceiptData can later replace it, including with null.
        receiptData = new ReceiptData();

    }

    public void setCardType(String strCardType) {
        cardType = strCardType;
    }

    public void setReceiptData(ReceiptData mReceiptData) {
        receiptData = mReceiptData;
    }

    public void setStanId(String strStanId) {
        stanId = strStanId;
    }

    public void setTrxDate(String strTrxDate) {
        trxDate = strTrxDate;
    }
}
