/*
 * Drives a USB printer through Android's USB host API as a BasePrinterPort. open first closes any
 * earlier session and accepts only devices whose vendor and product ids match a fixed list.
 * connect3 then checks permission, picks the bulk endpoints of interface 0, opens the device and
 * claims that interface. write and read use bulk transfers on those endpoints and return -1 when
 * no connection is held. setState records 101 after a connect, 102 after a failure and 103 after
 * close, and posts each new code to handler when one is set.
 */
package com.printer.sdk.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.LogUtils;

public class UsbPort implements BasePrinterPort{

    /**
     * Starts at 0 and changes only through setState.
     */
    private int state;                  //连接状态

    /**
     * Receives each state change as a message whose what is the new state code; when null, changes
     * are only logged.
     */
    private Handler handler;
    /**
     * Static, so all instances share it; write passes it as the bulkTransfer timeout in
     * milliseconds.
     */
    private static int timeout;

    private UsbDevice device;           //usb设备

    private UsbManager usbManager;      //系统内置的控制usb的API

    private UsbInterface usbInterface;
    /**
     * Filled by connect3 from the bulk endpoints of interface 0; if that interface lacks one
     * direction, the field keeps its earlier value.
     */
    private UsbEndpoint inEndpoint;     //Host从Usb设备接收数据
    private UsbEndpoint outEndpoint;    //Host将数据发送给Usb设备

    private UsbDeviceConnection connection; //连接基类，可用于数据传输

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    @Override
    public boolean open() {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java open()  ----begin.");
        LogUtils.d("USBPrinter", "jdoe at USBPort.java open() connect to: " + device.getDeviceName());
        // close has not run since the last change, so the old session is released first. On the
        // very first open, state is 0, so close runs, finds no connection and moves state to 103.
        if (state != 103) close();
        boolean isOpen;
        // A device that fails the id check is marked 102 without opening it.
        if (isUsbPrinter(device)) { //是USB打印机时，连接
            isOpen = connect3();
        } else {
            setState(102);
            isOpen = false;
        }
        LogUtils.d("USBPrinter", "jdoe at USBPort.java open()  ----end.");
        return isOpen;
    }

    private boolean connect3() {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java connect()  ----begin.");
        boolean isOpenFail = false;
        // Permission must already be granted; this method does not request it and fails straight
        // away without it.
        if (usbManager.hasPermission(device)) { //检查设备Usb通信权限
            LogUtils.d("USBPrinter", "jdoe at USBPort.java connect() usb device has permission.");
            try {
                usbInterface = device.getInterface(0);
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    // Only bulk endpoints qualify; if several share a direction, the last one in
                    // the loop wins.
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = ep;
                        } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                            inEndpoint = ep;
                        }
                    }
                }
                connection = usbManager.openDevice(device);
                // Passing true for force lets Android detach a kernel driver holding the
                // interface, so the claim can succeed.
                if (connection != null && connection.claimInterface(usbInterface, true)) {
                    LogUtils.d("USBPrinter", "jdoe at USBPort.java connect() open success.");
                } else {
                    isOpenFail = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isOpenFail = true;
            }
        } else { //没有usb通信权限
            LogUtils.d("USBPrinter", "jdoe at USBPort.java connect() usb device doesn't has permission.");
            isOpenFail = true;
        }
        // isOpenFail is set when permission is missing or the device cannot be opened and claimed.
        if (isOpenFail) {
            // State is set to 102 before close, so close keeps 102 instead of overwriting it with
            // 103, while still releasing any connection opened above.
            setState(102);
            close();
        } else {
            setState(101);
        }
        LogUtils.d("USBPrinter", "jdoe at USBPort.java connect()  ----end.");
        return !isOpenFail;
    }

    @Override
    public void close() {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java close()  ----begin.");
        try {
            if (connection != null) {
                // The claimed interface is released before the connection is closed.
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }
            // If release or close throws, the catch below only prints the exception, so this state
            // update is skipped.
            if (state != 102) setState(103);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("USBPrinter", "jdoe at USBPort.java close()  ----end.");
    }

    @Override
    public int write(byte[] buffer) {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java write()  ----begin.");
        int r = -1;
        try {
            if (connection == null) {
                LogUtils.e("USBPrinter",
                        "jdoe at USBPort.java write()  write failed connection==null");
                return r;
            }
            // The whole buffer goes out in one transfer; the result is the byte count or a
            // negative value on failure, and -1 is returned for a missing connection or an
            // exception.
            r = connection.bulkTransfer(outEndpoint, buffer, buffer.length, timeout);
        } catch (Exception e) {
            LogUtils.e("USBPrinter", "jdoe at USBPort.java write()  Exception write failed");
            e.printStackTrace();
            return r;
        }
        LogUtils.d("USBPrinter", "jdoe at USBPort.java write()  ----end.");
        return r;
    }

    @Override
    public int read(byte[] buffer) {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java read()  ----begin.");
        // USB read
        if (connection == null) {
            LogUtils.d("USBPrinter", "jdoe at USBPort.java read() connection == null.");
            return -1;
        }
        // Read uses a fixed 100 ms timeout, and unlike write it does not catch exceptions from the
        // transfer.
        int r = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
        LogUtils.d("USBPrinter", "jdoe at USBPort.java read() read length:" + r);
        LogUtils.d("USBPrinter", "jdoe at USBPort.java read()  ----end.");
        return r;
    }

    /**
     * 鉴定是否是支持的打印机
     */
    public static boolean isUsbPrinter(UsbDevice usbDevice) {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter()  ----begin.");
        int vid = usbDevice.getVendorId();
        int pid = usbDevice.getProductId();
        LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter() device name: " +
                                 usbDevice.getDeviceName());
        LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter() vid:" + vid + "-------pid:" + pid);
        // Because && binds tighter than ||, the test is (first pair) or (second pair), so exactly
        // two vendor/product combinations are accepted.
        if ((0x483 == vid && 0x5720 == pid) || 0x67b == vid && 0x2305 == pid) {
            LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter() is Acme Printer.");
            LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter()  ----end.");
            return true;
        } else {
            LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter() is Not Acme Printer.");
            LogUtils.d("USBPrinter", "jdoe at USBPort.java isUsbPrinter()  ----end.");
            return false;
        }
    }

    /**
     * Set the current state of the print connection
     * @param newState  An integer defining the current connection state
     */
    private synchronized void setState(int newState) {
        LogUtils.d("USBPrinter", "jdoe at USBPort.java setState()  ----begin.");
        LogUtils.d("USBPrinter", "jdoe at USBPort.java setState() " + this.state + " -> " + newState);
        // Only a real change is posted, so calling setState(102) twice in a row sends a single
        // message.
        if (this.state != newState) {
            this.state = newState;
            // Send the new state to the handler
            if (null != handler) {
                handler.obtainMessage(newState).sendToTarget();
            }
        }
        LogUtils.d("USBPrinter", "jdoe at USBPort.java setState()  ----end.");
    }

}
