/*
 * Binder interface for the buzzer; both calls return an int, and beep takes frequency, busDelay,
 * repeat count and interval.
 */
package com.bellevan.apiservice.aidl.buzzer;

import android.os.IInterface;
import android.os.RemoteException;

public interface IBuzzer extends IInterface {
    // 设置默认蜂鸣声调
    public int setBuzzerFrequency(int frequency) throws RemoteException;

    // 自定义启动蜂鸣器
    public int beep(int buzFrequency, int busDelay, int buzRepeat, int interval) throws RemoteException;
}
