// TODO-STANDIN
package com.hp.android.possdk;

public interface IDirectIOListener extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IDirectIOListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IDirectIOListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDirectIOListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDirectIOListener ? (IDirectIOListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
