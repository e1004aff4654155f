// Stand-in for the bellevan smart-POS service's CardStatusCallback (AIDL callback); the sources only name it as a parameter type.
package com.bellevan.apiservice.aidl.callback;

public interface CardStatusCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements CardStatusCallback {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.callback.CardStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CardStatusCallback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof CardStatusCallback ? (CardStatusCallback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
