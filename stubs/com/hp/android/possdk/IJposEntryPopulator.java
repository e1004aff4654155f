// Stand-in for the HP Android POS SDK's IJposEntryPopulator (AIDL interface of the POS control service's JavaPOS entry populator). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IJposEntryPopulator extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IJposEntryPopulator {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IJposEntryPopulator";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IJposEntryPopulator asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IJposEntryPopulator ? (IJposEntryPopulator) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
