// Stand-in for the Sunmi MS card service's callback (AIDL): receives the raw tracks of a swiped card.
package com.sunmi.aidl;

import android.os.RemoteException;

public interface callback extends android.os.IInterface {
    void MSCardInfo(boolean isSuccess, byte[] track1, byte[] track2, byte[] track3) throws RemoteException;

    abstract class Stub extends android.os.Binder implements callback {
        private static final String DESCRIPTOR = "com.sunmi.aidl.callback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static callback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof callback ? (callback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
