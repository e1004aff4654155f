// Stand-in for the HP Android POS SDK's IRemoteOrderDisplay (AIDL interface of the POS control service's remote order display). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IRemoteOrderDisplay extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IRemoteOrderDisplay {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IRemoteOrderDisplay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteOrderDisplay asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteOrderDisplay ? (IRemoteOrderDisplay) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    /** The name some sources use for Stub. */
    abstract class RemoteOrderDisplayStub extends Stub {
    }
}
