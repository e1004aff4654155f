// Stand-in for the HP Android POS SDK's ICashDrawer (AIDL interface of the POS control service's cash drawer). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface ICashDrawer extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICashDrawer {
        private static final String DESCRIPTOR = "com.hp.android.possdk.ICashDrawer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICashDrawer asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICashDrawer ? (ICashDrawer) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
