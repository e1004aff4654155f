// Stand-in for the WisePad SDK's InvoiceTrxData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class InvoiceTrxData extends MSDataStore {
    private String amount = "";
    public String getAmount() { return amount; }
    private String authCode = "";
    public String getAuthCode() { return authCode; }
    private String card_Last_Digits = "";
    public String getCard_Last_Digits() { return card_Last_Digits; }
    private String rRNO = "";
    public String getRRNO() { return rRNO; }
    private String txnDate = "";
    public String getTxnDate() { return txnDate; }
}
