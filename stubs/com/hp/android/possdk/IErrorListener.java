// Stand-in for the HP Android POS SDK's IErrorListener (AIDL callback); the sources pass it to the POS control service as a binder.
package com.hp.android.possdk;

import android.os.RemoteException;

public interface IErrorListener extends android.os.IInterface {
    abstract class ErrorListenerStub extends android.os.Binder implements IErrorListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IErrorListener";

        public ErrorListenerStub() {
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

    /** The name some sources use for ErrorListenerStub. */
    abstract class Stub extends ErrorListenerStub {
    }
}
