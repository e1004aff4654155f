// Stand-in for the HP Android POS SDK's IScale (AIDL interface of the POS control service's scale). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IScale extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IScale {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IScale";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScale asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScale ? (IScale) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    /** The name some sources use for Stub. */
    abstract class ScaleStub extends Stub {
    }
}
