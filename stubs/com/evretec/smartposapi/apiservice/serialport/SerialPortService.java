// Stand-in for com.evretec.smartposapi.apiservice.serialport.SerialPortService of the evretec smart-POS SDK (not served by any registry): a service-backed serial port with nothing attached. It opens, takes what is written (kept, readable with getWritten) and has nothing to read.
package com.evretec.smartposapi.apiservice.serialport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class SerialPortService extends SerialPortWrapper {
    private final String path;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private boolean opened;

    public SerialPortService(String path) {
        this.path = path;
    }

    @Override
    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean openSerialPort(File device, int baudrate) {
        opened = true;
        return true;
    }

    @Override
    public void closeSerialPort() {
        opened = false;
    }

    @Override
    public int availableIn() throws IOException {
        check();
        return 0;
    }

    @Override
    public void clearBuffer() throws IOException {
        check();
    }

    @Override
    public void flushOut() throws IOException {
        check();
    }

    @Override
    public int read() throws IOException {
        check();
        return -1;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int index, int len) throws IOException {
        check();
        return 0;
    }

    @Override
    public boolean writeOnly(byte[] buffer) throws IOException {
        check();
        written.write(buffer, 0, buffer.length);
        return true;
    }

    public byte[] getWritten() {
        return written.toByteArray();
    }

    private void check() throws IOException {
        if (!opened) throw new IOException(path + " is not open");
    }
}
