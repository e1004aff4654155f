// Stand-in for the Morefun YSDK's OnScannedListener (AIDL callback): gets the scan result code and
// the scanned bytes. a_2 is the obfuscated name some sources use for the Stub.
package com.morefun.yapi.device.scanner;

import android.os.RemoteException;

public interface OnScannedListener extends android.os.IInterface {
    void onScanResult(int result, byte[] data) throws RemoteException;

    abstract class Stub extends android.os.Binder implements OnScannedListener {
        private static final String DESCRIPTOR = "com.morefun.yapi.device.scanner.OnScannedListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnScannedListener asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OnScannedListener ? (OnScannedListener) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }

    abstract class a_2 extends Stub {
    }
}
