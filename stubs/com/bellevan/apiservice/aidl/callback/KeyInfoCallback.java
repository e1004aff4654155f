// Stand-in for the bellevan smart-POS service's KeyInfoCallback (AIDL callback); the sources only name it as a parameter type.
package com.bellevan.apiservice.aidl.callback;

public interface KeyInfoCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements KeyInfoCallback {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.callback.KeyInfoCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static KeyInfoCallback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof KeyInfoCallback ? (KeyInfoCallback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
