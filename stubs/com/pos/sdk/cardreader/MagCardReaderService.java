// Stand-in for com.pos.sdk.cardreader.MagCardReaderService of the smart-POS SDK: the AIDL interface of the magnetic-stripe reader system service.
// No such service runs here, so asInterface finds only a local Stub (and null for anything else).
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

public interface MagCardReaderService extends IInterface {
    int open(int openFlag, int trackFlag, int encFlag, int lcdFlag, byte beepFlag, byte[] timeout, IBinder token) throws RemoteException;

    int detect() throws RemoteException;

    CardReaderInfo getCardReaderInfo() throws RemoteException;

    byte[] getTraceData(int trackNo) throws RemoteException;

    byte[] getTraceDataKsn(int trackNo) throws RemoteException;

    byte[] getTraceMaskData(int trackNo) throws RemoteException;

    int closeReader(IBinder token) throws RemoteException;

    abstract class Stub extends Binder implements MagCardReaderService {
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.MagCardReaderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MagCardReaderService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MagCardReaderService ? (MagCardReaderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
