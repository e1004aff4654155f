// Stand-in for the HP Android POS SDK's IMSR (AIDL interface of the POS control service's magnetic stripe reader). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IMSR extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IMSR {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IMSR";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMSR asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMSR ? (IMSR) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
