// Stand-in for the ODM tty library's TtyDevice: a serial/tty port opened through the vendor's native
// library. That library and port are not present here: opening fails (-1) and the port stays closed,
// so reads and writes return -1.
package com.odm.tty;

public class TtyDevice {
    private final String path;

    public TtyDevice(String path) {
        this.path = path;
    }

    public boolean isOpened() {
        return false;
    }

    public int ttyOpen(int flags) {
        return -1;
    }

    public int ttyClose() {
        return -1;
    }

    public int ttyInit(int baudrate, byte dataBits, byte stopBits, byte parity) {
        return -1;
    }

    public int ttyUsbInit(boolean usb) {
        return -1;
    }

    public int ttyRead(byte[] buffer) {
        return -1;
    }

    public int ttyRead(byte[] buffer, int expectedLength) {
        return -1;
    }

    public int ttyWrite(byte[] data) {
        return -1;
    }
}
