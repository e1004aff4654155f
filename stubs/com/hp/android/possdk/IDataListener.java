// TODO-STANDIN
package com.hp.android.possdk;

public interface IDataListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IDataListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IDataListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataListener ? (IDataListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
