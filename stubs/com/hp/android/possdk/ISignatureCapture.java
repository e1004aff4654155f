// Stand-in for the HP Android POS SDK's ISignatureCapture (AIDL interface of the POS control service's signature capture). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ISignatureCapture extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ISignatureCapture {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ISignatureCapture";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISignatureCapture asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISignatureCapture ? (ISignatureCapture) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
