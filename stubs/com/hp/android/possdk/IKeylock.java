// Stand-in for the HP Android POS SDK's IKeylock (AIDL interface of the POS control service's keylock). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IKeylock extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IKeylock {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IKeylock";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeylock asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IKeylock ? (IKeylock) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
