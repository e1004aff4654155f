// Stand-in for the HP Android POS SDK's IBillDispenser (AIDL interface of the POS control service's bill dispenser). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IBillDispenser extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IBillDispenser {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IBillDispenser";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBillDispenser asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBillDispenser ? (IBillDispenser) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
