/*
 * Holds one vendor's record: names, short code, contact, address, GST number, margin, active flag
 * and the creation details (local time, time zone, user and device IDs). Values arrive either
 * through Gson, which fills the fields by their own names, or one stored column at a time through
 * setField, which routes each text value to its setter. Equality and hashing rest on vendorID
 * alone, so sets and maps treat two copies of a vendor as one entry whatever their other fields
 * hold.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A supplier of the chain (a row of the vendors table, also read from the server's JSON with
 * Gson). Deleted vendors stay in the table with isActive 0.
 */
public class Vendor implements Serializable {

    /**
     * Identity of the vendor: equals and hashCode use it alone. Until it is set it stays 0, so
     * vendors that have no ID yet all compare equal to one another.
     */
    int vendorID;
    String vendorName;
    String vendorCompany;
    String vendorShortCode;
    String phone;
    String phoneCode;
    String email;
    String addressLine1;
    String addressLine2;
    String city;
    String state;
    String pincode;
    String country;
    String gstNumber;
    double vendorMargin;
    /**
     * The field keeps the column name, which is also the key Gson fills it from, while its
     * accessors are named getActive and setActive; setField maps the isActive column to setActive.
     */
    boolean isActive;
    String creationTimeLocal;
    String timezone;
    int userID;
    String deviceID;

    /**
     * Only vendorID is compared, so a copy edited locally still equals its stored one; null or any
     * other type is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Vendor && ((Vendor) obj).vendorID == vendorID;
    }

    /**
     * The ID itself serves as the hash, which keeps hashing consistent with equals: equal IDs give
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return vendorID;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorCompany() {
        return vendorCompany;
    }

    public void setVendorCompany(String vendorCompany) {
        this.vendorCompany = vendorCompany;
    }

    public String getVendorShortCode() {
        return vendorShortCode;
    }

    public void setVendorShortCode(String vendorShortCode) {
        this.vendorShortCode = vendorShortCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public double getVendorMargin() {
        return vendorMargin;
    }

    public void setVendorMargin(double vendorMargin) {
        this.vendorMargin = vendorMargin;
    }

    public boolean getActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        // Column names must match exactly, case included, as a String switch compares with equals;
        // a null column throws NullPointerException before any case is tried.
        switch (column) {
            case "vendorID" -> setVendorID(StringUtils.parseInt(value));
            case "vendorName" -> setVendorName(value);
            case "vendorCompany" -> setVendorCompany(value);
            case "vendorShortCode" -> setVendorShortCode(value);
            case "phone" -> setPhone(value);
            case "phoneCode" -> setPhoneCode(value);
            case "email" -> setEmail(value);
            case "addressLine1" -> setAddressLine1(value);
            case "addressLine2" -> setAddressLine2(value);
            case "city" -> setCity(value);
            case "state" -> setState(value);
            case "pincode" -> setPincode(value);
            case "country" -> setCountry(value);
            case "gstNumber" -> setGstNumber(value);
            // The only column parsed as a double; vendorID and userID are the int columns.
            case "vendorMargin" -> setVendorMargin(StringUtils.parseDouble(value));
            // The stored flag text becomes the boolean that getActive returns.
            case "isActive" -> setActive(StringUtils.parseBoolean(value));
            case "creationTimeLocal" -> setCreationTimeLocal(value);
            case "timezone" -> setTimezone(value);
            case "userID" -> setUserID(StringUtils.parseInt(value));
            case "deviceID" -> setDeviceID(value);
            default -> {
            }
        }
    }
}
