// Stand-in for the HP Android POS SDK's IOutputCompleteListener (AIDL callback); the sources pass it to the POS control service as a binder.
package com.hp.android.possdk;

import android.os.RemoteException;

public interface IOutputCompleteListener extends android.os.IInterface {
    abstract class OutputCompleteListenerStub extends android.os.Binder implements IOutputCompleteListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IOutputCompleteListener";

        public OutputCompleteListenerStub() {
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

    /** The name some sources use for OutputCompleteListenerStub. */
    abstract class Stub extends OutputCompleteListenerStub {
    }
}
