// Stand-in for the HP Android POS SDK's IDataListener (AIDL callback); the sources pass it to the POS control service as a binder.
package com.hp.android.possdk;

import android.os.RemoteException;

public interface IDataListener extends android.os.IInterface {
    abstract class DataListenerStub extends android.os.Binder implements IDataListener {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IDataListener";

        public DataListenerStub() {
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

    /** The name some sources use for DataListenerStub. */
    abstract class Stub extends DataListenerStub {
    }
}
