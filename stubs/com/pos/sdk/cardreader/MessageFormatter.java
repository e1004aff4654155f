// Stand-in for com.pos.sdk.cardreader.MessageFormatter of the smart-POS SDK: the AIDL interface of the PSAM reader system service (named so in the sources).
// No such service runs here, so asInterface finds only a local Stub (and null for anything else).
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

public interface MessageFormatter extends IInterface {
    int getStatus() throws RemoteException;

    int openReader(int slot, byte[] buff, IBinder token) throws RemoteException;

    int detect() throws RemoteException;

    int reset() throws RemoteException;

    CardReaderInfo getCardReaderInfo() throws RemoteException;

    void setTransmitApduTimeout(long timeout) throws RemoteException;

    void setTransmitApduGetRspType(int type) throws RemoteException;

    int transmitApdu(byte[] apdu, ApduCallback req, ApduCallback rsp) throws RemoteException;

    int close(IBinder token) throws RemoteException;

    int switchSlot(int slot, byte[] param) throws RemoteException;

    abstract class Stub extends Binder implements MessageFormatter {
        private static final String DESCRIPTOR = "com.pos.sdk.cardreader.MessageFormatter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MessageFormatter asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MessageFormatter ? (MessageFormatter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
