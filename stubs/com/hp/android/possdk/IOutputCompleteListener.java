// TODO-STANDIN
package com.hp.android.possdk;

public interface IOutputCompleteListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IOutputCompleteListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IOutputCompleteListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOutputCompleteListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOutputCompleteListener ? (IOutputCompleteListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
