// Stand-in for the brirara device service's OnPrintListener (AIDL callback): told when a print job finished or failed.
package com.brirara.apiservice.aidl.printer;

import android.os.RemoteException;

public interface OnPrintListener extends android.os.IInterface {
    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnPrintListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.OnPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnPrintListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, whereas generated AIDL code returns a proxy for it.
            return local instanceof OnPrintListener ? (OnPrintListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
