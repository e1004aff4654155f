// Stand-in for the WisePad SDK's CashSaleResponseData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class CashSaleResponseData extends MSDataStore {
    private String date = "";
    public String getDate() { return date; }
    private String invoiceNo = "";
    public String getInvoiceNo() { return invoiceNo; }
    private String mID = "";
    public String getMID() { return mID; }
    private String receiptData = "";
    public String getReceiptData() { return receiptData; }
    private String tID = "";
    public String getTID() { return tID; }
    private String voucherNo = "";
    public String getVoucherNo() { return voucherNo; }
}
