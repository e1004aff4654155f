// Stand-in for the HP Android POS SDK's IPINPad (AIDL interface of the POS control service's PIN pad). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IPINPad extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IPINPad {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IPINPad";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPINPad asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPINPad ? (IPINPad) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
