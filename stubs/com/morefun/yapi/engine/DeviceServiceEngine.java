// Stand-in for the Morefun YSDK's DeviceServiceEngine: the device service that hands out the printer
// and the scanner.
package com.morefun.yapi.engine;

import android.os.Bundle;
import android.os.RemoteException;

import com.morefun.yapi.device.printer.MultipleAppPrinter;
import com.morefun.yapi.device.scanner.InnerScanner;

public class DeviceServiceEngine {
    private final MultipleAppPrinter printer = new MultipleAppPrinter();
    private final InnerScanner scanner = new InnerScanner();

    /** Returns 0 (logged in); the stand-in keeps no operator state. */
    public int login(Bundle bundle, String businessId) throws RemoteException {
        return 0;
    }

    public MultipleAppPrinter getMultipleAppPrinter() throws RemoteException {
        return printer;
    }

    public InnerScanner getInnerScanner() throws RemoteException {
        return scanner;
    }
}
