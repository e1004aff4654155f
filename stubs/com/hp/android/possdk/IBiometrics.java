// Stand-in for the HP Android POS SDK's IBiometrics (AIDL interface of the POS control service's biometrics reader). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IBiometrics extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IBiometrics {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IBiometrics";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBiometrics asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBiometrics ? (IBiometrics) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
