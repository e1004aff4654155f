/*
 * Carries a transaction result as plain String properties with getters and setters, and implements
 * Serializable so it can be handled as one object. Many names repeat those of Base24Request, while
 * others, such as the card, terminal and EMV-related fields, appear only here. No field is parsed,
 * checked or defaulted, so an unset field stays null. toString prints each non-null String field
 * as a name:value line by reflection, so new fields show up there without edits.
 */
package com.pax.fdms.opensdk.base24;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Base24Response implements Serializable {

    /**
     * This class has its own value, separate from Base24Request's, identifying its serialized
     * form; changing it makes objects serialized with the old value unreadable, failing with
     * InvalidClassException.
     */
    static final long serialVersionUID = 2;

    /**
     * All 52 fields are Strings, so even amount and rate fields keep the exact text set by whoever
     * fills the object; any arithmetic needs parsing first.
     */
    private String functionCode;
    private String source;
    private String responseCode;
    private String appName;
    private String appVersionNo;
    private String cardType;
    private String billAmount;
    private String totalTxnAmount;
    private String transactionCurrency;
    private String exchangeRate;
    private String merchDisAmtINR;
    private String convenienceFee;
    /**
     * currencySelection and convenienceFee share names with Base24Request fields, while
     * transactionCurrency, exchangeRate and the INR-suffixed amounts exist only here.
     */
    private String currencySelection;
    private String dateTime;
    private String batchNo;
    private String transactionID;
    /**
     * Base24Request names its counterpart acquirer rather than acquirerName, so code mapping one
     * object to the other must pair them by hand, and their toString labels differ.
     */
    private String acquirerName;
    private String billerID;
    private String userDefinedFields;
    private String annualROIReducing;
    private String marginFee;
    private String productAmtINR;
    private String EMIProcFeeINR;
    private String EMITenure;
    private String EMIPerMonthINR;
    /**
     * DCCflag, CGST, SGST, MRN, authCode and billerID are spelled exactly as in Base24Request, so
     * their toString labels match across the two classes.
     */
    private String DCCflag;
    private String DCCSpecifiedData;
    private String EMISpecifiedData;
    private String DCCTotalAmt;
    private String EMVSpecifiedData;
    private String CGST;
    private String SGST;
    /**
     * Base24Request carries cardLastFourDigit instead of a masked number; nothing in this class
     * derives one from the other.
     */
    private String maskedCardNo;
    private String RRN;
    private String authCode;
    private String SE;
    private String TSI;
    private String TVR;
    private String transactionCertificate;
    private String AID;
    private String posEntryMode;
    private String ATID;
    private String FTID;
    private String AMID;
    private String FMID;
    private String MRN;
    private String emailID;
    /**
     * Capitalised NO here but customerMobileNo in Base24Request, giving accessors
     * getCustomerMobileNO versus getCustomerMobileNo and different toString labels.
     */
    private String customerMobileNO;
    private String pinVerified;
    private String customerName;
    private String terminalInvoiceNo;
    /**
     * Declared last, but toString does not necessarily print it last, since the reflection order
     * of declared fields is unspecified.
     */
    private String prodCode;

    /**
     * Every accessor is a bare field read or write: setters store null, empty or malformed text as
     * given, and a null field is later dropped from toString.
     */
    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersionNo() {
        return appVersionNo;
    }

    public void setAppVersionNo(String appVersionNo) {
        this.appVersionNo = appVersionNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getTotalTxnAmount() {
        return totalTxnAmount;
    }

    public void setTotalTxnAmount(String totalTxnAmount) {
        this.totalTxnAmount = totalTxnAmount;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getMerchDisAmtINR() {
        return merchDisAmtINR;
    }

    public void setMerchDisAmtINR(String merchDisAmtINR) {
        this.merchDisAmtINR = merchDisAmtINR;
    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public String getCurrencySelection() {
        return currencySelection;
    }

    public void setCurrencySelection(String currencySelection) {
        this.currencySelection = currencySelection;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public String getBillerID() {
        return billerID;
    }

    public void setBillerID(String billerID) {
        this.billerID = billerID;
    }

    public String getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(String userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

    public String getAnnualROIReducing() {
        return annualROIReducing;
    }

    public void setAnnualROIReducing(String annualROIReducing) {
        this.annualROIReducing = annualROIReducing;
    }

    public String getMarginFee() {
        return marginFee;
    }

    public void setMarginFee(String marginFee) {
        this.marginFee = marginFee;
    }

    public String getProductAmtINR() {
        return productAmtINR;
    }

    public void setProductAmtINR(String productAmtINR) {
        this.productAmtINR = productAmtINR;
    }

    /**
     * Accessor names keep the field's capitalisation, so uppercase-prefixed fields get names like
     * getEMIProcFeeINR and setEMIProcFeeINR.
     */
    public String getEMIProcFeeINR() {
        return EMIProcFeeINR;
    }

    public void setEMIProcFeeINR(String EMIProcFeeINR) {
        this.EMIProcFeeINR = EMIProcFeeINR;
    }

    public String getEMITenure() {
        return EMITenure;
    }

    public void setEMITenure(String EMITenure) {
        this.EMITenure = EMITenure;
    }

    public String getEMIPerMonthINR() {
        return EMIPerMonthINR;
    }

    public void setEMIPerMonthINR(String EMIPerMonthINR) {
        this.EMIPerMonthINR = EMIPerMonthINR;
    }

    public String getDCCflag() {
        return DCCflag;
    }

    public void setDCCflag(String DCCflag) {
        this.DCCflag = DCCflag;
    }

    public String getDCCSpecifiedData() {
        return DCCSpecifiedData;
    }

    public void setDCCSpecifiedData(String DCCSpecifiedData) {
        this.DCCSpecifiedData = DCCSpecifiedData;
    }

    public String getEMISpecifiedData() {
        return EMISpecifiedData;
    }

    public void setEMISpecifiedData(String EMISpecifiedData) {
        this.EMISpecifiedData = EMISpecifiedData;
    }

    public String getDCCTotalAmt() {
        return DCCTotalAmt;
    }

    public void setDCCTotalAmt(String DCCTotalAmt) {
        this.DCCTotalAmt = DCCTotalAmt;
    }

    public String getEMVSpecifiedData() {
        return EMVSpecifiedData;
    }

    public void setEMVSpecifiedData(String EMVSpecifiedData) {
        this.EMVSpecifiedData = EMVSpecifiedData;
    }

    public String getCGST() {
        return CGST;
    }

    public void setCGST(String CGST) {
        this.CGST = CGST;
    }

    public String getSGST() {
        return SGST;
    }

    public void setSGST(String SGST) {
        this.SGST = SGST;
    }

    public String getMaskedCardNo() {
        return maskedCardNo;
    }

    public void setMaskedCardNo(String maskedCardNo) {
        this.maskedCardNo = maskedCardNo;
    }

    public String getRRN() {
        return RRN;
    }

    public void setRRN(String RRN) {
        this.RRN = RRN;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getSE() {
        return SE;
    }

    public void setSE(String SE) {
        this.SE = SE;
    }

    public String getTSI() {
        return TSI;
    }

    public void setTSI(String TSI) {
        this.TSI = TSI;
    }

    public String getTVR() {
        return TVR;
    }

    public void setTVR(String TVR) {
        this.TVR = TVR;
    }

    public String getTransactionCertificate() {
        return transactionCertificate;
    }

    public void setTransactionCertificate(String transactionCertificate) {
        this.transactionCertificate = transactionCertificate;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getATID() {
        return ATID;
    }

    public void setATID(String ATID) {
        this.ATID = ATID;
    }

    public String getFTID() {
        return FTID;
    }

    public void setFTID(String FTID) {
        this.FTID = FTID;
    }

    public String getAMID() {
        return AMID;
    }

    public void setAMID(String AMID) {
        this.AMID = AMID;
    }

    public String getFMID() {
        return FMID;
    }

    public void setFMID(String FMID) {
        this.FMID = FMID;
    }

    public String getMRN() {
        return MRN;
    }

    public void setMRN(String MRN) {
        this.MRN = MRN;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getCustomerMobileNO() {
        return customerMobileNO;
    }

    public void setCustomerMobileNO(String customerMobileNO) {
        this.customerMobileNO = customerMobileNO;
    }

    public String getPinVerified() {
        return pinVerified;
    }

    public void setPinVerified(String pinVerified) {
        this.pinVerified = pinVerified;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTerminalInvoiceNo() {
        return terminalInvoiceNo;
    }

    public void setTerminalInvoiceNo(String terminalInvoiceNo) {
        this.terminalInvoiceNo = terminalInvoiceNo;
    }


    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    @Override
    public String toString() {
        // Gathers one name:value line per non-null String field, so a response with all 52 fields
        // set yields 52 lines.
        StringBuilder result = new StringBuilder();
        try {
            // Returns this runtime class's own fields, including the static serialVersionUID, in
            // an order the JVM leaves unspecified.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed because every field is private; without it field.get throws
                // IllegalAccessException and the silent catch leaves the result empty.
                field.setAccessible(true);
                Object value = field.get(this);
                // A null field fails instanceof and is omitted, and serialVersionUID comes back as
                // a boxed Long and is skipped too; for example batchNo "7" and RRN "123" alone
                // give batchNo:7 then RRN:123, each followed by a newline.
                if (value instanceof String) {
                    // An empty string is not null, so it still prints as a bare label such as
                    // emailID: with nothing after the colon.
                    String aRet = field.getName() + ":" + value;
                    result.append(aRet);
                    result.append("\n");
                }
            }
        } catch (Exception e) {
        }
        // Any exception ends the loop early but returns what was built so far, so a partial dump
        // carries no error marker.
        return result.toString();
    }
}
