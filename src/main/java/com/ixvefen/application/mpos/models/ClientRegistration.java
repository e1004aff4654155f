/*
 * Holds a client's registration details as plain string properties. Each property is read and
 * written through its own getter and setter, with no validation or conversion. No constructor sets
 * anything, so every property is null until its setter runs.
 */
package com.ixvefen.application.mpos.models;

public class ClientRegistration {
    /**
     * storeID, clientID and userID are kept as strings, so no numeric parsing or range check
     * happens on them here.
     */
    private String storeID;
    private String clientID;
    private String clientSecret;
    private String gcmUserID;
    private String email;
    private String userID;
    private String status;
    private String newLicense;

    public String getNewLicense() {
        return newLicense;
    }

    public void setNewLicense(String newLicense) {
        this.newLicense = newLicense;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGcmUserID() {
        return gcmUserID;
    }

    public void setGcmUserID(String gcmUserID) {
        this.gcmUserID = gcmUserID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared apart from the other fields but works the same way, and it is independent of
     * newLicense: setting one leaves the other unchanged.
     */
    private String licenseNumber;

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
