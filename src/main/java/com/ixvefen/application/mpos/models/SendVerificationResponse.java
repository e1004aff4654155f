package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The loyalty server's answer to a points validation request (which sends the customer an OTP):
 * status true when the OTP was sent; message says what happened.
 */
public class SendVerificationResponse {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("message")
    @Expose
    String message;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
