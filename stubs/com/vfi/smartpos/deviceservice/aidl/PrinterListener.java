// TODO-STANDIN
package com.vfi.smartpos.deviceservice.aidl;

public interface PrinterListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements PrinterListener {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.PrinterListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof PrinterListener ? (PrinterListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
