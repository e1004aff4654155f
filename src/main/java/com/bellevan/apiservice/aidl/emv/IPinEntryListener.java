/*
 * Listener passed to IEMV's PIN methods. Those methods return void, so errors, key presses,
 * cancellation and the final PIN block all arrive only here.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPinEntryListener extends IInterface {
    // 错误
    void onError(int errCode) throws RemoteException;

    // 按键下发
    void onKeyDown(int length, int timeFlag) throws RemoteException;

    // 业务流程取消输入PIN
    void onCancel() throws RemoteException;

    // 按键确认
    void onConfirm(byte[] PINBlock) throws RemoteException;
}
