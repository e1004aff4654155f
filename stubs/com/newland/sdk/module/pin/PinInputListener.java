// Stand-in for the Newland N-series SDK's PinInputListener: result of a PIN entry.
package com.newland.sdk.module.pin;

public interface PinInputListener {
    void onFinish(int pinLength, byte[] pinBlock, byte[] ksn);

    void onKeyPress();

    void onBackspace();

    void onCancel();

    void onTimeout();

    void onError(int code, String message);
}
