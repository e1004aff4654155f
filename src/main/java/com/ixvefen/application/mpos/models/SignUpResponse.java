/*
 * Maps the sign-up reply onto String fields through @SerializedName. Every value, the success flag
 * included, is text, so callers compare strings rather than numbers or booleans. The accessors do
 * no checking.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a sign-up: signUp is "1" when the account was made, with the new user's
 * IDs, the licence number and the client credentials for the access token; message explains a
 * refusal.
 */
public class SignUpResponse {

    /**
     * A String, so test it with equals rather than ==; it is null when the key is missing, so put
     * the literal first, as in "1".equals(signUp).
     */
    @SerializedName("signUp")
    @Expose
    String signUp;
    @SerializedName("message")
    @Expose
    String message;
    /**
     * The user ID arrives as text; converting it to a number is left to the caller, who must
     * handle null or non-numeric values.
     */
    @SerializedName("userID")
    @Expose
    String userID;
    @SerializedName("gcmUserID")
    @Expose
    String gcmUserID;
    @SerializedName("licenseNumber")
    @Expose
    String licenseNumber;
    @SerializedName("clientID")
    @Expose
    String clientID;
    /**
     * Returned by its getter exactly as received; nothing in this class stores or masks it.
     */
    @SerializedName("clientSecret")
    @Expose
    String clientSecret;

    public String getSignUp() {
        return signUp;
    }

    public void setSignUp(String signUp) {
        this.signUp = signUp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
