package com.evretec.smartposapi.device.serialport;

import java.io.File;
import java.io.IOException;

import evretec.serialport.SerialPort;

/**
 * Singleton around one SerialPort. The flags make connect and disConnect refuse while a send or
 * recv is in progress.
 */
public class SerialPortManager {

	private boolean isWriting;
	private boolean isReading;
	private boolean isConnecting;

	private static SerialPortManager self;
	private SerialPort mSerialPort;

	private String path = null;
	private int baudrate = 0;

	public synchronized static SerialPortManager getIntance() {
		if (self == null) {
			self = new SerialPortManager();
		}
		return self;
	}

	private SerialPortManager() {
		isWriting = false;
		isReading = false;
		isConnecting = false;
		mSerialPort = new SerialPort();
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
	public boolean connect(String serialPortName, int baudrate) throws SecurityException, IOException {
		// Refused while already connected or busy. Disconnect first to change the port or the
		// rate.
		if (isConnecting || isWriting || isReading) {
			return false;
		}
		// path and baudrate are stored before opening, even if the open then fails.
		path = serialPortName;
		this.baudrate = baudrate;
		// The rate goes through getBaudrate, so an unlisted rate opens at 9600.
		if (mSerialPort.openSerialPort(new File(serialPortName), getBaudrate(baudrate))) {
			isConnecting = true;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * disconnect the serialport device and release all the
	 * 
	 * @return true/false true 表示成功断开连接,false 表示设备正在读写
	 */
	public boolean disConnect() {
		// Returns false while reading or writing. When not connected it returns true without
		// touching the port.
		if (isReading || isWriting) {
			return false;
		}
		if (isConnecting) {
			mSerialPort.closeSerialPort();
			isConnecting = false;
			isWriting = false;
			isReading = false;
		}
		return true;
	}

	/**
	 * 查询发送buf中是否有数据未发送
	 * 
	 * @return true/false true 表示接收缓存区为空闲状态<br>
	 *         false 表示缓存区正在发送数据<br>
	 */
	public boolean isBufferEmpty(boolean isSend) throws IOException {
		// Only isSend true checks the port; it is false when availableIn() is above 0. isSend
		// false always returns true.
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
	 * @param msg msg message buf<br>
	 * @param time 接收数据超时时间，单位是毫秒 当time =0时,表示无超时机制，阻塞模式，一直等待直到数据接收完成。<br>
	 * @param offset 读取数据的偏移量<br>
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
		// The flag is cleared in finally, so a failed read does not leave connect and disConnect
		// refused.
		isReading = true;
		try {
			rec = mSerialPort.read2(msg, offset, time);

		} catch (IOException e) {
			e.printStackTrace();
			// The cause is printed and replaced by a plain IOException with no message, so callers
			// get no detail.
			throw new IOException();
		} finally {
			isReading = false;
		}
		return rec;
	}
	
	/**
	 * Clears every flag even during a read or write. It closes with close(), not with
	 * closeSerialPort() as disConnect does.
	 */
	public void reset(){
		isConnecting = false;
		isReading = false;
		isWriting = false;
		if(mSerialPort != null){
			mSerialPort.close();
		}
	}

	/**
	 * send data by the serialport with synchronous block mode
	 * 
	 * @param msg message buf<br>
	 * @throws IOException<br>
	 */
	public void send(byte[] msg) throws IOException {
		// Same guard as recv. The flag is cleared even when write throws.
		isWriting = true;
		try {
			mSerialPort.write(msg);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		} finally {
			isWriting = false;
		}
	}

	/**
	 * Listed rates, including 0, map to themselves. Any other value falls back to 9600, so 14400
	 * gives 9600.
	 */
	public int getBaudrate(int baudrate) {
		int iBaudratePara = 0;
		switch (baudrate) {
		case 50:
			iBaudratePara = 50;
			break;
		case 75:
			iBaudratePara = 75;
			break;
		case 110:
			iBaudratePara = 110;
			break;
		case 134:
			iBaudratePara = 134;
			break;
		case 150:
			iBaudratePara = 150;
			break;
		case 200:
			iBaudratePara = 200;
			break;
		case 300:
			iBaudratePara = 300;
			break;
		case 0:
			iBaudratePara = 0;
			break;
		case 600:
			iBaudratePara = 600;
			break;
		case 1200:
			iBaudratePara = 1200;
			break;
		case 1800:
			iBaudratePara = 1800;
			break;
		case 2400:
			iBaudratePara = 2400;
			break;
		case 4800:
			iBaudratePara = 4800;
			break;
		case 9600:
			iBaudratePara = 9600;
			break;
		case 19200:
			iBaudratePara = 19200;
			break;
		case 38400:
			iBaudratePara = 38400;
			break;
		case 57600:
			iBaudratePara = 57600;
			break;
		case 115200:
			iBaudratePara = 115200;
			break;
		case 230400:
			iBaudratePara = 230400;
			break;
		case 460800:
			iBaudratePara = 460800;
			break;
		case 500000:
			iBaudratePara = 500000;
			break;
		case 576000:
			iBaudratePara = 576000;
			break;
		case 921600:
			iBaudratePara = 921600;
			break;
		case 1000000:
			iBaudratePara = 1000000;
			break;
		case 1152000:
			iBaudratePara = 1152000;
			break;
		case 1500000:
			iBaudratePara = 1500000;
			break;
		case 2000000:
			iBaudratePara = 2000000;
			break;
		case 2500000:
			iBaudratePara = 2500000;
			break;
		case 3000000:
			iBaudratePara = 3000000;
			break;
		case 3500000:
			iBaudratePara = 3500000;
			break;
		case 4000000:
			iBaudratePara = 4000000;
			break;
		default:
			iBaudratePara = 9600;
			break;
		}
		return iBaudratePara;
	}
}
