// Stand-in for com.evretec.smartposapi.apiservice.serialport.SerialPortWrapper of the evretec smart-POS SDK (not served by any registry): the serial-port API.
package com.evretec.smartposapi.apiservice.serialport;

import java.io.File;
import java.io.IOException;

public abstract class SerialPortWrapper {
    public abstract boolean isOpened();

    public abstract boolean openSerialPort(File device, int baudrate) throws SecurityException, IOException;

    public abstract void closeSerialPort();

    public abstract int availableIn() throws IOException;

    public abstract void clearBuffer() throws IOException;

    public abstract void flushOut() throws IOException;

    public abstract int read() throws IOException;

    public abstract int read(byte[] buffer) throws IOException;

    public abstract int read(byte[] buffer, int index, int len) throws IOException;

    public abstract boolean writeOnly(byte[] buffer) throws IOException;
}
