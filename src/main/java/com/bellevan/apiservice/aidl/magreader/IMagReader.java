/*
 * Defines a binder interface that starts or cancels a card read, with the Stub and Proxy that
 * marshal it. For remote clients, asInterface returns a Proxy that writes each call's arguments
 * into a Parcel and sends it under a transaction code. The service's onTransact reads the
 * arguments back in the same order and calls the abstract methods. Read results come back through
 * the OnMagReaderListener binder passed to readMagCard, not in the reply.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMagReader extends IInterface{
    void readMagCard(int app_id,int timeout, OnMagReaderListener magReaderListener) throws RemoteException;

    void cancel() throws RemoteException;

    abstract class Stub extends Binder implements IMagReader {
        /**
         * These transaction codes are shared with onTransact, which matches on the literal values
         * 1 and 2, so the constants and the case labels must stay equal.
         */
        static final int TRANSACTION_readMagCard = 1;
        static final int TRANSACTION_cancel = 2;

        /**
         * Returns null for a null binder. Returns the local object when queryLocalInterface finds
         * one implementing IMagReader under this descriptor. Otherwise returns a Proxy that
         * forwards calls over the binder.
         */
        public static IMagReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.bellevan.apiservice.aidl.magreader.IMagReader");
                return iin != null && iin instanceof IMagReader ? (IMagReader)iin : new Stub.Proxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // Rejects the parcel unless its token matches the one Proxy wrote with
                    // writeInterfaceToken.
                    data.enforceInterface("com.bellevan.apiservice.aidl.magreader.IMagReader");
                    // Reads app_id, timeout and the listener binder in the exact order
                    // Proxy.readMagCard writes them; reordering either side corrupts the
                    // arguments.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    OnMagReaderListener _arg2 = OnMagReaderListener.Stub.asInterface(data.readStrongBinder());
                    this.readMagCard(_arg0, _arg1,_arg2);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.bellevan.apiservice.aidl.magreader.IMagReader");
                    this.cancel();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.bellevan.apiservice.aidl.magreader.IMagReader");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        private static class Proxy implements IMagReader {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
            @Override
            public void readMagCard(int app_id,int timeout, OnMagReaderListener magReaderListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.magreader.IMagReader");
                    _data.writeInt(app_id);
                    _data.writeInt(timeout);
                    _data.writeStrongBinder(magReaderListener != null ? magReaderListener.asBinder() : null);

                    // Flags 0 make this a blocking two-way call. A false result means the remote
                    // side did not handle the code, and then a registered default implementation
                    // takes the call instead.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_readMagCard, _data, _reply, 0);
                    if(!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().readMagCard(app_id,timeout,magReaderListener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.magreader.IMagReader");

                    boolean _status = this.remote.transact(Stub.TRANSACTION_cancel, _data, _reply, 0);
                    if(!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancel();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This is the fallback used when transact returns false. It stays null unless
             * assigned, and while it is null the Proxy reads the reply as usual.
             */
            public static IMagReader sDefaultImpl;
        }
        public static IMagReader getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
