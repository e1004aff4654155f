// Stand-in for the HP Android POS SDK's IElectronicJournal (AIDL interface of the POS control service's electronic journal). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IElectronicJournal extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IElectronicJournal {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IElectronicJournal";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IElectronicJournal asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IElectronicJournal ? (IElectronicJournal) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
