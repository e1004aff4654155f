// Stand-in for the HP Android POS SDK's IBillAcceptor (AIDL interface of the POS control service's bill acceptor). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IBillAcceptor extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IBillAcceptor {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IBillAcceptor";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBillAcceptor asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBillAcceptor ? (IBillAcceptor) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
