// Stand-in for the Verifone device service's PrinterListener (AIDL callback): told when a print job finished or failed.
package com.vfi.smartpos.deviceservice.aidl;

import android.os.RemoteException;

public interface PrinterListener extends android.os.IInterface {
    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    abstract class Stub extends android.os.Binder implements PrinterListener {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.PrinterListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A remote binder gives null in this stub, where AIDL-generated code would wrap it in a
         * proxy.
         */
        public static PrinterListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PrinterListener ? (PrinterListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
