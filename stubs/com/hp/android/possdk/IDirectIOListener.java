// Stand-in for the HP Android POS SDK's IDirectIOListener (AIDL callback); the sources pass it to the POS control service as a binder.
package com.hp.android.possdk;

import android.os.RemoteException;

public interface IDirectIOListener extends android.os.IInterface {
    abstract class DirectIOListenerStub extends android.os.Binder implements IDirectIOListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IDirectIOListener";

        public DirectIOListenerStub() {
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

    /** The name some sources use for DirectIOListenerStub. */
    abstract class Stub extends DirectIOListenerStub {
    }
}
