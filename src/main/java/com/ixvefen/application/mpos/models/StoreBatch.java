/*
 * Records one batch of trading on a device: user, open and close dates, POS date, timezone, and
 * the opening tender, sales, closing tender and variance amounts. Rows arrive as name/value
 * strings through setField, which converts the flag and the four amounts with StringUtils and
 * stores the rest as given. The no-argument constructor sets empty strings, zero amounts and an
 * active flag. The copy constructor duplicates another batch field by field.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

public class StoreBatch implements Serializable {

    String batchID;
    String deviceID;
    String startDateLocal;
    String closeDateLocal;
    /**
     * A Boolean object rather than a primitive, so setActive(null) is accepted and getActive can
     * then return null. Unboxing that null in a condition throws NullPointerException.
     */
    Boolean isActive;
    String userName;
    String posDate;
    String timezone;
    /**
     * Each of the four amounts is stored exactly as parsed or set. The class computes nothing from
     * them, so batchVariance is whatever value the source supplied.
     */
    double batchCloseTenderAmount;
    double batchOpenTenderAmount;
    double batchSales;
    double batchVariance;
    String batchVarianceRemarks;

    /**
     * Declared to throw Exception, so every caller must catch or rethrow it. Names are matched
     * exactly, an unknown name is ignored, and a null name throws NullPointerException from the
     * switch. The amounts pass through StringUtils.parseDouble and isActive through
     * StringUtils.parseBoolean. Example: ("batchSales", "250.5") stores the double parsed from
     * "250.5" in batchSales.
     */
    public void setField(String fieldName, String fieldValue) throws Exception {

        switch(fieldName){
            case "batchID" : setBatchID(fieldValue);break;
            case "deviceID" : setDeviceID(fieldValue);break;
            case "startDateLocal" : setStartDateLocal(fieldValue);break;
            case "closeDateLocal" : setCloseDateLocal(fieldValue);break;
            case "userName" : setUserName(fieldValue);break;
            case "isActive" : setActive(StringUtils.parseBoolean(fieldValue));break;
            case "timezone" : setTimezone(fieldValue);break;
            case "posDate" : setPosDate(fieldValue);break;
            case "batchOpenTenderAmount" : setBatchOpenTenderAmount(StringUtils.parseDouble(fieldValue));break;
            case "batchSales" : setBatchSales(StringUtils.parseDouble(fieldValue));break;
            case "batchCloseTenderAmount" : setBatchCloseTenderAmount(StringUtils.parseDouble(fieldValue));break;
            case "batchVariance" : setBatchVariance(StringUtils.parseDouble(fieldValue));break;
            case "batchVarianceRemarks" :setBatchVarianceRemarks(fieldValue);break;
        }
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartDateLocal() {
        return startDateLocal;
    }

    public void setStartDateLocal(String startDateLocal) {
        this.startDateLocal = startDateLocal;
    }

    public String getCloseDateLocal() {
        return closeDateLocal;
    }

    public void setCloseDateLocal(String closeDateLocal) {
        this.closeDateLocal = closeDateLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Boolean getActive() {
        return isActive;
    }

    /**
     * Writes the isActive field even though the accessor pair is named getActive/setActive.
     */
    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public double getBatchOpenTenderAmount() {
        return batchOpenTenderAmount;
    }

    public void setBatchOpenTenderAmount(double batchOpenTenderAmount) {
        this.batchOpenTenderAmount = batchOpenTenderAmount;
    }

    public double getBatchCloseTenderAmount() {
        return batchCloseTenderAmount;
    }

    public void setBatchCloseTenderAmount(double batchCloseTenderAmount) {
        this.batchCloseTenderAmount = batchCloseTenderAmount;
    }

    public double getBatchSales() {
        return batchSales;
    }

    public void setBatchSales(double batchSales) {
        this.batchSales = batchSales;
    }

    public double getBatchVariance() {
        return batchVariance;
    }

    public void setBatchVariance(double batchVariance) {
        this.batchVariance = batchVariance;
    }

    public String getBatchVarianceRemarks() {
        return batchVarianceRemarks;
    }

    public void setBatchVarianceRemarks(String batchVarianceRemarks) {
        this.batchVarianceRemarks = batchVarianceRemarks;
    }

    /**
     * Gives every String "", every amount 0.0 and isActive true, so a new batch has no null
     * fields.
     */
    public StoreBatch() {
        this.batchID = "";
        this.deviceID = "";
        this.startDateLocal = "";
        this.closeDateLocal = "";
        this.isActive = true;
        this.userName = "";
        this.posDate = "";
        this.timezone = "";
        this.batchCloseTenderAmount = 0.0;
        this.batchOpenTenderAmount = 0.0;
        this.batchSales = 0.0;
        this.batchVariance = 0.0;
        this.batchVarianceRemarks = "";
    }

    /**
     * Copies all thirteen fields through the other batch's getters. String and Boolean are
     * immutable, so sharing those references does not tie the two batches together. A null batch
     * throws NullPointerException at the first getter. Any field added to the class must also be
     * copied here, or copies will keep Java's default for it.
     */
    public StoreBatch(StoreBatch batch){
        this.batchID = batch.getBatchID();
        this.deviceID = batch.getDeviceID();
        this.startDateLocal = batch.getStartDateLocal();
        this.closeDateLocal = batch.getCloseDateLocal();
        this.isActive = batch.getActive();
        this.posDate = batch.getPosDate();
        this.userName = batch.getUserName();
        this.timezone = batch.getTimezone();
        this.batchCloseTenderAmount = batch.getBatchCloseTenderAmount();
        this.batchOpenTenderAmount = batch.getBatchOpenTenderAmount();
        this.batchSales = batch.getBatchSales();
        this.batchVariance = batch.getBatchVariance();
        this.batchVarianceRemarks = batch.getBatchVarianceRemarks();
    }
}
