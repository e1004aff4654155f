/*
 * Describes one transaction: its date, the last card digits, the amount and several reference
 * numbers, on top of the shared response status fields. Every value is a String that the
 * constructor defaults to empty and the setters store exactly as given.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class TransactionDetailsResponseData extends MSDataStore implements Serializable {
    private String trxDate;
    private String cardLastFourDigits;
    /**
     * The amount is text, not a number, so formatting such as "100.00" is kept as given. Nothing
     * here parses or rounds it.
     */
    private String trxAmount;
    private String voucherNo;
    private String authNo;
    private String rrNo;
    private String stanNo;
    private String transactionStatus;
    private String transactionType;

    public TransactionDetailsResponseData() {
        trxDate = "";
        cardLastFourDigits = "";
        trxAmount = "";
        voucherNo = "";
        authNo = "";
        rrNo = "";
        stanNo = "";
        transactionStatus = "";
        transactionType = "";
    }
    
    public String getAuthNo() {
        return authNo;
    }
    
    public String getCardLastFourDigits() {
        return cardLastFourDigits;
    }
    
    /**
     * getRRNo and setRRNo read and write the rrNo field.
     */
    public String getRRNo() {
        return rrNo;
    }
    
    public String getStanNo() {
        return stanNo;
    }
    
    public String getTrxAmount() {
        return trxAmount;
    }
    
    public String getTrxDate() {
        return trxDate;
    }
    
    public String getVoucherNo() {
        return voucherNo;
    }
    
    public void setAuthNo(String strAuthNo) {
        authNo = strAuthNo;
    }
    
    /**
     * Stores whatever string arrives. Nothing checks that it really holds four digits.
     */
    public void setCardLastFourDigits(String strlastFourDigits) {
        cardLastFourDigits = strlastFourDigits;
    }
    
    public void setRRNo(String strRrNo) {
        rrNo = strRrNo;
    }
    
    public void setStanNo(String strStanNo) {
        stanNo = strStanNo;
    }
    
    public void setTrxAmount(String strTrxAmount) {
        trxAmount = strTrxAmount;
    }
    
    public void setTrxDate(String trxDate) {
        this.trxDate = trxDate;
    }
    
    public void setVoucherNo(String strVoucherNo) {
        voucherNo = strVoucherNo;
    }
}
