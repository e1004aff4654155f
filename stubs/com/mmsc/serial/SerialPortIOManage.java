// Stand-in for the mmsc serial library's SerialPortIOManage: writes hex commands to the serial scanner
// port. No serial device is attached here, so commands go nowhere and nothing is ever scanned.
package com.mmsc.serial;

import com.rennetix.lib.ScanDataInterface;

public class SerialPortIOManage {
    private static final SerialPortIOManage INSTANCE = new SerialPortIOManage();

    public static SerialPortIOManage getInstance() {
        return INSTANCE;
    }

    /** hex: bytes as hex pairs separated by spaces, e.g. "04 E4 04 00 FF 14". */
    public void sendDataToDevice(String hex) {
    }

    public void resetBuffer() {
    }

    /** Where scans go; with no scanner attached nothing arrives. */
    public void setScanInterface(ScanDataInterface receiver) {
    }
}
