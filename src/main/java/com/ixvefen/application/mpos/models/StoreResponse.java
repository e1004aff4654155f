package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to adding a store with this device: status is "true" on success, with the
 * user ID, the licence number and the client credentials for the access token.
 */
public class StoreResponse {

    @SerializedName("status")
    @Expose
    String status;
    @SerializedName("userID")
    @Expose
    String userID;
    @SerializedName("licenseNumber")
    @Expose
    String licenseNumber;
    @SerializedName("clientID")
    @Expose
    String clientID;
    @SerializedName("clientSecret")
    @Expose
    String clientSecret;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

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

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
