// TODO-STANDIN
package com.brirara.apiservice.aidl.printer;

public interface OnPrintListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements OnPrintListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.OnPrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnPrintListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OnPrintListener ? (OnPrintListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
