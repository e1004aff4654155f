/*
 * Defines a Binder IPC contract for a printer service, where every call except print returns an
 * int result. It also supplies the two halves that carry those calls between processes. Callers
 * obtain an IPrinter through PrinterStub.asInterface, which hands back the service object itself
 * when it lives in the same process and otherwise wraps the binder in a PrinterProxy. The proxy
 * writes the interface token and the arguments into a Parcel and sends them under a numeric
 * transaction code; the stub's onTransact checks the token, reads the arguments back in the same
 * order, calls the implementation, and writes a no-exception header followed by the result. Both
 * sides must agree on the descriptor string, the code numbers, and the exact order and encoding of
 * every value in the parcels.
 */
package com.bellevan.apiservice.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Service-side code extends PrinterStub and implements these methods; client-side code calls them
 * and must handle RemoteException, which the proxy raises when the binder call fails or when the
 * stub side wrote an exception into the reply.
 */
public interface IPrinter extends IInterface {
    int close() throws RemoteException;

    int detectBlackMark(int mode, int length) throws RemoteException;

    int feed(int lines) throws RemoteException;

    /**
     * The status object is an out parameter: the proxy sends nothing for it and, after the call,
     * fills the caller's instance in place from the reply, so the caller must pass a live object.
     */
    int getStatus(PrinterStatus printerStatus) throws RemoteException;

    int open() throws RemoteException;

    /**
     * The only method with no return value; the listener travels as a binder reference, so the
     * service side can call back into the caller's process through it.
     */
    void print(IOnPrinterListener listener) throws RemoteException;

    int printBmp(Bitmap bitmap) throws RemoteException;

    int printBmpEx(Bitmap bitmap, Bundle bundle) throws RemoteException;

    int printMoveTo(int x, int y) throws RemoteException;

    /**
     * The list is sent element by element as PrintLine parcelables and rebuilt on the service side
     * with PrintLine.CREATOR, so the implementation receives a new list, not the caller's.
     */
    int printMultiStringInLine(List<PrintLine> list) throws RemoteException;

    int printQRCode(byte[] content, int size) throws RemoteException;

    int printQRCodeEx(byte[] content, Bundle bundle) throws RemoteException;

    int printStr(String text) throws RemoteException;

    int printStrRotate(float angle, String text) throws RemoteException;

    int printThreeStrInOneLine(int size, int style, String left, String middle, String right) throws RemoteException;

    int setAlignStyle(int style) throws RemoteException;

    int setBckColor(boolean enable) throws RemoteException;

    int setDoubleStatus(boolean enable) throws RemoteException;

    int setFont(Bundle bundle) throws RemoteException;

    int setFontStatus(int status) throws RemoteException;

    int setGray(int level) throws RemoteException;

    int setMargin(int left, int right) throws RemoteException;

    int setSpace(int wordSpace, int lineSpace) throws RemoteException;

    int startCaching() throws RemoteException;

    /**
     * Only the array's length crosses to the service; the service fills a fresh array of that
     * length, and the proxy copies those values back into the caller's array after the call.
     */
    int usedPaperLenManage(int mode, int[] paperLen) throws RemoteException;

    /**
     * Base class for the service side: a concrete Binder whose onTransact decodes each incoming
     * transaction and dispatches it to the abstract IPrinter methods a subclass supplies.
     */
    public static abstract class PrinterStub extends Binder implements IPrinter {
        /**
         * Interface token written by every proxy call and checked by every stub case, and also the
         * key for the same-process lookup in asInterface; both processes must use the identical
         * string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IPrinter";
        /**
         * Codes identify which method a transaction targets; the proxy methods pass the same
         * numbers as literals and the switch in onTransact matches on them, so renumbering one
         * side without the other routes calls to the wrong method.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_detectBlackMark = 20;
        static final int TRANSACTION_feed = 14;
        static final int TRANSACTION_getStatus = 15;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_print = 13;
        static final int TRANSACTION_printBmp = 10;
        static final int TRANSACTION_printBmpEx = 25;
        static final int TRANSACTION_printMoveTo = 12;
        static final int TRANSACTION_printMultiStringInLine = 24;
        static final int TRANSACTION_printQRCode = 11;
        static final int TRANSACTION_printQRCodeEx = 19;
        static final int TRANSACTION_printStr = 9;
        static final int TRANSACTION_printStrRotate = 18;
        static final int TRANSACTION_printThreeStrInOneLine = 23;
        static final int TRANSACTION_setAlignStyle = 8;
        static final int TRANSACTION_setBckColor = 17;
        static final int TRANSACTION_setDoubleStatus = 22;
        static final int TRANSACTION_setFont = 5;
        static final int TRANSACTION_setFontStatus = 21;
        static final int TRANSACTION_setGray = 4;
        static final int TRANSACTION_setMargin = 7;
        static final int TRANSACTION_setSpace = 6;
        static final int TRANSACTION_startCaching = 3;
        static final int TRANSACTION_usedPaperLenManage = 16;

        /**
         * A null binder yields null rather than a proxy, so callers must check the result before
         * use.
         */
        public static IPrinter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns the service object only when it was registered under
            // DESCRIPTOR in this process; in every other case a proxy is built, so calls go
            // through parcels even when the object is found but is not an IPrinter.
            if (localInterface == null || !(localInterface instanceof IPrinter)) {
                return new PrinterProxy(binder);
            }
            return (IPrinter) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This one code is handled outside the switch and answers with the descriptor string
            // alone, with no token check and no exception header.
            if (code != 1598968902) {
                switch (code) {
                    // Cases 1 and 2 match on literals that equal TRANSACTION_open and
                    // TRANSACTION_close.
                    case 1:
                        // Every case starts by reading and checking the token the proxy wrote
                        // first; a mismatch makes enforceInterface throw before any argument is
                        // read.
                        data.enforceInterface(DESCRIPTOR);
                        int open = open();
                        // The no-exception header has to come before the result, because the proxy
                        // calls readException before it reads the int.
                        reply.writeNoException();
                        reply.writeInt(open);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        int close = close();
                        reply.writeNoException();
                        reply.writeInt(close);
                        return true;
                    case TRANSACTION_startCaching /*3*/:
                        data.enforceInterface(DESCRIPTOR);
                        int startCaching = startCaching();
                        reply.writeNoException();
                        reply.writeInt(startCaching);
                        return true;
                    case TRANSACTION_setGray /*4*/:
                        data.enforceInterface(DESCRIPTOR);
                        int gray = setGray(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(gray);
                        return true;
                    case TRANSACTION_setFont /*5*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Nullable parcelables arrive behind an int marker: nonzero means an
                        // object follows and is rebuilt with the CREATOR, zero means the
                        // implementation receives null.
                        int font = setFont(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(font);
                        return true;
                    case TRANSACTION_setSpace /*6*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first int read becomes
                        // wordSpace and the second lineSpace, matching the order the proxy wrote
                        // them.
                        int space = setSpace(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(space);
                        return true;
                    case TRANSACTION_setMargin /*7*/:
                        data.enforceInterface(DESCRIPTOR);
                        int margin = setMargin(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(margin);
                        return true;
                    case TRANSACTION_setAlignStyle /*8*/:
                        data.enforceInterface(DESCRIPTOR);
                        int alignStyle = setAlignStyle(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(alignStyle);
                        return true;
                    case TRANSACTION_printStr /*9*/:
                        data.enforceInterface(DESCRIPTOR);
                        int printStr = printStr(data.readString());
                        reply.writeNoException();
                        reply.writeInt(printStr);
                        return true;
                    case TRANSACTION_printBmp /*10*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Same marker scheme as setFont, with the bitmap rebuilt through
                        // Bitmap.CREATOR when the marker is nonzero.
                        int printBmp = printBmp(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(printBmp);
                        return true;
                    case TRANSACTION_printQRCode /*11*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The byte array is read before the size int because the proxy writes it
                        // first; a null array written by the proxy comes back as null here.
                        int printQRCode = printQRCode(data.createByteArray(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(printQRCode);
                        return true;
                    case TRANSACTION_printMoveTo /*12*/:
                        data.enforceInterface(DESCRIPTOR);
                        int printMoveTo = printMoveTo(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(printMoveTo);
                        return true;
                    case TRANSACTION_print /*13*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The strong binder is wrapped back into a listener interface, so a null
                        // binder from the proxy reaches print as a null listener.
                        print(IOnPrinterListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        // No value follows the header, so the proxy reads only the exception slot
                        // for this code.
                        return true;
                    case TRANSACTION_feed /*14*/:
                        data.enforceInterface(DESCRIPTOR);
                        int feed = feed(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(feed);
                        return true;
                    case TRANSACTION_getStatus /*15*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The service fills a status object created here, not anything sent by the
                        // caller; its contents are then returned in the reply.
                        PrinterStatus printerStatus = new PrinterStatus();
                        int status = getStatus(printerStatus);
                        reply.writeNoException();
                        reply.writeInt(status);
                        // The marker 1 tells the proxy that a status payload follows;
                        // writeToParcel then appends its fields after the int result.
                        reply.writeInt(1);
                        printerStatus.writeToParcel(reply, 1);
                        return true;
                    case TRANSACTION_usedPaperLenManage /*16*/:
                        data.enforceInterface(DESCRIPTOR);
                        int mode = data.readInt();
                        int length = data.readInt();
                        // The array comes from the sent length, not from sent contents: for
                        // example, a caller array of length 3 arrives as 3, a zeroed int[3] is
                        // created and filled by the implementation, and a length of -1 gives null.
                        int[] paperLen = length >= 0 ? new int[length] : null;
                        int usedPaperLenManage = usedPaperLenManage(mode, paperLen);
                        reply.writeNoException();
                        reply.writeInt(usedPaperLenManage);
                        // The filled array goes after the result, the order in which the proxy
                        // reads it back into the caller's array.
                        reply.writeIntArray(paperLen);
                        return true;
                    case TRANSACTION_setBckColor /*17*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Booleans travel as ints, and any nonzero value counts as true.
                        int bckColor = setBckColor(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(bckColor);
                        return true;
                    case TRANSACTION_printStrRotate /*18*/:
                        data.enforceInterface(DESCRIPTOR);
                        // The float angle is read before the text, the same order in which the
                        // proxy writes them.
                        int printStrRotate = printStrRotate(data.readFloat(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(printStrRotate);
                        return true;
                    case TRANSACTION_printQRCodeEx /*19*/:
                        data.enforceInterface(DESCRIPTOR);
                        int printQRCodeEx = printQRCodeEx(data.createByteArray(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(printQRCodeEx);
                        return true;
                    case TRANSACTION_detectBlackMark /*20*/:
                        data.enforceInterface(DESCRIPTOR);
                        int detectBlackMark = detectBlackMark(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(detectBlackMark);
                        return true;
                    case TRANSACTION_setFontStatus /*21*/:
                        data.enforceInterface(DESCRIPTOR);
                        int fontStatus = setFontStatus(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(fontStatus);
                        return true;
                    case TRANSACTION_setDoubleStatus /*22*/:
                        data.enforceInterface(DESCRIPTOR);
                        int doubleStatus = setDoubleStatus(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(doubleStatus);
                        return true;
                    case TRANSACTION_printThreeStrInOneLine /*23*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Left-to-right evaluation reads size, style, then left, middle and right,
                        // matching the proxy's write order exactly.
                        int printThreeStrInOneLine = printThreeStrInOneLine(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(printThreeStrInOneLine);
                        return true;
                    case TRANSACTION_printMultiStringInLine /*24*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Rebuilds the list the proxy sent with writeTypedList, creating each
                        // element through PrintLine.CREATOR.
                        int printMultiStringInLine = printMultiStringInLine(data.createTypedArrayList(PrintLine.CREATOR));
                        reply.writeNoException();
                        reply.writeInt(printMultiStringInLine);
                        return true;
                    case TRANSACTION_printBmpEx /*25*/:
                        data.enforceInterface(DESCRIPTOR);
                        // Two independent markers are read in order, first the bitmap's and then
                        // the bundle's, so either argument can be null on its own.
                        int printBmpEx = printBmpEx(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(printBmpEx);
                        return true;
                    default:
                        // Codes that match no case fall through to Binder's own handling, which
                        // decides the return value for transactions this interface does not
                        // define.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replies with the descriptor so that a caller asking which interface this binder
                // serves gets the same string used as the token.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class PrinterProxy implements IPrinter {
            /**
             * Fallback target consulted only when a transact call returns false; every proxy
             * method checks it for null before calling it.
             */
            public static IPrinter defaultImpl;
            /**
             * Binder of the remote service; every transaction is sent through it.
             */
            private IBinder remote;

            PrinterProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so passing the proxy through another parcel
                // hands on the service's binder, not a new one.
                return this.remote;
            }

            @Override
            public int open() throws RemoteException {
                // Parcels come from the platform pool and must be returned with recycle, which the
                // finally block does even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Flags 0 make a normal two-way call that waits for the reply; only when
                    // transact returns false and a default implementation is set does the call go
                    // to that object instead of reading a reply.
                    if (!this.remote.transact(1, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().open();
                    }
                    // Rethrows any exception the stub side wrote into the reply; otherwise the int
                    // result follows the header.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    if (!this.remote.transact(2, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().close();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startCaching() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    if (!this.remote.transact(3, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().startCaching();
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setGray(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Arguments are written right after the token in the exact order the stub case
                    // reads them.
                    data.writeInt(level);
                    if (!this.remote.transact(4, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setGray(level);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setFont(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Writes the presence marker the stub checks: 1 followed by the bundle's
                    // contents, or 0 alone for null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(5, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setFont(bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSpace(int wordSpace, int lineSpace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(wordSpace);
                    data.writeInt(lineSpace);
                    if (!this.remote.transact(6, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setSpace(wordSpace, lineSpace);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setMargin(int left, int right) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(left);
                    data.writeInt(right);
                    if (!this.remote.transact(7, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setMargin(left, right);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setAlignStyle(int style) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(style);
                    if (!this.remote.transact(8, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setAlignStyle(style);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printStr(String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Strings are length-prefixed in the parcel, so a null text is carried through
                    // and the stub's readString gives it back.
                    data.writeString(text);
                    if (!this.remote.transact(9, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printStr(text);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printBmp(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(10, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printBmp(bitmap);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printQRCode(byte[] content, int size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // The array is written before the size, matching the stub, which calls
                    // createByteArray before readInt.
                    data.writeByteArray(content);
                    data.writeInt(size);
                    if (!this.remote.transact(11, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printQRCode(content, size);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printMoveTo(int x, int y) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(x);
                    data.writeInt(y);
                    if (!this.remote.transact(12, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printMoveTo(x, y);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void print(IOnPrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Sends the listener's binder, or null when there is no listener, which the
                    // stub turns back into a listener interface.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The check is written the other way round from the other methods but keeps
                    // the same rule: the reply is read unless transact returned false and a
                    // default implementation exists.
                    if (this.remote.transact(13, data, reply, 0) || PrinterStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        PrinterStub.getDefaultImpl().print(listener);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int feed(int lines) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(lines);
                    if (!this.remote.transact(14, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().feed(lines);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus(PrinterStatus printerStatus) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Only the token is sent; the caller's status object is used solely as the
                    // target for the reply's contents.
                    if (!this.remote.transact(15, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().getStatus(printerStatus);
                    }
                    reply.readException();
                    // The int result comes first, followed by a marker that tells whether a status
                    // payload follows it.
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        // readFromParcel overwrites the caller's object in place with the fields
                        // the service wrote, which is how the status reaches the caller.
                        printerStatus.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int usedPaperLenManage(int mode, int[] paperLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(mode);
                    // -1 tells the stub to pass null; any other value is only the length to
                    // allocate, so the array's current contents are never sent.
                    if (paperLen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(paperLen.length);
                    }
                    if (!this.remote.transact(16, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().usedPaperLenManage(mode, paperLen);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Copies the service's filled array into the caller's own array, so results
                    // come back through the argument while the int is returned.
                    reply.readIntArray(paperLen);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setBckColor(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Encodes the boolean as 1 or 0, which the stub turns back into a boolean with
                    // a nonzero test.
                    data.writeInt(enable ? 1 : 0);
                    if (!this.remote.transact(17, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setBckColor(enable);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printStrRotate(float angle, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // The float goes before the string, matching the stub's readFloat then
                    // readString.
                    data.writeFloat(angle);
                    data.writeString(text);
                    if (!this.remote.transact(18, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printStrRotate(angle, text);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printQRCodeEx(byte[] content, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeByteArray(content);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(19, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printQRCodeEx(content, bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int detectBlackMark(int mode, int length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(length);
                    if (!this.remote.transact(20, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().detectBlackMark(mode, length);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setFontStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(status);
                    if (!this.remote.transact(21, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setFontStatus(status);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setDoubleStatus(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    if (!this.remote.transact(22, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().setDoubleStatus(enable);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printThreeStrInOneLine(int size, int style, String left, String middle, String right) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    data.writeInt(size);
                    data.writeInt(style);
                    data.writeString(left);
                    data.writeString(middle);
                    data.writeString(right);
                    if (!this.remote.transact(23, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printThreeStrInOneLine(size, style, left, middle, right);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printMultiStringInLine(List<PrintLine> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // Writes the list as typed parcelables for the stub's createTypedArrayList to
                    // rebuild with PrintLine.CREATOR.
                    data.writeTypedList(list);
                    if (!this.remote.transact(24, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printMultiStringInLine(list);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int printBmpEx(Bitmap bitmap, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PrinterStub.DESCRIPTOR);
                    // The bitmap and its marker go before the bundle and its marker, the same
                    // order in which the stub reads the two markers.
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The fallback receives the original bitmap and bundle objects, not the
                    // parcelled copies.
                    if (!this.remote.transact(25, data, reply, 0) && PrinterStub.getDefaultImpl() != null) {
                        return PrinterStub.getDefaultImpl().printBmpEx(bitmap, bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Exposes the proxy's static fallback; the result may be null, and the proxy methods check
         * for that before using it.
         */
        public static IPrinter getDefaultImpl() {
            return PrinterProxy.defaultImpl;
        }
    }
}
