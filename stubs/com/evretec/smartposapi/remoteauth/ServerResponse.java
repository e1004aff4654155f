// Stand-in for com.evretec.smartposapi.remoteauth.ServerResponse of the evretec smart-POS SDK: the licence server's
// answer (code, message, licence data), kept as given.
package com.evretec.smartposapi.remoteauth;

public class ServerResponse {
    private final String code;
    private final String message;
    private final byte[] licenseData;

    public ServerResponse(String code, String message, byte[] licenseData) {
        this.code = code;
        this.message = message;
        this.licenseData = licenseData;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getLicenseData() {
        return licenseData;
    }
}
