// TODO-STANDIN
package com.hp.android.possdk;

public interface IErrorListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IErrorListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IErrorListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IErrorListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IErrorListener ? (IErrorListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
