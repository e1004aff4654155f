// Stand-in for the Sunmi MS card service (AIDL): reads a magnetic card and reports its raw tracks to the callback.
package com.sunmi.aidl;

import android.os.RemoteException;

public interface MSCardService extends android.os.IInterface {
    void readRawMSCard(int timeout, callback cb) throws RemoteException;

    abstract class Stub extends android.os.Binder implements MSCardService {
        private static final String DESCRIPTOR = "com.sunmi.aidl.MSCardService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MSCardService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MSCardService ? (MSCardService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
