/*
 * Binder calls that set the LEDs in ledMask, or flicker them with on/off times and repeats.
 */
package com.bellevan.apiservice.aidl.led;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILED extends IInterface {
    int ledControl(int ledMask) throws RemoteException;

    int flicker(int ledMask, int onTime, int offTime, int repeat, int type) throws RemoteException;
}
