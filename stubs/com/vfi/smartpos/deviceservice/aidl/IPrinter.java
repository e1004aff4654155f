// Stand-in for the Verifone device service's IPrinter (AIDL): queues text, codes and images (each with a format Bundle), then prints them as one job.
package com.vfi.smartpos.deviceservice.aidl;

import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.RemoteException;

public interface IPrinter extends android.os.IInterface {
    void addText(Bundle format, String text) throws RemoteException;

    void addBarCode(Bundle format, String barCode) throws RemoteException;

    void addQrCode(Bundle format, String qrCode) throws RemoteException;

    void addBmpImage(Bundle format, Bitmap image) throws RemoteException;

    void addImage(Bundle format, byte[] imageData) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void cleanCache() throws RemoteException;

    void startPrint(PrinterListener listener) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IPrinter {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.IPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null in this stub, while AIDL-generated code wraps
         * such a binder in a proxy; only an IPrinter in this process comes back.
         */
        public static IPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinter ? (IPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
