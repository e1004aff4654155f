/*
 * Holds an OTP, its reference and session ids and a message on top of the shared response fields.
 * All four start as empty strings.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class McardOTPResponseData extends MSDataStore implements Serializable {
    private String otp;
    private String otpReferenceId;
    private String otpSessionId;
    private String otpMessage;
    public McardOTPResponseData() {
        otp = "";
        otpReferenceId = "";
        otpSessionId = "";
        otpMessage = "";
    }
}
