// Stand-in for UsbSerial (com.felhr.usbserial, JitPack only): a USB CDC-ACM serial port over the platform's USB
// host API: line coding and control lines by control transfers, data by bulk transfers, reads on a thread.
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.Arrays;

public class CDCSerialDevice extends UsbSerialDevice {
    private static final int REQTYPE_HOST2DEVICE = 0x21;
    private static final int SET_LINE_CODING = 0x20;
    private static final int SET_CONTROL_LINE_STATE = 0x22;
    private static final int TIMEOUT = 5000;

    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private int baudRate = 9600;
    private int dataBits = DATA_BITS_8;
    private int stopBits = STOP_BITS_1;
    private int parity = PARITY_NONE;
    private volatile boolean reading;
    private Thread readThread;

    public CDCSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }

    @Override
    public boolean open() {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) controlInterface = intf;
            if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) dataInterface = intf;
        }
        if (dataInterface == null) return false;
        if (controlInterface != null) connection.claimInterface(controlInterface, true);
        if (!connection.claimInterface(dataInterface, true)) return false;
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = dataInterface.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) inEndpoint = ep;
            else outEndpoint = ep;
        }
        if (inEndpoint == null || outEndpoint == null) return false;
        applyLineCoding();
        control(SET_CONTROL_LINE_STATE, 0x03, null);
        return true;
    }

    @Override
    public void write(byte[] buffer) {
        if (outEndpoint == null || buffer == null) return;
        int sent = 0;
        while (sent < buffer.length) {
            byte[] chunk = Arrays.copyOfRange(buffer, sent, Math.min(buffer.length, sent + outEndpoint.getMaxPacketSize()));
            int n = connection.bulkTransfer(outEndpoint, chunk, chunk.length, TIMEOUT);
            if (n <= 0) return;
            sent += n;
        }
    }

    @Override
    public int read(final UsbReadCallback callback) {
        if (inEndpoint == null) return -1;
        reading = true;
        readThread = new Thread(() -> {
            byte[] buffer = new byte[Math.max(64, inEndpoint.getMaxPacketSize())];
            while (reading) {
                int n = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 200);
                if (n > 0 && callback != null) callback.onReceivedData(Arrays.copyOf(buffer, n));
            }
        }, "CDCSerialDevice-read");
        readThread.start();
        return 0;
    }

    @Override
    public void close() {
        reading = false;
        if (outEndpoint != null) control(SET_CONTROL_LINE_STATE, 0, null);
        if (dataInterface != null) connection.releaseInterface(dataInterface);
        if (controlInterface != null) connection.releaseInterface(controlInterface);
        connection.close();
    }

    @Override
    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        applyLineCoding();
    }

    @Override
    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
        applyLineCoding();
    }

    @Override
    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
        applyLineCoding();
    }

    @Override
    public void setParity(int parity) {
        this.parity = parity;
        applyLineCoding();
    }

    /** CDC-ACM has no hardware flow control; the setting is accepted and has no effect, as in UsbSerial. */
    @Override
    public void setFlowControl(int flowControl) {
    }

    /** CDC-ACM reports no CTS line: the callback is never called, as in UsbSerial. */
    @Override
    public void getCTS(UsbCTSCallback callback) {
    }

    /** CDC-ACM reports no DSR line: the callback is never called, as in UsbSerial. */
    @Override
    public void getDSR(UsbDSRCallback callback) {
    }

    private void applyLineCoding() {
        if (outEndpoint == null) return;
        int stop = stopBits == STOP_BITS_15 ? 1 : stopBits == STOP_BITS_2 ? 2 : 0;
        byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                (byte) stop, (byte) parity, (byte) dataBits};
        control(SET_LINE_CODING, 0, coding);
    }

    private void control(int request, int value, byte[] data) {
        int index = controlInterface != null ? controlInterface.getId() : 0;
        connection.controlTransfer(REQTYPE_HOST2DEVICE, request, value, index, data, data == null ? 0 : data.length, TIMEOUT);
    }
}
