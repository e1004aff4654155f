// Stand-in for the SPRT print service's IPrintService (AIDL): writes bytes to and reads bytes from the printer port; returns the byte count.
package com.sprt.yxz.printservice.ui;

import android.os.RemoteException;

public interface IPrintService extends android.os.IInterface {
    int write(byte[] buffer, int timeoutFlag) throws RemoteException;

    int read(byte[] buffer, int timeoutFlag) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IPrintService {
        private static final String DESCRIPTOR = "com.sprt.yxz.printservice.ui.IPrintService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrintService ? (IPrintService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
