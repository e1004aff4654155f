/*
 * Drives a serial device by opening it through a native library and doing I/O with file streams on
 * the returned descriptor, or through SerialPortService when the native open returns null. Each
 * I/O method tries the file streams first, then the service, and otherwise throws IOException or
 * returns false. For the DEVICE_FINGER path, opening and closing also switch a GPIO line, with a
 * 100 ms wait after switching it on. A new open first closes the previous session, and the
 * isOpened flag makes closeSerialPort do its teardown only once per session.
 */
package evretec.serialport;

import android.os.SystemClock;
import android.util.Log;

import com.evretec.k21gpio.K21GpioController;
import com.evretec.smartposapi.apiservice.serialport.SerialPortService;
import com.evretec.smartposapi.apiservice.serialport.SerialPortWrapper;
import com.evretec.utils.CloseUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort extends SerialPortWrapper {
    private static final String TAG = "SerialPort";
    /**
     * Set only in fallback mode; while it is set, isOpened() reports the service's state instead
     * of the flag.
     */
    private SerialPortService mSerialPort;
    private static final boolean D = true;
    private String path;
    /**
     * Gates closeSerialPort; the fallback path sets it to true just before closing so that the
     * teardown runs.
     */
    private boolean isOpened;
    private K21GpioController mK21GpioController = new K21GpioController();

    public static final String DEVICE_FINGER = "/dev/ttyHSL0";
    public static final String DEVICE_USB = "/dev/ttyGS0";

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;


    static {
        System.loadLibrary("evretec_serial_port");
    }

    public boolean stopRead = false;

    @Override
    public boolean isOpened() {
        if (mSerialPort != null) {
            return mSerialPort.isOpened();
        }
        return isOpened;
    }

    @Override
    public boolean openSerialPort(File device, int baudrate) throws SecurityException, IOException {
        Log.d("SerialPort", "path" + device.getPath());
        // Closing before path is updated makes powerOff act on the previous device, then powerOn
        // acts on the new one.
        closeSerialPort();
        path = device.getPath();
        powerOn();
        mFd = open(device.getAbsolutePath(), baudrate);
        if (mFd == null) {
            Log.e(TAG, "native open returns null");
            // Fall back to the service-based serial port
            try {
                mSerialPort = new SerialPortService(path);
                mSerialPort.openSerialPort(device, baudrate);
                isOpened = mSerialPort.isOpened();
                // The service did not open: set the flag so closeSerialPort releases the service
                // and power, which leaves isOpened false as the return value.
                if (!isOpened) {
                    isOpened = true;
                    closeSerialPort();
                }
                return isOpened;
            } catch (Exception | Error e) {
                isOpened = true;
                closeSerialPort();
                throw new IOException();
            }
        }
        // Both streams wrap the same descriptor.
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);

        isOpened = true;
        return true;
    }

    // JNI
    private native static FileDescriptor open(String path, int baudrate);

    public native void close();

    @Override
    public void closeSerialPort() {
        if (isOpened) {
            isOpened = false;
            powerOff();
            CloseUtils.closeIO(mFileInputStream);
            CloseUtils.closeIO(mFileOutputStream);
            mFileInputStream = null;
            mFileOutputStream = null;

            try {
                // Errors from the native close are swallowed so that the service cleanup below
                // still runs.
                this.close();
            } catch (Exception | Error e) {
            }
            if (mSerialPort != null) {
                mSerialPort.closeSerialPort();
                mSerialPort = null;
            }
        }
    }

    private void powerOff() {
        if (DEVICE_FINGER.equals(path)) {
            Log.d(TAG, "税控下电");
            mK21GpioController.X990SetGpioValue(89, 0);
        }
    }

    private void powerOn() {
        if (DEVICE_FINGER.equals(path)) {
            Log.d(TAG, "税控上电");
            mK21GpioController.X990SetGpioValue(89, 1);
            // Gives the device time after power-up before the native open that follows in
            // openSerialPort.
            SystemClock.sleep(100);
        }
    }

    @Override
    public int availableIn() throws IOException {
        if (mFileInputStream != null) {
            return mFileInputStream.available();
        }
        if (mSerialPort == null) {
            throw new IOException("The serial port is not open");
        }
        return mSerialPort.availableIn();
    }

    @Override
    public void clearBuffer() throws IOException {
        if (mFileInputStream != null) {
            while (mFileInputStream.available() > 0) {
                mFileInputStream.read();
            }
        }
        if (mFileOutputStream != null) {
            mFileOutputStream.flush();
        }
        if (mSerialPort != null) {
            mSerialPort.clearBuffer();
        }

    }

    @Override
    public void flushOut() throws IOException {
        if (mFileOutputStream != null) {
            mFileOutputStream.flush();
            return;
        }
        if (mSerialPort != null) {
            mSerialPort.flushOut();
            return;
        }
        throw new IOException("The serial port is not open");
    }

    @Override
    public int read() throws IOException {
        if (mFileInputStream != null) {
            return mFileInputStream.read();
        }
        if (mSerialPort == null) {
            throw new IOException("The serial port is not open");
        }
        return mSerialPort.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (mFileInputStream != null) {
            return mFileInputStream.read(buffer);
        }
        if (mSerialPort == null) {
            throw new IOException("The serial port is not open");
        }
        return mSerialPort.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int index, int len) throws IOException {
        if (mFileInputStream != null) {
            return mFileInputStream.read(buffer, index, len);
        }
        if (mSerialPort != null) {
            return mSerialPort.read(buffer, index, len);
        }
        throw new IOException("The serial port is not open");
    }

    @Override
    public boolean writeOnly(byte[] buffer) throws IOException {
        if (mFileOutputStream != null) {
            mFileOutputStream.write(buffer);
            return true;
        }
        if (mSerialPort != null) {
            mSerialPort.writeOnly(buffer);
            return true;
        }
        return false;
    }

    /**
     * Null in fallback mode and after close.
     */
    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    /**
     * Because the I/O methods check the file streams first, setting one sends that direction
     * through it even while the service is in use.
     */
    public void setmFileOutputStream(FileOutputStream mFileOutputStream) {
        this.mFileOutputStream = mFileOutputStream;
    }

    public void setmFileInputStream(FileInputStream mFileInputStream) {
        this.mFileInputStream = mFileInputStream;
    }
}
