/*
 * Holds one device session as plain fields with getters and setters, filled either from the JSON
 * it is queued as or column by column through setFields. setFields maps a column name to its
 * setter and turns the text of numeric and flag columns into int and boolean with the StringUtils
 * parsers. Because the class is Serializable, a whole session can be passed between screens as one
 * object.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A demo session of this device at a store (a row of deviceSessions, also queued to the server as
 * JSON): opened with the merchant's details and the employee who opened it, closed with an end
 * time; isActive is true while it is open.
 */
public class DeviceSession implements Serializable {

    /**
     * Text key of the session; setFields stores it exactly as read, with no parsing.
     */
    String sessionID;
    /**
     * chainID, storeID and deviceID are ints, so an unset ID reads as 0 rather than null until
     * setFields parses a value in.
     */
    int chainID;
    int storeID;
    int deviceID;
    String licenseNumber;
    String remarks;
    String merchantPhone;
    String merchantEmail;
    String merchantName;
    /**
     * Start and end times are kept as the stored text, next to the timezone text; nothing here
     * parses or compares them, and endTimeLocal stays null until it is set.
     */
    String startTimeLocal;
    String endTimeLocal;
    String timezone;
    /**
     * Kept as text, unlike the numeric IDs above, so setFields passes it through without parsing.
     */
    String employeeID;
    /**
     * Defaults to false; setFields fills it from the isActive column through
     * StringUtils.parseBoolean, and its accessors are getActive and setActive.
     */
    boolean isActive;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }

    public String getMerchantEmail() {
        return merchantEmail;
    }

    public void setMerchantEmail(String merchantEmail) {
        this.merchantEmail = merchantEmail;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getStartTimeLocal() {
        return startTimeLocal;
    }

    public void setStartTimeLocal(String startTimeLocal) {
        this.startTimeLocal = startTimeLocal;
    }

    public String getEndTimeLocal() {
        return endTimeLocal;
    }

    public void setEndTimeLocal(String endTimeLocal) {
        this.endTimeLocal = endTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public boolean getActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setFields(String column, String value) {
        // A switch on a String throws NullPointerException when column is null, so callers must
        // pass a name. The match is exact and case-sensitive: "StoreID" falls to the empty default
        // and leaves the session unchanged.
        switch (column) {
            case "sessionID" -> setSessionID(value);
            case "chainID" -> setChainID(StringUtils.parseInt(value));
            case "storeID" -> setStoreID(StringUtils.parseInt(value));
            case "deviceID" -> setDeviceID(StringUtils.parseInt(value));
            case "licenseNumber" -> setLicenseNumber(value);
            case "remarks" -> setRemarks(value);
            case "merchantPhone" -> setMerchantPhone(value);
            case "merchantEmail" -> setMerchantEmail(value);
            case "merchantName" -> setMerchantName(value);
            case "startTimeLocal" -> setStartTimeLocal(value);
            case "endTimeLocal" -> setEndTimeLocal(value);
            case "timezone" -> setTimezone(value);
            case "employeeID" -> setEmployeeID(value);
            // isActive is the only column parsed as a flag; the three ID columns go through
            // parseInt, and every other column is stored as the text given.
            case "isActive" -> setActive(StringUtils.parseBoolean(value));
            default -> {
            }
        }
    }
}
