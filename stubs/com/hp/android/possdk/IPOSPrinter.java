// Stand-in for the HP Android POS SDK's IPOSPrinter (AIDL interface of the POS control service's POS printer). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IPOSPrinter extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IPOSPrinter {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IPOSPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPOSPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPOSPrinter ? (IPOSPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
