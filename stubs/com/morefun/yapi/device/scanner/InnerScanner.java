// Stand-in for the Morefun YSDK's InnerScanner: the built-in scanner. Nothing is scanned unless a
// code is handed to it with scan(code); that code then goes to the listener of the running scan.
package com.morefun.yapi.device.scanner;

import android.os.Bundle;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;

public class InnerScanner {
    private OnScannedListener listener;

    public void initScanner(Bundle config) throws RemoteException {
    }

    public void startScan(int timeoutSeconds, OnScannedListener listener) throws RemoteException {
        this.listener = listener;
    }

    public void stopScan() throws RemoteException {
        listener = null;
    }

    /** Delivers code as a successful scan (result 0) to the running scan, if any. */
    public void scan(String code) throws RemoteException {
        OnScannedListener l = listener;
        listener = null;
        if (l != null) {
            l.onScanResult(0, code.getBytes(StandardCharsets.UTF_8));
        }
    }
}
