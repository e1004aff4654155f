/*
 * Defines the DeviceType enum of three device kinds and a private static field that starts as
 * DEVICE_WISEPAD.
 */
package com.mivanor.wisepad.sdk.device;

public class MswipeWiseposBarcodeController {

    public enum DeviceType {
        DEVICE_WISEPAD,
        DEVICE_WISEPOS,
        DEVICE_WISEPOS40
    }

    private static DeviceType deviceType = DeviceType.DEVICE_WISEPAD;
}
