/*
 * Reports the health of POS peripherals as DeviceState records and serves as the process-wide
 * entry point that binds the SDK's services. getInstance returns a lazily created singleton. init
 * must run first, since it stores the application context the SD-card check needs and starts the
 * transfer, API-service and system-settings components. getDeviceState maps a device id constant
 * to a private per-device check and stamps the id into the result. getAllDeviceStates repeats that
 * for ten ids in a fixed order. The pinpad, RF and SAM checks return a fixed normal result, while
 * the camera, printer and storage checks read live values.
 */
package com.evretec.smartposapi;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.evretec.command.Transfer;
import com.evretec.command.system.LoginActivity;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.aidl.ApiServiceFactory;
import com.evretec.smartposapi.printer.PrintRespCode;
import com.evretec.smartposapi.system.SystemSettings;
import com.evretec.utils.SdcardUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceMaster {
    /**
     * SD-CARD 存储卡
     */
    public static final int SDCARD = 0x71;
    /**
     * PinPad 密码键盘
     */
    public static final int PINPAD = 0x51;
    /**
     * Front Camera 前置摄像头
     */
    public static final int CAMERA_FRONT = 0x61;
    /**
     * Rear Camera 后置摄像头
     */
    public static final int CAMERA_REAR = 0x62;
    /**
     * Printer 打印机
     */
    public static final int PRINTER = 0x11;
    /**
     * ICCardReader Slot1 插卡读卡器 卡座1
     */
    public static final int ICCARDREADER_SLOT1 = 0x21;
    /**
     * ICCardReader Slot2 插卡读卡器 卡座2
     */
    public static final int ICCARDREADER_SLOT2 = 0x22;
    /**
     * RFCardReader 非接读卡器
     */
    public static final int RFCARDREADER = 0x31;
    /**
     * SAM CardReader 主控读卡器 卡座1
     */
    public static final int SAMCARDREADER_SLOT1 = 0x41;
    /**
     * SAM CardReader 主控读卡器 卡座2
     */
    public static final int SAMCARDREADER_SLOT2 = 0x42;

    /**
     * Shared instance, assigned once inside getInstance; the private constructor keeps other code
     * from creating more.
     */
    private static DeviceMaster self = null;
    private final String TAG = DeviceState.class.getSimpleName();
    /**
     * Application context stored by init; until init runs it is null and getSdcardState returns
     * null instead of a state.
     */
    private Context mContext = null;

    private DeviceMaster() {
    }

    /**
     * The front camera counts as present only when the platform reports at least two cameras: a
     * count of 1 gives abnormal, and a count of 2 gives normal.
     */
    private DeviceState getCameraFrontState(){
        DeviceState deviceState = new DeviceState();
        if(Camera.getNumberOfCameras()<=1){
            deviceState.setStateCode(DeviceState.CODE_ABNORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_ABNORMAL);
        }else {
            deviceState.setStateCode(DeviceState.CODE_NORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        }
        return deviceState;
    }

    /**
     * The rear camera needs only one camera, so a single-camera device reports the rear as normal
     * but the front as abnormal.
     */
    private DeviceState getCameraRearState(){
        DeviceState deviceState = new DeviceState();
        if(Camera.getNumberOfCameras()==0){
            deviceState.setStateCode(DeviceState.CODE_ABNORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_ABNORMAL);
        }else {
            deviceState.setStateCode(DeviceState.CODE_NORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        }
        return deviceState;
    }

    /**
     * The result depends only on the slot argument, with no hardware query: slot 1 is reported
     * normal and every other slot abnormal.
     */
    private DeviceState getIcCardReaderState(int slotNumber){
        DeviceState deviceState = new DeviceState();
        if(slotNumber==1) {
            deviceState.setStateCode(DeviceState.CODE_NORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        }else {
            deviceState.setStateCode(DeviceState.CODE_ABNORMAL);
            deviceState.setStateMsg(DeviceState.MESSAGE_ABNORMAL);
        }
        return  deviceState;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static DeviceMaster getInstance(){
        if( self==null){
            synchronized(DeviceMaster.class){
                if( self==null){
                    self = new DeviceMaster();
                }
            }
        }
        return self;
    }

    /**
     * Like the RF reader and both SAM reader checks below, this returns a fixed normal state
     * without touching hardware.
     */
    private DeviceState getPinpadState(){
        DeviceState deviceState = new DeviceState();
        deviceState.setStateCode(DeviceState.CODE_NORMAL);
        deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        return deviceState;
    }

    /**
     * Starts as abnormal, so a thrown SDKException or any printer status the switch does not
     * handle leaves the result abnormal.
     */
    private DeviceState getPrinterState(){
        DeviceState deviceState = new DeviceState();
        deviceState.setStateCode(DeviceState.CODE_ABNORMAL);
        deviceState.setStateMsg(DeviceState.MESSAGE_ABNORMAL);
        try {
            PrintRespCode print_state = com.evretec.command.printer.PrinterCommand.getInstance().getPrinterStatus();
            // Success maps to code 00, paper lack to 41, overheating to 43 and low voltage to 44;
            // every other status keeps the abnormal default of 80.
            switch(print_state){
                case Print_Success:
                    deviceState.setStateCode(DeviceState.CODE_NORMAL);
                    deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
                    break;

                case Printer_PaperLack:
                    deviceState.setStateCode(DeviceState.CODE_PRINTER_PAPER_OUT);
                    deviceState.setStateMsg(DeviceState.MESSAGE_PRINTER_PAPER_OUT);
                    break;

                case Printre_TooHot:
                    deviceState.setStateCode(DeviceState.CODE_PRINTER_HOT);
                    deviceState.setStateMsg(DeviceState.MESSAGE_PRINTER_HOT);
                    break;

                case Printer_Vol_TooLow:
                    deviceState.setStateCode(DeviceState.CODE_PRINTER_VOL_LOW);
                    deviceState.setStateMsg(DeviceState.MESSAGE_PRINTER_VOL_LOW);
                    break;
                default:
                    break;
            }
        } catch (SDKException e) {
            e.printStackTrace();
        }

        return deviceState;
    }

    private DeviceState getRfCardReaderState(){
        DeviceState deviceState = new DeviceState();
        deviceState.setStateCode(DeviceState.CODE_NORMAL);
        deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        return deviceState;
    }

    private DeviceState getSamCard1ReaderState(){
        DeviceState deviceState = new DeviceState();
        deviceState.setStateCode(DeviceState.CODE_NORMAL);
        deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        return deviceState;
    }

    private DeviceState getSamCard2ReaderState(){
        DeviceState deviceState = new DeviceState();
        deviceState.setStateCode(DeviceState.CODE_NORMAL);
        deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
        return deviceState;
    }

    /**
     * Grades free storage in whole megabytes: 300 MB or more is normal, 100 to 299 MB is low space
     * (51), and below 100 MB is full (81).
     */
    private DeviceState getSdcardState(){
        DeviceState deviceState = null;
        if( mContext!=null) {
            deviceState = new DeviceState();
            long size = SdcardUtil.getSDAvailableSizeNumber(mContext);

            // available space in MB
            int m = (int) (size/1048576);
            Log.d(TAG, "getSDAvailableSizeNumber = " + size);
            Log.d(TAG, "m = " + m);
            // Example: 209,715,200 bytes divided by 1,048,576 gives m = 200, which fails the first
            // test, passes the second and reports CODE_SDCARD_NO_SPACE.
            if( m>=300){
                deviceState.setStateCode(DeviceState.CODE_NORMAL);
                deviceState.setStateMsg(DeviceState.MESSAGE_NORMAL);
            }else if( m>=100){
                deviceState.setStateCode(DeviceState.CODE_SDCARD_NO_SPACE);
                deviceState.setStateMsg(DeviceState.MESSAGE_SDCARD_NO_SPACE);
            }else{
                deviceState.setStateCode(DeviceState.CODE_SDCARD_FULL);
                deviceState.setStateMsg(DeviceState.MESSAGE_SDCARD_FULL);
            }
        }
        return deviceState;
    }

    /**
     * Order is SD card, pinpad, front camera, rear camera, printer, IC slots 1 and 2, RF reader,
     * then SAM slots 1 and 2. The SD-card entry is null when init has not set the context, so
     * callers must handle a null element.
     */
    public List<DeviceState> getAllDeviceStates(){
        List<DeviceState> states = new ArrayList<>();
        states.add(getInstance().getDeviceState(SDCARD));
        states.add(getInstance().getDeviceState(PINPAD));
        states.add(getInstance().getDeviceState(CAMERA_FRONT));
        states.add(getInstance().getDeviceState(CAMERA_REAR));
        states.add(getInstance().getDeviceState(PRINTER));
        states.add(getInstance().getDeviceState(ICCARDREADER_SLOT1));
        states.add(getInstance().getDeviceState(ICCARDREADER_SLOT2));
        states.add(getInstance().getDeviceState(RFCARDREADER));
        states.add(getInstance().getDeviceState(SAMCARDREADER_SLOT1));
        states.add(getInstance().getDeviceState(SAMCARDREADER_SLOT2));
        return states;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Fixed API version values returned to callers, independent of the build configuration.
     */
    public int getApiVersionCode() {
        return 2;
    }

    public String getApiVersionName() {
        return "V2.2.3";
    }

    /**
     * Unknown ids hit the default branch and return null. For known ids the id itself becomes the
     * state's stateType, so entries in a list can be told apart.
     */
    public DeviceState getDeviceState(int deviceId){
        DeviceState deviceState = null;
        switch(deviceId){
            case SDCARD:
                deviceState = getSdcardState();
                break;
            case PINPAD:
                deviceState = getPinpadState();
                break;
            case CAMERA_FRONT:
                deviceState = getCameraFrontState();
                break;
            case CAMERA_REAR:
                deviceState = getCameraRearState();
                break;
            case PRINTER:
                deviceState = getPrinterState();
                break;
            case ICCARDREADER_SLOT1:
                deviceState = getIcCardReaderState(1);
                break;
            case ICCARDREADER_SLOT2:
                deviceState = getIcCardReaderState(2);
                break;
            case RFCARDREADER:
                deviceState = getRfCardReaderState();
                break;
            case SAMCARDREADER_SLOT1:
                deviceState = getSamCard1ReaderState();
                break;
            case SAMCARDREADER_SLOT2:
                deviceState = getSamCard2ReaderState();
                break;
            default:
                break;
        }
        if( deviceState!=null){
            deviceState.setStateType(deviceId);
        }
        return deviceState;
    }

    /**
     * 初始化
     * @param ctx 获取上下文
     */
    public boolean init(Context ctx){
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to a shorter-lived context; ctx must not be null.
        mContext = ctx.getApplicationContext();
        // All three components receive the same stored context; the method returns true unless one
        // of these calls throws.
        Transfer.getInstance().bindService(mContext);
        ApiServiceFactory.getInstance().init(mContext);
        SystemSettings.getInstance().init(mContext);
        return true;
    }

    /**
     * 内存查询
     * @return 返回查询的内存信息
     */
    public String get_RAM_status(){
        // Delegates to LoginActivity's singleton, which decides the format of the returned text;
        // get_storage_space below works the same way.
        return LoginActivity.getInstance().getRamStatus();
    }

    /**
     * 存储空间查询
     * @return 返回查询的存储空间信息
     */
    public String get_storage_space(){
        return LoginActivity.getInstance().getStorageSpace();
    }
}
