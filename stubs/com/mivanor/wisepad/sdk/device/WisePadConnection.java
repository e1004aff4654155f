// Stand-in for the WisePad SDK's card-reader connection states.
// No registry serves this SDK; constants are only those the sources use.
package com.mivanor.wisepad.sdk.device;

public enum WisePadConnection {
    WisePadConnection_CONNECTING,
    WisePadConnection_CONNECTED,
    WisePadConnection_NOT_CONNECTED,
    WisePadConnection_DIS_CONNECTED,
    WisePadConnection_DEVICE_DETECTED,
    WisePadConnection_DEVICE_NOTFOUND,
    WisePadConnection_FAIL_TO_START_BT,
    WisePadConnection_BLUETOOTH_DISABLED,
    WisePadConnection_BLUETOOTH_SWITCHEDOFF,
    WisePadConnection_NO_PAIRED_DEVICES_FOUND,
    WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND
}
