// Stand-in for the Verifone device service's IDeviceService (AIDL): hands out the printer. Binding needs the Verifone service, which is not installed here.
package com.vfi.smartpos.deviceservice.aidl;

import android.os.RemoteException;

public interface IDeviceService extends android.os.IInterface {
    IPrinter getPrinter() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IDeviceService {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.IDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceService ? (IDeviceService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
