// Stand-in for the Newland N-series SDK's DeviceRTException: a device call failed, with its code.
package com.newland.sdk.mtype;

public class DeviceRTException extends RuntimeException {
    private final int code;

    public DeviceRTException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
