/*
 * Declares five of the String getters that IDevice also declares. It does not extend IDevice, so
 * the two types can't stand in for each other.
 */
package com.bellevan.apiservice.aidl.device;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceF100 extends IInterface {
    public String getSerialNumber() throws RemoteException;

    public String getSecureFirmwareVersion() throws RemoteException;

    public String getHardwareVersion() throws RemoteException;

    public String getBootloaderVersion() throws RemoteException;

    public String getPosServerVersion() throws RemoteException;
}
