// Stand-in for the HP Android POS SDK's IItemDispenser (AIDL interface of the POS control service's item dispenser). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IItemDispenser extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IItemDispenser {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IItemDispenser";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IItemDispenser asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IItemDispenser ? (IItemDispenser) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
