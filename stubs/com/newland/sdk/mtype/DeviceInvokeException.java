// Stand-in for the Newland N-series SDK's DeviceInvokeException: a device call was not accepted.
package com.newland.sdk.mtype;

public class DeviceInvokeException extends RuntimeException {

    public DeviceInvokeException(String message) {
        super(message);
    }
}
