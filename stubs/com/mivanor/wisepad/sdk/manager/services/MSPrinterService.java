// Stand-in for the WisePad SDK's Bluetooth printer service, with no printer attached: a connection attempt ends
// disconnected, and print jobs are answered with "printer not ready". No registry serves this SDK; members are
// only those the sources call.
package com.mivanor.wisepad.sdk.manager.services;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class MSPrinterService extends Service {
    public class PrinterBinder extends Binder {
        public MSPrinterService getService() {
            return MSPrinterService.this;
        }
    }

    private final IBinder binder = new PrinterBinder();
    private PrinterStatusCallback callback = new PrinterStatusCallback();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setPrinterCallback(PrinterStatusCallback callback) {
        this.callback = callback;
    }

    public void connect(BluetoothDevice device) {
        callback.onDeviceEvent(PrinterStatusCallback.DeviceEvent.CONNECTING, null);
        callback.onConnectionStateChanged(PrinterStatusCallback.ConnectionState.DISCONNECTED);
    }

    public void disconnect() {
        callback.onConnectionStateChanged(PrinterStatusCallback.ConnectionState.DISCONNECTED);
    }

    public void print(byte[] data) {
        callback.onPrinterNotReady();
    }
}
