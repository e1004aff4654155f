package com.bellevan.apiservice.aidl.nfcreader;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the outcome of the listener-taking INfcReader calls. onCardATR carries the ATR on
 * success, and onError carries one of the CARD error numbers below.
 */
public interface OnNfcReaderListener extends IInterface {

    /**
     * ERRNo
     * <pre>
     *  CARDNoCard = 0x80;
     *  CARDMoreCARD = 0x81;
     *  CARDNoATR = 0x84;
     *  CARDAtrTooLong = 0x85;
     *  CARDSTATEOnError = 0x86;
     *  CARDNoSupport = 0x88;
     * </pre>
     * @param errNo error No
     * @throws RemoteException (exception out in binder call)
     */
    void onError(int errNo) throws RemoteException;

    /**
     * @param atr atr content
     * @throws RemoteException (exception out in binder call)
     */
    void onCardATR(byte[] atr) throws RemoteException;
}
