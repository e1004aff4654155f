// Stand-in for the HP Android POS SDK's ICoinDispenser (AIDL interface of the POS control service's coin dispenser). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ICoinDispenser extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICoinDispenser {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ICoinDispenser";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICoinDispenser asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICoinDispenser ? (ICoinDispenser) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
