// Stand-in for UsbSerial (com.felhr.usbserial, JitPack only): picks the driver for a USB device. This stand-in
// drives USB CDC-ACM devices (CDCSerialDevice); for other devices createUsbSerialDevice returns null, as the
// library does for a device it has no driver for.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public abstract class UsbSerialDevice implements UsbSerialInterface {
    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    protected UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        if (device == null || connection == null || !isCdcDevice(device)) return null;
        return new CDCSerialDevice(device, connection);
    }

    public static boolean isSupported(UsbDevice device) {
        return device != null && isCdcDevice(device);
    }

    public static boolean isCdcDevice(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) return true;
        }
        return false;
    }
}
