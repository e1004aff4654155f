/*
 * Callbacks for a PIN pad: showing it, each key press, confirming the entered data, cancel and
 * error.
 */
package com.tormerix.aidl;

public interface OnPinInputListener {
    public void onPinpadShow(byte[] keyboard);

    public void onConfirm(byte[] data, boolean isNonePin);

    public void onCancel();

    public void onError(int error);

    public void onInput(int KeyNum, int nLength);
}
