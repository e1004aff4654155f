package com.ixvefen.application.mpos.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ixvefen.application.mpos.error.ErrorHelper;

/**
 * Pairing helpers for the Bluetooth printer screens.
 */
public class BluetoothPairingUtils {

    /**
     * Forgets the paired device with this MAC address (BluetoothDevice's hidden removeBond), so the
     * user can pair it afresh. A missing adapter or an invalid address changes nothing.
     */
    public static void unpairMac(String macAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress))
            return;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            ErrorHelper.LogW("unpairMac", e);
        }
    }
}
