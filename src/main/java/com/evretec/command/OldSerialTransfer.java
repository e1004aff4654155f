/*
 * Singleton serial-port link to a coprocessor chip, whose power it switches through GPIO. Every
 * send first goes through login(). That method opens the port at a model-dependent baud rate and
 * pings the chip. If the ping fails, it power-cycles the chip and retries a list of rates for
 * about a second. Commands are framed by FrameBuilder with a rolling one-byte sequence number. The
 * reply is read as STX, a BCD length, data, ETX and a final byte, then parsed. Shared state
 * (logined, baudRate, sequenceNumber) decides whether the next call logs in again, and an I/O
 * error clears logined so the following send reconnects.
 */
package com.evretec.command;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.evretec.command.device.DeviceModel;
import com.evretec.exception.SDKException;
import com.evretec.k21gpio.K21GpioController;
import com.evretec.utils.ModifyProductXMLUtil;
import com.evretec.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import evretec.serialport.SerialPort;

public class OldSerialTransfer extends SerialPort {

    /**
     * 串口路径（HI96、ZW-DT200、ZW-WT200）
     */
    private final String primaryDevicePath = "/dev/ttyS1";

    /**
     * 串口路径（其他机型）
     */
    private final String secondaryDevicePath = "/dev/ttyHSL1";

    /**
     * Rates tried by login() and selectBaudRate(); timeoutMs bounds the retry loop that follows
     * the power cycle.
     */
    private final int defaultBaud = 115200;
    private final int fastBaud = 1500000;
    private final int maxBaud = 3000000;
    private final long timeoutMs = 1000;
    /**
     * True once the port is open and either a ping succeeded or custom baud was used.
     * disconnect(), resetState() and enableCustomBaud() clear it.
     */
    private boolean logined = false;
    private Context context = null;
    public boolean useCustomBaud = false;
    /**
     * Overwritten by every openPort() call, so after a login it holds the rate that worked, and
     * enableCustomBaud() reuses that rate.
     */
    public int baudRate = defaultBaud;
    private K21GpioController gpioController = null;

    /**
     * Rolls through 1..255: it starts at 0, the first frame carries 1, and after 255 it wraps back
     * to 1.
     */
    private static int sequenceNumber = 0;

    private FrameBuilder frameBuilder = new FrameBuilder();
    private static volatile OldSerialTransfer instance = null;
    private final String TAG = "CommandOldTransfer";

    /**
     * Values of the hasResult argument to sendCommand().
     */
    private final int MODE_TRANSACT = 0;
    private final int MODE_SEND_ONLY = 1;
    private final int MODE_RECEIVE_ONLY = 2;
    private final int MODE_NO_LOGIN = 3;

    private byte[] lastSentFrame = null;

    /**
     * ST_OK is the status compared against response.getStatus() in ping().
     */
    private final int ST_OK = 0;
    private final int ST_FAILED = -1;
    private final int ST_NO_DEVICE = -2;
    private final int ST_TIMEOUT = -4;
    private final int ST_NO_CARD = -5;
    private final int ST_BAD_PARAM = -6;
    private final int ST_BUF_FULL = -7;
    private final int ST_NO_SUPPORT = -8;
    private final int ST_CRC_ERR = -9;
    private final int ST_TIMEOUT_ABORT = -10;

    private OldSerialTransfer() {
        gpioController = new K21GpioController();
    }

    /**
     * 通过gpio电平控制芯片上电
     * 
     * @return true 芯片上电成功
     */
    private synchronized boolean login() {
        if (logined) {
            return true;
        }

        if (useCustomBaud) {
            if (openPort(baudRate)) {
                logined = true;
                return true;
            } else {
                return false;
            }
        }

        // This local shadows the field, but openPort() writes the field too.
        int baudRate = selectBaudRate();

        if (openPort(baudRate)) {
            if (checkAlive()) {
                logined = true;
                return true;
            }
        }
        // 第一次尝试失败，重启芯片
        gpioController.K21PowerOff();

        try {
            Thread.sleep(50); // 等待芯片关闭
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        gpioController.K21PowerOn();

        // These models get 3 s to boot after power-on; the rest get 1 s.
        if (DeviceModel.isModel("P990-XD")
                || DeviceModel.isModel("i80")
                || DeviceModel.isModel("M60")
                || DeviceModel.isModel("i50")
                || DeviceModel.isModel("S300")) {
            try {
                Thread.sleep(3000); // 等待芯片启动
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Thread.sleep(1000); // 等待芯片启动
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 依次用各波特率尝试打开串口
        long now = SystemClock.elapsedRealtime();// 当前系统从启动到现在的时间
        // 波特率
        int[] baudrates = new int[] { maxBaud };
        if (DeviceModel.isModel("P990-XD")
                || DeviceModel.isModel("HI96")) {
            baudrates = new int[] { fastBaud, 115200, 3000000 };
        } else if (DeviceModel.isModel("ZW-WT200")
                || DeviceModel.isModel("ZW-DT200")) {
            baudrates = new int[] { fastBaud };
        }
        // 测试最长1s
        while (SystemClock.elapsedRealtime() - now < timeoutMs) {
            for (int i = 0; i < baudrates.length; i++) {
                if (openPort(baudrates[i])) {// 设置波特率测试
                    if (checkAlive()) {// 测试发送
                        logined = true;
                        return true;
                    }
                    closeSerialPort();// 关掉重开
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (logined)
                break;
        }

        return false;
    }

    /**
     * 设置上电状态为false，关闭串口。主要用于通信异常时断开
     */
    private void disconnect() {
        logined = false;
        closeSerialPort();
    }

    /**
     * 设置调用者的Context
     * 
     * @param var
     *            调用者的Context
     */
    public void setContext(Context var) {
        this.context = var;
    }

    /**
     * 返回当前设置的Context
     * 
     * @return 当前设置的Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Stores baudrate in the baudRate field before opening. HI96, ZW-DT200 and ZW-WT200 use
     * /dev/ttyS1, and every other model uses /dev/ttyHSL1. A SecurityException or IOException is
     * printed and reported as false.
     */
    public boolean openPort(int baudrate) {
        try {
            baudRate = baudrate;
            String path;

            if (DeviceModel.isModel("HI96")
                    || DeviceModel.isModel("ZW-DT200")
                    || DeviceModel.isModel("ZW-WT200")) {
                path = primaryDevicePath;
            } else if (
                      DeviceModel.isModel("X990")
                    || DeviceModel.isModel("A9")
                    || DeviceModel.isModel("i80")
                    || DeviceModel.isModel("i50")
                    || DeviceModel.isModel("M60")
                    || DeviceModel.isModel("S300")) {
                path = secondaryDevicePath;
            } else if (DeviceModel.isModel("P990-XD")) {
                path = secondaryDevicePath;
            } else {
                path = secondaryDevicePath;
            }
            return openSerialPort(new File(path), baudrate);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends command 0xF1 0x01 through sendCommandWithTimeout, which does not call login(), so the
     * ping can run inside login() without recursion. The 200 ms request is raised to 300 ms by
     * readResponse. Any exception counts as not alive.
     */
    private boolean ping() {
        boolean alive = false;

        try {
            byte[] commandCode = new byte[] { (byte) 0xF1, 0x01 };
            CommandResponse result = sendCommandWithTimeout(commandCode, null,
                    200);

            if (result.getStatus() == ST_OK) {
                alive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alive;
    }

    /**
     * Double-checked lazy creation on a volatile field; the lock is taken on Transfer.class.
     */
    public static OldSerialTransfer getInstance() {
        if (instance == null) {
            synchronized (Transfer.class) {
                if (instance == null) {
                    instance = new OldSerialTransfer();
                }
            }
        }
        return instance;
    }

    /**
     * 发送命令
     * 
     * @param command
     *            命令
     * @param params
     *            参数
     * @param timeoutMillis
     *            超时时间范围
     * @param hasResult
     *            通信模式，MODE_TRANSACT/MODE_NO_LOGIN：发送并接收，MODE_SEND_ONLY：只发送，MODE_RECEIVE_ONLY：只接收
     * @return 返回数据
     * @throws SDKException
     */
    public synchronized CommandResponse sendCommand(byte[] command,
            byte[] params, int timeoutMillis, int hasResult)
            throws SDKException {
        Log.d(TAG, "send >>> " + "cmd:" + StringUtil.byte2HexStr(command));
        Log.d(TAG, "send >>> " + "params:" + StringUtil.byte2HexStr(params));

        timeoutMillis += 2000;

        Log.d(TAG, "translate " + "cmd:" + StringUtil.byte2HexStr(command));

        if (ModifyProductXMLUtil.isPcbaTest()) {
            Log.d(TAG,
                    "isPcbaTest " + "cmd:" + StringUtil.byte2HexStr(command));
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_BACK_CMD_ERROR);
        }

        if (hasResult != MODE_NO_LOGIN) {
            login();
            if (!logined) {
                Log.d(TAG, "isLogined=false " + "cmd:"
                        + StringUtil.byte2HexStr(command));
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_IO_ERROR);
            }
        }

        sequenceNumber++;
        if (sequenceNumber > 0xFF) {
            sequenceNumber = 0x01;
        }

        CommandResponse response;
        if (hasResult == MODE_TRANSACT || hasResult == MODE_NO_LOGIN) {
            lastSentFrame = frameBuilder.buildFrame((byte) sequenceNumber, command,
                    params);
            try {
                write(lastSentFrame);
                // Model 0 makes readResponse check the reply against the sent command code.
                response = readResponse(command, timeoutMillis, 0);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                // 串口有异常，设置非登录状态
                disconnect();
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_IO_ERROR);
            }
        } else if (hasResult == MODE_SEND_ONLY) {
            lastSentFrame = frameBuilder.buildSendOnlyFrame((byte) sequenceNumber, command,
                    params);
            try {
                write(lastSentFrame);
                // No reply is read here; the caller gets a synthetic ST_OK response.
                response = new CommandResponse();
                response.setStatus(ST_OK);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                // 串口有异常，设置非登录状态
                disconnect();
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_IO_ERROR);
            }
        } else if (hasResult == MODE_RECEIVE_ONLY) {
            try {
                // Model 2 makes readResponse parse the frame with parseReceivedFrame, without
                // matching it to a command.
                response = readResponse(null, timeoutMillis, 2);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
                // 串口有异常，设置非登录状态
                disconnect();
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_IO_ERROR);
            }
        } else {
            throw new SDKException(
                    SDKException.TERMINAL_CMD_RSP_CODE_ERR_OTHER);
        }

        return response;
    }

    /**
     * Clears the flags only and does not close the port itself; the next send runs the full
     * login() again.
     */
    public void resetState() {
        useCustomBaud = false;
        logined = false;
    }

    /**
     * 接收终端返回的数据
     * 
     * @param param
     *            参数
     * @param timeout
     *            超时时间范围
     * @param model
     *            模式 {MODE_RECEIVE_ONLY
     *            ：接收，其他：接收并判断参数正确性}
     * @return CommandResponse 返回状态和数据
     */
    private CommandResponse readResponse(byte[] param, int timeout, int model)
            throws IOException, SDKException {
        byte[] STX = new byte[] { 0x33 };
        byte[] len = new byte[2];
        byte[] data = null;
        byte[] ETX = new byte[1];

        StringBuffer sbuffer = new StringBuffer();
        if (timeout < 300) {
            timeout = 300;
        }
        int result = read2(STX, 1, timeout);
        sbuffer.append(StringUtil.byte2HexStr(STX));
        if (result < 0) { // 读串口时出错
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_IO_ERROR);
        } else if (result != 1) {
            disconnect();
            throw new SDKException(SDKException.COMMUNICATE_ERROR_TIMEOUT);
        }
        // A single leading 0x00 is skipped by reading one more byte as the STX candidate.
        if ((STX[0] == 0)) {
            // 第一个收到数据为0时，多读一个字节
            result = read2(STX, 1, 1000);// 超时1000ms
            sbuffer.append(StringUtil.byte2HexStr(STX));
            if (result < 0) { // 读串口时出错
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_IO_ERROR);
            } else if (result != 1) {
                throw new SDKException(
                        SDKException.COMMUNICATE_ERROR_TIMEOUT);
            }
        }
        if (STX[0] != 0x02) {
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_STX_ERROR);
        }

        result = read2(len, 2, 2000);
        sbuffer.append(StringUtil.byte2HexStr(len));
        if (result < 0) { // 读串口时出错
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_IO_ERROR);
        } else if (result != 2) {
            throw new SDKException(SDKException.COMMUNICATE_ERROR_TIMEOUT);
        }

        // The two length bytes are BCD: 0x00 0x15 gives 15, so 17 bytes are read, and data[15]
        // must be the 0x03 ETX.
        int dataLen = Integer.valueOf(StringUtil.byte2HexStr(len));
        dataLen += 2; // data 加上LRC 和 ETX两个字节

        data = new byte[dataLen];
        result = read2(data, data.length, 2000);
        sbuffer.append(StringUtil.byte2HexStr(data));
        if (result < 0) { // 读串口时出错
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_IO_ERROR);
        } else if (result != data.length) {
            throw new SDKException(SDKException.COMMUNICATE_ERROR_TIMEOUT);
        }

        /*
         * 倒数第二个字节是ETX（03）
         */
        ETX[0] = data[data.length - 2];

        if (ETX[0] != 0x03) {
            throw new SDKException(
                    SDKException.COMMUNICATE_ERROR_ETX_ERROR);
        }

        if (model == 2){
            return frameBuilder.parseReceivedFrame(data);
        }
        return frameBuilder.parseResponse(data, param);
    }

    /**
     * HI96, P990-XD, ZW-DT200 and ZW-WT200 start at 1500000 baud; every other model starts at
     * 3000000.
     */
    public int selectBaudRate() {
        int baudrate = maxBaud;

        if (DeviceModel.isModel("HI96")
                || DeviceModel.isModel("P990-XD")
                || DeviceModel.isModel("ZW-DT200")
                || DeviceModel.isModel("ZW-WT200")) {
            baudrate = fastBaud;
        } else if (
                  DeviceModel.isModel("X990")
                || DeviceModel.isModel("i80")
                || DeviceModel.isModel("M60")
                || DeviceModel.isModel("i50")
                || DeviceModel.isModel("A9")) {
            baudrate = maxBaud;
        } else if (DeviceModel.isModel("S300")) {
            baudrate = maxBaud;
        }

        return baudrate;
    }

    /**
     * 已设置的波特率可用就使用
     */
    public void enableCustomBaud() {
        useCustomBaud = true;
        logined = false;
    }

    /**
     * 发送ping，并判断终端是否响应
     * 
     * @return 是否响应
     */
    public boolean checkAlive() {
        return ping();
    }

    /**
     * 发送命令，如果执行时间大于超时时间，则会抛出异常
     * 
     * @param command
     *            命令
     * @param params
     *            参数
     * @param timeoutMillis
     *            超时时间范围
     * @return 返回的数据
     * @throws SDKException
     */
    public synchronized CommandResponse sendCommandWithTimeout(
            byte[] command, byte[] params, int timeoutMillis)
            throws SDKException {
        sequenceNumber++;
        if (sequenceNumber > 0xFF) {
            sequenceNumber = 0x01;
        }

        byte[] sentCmdFrame = frameBuilder.buildFrame(
                (byte) sequenceNumber, command, params);
        try {
            write(sentCmdFrame);
            return readResponse(command, timeoutMillis, MODE_TRANSACT);
        } catch (IOException e) {
            e.printStackTrace();
            throw new SDKException(SDKException.COMMUNICATE_ERROR_IO_ERROR);
        }
    }

    /**
     * Needs setContext() first. It returns the name of the running process with the given pid, but
     * only when the package lookup for that name succeeds; otherwise, or when no process matches,
     * it returns "". Exceptions for a single entry are swallowed.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        PackageManager pm = context.getPackageManager();
        String processName="";

        List<ActivityManager.RunningAppProcessInfo> lr = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo i : lr) {
            try {
                if (i.pid == pid) {
                    ApplicationInfo ai = pm.getApplicationInfo(i.processName, PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(ai);
                    processName=i.processName;
                } 
           } catch (Exception e) {};
        }
        return processName;
    }
}
