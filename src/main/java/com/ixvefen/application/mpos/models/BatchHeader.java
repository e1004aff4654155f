/*
 * Holds a batch's header values as plain mutable fields. They are filled either through typed
 * setters or by name through setField, which converts numeric text with StringUtils before calling
 * the matching setter. The constructor gives each field a start value, so a header built from
 * partial data has no null strings.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class BatchHeader {

    /**
     * Starts at -1 in the constructor; setField parses its text with StringUtils.parseInt.
     */
    int batchID;
    String batchName;
    String barcode;
    String transactionTimeLocal;
    /**
     * Starts at 0; when set by name, its text is parsed with StringUtils.parseDouble.
     */
    double totalCost;
    int totalItemNumber;
    /**
     * setField has no case for this field, so by-name loading leaves it at -1 and only setUser
     * changes it.
     */
    int user;
    String remarks;
    String timeZone;

    public BatchHeader () {
        batchID = -1;
        batchName = "";
        barcode = "";
        transactionTimeLocal = "";
        totalCost = 0;
        totalItemNumber = 0;
        user = -1;
        remarks = "";
        timeZone = "";
    }

    /**
     * Matches field_name exactly and case-sensitively against the keys below. A name with no case
     * is ignored and leaves the object unchanged, while a null name throws NullPointerException as
     * any String switch does. String fields take value as given, null included.
     */
    public void setField (String field_name, String value) {
        switch (field_name) {
            case "batchID":
                this.setBatchID(StringUtils.parseInt(value));
                break;
            case "batchName":
                this.setBatchName(value);
                break;
            case "barcode":
                this.setBarcode(value);
                break;
            case "transactionTimeLocal":
                this.setTransactionTimeLocal(value);
                break;
            case "totalCost":
                this.setTotalCost(StringUtils.parseDouble(value));
                break;
            case "totalItemNumber":
                this.setTotalItemNumber(StringUtils.parseInt(value));
                break;
            case "remarks":
                this.setRemarks(value);
                break;
            case "timeZone":
                this.setTimeZone(value);
                break;
        }
    }

    public int getBatchID() {
        return batchID;
    }

    public void setBatchID(int batchID) {
        this.batchID = batchID;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTransactionTimeLocal() {
        return transactionTimeLocal;
    }

    public void setTransactionTimeLocal(String transactionTimeLocal) {
        this.transactionTimeLocal = transactionTimeLocal;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public int getTotalItemNumber() {
        return totalItemNumber;
    }

    public void setTotalItemNumber(int totalItemNumber) {
        this.totalItemNumber = totalItemNumber;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
