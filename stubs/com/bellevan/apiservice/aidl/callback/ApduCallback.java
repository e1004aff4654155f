// Stand-in for the bellevan smart-POS service's ApduCallback (AIDL callback); the sources only name it as a parameter type.
package com.bellevan.apiservice.aidl.callback;

public interface ApduCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements ApduCallback {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.callback.ApduCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ApduCallback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ApduCallback ? (ApduCallback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
