// TODO-STANDIN
package com.hp.android.possdk;

public interface POSControlSevice extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements POSControlSevice {
        private static final String DESCRIPTOR = "com.hp.android.possdk.POSControlSevice";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static POSControlSevice asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof POSControlSevice ? (POSControlSevice) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
