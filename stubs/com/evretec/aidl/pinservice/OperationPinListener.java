// Stand-in for com.evretec.aidl.pinservice.OperationPinListener of the evretec smart-POS SDK: PIN-entry events.
package com.evretec.aidl.pinservice;

public interface OperationPinListener {
    void onInput(int pinLength, int key);

    void onConfirm(byte[] pinBlock, boolean isNonePin);

    void onCancel();

    void onError(int errorCode);
}
