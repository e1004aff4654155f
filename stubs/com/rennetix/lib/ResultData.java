// Stand-in for the rennetix payment SDK's ResultData: the outcome of one SDK operation, as its getters and
// setters hold it.
package com.rennetix.lib;

public class ResultData {
    private boolean result;
    private String transactionId;
    private String transactionData;
    private String reason;
    private String reasonCode;
    private String amount;

    public boolean getResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
    public String getTransactionData() { return transactionData; }
    public void setTransactionData(String transactionData) { this.transactionData = transactionData; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getReasonCode() { return reasonCode; }
    public void setReasonCode(String reasonCode) { this.reasonCode = reasonCode; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
}
