package com.ixvefen.application.mpos;

import android.bluetooth.BluetoothDevice;

import com.bbpos.simplyprint.SimplyPrintController;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What MswipePrinterService reports about the Bluetooth receipt printer: its state, why it could
 * not connect, the result of a print and the printer's own events. This base class records the
 * latest state and logs every event; a screen that shows them (CreditSaleSignatureActivity)
 * extends it.
 */
public class MswipePrinterListner {

    private static final String TAG = "MswipePrinter";

    public enum PRINTER_STATE {
        UNKNOWN, WAITINGFORCONNECTION, CONNECTED, DISCONNECTED, PRINTING
    }

    public enum PRINTER_CONNECTION_ERROR {
        NO_PAIRED_DEVICE_FOUND, MULTIPLE_PAIRED_DEVICE, BLUETOOTH_OFF, CONNECTING, WISEPAD_SWITCHED_OFF,
        PRINTING_IN_PROGRESS, UNKNOWN
    }

    private PRINTER_STATE printerState = PRINTER_STATE.UNKNOWN;

    public PRINTER_STATE getPrinterState() {
        return printerState;
    }

    public void onPrinterStateChanged(PRINTER_STATE printerState) {
        this.printerState = printerState;
        ErrorHelper.LogD(TAG, "state " + printerState);
    }

    public void onPrinterConnectionError(PRINTER_CONNECTION_ERROR connectionError, ArrayList<BluetoothDevice> pairedDeviceList) {
        ErrorHelper.LogD(TAG, "connection error " + connectionError + ", paired devices "
                + (pairedDeviceList == null ? 0 : pairedDeviceList.size()));
    }

    public void onReturnPrinterResult(SimplyPrintController.PrinterResult printerResult) {
        ErrorHelper.LogD(TAG, "print result " + printerResult);
    }

    public void onPrinterOperationEnd() {
        ErrorHelper.LogD(TAG, "print operation end");
    }

    public void onError(SimplyPrintController.Error error) {
        ErrorHelper.LogD(TAG, "error " + error);
    }

    public void onBatteryLow(SimplyPrintController.BatteryStatus batteryStatus) {
        ErrorHelper.LogD(TAG, "battery " + batteryStatus);
    }

    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        ErrorHelper.LogD(TAG, "device info " + deviceInfo);
    }
}
