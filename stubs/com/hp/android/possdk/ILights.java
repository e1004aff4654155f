// Stand-in for the HP Android POS SDK's ILights (AIDL interface of the POS control service's lights). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ILights extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ILights {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ILights";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILights asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ILights ? (ILights) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
