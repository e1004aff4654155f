// Stand-in for the WisePad SDK's LastTransactionResponseData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

/**
 * Holds one transaction record as plain get/set pairs that store and return values unchanged, with
 * no checks or conversion. Each string field starts as "", noOfRetries starts at 0 and receiptData
 * at null, so a reader that was never filled gives empty text rather than null, except for
 * receiptData. receiptNo has a setter but no getter.
 */
public class LastTransactionResponseData extends MSDataStore {
    private String authNo = "";
    public String getAuthNo() { return authNo; }
    public void setAuthNo(String authNo) { this.authNo = authNo; }
    private String batchNo = "";
    public String getBatchNo() { return batchNo; }
    public void setBatchNo(String batchNo) { this.batchNo = batchNo; }
    private String cardHolderName = "";
    public String getCardHolderName() { return cardHolderName; }
    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }
    private String cardLastFourDigits = "";
    public String getCardLastFourDigits() { return cardLastFourDigits; }
    public void setCardLastFourDigits(String cardLastFourDigits) { this.cardLastFourDigits = cardLastFourDigits; }
    private String cardType = "";
    public String getCardType() { return cardType; }
    public void setCardType(String cardType) { this.cardType = cardType; }
    private String kSN = "";
    public String getKSN() { return kSN; }
    public void setKSN(String kSN) { this.kSN = kSN; }
    private String mID = "";
    public String getMID() { return mID; }
    public void setMID(String mID) { this.mID = mID; }
    private int noOfRetries;
    public int getNoOfRetries() { return noOfRetries; }
    public void setNoOfRetries(int noOfRetries) { this.noOfRetries = noOfRetries; }
    private String rRNo = "";
    public String getRRNo() { return rRNo; }
    public void setRRNo(String rRNo) { this.rRNo = rRNo; }
    private ReceiptData receiptData;
    public ReceiptData getReceiptData() { return receiptData; }
    public void setReceiptData(ReceiptData receiptData) { this.receiptData = receiptData; }
    private String stanNo = "";
    public String getStanNo() { return stanNo; }
    public void setStanNo(String stanNo) { this.stanNo = stanNo; }
    private String tID = "";
    public String getTID() { return tID; }
    public void setTID(String tID) { this.tID = tID; }
    private String terminalMessage = "";
    public String getTerminalMessage() { return terminalMessage; }
    public void setTerminalMessage(String terminalMessage) { this.terminalMessage = terminalMessage; }
    private String trxAmount = "";
    public String getTrxAmount() { return trxAmount; }
    public void setTrxAmount(String trxAmount) { this.trxAmount = trxAmount; }
    private String trxDate = "";
    public String getTrxDate() { return trxDate; }
    public void setTrxDate(String trxDate) { this.trxDate = trxDate; }
    private String trxNotes = "";
    public String getTrxNotes() { return trxNotes; }
    public void setTrxNotes(String trxNotes) { this.trxNotes = trxNotes; }
    private String trxStatus = "";
    public String getTrxStatus() { return trxStatus; }
    public void setTrxStatus(String trxStatus) { this.trxStatus = trxStatus; }
    private String trxType = "";
    public String getTrxType() { return trxType; }
    public void setTrxType(String trxType) { this.trxType = trxType; }
    private String voucherNo = "";
    public String getVoucherNo() { return voucherNo; }
    public void setVoucherNo(String voucherNo) { this.voucherNo = voucherNo; }
    private String receiptNo = "";
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
}
