/*
 * Holds one printer's configuration as a mutable bean whose defaults mark unset values: -1 for the
 * ID, user, store and size fields, empty strings for text, false for flags, and 1 for the copy
 * count. Text values can be applied by field name through setField, which converts numbers and
 * booleans with StringUtils before calling the typed setters. Equality and hashing rest on
 * printerID alone, so instances can be compared or looked up in hash-based collections by ID.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class PrinterSettings {
    /**
     * Starts at -1 and is the only key used by equals and hashCode, so changing it after the
     * instance is placed in a hash-based set or map breaks lookups there.
     */
    int printerID = -1;
    String printerName = "";
    String connectionType = "";
    String printerType = "";
    String description = "";
    boolean isActive = false;
    int printSize = -1;
    String printerModel = "";
    boolean isAutomaticPrint = false;
    int numberOfPrint = 1;
    String ipAddress = "";
    String macAddress = "";
    String deviceID = "";
    int userID = -1;
    String creationTimeLocal = "";
    String timezone = "";
    int storeID = -1;

    /**
     * Both lists start empty, and the getters hand out these same list objects, so callers that
     * add to a returned list change this instance; the setters replace the reference.
     */
    List<Integer> prodList = new ArrayList<>();
    List<String> oldProdList = new ArrayList<>();

    /**
     * Matches the exact, case-sensitive field name; unlisted names such as deviceID, userID,
     * timezone or storeID fall through and are ignored, and a null name throws
     * NullPointerException from the string switch. For example, setField("numberOfPrint", "2")
     * parses the text with StringUtils.parseInt and stores the result via setNumberOfPrint.
     */
    public void setField(String fieldName, String value) {
        switch (fieldName) {
            case "printerID":
                this.setPrinterID(StringUtils.parseInt(value));
                break;
            case "printerName":
                this.setPrinterName(value);
                break;
            case "connectionType":
                this.setConnectionType(value);
                break;
            case "printerType":
                this.setPrinterType(value);
                break;
            case "description":
                this.setDescription(value);
                break;
            case "isActive":
                // Boolean fields are converted with StringUtils.parseBoolean, not stored as text.
                this.setActive(StringUtils.parseBoolean(value));
                break;
            case "printSize":
                this.setPrintSize(StringUtils.parseInt(value));
                break;
            case "printerModel":
                this.setPrinterModel(value);
                break;
            case "isAutomaticPrint":
                this.setAutomaticPrint(StringUtils.parseBoolean(value));
                break;
            case "numberOfPrint":
                this.setNumberOfPrint(StringUtils.parseInt(value));
                break;
            case "ipAddress":
                this.setIpAddress(value);
                break;
            case "macAddress":
                this.setMacAddress(value);
                break;
        }
    }

    public int getPrinterID() {
        return printerID;
    }

    public void setPrinterID(int printerID) {
        this.printerID = printerID;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getPrinterType() {
        return printerType;
    }

    public void setPrinterType(String printerType) {
        this.printerType = printerType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getPrintSize() {
        return printSize;
    }

    public void setPrintSize(int printSize) {
        this.printSize = printSize;
    }

    public String getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(String printerModel) {
        this.printerModel = printerModel;
    }

    public boolean isAutomaticPrint() {
        return isAutomaticPrint;
    }

    public void setAutomaticPrint(boolean automaticPrint) {
        isAutomaticPrint = automaticPrint;
    }

    public int getNumberOfPrint() {
        return numberOfPrint;
    }

    public void setNumberOfPrint(int numberOfPrint) {
        this.numberOfPrint = numberOfPrint;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<Integer> getProdList() {
        return prodList;
    }

    public void setProdList(List<Integer> prodList) {
        this.prodList = prodList;
    }

    public List<String> getOldProdList() {
        return oldProdList;
    }

    public void setOldProdList(List<String> oldProdList) {
        this.oldProdList = oldProdList;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-PrinterSettings argument fails instanceof and returns false; otherwise
        // only printerID is compared, so instances with different names but the same ID are equal,
        // as are two fresh instances both still at -1.
        if (obj instanceof PrinterSettings) {
            PrinterSettings other = (PrinterSettings) obj;
            if(printerID ==  other.getPrinterID()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the ID itself keeps objects that equals treats as equal on the same hash.
        return printerID;
    }
}
