// Stand-in for the HP Android POS SDK's IGate (AIDL interface of the POS control service's gate). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IGate extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IGate {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IGate";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGate asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGate ? (IGate) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
