/*
 * Holds one device's health result: the device id as stateType, a two-digit code string and a
 * bilingual message. The setters return this so they can be chained. DeviceMaster always pairs
 * each code with its matching message constant.
 */
package com.evretec.smartposapi;

public class DeviceState {
    public static final String CODE_NORMAL = "00";
    public static final String CODE_WARNING = "40";
    public static final String CODE_PRINTER_PAPER_OUT = "41";
    public static final String CODE_PRINTER_BATTERY_OUT = "42";
    public static final String CODE_PRINTER_HOT = "43";
    public static final String CODE_PRINTER_VOL_LOW = "44";
    /**
     * Has the same value, 44, as CODE_PRINTER_VOL_LOW, so the code alone cannot separate low
     * voltage from low temperature; only the message tells them apart.
     */
    public static final String CODE_PRINTER_COLD = "44";
    public static final String CODE_ABNORMAL = "80";
    public static final String CODE_SDCARD_NO_SPACE = "51";
    public static final String CODE_SDCARD_FULL = "81";

    public static final String MESSAGE_NORMAL = "设备正常 The equipment is normal";
    public static final String MESSAGE_WARNING = "设备警告 Device warning";
    public static final String MESSAGE_PRINTER_PAPER_OUT = "打印机缺纸 printer out of paper";
    public static final String MESSAGE_PRINTER_BATTERY_OUT = "打印机电池缺失 Printer battery missing";
    public static final String MESSAGE_PRINTER_HOT = "打印机过热 Printer overheating";
    public static final String MESSAGE_PRINTER_VOL_LOW = "打印机低电压 Printer low voltage";
    public static final String MESSAGE_PRINTER_COLD = "打印机低温 Printer low temperature";
    public static final String MESSAGE_ABNORMAL = "设备异常 Abnormal equipment";
    public static final String MESSAGE_SDCARD_FULL = "SD卡剩余空间已满 SD card is full";
    public static final String MESSAGE_SDCARD_NO_SPACE = "SD卡剩余空间不足 Insufficient space left on SD card";

    /**
     * Device id constant from DeviceMaster, set by getDeviceState; it is 0 until set.
     */
    private int stateType;
    /**
     * Null until setStateCode runs, as is stateMsg until setStateMsg runs.
     */
    private String stateCode;
    private String stateMsg;


    public int getStateType() {
        return stateType;
    }
    public String getStateCode() {
        return stateCode;
    }
    public String getStateMsg() { return stateMsg; }

    public DeviceState setStateCode(String stateCode) {
        this.stateCode = stateCode;
        return this;
    }

    public DeviceState setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
        return this;
    }

    /**
     * Like the other setters, returns this so calls can be chained on one object.
     */
    public DeviceState setStateType(int stateType) {
        this.stateType = stateType;
        return this;
    }

    @Override
    public String toString() {
        return "DeviceState{" +
                "stateType=" + stateType +
                ", stateCode='" + stateCode + '\'' +
                ", stateMsg='" + stateMsg + '\'' +
                '}';
    }
}
