// Stand-in for the HP Android POS SDK's ILineDisplay (AIDL interface of the POS control service's line display). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ILineDisplay extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ILineDisplay {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ILineDisplay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILineDisplay asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILineDisplay ? (ILineDisplay) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
