// Stand-in for the Morefun YSDK's OnPrintListener (AIDL callback): told the result of a print job
// (0 = printed).
package com.morefun.yapi.device.printer;

import android.os.RemoteException;

public interface OnPrintListener extends android.os.IInterface {
    void onPrintResult(int result) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnPrintListener {
        private static final String DESCRIPTOR = "com.morefun.yapi.device.printer.OnPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnPrintListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, where an AIDL-generated Stub returns a Proxy
            // wrapping it.
            return local instanceof OnPrintListener ? (OnPrintListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
