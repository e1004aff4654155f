// Stand-in for the bellevan smart-POS service's IPrinterF100 (AIDL): the F100 printer binder, with
// its PrinterF100Stub.
package com.bellevan.apiservice.aidl.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

public interface IPrinterF100 extends android.os.IInterface {
    int open() throws RemoteException;

    int startCaching() throws RemoteException;

    int setGray(int gray) throws RemoteException;

    int setFont(Bundle font) throws RemoteException;

    int setAlignStyle(int style) throws RemoteException;

    int printStr(String text) throws RemoteException;

    int printBmp(Bitmap bitmap) throws RemoteException;

    int printQRCodeEx(byte[] content, Bundle options) throws RemoteException;

    int feed(int lines) throws RemoteException;

    int getStatus(PrinterStatusBasic status) throws RemoteException;

    void print(IOnPrinterListenerF100 listener) throws RemoteException;

    abstract class PrinterF100Stub extends android.os.Binder implements IPrinterF100 {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IPrinterF100";

        public PrinterF100Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where generated AIDL code wraps it in a
         * proxy; only a local stub comes back.
         */
        public static IPrinterF100 asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrinterF100 ? (IPrinterF100) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
