// Stand-in for com.pos.sdk.cardreader.FelicaCardReaderService of the smart-POS SDK: the AIDL interface of the FeliCa reader system service.
// No such service runs here, so asInterface finds only a local Stub (and null for anything else).
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

public interface FelicaCardReaderService extends IInterface {
    int openReader(IBinder token) throws RemoteException;

    int setParameters(String flattened) throws RemoteException;

    String getParameters() throws RemoteException;

    int detect(byte[] systemCode, int requestCode, int timeout) throws RemoteException;

    CardReaderInfo getCardReaderInfo() throws RemoteException;

    int requestService(byte[] idm, List<PosByteArray> serviceCodes, PosByteArray rsp) throws RemoteException;

    int readNoSecure(byte[] idm, List<PosByteArray> serviceCodes, List<PosByteArray> blocks, PosByteArray rsp) throws RemoteException;

    int writeNoSecure(byte[] idm, List<PosByteArray> serviceCodes, List<PosByteArray> blocks, List<PosByteArray> data, PosByteArray rsp) throws RemoteException;

    int transmitCmd(byte[] cmd, PosByteArray rsp) throws RemoteException;

    int transmitRawCmd(byte[] cmd, PosByteArray rsp) throws RemoteException;

    int removeCard() throws RemoteException;

    int closeReader(IBinder token) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact and asInterface builds no proxy,
     * so a binder from another process gives null and incoming transactions reach no interface
     * method.
     */
    abstract class Stub extends Binder implements FelicaCardReaderService {
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.FelicaCardReaderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FelicaCardReaderService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof FelicaCardReaderService ? (FelicaCardReaderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
