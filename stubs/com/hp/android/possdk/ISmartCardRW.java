// Stand-in for the HP Android POS SDK's ISmartCardRW (AIDL interface of the POS control service's smart card reader/writer). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ISmartCardRW extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ISmartCardRW {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ISmartCardRW";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmartCardRW asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISmartCardRW ? (ISmartCardRW) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
