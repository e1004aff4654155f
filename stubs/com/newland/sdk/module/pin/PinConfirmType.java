// Stand-in for the Newland N-series SDK's PinConfirmType.
package com.newland.sdk.module.pin;

public enum PinConfirmType {
    ENABLE_ENTER, DISABLE_ENTER
}
