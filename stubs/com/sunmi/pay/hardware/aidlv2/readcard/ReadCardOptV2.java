// Stand-in for the Sunmi pay SDK's ReadCardOptV2 (AIDL): waits for a card of the given types and reports it to the callback.
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.RemoteException;

public interface ReadCardOptV2 extends android.os.IInterface {
    void checkCard(int cardType, CheckCardCallbackV2 callback, int timeout) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ReadCardOptV2 {
        private static final String DESCRIPTOR = "com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReadCardOptV2 asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ReadCardOptV2 ? (ReadCardOptV2) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
