// Stand-in for com.pos.sdk.cardreader.AppConstants of the smart-POS SDK: the AIDL interface of the SID card reader system service (named so in the sources).
// No such service runs here, so asInterface finds only a local Stub (and null for anything else).
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

public interface AppConstants extends IInterface {
    int open(IBinder token) throws RemoteException;

    int detect() throws RemoteException;

    CardReaderInfo getCardReaderInfo() throws RemoteException;

    int transmitCmd(byte[] cmd, ApduCallback rsp) throws RemoteException;

    int transmitRawCmd(byte[] cmd, ApduCallback rsp) throws RemoteException;

    int removeCard(int param, int param2) throws RemoteException;

    int close(IBinder token) throws RemoteException;

    int setParameters(String flattened) throws RemoteException;

    String getParameters() throws RemoteException;

    abstract class Stub extends Binder implements AppConstants {
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.AppConstants";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppConstants asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AppConstants ? (AppConstants) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
