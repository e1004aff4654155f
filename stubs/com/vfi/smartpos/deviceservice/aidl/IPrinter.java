// TODO-STANDIN
package com.vfi.smartpos.deviceservice.aidl;

public interface IPrinter extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IPrinter {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.IPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinter ? (IPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
