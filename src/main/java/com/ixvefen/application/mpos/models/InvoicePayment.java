/*
 * Records one payment made against an invoice: amount, payment mode, date, remarks and the user
 * who took it. The constructor sets IDs to -1 and text to empty strings. setField fills fields by
 * name from string values, and equals treats two payments as the same when their invoicePaymentID
 * matches.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class InvoicePayment {

    int invoicePaymentID , invoiceID , userID;
    String user,paymentMode;
    double amount;
    /**
     * invoicePaymentDate is kept as text, and this class never parses or checks its format.
     */
    String invoicePaymentDate , remarks;


    public InvoicePayment(){

        invoiceID = -1;
        invoicePaymentID = -1;
        amount = 0;
        paymentMode = "";
        invoicePaymentDate="";
        user="";
        remarks ="";
        userID = -1;

    }

    public int getInvoicePaymentID() {
        return invoicePaymentID;
    }

    public void setInvoicePaymentID(int invoicePaymentID) {
        this.invoicePaymentID = invoicePaymentID;
    }

    public int getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getInvoicePaymentDate() {
        return invoicePaymentDate;
    }

    public void setInvoicePaymentDate(String invoicePaymentDate) {
        this.invoicePaymentDate = invoicePaymentDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }


    /**
     * Dispatches on the field name to a typed setter, parsing the three IDs with
     * StringUtils.parseInt and amount with parseDouble. Unknown names are ignored, and a null name
     * throws NullPointerException.
     */
    public void setField(String field , String value){

        switch (field){

            case "invoiceID":
                setInvoiceID(StringUtils.parseInt(value));
                break;
            case "invoicePaymentID":
                setInvoicePaymentID(StringUtils.parseInt(value));
                break;
            case "user":
                setUser(value);
                break;
            case "userID":
                setUserID(StringUtils.parseInt(value));
                break;
            case "invoicePaymentDate":
                setInvoicePaymentDate(value);
                break;
            case "remarks":
                setRemarks(value);
                break;
            case "amount":
                setAmount(StringUtils.parseDouble(value));
                break;
            case "paymentMode":
                setPaymentMode(value);
                break;
        }
    }



    /**
     * Identity rests only on invoicePaymentID, so amount, date and the other fields do not count.
     * For instance, two fresh objects both carry -1 and compare equal, while payments 5 and 6 with
     * identical amounts do not.
     */
    @Override
    public boolean equals(Object obj) {

        // A null or non-InvoicePayment argument fails the instanceof test and falls through to
        // false.
        if(obj instanceof InvoicePayment){
            InvoicePayment invoicePayment = (InvoicePayment)obj;

            if(invoicePaymentID == invoicePayment.getInvoicePaymentID())
                return  true;

        }
        return false;
    }
}
