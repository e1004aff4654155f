// Stand-in for the Sunmi pay SDK's CheckCardCallbackV2 (AIDL): told which card was found, or the error.
package com.sunmi.pay.hardware.aidlv2.readcard;

import android.os.Bundle;
import android.os.RemoteException;

public interface CheckCardCallbackV2 extends android.os.IInterface {
    void findMagCard(Bundle info) throws RemoteException;

    void findICCard(String atr) throws RemoteException;

    void findRFCard(String uuid) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends android.os.Binder implements CheckCardCallbackV2 {
        private static final String DESCRIPTOR = "com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CheckCardCallbackV2 asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, whereas an AIDL-generated Stub wraps it in a proxy.
            return local instanceof CheckCardCallbackV2 ? (CheckCardCallbackV2) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
