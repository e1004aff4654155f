// TODO-STANDIN
package com.sprt.yxz.printservice.ui;

public interface IPrintService extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IPrintService {
        private static final String DESCRIPTOR = "com.sprt.yxz.printservice.ui.IPrintService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrintService ? (IPrintService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
