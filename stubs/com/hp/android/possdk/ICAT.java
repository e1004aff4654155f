// Stand-in for the HP Android POS SDK's ICAT (AIDL interface of the POS control service's credit authorisation terminal (CAT)). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ICAT extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICAT {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ICAT";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICAT asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICAT ? (ICAT) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
