// Stand-in for the HP Android POS SDK's IPointCardRW (AIDL interface of the POS control service's point card reader/writer). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IPointCardRW extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IPointCardRW {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IPointCardRW";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPointCardRW asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPointCardRW ? (IPointCardRW) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
