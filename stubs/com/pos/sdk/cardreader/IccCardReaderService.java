// Stand-in for com.pos.sdk.cardreader.IccCardReaderService of the smart-POS SDK: the AIDL interface of the ICC reader system service.
// No such service runs here, so asInterface finds only a local Stub (and null for anything else).
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

public interface IccCardReaderService extends IInterface {
    int open(byte[] command, IBinder token) throws RemoteException;

    int detect() throws RemoteException;

    int reset() throws RemoteException;

    CardReaderInfo getCardReaderInfo() throws RemoteException;

    void setTransmitApduTimeout(long timeout) throws RemoteException;

    void setTransmitApduGetRspType(int type) throws RemoteException;

    int transmitApdu(byte[] apdu, PosByteArray rsp, PosByteArray extraInfo) throws RemoteException;

    int closeReader(IBinder token) throws RemoteException;

    int setParameters(byte[] parameters) throws RemoteException;

    abstract class Stub extends Binder implements IccCardReaderService {
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.IccCardReaderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IccCardReaderService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IccCardReaderService ? (IccCardReaderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
