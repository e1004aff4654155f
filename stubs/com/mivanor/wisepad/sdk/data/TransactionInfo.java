// Stand-in for the WisePad SDK's TransactionInfo: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

/**
 * Carries one card transaction's details as get/set pairs that store values unchanged, with no
 * checks or conversion. Being Serializable, it can be put into an Intent extra or a Bundle.
 * Strings start as "", baseAmount and tipAmount at 0.0, every flag at false and networkSource at
 * null. authCode has no setter, so it always reads "", and terminalRef has a setter but no getter.
 */
public class TransactionInfo implements java.io.Serializable {
    private String authCode = "";
    public String getAuthCode() { return authCode; }
    private double baseAmount;
    public double getBaseAmount() { return baseAmount; }
    public void setBaseAmount(double baseAmount) { this.baseAmount = baseAmount; }
    private String batchNo = "";
    public String getBatchNo() { return batchNo; }
    public void setBatchNo(String batchNo) { this.batchNo = batchNo; }
    private String cardHolderName = "";
    public String getCardHolderName() { return cardHolderName; }
    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }
    private String cardNumber = "";
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    private String emiTenure = "";
    public String getEmiTenure() { return emiTenure; }
    public void setEmiTenure(String emiTenure) { this.emiTenure = emiTenure; }
    private String invoiceNo = "";
    public String getInvoiceNo() { return invoiceNo; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    private com.mivanor.wisepad.sdk.MSWisepadController.NETWORK_SOURCE networkSource;
    public com.mivanor.wisepad.sdk.MSWisepadController.NETWORK_SOURCE getNetworkSource() { return networkSource; }
    public void setNetworkSource(com.mivanor.wisepad.sdk.MSWisepadController.NETWORK_SOURCE networkSource) { this.networkSource = networkSource; }
    private String referenceNo = "";
    public String getReferenceNo() { return referenceNo; }
    public void setReferenceNo(String referenceNo) { this.referenceNo = referenceNo; }
    private String responseCode = "";
    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
    private String statusMessage = "";
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
    private double tipAmount;
    public double getTipAmount() { return tipAmount; }
    public void setTipAmount(double tipAmount) { this.tipAmount = tipAmount; }
    private String transactionId = "";
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    private boolean approved;
    public boolean isApproved() { return approved; }
    public void setApproved(boolean approved) { this.approved = approved; }
    private boolean cashBack;
    public boolean isCashBack() { return cashBack; }
    public void setCashBack(boolean cashBack) { this.cashBack = cashBack; }
    private boolean emi;
    public boolean isEmi() { return emi; }
    public void setEmi(boolean emi) { this.emi = emi; }
    private boolean preauth;
    public boolean isPreauth() { return preauth; }
    public void setPreauth(boolean preauth) { this.preauth = preauth; }
    private boolean retry;
    public boolean isRetry() { return retry; }
    public void setRetry(boolean retry) { this.retry = retry; }
    private String terminalRef = "";
    public void setTerminalRef(String terminalRef) { this.terminalRef = terminalRef; }
}
