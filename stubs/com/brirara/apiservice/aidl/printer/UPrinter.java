// TODO-STANDIN
package com.brirara.apiservice.aidl.printer;

public interface UPrinter extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements UPrinter {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UPrinter ? (UPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
