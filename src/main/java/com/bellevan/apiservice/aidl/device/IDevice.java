/*
 * Binder interface to device services: identity and version strings, module and kernel version
 * maps, server status, admin password checks and dual control, NFC field setting, sleep, shutdown
 * and cancel. Every method returns its result directly as a String, a raw Map or an int, and none
 * takes a callback.
 */
package com.bellevan.apiservice.aidl.device;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * description: IDevice
 */
public interface IDevice extends IInterface {
    /**
     * SPI01 系统管理
     * SPI02 通用
     */
    public String getSerialNumber() throws RemoteException;

    public String getProductionSerialNumber() throws RemoteException;

    public String getSecureFirmwareVersion() throws RemoteException;

    public String getBootloaderVersion() throws RemoteException;

    public String getHardwareVersion() throws RemoteException;

    public String getProductModel() throws RemoteException;

    public String getManufacturer() throws RemoteException;

    public String getCustomerName() throws RemoteException;

    /**
     * The raw Map type leaves key and value types unchecked at compile time, so callers must cast
     * the entries they read; the same applies to getEMVKernelNameVersion.
     */
    public Map getSystemModulesVersion() throws RemoteException;

    public Map getEMVKernelNameVersion() throws RemoteException;

    public String getPosServerVersion() throws RemoteException;

    public int getPosServerStatus() throws RemoteException;

    // 验证后台管理员密码
    public int verifyAdminPwd(int type, String pwd) throws RemoteException;

    // 更新后台管理员密码
    public int updateAdminPwd(int type, String oldPwd, String newPwd) throws RemoteException;

    // 双人权限控制
    public int adminDualControl(byte[] pwdIndex, int mode) throws RemoteException;

    // 设置NFC场强
    public int setNfcFieldIntensity(int heightPro, int secPro) throws RemoteException;

    // 进入低功耗
    public int sleep(int second) throws RemoteException;

    // 关机
    public int shutdown() throws RemoteException;

    // 取消读写卡/中断终端对外通讯接口
    public int cancel() throws RemoteException;
}
