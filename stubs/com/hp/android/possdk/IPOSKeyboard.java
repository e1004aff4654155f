// Stand-in for the HP Android POS SDK's IPOSKeyboard (AIDL interface of the POS control service's POS keyboard). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IPOSKeyboard extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IPOSKeyboard {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IPOSKeyboard";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPOSKeyboard asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPOSKeyboard ? (IPOSKeyboard) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
