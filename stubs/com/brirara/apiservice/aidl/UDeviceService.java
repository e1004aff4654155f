// Stand-in for the brirara device service's UDeviceService (AIDL): registration and the printer binder.
package com.brirara.apiservice.aidl;

import android.os.RemoteException;

public interface UDeviceService extends android.os.IInterface {
    void register(android.os.Bundle param, android.os.IBinder client) throws RemoteException;

    void unregister(android.os.Bundle param) throws RemoteException;

    android.os.IBinder getPrinter() throws RemoteException;

    abstract class Stub extends android.os.Binder implements UDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.UDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UDeviceService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, whereas generated AIDL code would wrap it in a
            // proxy.
            return local instanceof UDeviceService ? (UDeviceService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
