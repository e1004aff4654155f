/*
 * Declares the binder operations of a card reader: opening it with a timeout and a listener,
 * reset, APDU exchange through a callback or caller-supplied arrays, status query, close and
 * cancel. Every call can fail with RemoteException.
 */
package com.bellevan.apiservice.aidl.icreader;

import android.os.IInterface;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.callback.ApduCallback;
import com.bellevan.apiservice.aidl.callback.CardStatusCallback;
import com.bellevan.apiservice.aidl.callback.CryptoCallback;

public interface IIcReader extends IInterface{

    void openCard(int timeout, OnIcReaderListener icReaderListener) throws RemoteException;

    int reset(CryptoCallback data) throws RemoteException;

    void sendApdu(byte[] data, int length, ApduCallback bacdata) throws RemoteException;

    int sendApduCustomer(byte[] data, int length, byte[] backdata, int[] backlength) throws RemoteException;

    int getCardStatus(CardStatusCallback data) throws RemoteException;

    int close() throws RemoteException;

    void cancel() throws RemoteException;
}
