// Stand-in for the HP Android POS SDK's IImageScanner (AIDL interface of the POS control service's image scanner). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IImageScanner extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IImageScanner {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IImageScanner";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IImageScanner asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IImageScanner ? (IImageScanner) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
