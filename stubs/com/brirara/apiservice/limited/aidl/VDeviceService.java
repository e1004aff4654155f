// Stand-in for the brirara limited device service's VDeviceService (AIDL); the sources only keep it.
package com.brirara.apiservice.limited.aidl;

import android.os.RemoteException;

public interface VDeviceService extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements VDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.limited.aidl.VDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VDeviceService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here, whereas generated AIDL code returns a proxy.
            return local instanceof VDeviceService ? (VDeviceService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
