// Stand-in for the bellevan smart-POS service's CryptoCallback (AIDL callback); the sources only name it as a parameter type.
package com.bellevan.apiservice.aidl.callback;

public interface CryptoCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements CryptoCallback {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.callback.CryptoCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CryptoCallback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CryptoCallback ? (CryptoCallback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
