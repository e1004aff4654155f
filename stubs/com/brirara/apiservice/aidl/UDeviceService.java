// Stand-in for the brirara device service's UDeviceService (AIDL); the sources only keep it.
package com.brirara.apiservice.aidl;

import android.os.RemoteException;

public interface UDeviceService extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements UDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.UDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UDeviceService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UDeviceService ? (UDeviceService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
