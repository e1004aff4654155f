/*
 * Defines a binder callback with the same two methods, success and an integer error code, and the
 * same transaction codes 1 and 2 as IOnPrinterListener, but under its own DESCRIPTOR. Because the
 * token differs, a binder registered as one of the two interfaces is not found locally by the
 * other's asInterface, and its parcels fail the other's enforceInterface check. Stub.asInterface
 * hands out the local object or a Proxy. The Proxy marshals the token and arguments, and
 * Stub.onTransact unmarshals them in the same order before calling the subclass.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnPrinterListenerF100 extends IInterface {

    /**
     * invoked when work success
     * @throws RemoteException (exception out in binder call)
     */
    void onSuccess() throws RemoteException;

    /**
     * ERRNo
     * <ul>
     *  <li>STATUS_OK                       = 0;</li>
     *  <li>STATUS_ERROR                    = 1;</li>
     *  <li>STATUS_PAPERENDED               = 2;</li>
     *  <li>STATUS_PRINTING                 = 4;</li>
     *  <li>STATUS_STOPPRINT                = 5;</li>
     *  <li>STATUS_PRINTHEADOVERHEAT        = 6;</li>
     *  <li>STATUS_PRINTHEADOPEN            = 7;</li>
     *  <li>STATUS_PRINTHEADCUTERROR        = 8;</li>
     *  <li>STATUS_PRINTHEADPOWERPROTECTION = 9;</li>
     *  <li>STATUS_PRINTHEADUNKNOWERROR     = -4;</li>
     *  <li>STATUS_PRINTLINEDATA_INVALID    = 10;</li>
     *  <li>STATUS_PAPERINSUFFICIENT        = 11;</li>
     *  <li>STATUS_PRINTDEVICE_UNKNOWERROR               = 12;</li>
     *  <li>STATUS_OTHERERROR               = 13;</li>
     * </ul>
     * @param errNo error No
     * @throws RemoteException (exception out in binder call)
     */
    void onError(int errNo) throws RemoteException;


    abstract class Stub extends Binder implements IOnPrinterListenerF100 {
        /**
         * Used for attachInterface, queryLocalInterface, writeInterfaceToken and enforceInterface
         * alike; changing it on one side only breaks every call.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IOnPrinterListenerF100";

        public Stub() {
            // Makes queryLocalInterface return this object, so same-process callers skip
            // marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unknown codes are not handled here and fall through to Binder's own onTransact after
            // the switch.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // Verifies the caller wrote this interface's token first; the token is
                    // consumed here, so the following readInt sees the error code.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns null for a null binder, the in-process Stub when one is registered under
         * DESCRIPTOR, and otherwise wraps the remote binder in a new Proxy on every call.
         */
        public static IOnPrinterListenerF100 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOnPrinterListenerF100) {
                return (IOnPrinterListenerF100) iin;
            }
            return new IOnPrinterListenerF100.Stub.Proxy(binder);
        }

        public static IOnPrinterListenerF100 getDefaultImpl() {
            return IOnPrinterListenerF100.Stub.Proxy.defaultImpl;

        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IOnPrinterListenerF100 {
            private IBinder remote;
            public static IOnPrinterListenerF100 defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous transaction with code 1 and no arguments beyond the token. When
                    // transact returns false and the static defaultImpl is non-null, the call is
                    // delivered to defaultImpl instead. Otherwise readException rethrows an
                    // exception the remote Stub recorded.
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && IOnPrinterListenerF100.Stub.getDefaultImpl() != null) {
                        IOnPrinterListenerF100.Stub.getDefaultImpl().onSuccess();
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Parcels are returned to the pool in the finally block, so a thrown
                    // RemoteException does not leak them.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errbNo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The error code is appended after the token; case 2 in onTransact reads
                    // exactly one int in this position.
                    data.writeInt(errbNo);
                    boolean status = this.remote.transact(2, data, reply, 0);
                    if (!status && IOnPrinterListenerF100.Stub.getDefaultImpl() != null) {
                        // Fallback path uses the same error value that was marshalled, so
                        // defaultImpl sees what the remote side would have received.
                        IOnPrinterListenerF100.Stub.getDefaultImpl().onError(errbNo);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
