/*
 * Carries a request as plain String properties, each with a getter and setter, and implements
 * Serializable so the whole object can go wherever java.io.Serializable is accepted. Nothing here
 * validates or converts values: a caller fills the fields it needs and the rest stay null.
 * toString walks the declared fields by reflection, so fields added later appear in its output
 * without edits to it.
 */
package com.pax.fdms.opensdk.base24;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Base24Request implements Serializable {

    /**
     * Java serialization reads this value whatever its access modifier; changing it makes objects
     * serialized under the old value fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 1;

    /**
     * Amounts, codes and identifiers are all kept as text exactly as set, so formatting such as
     * decimal places or padding is left to whoever fills the object.
     */
    private String functionCode;
    private String source;
    private String billAmount;
    private String totalTxnAmount;
    private String currencySelection;
    private String emailID;
    private String customerMobileNo;
    private String userDefinedFields;
    private String convenienceFee;
    private String terminalInvoiceNo;
    private String DCCflag;
    private String cardLastFourDigit;
    private String UDF1;
    private String UDF2;
    private String CGST;
    private String SGST;
    private String ERN;
    private String billerID;
    private String MRN;
    private String acquirer;
    private String authCode;

    public String getAcquirer() {
        return acquirer;
    }

    public void setAcquirer(String acquirer) {
        this.acquirer = acquirer;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUDF1() {
        return UDF1;
    }

    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
    }

    public String getUDF2() {
        return UDF2;
    }

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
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

    public String getERN() {
        return ERN;
    }

    public void setERN(String ERN) {
        this.ERN = ERN;
    }

    public String getBillerID() {
        return billerID;
    }

    public void setBillerID(String billerID) {
        this.billerID = billerID;
    }

    public String getMRN() {
        return MRN;
    }

    public void setMRN(String MRN) {
        this.MRN = MRN;
    }

    public String getDCCflag() {
        return DCCflag;
    }

    public void setDCCflag(String DCCflag) {
        this.DCCflag = DCCflag;
    }

    public String getTerminalInvoiceNo() {
        return terminalInvoiceNo;
    }

    public void setTerminalInvoiceNo(String terminalInvoiceNo) {
        this.terminalInvoiceNo = terminalInvoiceNo;
    }
    public String getConvenienceFee() {
        return convenienceFee;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public String getUserDefinedFields() {
        return userDefinedFields;
    }

    public void setUserDefinedFields(String userDefinedFields) {
        this.userDefinedFields = userDefinedFields;
    }

    public String getCustomerMobileNo() {
        return customerMobileNo;
    }

    public void setCustomerMobileNo(String customerMobileNo) {
        this.customerMobileNo = customerMobileNo;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getCurrencySelection() {
        return currencySelection;
    }

    public void setCurrencySelection(String currencySelection) {
        this.currencySelection = currencySelection;
    }

    public String getTotalTxnAmount() {
        return totalTxnAmount;
    }

    public void setTotalTxnAmount(String totalTxnAmount) {
        this.totalTxnAmount = totalTxnAmount;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        try {
            // getDeclaredFields lists only the runtime class's own fields, so a subclass instance
            // would print only the subclass's fields, and the order it returns is not fixed by the
            // JVM, so line order may differ between runtimes.
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                // The fields are private, so without this field.get throws IllegalAccessException,
                // which the catch below swallows, leaving an empty string.
                field.setAccessible(true);
                Object value = field.get(this);
                // Skips null fields and also the static serialVersionUID, which comes back boxed
                // as a Long; for example functionCode "01" and billAmount "100" with all else null
                // print as functionCode:01 and billAmount:100 on separate lines, each ending in a
                // newline.
                if (value instanceof String) {
                    String aRet = field.getName() + ":" + value;
                    result.append(aRet);
                    result.append("\n");
                }
            }
        } catch (Exception e) {
        }
        // If reflection fails partway, the lines already appended are still returned; with every
        // field null the result is the empty string.
        return result.toString();

    }


    public String getCardLastFourDigit() {
        return cardLastFourDigit;
    }

    public void setCardLastFourDigit(String cardLastFourDigit) {
        this.cardLastFourDigit = cardLastFourDigit;
    }
}
