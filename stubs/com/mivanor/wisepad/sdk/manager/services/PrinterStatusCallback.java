// Stand-in for the WisePad SDK's printer-service callback: the states and events MSPrinterService reports; the
// handlers do nothing unless a subclass overrides them. No registry serves this SDK; members are only those the
// sources call or override.
package com.mivanor.wisepad.sdk.manager.services;

import android.bluetooth.BluetoothDevice;

import com.bbpos.simplyprint.SimplyPrintController;

import java.util.ArrayList;
import java.util.Hashtable;

public class PrinterStatusCallback {
    public enum ConnectionState { WAITINGFORCONNECTION, CONNECTED, DISCONNECTED, PRINTING }

    public enum DeviceEvent {
        NO_PAIRED_DEVICE_FOUND, MULTIPLE_PAIRED_DEVICE, BLUETOOTH_OFF, UNKNOWN, CONNECTING, WISEPAD_SWITCHED_OFF,
        PRINTING_IN_PROGRESS
    }

    public void onConnectionStateChanged(ConnectionState state) {
    }

    public void onDeviceEvent(DeviceEvent event, ArrayList<BluetoothDevice> pairedDevices) {
    }

    public void onPrinterNotReady() {
    }

    public void onDeviceInfo(Hashtable<String, String> info) {
    }

    public void onPrinterResult(SimplyPrintController.PrinterResult result) {
    }

    public void onBatteryStatus(SimplyPrintController.BatteryStatus status) {
    }

    public void onPrinterError(SimplyPrintController.Error error) {
    }
}
