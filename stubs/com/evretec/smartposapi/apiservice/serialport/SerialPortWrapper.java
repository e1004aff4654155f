// Stand-in for com.evretec.smartposapi.apiservice.serialport.SerialPortWrapper of the evretec smart-POS SDK (not served by any registry): the serial-port API.
package com.evretec.smartposapi.apiservice.serialport;

import java.io.File;
import java.io.IOException;

public abstract class SerialPortWrapper {
    public void write(byte[] data) throws IOException {
        writeOnly(data);
    }

    /** Reads up to len bytes into buffer, waiting at most timeoutMillis for them; returns how many came. */
    public int read2(byte[] buffer, int len, long timeoutMillis) throws IOException {
        long now = System.currentTimeMillis();
        long end = timeoutMillis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + timeoutMillis;
        int got = 0;
        while (got < len) {
            int avail = availableIn();
            if (avail > 0) {
                int n = read(buffer, got, Math.min(avail, len - got));
                if (n < 0) break;
                got += n;
            } else if (System.currentTimeMillis() >= end) {
                break;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return got;
    }

    public int read(byte[] buffer, int len, long timeoutMillis) throws IOException {
        return read2(buffer, len, timeoutMillis);
    }

    public int read(byte[] buffer, int len) throws IOException {
        return read(buffer, 0, len);
    }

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
