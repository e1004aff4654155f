package com.evretec.smartposapi.device.serialport;

import java.io.File;
import java.io.IOException;

import evretec.serialport.SerialPort;

/**
 * Same flag guards as SerialPortManager. The baud rate goes to openSerialPort unmapped, and
 * SerialPort's IOException propagates unchanged.
 */
public final class SerialPortUtil {

	private volatile boolean isWriting;
	private volatile boolean isReading;
	private volatile boolean isConnecting;

	private static SerialPortUtil self;
	private SerialPort mSerialPort;

	public synchronized static SerialPortUtil getIntance() {
		if (self == null) {
			self = new SerialPortUtil();
		}
		return self;
	}

	private SerialPortUtil() {
		mSerialPort = new SerialPort();
		isWriting = false;
		isReading = false;
		isConnecting = false;
	}

	/**
	 * clear send buffer and reveive buffer
	 */
	public void clrBuffer() throws IOException {
		mSerialPort.clearBuffer();
	}

	/** 
	 * connect to the serialport device<br>
	 * </br>
	 * 
	 * @param serialPortName 串口名 如@link /dev/ttyMT1
	 * @param baudrate 波特率<br>
	 * @return true/false true为连接成功 false为失败<br>
	 * @throws SecurityException 
	 * @throws IOException 
	 */
	public synchronized boolean connect(String serialPortName, int baudrate) throws SecurityException, IOException {
		if (isConnecting || isWriting || isReading) {
			return false;
		}
		// No getBaudrate mapping here; an unlisted rate reaches openSerialPort as given.
		if (mSerialPort.openSerialPort(new File(serialPortName), baudrate)) {
			isConnecting = true;
		} else {
			return false;
		}
		return true;
	}

	/** 
	 * disconnect the serialport device and release all the
	 * 
	 * @return true/false true为成功断开 false为设备正在读写<br>
	 */
	public synchronized boolean disConnect() {
		if (isReading || isWriting) {
			return false;
		}
		// closeSerialPort is called even when not connected, unlike SerialPortManager.
		mSerialPort.closeSerialPort();
		isConnecting = false;
		return true;
	}

	/** 
	 * 查询发送buf中是否有数据未发送
	 * 
	 * @return true/false true 表示接收缓存区为空闲状态<br>
	 *         false 表示缓存区正在发送数据<br>
	 */
	public boolean isBufferEmpty(boolean isSend) throws IOException {
		boolean result = true;
		if (isSend) {
			if (mSerialPort.availableIn() > 0) {
				result = false;
			}
		}
		return result;
	}

	/** 
	 * receive data from serialport<br>
	 * the size of bytes array can be different size to the read data each
	 * time<br>
	 * 
	 * @param msg msg message buf
	 * @param time 接收数据超时时间，单位是毫秒 当time =0时,表示无超时机制，阻塞模式，一直等待直到数据接收完成。
	 * @param offset 读取数据的偏移量
	 * @return 有效数据长度<br>
	 * @return 返回串口实际读的数据<br>
	 * @throws IOException 错误信息<br>
	 */
	public int recv(byte[] msg, int offset, long time) throws IOException {
		int rec = 0;
		// 0 means no timeout and is mapped to Long.MAX_VALUE ms.
		if (time == 0) {
			time = Long.MAX_VALUE;
		}
		// Cleared in finally, so a failing read does not leave the port marked busy.
		synchronized (this) {
			isReading = true;
		}
		try {
			rec = mSerialPort.read(msg, offset, time);
		} finally {
			isReading = false;
		}
		return rec;
	}

	/** 
	 * send data by the serialport with synchronous block mode
	 * 
	 * @param msg message buf<br>
	 * @throws IOException<br>
	 */
	public void send(byte[] msg) throws IOException {
		synchronized (this) {
			isWriting = true;
		}
		try {
			mSerialPort.write(msg);
		} finally {
			isWriting = false;
		}
	}

	/**
	 * Overload with no timeout argument. It uses the same isReading guard as the timed recv.
	 */
	public int recv(byte[] msg, int offset) throws IOException {
		int rec = 0;
		synchronized (this) {
			isReading = true;
		}
		try {
			rec = mSerialPort.read(msg, offset);
		} finally {
			isReading = false;
		}
		return rec;
	}
}
