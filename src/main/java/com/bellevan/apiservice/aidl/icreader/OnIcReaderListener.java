/*
 * Callback that receives ATR bytes or an integer error code; both calls may throw RemoteException.
 */
package com.bellevan.apiservice.aidl.icreader;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnIcReaderListener extends IInterface{
    void onCardATR(byte[] data) throws RemoteException;

    void onError(int code) throws RemoteException;
}
