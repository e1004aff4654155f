// Stand-in for the HP Android POS SDK's ICoinAcceptor (AIDL interface of the POS control service's coin acceptor). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ICoinAcceptor extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICoinAcceptor {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ICoinAcceptor";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICoinAcceptor asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICoinAcceptor ? (ICoinAcceptor) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
