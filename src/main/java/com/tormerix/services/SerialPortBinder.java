/*
 * Exposes one tty serial device to a WebView's JavaScript and to Java callers through open, init,
 * read, write and close calls. open or openEx creates mTtyDevice, which every other method shares,
 * and closes any device already open first. init, both readData methods, sendData and close then
 * require that device to be opened. Every failure is thrown as a checked Exception passed out
 * through @SneakyThrows rather than reported as false. Callers must start with open or openEx,
 * because mTtyDevice is assigned only there.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.HexUtil2;
import com.odm.tty.TtyDevice;

import lombok.SneakyThrows;

public class SerialPortBinder extends BaseBinder {

	/**
	 * Device node used by open when the Android SDK level is below 22.
	 */
	private final static String TTY_DEV = "/dev/ttyGS1";
	/**
	 * Device node used by open at SDK level 22 and above.
	 */
	private final static String TTY_DEV_P2000L = "/dev/ttyGS0";
	/**
	 * Size of the scratch buffer for readData(int), so one call returns at most this many bytes.
	 */
	private final static int READ_BUF_LENGTH = 1024;
	/**
	 * Current device, null until the first open or openEx and replaced by each later one.
	 */
	private com.odm.tty.TtyDevice mTtyDevice;
	/**
	 * Stores the context as the binding inherited from BaseBinder and logs the SDK level, which
	 * later decides the device node that open picks.
	 */
	public SerialPortBinder(Context context) {
		this.binding = context;
		SdkLog.info2(getClass(), "安卓sdk版本 " + Build.VERSION.SDK_INT);
		SdkLog.info2(getClass(), "android sdk version " + Build.VERSION.SDK_INT);
	}

	/**
	 * 判断是否超时
	 * @param beginTime
	 * @param timeout
	 * @return
	 */
	private boolean isTimeout(long beginTime, int timeout) {
		SdkLog.info2(getClass(), "isTimeout: beginTime = " + beginTime + " timeout = " + timeout);
		// A negative timeout means wait forever, because the check never fires.
		if (timeout < 0) {
			return false;
		}
		
		long newTime = System.currentTimeMillis();
		// Adds 20 ms of slack, so with timeout 100 the loop gives up only once more than 120 ms
		// have passed since beginTime.
		return (newTime - beginTime) > timeout + 20;
	}

	/**
	 * 关闭串口
	 * @return
	 */
	@SneakyThrows
	@JavascriptInterface
	public boolean close() {
		SdkLog.info2(getClass(), "close");
		// The device must be open, and ttyClose must return 0; otherwise an Exception is thrown,
		// so true is the only normal result.
		if (!mTtyDevice.isOpened()) {
			SdkLog.info2(getClass(), "not opened");
            throw new Exception("Unopened serial port");
        }
		int iRet = mTtyDevice.ttyClose();
		if(iRet != 0){
			SdkLog.info2(getClass(), "init error: "+ iRet);
            throw new Exception("Serial port closure failed");
		}
		return true;
	}
	
	
	/**
	 * 打开指定名称的串口
	 */
	@SneakyThrows
	public boolean openEx(String name) {
		SdkLog.info2(getClass(), "openEx: " + name);
		// A device left open by an earlier open or openEx is closed before the field is replaced,
		// so only one handle is held; that close result is ignored.
		if (mTtyDevice != null && mTtyDevice.isOpened()) {
			mTtyDevice.ttyClose();
		}
		mTtyDevice = new com.odm.tty.TtyDevice(name);
		// Only a negative return counts as failure; zero and positive values are accepted.
		int iRet = mTtyDevice.ttyOpen(1026);
		if (iRet < 0) {
			SdkLog.info2(getClass(), "open1 error: " + iRet);
			throw new Exception("ttyOpen failed " + iRet);
		}
		return true;
	}



	/**
	 * 串口初始化
	 * @param baudrate 波特率
	 * @param databits 数据位
	 * @param parity  校验
	 * @param stopbits  停止位
	 * @param mode 传入值true以USB vcom方式初始化，否则以vuart方式初始化
	 * @return
	 */
	@SneakyThrows
	@JavascriptInterface
	public boolean init(int baudrate, byte databits, byte parity,
                        byte stopbits,boolean mode) {

		SdkLog.info2(getClass(), "init");
		if (!mTtyDevice.isOpened()) {
			SdkLog.info2(getClass(), "init error, not opened");
            throw new Exception("Init failed,Unopened serial port");
        }
		// true runs ttyUsbInit and ignores baudrate, databits, parity and stopbits; false passes
		// them to ttyInit, which takes stopbits before parity, the reverse of this method's
		// parameter order.
		if(mode == true){
			int iRet = mTtyDevice.ttyUsbInit(true);
			if(iRet != 0){
				SdkLog.info2(getClass(), "open2 error: "+ iRet);
                throw new Exception("ttyUsbInit failed " + iRet);
			}
		}else{
			int iRet = mTtyDevice.ttyInit(baudrate, databits, stopbits, parity);
			if(iRet != 0){
				SdkLog.info2(getClass(), "init error: "+ iRet);
                throw new Exception("ttyInit failed " + iRet);
			}
		}
		
		return true;
	}

	
	/**
	 * 打开串口
	 * @return
	 */
	@SneakyThrows
	@JavascriptInterface
	public boolean open() {
		if (mTtyDevice != null && mTtyDevice.isOpened()) {
			mTtyDevice.ttyClose();
		}
		// Chooses the device node by SDK level: below 22 uses TTY_DEV, otherwise TTY_DEV_P2000L.
		if (Build.VERSION.SDK_INT < 22) {
			SdkLog.info2(getClass(), "/dev/ttyGS1串口");
			SdkLog.info2(getClass(), "/dev/ttyGS1 port");
			mTtyDevice = new com.odm.tty.TtyDevice(TTY_DEV);
		} else {
			SdkLog.info2(getClass(), "/dev/ttyGS0串口");
			SdkLog.info2(getClass(), "/dev/ttyGS0 port");
			mTtyDevice = new com.odm.tty.TtyDevice(TTY_DEV_P2000L);
		}
		int iRet = mTtyDevice.ttyOpen(1026);
		if (iRet < 0) {
			SdkLog.info2(getClass(), "open1 error: " + iRet);
            throw new Exception("ttyOpen failed " + iRet);
		}
		return true;
	}

	/**
	 * 串口接收数据
	 * @param timeout 超时时间
	 * @return
	 */
	@SneakyThrows
	@JavascriptInterface
	public byte[] readData(int timeout) {
		SdkLog.info2(getClass(), "readData ");
		validateMinNumber(timeout,"timeout",0);
		if (!mTtyDevice.isOpened()) {
			SdkLog.info2(getClass(), "readData error, not opened");
            throw new Exception("readData error,Unopened serial port");
		}
		SdkLog.info2(getClass(), "timeout:" + timeout);
		// The clock starts before the loop, so the timeout covers all polls together, not each
		// read.
		long beginTime = System.currentTimeMillis();
		byte[] tmp = new byte[READ_BUF_LENGTH];
		int readRet = 0;
		// 循环读取，直到读到数据、出错或超时
		while (true) {
			// Checked before each read, so with timeout 0 the first check normally passes (elapsed
			// not over 20 ms) and at least one read is tried.
			if (isTimeout(beginTime, timeout)) {
                throw new Exception("A serial port timeout");
			}
			
			readRet = mTtyDevice.ttyRead(tmp);
			SdkLog.info2(getClass(), "readRet:" + readRet);
			// Positive means bytes arrived, and -1 is the only value treated as an error, so 0 and
			// other negatives poll again at once without sleeping.
			if (readRet > 0) {
				SdkLog.info2(getClass(), "read ok:" + readRet);
				break;
			} else if(readRet == -1){
			    throw new Exception("ttyReadBlock error " + readRet);
			}else{
				continue;
			}
		}
		// Copies only the bytes read, so the caller gets an array exactly readRet long.
		byte[] ret = new byte[readRet];
		System.arraycopy(tmp, 0, ret, 0, readRet);
		return ret;
	}
	
	/**
	 * Same polling loop as readData(int), but asks ttyRead for at most expLen bytes into a buffer
	 * of expLen + 1 and returns as soon as any bytes arrive, so the result can be shorter than
	 * expLen; it is not exposed to JavaScript.
	 */
	@SneakyThrows
	public byte[] readData(int timeout, int expLen) {
		SdkLog.info2(getClass(), "readData");
		validateMinNumber(timeout,"timeout",0);
		if (!mTtyDevice.isOpened()) {
			SdkLog.info2(getClass(), "readData error, not opened");
            throw new Exception("readData error,Unopened serial port");
		}
		SdkLog.info2(getClass(), "timeout:" + timeout);
		SdkLog.info2(getClass(), "expLen:" + expLen);
		long beginTime = System.currentTimeMillis();
		byte[] tmp = new byte[expLen + 1];
		int readRet = 0;
		while (true) {
			if (isTimeout(beginTime, timeout)) {
                throw new Exception("A serial port timeout");
			}
			readRet = mTtyDevice.ttyRead(tmp, expLen);
			SdkLog.info2(getClass(), "readRet:" + readRet);
			if (readRet > 0) {
				SdkLog.info2(getClass(), "read ok:" + readRet);
				break;
			} else if(readRet == -1){
			    throw new Exception("ttyReadBlock error " + readRet);
			}else{
				continue;
			}
		}
		byte[] ret = new byte[readRet];
		System.arraycopy(tmp, 0, ret, 0, readRet);
		return ret;
	}
	
	/**
	 * 串口发送数据
	 * @param data 待发送的数据
	 * @return
	 */
	@SneakyThrows
	@JavascriptInterface
	public boolean sendData(byte[] data) {
		SdkLog.info2(getClass(), "sendData");
		validateNull(data,"data");
		if (!mTtyDevice.isOpened()) {
			SdkLog.info2(getClass(), "readData error, not opened");
            throw new Exception("readData error,Unopened serial port");
		}
		if (!mTtyDevice.isOpened() || null == data) {
			SdkLog.info2(getClass(), "not opened or data null");
            throw new Exception("The serial port sends the data exception not opened or data null");
		}
		int ret = mTtyDevice.ttyWrite(data);
		// A short write counts as failure, because ttyWrite must report exactly data.length bytes;
		// for example, 5 of 8 throws.
		if (ret != data.length) {
			SdkLog.info2(getClass(), "sendData error:" + ret);
            throw new Exception("The serial port sends the data exception " + ret);
		}
		// The data is logged in hex only after a complete write.
		SdkLog.info2(getClass(), "sendData:"
				+ HexUtil2.bcdToString(data, 0, data.length));
		return true;
	}

}
