/*
 * Defines a binder callback that reports either success or an integer error code, together with
 * the Binder plumbing that carries it between processes. A caller gets an IOnPrinterListener from
 * Stub.asInterface, which returns the local object when the binder is in the same process and
 * otherwise wraps it in a Proxy. The Proxy writes the interface token and any argument into a
 * Parcel and sends transaction 1 for onSuccess or 2 for onError. On the receiving side,
 * Stub.onTransact checks the token, reads the argument in the same order and calls the concrete
 * subclass, so codes and argument order must stay identical on both sides.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnPrinterListener extends IInterface {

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


    abstract class Stub extends Binder implements IOnPrinterListener {
        /**
         * Interface token written by each Proxy call and checked by onTransact; it is also the key
         * for attachInterface and queryLocalInterface, so both ends of the binder must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IOnPrinterListener";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // asInterface in the same process returns this Stub directly instead of building a
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to onSuccess and code 2 to onError, matching the codes the Proxy sends;
            // any other code goes to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case 1: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The single int written by Proxy.onError; the onError documentation above
                    // lists what each value means.
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Null binder gives null, a binder living in this process gives the local Stub, and
         * anything else gets a new Proxy; the instanceof check stops an unrelated local interface
         * from being cast.
         */
        public static IOnPrinterListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOnPrinterListener) {
                return (IOnPrinterListener) iin;
            }
            return new IOnPrinterListener.Stub.Proxy(binder);
        }

        public static IOnPrinterListener getDefaultImpl() {
            return IOnPrinterListener.Stub.Proxy.defaultImpl;

        }
        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IOnPrinterListener {
            private IBinder remote;
            public static IOnPrinterListener defaultImpl;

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
                    // Flag 0 makes a synchronous call that waits for the reply. A false result,
                    // meaning the remote side did not handle code 1, is passed to the static
                    // defaultImpl when one is set; otherwise readException rethrows any exception
                    // the remote side wrote into the reply.
                    boolean status = this.remote.transact(1, data, reply, 0);
                    if (!status && IOnPrinterListener.Stub.getDefaultImpl() != null) {
                        IOnPrinterListener.Stub.getDefaultImpl().onSuccess();
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels come from the shared pool through obtain and are given back
                    // here even if transact or readException throws.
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
                    // Written after the token, in the order onTransact reads them: token first,
                    // then the error code.
                    data.writeInt(errbNo);
                    boolean status = this.remote.transact(2, data, reply, 0);
                    if (!status && IOnPrinterListener.Stub.getDefaultImpl() != null) {
                        IOnPrinterListener.Stub.getDefaultImpl().onError(errbNo);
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
