// Stand-in for the HP Android POS SDK's ICheckScanner (AIDL interface of the POS control service's check scanner). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ICheckScanner extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICheckScanner {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ICheckScanner";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICheckScanner asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICheckScanner ? (ICheckScanner) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
