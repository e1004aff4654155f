// Stand-in for the brirara device service's UPrinter (AIDL): queues text (with a format), images (with an alignment), bar and QR codes and feeds, then prints them as one job; getStatus 0 means ready.
package com.brirara.apiservice.aidl.printer;

import android.os.RemoteException;

public interface UPrinter extends android.os.IInterface {
    int getStatus() throws RemoteException;

    void setHzSize(int size) throws RemoteException;

    void setHzScale(int scale) throws RemoteException;

    void setAscSize(int size) throws RemoteException;

    void setAscScale(int scale) throws RemoteException;

    void addText(int format, String text) throws RemoteException;

    void addImage(int align, byte[] imageData) throws RemoteException;

    void addBarCode(int align, int width, int height, String barCode) throws RemoteException;

    void addQrCode(int align, int size, int level, String qrCode) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    abstract class Stub extends android.os.Binder implements UPrinter {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof UPrinter ? (UPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
